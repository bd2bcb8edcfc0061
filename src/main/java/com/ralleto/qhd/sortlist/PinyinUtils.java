/*
 * Turns text into an upper-case, tone-free pinyin key for sorting. One shared pinyin4j output
 * format is configured once in the static block. Each character is mapped on its own: Chinese
 * characters become their pinyin, letters become upper case, and anything else becomes "#".
 */
package com.ralleto.qhd.sortlist;

import android.text.TextUtils;

import com.caldelin.jfsdk.core.util.Logger;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class PinyinUtils {

    private final static HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();


    static {
        pinyinFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as V, so 绿 gives "LV".
        pinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 根据传入的字符串获取对应的拼音。
     * 汉字转换为拼音，字母转换为大写，其他字符转换为“#”。
     *
     * @param text 需要转换拼音的字符串
     * @return 返回转换后的拼音，传入为空时返回“#”。
     */
    public static String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "#";
        }

        // Example: "张a1" yields "ZHANG", "A" and "#", which gives "ZHANGA#".
        char[] chars = text.toCharArray();
        StringBuilder sb = new StringBuilder();
        try {
            for (char ch : chars) {
                if (isChinese(ch)) {
                    // For a character with several readings, only the first returned reading is
                    // used.
                    String[] pys = PinyinHelper.toHanyuPinyinStringArray(ch, pinyinFormat);
                    if (pys == null || pys.length == 0) {
                        Logger.log("获取拼音失败：" + text + " -> " + ch);
                        sb.append("#");
                    } else {
                        sb.append(pys[0]);
                    }
                } else if (Character.isAlphabetic(ch)) {
                    sb.append(Character.toUpperCase(ch));
                } else {
                    sb.append("#");
                }
            }
        } catch (Exception e) {
            // Conversion stops at the failing character, but the characters appended so far are
            // still returned. The result can therefore be partial, or empty if the first character
            // fails.
            Logger.error("获取拼音失败：" + text, e);
        }

        return sb.toString();
    }

    /**
     * 判断字符是否为中文
     */
    private static boolean isChinese(char ch) {
       // Only U+4E00 to U+9FA5 count here; any other character goes to the letter branch or the
       // "#" branch.
       return '\u4e00' <= ch && ch <= '\u9fa5';
    }
}
