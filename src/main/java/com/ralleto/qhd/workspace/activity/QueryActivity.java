/*
 * Builds a search form whose visible sections depend on the "TitleName" intent extra, then turns
 * the filled-in form into a HashMap of strings and opens a result screen with it. onCreate
 * inflates the layout and runs initViews to bind views, hide sections and fill the year list. It
 * then creates the AreaSelector that both onClick and submitQuery depend on. onClick is the single
 * listener for the year and area rows, the query button and every checkbox, and it keeps each
 * "none" or "all" box consistent with its group. submitQuery checks the network, reads the shared
 * fields and adds title-specific ones before starting the matching activity.
 */
package com.ralleto.qhd.workspace.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelin.jfsdk.core.util.NetworkUtils;
import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.widget.AreaSelector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class QueryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in initViews; it decides both which sections show and which branch submitQuery
     * takes, so it must equal one of the literal titles compared there.
     */
    private String titleName;

    private LinearLayout yearLayout;
    private TextView yearText;
    /**
     * Ten year labels filled in initViews from the current year downward; index 0 is the newest.
     */
    private String[] yearItems;

    private LinearLayout areaLayout;
    private TextView areaText;
    /**
     * Created in onCreate after initViews, so it is null until then; it writes the chosen area
     * into areaText and exposes the picked province, city and district.
     */
    private AreaSelector areaPicker;

    private EditText nameEdit;
    private EditText idcardEdit;

    /**
     * Section containers that initViews shows or hides according to titleName.
     */
    private LinearLayout archiveStatusLayout;
    private LinearLayout archiveClassLayout;
    private LinearLayout dataSummaryStatusLayout;
    private LinearLayout dataSummaryResultLayout;
    private LinearLayout poolRiskLayout;

    /**
     * Single-choice groups read only in submitQuery, and only the pair that belongs to the current
     * title.
     */
    private RadioGroup archiveStatusGroup;
    private RadioGroup archiveClassGroup;
    private RadioGroup dataSummaryStatusGroup;
    private RadioGroup dataSummaryResultGroup;

    /**
     * Risk filter boxes: riskNoneCheckBox excludes the other nine (see onClick), and each box's
     * tag holds the integer code sent in the query.
     */
    private CheckBox riskNoneCheckBox;
    private CheckBox riskBingCheckBox;
    private CheckBox riskXueCheckBox;
    private CheckBox riskZaiCheckBox;
    private CheckBox riskCanCheckBox;
    private CheckBox riskYqCheckBox;
    private CheckBox riskTfsjCheckBox;
    private CheckBox riskCysbCheckBox;
    private CheckBox riskJybwCheckBox;
    private CheckBox riskOtherCheckBox;

    /**
     * The attribute, class and health groups each have an "All" box plus four options; their
     * visible labels, not tags, go into the query.
     */
    private LinearLayout nhAttrLayout;
    private CheckBox nhAttrAllCheckBox;
    private CheckBox nhAttrCommonCheckBox;
    private CheckBox nhAttrDibaoCheckBox;
    private CheckBox nhAttrTkgyCheckBox;
    private CheckBox nhAttrDbtkgyCheckBox;

    private LinearLayout fupinClassLayout;
    private CheckBox classAllCheckBox;
    private CheckBox classTpCheckBox;
    private CheckBox classRepinCheckBox;
    private CheckBox classUntpCheckBox;
    private CheckBox classNewCheckBox;

    private LinearLayout healthLayout;
    private CheckBox healthAllCheckBox;
    private CheckBox healthOkCheckBox;
    private CheckBox healthCanjiCheckBox;
    private CheckBox healthCqmxbCheckBox;
    private CheckBox healthDabinCheckBox;

    private CheckBox unusedCheckBox;

    private TextView queryView;

    private void initViews(){

        // Callers must supply this extra; its value drives the section visibility below, the title
        // text and the branch taken in submitQuery.
        titleName = getIntent().getExtras().getString("TitleName");

        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setVisibility(View.VISIBLE);
        title.setText(titleName + "查询");

        yearLayout = (LinearLayout) findViewById(R.id.llYear);
        yearText = (TextView) findViewById(R.id.tvYear);
        areaLayout = (LinearLayout) findViewById(R.id.llArea);
        areaText = (TextView) findViewById(R.id.tvArea);
        nameEdit = (EditText) findViewById(R.id.etHzName);
        idcardEdit = (EditText) findViewById(R.id.etHzIdcard);

        queryView = (TextView) findViewById(R.id.tvQuery);

        archiveStatusLayout = (LinearLayout) findViewById(R.id.llFpArchiveStatus);
        archiveClassLayout = (LinearLayout) findViewById(R.id.llFpArchiveClass);
        dataSummaryStatusLayout = (LinearLayout) findViewById(R.id.llDataSummaryStatus);
        dataSummaryResultLayout = (LinearLayout) findViewById(R.id.llDataSummaryResult);
        nhAttrLayout = (LinearLayout) findViewById(R.id.llFupinObjectNhAttr);
        fupinClassLayout = (LinearLayout) findViewById(R.id.llFupinObjectClass);
        healthLayout = (LinearLayout) findViewById(R.id.llFupinObjectHealth);
        poolRiskLayout = (LinearLayout) findViewById(R.id.llPoolRisk);

        archiveStatusGroup = (RadioGroup) findViewById(R.id.rgFpArchiveStatus);
        archiveClassGroup = (RadioGroup) findViewById(R.id.rgFpArchiveClass);
        dataSummaryStatusGroup = (RadioGroup) findViewById(R.id.rgDataSummaryStatus);
        dataSummaryResultGroup = (RadioGroup) findViewById(R.id.rgDataSummaryResult);

        riskNoneCheckBox = (CheckBox) findViewById(R.id.cbRiskNone);
        riskBingCheckBox = (CheckBox) findViewById(R.id.cbRiskBing);
        riskXueCheckBox = (CheckBox) findViewById(R.id.cbRiskXue);
        riskZaiCheckBox = (CheckBox) findViewById(R.id.cbRiskZai);
        riskCanCheckBox = (CheckBox) findViewById(R.id.cbRiskCan);
        riskYqCheckBox = (CheckBox) findViewById(R.id.cbRiskYq);
        riskTfsjCheckBox = (CheckBox) findViewById(R.id.cbRiskTfsj);
        riskCysbCheckBox = (CheckBox) findViewById(R.id.cbRiskCysb);
        riskJybwCheckBox = (CheckBox) findViewById(R.id.cbRiskJybw);
        riskOtherCheckBox = (CheckBox) findViewById(R.id.cbRiskOther);

        nhAttrAllCheckBox = (CheckBox) findViewById(R.id.cbFupinObjectNhAttrAll);
        nhAttrCommonCheckBox = (CheckBox) findViewById(R.id.cbFupinObjectNhAttrCommon);
        nhAttrDibaoCheckBox = (CheckBox) findViewById(R.id.cbFupinObjectNhAttrDibao);
        nhAttrTkgyCheckBox = (CheckBox) findViewById(R.id.cbFupinObjectNhAttrTkgy);
        nhAttrDbtkgyCheckBox = (CheckBox) findViewById(R.id.cbFupinObjectNhAttrDbtkgy);

        classAllCheckBox = (CheckBox) findViewById(R.id.cbFupinObjectClassAll);
        classTpCheckBox = (CheckBox) findViewById(R.id.cbFupinObjectClassTp);
        classRepinCheckBox = (CheckBox) findViewById(R.id.cbFupinObjectClassRepin);
        classUntpCheckBox = (CheckBox) findViewById(R.id.cbFupinObjectClassUntp);
        classNewCheckBox = (CheckBox) findViewById(R.id.cbFupinObjectClassNew);

        healthAllCheckBox = (CheckBox) findViewById(R.id.cbFupinObjectHealthAll);
        healthOkCheckBox = (CheckBox) findViewById(R.id.cbFupinObjectHealthOk);
        healthCanjiCheckBox = (CheckBox) findViewById(R.id.cbFupinObjectHealthCanji);
        healthCqmxbCheckBox = (CheckBox) findViewById(R.id.cbFupinObjectHealthCqmxb);
        healthDabinCheckBox = (CheckBox) findViewById(R.id.cbFupinObjectHealthDabin);

        //---控件分区域责任事件绑定---//

        yearLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        queryView.setOnClickListener(this);

        riskNoneCheckBox.setOnClickListener(this);
        riskBingCheckBox.setOnClickListener(this);
        riskXueCheckBox.setOnClickListener(this);
        riskZaiCheckBox.setOnClickListener(this);
        riskCanCheckBox.setOnClickListener(this);
        riskYqCheckBox.setOnClickListener(this);
        riskTfsjCheckBox.setOnClickListener(this);
        riskCysbCheckBox.setOnClickListener(this);
        riskJybwCheckBox.setOnClickListener(this);
        riskOtherCheckBox.setOnClickListener(this);

        nhAttrAllCheckBox.setOnClickListener(this);
        nhAttrCommonCheckBox.setOnClickListener(this);
        nhAttrDibaoCheckBox.setOnClickListener(this);
        nhAttrTkgyCheckBox.setOnClickListener(this);
        nhAttrDbtkgyCheckBox.setOnClickListener(this);

        classAllCheckBox.setOnClickListener(this);
        classTpCheckBox.setOnClickListener(this);
        classRepinCheckBox.setOnClickListener(this);
        classUntpCheckBox.setOnClickListener(this);
        classNewCheckBox.setOnClickListener(this);

        healthAllCheckBox.setOnClickListener(this);
        healthOkCheckBox.setOnClickListener(this);
        healthCanjiCheckBox.setOnClickListener(this);
        healthCqmxbCheckBox.setOnClickListener(this);
        healthDabinCheckBox.setOnClickListener(this);

        // Each title hides the sections it does not use. 数据汇总 keeps the data-summary groups, risks
        // and year; 防贫档案 keeps the archive groups, risks and year; 扶贫对象 keeps the attribute,
        // class, health and risk groups and year. 入户勘察 also hides year and risks, leaving only
        // area, name and ID card. An unrecognised title hides nothing.
        if (titleName.equals("数据汇总")) {
            archiveStatusLayout.setVisibility(View.GONE);
            archiveClassLayout.setVisibility(View.GONE);
            nhAttrLayout.setVisibility(View.GONE);
            fupinClassLayout.setVisibility(View.GONE);
            healthLayout.setVisibility(View.GONE);
        } else if (titleName.equals("防贫档案")) {
            dataSummaryStatusLayout.setVisibility(View.GONE);
            dataSummaryResultLayout.setVisibility(View.GONE);
            nhAttrLayout.setVisibility(View.GONE);
            fupinClassLayout.setVisibility(View.GONE);
            healthLayout.setVisibility(View.GONE);
        } else if (titleName.equals("扶贫对象")) {
            dataSummaryStatusLayout.setVisibility(View.GONE);
            dataSummaryResultLayout.setVisibility(View.GONE);
            archiveStatusLayout.setVisibility(View.GONE);
            archiveClassLayout.setVisibility(View.GONE);
        } else if (titleName.equals("入户勘察")) {
            dataSummaryStatusLayout.setVisibility(View.GONE);
            dataSummaryResultLayout.setVisibility(View.GONE);
            archiveStatusLayout.setVisibility(View.GONE);
            archiveClassLayout.setVisibility(View.GONE);
            nhAttrLayout.setVisibility(View.GONE);
            fupinClassLayout.setVisibility(View.GONE);
            healthLayout.setVisibility(View.GONE);
            poolRiskLayout.setVisibility(View.GONE);
            yearLayout.setVisibility(View.GONE);
        }

        // Worked example: if the current year is Y, the loop runs year = Y down to Y-9 and stores
        // each at index Y - year. That gives yearItems[0] = Y and yearItems[9] = Y-9, so all ten
        // slots are filled.
        yearItems = new String[10];
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = nowYear; year > nowYear - 10; year --) {
            yearItems[nowYear - year] = year + "";
        }
    }

    private void onBackClick(View v){
        finish();
    }

    /**
     * The index comes from the single-choice list built on yearItems, so it is always in range;
     * dismissing here closes the dialog on the first tap.
     */
    private void onYearSelected (DialogInterface dialog, int index) {
        yearText.setText(yearItems[index]);
        dialog.dismiss();
    }

    /**
     * Collects the form into a map of query parameters, passed as the "queryMap" extra to
     * DataSummaryActivity (数据汇总), RalleToArchiveResultActivity (防贫档案) or
     * PovertyReliefObjectActivity (扶贫对象).
     */
    private void submitQuery () {

        // Returns before reading any field, so with no connection only a toast appears and no
        // screen is started.
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.check_net), Toast.LENGTH_SHORT).show();
            return;
        }
        
        HashMap<String, Object> map = new HashMap<>();

        map.put("year", yearText.getText().toString());

        // The code carries over between levels. If no city is picked, area_code4 repeats the
        // province code, and area_code5 repeats the last code found; with nothing picked all three
        // are empty strings.
        String areaCode = "";
        if (areaPicker.getProvince() != null) {
            areaCode = areaPicker.getProvince().getString("area_code");
        } 
        map.put("area_code3", areaCode);

        if (areaPicker.getCity() != null) {
            areaCode = areaPicker.getCity().getString("area_code");
        } 
        map.put("area_code4", areaCode);
        
        if (areaPicker.getDistrict() != null) {
            areaCode = areaPicker.getDistrict().getString("area_code");
        } 
        map.put("area_code5", areaCode);

        // If "none" is checked, only its tag is sent. Otherwise each checked box's tag is added in
        // the fixed order below. Every tag must parse as an integer, or Integer.valueOf throws
        // NumberFormatException.
        List<Integer> list = new ArrayList<>();
        if (riskNoneCheckBox.isChecked()) {
            list.add(Integer.valueOf(riskNoneCheckBox.getTag().toString()));
        } else {
            if (riskBingCheckBox.isChecked()) {
                list.add(Integer.valueOf(riskBingCheckBox.getTag().toString()));
            }
            if (riskXueCheckBox.isChecked()) {
                list.add(Integer.valueOf(riskXueCheckBox.getTag().toString()));
            }
            if (riskZaiCheckBox.isChecked()) {
                list.add(Integer.valueOf(riskZaiCheckBox.getTag().toString()));
            }
            if (riskCanCheckBox.isChecked()) {
                list.add(Integer.valueOf(riskCanCheckBox.getTag().toString()));
            }
            if (riskYqCheckBox.isChecked()) {
                list.add(Integer.valueOf(riskYqCheckBox.getTag().toString()));
            }
            if (riskTfsjCheckBox.isChecked()) {
                list.add(Integer.valueOf(riskTfsjCheckBox.getTag().toString()));
            }
            if (riskCysbCheckBox.isChecked()) {
                list.add(Integer.valueOf(riskCysbCheckBox.getTag().toString()));
            }
            if (riskJybwCheckBox.isChecked()) {
                list.add(Integer.valueOf(riskJybwCheckBox.getTag().toString()));
            }
            if (riskOtherCheckBox.isChecked()) {
                list.add(Integer.valueOf(riskOtherCheckBox.getTag().toString()));
            }
        }
        // Stored as List.toString text: checked tags 2 and 5 give "[2, 5]", and no selection gives
        // "[]".
        map.put("risk", list.toString());

        map.put("name", nameEdit.getText().toString());
        map.put("idcard", idcardEdit.getText().toString());

        // Only this branch sends the radio buttons' tags. Each group must have a checked button,
        // because its checked id is used to look the button up.
        if (titleName.equals("数据汇总")) {
            map.put("status", ((RadioButton)findViewById(dataSummaryStatusGroup.getCheckedRadioButtonId())).getTag().toString());
            map.put("result", ((RadioButton)findViewById(dataSummaryResultGroup.getCheckedRadioButtonId())).getTag().toString());

            Intent intent = new Intent(this, DataSummaryActivity.class);
            intent.putExtra("queryMap", map);
            startActivity(intent);
        } else if (titleName.equals("防贫档案")) {
            // Unlike 数据汇总, this branch sends the checked buttons' visible text as status and
            // class, and also forwards TitleName to the result screen.
            map.put("status", ((RadioButton)findViewById(archiveStatusGroup.getCheckedRadioButtonId())).getText().toString());
            map.put("class", ((RadioButton)findViewById(archiveClassGroup.getCheckedRadioButtonId())).getText().toString());

            Intent intent = new Intent(this, RalleToArchiveResultActivity.class);
            intent.putExtra("TitleName", titleName);
            intent.putExtra("queryMap", map);
            startActivity(intent);
        } else if (titleName.equals("扶贫对象")) {
            // The same rule applies to all three groups: a checked "All" box sends only its own
            // label, otherwise each checked option's label is added in order. Each list is stored
            // as toString text such as "[a, b]".
            List<String> attrLabels = new ArrayList<>();
            if (nhAttrAllCheckBox.isChecked()) {
                attrLabels.add(nhAttrAllCheckBox.getText().toString());
            } else {
                if (nhAttrCommonCheckBox.isChecked()) {
                    attrLabels.add(nhAttrCommonCheckBox.getText().toString());
                }
                if (nhAttrDibaoCheckBox.isChecked()) {
                    attrLabels.add(nhAttrDibaoCheckBox.getText().toString());
                }
                if (nhAttrTkgyCheckBox.isChecked()) {
                    attrLabels.add(nhAttrTkgyCheckBox.getText().toString());
                }
                if (nhAttrDbtkgyCheckBox.isChecked()) {
                    attrLabels.add(nhAttrDbtkgyCheckBox.getText().toString());
                }
            }
            map.put("attrs", attrLabels.toString());
            
            List<String> classLabels = new ArrayList<>();
            if (classAllCheckBox.isChecked()) {
                classLabels.add(classAllCheckBox.getText().toString());
            } else {
                if (classTpCheckBox.isChecked()) {
                    classLabels.add(classTpCheckBox.getText().toString());
                }
                if (classRepinCheckBox.isChecked()) {
                    classLabels.add(classRepinCheckBox.getText().toString());
                }
                if (classUntpCheckBox.isChecked()) {
                    classLabels.add(classUntpCheckBox.getText().toString());
                }
                if (classNewCheckBox.isChecked()) {
                    classLabels.add(classNewCheckBox.getText().toString());
                }
            }
            map.put("class", classLabels.toString());
            
            List<String> healthLabels = new ArrayList<>();
            if (healthAllCheckBox.isChecked()) {
                healthLabels.add(healthAllCheckBox.getText().toString());
            } else {
                if (healthOkCheckBox.isChecked()) {
                    healthLabels.add(healthOkCheckBox.getText().toString());
                }
                if (healthCanjiCheckBox.isChecked()) {
                    healthLabels.add(healthCanjiCheckBox.getText().toString());
                }
                if (healthCqmxbCheckBox.isChecked()) {
                    healthLabels.add(healthCqmxbCheckBox.getText().toString());
                }
                if (healthDabinCheckBox.isChecked()) {
                    healthLabels.add(healthDabinCheckBox.getText().toString());
                }
            }
            map.put("health", healthLabels.toString());

            // The map travels as a Serializable extra; HashMap is Serializable and every value put
            // into it here is a String.
            Intent intent = new Intent(this, PovertyReliefObjectActivity.class);
            intent.putExtra("queryMap", map);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // A checkbox click arrives after the box has toggled, so isChecked() in the cases below
        // reads the new state.
        switch (v.getId()) {
            case R.id.llYear:
                // Preselects the year currently shown; if no entry matches the text, index 0 (the
                // newest year) stays selected.
                int checkedIndex = 0;
                for (int i = 0; i < yearItems.length; i ++) {
                    if (yearItems[i].equals(yearText.getText())) {
                        checkedIndex = i;
                        break;
                    }
                }

                new AlertDialog.Builder(this).setTitle("请选择")
                        .setSingleChoiceItems(yearItems, checkedIndex, (dialog, index) -> onYearSelected(dialog, index))
                        .setCancelable(true).create().show();

                break;
                
            case R.id.llArea:
                areaPicker.show();
                break;

            // Checking "none" clears the nine other risks; unchecking it leaves them as they are.
            case R.id.cbRiskNone:
                if (riskNoneCheckBox.isChecked()) {
                    riskBingCheckBox.setChecked(false);
                    riskXueCheckBox.setChecked(false);
                    riskZaiCheckBox.setChecked(false);
                    riskCanCheckBox.setChecked(false);
                    riskYqCheckBox.setChecked(false);
                    riskTfsjCheckBox.setChecked(false);
                    riskCysbCheckBox.setChecked(false);
                    riskJybwCheckBox.setChecked(false);
                    riskOtherCheckBox.setChecked(false);
                }
                break;
            case R.id.cbRiskBing:
            case R.id.cbRiskXue:
            case R.id.cbRiskZai:
            case R.id.cbRiskCan:
            case R.id.cbRiskYq:
            case R.id.cbRiskTfsj:
            case R.id.cbRiskCysb:
            case R.id.cbRiskJybw:
            case R.id.cbRiskOther:
                // Looked up by the clicked id, so one branch serves all nine boxes; checking any
                // of them clears "none", while unchecking leaves it unchanged.
                CheckBox cb = (CheckBox) findViewById(v.getId());
                if (cb.isChecked()) {
                    riskNoneCheckBox.setChecked(false);
                }
                break;

                
            // Checking "All" checks all four options; unchecking it leaves the options as they
            // are.
            case R.id.cbFupinObjectNhAttrAll:
                if (nhAttrAllCheckBox.isChecked()) {
                    nhAttrCommonCheckBox.setChecked(true);
                    nhAttrDibaoCheckBox.setChecked(true);
                    nhAttrTkgyCheckBox.setChecked(true);
                    nhAttrDbtkgyCheckBox.setChecked(true);
                }
                break;
            // Unchecking any single option clears "All", so "All" stays checked only while all
            // four options are. Checking the last option back does not re-check "All".
            case R.id.cbFupinObjectNhAttrCommon:
            case R.id.cbFupinObjectNhAttrDibao:
            case R.id.cbFupinObjectNhAttrTkgy:
            case R.id.cbFupinObjectNhAttrDbtkgy:
                cb = (CheckBox) findViewById(v.getId());
                if (!cb.isChecked()) {
                    nhAttrAllCheckBox.setChecked(false);
                }
                break;

                
            // Same rule as the attribute group: "All" sets every option, and clearing an option
            // clears "All".
            case R.id.cbFupinObjectClassAll:
                if (classAllCheckBox.isChecked()) {
                    classTpCheckBox.setChecked(true);
                    classRepinCheckBox.setChecked(true);
                    classUntpCheckBox.setChecked(true);
                    classNewCheckBox.setChecked(true);
                }
                break;
            case R.id.cbFupinObjectClassTp:
            case R.id.cbFupinObjectClassRepin:
            case R.id.cbFupinObjectClassUntp:
            case R.id.cbFupinObjectClassNew:
                cb = (CheckBox) findViewById(v.getId());
                if (!cb.isChecked()) {
                    classAllCheckBox.setChecked(false);
                }
                break;

                
            // Same rule again for the health group.
            case R.id.cbFupinObjectHealthAll:
                if (healthAllCheckBox.isChecked()) {
                    healthOkCheckBox.setChecked(true);
                    healthCanjiCheckBox.setChecked(true);
                    healthCqmxbCheckBox.setChecked(true);
                    healthDabinCheckBox.setChecked(true);
                }
                break;
            case R.id.cbFupinObjectHealthOk:
            case R.id.cbFupinObjectHealthCanji:
            case R.id.cbFupinObjectHealthCqmxb:
            case R.id.cbFupinObjectHealthDabin:
                cb = (CheckBox) findViewById(v.getId());
                if (!cb.isChecked()) {
                    healthAllCheckBox.setChecked(false);
                }
                break;
                
            // All input reading and network checking happens in submitQuery.
            case R.id.tvQuery:
                submitQuery();

                break;

            default:
                break;
        }
    }


    /**
     * Order matters: initViews reads the intent and binds areaText, which the AreaSelector then
     * writes into. areaPicker is assigned before any click can be delivered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);

        initViews();

        areaPicker = new AreaSelector(this, areaText);
    }

}
