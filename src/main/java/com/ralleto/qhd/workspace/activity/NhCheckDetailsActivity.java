/*
 * Shows one application record as a read-only form and lets the user reject it or submit it.
 * onCreate reads the record and a tab name from the launching intent and the role id from login
 * prefs. It then inflates the layout, wires the views in initViews, and posts the record id to the
 * detail endpoint. A successful response is parsed into a PersonInfo, and fillDetails copies it
 * into text fields, yes/no radio pairs, checkboxes, three ID card images and a horizontal evidence
 * strip. The delete and submit buttons open dialogs that lead to role-dependent POST calls, and a
 * success closes the page with RESULT_OK. initViews must run before loadPersonInfo, because
 * fillDetails uses the view fields and evidenceAdapter it sets.
 */
package com.ralleto.qhd.workspace.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.biz.BizRsp;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.ui.tool.SingleImagePreviewActivity;
import com.ralleto.qhd.util.AvatarBuilder;
import com.ralleto.qhd.util.BitmapStyleHelper;
import com.ralleto.qhd.util.DensityUtil;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.view.ConfirmDialog;
import com.ralleto.qhd.workspace.bean.PersonInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Implements View.OnClickListener so that one onClick method handles the three ID card images and
 * the two action buttons registered in initViews.
 */
public class NhCheckDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup safeHouseGroup;
    private RadioButton safeHouseYes;
    private RadioButton safeHouseNo;
    private RadioGroup waterSafeGroup;
    private RadioButton waterSafeYes;
    private RadioButton waterSafeNo;
    private RadioGroup businessGroup;
    private RadioButton businessYes;
    private RadioButton businessNo;
    private RadioGroup shanyangGroup;
    private RadioButton shanyangYes;
    private RadioButton shanyangNo;
    private RadioGroup civilServantGroup;
    private RadioButton civilServantYes;
    private RadioButton civilServantNo;
    private RadioGroup villageCadreGroup;
    private RadioButton villageCadreYes;
    private RadioButton villageCadreNo;
    private CheckBox vehicleNone;
    private CheckBox vehicleCar;
    private CheckBox vehicleVan;
    private CheckBox vehicleAgriMachine;
    private CheckBox vehicleTricycle;
    private CheckBox houseNone;
    private CheckBox houseMain;
    private CheckBox houseSecondary;
    private CheckBox expenseNone;
    private CheckBox expenseMedical;
    private CheckBox expenseIllness;
    private CheckBox expenseSchool;
    private CheckBox expenseDisabled;
    private CheckBox expenseDisaster;
    private CheckBox reasonNone;
    private CheckBox reasonIllness;
    private CheckBox reasonSchool;
    private CheckBox reasonDisaster;
    private CheckBox reasonDisabled;
    private CheckBox reasonPoverty;
    private CheckBox reasonHousing;
    private CheckBox reasonLaborShortage;
    private CheckBox reasonUnemployment;
    private CheckBox reasonOther;

    private ImageView idCardFrontView;
    private ImageView idCardBackView;
    private ImageView idCardHoldView;

    private TextView countyText;
    private TextView townText;
    private TextView villageText;
    private TextView householderNameText;
    private TextView householderIdText;
    private TextView applicantNameText;
    private TextView applicantIdText;
    private TextView applicantPhoneText;
    private TextView familyMemberText;
    private TextView laborCountText;
    private TextView workerCountText;
    private TextView familyIncomeText;
    private TextView selfPayText;
    private TextView applyReasonText;

    private RecyclerView evidenceList;

    private TextView deleteButton;
    private TextView submitButton;

    /**
     * The record passed in the intent extra "data". Only its id is used, to fetch the full details
     * and to name the record in reject and submit requests; when it is null, loadPersonInfo
     * returns without any request.
     */
    private PersonInfo personInfo;
    /**
     * Created in initViews before any request is made, so fillDetails can hand it data without a
     * null check.
     */
    private EvidenceAdapter evidenceAdapter;
    /**
     * Tab name from the launching intent; when it equals the yi_chu_li string resource, initViews
     * hides both action buttons.
     */
    private String tab;
    /**
     * Role id read once in onCreate, with an empty-string default; submitApply uses it to choose
     * the submit endpoint.
     */
    private String roleCode;
    /**
     * Filled by fillDetails only when the response carries the matching URL, and read by onClick
     * for the preview screen; otherwise the preview gets a null "image_uri" extra.
     */
    String idCardFrontUrl;
    String idCardBackUrl;
    String idCardHoldUrl;

    /**
     * Sets RESULT_OK before finish so the launching screen receives it; called only after a reject
     * or submit request reports success code "00000".
     */
    private void finishWithResult() {
        setResult(RESULT_OK);

        finish();
    }

    /**
     * Runs from the network callback once the detail response has parsed. The text fields take the
     * values as they stand; a null value gives an empty TextView.
     */
    private void fillDetails(PersonInfo info) {
        countyText.setText(info.getDistrict_name());
        townText.setText(info.getTown_name());
        villageText.setText(info.getVillage_name());
        householderNameText.setText(info.getHuzhu_name());
        householderIdText.setText(info.getHuzhu_id_card());
        applicantNameText.setText(info.getApply_name());
        applicantIdText.setText(info.getApply_id_card());
        applicantPhoneText.setText(info.getApply_mobile());
        applicantIdText.setText(info.getApply_id_card());
        familyMemberText.setText(info.getFamily_member_num());
        laborCountText.setText(info.getWork_ability_num());
        workerCountText.setText(info.getMigrant_worker_num());
        familyIncomeText.setText(info.getFamily_income());
        selfPayText.setText(info.getSelf_pay_fee());
        applyReasonText.setText(info.getApply_argument());

        // Each yes/no pair follows the same rule: "1" checks the first button and clears the
        // second, "0" does the reverse, and null or any other value leaves both as the layout set
        // them. For example, is_safe_house = "0" checks safeHouseNo and clears safeHouseYes.
        if (info.getIs_safe_house() != null) {
            if (info.getIs_safe_house().equals("1")) {
                safeHouseYes.setChecked(true);
                safeHouseNo.setChecked(false);
            } else if (info.getIs_safe_house().equals("0")) {
                safeHouseYes.setChecked(false);
                safeHouseNo.setChecked(true);
            }
        }
        if (info.getIs_solve_safe_drink_water() != null) {
            if (info.getIs_solve_safe_drink_water().equals("1")) {
                waterSafeYes.setChecked(true);
                waterSafeNo.setChecked(false);
            } else if (info.getIs_solve_safe_drink_water().equals("0")) {
                waterSafeYes.setChecked(false);
                waterSafeNo.setChecked(true);
            }
        }
        if (info.getChildren_is_have_support() != null) {
            if (info.getChildren_is_have_support().equals("1")) {
                shanyangYes.setChecked(true);
                shanyangNo.setChecked(false);
            } else if (info.getChildren_is_have_support().equals("0")) {
                shanyangYes.setChecked(false);
                shanyangNo.setChecked(true);
            }
        }
        if (info.getIs_have_business() != null) {
            if (info.getIs_have_business().equals("1")) {
                businessYes.setChecked(true);
                businessNo.setChecked(false);
            } else if (info.getIs_have_business().equals("0")) {
                businessYes.setChecked(false);
                businessNo.setChecked(true);
            }
        }
        if (info.getIs_have_civil_servant() != null) {
            if (info.getIs_have_civil_servant().equals("1")) {
                civilServantYes.setChecked(true);
                civilServantNo.setChecked(false);
            } else if (info.getIs_have_civil_servant().equals("0")) {
                civilServantYes.setChecked(false);
                civilServantNo.setChecked(true);
            }
        }
        if (info.getIs_have_village_secretary() != null) {
            if (info.getIs_have_village_secretary().equals("1")) {
                villageCadreYes.setChecked(true);
                villageCadreNo.setChecked(false);
            } else if (info.getIs_have_village_secretary().equals("0")) {
                villageCadreYes.setChecked(false);
                villageCadreNo.setChecked(true);
            }
        }
        // Vehicle info is a comma-separated list; split with limit -1 keeps trailing empty
        // entries, so "a,,b," yields "a", "", "b", "". Each piece is compared with the text of
        // every vehicle checkbox, so several boxes can be checked. No box is ever cleared here, so
        // matches only add checks.
        if (info.getCar_info() != null) {
            String[] carInfo = info.getCar_info().split(",", -1);
            for (String value : carInfo) {
                if (value.equals(vehicleNone.getText()))
                    vehicleNone.setChecked(true);
                if (value.equals(vehicleCar.getText()))
                    vehicleCar.setChecked(true);
                if (value.equals(vehicleVan.getText()))
                    vehicleVan.setChecked(true);
                if (value.equals(vehicleAgriMachine.getText()))
                    vehicleAgriMachine.setChecked(true);
                if (value.equals(vehicleTricycle.getText()))
                    vehicleTricycle.setChecked(true);
            }
        }

        // Housing info follows the same comma-split matching against checkbox text as the vehicle
        // list.
        if (info.getHouse_info() != null) {
            String[] houseInfo = info.getHouse_info().split(",", -1);
            for (String value : houseInfo) {
                if (value.equals(houseNone.getText()))
                    houseNone.setChecked(true);
                if (value.equals(houseMain.getText()))
                    houseMain.setChecked(true);
                if (value.equals(houseSecondary.getText()))
                    houseSecondary.setChecked(true);
            }
        }

        // Important expenditures use the same comma-split, text-matching scheme across six
        // checkboxes.
        if (info.getFamily_important_expenditure() != null) {
            String[] important = info.getFamily_important_expenditure().split(",", -1);
            for (String value : important) {
                if (value.equals(expenseNone.getText()))
                    expenseNone.setChecked(true);
                if (value.equals(expenseMedical.getText()))
                    expenseMedical.setChecked(true);
                if (value.equals(expenseIllness.getText()))
                    expenseIllness.setChecked(true);
                if (value.equals(expenseSchool.getText()))
                    expenseSchool.setChecked(true);
                if (value.equals(expenseDisabled.getText()))
                    expenseDisabled.setChecked(true);
                if (value.equals(expenseDisaster.getText()))
                    expenseDisaster.setChecked(true);
            }
        }

        // Apply reasons are matched against each checkbox's tag rather than its visible text. The
        // stored values must therefore equal the tags given to these boxes, not their labels.
        if (info.getApply_reason() != null) {
            String[] reason = info.getApply_reason().split(",", -1);
            for (String value : reason) {
                if (value.equals(reasonNone.getTag()))
                    reasonNone.setChecked(true);
                if (value.equals(reasonIllness.getTag()))
                    reasonIllness.setChecked(true);
                if (value.equals(reasonSchool.getTag()))
                    reasonSchool.setChecked(true);
                if (value.equals(reasonDisaster.getTag()))
                    reasonDisaster.setChecked(true);
                if (value.equals(reasonDisabled.getTag()))
                    reasonDisabled.setChecked(true);
                if (value.equals(reasonPoverty.getTag()))
                    reasonPoverty.setChecked(true);
                if (value.equals(reasonHousing.getTag()))
                    reasonHousing.setChecked(true);
                if (value.equals(reasonLaborShortage.getTag()))
                    reasonLaborShortage.setChecked(true);
                if (value.equals(reasonUnemployment.getTag()))
                    reasonUnemployment.setChecked(true);
                if (value.equals(reasonOther.getTag()))
                    reasonOther.setChecked(true);
            }
        }

        // Each ID card URL is kept for the preview click and loaded into its view. When a URL is
        // null, the view and field stay as they were.
        if (info.getApply_id_card_front_url() != null) {
            idCardFrontUrl = info.getApply_id_card_front_url();
            loadIdCardImage(idCardFrontView, info.getApply_id_card_front_url());
        }
        if (info.getApply_id_card_back_url() != null) {
            idCardBackUrl = info.getApply_id_card_back_url();
            loadIdCardImage(idCardBackView, info.getApply_id_card_back_url());
        }
        if (info.getApply_id_card_hold_url() != null) {
            idCardHoldUrl = info.getApply_id_card_hold_url();
            loadIdCardImage(idCardHoldView, info.getApply_id_card_hold_url());
        }
        // Evidence items with an empty or null URL are skipped; each kept URL is wrapped in a
        // JSONObject holding only the "url" key.
        List<PersonInfo.Datum> datumList = info.getArgument_datum_list();
        List<JSONObject> evidenceList = new ArrayList<>();
        if (datumList != null && datumList.size() > 0) {
            for (PersonInfo.Datum datum : datumList) {
                if (TextUtils.isEmpty(datum.getUrl()))
                    continue;
                JSONObject object = new JSONObject();
                object.put("url", datum.getUrl());
                evidenceList.add(object);
            }
        }
        // The adapter is given data only when at least one item survived, so an empty result
        // leaves the adapter with whatever it held before.
        if (evidenceList.size() > 0) {
            evidenceAdapter.setData(evidenceList);
        }
    }

    /**
     * Must run after setContentView because every findViewById here needs the inflated layout. It
     * hides the action bar in favour of the layout's own title bar, whose left icon closes the
     * page and whose centre shows a fixed title.
     */
    private void initViews() {
        getSupportActionBar().hide();

        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClicked(v));
        TextView textView = findViewById(R.id.tv_title_center);
        textView.setVisibility(View.VISIBLE);
        textView.setText("数据详情(不可编辑)");


        countyText = findViewById(R.id.tvCounty);
        townText = findViewById(R.id.tvTown);
        villageText = findViewById(R.id.tvVillage);
        householderNameText = findViewById(R.id.tvHzName);
        householderIdText = findViewById(R.id.tvHzIdcard);
        applicantNameText = findViewById(R.id.tvApplicantName);
        applicantIdText = findViewById(R.id.tvApplicantIdcard);
        applicantPhoneText = findViewById(R.id.tvApplicantTelephone);

        familyMemberText = findViewById(R.id.tvFamilyMemberCount);
        laborCountText = findViewById(R.id.tvLaborCount);
        workerCountText = findViewById(R.id.tvWorkerCount);

        familyIncomeText = findViewById(R.id.tvFamilyIncome);
        selfPayText = findViewById(R.id.tvFamilySelfPay);
        applyReasonText = findViewById(R.id.tvApplyReason);

        safeHouseGroup = findViewById(R.id.rgIsHouseSec);
        safeHouseYes = findViewById(R.id.rbIsHouseSec1);
        safeHouseNo = findViewById(R.id.rbIsHouseSec2);
        waterSafeGroup = findViewById(R.id.rgIsWaterSec);
        waterSafeYes = findViewById(R.id.rbIsWaterSec1);
        waterSafeNo = findViewById(R.id.rbIsWaterSec2);
        businessGroup = findViewById(R.id.rgIsBusiness);
        businessYes = findViewById(R.id.rbIsBusiness1);
        businessNo = findViewById(R.id.rbIsBusiness2);
        shanyangGroup = findViewById(R.id.rgIsShanyang);
        shanyangYes = findViewById(R.id.rbIsShanyang1);
        shanyangNo = findViewById(R.id.rbIsShanyang2);

        civilServantGroup = findViewById(R.id.rgHasGongzhi);
        civilServantYes = findViewById(R.id.rbHasGongzhi1);
        civilServantNo = findViewById(R.id.rbHasGongzhi2);

        villageCadreGroup = findViewById(R.id.rgHasCunzhi);
        villageCadreYes = findViewById(R.id.rbHasCunzhi1);
        villageCadreNo = findViewById(R.id.rbHasCunzhi2);

        vehicleNone = findViewById(R.id.cbVehicleNone);
        vehicleCar = findViewById(R.id.cbVehicleCar);
        vehicleVan = findViewById(R.id.cbVehicleVan);
        vehicleAgriMachine = findViewById(R.id.cbVehicleGcjx);
        vehicleTricycle = findViewById(R.id.cbVehicleNjj);

        houseNone = findViewById(R.id.cbHouseNone);
        houseMain = findViewById(R.id.cbHouseZhu);
        houseSecondary = findViewById(R.id.cbHouseMenshi);

        expenseNone = findViewById(R.id.cbZdzcNone);
        expenseMedical = findViewById(R.id.cbZdzcOob);
        expenseIllness = findViewById(R.id.cbZdzcBing);
        expenseSchool = findViewById(R.id.cbZdzcXue);
        expenseDisabled = findViewById(R.id.cbZdzcCan);
        expenseDisaster = findViewById(R.id.cbZdzcZai);

        reasonNone = findViewById(R.id.cbApplyReasonNone);
        reasonIllness = findViewById(R.id.cbApplyReasonBin);
        reasonSchool = findViewById(R.id.cbApplyReasonXue);
        reasonDisaster = findViewById(R.id.cbApplyReasonZai);
        reasonDisabled = findViewById(R.id.cbApplyReasonCan);
        reasonPoverty = findViewById(R.id.cbApplyReasonYq);
        reasonHousing = findViewById(R.id.cbApplyReasonOob);
        reasonLaborShortage = findViewById(R.id.cbApplyReasonCy);
        reasonUnemployment = findViewById(R.id.cbApplyReasonJy);
        reasonOther = findViewById(R.id.cbApplyReasonOther);

        idCardFrontView = findViewById(R.id.ivApplicantIdcardPic1);
        idCardBackView = findViewById(R.id.ivApplicantIdcardPic2);
        idCardHoldView = findViewById(R.id.ivApplicantIdcardPic3);

        evidenceList = findViewById(R.id.rvEvidence);

        deleteButton = findViewById(R.id.tvDelete);
        submitButton = findViewById(R.id.tvSubmit);

        // All five clickable views share this activity as listener; onClick tells them apart by
        // view id.
        idCardFrontView.setOnClickListener(this);
        idCardBackView.setOnClickListener(this);
        idCardHoldView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Reads tab, so onCreate has to set tab before calling initViews; on the matching tab, the
        // page offers no reject or submit action.
        if (tab != null && tab.equals(getString(R.string.yi_chu_li))) {
            deleteButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        }

        // Evidence pictures scroll sideways in one row; the adapter starts empty until fillDetails
        // supplies items.
        evidenceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        evidenceAdapter = new EvidenceAdapter(this);
        evidenceList.setAdapter(evidenceAdapter);

    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Posts apply_id, taken from the record id turned into a String by concatenation, with the biz
     * token sent both as a header and as a form field. The response counts as usable only when it
     * parses, has code "00000", has non-null data, and that data parses into a PersonInfo. Each
     * failed step logs the raw body and shows the same failure toast.
     */
    private void loadPersonInfo() {
        if (personInfo == null)
            return;

        LoginUserPrefs prefs = LoginUserPrefs.getInstance(this);
        String token = prefs.getBizToken("");
        Map<String,String> map = new HashMap();
        map.put("apply_id",personInfo.getId()+"");
        map.put("token",token);
        HttpUtils
                .post()
                .url(coreManager.getConfig().applyDetailUrl)
                .addHeader("token",token)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A transport failure only shows a toast; the form stays blank and nothing
                        // retries.
                        ToastUtil2.showToast(NhCheckDetailsActivity.this, "服务器错误...");
                    }

                    @Override
                    public void onResponse(String rspStr) {
                        Logger.debug(TAG, "HttpUtils rspStr:" + rspStr);
                        // A body that parses to null gets the same failure toast as a non-success
                        // code.
                        BizRsp rsp = JSON.parseObject(rspStr, BizRsp.class);

                        if (rsp == null) {
                            Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                            ToastUtil2.showToast(NhCheckDetailsActivity.this, "获取数据失败");
                            return;
                        }

                        if (rsp.getCode() != null && rsp.getCode().equals("00000")) {
                            Object data = rsp.getData();
                            if (data == null) {
                                Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                                ToastUtil2.showToast(NhCheckDetailsActivity.this, "获取数据失败");
                                return;
                            }

                            // The data field comes back as a generic object, so it is turned back
                            // into a JSON string and parsed again into the concrete PersonInfo
                            // type.
                            PersonInfo info = JSON.parseObject(data.toString(), PersonInfo.class);
                            if (info == null) {
                                Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                                ToastUtil2.showToast(NhCheckDetailsActivity.this, "获取数据失败");
                                return;
                            }
                            fillDetails(info);
                        }
                        else {
                            Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                            ToastUtil2.showToast(NhCheckDetailsActivity.this, "获取数据失败");
                        }
                    }
                });
    }

    /**
     * Builds a dialog with a three-line text box. Cancel only dismisses it; confirm passes
     * whatever was typed, even an empty string, to rejectApply unchecked.
     */
    private void showRejectDialog() {
        EditText inputText = new EditText(this);
        inputText.setLines(3);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请填写驳回理由").setView(inputText).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String reason = inputText.getText().toString();
                rejectApply(reason);
            }
        });
        builder.show();
    }

    /**
     * Sends token, apply_id and the typed reason under "reasons". The role id is read fresh from
     * prefs here rather than taken from roleCode.
     */
    private void rejectApply(String reason) {
        LoginUserPrefs prefs = LoginUserPrefs.getInstance(this);
        String token = prefs.getBizToken("");
        Map<String, String> map = new HashMap();
        map.put("token", token);
        map.put("apply_id", personInfo.getId() + "");
        map.put("reasons", reason);
        String roleId = LoginUserPrefs.getInstance(this).getBizRoleId("");
        // The URL starts empty and is replaced only for role ids "3" and "4", each of which has
        // its own reject endpoint in the config.
        String url = "";
        // The reject endpoint depends on the user's role
        if(roleId.equals("3")){
            url = coreManager.getConfig().rejectUrlRoleThree;
        }
        else if(roleId.equals("4")){
            url = coreManager.getConfig().rejectUrlRoleFour;
        }
        HttpUtils
                .post()
                .url(url)
                .addHeader("token",token)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil2.showToast(NhCheckDetailsActivity.this, "驳回失败");
                    }

                    @Override
                    public void onResponse(String rspStr) {
                        BizRsp rsp = JSON.parseObject(rspStr, BizRsp.class);
                        if (rsp == null) {
                            Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                            ToastUtil2.showToast(NhCheckDetailsActivity.this, "驳回失败");
                            return;
                        }

                        // Only code "00000" counts as success, giving a success toast and closing
                        // the page with RESULT_OK. Any other code, or a body that does not parse,
                        // logs the body and leaves the page open with a failure toast.
                        if (rsp.getCode() != null && rsp.getCode().equals("00000")) {
                            ToastUtil2.showToast(NhCheckDetailsActivity.this, "驳回成功");
                            finishWithResult();
                        }
                        else {
                            Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                            ToastUtil2.showToast(NhCheckDetailsActivity.this, "驳回失败");
                        }
                    }
                });

    }

    /**
     * Asks for confirmation before submitting; cancel does nothing, and only confirm triggers the
     * network call.
     */
    private void confirmSubmit() {
        ConfirmDialog dialog = new ConfirmDialog(this);

        dialog.setContent(null, "确定提交?", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                submitApply();
            }
        });
        dialog.show();
    }

    /**
     * The record id goes out under the indexed key apply_ids[0], so the endpoint receives a list
     * holding this single id.
     */
    private void submitApply() {
        LoginUserPrefs prefs = LoginUserPrefs.getInstance(this);
        String token = prefs.getBizToken("");
        Map<String, String> map = new HashMap();
        map.put("token", token);
        map.put("apply_ids[0]", personInfo.getId() + "");

        // Role "3" submits to the county-level URL and role "4" to the town-level URL. For any
        // other role, the URL stays empty.
        String url = "";
        // The submit endpoint depends on the user's role
        if (roleCode.equals("3")) {
            url = coreManager.getConfig().submitToXianUrl;
        }else if(roleCode.equals("4")){
            url = coreManager.getConfig().submitToZhenUrl;
        }

        HttpUtils
                .post()
                .url(url)
                .addHeader("token",token)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil2.showToast(NhCheckDetailsActivity.this, "提交失败");
                    }

                    @Override
                    public void onResponse(String rspStr) {
                        BizRsp rsp = JSON.parseObject(rspStr, BizRsp.class);
                        if (rsp == null) {
                            Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                            ToastUtil2.showToast(NhCheckDetailsActivity.this, "提交失败");
                            return;
                        }

                        // As with reject, code "00000" shows a success toast and closes the page
                        // with RESULT_OK; anything else keeps the page open with a failure toast.
                        if (rsp.getCode() != null && rsp.getCode().equals("00000")) {
                            ToastUtil2.showToast(NhCheckDetailsActivity.this, "提交成功");
                            finishWithResult();
                        }
                        else {
                            Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                            ToastUtil2.showToast(NhCheckDetailsActivity.this, "提交失败");
                        }
                    }
                });

    }

    /**
     * Tags the view with its URL under key_avatar before the request starts, so the failure
     * callback can tell whether the view still belongs to this URL. The request shows a
     * placeholder while loading, skips animation, and uses the application context rather than the
     * activity.
     */
    public void loadIdCardImage(final ImageView imageView, final String imgUri) {
        imageView.setTag(R.id.key_avatar, imgUri);
        Glide.with(MyApplication.getContext())
                .load(imgUri)
                .placeholder(R.drawable.avatar_normal)
                .dontAnimate()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // Only draw the fallback if the view is still bound to this url
                        Object tag = imageView.getTag(R.id.key_avatar);
                        // A reference comparison: the tag is the same String object stored above.
                        // If a later call has retagged the view with another URL, this stale
                        // failure is ignored and the newer image is not overwritten.
                        if (tag != imgUri) {
                            return;
                        }

                        // On a failure that is still current, a fallback bitmap replaces the
                        // placeholder: a 120dp square with a fixed text label centred at 40dp, on
                        // the background colour from BitmapStyleHelper.
                        List<Object> makerList = new ArrayList<>();
                        makerList.add("加载失败");

                        Bitmap bmp = AvatarBuilder.with(mContext)
                                .setGravity(Gravity.CENTER)
                                .setTextList(makerList)
                                .setTextSize(DensityUtil.dpToPx(mContext, 40.0F))
                                .setTextColor(R.color.white)
                                .setBackgroundColor(BitmapStyleHelper.getInstance(mContext).getBackgroundColor())
                                .setSize(DensityUtil.dpToPx(mContext, 120.0F), DensityUtil.dpToPx(mContext, 120.0F))
                                .build();

                        BitmapDrawable circleDrawable = new BitmapDrawable(bmp);
                        circleDrawable.setAntiAlias(true);
                        imageView.setImageDrawable(circleDrawable);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // On success, the loaded drawable is set without checking the tag, so only
                        // the failure path guards against a retagged view.
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The three ID card images each open the preview screen with their stored URL under
        // "image_uri"; delete opens the reject dialog and submit opens the confirmation dialog.
        switch (v.getId()) {
            case R.id.ivApplicantIdcardPic1: {
                Intent intent = new Intent(this, SingleImagePreviewActivity.class);
                intent.putExtra("image_uri", idCardFrontUrl);
                startActivity(intent);
                break;
            }

            case R.id.ivApplicantIdcardPic2: {
                Intent intent = new Intent(this, SingleImagePreviewActivity.class);
                intent.putExtra("image_uri", idCardBackUrl);
                startActivity(intent);
                break;
            }

            case R.id.ivApplicantIdcardPic3: {
                Intent intent = new Intent(this, SingleImagePreviewActivity.class);
                intent.putExtra("image_uri", idCardHoldUrl);
                startActivity(intent);
                break;
            }

            case R.id.tvDelete: {
                showRejectDialog();
                break;
            }

            case R.id.tvSubmit: {
                confirmSubmit();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Order matters here: the extras and role are read first because initViews reads tab, the
     * layout is set before initViews looks up views, and loadPersonInfo comes last because
     * fillDetails needs the views and adapter ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        personInfo = (PersonInfo) getIntent().getSerializableExtra("data");
        tab = getIntent().getStringExtra("tab");
        roleCode = LoginUserPrefs.getInstance(MyApplication.getInstance()).getBizRoleId("");

        setContentView(R.layout.activity_nhcheck_details);

        initViews();

        loadPersonInfo();
    }

    /**
     * An inner, non-static class so item clicks can start the preview screen from the enclosing
     * activity. It keeps its own context for Glide loads.
     */
    class EvidenceAdapter extends BaseRecyclerAdapter<JSONObject, EvidenceAdapter.EvidenceViewHolder> {
        private Context context;

        public EvidenceAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(EvidenceViewHolder holder, int position) {
            // Loads the picture only when the item has a URL. Items built by fillDetails carry
            // only a "url" key, so the "name" lookup finds no value for them.
            JSONObject object = getItem(position);
            if (object.getString("url") != null) {
                Glide.with(context).load(object.getString("url")).into(holder.imageView);
            }
            holder.nameText.setText(object.getString("name"));
            // A new listener is set on every bind, replacing the old one, so recycled views never
            // keep a click for a previous item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the item up by the holder's adapter position at click time, not the
                    // bound position, so the click still opens the right item after the list
                    // changes.
                    JSONObject object = getItem(holder.getAdapterPosition());
                    if (object.getString("url") != null) {
                        Intent intent = new Intent(NhCheckDetailsActivity.this, SingleImagePreviewActivity.class);
                        intent.putExtra("image_uri", object.getString("url"));
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public EvidenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pic, parent, false);
            return new EvidenceViewHolder(view);
        }

        /**
         * Caches the picture and label views of one item so that binding does not repeat
         * findViewById.
         */
        class EvidenceViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView nameText;

            EvidenceViewHolder(View v) {
                super(v);
                imageView = (ImageView) v.findViewById(R.id.iv_app_icon);
                nameText = (TextView) v.findViewById(R.id.tv_app_name);
            }

        }

    }
}
