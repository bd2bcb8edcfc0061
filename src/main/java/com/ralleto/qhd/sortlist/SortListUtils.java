/*
 * Wraps caller data in SortItem objects and derives pinyin keys through PinyinUtils. It counts
 * items per initial into a map the caller supplies, then sorts the result with letters first and
 * "#" last.
 */
package com.ralleto.qhd.sortlist;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.caldelin.jfsdk.core.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SortListUtils {

    /**
     * 根据传入的中文字符串获取对应拼音，并设置拼音和首字母
     */
    public static void fillPinyin(SortItem<?> item, String text) {
        String pinyin = PinyinUtils.toPinyin(text);
        // The empty branch is reached only when toPinyin hit an exception before appending
        // anything. charAt(0) needs at least one character.
        if ((!TextUtils.isEmpty(pinyin))) {
            String initial = Character.toString(pinyin.charAt(0));
            item.setPinyin(pinyin);
            item.setInitial(initial);
        } else {
            item.setPinyin("#");
            item.setInitial("#");
        }
    }

    /**
     * 根据拼音排序
     */
    public static <T> List<SortItem<T>> sortByPinyin(List<T> data,
                                                     Map<String, Integer> initialMap,
                                                     TextExtractor<T> textExtractor) {
        Logger.log("sort: size: " + data.size());
        List<SortItem<T>> sortedData = new ArrayList<>(data.size());
        for (int i = 0; i < data.size(); i++) {
            SortItem<T> item = new SortItem<>();
            item.setData(data.get(i));
            String text = textExtractor.extract(item.getData());
            // Items whose extractor returns null are dropped: they are neither counted nor
            // included, so the result can be shorter than data.
            if (null != text) {
                fillPinyin(item, text);
                // Counts are added to whatever the map already holds, so pass an empty map for
                // fresh totals. Example: "张三", "李四" and "1号" give Z=1, L=1 and #=1.
                Integer countInInitial = initialMap.get(item.initial);
                if (countInInitial == null) {
                    countInInitial = 0;
                }
                countInInitial++;
                initialMap.put(item.initial, countInInitial);
                sortedData.add(item);
            }
        }

        // This is the same ordering as PinyinComparator. Collections.sort is stable, so items with
        // equal pinyin keep their input order. The example above sorts to LISI, ZHANGSAN, #HAO.
        Collections.sort(sortedData, (lhs, rhs) -> {
            //这里主要是用来对数据根据ABCDEFG...来排序
            if (lhs.getInitial().equals("#")) {
                if (rhs.getInitial().equals("#")) {
                    return lhs.getPinyin().compareTo(rhs.getPinyin());
                } else {
                    //"#" 放在尾部
                    return 1;
                }
            }
            if (rhs.getInitial().equals("#")) {
                return -1;
            } else {
                return lhs.getPinyin().compareTo(rhs.getPinyin());
            }
        });
        Logger.log("sorted: size: " + data.size());
        return sortedData;
    }

    public interface TextExtractor<T> {
        @Nullable
        String extract(T item);
    }
}
