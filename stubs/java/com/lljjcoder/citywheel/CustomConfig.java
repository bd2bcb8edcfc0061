// Small stand-in for the citypicker library (com.lljjcoder), which no registry serves.
package com.lljjcoder.citywheel;

import com.lljjcoder.bean.CustomCityData;

import java.util.List;

/**
 * The picker's title, area tree, levels shown and default names. The wheel's display switches
 * (visible items, cyclic wheels, background, shadows) are taken and have no effect on the plain
 * dialog of this stand-in.
 */
public class CustomConfig {
    public enum WheelType { PRO, PRO_CITY, PRO_CITY_DIS }

    private String title;
    private List<CustomCityData> cityData;
    private WheelType wheelType = WheelType.PRO_CITY_DIS;
    private String defaultProvinceName;
    private String defaultCityName;
    private String defaultDistrict;

    public String getTitle() {
        return title;
    }

    public List<CustomCityData> getCityDataList() {
        return cityData;
    }

    public WheelType getWheelType() {
        return wheelType;
    }

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public static class Builder {
        private final CustomConfig config = new CustomConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder setCityData(List<CustomCityData> cityData) {
            config.cityData = cityData;
            return this;
        }

        public Builder setCityWheelType(WheelType wheelType) {
            config.wheelType = wheelType;
            return this;
        }

        public Builder province(String name) {
            config.defaultProvinceName = name;
            return this;
        }

        public Builder city(String name) {
            config.defaultCityName = name;
            return this;
        }

        public Builder district(String name) {
            config.defaultDistrict = name;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder showBackground(boolean show) {
            return this;
        }

        public Builder drawShadows(boolean draw) {
            return this;
        }

        public CustomConfig build() {
            return config;
        }
    }
}
