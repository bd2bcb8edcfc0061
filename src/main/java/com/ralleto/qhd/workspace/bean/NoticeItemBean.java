/*
 * Holds the four text fields of one notice row, each with a getter and setter and no checks.
 */
package com.ralleto.qhd.workspace.bean;

/**
 * One notice row: title, date and two lines of content.
 */
public class NoticeItemBean {

    private String title;
    private String date;
    /**
     * content1 and content2 are separate fields, one for each line of content.
     */
    private String content1;
    private String content2;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }
}
