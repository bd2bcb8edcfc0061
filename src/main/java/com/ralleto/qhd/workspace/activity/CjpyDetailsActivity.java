/*
 * Shows one application record read-only and lets the user reject it or submit it onward. onCreate
 * takes the record from the launching intent under "data", binds every view in initViews, and then
 * calls loadPersonInfo, which posts the record id to the detail URL. When the reply arrives,
 * fillInfo copies it into text views, yes/no radio pairs, checkbox groups, three ID-card images
 * and a horizontal evidence list. The delete and submit buttons open dialogs that post the same
 * id, and a "00000" reply code ends the screen through finishWithResult. fillInfo writes to fields
 * that initViews assigns, so initViews must run first.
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

public class CjpyDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Record passed in by the caller. Only its id is sent to the server; the fields shown on
     * screen come from the detail reply. When it is null, loadPersonInfo sends no request and the
     * screen stays unfilled.
     */
    private PersonInfo personInfo;
    /**
     * Role id read from LoginUserPrefs in onCreate, with "" as the default. submitApply compares
     * it with "3" and "4" to pick the target URL.
     */
    private String userRole;
    /**
     * Optional "tab" extra. initViews compares it with the R.string.yi_chu_li text to hide both
     * action buttons.
     */
    private String tab;

    /**
     * Shared success exit for submitReject and submitApply, so the caller receives RESULT_OK when
     * the activity closes.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Called only from the detail-request callback, after initViews has assigned every view field.
     * It only sets values: radio buttons and checkboxes are checked but never cleared, so a second
     * call would add to earlier checks rather than replace them.
     */
    private void fillInfo(PersonInfo item){

        countyText.setText(item.getDistrict_name());
        townText.setText(item.getTown_name());
        villageText.setText(item.getVillage_name());

        hzNameText.setText(item.getHuzhu_name());
        hzIdcardText.setText(item.getHuzhu_id_card());

        applicantNameText.setText(item.getApply_name());
        applicantIdcardText.setText(item.getApply_id_card());
        applicantPhoneText.setText(item.getApply_mobile());
        applicantIdcardText.setText(item.getApply_id_card());

        familyMemberCountText.setText(item.getFamily_member_num());
        laborCountText.setText(item.getWork_ability_num());
        workerCountText.setText(item.getMigrant_worker_num());
        familyIncomeText.setText(item.getFamily_income());
        familySelfPayText.setText(item.getSelf_pay_fee());
        applyReasonText.setText(item.getApply_argument());


        // Each yes/no pair works the same way: "1" checks Yes and unchecks No, "0" does the
        // reverse, and null or any other string leaves both buttons in their current state. For
        // example, "1" for is_safe_house checks houseSafeYes only.
        if(item.getIs_safe_house()!=null) {
            if (item.getIs_safe_house().equals("1")) {
                houseSafeYes.setChecked(true);
                houseSafeNo.setChecked(false);
            } else if (item.getIs_safe_house().equals("0")) {
                houseSafeYes.setChecked(false);
                houseSafeNo.setChecked(true);
            }
        }
        if(item.getIs_solve_safe_drink_water()!=null) {
            if (item.getIs_solve_safe_drink_water().equals("1")) {
                waterSafeYes.setChecked(true);
                waterSafeNo.setChecked(false);
            } else if (item.getIs_solve_safe_drink_water().equals("0")) {
                waterSafeYes.setChecked(false);
                waterSafeNo.setChecked(true);
            }
        }
        if(item.getChildren_is_have_support()!=null) {
            if (item.getChildren_is_have_support().equals("1")) {
                shanyangYes.setChecked(true);
                shanyangNo.setChecked(false);
            } else if (item.getChildren_is_have_support().equals("0")) {
                shanyangYes.setChecked(false);
                shanyangNo.setChecked(true);
            }
        }
        if(item.getIs_have_business()!=null) {
            if (item.getIs_have_business().equals("1")) {
                businessYes.setChecked(true);
                businessNo.setChecked(false);
            } else if (item.getIs_have_business().equals("0")) {
                businessYes.setChecked(false);
                businessNo.setChecked(true);
            }
        }
        if(item.getIs_have_civil_servant()!=null) {
            if (item.getIs_have_civil_servant().equals("1")) {
                gongzhiYes.setChecked(true);
                gongzhiNo.setChecked(false);
            } else if (item.getIs_have_civil_servant().equals("0")) {
                gongzhiYes.setChecked(false);
                gongzhiNo.setChecked(true);
            }
        }
        if(item.getIs_have_village_secretary()!=null) {
            if (item.getIs_have_village_secretary().equals("1")) {
                cunzhiYes.setChecked(true);
                cunzhiNo.setChecked(false);
            } else if (item.getIs_have_village_secretary().equals("0")) {
                cunzhiYes.setChecked(false);
                cunzhiNo.setChecked(true);
            }
        }
        // Multi-choice fields arrive as one comma-joined string. split with limit -1 keeps every
        // token, including trailing empty ones. Each token is compared with each box's displayed
        // text, and every box that matches is checked. For example, "A,B" checks the boxes whose
        // text equals "A" or "B", and a token that matches no box is ignored.
        if(item.getCar_info()!=null){
            String[] tokens = item.getCar_info().split(",", -1);
            for(String token:tokens){
                if(token.equals(vehicleNoneBox.getText()))vehicleNoneBox.setChecked(true);
                if(token.equals(vehicleCarBox.getText()))vehicleCarBox.setChecked(true);
                if(token.equals(vehicleVanBox.getText()))vehicleVanBox.setChecked(true);
                if(token.equals(vehicleGcjxBox.getText()))vehicleGcjxBox.setChecked(true);
                if(token.equals(vehicleNjjBox.getText()))vehicleNjjBox.setChecked(true);
            }
        }

        if(item.getHouse_info()!=null){
            String[] tokens = item.getHouse_info().split(",", -1);
            for(String token:tokens){
                if(token.equals(houseNoneBox.getText()))houseNoneBox.setChecked(true);
                if(token.equals(houseZhuBox.getText()))houseZhuBox.setChecked(true);
                if(token.equals(houseMenshiBox.getText()))houseMenshiBox.setChecked(true);
            }
        }

        if(item.getFamily_important_expenditure()!=null){
            String[] tokens = item.getFamily_important_expenditure().split(",", -1);
            for(String token:tokens){
                if(token.equals(zdzcNoneBox.getText()))zdzcNoneBox.setChecked(true);
                if(token.equals(zdzcOobBox.getText()))zdzcOobBox.setChecked(true);
                if(token.equals(zdzcBingBox.getText()))zdzcBingBox.setChecked(true);
                if(token.equals(zdzcXueBox.getText()))zdzcXueBox.setChecked(true);
                if(token.equals(zdzcCanBox.getText()))zdzcCanBox.setChecked(true);
                if(token.equals(zdzcZaiBox.getText()))zdzcZaiBox.setChecked(true);
            }
        }

        // Unlike the other groups, apply_reason tokens are matched against each box's tag instead
        // of its text. The reply must therefore carry the same values as those tags for any box to
        // be checked.
        if(item.getApply_reason()!=null){
            String[] tokens = item.getApply_reason().split(",", -1);
            for(String token:tokens){
                if(token.equals(applyReasonNoneBox.getTag()))applyReasonNoneBox.setChecked(true);
                if(token.equals(applyReasonBinBox.getTag()))applyReasonBinBox.setChecked(true);
                if(token.equals(applyReasonXueBox.getTag()))applyReasonXueBox.setChecked(true);
                if(token.equals(applyReasonZaiBox.getTag()))applyReasonZaiBox.setChecked(true);
                if(token.equals(applyReasonCanBox.getTag()))applyReasonCanBox.setChecked(true);
                if(token.equals(applyReasonYqBox.getTag()))applyReasonYqBox.setChecked(true);
                if(token.equals(applyReasonOobBox.getTag()))applyReasonOobBox.setChecked(true);
                if(token.equals(applyReasonCyBox.getTag()))applyReasonCyBox.setChecked(true);
                if(token.equals(applyReasonJyBox.getTag()))applyReasonJyBox.setChecked(true);
                if(token.equals(applyReasonOtherBox.getTag()))applyReasonOtherBox.setChecked(true);
            }
        }

        // Each ID-card URL is kept in its field so onClick can open the full-size preview. A null
        // URL leaves both the field and the image view untouched.
        if(item.getApply_id_card_front_url()!=null){
            idCardFrontUrl = item.getApply_id_card_front_url();
            loadImage(idCardFrontImage, item.getApply_id_card_front_url());
        }
        if(item.getApply_id_card_back_url()!=null){
            idCardBackUrl = item.getApply_id_card_back_url();
            loadImage(idCardBackImage, item.getApply_id_card_back_url());
        }
        if(item.getApply_id_card_hold_url()!=null){
            idCardHoldUrl = item.getApply_id_card_hold_url();
            loadImage(idCardHoldImage, item.getApply_id_card_hold_url());
        }

        // Evidence entries with a null or empty url are skipped. Each remaining url is wrapped in
        // a JSONObject holding only the "url" key, so PicAdapter finds no "name" for these items.
        List<PersonInfo.Datum> datumList = item.getArgument_datum_list();
        List<JSONObject> items = new ArrayList<>();
        if(datumList != null && datumList.size()>0){
            for(PersonInfo.Datum datum : datumList){
                if(TextUtils.isEmpty(datum.getUrl()))continue;
                JSONObject json = new JSONObject();
                json.put("url", datum.getUrl());
                items.add(json);
            }
        }
        // The adapter receives data only when at least one url survived. Otherwise it keeps what
        // it already had, which is nothing on the first fill.
        if(items.size()>0) {
            evidenceAdapter.setData(items);
        }

    }
    /**
     * Checkbox groups filled by fillInfo from comma-joined reply fields: vehicles, house, major
     * expenditure and apply reason. The apply-reason boxes are matched by tag, and the others by
     * text.
     */
    private CheckBox vehicleNoneBox;
    private CheckBox vehicleCarBox;
    private CheckBox vehicleVanBox;
    private CheckBox vehicleGcjxBox;
    private CheckBox vehicleNjjBox;
    private CheckBox houseNoneBox;
    private CheckBox houseZhuBox;
    private CheckBox houseMenshiBox;
    private CheckBox zdzcNoneBox;
    private CheckBox zdzcOobBox;
    private CheckBox zdzcBingBox;
    private CheckBox zdzcXueBox;
    private CheckBox zdzcCanBox;
    private CheckBox zdzcZaiBox;
    private CheckBox applyReasonNoneBox;
    private CheckBox applyReasonBinBox;
    private CheckBox applyReasonXueBox;
    private CheckBox applyReasonZaiBox;
    private CheckBox applyReasonCanBox;
    private CheckBox applyReasonYqBox;
    private CheckBox applyReasonOobBox;
    private CheckBox applyReasonCyBox;
    private CheckBox applyReasonJyBox;

    private CheckBox applyReasonOtherBox;

    /**
     * Plain text fields. fillInfo copies the reply strings into them unchanged.
     */
    private TextView countyText;
    private TextView townText;
    private TextView villageText;

    private TextView hzNameText;
    private TextView hzIdcardText;

    private TextView applicantNameText;
    private TextView applicantIdcardText;
    private TextView applicantPhoneText;

    private TextView familyMemberCountText;
    private TextView laborCountText;
    private TextView workerCountText;
    private TextView familyIncomeText;
    private TextView familySelfPayText;
    private TextView applyReasonText;


    /**
     * The groups are looked up in initViews but never read or written afterwards; fillInfo sets
     * only the Yes/No buttons inside them.
     */
    private RadioGroup houseSafeGroup;
    private RadioButton houseSafeYes;
    private RadioButton houseSafeNo;

    private RadioGroup waterSafeGroup;
    private RadioButton waterSafeYes;
    private RadioButton waterSafeNo;

    private RadioGroup businessGroup;
    private RadioButton businessYes;
    private RadioButton businessNo;

    private RadioGroup shanyangGroup;
    private RadioButton shanyangYes;
    private RadioButton shanyangNo;

    private RadioGroup gongzhiGroup;
    private RadioButton gongzhiYes;
    private RadioButton gongzhiNo;

    private RadioGroup cunzhiGroup;
    private RadioButton cunzhiYes;
    private RadioButton cunzhiNo;


    /**
     * ID-card front, back and hand-held images. They are clickable, and onClick opens a preview of
     * the URL stored for each.
     */
    private ImageView idCardFrontImage;
    private ImageView idCardBackImage;
    private ImageView idCardHoldImage;

    /**
     * Horizontal list of evidence pictures. Its adapter is created in initViews, before fillInfo
     * can call setData.
     */
    private RecyclerView evidenceRecycler;
    private PicAdapter evidenceAdapter;

    /**
     * Reject and submit actions. Both are hidden when the screen is opened from the yi_chu_li tab.
     */
    private TextView deleteButton;
    private TextView submitButton;

    /**
     * Set only by fillInfo, so they stay null until a detail reply containing those URLs arrives.
     * onClick passes them to the preview as they are, even when still null.
     */
    String idCardFrontUrl;
    String idCardBackUrl;
    String idCardHoldUrl;

    /**
     * Hides the action bar, shows the custom title bar with its back icon and a fixed title, and
     * assigns every view field by id. It also attaches click listeners and sets up the evidence
     * list. onCreate calls it after setContentView, since findViewById needs the inflated layout.
     */
    private void initViews() {
        getSupportActionBar().hide();

        findViewById(R.id.iv_title_left).setOnClickListener(v ->
                onBackClick(v));

        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setVisibility(View.VISIBLE);
        title.setText("数据详情(不可编辑)");

        countyText = (TextView) findViewById(R.id.tvCounty);
        townText  = (TextView) findViewById(R.id.tvTown);
        villageText = (TextView) findViewById(R.id.tvVillage);

        hzNameText = (TextView) findViewById(R.id.tvHzName);
        hzIdcardText = (TextView) findViewById(R.id.tvHzIdcard);

        applicantNameText = (TextView) findViewById(R.id.tvApplicantName);
        applicantIdcardText = (TextView) findViewById(R.id.tvApplicantIdcard);
        applicantPhoneText = (TextView) findViewById(R.id.tvApplicantTelephone);

        familyMemberCountText = (TextView) findViewById(R.id.tvFamilyMemberCount);
        laborCountText = (TextView) findViewById(R.id.tvLaborCount);
        workerCountText = (TextView) findViewById(R.id.tvWorkerCount);
        familyIncomeText = (TextView) findViewById(R.id.tvFamilyIncome);
        familySelfPayText = (TextView) findViewById(R.id.tvFamilySelfPay);
        applyReasonText = (TextView) findViewById(R.id.tvApplyReason);

        houseSafeGroup = (RadioGroup)findViewById(R.id.rgIsHouseSec);
        houseSafeYes = (RadioButton) findViewById(R.id.rbIsHouseSec1);
        houseSafeNo = (RadioButton) findViewById(R.id.rbIsHouseSec2);

        waterSafeGroup = (RadioGroup)findViewById(R.id.rgIsWaterSec);
        waterSafeYes = (RadioButton) findViewById(R.id.rbIsWaterSec1);
        waterSafeNo = (RadioButton) findViewById(R.id.rbIsWaterSec2);

        businessGroup = (RadioGroup)findViewById(R.id.rgIsBusiness);
        businessYes = (RadioButton) findViewById(R.id.rbIsBusiness1);
        businessNo = (RadioButton) findViewById(R.id.rbIsBusiness2);

        shanyangGroup = (RadioGroup)findViewById(R.id.rgIsShanyang);
        shanyangYes = (RadioButton) findViewById(R.id.rbIsShanyang1);
        shanyangNo = (RadioButton) findViewById(R.id.rbIsShanyang2);

        gongzhiGroup = (RadioGroup)findViewById(R.id.rgHasGongzhi);
        gongzhiYes = (RadioButton) findViewById(R.id.rbHasGongzhi1);
        gongzhiNo = (RadioButton) findViewById(R.id.rbHasGongzhi2);

        cunzhiGroup = (RadioGroup)findViewById(R.id.rgHasCunzhi);
        cunzhiYes = (RadioButton) findViewById(R.id.rbHasCunzhi1);
        cunzhiNo = (RadioButton) findViewById(R.id.rbHasCunzhi2);

        vehicleNoneBox = (CheckBox) findViewById(R.id.cbVehicleNone);
        vehicleCarBox = (CheckBox) findViewById(R.id.cbVehicleCar);
        vehicleVanBox = (CheckBox) findViewById(R.id.cbVehicleVan);
        vehicleGcjxBox = (CheckBox) findViewById(R.id.cbVehicleGcjx);
        vehicleNjjBox = (CheckBox) findViewById(R.id.cbVehicleNjj);
        houseNoneBox = (CheckBox) findViewById(R.id.cbHouseNone);
        houseZhuBox = (CheckBox) findViewById(R.id.cbHouseZhu);
        houseMenshiBox = (CheckBox) findViewById(R.id.cbHouseMenshi);
        zdzcNoneBox = (CheckBox) findViewById(R.id.cbZdzcNone);
        zdzcOobBox = (CheckBox) findViewById(R.id.cbZdzcOob);
        zdzcBingBox = (CheckBox) findViewById(R.id.cbZdzcBing);
        zdzcXueBox = (CheckBox) findViewById(R.id.cbZdzcXue);
        zdzcCanBox = (CheckBox) findViewById(R.id.cbZdzcCan);
        zdzcZaiBox = (CheckBox) findViewById(R.id.cbZdzcZai);

        applyReasonNoneBox = (CheckBox) findViewById(R.id.cbApplyReasonNone);
        applyReasonBinBox = (CheckBox) findViewById(R.id.cbApplyReasonBin);
        applyReasonXueBox = (CheckBox) findViewById(R.id.cbApplyReasonXue);
        applyReasonZaiBox = (CheckBox) findViewById(R.id.cbApplyReasonZai);
        applyReasonCanBox = (CheckBox) findViewById(R.id.cbApplyReasonCan);
        applyReasonYqBox = (CheckBox) findViewById(R.id.cbApplyReasonYq);
        applyReasonOobBox = (CheckBox) findViewById(R.id.cbApplyReasonOob);
        applyReasonCyBox = (CheckBox) findViewById(R.id.cbApplyReasonCy);
        applyReasonJyBox = (CheckBox) findViewById(R.id.cbApplyReasonJy);
        applyReasonOtherBox = (CheckBox) findViewById(R.id.cbApplyReasonOther);
        
        idCardFrontImage = (ImageView) findViewById(R.id.ivApplicantIdcardPic1);
        idCardBackImage = (ImageView) findViewById(R.id.ivApplicantIdcardPic2);
        idCardHoldImage = (ImageView) findViewById(R.id.ivApplicantIdcardPic3);

        evidenceRecycler = (RecyclerView) findViewById(R.id.rvEvidence);
        deleteButton = (TextView) findViewById(R.id.tvDelete);
        submitButton = (TextView) findViewById(R.id.tvSubmit);
        

        idCardFrontImage.setOnClickListener(this);
        idCardBackImage.setOnClickListener(this);
        idCardHoldImage.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The yi_chu_li tab hides both buttons, so on that tab the screen can only be viewed.
        if(tab!=null && tab.equals(getString(R.string.yi_chu_li))){
            deleteButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        }

        // A horizontal LinearLayoutManager lays the evidence pictures out side by side.
        evidenceRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        evidenceAdapter = new PicAdapter(this);
        evidenceRecycler.setAdapter(evidenceAdapter);
    }


    /**
     * Bound to the title bar's left icon. It closes the screen without setting a result.
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * Asynchronous: the StringCallback runs once the reply arrives and is the only path into
     * fillInfo.
     */
    private void loadPersonInfo(){
        if(personInfo == null)return;

        // An empty string stands in when no token is stored. The request is still sent, and the
        // token is passed twice: once through addHeader and once as a form parameter.
        String token = LoginUserPrefs.getInstance(this).getBizToken("");
        // apply_id is the record id turned into a string by concatenating it with "".
        Map<String, String> params = new HashMap<>();
        params.put("apply_id", ""+personInfo.getId());
        params.put("token", token);

        HttpUtils
                .post()
                .url(coreManager.getConfig().applyDetailUrl)
                .addHeader("token", token)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A transport failure only shows a toast. Nothing is retried, and the
                        // views keep their layout defaults.
                        ToastUtil2.showToast(CjpyDetailsActivity.this, "服务器错误...");
                    }

                    @Override
                    public void onResponse(String rspStr) {
                        Logger.debug(TAG, "HttpUtils rspStr:" + rspStr);

                        // A null parse result, a code other than "00000", null data and an
                        // unparseable record all end the same way: the raw reply is logged, the
                        // same failure toast appears, and no view changes.
                        BizRsp bizRsp = JSON.parseObject(rspStr, BizRsp.class);
                        if (bizRsp == null) {
                            Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                            ToastUtil2.showToast(CjpyDetailsActivity.this, "获取数据失败");
                            return;
                        }

                        if (bizRsp.getCode() != null && bizRsp.getCode().equals("00000")) {
                            Object data = bizRsp.getData();
                            if (data == null) {
                                Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                                ToastUtil2.showToast(CjpyDetailsActivity.this, "获取数据失败");
                                return;
                            }

                            // The data object is turned back into text with toString and then
                            // parsed a second time into a PersonInfo.
                            PersonInfo item = JSON.parseObject(data.toString(), PersonInfo.class);
                            if (item == null) {
                                Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                                ToastUtil2.showToast(CjpyDetailsActivity.this, "获取数据失败");
                                return;
                            }

                            fillInfo(item);

                        } else {
                            Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                            ToastUtil2.showToast(CjpyDetailsActivity.this, "获取数据失败");
                            return;
                        }
                    }
                });
    }


    /**
     * Glide is bound to the application context, so the request is not tied to this activity's
     * lifecycle. R.drawable.avatar_normal is the placeholder.
     */
    public void loadImage(ImageView imageView, final String url) {
        // The url is stored as a tag on the view so the failure callback can check whether this
        // view still belongs to this request.
        imageView.setTag(R.id.key_avatar, url);
        Glide.with(MyApplication.getContext())
                .load(url)
                .placeholder(R.drawable.avatar_normal)
                .dontAnimate()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // This is a reference comparison. The failure image is drawn only while
                        // the tag still holds this very String object. If a later loadImage call
                        // tagged the view with a different string, the stale failure returns
                        // early.
                        if (url != imageView.getTag(R.id.key_avatar)) {
                            return;
                        }

                        // On failure, the view gets a 120dp square bitmap showing the single text
                        // entry at 40dp size, in white, on the BitmapStyleHelper background
                        // colour.
                        List<Object> titleList = new ArrayList<>();
                        titleList.add("加载失败");

                        Bitmap bitmap = AvatarBuilder.with(mContext)
                                .setGravity(Gravity.CENTER)
                                .setTextList(titleList)
                                .setTextSize(DensityUtil.dpToPx(mContext, 40.0F))
                                .setTextColor(R.color.white)
                                .setBackgroundColor(BitmapStyleHelper.getInstance(mContext).getBackgroundColor())
                                .setSize(DensityUtil.dpToPx(mContext, 120.0F), DensityUtil.dpToPx(mContext, 120.0F))
                                .build();

                        // The drawable is built from the bitmap alone and anti-aliased before it
                        // replaces the view's image.
                        BitmapDrawable failureDrawable = new BitmapDrawable(bitmap);
                        failureDrawable.setAntiAlias(true);
                        imageView.setImageDrawable(failureDrawable);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // SimpleTarget does not write into any view by itself, so the loaded
                        // drawable is set here.
                        imageView.setImageDrawable(resource);
                    }
                });
    }




    /**
     * The three ID-card images open SingleImagePreviewActivity with their stored URL under
     * "image_uri". Delete leads to the reject dialog and submit to the confirmation dialog; other
     * ids do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivApplicantIdcardPic1:
                Intent intent1 = new Intent(this, SingleImagePreviewActivity.class);
                intent1.putExtra("image_uri", idCardFrontUrl);
                startActivity(intent1);
                break;
            case R.id.ivApplicantIdcardPic2:
                Intent intent2 = new Intent(this, SingleImagePreviewActivity.class);
                intent2.putExtra("image_uri", idCardBackUrl);
                startActivity(intent2);
                break;
            case R.id.ivApplicantIdcardPic3:
                Intent intent3 = new Intent(this, SingleImagePreviewActivity.class);
                intent3.putExtra("image_uri", idCardHoldUrl);
                startActivity(intent3);
                break;
            case R.id.tvDelete:
                showRejectDialog();
                break;
            case R.id.tvSubmit:
                showSubmitConfirm();
                break;
            default:
                break;
        }
    }


    /**
     * Order matters here: the intent extras and role come first, because initViews reads tab; the
     * layout must be set before initViews looks up views; and loadPersonInfo runs last, because
     * its reply writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The "data" extra must be a serializable PersonInfo. If it is absent, personInfo is null
        // and loadPersonInfo returns at once.
        personInfo = (PersonInfo) intent.getSerializableExtra("data");
        tab = intent.getStringExtra("tab");
        userRole = LoginUserPrefs.getInstance(MyApplication.getInstance()).getBizRoleId("");

        setContentView(R.layout.activity_nhcheck_details);
        initViews();

        loadPersonInfo();
    }


    /**
     * Asks for a reason in a three-line text box. Cancel only dismisses the dialog. OK passes
     * whatever text was typed to submitReject, without checking it.
     */
    private void showRejectDialog() {
        final EditText editText = new EditText(this);
        editText.setLines(3);

        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("请填写驳回理由")
                .setView(editText)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        inputDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitReject(editText.getText().toString());
                    }
                }).show();
    }

    /**
     * Posts the token, the record id and the reason to the reject URL. The token is sent both as a
     * header and as a form field, the same way loadPersonInfo sends it.
     */
    private void submitReject(String refuseReason) {
        String token = LoginUserPrefs.getInstance(this).getBizToken("");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("apply_id", "" + personInfo.getId());
        params.put("reasons", refuseReason);


        HttpUtils
                .post()
                .url(coreManager.getConfig().applyRejectUrl)
                .addHeader("token", token)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil2.showToast(CjpyDetailsActivity.this, "驳回失败");
                    }

                    @Override
                    public void onResponse(String rspStr) {
                        BizRsp bizRsp = JSON.parseObject(rspStr, BizRsp.class);
                        if (bizRsp == null) {
                            Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                            ToastUtil2.showToast(CjpyDetailsActivity.this, "驳回失败");
                            return;
                        }

                        // Only code "00000" counts as success, which closes the screen with
                        // RESULT_OK. A transport error, an unparseable reply or any other code
                        // shows a failure toast and keeps the screen open.
                        if (bizRsp.getCode() != null && bizRsp.getCode().equals("00000")) {
                            ToastUtil2.showToast(CjpyDetailsActivity.this, "驳回成功");
                            finishWithResult();
                        } else {
                            Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                            ToastUtil2.showToast(CjpyDetailsActivity.this, "驳回失败");
                            return;
                        }
                    }
                });
    }

    /**
     * Nothing is sent until the user confirms. Cancelling does nothing.
     */
    private void showSubmitConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContent(null,
                "确定提交?",
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        submitApply();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

        dialog.show();
    }

    /**
     * The record id goes under the array-style form key "apply_ids[0]", so exactly one id is
     * posted.
     */
    private void submitApply() {
        String token = LoginUserPrefs.getInstance(this).getBizToken("");

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("apply_ids[0]", "" + personInfo.getId());

        String url = "";
        // The target depends on the stored role: "3" selects submitToXianUrl and "4" selects
        // submitToZhenUrl.
        if(userRole.equals("3")){
            url = coreManager.getConfig().submitToXianUrl;
        }else if(userRole.equals("4")){
            url = coreManager.getConfig().submitToZhenUrl;
        }
        HttpUtils
                .post()
                .url(url)
                .addHeader("token", token)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil2.showToast(CjpyDetailsActivity.this, "提交失败");
                    }

                    @Override
                    public void onResponse(String rspStr) {
                        BizRsp bizRsp = JSON.parseObject(rspStr, BizRsp.class);
                        if (bizRsp == null) {
                            Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                            ToastUtil2.showToast(CjpyDetailsActivity.this, "提交失败");
                            return;
                        }

                        // Success handling mirrors submitReject: code "00000" shows a toast and
                        // finishes with RESULT_OK, and every other outcome shows a failure toast
                        // and stays.
                        if (bizRsp.getCode() != null && bizRsp.getCode().equals("00000")) {
                            ToastUtil2.showToast(CjpyDetailsActivity.this, "提交成功");
                            finishWithResult();
                        } else {
                            Logger.debug(TAG, "HttpUtils.post fail:" + rspStr);
                            ToastUtil2.showToast(CjpyDetailsActivity.this, "提交失败");
                            return;
                        }
                    }
                });
    }


    /**
     * Adapter for the evidence list. Its items are JSONObjects with a "url" key and, optionally, a
     * "name" key. Tapping an item opens its picture in SingleImagePreviewActivity.
     */
    class PicAdapter extends BaseRecyclerAdapter<JSONObject, PicAdapter.PicViewHolder> {
        private Context context;

        /**
         * The context passed here is the activity, and onBindViewHolder hands it to Glide.
         */
        public PicAdapter(Context context) {
            this.context = context;
        }

        //创建新View，被LayoutManager所调用
        @Override
        public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from R.layout.item_pic into the parent without being attached;
            // RecyclerView attaches it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic, parent, false);
            return new PicViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final PicViewHolder holder, int position) {
            JSONObject item = getItem(position);
            // Items without a url are not sent to Glide, so such a row's icon keeps whatever it
            // showed before.
            if(item.getString("url")!=null){
                Glide.with(context).load(item.getString("url")).into(holder.icon);
            }

            // The items built in fillInfo carry no "name", so getString returns null and the label
            // is shown empty.
            holder.nameText.setText(item.getString("name"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up through holder.getAdapterPosition() when the click happens, not through
                    // the position this holder was bound with.
                    int position = holder.getAdapterPosition();
                    JSONObject item = getItem(position);

                    // A click with no url does nothing.
                    if(item.getString("url")!=null) {
                        Intent intent = new Intent(CjpyDetailsActivity.this, SingleImagePreviewActivity.class);
                        intent.putExtra("image_uri", item.getString("url"));
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Holds the picture and label views of one item_pic row, looked up once when the holder is
         * created.
         */
        class PicViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView nameText;

            PicViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
                nameText = (TextView) itemView.findViewById(R.id.tv_app_name);
            }
        }
    }

}
