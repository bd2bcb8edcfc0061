/*
 * Collects filters for a 防贫档案 query and opens RalleToArchiveResultActivity with them. The year row
 * launches DatePickActivity and shows the returned date text. The five area rows launch
 * AreaPickActivity one level at a time: every level below province passes its parent's code and
 * will not open until that parent is picked. Each area result stores a code and a name and clears
 * every lower level, so the held codes always form one chain down from the province. The query
 * button packs the year, the county, town and village codes, the name and the ID card into a map
 * sent as "queryMap".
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

import java.util.HashMap;

public class RalleToArchiveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows the picked year text; queryMap removes 年 from it before sending.
     */
    private TextView yearText;
    /**
     * Province to village labels show the picked names; the matching codes are kept in the fields
     * below.
     */
    private TextView provinceText;
    private TextView cityText;
    private TextView countyText;
    private TextView townText;
    private TextView villageText;
    private RadioButton nonPoorRadio;
    private RadioButton nonHighRadio;
    private RadioButton passedRadio;
    private RadioButton deletedRadio;
    private RadioButton appealRadio;
    private RadioButton diseaseRadio;
    private RadioButton disasterRadio;
    private RadioButton industryRadio;
    private RadioButton employmentRadio;
    private RadioButton dependentTfsjRadio;
    private RadioButton insuredRadio;
    private RadioButton noAttributeRadio;
    private EditText nameEdit;
    private EditText idcardEdit;
    private TextView queryButton;
    private MyRadioGroup attributeGroup;

    /**
     * Codes of the picked areas, null until picked or after a higher level is picked again.
     * Province and city codes only gate and seed the next pick; queryMap sends county, town and
     * village.
     */
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    private String townCode;
    private String villageCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ralleto_archive);

        initViews();
    }

    private void initViews() {
        // The action bar is hidden because the layout has its own title row.
        getSupportActionBar().hide();
        View backButton = findViewById(R.id.iv_title_left);
        backButton.setOnClickListener(v -> {
            onBackClick(v);
        });

        TextView titleCenter = (TextView) findViewById(R.id.tv_title_center);
        titleCenter.setVisibility(View.VISIBLE);
        titleCenter.setText("防贫档案");

        yearText = findViewById(R.id.tv_nd_year);
        provinceText = findViewById(R.id.tv_qy_province);
        cityText = findViewById(R.id.tv_qy_city);
        countyText = findViewById(R.id.tv_qy_county);
        townText = findViewById(R.id.tv_qy_town);
        villageText = findViewById(R.id.tv_qy_village);

        nonPoorRadio = findViewById(R.id.rb_lb_feipin);
        nonHighRadio = findViewById(R.id.rb_lb_feigao);

        passedRadio = findViewById(R.id.rb_zt_passed);
        deletedRadio = findViewById(R.id.rb_zt_deleted);
        appealRadio = findViewById(R.id.rb_zt_shensu);

        attributeGroup = findViewById(R.id.rg_attribute);
        diseaseRadio = findViewById(R.id.rb_sx_yinbing);
        disasterRadio = findViewById(R.id.rb_sx_yinzai);
        industryRadio = findViewById(R.id.rb_sx_chanye);
        employmentRadio = findViewById(R.id.rb_sx_jiuye);
        dependentTfsjRadio = findViewById(R.id.rb_sx_yintfsj);
        insuredRadio = findViewById(R.id.rb_sx_yincysb);
        noAttributeRadio = findViewById(R.id.rb_sx_none);

        nameEdit = findViewById(R.id.et_name);
        idcardEdit = findViewById(R.id.et_idcard);
        queryButton = findViewById(R.id.tv_query);

        // The year row and the five area rows open pickers from onClick; the query button starts
        // the result screen.
        yearText.setOnClickListener(this);
        provinceText.setOnClickListener(this);
        cityText.setOnClickListener(this);
        countyText.setOnClickListener(this);
        townText.setOnClickListener(this);
        villageText.setOnClickListener(this);

        nonPoorRadio.setOnClickListener(this);
        nonHighRadio.setOnClickListener(this);

        passedRadio.setOnClickListener(this);
        deletedRadio.setOnClickListener(this);
        appealRadio.setOnClickListener(this);

        diseaseRadio.setOnClickListener(this);
        disasterRadio.setOnClickListener(this);
        industryRadio.setOnClickListener(this);
        employmentRadio.setOnClickListener(this);
        dependentTfsjRadio.setOnClickListener(this);
        insuredRadio.setOnClickListener(this);
        noAttributeRadio.setOnClickListener(this);

        nameEdit.setOnClickListener(this);
        idcardEdit.setOnClickListener(this);
        queryButton.setOnClickListener(this);
    }
    private void onBackClick(View view) {
        finish();
    }

    /** The form's values under the query keys RalleToArchiveResultActivity reads. */
    static HashMap<String, String> queryMap(TextView year, String county, String town, String village, EditText name, EditText idcard) {
        HashMap<String, String> map = new HashMap<>();
        // Removes every 年 from the year text, so a row showing digits followed by 年 sends only the
        // digits.
        map.put("year", year.getText().toString().replace("年", ""));
        // A level not yet picked is sent as an empty string instead of null; with only a county
        // picked, area_code4 and area_code5 are both "".
        map.put("area_code3", county == null ? "" : county);
        map.put("area_code4", town == null ? "" : town);
        map.put("area_code5", village == null ? "" : village);
        // Name and ID card are sent as typed, including when empty.
        map.put("name", name.getText().toString());
        map.put("idcard", idcard.getText().toString());
        return map;
    }

    /**
     * All five area handlers behave alike: a null intent or a resultCode other than 101 keeps the
     * previous selection; a new pick clears the levels below it. requestCode is not used.
     */
    private void onProvinceResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (resultCode == AreaPickActivity.resultCode) {
            // The picker returns the chosen area as JSON under "selected_area", which is parsed
            // into an AreaInfo.
            AreaInfo selectedArea = JsonUtils.fromJson(data.getStringExtra("selected_area"), AreaInfo.class);
            // Prefixing "" turns the code into its string form, whatever its type.
            provinceCode = "" + selectedArea.getCode();
            String provinceName = selectedArea.getName();
            provinceText.setText(provinceName);
            // Clearing every lower code and label keeps a city, county, town or village left over
            // from the previous province out of later picks and queries.
            cityCode = countyCode = townCode = villageCode = null;
            cityText.setText("");
            countyText.setText("");
            townText.setText("");
            villageText.setText("");
        }
    }

    private void onCityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (resultCode == AreaPickActivity.resultCode) {
            AreaInfo selectedArea = JsonUtils.fromJson(data.getStringExtra("selected_area"), AreaInfo.class);
            // The new city code becomes the parent code sent when picking a county.
            cityCode = "" + selectedArea.getCode();
            String areaName = selectedArea.getName();
            cityText.setText(areaName);
            countyCode = townCode = villageCode = null;
            countyText.setText("");
            townText.setText("");
            villageText.setText("");
        }
    }

    private void onCountyResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (resultCode == AreaPickActivity.resultCode) {
            AreaInfo selectedArea = JsonUtils.fromJson(data.getStringExtra("selected_area"), AreaInfo.class);
            // The new county code is both sent as area_code3 and passed as the parent when picking
            // a town.
            countyCode = "" + selectedArea.getCode();
            String areaName = selectedArea.getName();
            countyText.setText(areaName);
            townCode = villageCode = null;
            townText.setText("");
            villageText.setText("");
        }
    }

    private void onTownResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (resultCode == AreaPickActivity.resultCode) {
            AreaInfo selectedArea = JsonUtils.fromJson(data.getStringExtra("selected_area"), AreaInfo.class);
            townCode = "" + selectedArea.getCode();
            String areaName = selectedArea.getName();
            townText.setText(areaName);
            villageCode = null;
            villageText.setText("");
        }
    }

    private void onVillageResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (resultCode == AreaPickActivity.resultCode) {
            AreaInfo selectedArea = JsonUtils.fromJson(data.getStringExtra("selected_area"), AreaInfo.class);
            // Village is the lowest level, so nothing below it is cleared.
            villageCode = "" + selectedArea.getCode();
            String areaName = selectedArea.getName();
            villageText.setText(areaName);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_nd_year) {
            // Request code 101 here is separate from the area pickers' REQUEST_CODE_FILTRATE; the
            // result is handled in this callback.
            JfSdkCore.getInstance().startActivityForResultClass(101, DatePickActivity.class, new AvoidOnResult.ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                    // Only DatePickActivity.RESULT_CODE updates the row; any other result keeps
                    // the previous year text.
                    if (resultCode == DatePickActivity.RESULT_CODE) {
                        String date = data.getStringExtra("selected_date");
                        yearText.setText(date);
                    }
                }
            });
        } else if (v.getId() == R.id.tv_qy_province) {
            // Province is the top level, so the picker is launched by class, with no level or
            // parent code.
            JfSdkCore.getInstance().startActivityForResultClass(DataSummaryActivity.REQUEST_CODE_FILTRATE, AreaPickActivity.class, (requestCode, resultCode, data) -> {
                onProvinceResult(requestCode,resultCode,data);
            });

        } else if (v.getId() == R.id.tv_qy_city) {
            // Each lower level needs its parent's code; without it, a toast names the missing
            // level and no picker opens.
            if(StringUtils.isEmpty(provinceCode)) {
                ToastUtil2.showToast(v.getContext(), "未选择省份！");
                return;
            }

            Intent intent = new Intent(this, AreaPickActivity.class);
            // area_level counts the levels already fixed: "1" with a province code asks for
            // cities, "2" with a city code asks for counties, and so on down to "4" with a town
            // code for villages.
            intent.putExtra("area_level", "1");
            intent.putExtra("area_code", provinceCode);
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE, intent, (requestCode, resultCode, data) -> {
                onCityResult(requestCode, resultCode, data);
            });
        } else if (v.getId() == R.id.tv_qy_county) {
            if(StringUtils.isEmpty(cityCode)) {
                ToastUtil2.showToast(v.getContext(), "未选择城市！");
                return;
            }
            Intent intent = new Intent(this, AreaPickActivity.class);
            intent.putExtra("area_level", "2");
            intent.putExtra("area_code", cityCode);
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE, intent, (requestCode, resultCode, data) -> {
                onCountyResult(requestCode, resultCode, data);
            });
        } else if (v.getId() == R.id.tv_qy_town) {
            // County must be picked before towns can be listed.
            if(StringUtils.isEmpty(countyCode)) {
                ToastUtil2.showToast(v.getContext(), "未选择区县！");
                return;
            }
            Intent intent = new Intent(this, AreaPickActivity.class);
            intent.putExtra("area_level", "3");
            intent.putExtra("area_code", countyCode);
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE, intent, (requestCode, resultCode, data) -> {
                onTownResult(requestCode, resultCode, data);
            });
        } else if (v.getId() == R.id.tv_qy_village) {
            // Town must be picked before villages can be listed.
            if(StringUtils.isEmpty(townCode)) {
                ToastUtil2.showToast(v.getContext(), "未选择乡镇！");
                return;
            }
            Intent intent = new Intent(this, AreaPickActivity.class);
            intent.putExtra("area_level", "4");
            intent.putExtra("area_code", townCode);
            JfSdkCore.getInstance().startActivityForResult(DataSummaryActivity.REQUEST_CODE_FILTRATE, intent, (requestCode, resultCode, data) -> {
                onVillageResult(requestCode, resultCode, data);
            });
        } else if (v.getId() == R.id.tv_query) {
            // Opens the result screen with its title and the form's year, area, name and ID card.
            Intent intent = new Intent();
            intent.putExtra("TitleName", "防贫档案");
            intent.setClass(this, RalleToArchiveResultActivity.class);
            // No year or area is required before querying; unpicked codes reach the map as empty
            // strings through queryMap.
            intent.putExtra("queryMap", queryMap(yearText, countyCode, townCode, villageCode, nameEdit, idcardEdit));
            startActivity(intent);
        }
    }
}
