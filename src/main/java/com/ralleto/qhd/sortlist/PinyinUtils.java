package com.ralleto.qhd.sortlist;

import android.text.TextUtils;

import com.ralleto.qhd.Logger;
import com.ralleto.qhd.util.LogUtils;

import g.a.a.g_2;
import g.a.a.n.a_2;
import g.a.a.n.b_2;
import g.a.a.n.c_2;
import g.a.a.n.d_2;

/**
 * Builds a sort key from text: one piece per input character, with "#" standing in for anything
 * that cannot be sorted by letter.
 */
public class PinyinUtils {

    private final static b_2 pinyinFormat = new b_2();


    static {
        pinyinFormat.e(a_2.b);
        pinyinFormat.f(c_2.c);
        pinyinFormat.g(d_2.c);
    }

    /**
     * 根据传入的字符串获取对应的拼音。
     * 汉字转换为拼音，字母转换为大写，其他字符转换为“#”。
     *
     * @param str 需要转换拼音的字符串
     * @return 返回转换后的拼音，传入为空时返回“#”。
     */
    public static String toPinyinInitials(String str) {
        // For null or empty input the key is "#", so callers always get a non-empty key. That key
        // then sorts with the "#" group.
        if (TextUtils.isEmpty(str)) {
            return "#";
        }

        char[] chars = str.toCharArray();
        StringBuilder sb = new StringBuilder();
        // If an exception is thrown, the characters converted before it are kept and returned. The
        // result can then be shorter than the input, or even empty.
        try {
            for (char ch : chars) {
                if (isChinese(ch)) {
                    String[] pys = g_2.i(ch, pinyinFormat);
                    // A character with no result gets "#" so every input character still adds
                    // something to the key.
                    if (pys == null || pys.length == 0) {
                        LogUtils.log("获取拼音失败：" + str + " -> " + ch);
                        sb.append("#");
                    } else {
                        // Only the first candidate is used, so the key is always the same for the
                        // same character.
                        sb.append(pys[0]);
                    }
                } else if (Character.isAlphabetic(ch)) {
                    // Upper-casing lets "a" and "A" sort together. For example, "a1b" gives "A#B".
                    sb.append(Character.toUpperCase(ch));
                } else {
                    sb.append("#");
                }
            }
        } catch (Exception e) {
            Logger.i("获取拼音失败：" + str, e);
        }

        return sb.toString();
    }

    /**
     * 判断字符是否为中文
     */
    private static boolean isChinese(char ch) {
       // Only characters in this range go to the pinyin lookup. Other characters that Java counts
       // as alphabetic take the letter branch instead.
       return '\u4e00' <= ch && ch <= '\u9fa5';
    }
}
