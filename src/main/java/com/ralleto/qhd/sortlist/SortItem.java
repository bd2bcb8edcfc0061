/*
 * Holds one list entry together with its sort key: the full pinyin string and its first character.
 * SortListUtils fills these and PinyinComparator reads them.
 */
package com.ralleto.qhd.sortlist;

public class SortItem<T> {

    public String pinyin;//数据拼音
    public String initial;//首字母
    public T data;//数据实体


    public T getData() {
        return data;
    }

    public String getInitial() {
        return initial;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
