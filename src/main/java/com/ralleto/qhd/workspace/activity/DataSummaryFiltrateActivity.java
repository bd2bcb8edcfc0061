/*
 * Collects the filters for a data summary query: a chain of area picks from province down to
 * village, a year, a name and an id card number. These are returned to the caller as a "queryMap"
 * extra. Each area label opens AreaPickActivity for the level below its parent, passing the
 * parent's code, and shows a toast instead until that parent is picked, so picks must go province,
 * city, county, town, then village. Each result handler stores the new code and clears every level
 * beneath it. The query button hands the year label text, the county, town and village codes and
 * the two edit fields to RalleToArchiveActivity.queryMap and finishes with RESULT_OK.
 */
package com.ralleto.qhd.workspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.team.AreaPickActivity;
import com.ralleto.qhd.team.v1.AreaInfo;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.view.MyRadioGroup;
import com.caldelin.jfsdk.core.JfSdkCore;
import com.caldelin.jfsdk.core.util.JsonUtils;
import com.caldelin.jfsdk.core.module.avoidonresult.AvoidOnResult;


public class DataSummaryFiltrateActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvCounty;
    private TextView tvTown;
    private TextView tvVillage;

    /**
     * Codes of the picked areas as text, null until picked. Each one gates the picker of the level
     * below and is cleared when a higher level changes.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    private String townCode;
    private String villageCode;

    private RadioButton rbNonPoor;
    private RadioButton rbNonHigh;

    private MyRadioGroup attributeGroup;
    private RadioButton rbSilicosis;
    private RadioButton rbYinzai;
    private RadioButton rbIndustrial;
    private RadioButton rbEmployment;
    private RadioButton rbEpidemic;
    private RadioButton rbOther;

    private EditText nameEdit;
    private EditText idCardEdit;

    private TextView queryButton;

    /**
     * Shows the chosen year; its text, not a separate field, is what goes into the query.
     */
    private TextView yearText;

    /**
     * Wires the labels, radio buttons and query button to onClick, which dispatches on the view
     * id.
     */
    private void initViews() {
        tvProvince = findViewById(R.id.tv_province);
        tvCity = findViewById(R.id.tv_city);
        tvCounty = findViewById(R.id.tv_county);
        tvTown = findViewById(R.id.tv_town);
        tvVillage = findViewById(R.id.tv_village);

        rbNonPoor = findViewById(R.id.rb_feipin);
        rbNonHigh = findViewById(R.id.rb_feigao);
        attributeGroup = findViewById(R.id.rgp_attribute);
        rbSilicosis = findViewById(R.id.rb_yinbing);
        rbYinzai = findViewById(R.id.rb_yinzai);
        rbIndustrial = findViewById(R.id.rb_chanye);
        rbEmployment = findViewById(R.id.rb_jiuye);
        rbEpidemic = findViewById(R.id.rb_yiqing);
        rbOther = findViewById(R.id.rb_qita);
        nameEdit = findViewById(R.id.edt_name);
        idCardEdit = findViewById(R.id.edt_id_card);

        queryButton = findViewById(R.id.tv_query);
        yearText = findViewById(R.id.tv_year);

        rbNonPoor.setOnClickListener(this);
        rbNonHigh.setOnClickListener(this);
        rbSilicosis.setOnClickListener(this);
        rbYinzai.setOnClickListener(this);
        rbIndustrial.setOnClickListener(this);
        rbEmployment.setOnClickListener(this);
        rbEpidemic.setOnClickListener(this);
        rbOther.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        tvProvince.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvCounty.setOnClickListener(this);
        tvTown.setOnClickListener(this);
        tvVillage.setOnClickListener(this);
        yearText.setOnClickListener(this);
        attributeGroup.setOnCheckedChangeListener((group, checkedId) -> {
        });
    }

    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);

        TextView titleView = findViewById(R.id.tv_title_center);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("筛选");
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * All five area handlers share one shape: null data or any result code other than 101 leaves
     * the previous code and label untouched; a new pick clears the codes and labels below it.
     */
    private void onProvinceResult(int requestCode, int resultCode, Intent data) {
        if (null == data) {
            return;
        }

        if (resultCode == AreaPickActivity.resultCode) {
            String areaText = data.getStringExtra("selected_area");

            // The picker returns its choice as JSON in the "selected_area" extra.
            AreaInfo info = JsonUtils.fromJson(areaText, AreaInfo.class);

            // Stored as text so it can be passed as an extra and tested with isEmpty; a numeric
            // code 12 becomes "12".
            provinceCode = "" + info.getCode();
            String areaName = info.getName();
            tvProvince.setText(areaName);
            // Clears all lower codes and labels, so a city or village left over from another
            // province cannot be sent with the new one.
            cityCode = countyCode = townCode = villageCode = null;
            tvCity.setText("");
            tvCounty.setText("");
            tvTown.setText("");
            tvVillage.setText("");
        }
    }

    private void onCityResult(int requestCode, int resultCode, Intent data) {
        if (null == data) {
            return;
        }

        if (resultCode == AreaPickActivity.resultCode) {
            String areaText = data.getStringExtra("selected_area");

            AreaInfo info = JsonUtils.fromJson(areaText, AreaInfo.class);

            cityCode = "" + info.getCode();
            String areaName = info.getName();
            tvCity.setText(areaName);
            countyCode = townCode = villageCode = null;
            tvCounty.setText("");
            tvTown.setText("");
            tvVillage.setText("");
        }
    }

    private void onCountyResult(int requestCode, int resultCode, Intent data) {
        if (null == data) {
            return;
        }

        if (resultCode == AreaPickActivity.resultCode) {
            String areaText = data.getStringExtra("selected_area");

            AreaInfo info = JsonUtils.fromJson(areaText, AreaInfo.class);

            countyCode = "" + info.getCode();
            String areaName = info.getName();
            tvCounty.setText(areaName);
            townCode = villageCode = null;
            tvTown.setText("");
            tvVillage.setText("");
        }
    }

    private void onTownResult(int requestCode, int resultCode, Intent data) {
        if (null == data) {
            return;
        }

        if (resultCode == AreaPickActivity.resultCode) {
            String areaText = data.getStringExtra("selected_area");

            AreaInfo info = JsonUtils.fromJson(areaText, AreaInfo.class);

            townCode = "" + info.getCode();
            String areaName = info.getName();
            tvTown.setText(areaName);
            villageCode = null;
            tvVillage.setText("");
        }
    }

    /**
     * The village is the last level, so there is nothing below it to clear.
     */
    private void onVillageResult(int requestCode, int resultCode, Intent data) {
        if (null == data) {
            return;
        }

        if (resultCode == AreaPickActivity.resultCode) {
            String areaText = data.getStringExtra("selected_area");

            AreaInfo info = JsonUtils.fromJson(areaText, AreaInfo.class);

            villageCode = "" + info.getCode();
            String areaName = info.getName();
            tvVillage.setText(areaName);
        }
    }

    @Override
    public void onClick(View v) {
        // Every area picker uses REQUEST_CODE_FILTRATE. Each launch passes its own callback, so
        // the result reaches the right handler without checking the request code. A province pick
        // sends no level or code.
        if (v.getId() == R.id.tv_province) {
            JfSdkCore.getInstance().startActivityForResultClass(DataSummaryActivity.REQUEST_CODE_FILTRATE, AreaPickActivity.class, this::onProvinceResult);
        }
        else if (v.getId() == R.id.tv_city) {
            if (StringUtils.isEmpty(provinceCode)) {
                ToastUtil2.showToast(v.getContext(), "未选择省份！");
                return;
            }
            Intent intent = new Intent(this, AreaPickActivity.class);
            // Levels step from "1" to "4", each paired with the parent's code: the city picker
            // gets level "1" and the province code, the county picker gets level "2" and the city
            // code, and so on.
            intent.putExtra("area_level", "1");
            intent.putExtra("area_code", provinceCode);
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE, intent, this::onCityResult);
        }
        else if (v.getId() == R.id.tv_county) {
            if (StringUtils.isEmpty(cityCode)) {
                ToastUtil2.showToast(v.getContext(), "未选择城市！");
                return;
            }
            Intent intent = new Intent(this, AreaPickActivity.class);
            intent.putExtra("area_level", "2");
            intent.putExtra("area_code", cityCode);
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE, intent, this::onCountyResult);
        }
        else if (v.getId() == R.id.tv_town) {
            if (StringUtils.isEmpty(countyCode)) {
                ToastUtil2.showToast(v.getContext(), "未选择区县！");
                return;
            }
            Intent intent = new Intent(this, AreaPickActivity.class);
            intent.putExtra("area_level", "3");
            intent.putExtra("area_code", countyCode);
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE, intent, this::onTownResult);
        }
        else if (v.getId() == R.id.tv_village) {
            if (StringUtils.isEmpty(townCode)) {
                ToastUtil2.showToast(v.getContext(), "未选择乡镇！");
                return;
            }
            Intent intent = new Intent(this, AreaPickActivity.class);
            intent.putExtra("area_level", "4");
            intent.putExtra("area_code", townCode);
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE, intent, this::onVillageResult);
        }
        else if (v.getId() == R.id.tv_year) {
            // Only a result carrying DatePickActivity.RESULT_CODE updates the label; backing out
            // leaves the earlier year in place.
            JfSdkCore.getInstance().startActivityForResultClass(101, DatePickActivity.class, new AvoidOnResult.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (resultCode == DatePickActivity.RESULT_CODE) {
                        String date = data.getStringExtra("selected_date");

                        yearText.setText(date);
                    }
                }
            });
        }
        else if (v.getId() == R.id.tv_query) {
            // Hands the picks back under DataSummaryActivity's query keys, as the archive query builds them.
            setResult(RESULT_OK, new Intent().putExtra("queryMap",
                    RalleToArchiveActivity.queryMap(yearText, countyCode, townCode, villageCode, nameEdit, idCardEdit)));
            // Finishes only after setResult, so the caller receives RESULT_OK together with the
            // map.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initTitleBar and initViews, which look up its views.
        setContentView(R.layout.activity_data_summary_filtrate);
        initTitleBar();
        initViews();
    }
}
