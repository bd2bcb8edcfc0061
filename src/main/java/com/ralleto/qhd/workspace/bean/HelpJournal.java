/*
 * Holds one help journal entry as plain getters and setters with no checks, plus a nested
 * Accessory for each photo URL. The outer class and Accessory both implement Serializable, so an
 * entry and its photo list can go through an Intent extra together. The snake_case accessor names
 * follow the field names exactly.
 */
package com.ralleto.qhd.workspace.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One help journal entry (帮扶日志) of a household: when, who helped (name, phone), what was done and
 * the URLs of its photos. Passed to the detail screen as a Serializable extra.
 */
public class HelpJournal implements Serializable {

    /** One attached photo. */
    public static class Accessory implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * help_time and help_date are separate strings; nothing here derives one from the other.
     */
    private String help_time;
    private String help_date;
    private String name;
    private String phone;
    private String help_content;
    /**
     * Null until set. For the entry to serialize, the list and its elements must be Serializable,
     * and Accessory is.
     */
    private List<Accessory> accessory_url_list;

    public String getHelp_time() {
        return help_time;
    }

    public void setHelp_time(String help_time) {
        this.help_time = help_time;
    }

    public String getHelp_date() {
        return help_date;
    }

    public void setHelp_date(String help_date) {
        this.help_date = help_date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHelp_content() {
        return help_content;
    }

    public void setHelp_content(String help_content) {
        this.help_content = help_content;
    }

    public List<Accessory> getAccessory_url_list() {
        return accessory_url_list;
    }

    public void setAccessory_url_list(List<Accessory> accessory_url_list) {
        this.accessory_url_list = accessory_url_list;
    }
}
