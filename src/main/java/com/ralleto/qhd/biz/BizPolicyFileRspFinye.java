/*
 * Holds one page of a paged PolicyFile list: data carries the items, and the four int fields carry
 * the paging counters for the current page, last page, per-page size and total. Each field has a
 * getter and setter named after it with the underscore kept, so a bean-based mapper uses those
 * same names.
 */
package com.ralleto.qhd.biz;

import com.ralleto.qhd.bean.PolicyFile;

import java.util.List;

public class BizPolicyFileRspFinye {

    private int current_page;
    private List<PolicyFile> data;
    private int last_page;
    private int per_page;
    private int total;

    public int getCurrent_page() {
        return current_page;
    }

    public List<PolicyFile> getData() {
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

    public void setData(List<PolicyFile> data) {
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
