// Small stand-in for the citypicker library (com.lljjcoder), which no registry serves.
package com.lljjcoder.bean;

import java.util.List;

/** One node of the area tree the picker shows: id, name and the next level's nodes. */
public class CustomCityData {
    private String id;
    private String name;
    private List<CustomCityData> list;

    public CustomCityData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CustomCityData> getList() {
        return list;
    }

    public void setList(List<CustomCityData> list) {
        this.list = list;
    }
}
