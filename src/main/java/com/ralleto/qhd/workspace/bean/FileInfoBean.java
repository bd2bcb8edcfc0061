/*
 * Holds a file's bitmap logo, name, type and path. getName and getType turn a null field into an
 * empty string, while getLogo and getPath return whatever was set, null included.
 */
package com.ralleto.qhd.workspace.bean;

import android.graphics.Bitmap;

public class FileInfoBean {

    private Bitmap logo;
    private String name;
    private String type;
    private String path;

    public Bitmap getLogo() {
        return logo;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public String getName() {
        // Callers can use the name without a null check.
        if (name == null) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        if (type == null) {
            return "";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
