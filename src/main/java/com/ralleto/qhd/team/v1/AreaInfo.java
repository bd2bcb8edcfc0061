/*
 * Holds an area's numeric code and its name.
 */
package com.ralleto.qhd.team.v1;

/**
 * An area of the area tree (province, city, county, town or village): its code and name. It
 * travels as JSON under "selected_area", so the code is one field, set by setAreaCode and read by
 * getCode.
 */
public class AreaInfo {
    /**
     * A Long, so it can be null when the JSON has no code.
     */
    private Long code;
    private String name;

    public Long getCode() {
        return code;
    }

    public void setAreaCode(Long code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
