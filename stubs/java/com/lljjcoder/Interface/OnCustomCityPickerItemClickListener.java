// Small stand-in for the citypicker library (com.lljjcoder), which no registry serves.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CustomCityData;

/** Told the picked nodes (null for a level the wheel type leaves out or that has none), or the cancel. */
public abstract class OnCustomCityPickerItemClickListener {
    public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
    }

    public void onCancel() {
    }
}
