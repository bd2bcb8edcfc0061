package com.ralleto.qhd.bean;

import java.io.Serializable;

/**
 * One policy file of the policy list (政策公开); passed to the viewer as an Intent extra.
 */
public class PolicyFile implements Serializable {

    private String file_name;
    private String file_url;
    private String create_time;

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
