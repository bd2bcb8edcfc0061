package com.ralleto.qhd.biz;

import com.ralleto.qhd.workspace.bean.PersonInfo;

import java.util.List;

/**
 * One page of PersonInfo results. The page fields are stored as given, with no check between them.
 */
public class BizRspFinye {
    private List<PersonInfo> data;

    /**
     * Int fields stay 0 until set, so 0 can also mean never filled.
     */
    private int current_page;
    private int total;
    private int per_page;
    private int last_page;

    public int getCurrent_page() {
        return current_page;
    }

    public List<PersonInfo> getData() {
        return data;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(List<PersonInfo> data) {
        this.data = data;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
