package com.ralleto.qhd.bean;

/**
 * A tile or list entry: its name, its icon (a URL or a drawable name) and the pages it opens.
 */
public class SectionInfoBean {

    private String name;
    private String img;
    private String htmlPath;
    private String androidPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHtmlPath() {
        return htmlPath;
    }

    public void setHtmlPath(String htmlPath) {
        this.htmlPath = htmlPath;
    }

    public String getAndroidPath() {
        return androidPath;
    }

    public void setAndroidPath(String androidPath) {
        this.androidPath = androidPath;
    }
}
