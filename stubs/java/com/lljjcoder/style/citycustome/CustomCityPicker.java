// Small stand-in for the citypicker library (com.lljjcoder), which no registry serves.
package com.lljjcoder.style.citycustome;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.citywheel.CustomConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog with one drop-down list per level of the wheel type, side by side. Each list holds the
 * children of the node picked in the list before it, starting at the default names where they are
 * found, else at the first node. OK hands the picked nodes to the listener; the cancel button or
 * back calls onCancel.
 */
public class CustomCityPicker {
    private final Context context;
    private CustomConfig config;
    private OnCustomCityPickerItemClickListener listener;
    private Spinner[] spinners;
    private boolean filling;
    private final List<List<CustomCityData>> lists = new ArrayList<>(Arrays.asList(null, null, null));

    public CustomCityPicker(Context context) {
        this.context = context;
    }

    public void setCustomConfig(CustomConfig config) {
        this.config = config;
    }

    public void setOnCustomCityPickerItemClickListener(OnCustomCityPickerItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        spinners = new Spinner[config.getWheelType().ordinal() + 1];
        LinearLayout layout = new LinearLayout(context);
        for (int i = 0; i < spinners.length; i++) {
            spinners[i] = new Spinner(context, Spinner.MODE_DROPDOWN);
            layout.addView(spinners[i], new LinearLayout.LayoutParams(0, -2, 1));
            int level = i;
            spinners[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (filling || level + 1 == spinners.length || position >= lists.get(level).size()) {
                        return;
                    }
                    List<CustomCityData> children = lists.get(level).get(position).getList();
                    if (children != lists.get(level + 1)) {
                        fill(level + 1, children, null);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        fill(0, config.getCityDataList(), new String[]{config.getDefaultProvinceName(),
                config.getDefaultCityName(), config.getDefaultDistrict()});
        new AlertDialog.Builder(context)
                .setTitle(config.getTitle())
                .setView(layout)
                .setPositiveButton("确定", (dialog, which) -> listener.onSelected(picked(0), picked(1), picked(2)))
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }

    /** Fills the list of this level and those after it; the lists' own selection events wait meanwhile. */
    private void fill(int level, List<CustomCityData> items, String[] defaults) {
        filling = true;
        if (items == null) {
            items = new ArrayList<>();
        }
        lists.set(level, items);
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < items.size(); i++) {
            names.add(items.get(i).getName());
            if (defaults != null && defaults[level] != null && defaults[level].equals(items.get(i).getName())) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinners[level].setAdapter(adapter);
        spinners[level].setSelection(selected);
        if (level + 1 < spinners.length) {
            fill(level + 1, items.isEmpty() ? null : items.get(selected).getList(), defaults);
        }
        filling = false;
    }

    private CustomCityData picked(int level) {
        if (level >= spinners.length) {
            return null;
        }
        int position = spinners[level].getSelectedItemPosition();
        List<CustomCityData> items = lists.get(level);
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
