/*
 * Orders SortItem entries by their full pinyin string and puts every item whose initial is "#"
 * after all others. Two "#" items are also compared by pinyin.
 */
package com.ralleto.qhd.sortlist;

import java.util.Comparator;

public class PinyinComparator<T> implements Comparator<SortItem<T>> {

    @Override
    public int compare(SortItem<T> o1, SortItem<T> o2) {
        //这里主要是用来对数据根据ABCDEFG...来排序
        if (o1.getInitial().equals("#")) {
            if (o2.getInitial().equals("#")) {
                return o1.getPinyin().compareTo(o2.getPinyin());
            } else {
                //"#" 放在尾部
                return 1;
            }
        }
        if (o2.getInitial().equals("#")) {
            return -1;
        } else {
            return o1.getPinyin().compareTo(o2.getPinyin());
        }
    }
}
