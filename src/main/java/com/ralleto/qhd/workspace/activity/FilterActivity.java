/*
 * Builds a filter form for a list screen, opened with a source-page string and an optional earlier
 * query map, and returns the user's choices to the caller as a query map in the result intent.
 * onCreate reads the extras, then initViews binds the widgets and hides sections the source page
 * does not use, then restoreFilters fills the year list and either applies login-based default
 * areas or puts the earlier query back on screen. One onClick handler serves every row, button and
 * check box: it hides the keyboard, runs the action for the tapped view, and keeps the poor-risk
 * boxes consistent. submitFilter reads the widgets into a fresh map and finishes with RESULT_OK,
 * while resetFilters clears the text fields, area and apply status in place.
 */
package com.ralleto.qhd.workspace.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.view.ClearEditText;
import com.ralleto.qhd.view.MyRadioGroup;
import com.ralleto.qhd.widget.AreaSelector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Value of the "from" extra; initViews compares it with string resources to choose which
     * sections to hide, so it must be set before initViews runs.
     */
    private String fromPage;

    /**
     * Filter state shared by the whole activity: taken from the "queryMap" extra in onCreate (may
     * be null), replaced by an empty map in resetFilters, and rebuilt and returned in
     * submitFilter.
     */
    private HashMap<String, Object> queryMap;
    /**
     * Ten year strings, newest first, filled by restoreFilters and used as the year dialog's
     * items; the dialog's selected index maps straight into this array.
     */
    private String[] yearOptions;

    private LinearLayout yearLayout;
    private LinearLayout areaLayout;
    private LinearLayout hzNameLayout;
    private LinearLayout hzIdCardLayout;
    private LinearLayout classLayout;
    private LinearLayout dealResultLayout;
    private LinearLayout ssStatusLayout;
    private LinearLayout applyStatusLayout;
    private LinearLayout poorRiskLayout;
    private LinearLayout nhAttrLayout;
    private LinearLayout dyncClassLayout;
    private LinearLayout healthLayout;

    private TextView yearText;          // 年度
    private TextView areaText;          // 区域

    private ClearEditText hzNameEdit;   // 户主姓名

    private ClearEditText hzIdCardEdit;                            // 户主身份证号

    private RadioGroup classRadioGroup;         // 分类分级
    private RadioGroup dealResultRadioGroup;    // 处置结果
    private RadioGroup ssStatusRadioGroup;      // 社保状态
    /**
     * Its buttons do not sit directly under the group: resetFilters and restoreFilters reach them
     * through the group's first child ViewGroup.
     */
    private MyRadioGroup applyStatusRadioGroup;  // 申请进度

    /**
     * Poor-risk boxes; each box's tag is the value sent in "poorRiskTagList", and restoreFilters
     * parses these tags as integers.
     */
    private CheckBox poorRiskNoneBox;
    private CheckBox poorRiskBinBox;
    private CheckBox poorRiskXueBox;
    private CheckBox poorRiskZaiBox;
    private CheckBox poorRiskCanBox;
    private CheckBox poorRiskYqBox;
    private CheckBox poorRiskOobBox;
    private CheckBox poorRiskCyBox;
    private CheckBox poorRiskJyBox;
    private CheckBox poorRiskOtherBox;


    /**
     * Each of these three groups has an "All" box plus four member boxes, linked only through the
     * click rules in onClick.
     */
    private CheckBox nhAttrAllBox;
    private CheckBox nhAttrCommonBox;
    private CheckBox nhAttrDibaoBox;
    private CheckBox nhAttrTkgyBox;
    private CheckBox nhAttrDbtkgyBox;

    private CheckBox dyncClassAllBox;
    private CheckBox dyncClassTpBox;
    private CheckBox dyncClassRepinBox;
    private CheckBox dyncClassUntpBox;
    private CheckBox dyncClassNewBox;

    private CheckBox healthAllBox;
    private CheckBox healthOkBox;
    private CheckBox healthCanjiBox;
    private CheckBox healthCqmxbBox;
    private CheckBox healthDabinBox;

    private TextView submitButton;
    private TextView cancelButton;

    /**
     * Area picker bound to areaText; submitFilter reads its three levels, and restoreFilters and
     * resetFilters set them.
     */
    private AreaSelector areaPicker;
    /**
     * Must run after fromPage is set and before restoreFilters, which uses the views and the
     * picker created here.
     */
    private void initViews() {
        // The screen draws its own title bar from the layout, with the left icon acting as back
        // and the centre text set below.
        getSupportActionBar().hide();

        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);
        ((TextView) findViewById(R.id.tv_title_center)).setText("筛选");

        yearLayout = (LinearLayout) findViewById(R.id.llYear);
        areaLayout = (LinearLayout) findViewById(R.id.llArea);
        hzNameLayout = (LinearLayout) findViewById(R.id.llHzName);
        hzIdCardLayout = (LinearLayout) findViewById(R.id.llHzIdcard);
        classLayout = (LinearLayout) findViewById(R.id.llClass);
        dealResultLayout = (LinearLayout) findViewById(R.id.llDealReault);
        ssStatusLayout = (LinearLayout) findViewById(R.id.llSsStatus);
        applyStatusLayout = (LinearLayout) findViewById(R.id.llApplyStatus);
        poorRiskLayout = (LinearLayout) findViewById(R.id.llPoorRisk);
        nhAttrLayout = (LinearLayout) findViewById(R.id.llNhAttr);
        dyncClassLayout = (LinearLayout) findViewById(R.id.llDyncClass);
        healthLayout = (LinearLayout) findViewById(R.id.llHealth);

        yearText = (TextView) findViewById(R.id.tvYear);
        areaText = (TextView) findViewById(R.id.tvArea);

        submitButton = (TextView) findViewById(R.id.btnSubmit);
        cancelButton = (TextView) findViewById(R.id.btnCancel);

        hzNameEdit = (ClearEditText) findViewById(R.id.cetHzName);
        hzIdCardEdit = (ClearEditText) findViewById(R.id.cetHzIdcard);

        classRadioGroup = (RadioGroup) findViewById(R.id.rgClass);
        dealResultRadioGroup = (RadioGroup) findViewById(R.id.rgDealReault);
        ssStatusRadioGroup = (RadioGroup) findViewById(R.id.rgSsStatus);
        applyStatusRadioGroup = (MyRadioGroup) findViewById(R.id.rgApplyStatus);

        poorRiskNoneBox = (CheckBox) findViewById(R.id.cbPoorRiskNone);
        poorRiskBinBox = (CheckBox) findViewById(R.id.cbPoorRiskBin);
        poorRiskXueBox = (CheckBox) findViewById(R.id.cbPoorRiskXue);
        poorRiskZaiBox = (CheckBox) findViewById(R.id.cbPoorRiskZai);
        poorRiskCanBox = (CheckBox) findViewById(R.id.cbPoorRiskCan);
        poorRiskYqBox = (CheckBox) findViewById(R.id.cbPoorRiskYq);
        poorRiskOobBox = (CheckBox) findViewById(R.id.cbPoorRiskOob);
        poorRiskCyBox = (CheckBox) findViewById(R.id.cbPoorRiskCy);
        poorRiskJyBox = (CheckBox) findViewById(R.id.cbPoorRiskJy);
        poorRiskOtherBox = (CheckBox) findViewById(R.id.cbPoorRiskOther);

        nhAttrAllBox = (CheckBox) findViewById(R.id.cbNhAttrAll);
        nhAttrCommonBox = (CheckBox) findViewById(R.id.cbNhAttrCommon);
        nhAttrDibaoBox = (CheckBox) findViewById(R.id.cbNhAttrDibao);
        nhAttrTkgyBox = (CheckBox) findViewById(R.id.cbNhAttrTkgy);
        nhAttrDbtkgyBox = (CheckBox) findViewById(R.id.cbNhAttrDbtkgy);

        dyncClassAllBox = (CheckBox) findViewById(R.id.cbDyncClassAll);
        dyncClassTpBox = (CheckBox) findViewById(R.id.cbDyncClassTp);
        dyncClassRepinBox = (CheckBox) findViewById(R.id.cbDyncClassRepin);
        dyncClassUntpBox = (CheckBox) findViewById(R.id.cbDyncClassUntp);
        dyncClassNewBox = (CheckBox) findViewById(R.id.cbDyncClassNew);

        healthAllBox = (CheckBox) findViewById(R.id.cbHealthAll);
        healthOkBox = (CheckBox) findViewById(R.id.cbHealthOk);
        healthCanjiBox = (CheckBox) findViewById(R.id.cbHealthCanji);
        healthCqmxbBox = (CheckBox) findViewById(R.id.cbHealthCqmxb);
        healthDabinBox = (CheckBox) findViewById(R.id.cbHealthDabin);

        // Each section row gets a click listener; rows without a case in onClick, such as the name
        // and ID rows, only hide the keyboard when tapped.
        yearLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        hzNameLayout.setOnClickListener(this);
        hzIdCardLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        dealResultLayout.setOnClickListener(this);
        ssStatusLayout.setOnClickListener(this);
        applyStatusLayout.setOnClickListener(this);
        poorRiskLayout.setOnClickListener(this);
        nhAttrLayout.setOnClickListener(this);
        dyncClassLayout.setOnClickListener(this);
        healthLayout.setOnClickListener(this);

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Check box clicks go through onClick so the "All" and "none" rules run after the box has
        // already changed state.
        poorRiskNoneBox.setOnClickListener(this);
        poorRiskBinBox.setOnClickListener(this);
        poorRiskXueBox.setOnClickListener(this);
        poorRiskZaiBox.setOnClickListener(this);
        poorRiskCanBox.setOnClickListener(this);
        poorRiskYqBox.setOnClickListener(this);
        poorRiskOobBox.setOnClickListener(this);
        poorRiskCyBox.setOnClickListener(this);
        poorRiskJyBox.setOnClickListener(this);
        poorRiskOtherBox.setOnClickListener(this);

        nhAttrAllBox.setOnClickListener(this);
        nhAttrCommonBox.setOnClickListener(this);
        nhAttrDibaoBox.setOnClickListener(this);
        nhAttrTkgyBox.setOnClickListener(this);
        nhAttrDbtkgyBox.setOnClickListener(this);

        dyncClassAllBox.setOnClickListener(this);
        dyncClassTpBox.setOnClickListener(this);
        dyncClassRepinBox.setOnClickListener(this);
        dyncClassUntpBox.setOnClickListener(this);
        dyncClassNewBox.setOnClickListener(this);

        healthAllBox.setOnClickListener(this);
        healthOkBox.setOnClickListener(this);
        healthCanjiBox.setOnClickListener(this);
        healthCqmxbBox.setOnClickListener(this);
        healthDabinBox.setOnClickListener(this);

        // Created here so restoreFilters can give it default or saved areas right after this
        // method returns.
        areaPicker = new AreaSelector(this, areaText);

        // 根据来源页面隐藏不需要的筛选项
        if (fromPage.equals(getString(R.string.ru_hu_kan_cha))) {
            // For this source page only year, area, householder name and ID card stay visible;
            // apply status is hidden as well.
            classLayout.setVisibility(View.GONE);
            dealResultLayout.setVisibility(View.GONE);
            ssStatusLayout.setVisibility(View.GONE);
            applyStatusLayout.setVisibility(View.GONE);
            poorRiskLayout.setVisibility(View.GONE);
            nhAttrLayout.setVisibility(View.GONE);
            dyncClassLayout.setVisibility(View.GONE);
            healthLayout.setVisibility(View.GONE);
        } else if (fromPage.equals(getString(R.string.nong_hu_chu_he))) {
            // Same hiding as the branch above except apply status stays visible; a source page
            // that matches no branch shows every section.
            classLayout.setVisibility(View.GONE);
            dealResultLayout.setVisibility(View.GONE);
            ssStatusLayout.setVisibility(View.GONE);
            poorRiskLayout.setVisibility(View.GONE);
            nhAttrLayout.setVisibility(View.GONE);
            dyncClassLayout.setVisibility(View.GONE);
            healthLayout.setVisibility(View.GONE);
        } else if (fromPage.equals(getString(R.string.cun_ji_ping_yi))) {
            // Hides the same sections as the previous branch.
            classLayout.setVisibility(View.GONE);
            dealResultLayout.setVisibility(View.GONE);
            ssStatusLayout.setVisibility(View.GONE);
            poorRiskLayout.setVisibility(View.GONE);
            nhAttrLayout.setVisibility(View.GONE);
            dyncClassLayout.setVisibility(View.GONE);
            healthLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the screen without calling setResult, so the caller gets no query map back.
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * Starts over with an empty map and blank fields while staying on the screen; nothing is sent
     * back until submit is pressed.
     */
    private void resetFilters() {
        queryMap = new HashMap<>();

        yearText.setText("");
        areaText.setText("");
        hzNameEdit.setText("");
        hzIdCardEdit.setText("");
        // Apply-status buttons live inside the group's first child, so index 0 of that child is
        // the first button, per the existing note the "no limit" choice.
        ViewGroup applyStatusViewGroup = (ViewGroup) applyStatusRadioGroup.getChildAt(0);
        ((RadioButton) applyStatusViewGroup.getChildAt(0)).setChecked(true);         // 申请进度：不限
        // Clears the picker's three levels so a later submit writes no "xian", "zhen" or "cun"
        // keys.
        areaPicker.setSelectedAreas(null, null, null);
    }

    /**
     * 根据筛选条件选项，保存拼接map返回
     */
    private void submitFilter() {
        // Tags of checked poor-risk boxes; after any click at least one box is checked, so this
        // list is normally non-empty.
        List<String> poorRiskTags = new ArrayList<>();

        // Checked tags are collected in a fixed order: none, oob, bin, xue, can, zai, jy, cy, yq, other.
        // restoreFilters matches tags by value, so this order is not needed on the way back.
        if (poorRiskNoneBox.isChecked()) {
            poorRiskTags.add(poorRiskNoneBox.getTag().toString());
        }
        if (poorRiskOobBox.isChecked()) {
            poorRiskTags.add(poorRiskOobBox.getTag().toString());
        }
        if (poorRiskBinBox.isChecked()) {
            poorRiskTags.add(poorRiskBinBox.getTag().toString());
        }
        if (poorRiskXueBox.isChecked()) {
            poorRiskTags.add(poorRiskXueBox.getTag().toString());
        }
        if (poorRiskCanBox.isChecked()) {
            poorRiskTags.add(poorRiskCanBox.getTag().toString());
        }
        if (poorRiskZaiBox.isChecked()) {
            poorRiskTags.add(poorRiskZaiBox.getTag().toString());
        }
        if (poorRiskJyBox.isChecked()) {
            poorRiskTags.add(poorRiskJyBox.getTag().toString());
        }
        if (poorRiskCyBox.isChecked()) {
            poorRiskTags.add(poorRiskCyBox.getTag().toString());
        }
        if (poorRiskYqBox.isChecked()) {
            poorRiskTags.add(poorRiskYqBox.getTag().toString());
        }
        if (poorRiskOtherBox.isChecked()) {
            poorRiskTags.add(poorRiskOtherBox.getTag().toString());
        }

        // A new map on each submit, so keys from the incoming query that are not written below,
        // such as the other radio group tags, are not carried back.
        queryMap = new HashMap<>();

        // 年度
        if (!TextUtils.isEmpty(yearText.getText())) {
            queryMap.put("year", yearText.getText().toString());
        }

        // 地区
        if (areaPicker.getProvince() != null) {
            // The three area levels are stored as JSON strings under "xian", "zhen" and "cun";
            // restoreFilters parses them back and restores the area only when all three are
            // present.
            queryMap.put("xian", areaPicker.getProvince().toJSONString());
        }
        if (areaPicker.getCity() != null) {
            queryMap.put("zhen", areaPicker.getCity().toJSONString());
        }
        if (areaPicker.getDistrict() != null) {
            queryMap.put("cun", areaPicker.getDistrict().toJSONString());
        }

        // 户主姓名及身份证号
        if (!TextUtils.isEmpty(hzNameEdit.getText())) {
            queryMap.put("huzhu_name", hzNameEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(hzIdCardEdit.getText())) {
            queryMap.put("huzhu_id_card", hzIdCardEdit.getText().toString());
        }

        // 贫困风险
        if (poorRiskTags.size() > 0) {
            // Stored as a List of tag strings; restoreFilters casts it back to List<String>.
            queryMap.put("poorRiskTagList", poorRiskTags);
        }
        // 申请进度
        Object rgApplyStatusTag = findViewById(applyStatusRadioGroup.getCheckedRadioButtonId()).getTag();
        // Always written, unlike the other keys; it takes the tag of the button whose id the group
        // reports as checked, so a button must be checked when submit runs, as resetFilters and
        // the layout arrange.
        queryMap.put("rgApplyStatusTag", rgApplyStatusTag.toString());

        Intent data = new Intent();

        // The HashMap travels as a Serializable extra under "queryMap", the same key onCreate
        // reads, so the caller can pass it back in next time.
        data.putExtra("queryMap", queryMap);
        // The caller receives RESULT_OK with the map; the back icon finishes with no result.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 还原筛选条件
     */
    private void restoreFilters() {
        // 年度
        yearOptions = new String[10];
        // Years run from the current year down nine steps: with current year Y, index 0 is Y,
        // index 3 is Y-3 and index 9 is Y-9.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = year; i > year - 10; i--) {
            yearOptions[year - i] = i + "";
        }

        // No earlier query: the area defaults come from the logged-in user's stored codes, and
        // only when all four stored values are non-empty.
        if (queryMap == null) {
            String bizRoleId = LoginUserPrefs.getInstance(this).getBizRoleId("");
            String bizXianCode = LoginUserPrefs.getInstance(this).getBizXianCode("");
            String bizZhenCode = LoginUserPrefs.getInstance(this).getBizZhenCode("");
            String bizCunCode = LoginUserPrefs.getInstance(this).getBizCunCode("");

            if (!TextUtils.isEmpty(bizRoleId) && !TextUtils.isEmpty(bizXianCode)
                    && !TextUtils.isEmpty(bizZhenCode) && !TextUtils.isEmpty(bizCunCode)) {

                areaPicker.setDefaultAreas(bizXianCode, bizZhenCode, bizCunCode);
                // For role "4" the picker also gets three false loop flags after its default areas
                // are set.
                if (bizRoleId.equals("4")) {
                    areaPicker.setLoopFlags(false, false, false);
                }
            }
        } else {
            // Earlier query: each widget is set back from its key, and missing keys leave that
            // widget as initViews left it.
            if (queryMap.get("year") != null) {
                yearText.setText(queryMap.get("year").toString());
            }

            // Keys written by submitFilter hold JSON strings; each is parsed back into an object
            // carrying at least a "name".
            JSONObject province = JSON.parseObject((String) queryMap.get("xian"));
            JSONObject city = JSON.parseObject((String) queryMap.get("zhen"));
            JSONObject district = JSON.parseObject((String) queryMap.get("cun"));
            // All three levels are needed; with only province and city the area text and picker
            // are left unset.
            if (province != null && city != null && district != null) {
                // Names are joined with single spaces, so names A, B and C show as "A B C".
                String text = province.getString("name") + " " + city.getString("name") + " " + district.getString("name");
                areaText.setText(text);

                // 恢复地区选择
                areaPicker.setSelectedAreas(province, city, district);
            }

            // 户主姓名及身份证号
            if (queryMap.get("huzhu_name") != null) {
                hzNameEdit.setText(queryMap.get("huzhu_name").toString());
            }
            if (queryMap.get("huzhu_id_card") != null) {
                hzIdCardEdit.setText(queryMap.get("huzhu_id_card").toString());
            }

            // 分类分级
            Object rgClassTag = queryMap.get("rgClassTag");
            if (rgClassTag != null) {
                String rgClassTagVal = rgClassTag.toString();
                // Tag match checks one button and unchecks the rest; if no button's tag equals the
                // saved value, every button in the group ends up unchecked.
                for (int i = 0; i < classRadioGroup.getChildCount(); ++i) {
                    RadioButton childView = (RadioButton) classRadioGroup.getChildAt(i);
                    if (rgClassTagVal.equals(childView.getTag())) {
                        childView.setChecked(true);
                    } else {
                        childView.setChecked(false);
                    }
                }
            }

            // 处置结果
            Object rgDealReaultTag = queryMap.get("rgDealReaultTag");
            if (rgDealReaultTag != null) {
                String rgDealReaultTagVal = rgDealReaultTag.toString();
                for (int i = 0; i < dealResultRadioGroup.getChildCount(); ++i) {
                    RadioButton childView = (RadioButton) dealResultRadioGroup.getChildAt(i);
                    if (rgDealReaultTagVal.equals(childView.getTag())) {
                        childView.setChecked(true);
                    } else {
                        childView.setChecked(false);
                    }
                }
            }

            // 社保状况
            Object rgSsStatusTag = queryMap.get("rgSsStatusTag");
            if (rgSsStatusTag != null) {
                String rgSsStatusTagVal = rgSsStatusTag.toString();
                for (int i = 0; i < ssStatusRadioGroup.getChildCount(); ++i) {
                    RadioButton childView = (RadioButton) ssStatusRadioGroup.getChildAt(i);
                    if (rgSsStatusTagVal.equals(childView.getTag())) {
                        childView.setChecked(true);
                    } else {
                        childView.setChecked(false);
                    }
                }
            }

            // 申请进度
            Object rgApplyStatusTag = queryMap.get("rgApplyStatusTag");
            if (rgApplyStatusTag != null) {
                String rgApplyStatusTagVal = rgApplyStatusTag.toString();
                // Apply-status buttons sit one level down, inside the group's first child, as in
                // resetFilters.
                ViewGroup applyStatusViewGroup = (ViewGroup) applyStatusRadioGroup.getChildAt(0);
                for (int i = 0; i < applyStatusViewGroup.getChildCount(); ++i) {
                    RadioButton childView = (RadioButton) applyStatusViewGroup.getChildAt(i);
                    if (rgApplyStatusTagVal.equals(childView.getTag())) {
                        childView.setChecked(true);
                    } else {
                        childView.setChecked(false);
                    }
                }
            }
            // 贫困风险
            Object rgPoorRiskList = queryMap.get("poorRiskTagList");
            if (rgPoorRiskList != null) {
                // Each saved tag is compared with every box's tag as a number, so each tag must
                // parse as an integer.
                List<String> rgPoorRiskListVal = (List<String>) rgPoorRiskList;
                for (String tag : rgPoorRiskListVal) {
                    // A "none" match checks that box, but any later risk match unchecks it again;
                    // with the "none" tag first and an "oob" tag next, only "oob" stays checked.
                    if (Integer.valueOf(poorRiskNoneBox.getTag().toString()) == Integer.valueOf(tag)) {  // 没有
                        poorRiskNoneBox.setChecked(true);
                    }
                    // Each risk match checks its own box and unchecks "none", keeping risks and
                    // "none" exclusive as in onClick.
                    if (Integer.valueOf(poorRiskOobBox.getTag().toString()) == Integer.valueOf(tag)) {
                        poorRiskOobBox.setChecked(true);
                        poorRiskNoneBox.setChecked(false);
                    }
                    if (Integer.valueOf(poorRiskBinBox.getTag().toString()) == Integer.valueOf(tag)) {
                        poorRiskBinBox.setChecked(true);
                        poorRiskNoneBox.setChecked(false);
                    }
                    if (Integer.valueOf(poorRiskXueBox.getTag().toString()) == Integer.valueOf(tag)) {
                        poorRiskXueBox.setChecked(true);
                        poorRiskNoneBox.setChecked(false);
                    }
                    if (Integer.valueOf(poorRiskCanBox.getTag().toString()) == Integer.valueOf(tag)) {
                        poorRiskCanBox.setChecked(true);
                        poorRiskNoneBox.setChecked(false);
                    }
                    if (Integer.valueOf(poorRiskZaiBox.getTag().toString()) == Integer.valueOf(tag)) {
                        poorRiskZaiBox.setChecked(true);
                        poorRiskNoneBox.setChecked(false);
                    }
                    if (Integer.valueOf(poorRiskJyBox.getTag().toString()) == Integer.valueOf(tag)) {
                        poorRiskJyBox.setChecked(true);
                        poorRiskNoneBox.setChecked(false);
                    }
                    if (Integer.valueOf(poorRiskCyBox.getTag().toString()) == Integer.valueOf(tag)) {
                        poorRiskCyBox.setChecked(true);
                        poorRiskNoneBox.setChecked(false);
                    }
                    if (Integer.valueOf(poorRiskYqBox.getTag().toString()) == Integer.valueOf(tag)) {
                        poorRiskYqBox.setChecked(true);
                        poorRiskNoneBox.setChecked(false);
                    }
                    if (Integer.valueOf(poorRiskOtherBox.getTag().toString()) == Integer.valueOf(tag)) {
                        poorRiskOtherBox.setChecked(true);
                        poorRiskNoneBox.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Selected index i maps to yearOptions[i], so index 0 picks the current year; the dialog is
     * closed at once after a pick.
     */
    private void onYearPicked(DialogInterface dialogInterface, int i) {
        yearText.setText(yearOptions[i]);
        dialogInterface.dismiss();
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every click, using the window token of the root layout, before
        // the tapped view is handled.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(findViewById(R.id.ll_activity_filter).getWindowToken(), 0); // 隐藏键盘
        }

        switch (view.getId()) {
            case R.id.llYear:
                // Starts on index 0, the current year, when the year text is empty or matches none
                // of the options.
                int current = 0;
                for (int i = 0; i < yearOptions.length; ++i) {
                    if (yearOptions[i].equals(yearText.getText())) {
                        current = i;
                        break;
                    }
                }
                // The single-choice list marks the current index, and a pick goes to onYearPicked;
                // the dialog can also be dismissed without picking.
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle("请选择")
                        .setSingleChoiceItems(yearOptions, current, this::onYearPicked)
                        .setCancelable(true);

                AlertDialog mDialog = builder.create();
                mDialog.show();
            break;

            case R.id.btnSubmit:
                submitFilter();
                break;
            case R.id.btnCancel:
                resetFilters();
                break;
            case R.id.llArea:
                areaPicker.show();
                break;

            // Checking "All" checks the four members; unchecking "All" leaves the members as they
            // are.
            case R.id.cbNhAttrAll:
                if (nhAttrAllBox.isChecked()) {
                    nhAttrCommonBox.setChecked(true);
                    nhAttrDibaoBox.setChecked(true);
                    nhAttrTkgyBox.setChecked(true);
                    nhAttrDbtkgyBox.setChecked(true);
                }
                break;
            // Unchecking any member unchecks "All"; checking the last unchecked member does not
            // check "All" again.
            case R.id.cbNhAttrCommon:
            case R.id.cbNhAttrDibao:
            case R.id.cbNhAttrTkgy:
            case R.id.cbNhAttrDbtkgy:
                // The clicked view is this same box; CheckBox has already toggled itself before
                // onClick runs, so isChecked gives its new state.
                if (!((CheckBox) findViewById(view.getId())).isChecked()) {
                    nhAttrAllBox.setChecked(false);
                }
                break;

            case R.id.cbDyncClassAll:
                if (dyncClassAllBox.isChecked()) {
                    dyncClassTpBox.setChecked(true);
                    dyncClassRepinBox.setChecked(true);
                    dyncClassUntpBox.setChecked(true);
                    dyncClassNewBox.setChecked(true);
                }
                break;
            case R.id.cbDyncClassTp:
            case R.id.cbDyncClassRepin:
            case R.id.cbDyncClassUntp:
            case R.id.cbDyncClassNew:
                if (!((CheckBox) findViewById(view.getId())).isChecked()) {
                    dyncClassAllBox.setChecked(false);
                }
                break;

            case R.id.cbHealthAll:
                if (healthAllBox.isChecked()) {
                    healthOkBox.setChecked(true);
                    healthCanjiBox.setChecked(true);
                    healthCqmxbBox.setChecked(true);
                    healthDabinBox.setChecked(true);
                }
                break;
            case R.id.cbHealthOk:
            case R.id.cbHealthCanji:
            case R.id.cbHealthCqmxb:
            case R.id.cbHealthDabin:
                if (!((CheckBox) findViewById(view.getId())).isChecked()) {
                    healthAllBox.setChecked(false);
                }
                break;

            // Tapping "none" clears every risk box; if the tap unchecked "none" itself, the check
            // after the switch sets it back because nothing else is checked.
            case R.id.cbPoorRiskNone:
                poorRiskOobBox.setChecked(false);
                poorRiskBinBox.setChecked(false);
                poorRiskXueBox.setChecked(false);
                poorRiskCanBox.setChecked(false);
                poorRiskZaiBox.setChecked(false);
                poorRiskJyBox.setChecked(false);
                poorRiskCyBox.setChecked(false);
                poorRiskYqBox.setChecked(false);
                poorRiskOtherBox.setChecked(false);
                break;
            // Tapping any risk box, checked or unchecked, clears "none"; unchecking the last risk
            // leaves all ten clear, so the check below rechecks "none".
            case R.id.cbPoorRiskOob:
            case R.id.cbPoorRiskBin:
            case R.id.cbPoorRiskXue:
            case R.id.cbPoorRiskCan:
            case R.id.cbPoorRiskZai:
            case R.id.cbPoorRiskJy:
            case R.id.cbPoorRiskCy:
            case R.id.cbPoorRiskYq:
            case R.id.cbPoorRiskOther:
                poorRiskNoneBox.setChecked(false);
                break;
        }

        // 未选任何贫困风险时默认选中"没有"
        if (!poorRiskNoneBox.isChecked()
                && !poorRiskBinBox.isChecked()
                && !poorRiskCanBox.isChecked()
                && !poorRiskCyBox.isChecked()
                && !poorRiskJyBox.isChecked()
                && !poorRiskOobBox.isChecked()
                && !poorRiskXueBox.isChecked()
                && !poorRiskYqBox.isChecked()
                && !poorRiskZaiBox.isChecked()
                && !poorRiskOtherBox.isChecked()) {
            // Applied after every click, including clicks outside the poor-risk section. When the
            // user unchecks the last risk, "none" is checked again, so at least one of these ten
            // boxes is always checked after a click.
            poorRiskNoneBox.setChecked(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        // Both extras are read before initViews and restoreFilters, which depend on fromPage and
        // queryMap.
        fromPage = getIntent().getStringExtra("from");
        // Null when the caller passed no earlier query, which sends restoreFilters down its
        // default-area branch.
        queryMap = (HashMap<String, Object>) getIntent().getSerializableExtra("queryMap");
        if (queryMap != null) {
            Set<Map.Entry<String, Object>> entrySet = queryMap.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                Logger.debug(TAG, "queryMap:" + entry.getKey() + " : " + entry.getValue());
            }
        }

        // Order matters: initViews creates the widgets and the area picker that restoreFilters
        // fills.
        initViews();
        restoreFilters();
    }
}
