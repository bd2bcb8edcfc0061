/*
 * Collects a search form (year, a chain of area levels, a name and an ID card) and opens
 * RalleToArchiveResultActivity with a query map built from it. Area levels are picked one at a
 * time through AreaPickActivity. Each level's click sends the parent level's code, and refuses
 * with a toast when that code is empty. Results come back through JfSdkCore callbacks into the
 * on*Picked handlers. Each handler stores the picked code and clears every lower level, so a lower
 * code never outlives the parent it was picked under. The query uses the year view, the county,
 * town and village codes, and the two edit fields.
 */
package com.ralleto.qhd.workspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.team.AreaPickActivity;
import com.ralleto.qhd.team.v1.AreaInfo;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.view.MyRadioGroup;
import com.ralleto.qhd.widget.AreaView;
import com.ralleto.qhd.widget.MySpinner;
import com.caldelin.jfsdk.core.JfSdkCore;
import com.caldelin.jfsdk.core.util.JsonUtils;
import com.caldelin.jfsdk.core.module.avoidonresult.AvoidOnResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for the form's views, so onClick tells them apart by view
 * id.
 */
public class FuPinObjectActivity extends BaseActivity implements View.OnClickListener {

    private TextView yearView, provinceView, cityView, countyView, townView, villageView;
    private MySpinner spinner;
    private EditText nameEdit, idCardEdit;
    private TextView queryView;
    private MyRadioGroup radioGroup;
    private AreaView areaView;
    private RadioButton radioA, radioB, radioC, radioD, radioE, radioF, radioT, radioU, radioV, radioW, radioX, radioZ;

    /**
     * One code string per area level; null or empty means that level is unpicked, and each gates
     * the click on the level beneath it through StringUtils.isEmpty.
     */
    private String provinceCode, cityCode, countyCode, townCode, villageCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fupin_object);
        initViews();
    }

    private void initViews() {
        // The layout's own title row (iv_title_left, tv_title_center) replaces the action bar, and
        // its left icon finishes the activity.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);
        TextView titleView = (TextView) findViewById(R.id.tv_title_center);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("扶贫对象");

        yearView = (TextView) findViewById(R.id.tv_nd_year);
        provinceView = (TextView) findViewById(R.id.tv_qy_province);
        cityView = (TextView) findViewById(R.id.tv_qy_city);
        countyView = (TextView) findViewById(R.id.tv_qy_county);
        townView = (TextView) findViewById(R.id.tv_qy_town);
        villageView = (TextView) findViewById(R.id.tv_qy_village);

        nameEdit = (EditText) findViewById(R.id.et_name);
        idCardEdit = (EditText) findViewById(R.id.et_idcard);
        queryView = (TextView) findViewById(R.id.tv_query);

        // Province and city are preset, so only the lower levels are pickable at first
        provinceView.setText("河北");
        cityView.setText("秦皇岛");
        // Presetting cityCode lets the county picker open straight away, while provinceCode stays
        // null, so the city level would still ask for a province first.
        cityCode = "130300000000";

        // The province and city views get no listener here, so only the year, county, town,
        // village and query views start anything; the name and ID card fields also get this
        // listener but onClick has no branch for their ids.
        yearView.setOnClickListener(this);
        countyView.setOnClickListener(this);
        townView.setOnClickListener(this);
        villageView.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
        idCardEdit.setOnClickListener(this);
        queryView.setOnClickListener(this);

        List<JSONObject> yearOptions = new ArrayList<>();

        // Year options from 2000 to 2020
        for (int i = 2000; i <= 2020; i++) {
            JSONObject object = new JSONObject();
            // Each entry holds one label under key "a", the number followed by the year suffix,
            // e.g. 2005 becomes "2005年"; the loop makes 21 entries.
            object.put("a", i + "年");
            yearOptions.add(object);
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * All five area handlers follow the same rules. Null data leaves the code and label unchanged,
     * and only result code 101 is applied. The picked AreaInfo arrives as JSON under
     * "selected_area". The code is kept as a string so it can go out as the "area_code" extra.
     * A new pick clears the codes and labels of the levels below it.
     */
    private void onProvincePicked(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        // The request code is not checked, because each launch passes its own lambda and that
        // lambda alone decides which handler runs.
        if (resultCode == AreaPickActivity.resultCode) {
            // JsonUtils.fromJson rebuilds the AreaInfo from the returned JSON string, and its code
            // and name are read from it right away.
            AreaInfo areaInfo = JsonUtils.fromJson(data.getStringExtra("selected_area"), AreaInfo.class);
            provinceCode = "" + areaInfo.getCode();
            String areaName = areaInfo.getName();
            provinceView.setText(areaName);
            cityCode = countyCode = townCode = villageCode = null;
            cityView.setText("");
            countyView.setText("");
            townView.setText("");
            villageView.setText("");
        }
    }

    private void onCityPicked(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        if (resultCode == AreaPickActivity.resultCode) {
            AreaInfo areaInfo = JsonUtils.fromJson(data.getStringExtra("selected_area"), AreaInfo.class);
            cityCode = "" + areaInfo.getCode();
            String areaName = areaInfo.getName();
            cityView.setText(areaName);
            // The province stays, but county, town and village are dropped, so a later query
            // cannot mix a new city with a county picked under the old one.
            countyCode = townCode = villageCode = null;
            countyView.setText("");
            townView.setText("");
            villageView.setText("");
        }
    }

    private void onCountyPicked(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        if (resultCode == AreaPickActivity.resultCode) {
            AreaInfo areaInfo = JsonUtils.fromJson(data.getStringExtra("selected_area"), AreaInfo.class);
            countyCode = "" + areaInfo.getCode();
            String areaName = areaInfo.getName();
            countyView.setText(areaName);
            townCode = villageCode = null;
            townView.setText("");
            villageView.setText("");
        }
    }

    private void onTownPicked(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        if (resultCode == AreaPickActivity.resultCode) {
            AreaInfo areaInfo = JsonUtils.fromJson(data.getStringExtra("selected_area"), AreaInfo.class);
            townCode = "" + areaInfo.getCode();
            String areaName = areaInfo.getName();
            townView.setText(areaName);
            // Only the village level sits below a town, so it is the only one reset.
            villageCode = null;
            villageView.setText("");
        }
    }

    private void onVillagePicked(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }

        if (resultCode == AreaPickActivity.resultCode) {
            AreaInfo areaInfo = JsonUtils.fromJson(data.getStringExtra("selected_area"), AreaInfo.class);
            // Village is the last level, so nothing below it needs clearing.
            villageCode = "" + areaInfo.getCode();
            String areaName = areaInfo.getName();
            villageView.setText(areaName);
        }
    }

    @Override
    public void onClick(View view) {
        // The year picker goes through JfSdkCore with request code 101 and an anonymous callback;
        // only DatePickActivity.RESULT_CODE writes the returned "selected_date" string into the
        // year view.
        if (view.getId() == R.id.tv_nd_year) {
            JfSdkCore.getInstance().startActivityForResultClass(101, DatePickActivity.class, new AvoidOnResult.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == DatePickActivity.RESULT_CODE) {
                        yearView.setText(data.getStringExtra("selected_date"));
                    }
                }
            });
        } else if (view.getId() == R.id.tv_qy_province) {
            // The province picker is launched by class with no level or parent-code extras, unlike
            // the lower levels, which build an Intent first.
            JfSdkCore.getInstance().startActivityForResultClass(DataSummaryActivity.REQUEST_CODE_FILTRATE, AreaPickActivity.class, (requestCode, resultCode, data) -> onProvincePicked(requestCode, resultCode, data));
        } else if (view.getId() == R.id.tv_qy_city) {
            // A lower level can only be picked under a known parent: an empty or null parent code
            // stops the launch and shows a toast instead.
            if (StringUtils.isEmpty(provinceCode)) {
                ToastUtil2.showToast(view.getContext(), "未选择省份！");
                return;
            }
            Intent intent = new Intent(this, AreaPickActivity.class);
            // area_level and area_code tell the picker which level to list and under which parent.
            // Here level "1" goes with the province code; the county, town and village branches
            // send "2", "3" and "4" with the city, county and town codes.
            intent.putExtra("area_level", "1");
            intent.putExtra("area_code", provinceCode);
            // All four lower levels share DataSummaryActivity.REQUEST_CODE_FILTRATE, so the
            // lambda, not the request code, routes the result to the right handler.
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE, intent, (requestCode, resultCode, data) -> onCityPicked(requestCode, resultCode, data));
        } else if (view.getId() == R.id.tv_qy_county) {
            if (StringUtils.isEmpty(cityCode)) {
                ToastUtil2.showToast(view.getContext(), "未选择城市！");
                return;
            }
            Intent intent = new Intent(this, AreaPickActivity.class);
            intent.putExtra("area_level", "2");
            intent.putExtra("area_code", cityCode);
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE, intent, (requestCode, resultCode, data) -> onCountyPicked(requestCode, resultCode, data));
        } else if (view.getId() == R.id.tv_qy_town) {
            if (StringUtils.isEmpty(countyCode)) {
                ToastUtil2.showToast(view.getContext(), "未选择区县！");
                return;
            }
            Intent intent = new Intent(this, AreaPickActivity.class);
            intent.putExtra("area_level", "3");
            intent.putExtra("area_code", countyCode);
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE, intent, (requestCode, resultCode, data) -> onTownPicked(requestCode, resultCode, data));
        } else if (view.getId() == R.id.tv_qy_village) {
            if (StringUtils.isEmpty(townCode)) {
                ToastUtil2.showToast(view.getContext(), "未选择乡镇！");
                return;
            }
            Intent intent = new Intent(this, AreaPickActivity.class);
            intent.putExtra("area_level", "4");
            intent.putExtra("area_code", townCode);
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE, intent, (requestCode, resultCode, data) -> onVillagePicked(requestCode, resultCode, data));
        } else if (view.getId() == R.id.tv_query) {
            // spinner and areaView are never assigned: the year and area are read from the form's views.
            Logger.debug(TAG, "mySpinner.getText()  :" + yearView.getText());
            Logger.debug(TAG, "areaView.getCounty() :" + countyView.getText());
            Logger.debug(TAG, "areaView.getTown()   :" + townView.getText());
            Logger.debug(TAG, "areaView.getVillage():" + villageView.getText());
            // The result screen gets its title and the form's year, area, name and ID card.
            Intent intent = new Intent();
            intent.putExtra("TitleName", "防贫档案");
            // queryMap receives the year view and the two edit fields themselves rather than their
            // text, plus the three lower codes, which may still be null for levels not yet picked.
            intent.putExtra("queryMap", RalleToArchiveActivity.queryMap(yearView, countyCode, townCode, villageCode, nameEdit, idCardEdit));
            intent.setClass(this, RalleToArchiveResultActivity.class);
            startActivity(intent);
        }
    }
}
