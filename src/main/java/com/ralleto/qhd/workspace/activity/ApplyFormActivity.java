/*
 * Collects an assistance application on one screen, keeps it as a JSON draft file per business
 * user, and submits it in two stages. saveDraft reads the text fields, checkbox groups and radio
 * groups into a RalleToApplyBean and writes it to draftPath. restoreDraft reads that file back
 * into the same views when the screen is created. Photos and evidence come back through
 * onActivityResult, are compressed, and fill frontPath, backPath, holdPath and evidenceFiles. On
 * submit the form is saved, validated and confirmed. UploadImagesTask then uploads each image to
 * get a server ID, and submitApplication posts the form with those IDs.
 */
package com.ralleto.qhd.workspace.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.RalleToApplyBean;
import com.ralleto.qhd.biz.BizRsp;
import com.ralleto.qhd.adapter.SeekHelpFileAdapter;
import com.ralleto.qhd.device.ImageCompressor;
import com.ralleto.qhd.device.PathUtils;
import com.ralleto.qhd.helper.LoadingDialog;
import com.ralleto.qhd.helper.NetworkUtils;
import com.ralleto.qhd.i18n.LocaleStrings;
import com.ralleto.qhd.listener.ItemClickListener;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.AppConstants;
import com.ralleto.qhd.util.CameraIntentHelper;
import com.ralleto.qhd.util.FileBytesUtils;
import com.ralleto.qhd.util.InputValidator;
import com.ralleto.qhd.util.JsonFileUtils;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.util.UriUtils;
import com.ralleto.qhd.view.ClearEditText;
import com.ralleto.qhd.view.ConfirmDialog;
import com.ralleto.qhd.widget.AreaSelector;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;
import com.ralleto.qhd.workspace.bean.FileInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The activity is its own click listener for the form controls and its own item listener. onCreate
 * must run initViews before restoreDraft, because restoreDraft writes into the views that
 * initViews looks up and also sets draftPath, which saveDraft needs.
 */
public class ApplyFormActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {
    /**
     * Request codes come in pick and capture pairs, one pair per image target: 1 and 2 for
     * evidence, 5 and 6 for the ID front, 8 and 9 for the back, and 11 and 12 for the hand-held
     * photo; 4 is a document pick. showPhotoSourceDialog receives a pair and onActivityResult
     * dispatches on the code that comes back, so a new target needs both a new pair and a new
     * branch there.
     */
    private static final int REQUEST_PICK_FILE = 1;
    private static final int REQUEST_CAPTURE_FILE = 2;
    private static final int REQUEST_CODE_3 = 3;
    private static final int REQUEST_PICK_DOCUMENT = 4;
    private static final int REQUEST_PICK_ID_FRONT = 5;
    private static final int REQUEST_CAPTURE_ID_FRONT = 6;
    private static final int REQUEST_CODE_7 = 7;
    private static final int REQUEST_PICK_ID_BACK = 8;
    private static final int REQUEST_CAPTURE_ID_BACK = 9;
    private static final int REQUEST_CODE_10 = 10;
    private static final int REQUEST_PICK_ID_HOLD = 11;
    private static final int REQUEST_CAPTURE_ID_HOLD = 12;
    private static final int REQUEST_CODE_13 = 13;
    private LinearLayout areaLayout, nationLayout;
    private TextView areaText, nationText, submitButton, saveButton;
    private LinearLayout selectFileLayout;
    private RecyclerView evidenceList;
    private SeekHelpFileAdapter evidenceAdapter;
    /**
     * Evidence files shown in evidenceList. setNewData hands the adapter this same list, so a
     * position from the adapter indexes this list directly; uploadImages reads the paths from it
     * at submit time.
     */
    private List<FileInfoBean> evidenceFiles = new ArrayList<>();

    private ClearEditText hzNameInput, hzIdcardInput, familyMemberCountInput, labourMemberCountInput, workedMemberCountInput, familyIncomeInput, selfPayInput;
    private ClearEditText applySeasonInput;
    private ClearEditText applicantNameInput, applicantIdcardInput, applicantMobileInput;
    private RadioGroup nhAttrGroup, houseSecGroup, waterSecGroup, gongzhiGroup, cunzhiGroup, businessGroup, shanyangGroup;

    private CheckBox vehicleNoneBox, vehicleCarBox, vehicleVanBox, vehicleGcjxBox, vehicleNjjBox;
    private CheckBox houseNoneBox, houseZhuBox, houseMenshiBox;
    private CheckBox zdzcNoneBox, zdzcOobBox, zdzcBingBox, zdzcXueBox, zdzcCanBox, zdzcZaiBox;
    private CheckBox applyReasonNoneBox, applyReasonOobBox, applyReasonBinBox, applyReasonXueBox, applyReasonCanBox, applyReasonZaiBox, applyReasonJyBox, applyReasonCyBox, applyReasonYqBox, applyReasonOtherBox;

    private ImageView idcardFrontImage, idcardBackImage, idcardHoldImage;
    private AreaSelector areaPicker;
    /**
     * Target URI for the camera, set just before the camera intent is launched. The capture
     * branches of onActivityResult read the image from here rather than from the result intent.
     */
    private Uri photoUri;
    private int photoRequestType;
    /**
     * Nation names for the nation picker. They are set at the top of restoreDraft, ahead of its
     * early returns, so the picker has a list even when no draft exists.
     */
    private String[] nations;

    /*导入已保存的草稿*/
    private String draftPath;

    /**
     * Opens the same camera-or-album choice as the select-file row, using the evidence request
     * codes, so whatever the user picks is added to evidenceFiles.
     */
    @Override
    public void onItemClick(int fieldId, Object extra) {
        this.photoRequestType = fieldId;
        showPhotoSourceDialog(REQUEST_PICK_FILE, REQUEST_CAPTURE_FILE);
    }

    /**
     * 证件照片路径
     */
    private String frontPath = null, backPath = null, holdPath = null,
            frontId = "", backId = "", holdId = "";
    /**
     * 证据资料ID(多个)
     */
    private List<String> argumentDatumIds = new ArrayList<>();

    /**
     * Routes a finished pick or capture to its handler by request code. Album picks carry the
     * image in the result intent, while camera captures were written to photoUri. Either way
     * UriUtils.getRealPath resolves the path and ImageCompressor compresses it before the matching
     * handler stores it. A result that is not OK returns early and leaves the form as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Exceptions raised here while resolving a path or starting compression are caught below
        // and reported with one toast.
        try {
            // 返回码判断
            if (resultCode != RESULT_OK) {
                // Cancelling the camera or album gives a code other than RESULT_OK. It is only
                // logged, so earlier photos and evidence stay in place.
                Logger.debug(TAG, "ApplyFormActivity onActivityResult resultCode:"
                        + resultCode);
                return;
            }
            if (requestCode == REQUEST_PICK_FILE) {
                // Both the intent and its data URI are checked, because an album result carries
                // the chosen image only as that URI.
                if (data != null
                        && data.getData() != null) {
                    ImageCompressor.compressPath(this,
                            UriUtils.getRealPath(this, data.getData()),
                            (success, imagePath, e) -> {
                                // 从相册选择后的操作
                                addAlbumEvidence(success, imagePath, e);
                            });
                }
            } else if (requestCode == REQUEST_CAPTURE_FILE) {
                // The result intent is not read for a capture; the picture is at the URI that
                // showPhotoSourceDialog handed to the camera.
                if (photoUri != null) {
                    ImageCompressor.compressPath(this,
                            UriUtils.getRealPath(this, photoUri),
                            (success, imagePath, e) -> {
                                // 从相机拍摄后的操作
                                addCameraEvidence(success, imagePath, e);
                            });
                }
            } else if (requestCode == REQUEST_PICK_DOCUMENT) {
                //从文件中选择文件
                String path = data.getData().getPath();
                // A picked document is added with its raw URI path as is, with no compression and
                // no thumbnail. Its name comes from PathUtils applied to that path.
                FileInfoBean fileInfoBean = new FileInfoBean();
                fileInfoBean.setName(PathUtils.getFileName(path));
                fileInfoBean.setPath(path);
                evidenceFiles.add(fileInfoBean);
                evidenceAdapter.setNewData(evidenceFiles);
            } else if (requestCode == REQUEST_PICK_ID_FRONT) {
                if (data != null
                        && data.getData() != null) {
                    ImageCompressor.compressPath(this,
                            UriUtils.getRealPath(this, data.getData()),
                            (success, imagePath, e) -> {
                                // 从相册选择后的操作
                                setFrontPhotoFromAlbum(success, imagePath, e);
                            });
                }
            } else if (requestCode == REQUEST_CAPTURE_ID_FRONT) {
                if (photoUri != null) {
                    ImageCompressor.compressPath(this,
                            UriUtils.getRealPath(this, photoUri),
                            (success, imagePath, e) -> {
                                // 从相机拍摄后的操作
                                setFrontPhotoFromCamera(success, imagePath, e);
                            });
                }
            } else if (requestCode == REQUEST_PICK_ID_BACK) {
                if (data != null
                        && data.getData() != null) {
                    ImageCompressor.compressPath(this,
                            UriUtils.getRealPath(this, data.getData()),
                            (success, imagePath, e) -> {
                                // 从相册选择后的操作
                                setBackPhotoFromAlbum(success, imagePath, e);
                            });
                }
            } else if (requestCode == REQUEST_CAPTURE_ID_BACK) {
                if (photoUri != null) {
                    ImageCompressor.compressPath(this,
                            UriUtils.getRealPath(this, photoUri),
                            (success, imagePath, e) -> {
                                // 从相机拍摄后的操作
                                setBackPhotoFromCamera(success, imagePath, e);
                            });
                }
            } else if (requestCode == REQUEST_PICK_ID_HOLD) {
                if (data != null
                        && data.getData() != null) {
                    ImageCompressor.compressPath(this,
                            UriUtils.getRealPath(this, data.getData()),
                            (success, imagePath, e) -> {
                                // 从相册选择后的操作
                                setHoldPhotoFromAlbum(success, imagePath, e);
                            });
                }
            } else if (requestCode == REQUEST_CAPTURE_ID_HOLD) {
                if (photoUri != null) {
                    ImageCompressor.compressPath(this,
                            UriUtils.getRealPath(this, photoUri),
                            (success, imagePath, e) -> {
                                // 从相机拍摄后的操作
                                setHoldPhotoFromCamera(success, imagePath, e);
                            });
                }
            }
        } catch (final Exception e) {
            // One generic failure toast covers every branch above.
            ToastUtil2.showToast(this, R.string.c_photo_album_failed);
        }
    }

    /**
     * Called from the compressor callback with the compressed file's path. On success a 48 by 48
     * px centre-cropped thumbnail becomes the row icon, and the compressed path, not the original,
     * is what uploadImages later sends. On failure the list is left untouched.
     */
    private void addCameraEvidence(boolean success, String imagePath, Throwable e) {
        if (success) {
            // 从相机拍摄后的操作
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePath), 48, 48);
            FileInfoBean fileInfoBean = new FileInfoBean();
            fileInfoBean.setName(PathUtils.getFileName(imagePath));
            fileInfoBean.setLogo(bitmap);
            fileInfoBean.setPath(imagePath);
            evidenceFiles.add(fileInfoBean);
            evidenceAdapter.setNewData(evidenceFiles);
        }
    }

    /**
     * Same steps as addCameraEvidence for an album image. Both end up in the same list with the
     * same row data.
     */
    private void addAlbumEvidence(boolean success, String imagePath, Throwable e) {
        if (success) {
            // 从相册选择后的操作
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imagePath), 48, 48);
            FileInfoBean fileInfoBean = new FileInfoBean();
            fileInfoBean.setName(PathUtils.getFileName(imagePath));
            fileInfoBean.setLogo(bitmap);
            fileInfoBean.setPath(imagePath);
            evidenceFiles.add(fileInfoBean);
            evidenceAdapter.setNewData(evidenceFiles);
        }
    }

    /**
     * Stores the compressed path in frontPath, which validateAndSubmit requires and uploadImages
     * sends as id_card1. It then shows an 86 by 54 px centre-cropped preview in the front image
     * view.
     */
    private void setFrontPhotoFromCamera(boolean success, String imagePath, Throwable e) {
        if (success) {
            frontPath = imagePath;
            final Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory
                    .decodeFile(imagePath), 86, 54);
            idcardFrontImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Album variant of the front photo, with the same steps as the camera one. A later successful
     * result from either source replaces frontPath and the preview.
     */
    private void setFrontPhotoFromAlbum(boolean success, String imagePath, Throwable e) {
        if (success) {
            frontPath = imagePath;
            final Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory
                    .decodeFile(imagePath), 86, 54);
            idcardFrontImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Stores the back photo path, which is uploaded as id_card2, with the same 86 by 54 preview.
     */
    private void setBackPhotoFromAlbum(boolean success, String imagePath, Throwable e) {
        if (success) {
            backPath = imagePath;
            final Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory
                    .decodeFile(imagePath), 86, 54);
            idcardBackImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Camera variant for the back photo; the last successful result wins.
     */
    private void setBackPhotoFromCamera(boolean success, String imagePath, Throwable e) {
        if (success) {
            backPath = imagePath;
            final Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory
                    .decodeFile(imagePath), 86, 54);
            idcardBackImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Stores the hand-held photo path, which is uploaded as id_card3, with the same preview size.
     */
    private void setHoldPhotoFromAlbum(boolean success, String imagePath, Throwable e) {
        if (success) {
            holdPath = imagePath;
            final Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory
                    .decodeFile(imagePath), 86, 54);
            idcardHoldImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Camera variant for the hand-held photo; only a successful compression changes state.
     */
    private void setHoldPhotoFromCamera(boolean success, String imagePath, Throwable e) {
        if (success) {
            holdPath = imagePath;
            final Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory
                    .decodeFile(imagePath), 86, 54);
            idcardHoldImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Snapshots every form control into a RalleToApplyBean and overwrites the draft file with its
     * JSON. Text fields are stored only when non-empty, and the two amounts only when they parse
     * as floats, so blanks keep the bean's defaults. Vehicle, house and major-expense boxes are
     * stored by label text, while apply reasons are stored by the integer in each box's tag.
     * restoreDraft matches on the same keys, so changing a label or a tag stops old drafts from
     * restoring that box.
     */
    private void saveDraft() {
        RalleToApplyBean apply = new RalleToApplyBean();

        // Each area level is stored as the selected area object, and only if it is chosen. A
        // partly chosen area is kept in the draft, but restoreDraft refills the area only when all
        // three levels exist.
        if (areaPicker.getProvince() != null)
            apply.setAreaCode3(areaPicker.getProvince());

        if (areaPicker.getCity() != null)
            apply.setAreaCode4(areaPicker.getCity());

        if (areaPicker.getDistrict() != null)
            apply.setAreaCode5(areaPicker.getDistrict());

        if (!TextUtils.isEmpty(hzNameInput.getText())) {
            apply.setHzName(hzNameInput.getText().toString());
        }

        if (!TextUtils.isEmpty(hzIdcardInput.getText())) {
            apply.setHzIdcard(hzIdcardInput.getText().toString());
        }


        // Radio groups are stored by the tag of the checked button, not its text.
        // getCheckedRadioButtonId gives the id that findViewById turns back into the button, so
        // each group needs one checked button that carries a tag.
        int idx = nhAttrGroup.getCheckedRadioButtonId();
        RadioButton rb = findViewById(idx);
        apply.setNhAttr(rb.getTag().toString());

        if (!TextUtils.isEmpty(nationText.getText())) {
            apply.setHzNation(nationText.getText().toString());
        }

        if (!TextUtils.isEmpty(familyMemberCountInput.getText())) {
            apply.setFamilyMemberCount(familyMemberCountInput.getText().toString());
        }

        if (!TextUtils.isEmpty(labourMemberCountInput.getText())) {
            apply.setLabourMemberCount(labourMemberCountInput.getText().toString());
        }

        if (!TextUtils.isEmpty(workedMemberCountInput.getText())) {
            apply.setWorkedMemberCount(workedMemberCountInput.getText().toString());
        }

        if (InputValidator.isValidFloat(familyIncomeInput.getText().toString())) {
            // Only a number is kept. saveDraft runs from validateAndSubmit before the isValidFloat
            // check further down, which reports any other text.
            apply.setFamilyIevenue(Float.valueOf(familyIncomeInput.getText().toString()));
        }

        idx = houseSecGroup.getCheckedRadioButtonId();
        rb = findViewById(idx);
        apply.setIsHouseSec(rb.getTag().toString());


        idx = waterSecGroup.getCheckedRadioButtonId();
        rb = findViewById(idx);
        apply.setIsWaterSec(rb.getTag().toString());

        idx = waterSecGroup.getCheckedRadioButtonId();
        rb = findViewById(idx);
        apply.setIsWaterSec(rb.getTag().toString());


        idx = businessGroup.getCheckedRadioButtonId();
        rb = findViewById(idx);
        apply.setIsBusiness(rb.getTag().toString());


        idx = shanyangGroup.getCheckedRadioButtonId();
        rb = findViewById(idx);
        apply.setIsShanyang(rb.getTag().toString());


        idx = gongzhiGroup.getCheckedRadioButtonId();
        rb = findViewById(idx);
        apply.setHasGongzhi(rb.getTag().toString());


        idx = cunzhiGroup.getCheckedRadioButtonId();
        rb = findViewById(idx);
        apply.setHasCunzhi(rb.getTag().toString());


        // Vehicle labels are collected in layout order. onClick unchecks None whenever another
        // vehicle box is tapped, and unchecks the others when None is tapped.
        List<String> cars = new ArrayList<>();

        if (vehicleNoneBox.isChecked()) {
            cars.add(vehicleNoneBox.getText().toString());
        }

        if (vehicleCarBox.isChecked()) {
            cars.add(vehicleCarBox.getText().toString());
        }

        if (vehicleVanBox.isChecked()) {
            cars.add(vehicleVanBox.getText().toString());
        }

        if (vehicleGcjxBox.isChecked()) {
            cars.add(vehicleGcjxBox.getText().toString());
        }

        if (vehicleNjjBox.isChecked()) {
            cars.add(vehicleNjjBox.getText().toString());
        }

        apply.setVehicleList(cars);

        List<String> houses = new ArrayList<>();

        if (houseNoneBox.isChecked()) {
            houses.add(houseNoneBox.getText().toString());
        }

        if (houseZhuBox.isChecked()) {
            houses.add(houseZhuBox.getText().toString());
        }

        if (houseMenshiBox.isChecked()) {
            houses.add(houseMenshiBox.getText().toString());
        }

        apply.setHouseList(houses);

        List<String> zcSeason = new ArrayList<>();

        if (zdzcNoneBox.isChecked()) {
            zcSeason.add(zdzcNoneBox.getText().toString());
        }

        if (zdzcOobBox.isChecked()) {
            zcSeason.add(zdzcOobBox.getText().toString());
        }

        if (zdzcBingBox.isChecked()) {
            zcSeason.add(zdzcBingBox.getText().toString());
        }

        if (zdzcXueBox.isChecked()) {
            zcSeason.add(zdzcXueBox.getText().toString());
        }

        if (zdzcCanBox.isChecked()) {
            zcSeason.add(zdzcCanBox.getText().toString());
        }

        if (zdzcZaiBox.isChecked()) {
            zcSeason.add(zdzcZaiBox.getText().toString());
        }

        apply.setZcSeasonList(zcSeason);

        // Apply reasons are kept as integers parsed from each box's tag, here and in
        // submitApplication. Each of these tags must therefore be a plain integer string for
        // Integer.valueOf.
        List<Integer> applySeasons = new ArrayList<>();

        if (applyReasonNoneBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonNoneBox.getTag().toString()));
        }

        if (applyReasonOobBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonOobBox.getTag().toString()));
        }

        if (applyReasonBinBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonBinBox.getTag().toString()));
        }

        if (applyReasonXueBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonXueBox.getTag().toString()));
        }

        if (applyReasonCanBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonCanBox.getTag().toString()));
        }

        if (applyReasonZaiBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonZaiBox.getTag().toString()));
        }

        if (applyReasonJyBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonJyBox.getTag().toString()));
        }

        if (applyReasonCyBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonCyBox.getTag().toString()));
        }

        if (applyReasonYqBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonYqBox.getTag().toString()));
        }

        if (applyReasonOtherBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonOtherBox.getTag().toString()));
        }

        apply.setApplySeasonList(applySeasons);

        // Self-pay follows the same float rule as family income: text such as 12.5 is stored as
        // 12.5f, and text that does not parse is left out.
        if (InputValidator.isValidFloat(selfPayInput.getText().toString())) {
            apply.setSelfPay(Float.valueOf(selfPayInput.getText().toString()));
        }

        if (!TextUtils.isEmpty(applySeasonInput.getText())) {
            apply.setApplySeasonInput(applySeasonInput.getText().toString());
        }

        if (!TextUtils.isEmpty(applicantNameInput.getText())) {
            apply.setApplicantName(applicantNameInput.getText().toString());
        }

        if (!TextUtils.isEmpty(applicantIdcardInput.getText())) {
            apply.setApplicantIdcard(applicantIdcardInput.getText().toString());
        }

        if (!TextUtils.isEmpty(applicantMobileInput.getText())) {
            apply.setApplicantMobileNumber(applicantMobileInput.getText().toString());
        }

        // 写入文件
        File draftFile = new File(this.draftPath);
        // If the file cannot be created the error is only printed, and the write below handles its
        // own IOException the same way.
        if (!draftFile.exists()) {
            try {
                draftFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // fastjson serialises the bean through its getters, and each area level is written as a
        // nested object.
        String data = JSON.toJSONString(apply);

        try {
            // The whole JSON string is written in one call, and opening the stream replaces the
            // previous draft content.
            FileOutputStream fout = new FileOutputStream(draftFile);
            byte[] bytes = data.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers camera or album for one image target and launches the chosen source with that
     * target's request code, so onActivityResult knows where the result belongs.
     */
    private void showPhotoSourceDialog(final int pickRequestCode,
                                       final int captureRequestCode) {
        String[] arrays = new String[]{ LocaleStrings.getString("PHOTOGRAPH"), LocaleStrings.getString("ALBUM") };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Item 0 is the camera and item 1 the album, matching the order of the labels above.
        // pickRequestCode is used for the album and captureRequestCode for the camera.
        builder.setTitle("请选择").setSingleChoiceItems(arrays, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // A new URI is created for each capture and kept in photoUri, replacing any
                    // earlier one. The capture branches in onActivityResult read the file back
                    // from it.
                    photoUri = CameraIntentHelper.createImageUri(ApplyFormActivity.this, 1);
                    CameraIntentHelper.takePhoto(ApplyFormActivity.this, photoUri,
                            captureRequestCode);
                } else {
                    CameraIntentHelper.pickFromAlbum(ApplyFormActivity.this
                            , pickRequestCode);
                }
                // The dialog closes as soon as an item is tapped, so there is no separate confirm
                // step. Dismissing it without a choice launches nothing.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Generic single-choice picker. checkedItem marks the preselected row, and tapping a row
     * writes arrays[which] into text and closes the dialog; cancelling leaves text unchanged.
     * Example: with three names and a tap on the second row, text becomes arrays[1].
     */
    private void showSingleChoiceDialog(TextView text, String[] arrays, int checkedItem) {
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(this);
        singleChoiceDialog.setTitle("请选择")
                .setSingleChoiceItems(arrays, checkedItem, (dialogInterface, which) -> {
                    text.setText(arrays[which]);
                    dialogInterface.dismiss();
                }).setCancelable(true).create().show();
    }

    /**
     * Asks for a final confirmation. Only confirm starts the image uploads that lead to
     * submitApplication. Cancel does nothing and leaves the form as it was.
     */
    private void confirmSubmit() {
        ConfirmDialog dialog = new ConfirmDialog(ApplyFormActivity.this);
        dialog.setContent(null, "确定提交?", new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Uploads come first because the form post needs the server IDs of the ID photos
                // and the evidence.
                uploadImages();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Saves the draft first, so typed data is kept even when a check below fails. It then checks,
     * in fixed order, the network, the area levels, the required fields, the formats and the three
     * ID photos. The first failure shows a toast, moves focus to that input for most text fields,
     * and stops. The confirm dialog appears only when every check passes.
     */
    private void validateAndSubmit() {
        // 提交前先保存一下
        saveDraft();

        // UploadImagesTask checks the network again before it uploads.
        if (!com.caldelin.jfsdk.core.util.NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this,
                    getString(R.string.check_net),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The three picker levels are reported to the user as county, township and village, in
        // that order.
        if (areaPicker.getProvince() == null) {
            ToastUtil2.showToast(this, "请选择县");
            return;
        }

        if (areaPicker.getCity() == null) {
            ToastUtil2.showToast(this, "请选择乡镇");
            return;
        }

        if (areaPicker.getDistrict() == null) {
            ToastUtil2.showToast(this, "请选择村");
            return;
        }

        // All emptiness checks come before the format checks, so an empty field is reported as
        // missing rather than as malformed.
        if (TextUtils.isEmpty(hzNameInput.getText())) {
            hzNameInput.requestFocus();
            ToastUtil2.showToast(this, "请输入户主姓名");
            return;
        }

        if (TextUtils.isEmpty(hzIdcardInput.getText())) {
            hzIdcardInput.requestFocus();
            ToastUtil2.showToast(this, "请输入业户主身份证号");
            return;
        }

        if (TextUtils.isEmpty(nationText.getText())) {
            ToastUtil2.showToast(this, "请选择民族");
            return;
        }

        if (TextUtils.isEmpty(familyMemberCountInput.getText())) {
            ToastUtil2.showToast(this, "请输入家庭人口");
            return;
        }

        if (TextUtils.isEmpty(labourMemberCountInput.getText())) {
            ToastUtil2.showToast(this, "请输入劳动人数");
            return;
        }

        if (TextUtils.isEmpty(workedMemberCountInput.getText())) {
            ToastUtil2.showToast(this, "请输入就业人数");
            return;
        }

        if (TextUtils.isEmpty(familyIncomeInput.getText())) {
            familyIncomeInput.requestFocus();
            ToastUtil2.showToast(this, "请输入家庭收入");
            return;
        }

        if (TextUtils.isEmpty(selfPayInput.getText())) {
            selfPayInput.requestFocus();
            ToastUtil2.showToast(this, "请输入自付金额");
            return;
        }

        if (TextUtils.isEmpty(applySeasonInput.getText())) {
            applySeasonInput.requestFocus();
            ToastUtil2.showToast(this, "请输入申请理由");
            return;
        }

        if (TextUtils.isEmpty(applicantNameInput.getText())) {
            applicantNameInput.requestFocus();
            ToastUtil2.showToast(this, "请输入申请人姓名");
            return;
        }

        if (TextUtils.isEmpty(applicantIdcardInput.getText())) {
            applicantIdcardInput.requestFocus();
            ToastUtil2.showToast(this, "请输入申请人身份证");
            return;
        }

        if (TextUtils.isEmpty(applicantMobileInput.getText())) {
            applicantMobileInput.requestFocus();
            ToastUtil2.showToast(this, "请输入申请人电话");
            return;
        }

        // Format checks are delegated to InputValidator. The three counts must be integers and the
        // two amounts floats; saveDraft also requires floats before it stores the amounts.
        if (!InputValidator.isValidIdCard(hzIdcardInput.getText().toString())) {
            hzIdcardInput.requestFocus();
            ToastUtil2.showToast(this, "户主身份证格式不正确");
            return;
        }

        if (!InputValidator.isValidInteger(familyMemberCountInput.getText().toString())) {
            familyMemberCountInput.requestFocus();
            ToastUtil2.showToast(this, "家庭人口格式不正确");
            return;
        }

        if (!InputValidator.isValidInteger(labourMemberCountInput.getText().toString())) {
            labourMemberCountInput.requestFocus();
            ToastUtil2.showToast(this, "劳动人数格式不正确");
            return;
        }

        if (!InputValidator.isValidInteger(workedMemberCountInput.getText().toString())) {
            workedMemberCountInput.requestFocus();
            ToastUtil2.showToast(this, "就业人数格式不正确");
            return;
        }

        if (!InputValidator.isValidFloat(familyIncomeInput.getText().toString())) {
            familyIncomeInput.requestFocus();
            ToastUtil2.showToast(this, "家庭收入格式不正确");
            return;
        }

        if (!InputValidator.isValidFloat(selfPayInput.getText().toString())) {
            selfPayInput.requestFocus();
            ToastUtil2.showToast(this, "自付金额格式不正确");
            return;
        }

        if (!InputValidator.isValidIdCard(applicantIdcardInput.getText().toString())) {
            applicantIdcardInput.requestFocus();
            ToastUtil2.showToast(this, "申请人身份证格式不正确");
            return;
        }

        // A phone number is accepted when it passes either the landline check or the mobile check,
        // and rejected only when both fail.
        if (!InputValidator.isValidLandline(applicantMobileInput.getText().toString())
                && !InputValidator.isValidMobile(applicantMobileInput.getText().toString())) {
            applicantMobileInput.requestFocus();
            ToastUtil2.showToast(this, "申请人电话格式不正确");
            return;
        }

        // Only the stored paths are checked here. Whether each file still exists is checked later
        // in UploadImagesTask, which skips missing files.
        if (frontPath == null) {
            ToastUtil2.showToast(this, "请选择身份证正面照");
            return;
        }

        if (backPath == null) {
            ToastUtil2.showToast(this, "请选择身份证背面照");
            return;
        }

        if (holdPath == null) {
            ToastUtil2.showToast(this, "请选择手持身份证照");
            return;
        }

        confirmSubmit();
    }

    /**
     * Builds the form POST from the current views plus the upload IDs gathered by
     * UploadImagesTask. It runs on the main thread from onPostExecute and depends on
     * validateAndSubmit having passed, since it reads the area levels and checked radio buttons
     * directly. The checkbox collection repeats saveDraft's, so a new box has to be added in both
     * places.
     */
    private void submitApplication() {
        List<String> cars = new ArrayList<>();

        if (vehicleNoneBox.isChecked()) {
            cars.add(vehicleNoneBox.getText().toString());
        }

        if (vehicleCarBox.isChecked()) {
            cars.add(vehicleCarBox.getText().toString());
        }

        if (vehicleVanBox.isChecked()) {
            cars.add(vehicleVanBox.getText().toString());
        }

        if (vehicleGcjxBox.isChecked()) {
            cars.add(vehicleGcjxBox.getText().toString());
        }

        if (vehicleNjjBox.isChecked()) {
            cars.add(vehicleNjjBox.getText().toString());
        }

        List<String> houses = new ArrayList<>();

        if (houseNoneBox.isChecked()) {
            houses.add(houseNoneBox.getText().toString());
        }

        if (houseZhuBox.isChecked()) {
            houses.add(houseZhuBox.getText().toString());
        }

        if (houseMenshiBox.isChecked()) {
            houses.add(houseMenshiBox.getText().toString());
        }

        List<String> zcSeason = new ArrayList<>();

        if (zdzcNoneBox.isChecked()) {
            zcSeason.add(zdzcNoneBox.getText().toString());
        }

        if (zdzcOobBox.isChecked()) {
            zcSeason.add(zdzcOobBox.getText().toString());
        }

        if (zdzcBingBox.isChecked()) {
            zcSeason.add(zdzcBingBox.getText().toString());
        }

        if (zdzcXueBox.isChecked()) {
            zcSeason.add(zdzcXueBox.getText().toString());
        }

        if (zdzcCanBox.isChecked()) {
            zcSeason.add(zdzcCanBox.getText().toString());
        }

        if (zdzcZaiBox.isChecked()) {
            zcSeason.add(zdzcZaiBox.getText().toString());
        }

        List<Integer> applySeasons = new ArrayList<>();

        if (applyReasonNoneBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonNoneBox.getTag().toString()));
        }

        if (applyReasonOobBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonOobBox.getTag().toString()));
        }

        if (applyReasonBinBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonBinBox.getTag().toString()));
        }

        if (applyReasonXueBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonXueBox.getTag().toString()));
        }

        if (applyReasonCanBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonCanBox.getTag().toString()));
        }

        if (applyReasonZaiBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonZaiBox.getTag().toString()));
        }

        if (applyReasonJyBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonJyBox.getTag().toString()));
        }

        if (applyReasonCyBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonCyBox.getTag().toString()));
        }

        if (applyReasonYqBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonYqBox.getTag().toString()));
        }

        if (applyReasonOtherBox.isChecked()) {
            applySeasons.add(Integer.valueOf(applyReasonOtherBox.getTag().toString()));
        }

        // The access token goes both into the params and into the token header of the POST.
        String userToken = LoginUserPrefs.getInstance(this).getAccessToken("");
        Map<String, String> params = new HashMap<>();
        params.put("token", userToken);
        // The area_code of each chosen level is sent; validateAndSubmit has already checked that
        // all three are set.
        params.put("district_code", areaPicker.getProvince().getString("area_code"));
        params.put("town_code", areaPicker.getCity().getString("area_code"));
        params.put("village_code", areaPicker.getDistrict().getString("area_code"));
        params.put("huzhu_name", hzNameInput.getText().toString());
        params.put("huzhu_id_card", hzIdcardInput.getText().toString());

        // Radio answers are sent as the checked button's tag, the same value saveDraft stores.
        int idx = nhAttrGroup.getCheckedRadioButtonId();
        RadioButton rb = findViewById(idx);
        params.put("family_type", rb.getTag().toString());

        params.put("nation", nationText.getText().toString());
        params.put("family_member_num", familyMemberCountInput.getText().toString());
        params.put("work_ability_num", labourMemberCountInput.getText().toString());
        params.put("migrant_worker_num", workedMemberCountInput.getText().toString());
        params.put("family_income", familyIncomeInput.getText().toString());

        idx = houseSecGroup.getCheckedRadioButtonId();
        rb = findViewById(idx);
        params.put("is_safe_house", rb.getTag().toString());

        idx = waterSecGroup.getCheckedRadioButtonId();
        rb = findViewById(idx);
        params.put("is_solve_safe_drink_water", rb.getTag().toString());

        idx = gongzhiGroup.getCheckedRadioButtonId();
        rb = findViewById(idx);
        params.put("is_have_civil_servant", rb.getTag().toString());

        idx = cunzhiGroup.getCheckedRadioButtonId();
        rb = findViewById(idx);
        params.put("is_have_village_secretary", rb.getTag().toString());

        idx = businessGroup.getCheckedRadioButtonId();
        rb = findViewById(idx);
        params.put("is_have_business", rb.getTag().toString());

        idx = shanyangGroup.getCheckedRadioButtonId();
        rb = findViewById(idx);
        params.put("children_is_have_support", rb.getTag().toString());

        // List answers become indexed form keys. Example: with the car and van boxes checked,
        // car_info[0] and car_info[1] carry their labels. An empty list sends no key at all.
        for (int i = 0; i < cars.size(); i++) {
            params.put("car_info[" + i + "]", cars.get(i));
        }

        for (int i = 0; i < houses.size(); i++) {
            params.put("house_info[" + i + "]", houses.get(i));
        }

        for (int i = 0; i < zcSeason.size(); i++) {
            params.put("family_important_expenditure[" + i + "]", zcSeason.get(i));
        }

        params.put("self_pay_fee", selfPayInput.getText().toString());

        for (int i = 0; i < applySeasons.size(); i++) {
            params.put("apply_reason[" + i + "]", applySeasons.get(i) + "");
        }

        params.put("apply_argument", applySeasonInput.getText().toString());
        params.put("apply_name", applicantNameInput.getText().toString());
        params.put("apply_id_card", applicantIdcardInput.getText().toString());
        params.put("apply_mobile", applicantMobileInput.getText().toString());

        // argument_datum holds the evidence image IDs in the order their uploads succeeded.
        // Skipped or rejected evidence leaves no gap, so an index need not match a position in
        // evidenceFiles.
        for (int i = 0; i < argumentDatumIds.size(); i++) {
            params.put("argument_datum[" + i + "]", argumentDatumIds.get(i) + "");
        }

        // Each ID starts as an empty string and is replaced only when that photo uploads
        // successfully.
        params.put("apply_id_card_front", frontId);
        params.put("apply_id_card_back", backId);
        params.put("apply_id_card_hold", holdId);

        LoadingDialog.show(this);

        // The business user type picks the endpoint and the source value. Type "1" gives
        // BIZ_SERVER_APPLY_USER_TYPE_1 with source 1; any other value, null included, gives
        // BIZ_SERVER_APPLY_DEFAULT with source 2.
        String userType = LoginUserPrefs.getInstance(this).getBizUserType("");
        String url;

        if (userType != null && userType.equals("1")) {
            url = coreManager.getConfig().BIZ_SERVER_APPLY_USER_TYPE_1;
            params.put("source", "1");
        } else {
            url = coreManager.getConfig().BIZ_SERVER_APPLY_DEFAULT;
            params.put("source", "2");
        }

        HttpUtils.post().url(url).addHeader("token", userToken).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A transport error closes the loading dialog, logs the message and shows a
                // network toast. The form stays open for another try.
                LoadingDialog.dismiss();
                Logger.debug(TAG, "HttpUtils.post fail:" + e.getMessage());
                ToastUtil2.showNetError(mContext);
            }

            @Override
            public void onResponse(String data) {
                LoadingDialog.dismiss();

                // A body that parses to null is treated as a server error. Any non-zero result
                // from BizRsp.check stops here without the success toast.
                BizRsp json = JSON.parseObject(data,
                        BizRsp.class);
                if (json == null) {
                    ToastUtil2.showToast(mContext, R.string.tip_server_error);
                    return;
                }

                if (BizRsp.check(mContext, coreManager, json) != 0) return;

                // Only an accepted reply closes the screen; the draft file is not removed here.
                ToastUtil2.showToast(mContext, R.string.submit_success);
                closeAfterSubmit();
            }
        });
    }

    /**
     * Lists every file to upload with a type tag: id_card1, id_card2 and id_card3 for the front,
     * back and hand-held photos, then one file entry for each evidence item. The list is handed to
     * a new UploadImagesTask.
     */
    private void uploadImages() {
        // Cleared first, so a second submit does not carry the evidence IDs from the first one.
        argumentDatumIds.clear();
        List<Map<String, String>> idcardImagesPath = new ArrayList<>();
        Map<String, String> idcard1 = new HashMap<>();
        idcard1.put("path", frontPath);
        idcard1.put("type", "id_card1");
        idcardImagesPath.add(idcard1);

        Map<String, String> idcard2 = new HashMap<>();
        idcard2.put("path", backPath);
        idcard2.put("type", "id_card2");
        idcardImagesPath.add(idcard2);

        Map<String, String> idcard3 = new HashMap<>();
        idcard3.put("path", holdPath);
        idcard3.put("type", "id_card3");
        idcardImagesPath.add(idcard3);

        for (FileInfoBean f : evidenceFiles) {
            Map<String, String> p = new HashMap<>();
            p.put("path", f.getPath());
            p.put("type", "file");
            idcardImagesPath.add(p);
        }

        // A new task is created for each submit, because an AsyncTask instance can run only once.
        final UploadImagesTask task = new UploadImagesTask();
        task.setImagePaths(idcardImagesPath);
        task.execute();
    }

    /**
     * Uploads each listed file on a background thread, one synchronous request at a time. It
     * records the returned IDs in the activity's frontId, backId, holdId and argumentDatumIds.
     * doInBackground writes them, and submitApplication reads them from onPostExecute, which
     * AsyncTask runs on the main thread after doInBackground returns.
     */
    private class UploadImagesTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * Set once before execute and only read after that.
         */
        List<Map<String, String>> imagePaths;

        public void setImagePaths(List<Map<String, String>> paths) {
            this.imagePaths = paths;
        }

        /**
         * Maps a path to a MIME type by its exact file-name ending. Example: photo.PNG gives
         * image/png and scan.jpg gives image/jpg. report.pdf gives application/octet-stream, which
         * the loop treats as not uploadable.
         */
        private String getMimeType(String path) {
            if (path.endsWith(".png") || path.endsWith(".PNG")) {
                return "image/png";
            } else if (path.endsWith(".jpg") || path.endsWith(".JPEG") || path.endsWith(".JPG")) {
                return "image/jpg";
            } else if (path.endsWith(".bmp") || path.endsWith(".BMP")) {
                return "image/bmp";
            } else {
                return "application/octet-stream";
            }
        }

        /**
         * Returns 1 when offline, without uploading anything, and 4 once the loop has run. A file
         * that is missing, not an image, or rejected by the server is skipped and the rest
         * continue. A partial set of IDs therefore still reaches submitApplication.
         */
        @Override
        protected Integer doInBackground(Void... voids) {
            if (!com.caldelin.jfsdk.core.util.NetworkUtils.isNetworkConnected(ApplyFormActivity.this)) {
                return 1;
            }

            // process each pic
            for (Map<String, String> p : this.imagePaths) {
                String imagePath = p.get("path");
                File file = new File(imagePath);
                // A path whose file no longer exists is skipped without any message.
                if (!file.exists()) {
                    continue;
                }

                String mimeType = this.getMimeType(imagePath);
                // Only paths that map to an image type are sent. Anything else, including files
                // picked through REQUEST_PICK_DOCUMENT, is logged and left out of the upload.
                if (mimeType.equals("application/octet-stream")) {
                    Logger.debug(TAG, "目前只能上传图片");
                    continue;
                }

                // The three ID photos share the server type id_card, and every other entry is
                // uploaded as images. The finer id_card1 to id_card3 tag is kept only to decide
                // which field receives the returned ID.
                String type = p.get("type");
                String bizImageType = "id_card";
                if (type.equals("id_card1") || type.equals("id_card2") || type.equals("id_card3")) {
                    bizImageType = "id_card";
                } else {
                    bizImageType = "images";
                }

                // 用bizImageType提交服务器
                byte[] bytes = FileBytesUtils.readBytes(imagePath);
                // The file is sent inline as a data URI in a form field, not as a multipart part.
                // Example: a PNG becomes image=data:image/png;base64, followed by the encoded
                // bytes, with type set to id_card or images.
                String encodedImage = Base64.encodeToString(bytes, Base64.DEFAULT);
                String accessToken = LoginUserPrefs.getInstance(ApplyFormActivity.this).getAccessToken("");
                // 调用服务器的http接口
                Map<String, String> params = new HashMap<>();
                params.put("image", "data:" + mimeType + ";base64," + encodedImage);
                params.put("type", bizImageType);

                // executeSync blocks this background thread until the reply arrives, which keeps
                // the uploads one after another and in list order.
                String response = HttpUtils.post().url(coreManager.getConfig().uploadImageUrl).addHeader("token", accessToken).params(params).build().executeSync();
                JSONObject data;
                try {
                    data = JSON.parseObject(response);
                } catch (JSONException e) {
                    // A body that is not JSON (an error page, for example) counts as no reply.
                    data = null;
                }
                // A reply with no usable code, or with any code other than 00000, is logged and
                // that file is skipped without a retry.
                if (data == null || data.get("code") == null || StringUtils.isEmpty(data.get("code").toString())) {
                    Logger.debug(TAG, "HttpUtils.post fail:" + data);
                    continue;
                }

                if (!data.get("code").toString().equals("00000")) {
                    Logger.debug(TAG, "HttpUtils.post fail:" + data);
                    continue;
                }

                Logger.debug(TAG, "BIZ_SERVER_UPLOADIMAGE:" + data);

                // 保存资源ID
                JSONObject image = data.getJSONObject("data");
                // The new resource ID is read from data.id, and the type tag decides where it
                // goes. Evidence IDs are appended in upload order.
                if (image != null) {
                    String imageId = image.getString("id");
                    if (imageId != null) {
                        if (type.equals("id_card1")) {
                            frontId = imageId;
                        } else if (type.equals("id_card2")) {
                            backId = imageId;
                        } else if (type.equals("id_card3")) {
                            holdId = imageId;
                        } else {
                            argumentDatumIds.add(imageId);
                        }
                    }
                }

            }

            return 4;
        }

        /**
         * Shows the loading dialog on the main thread before the first upload. onPostExecute
         * dismisses it, and submitApplication then shows its own.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.show(ApplyFormActivity.this);
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            LoadingDialog.dismiss();

            // doInBackground returns only 1 or 4. The offline result 1 stops here, and the normal
            // result 4 goes on to submitApplication.
            if (status != 1 && status != 2 && status != 3) {
                submitApplication();
            }
        }
    }

    /**
     * Ends the screen after a successful submit.
     */
    private void closeAfterSubmit() {
        finish();
    }

    /**
     * Loads the nation list and sets draftPath for the logged-in business user. If a draft file
     * exists and parses, each stored value is copied back into its view. Values that were never
     * stored are skipped, so those views keep what the layout set.
     */
    private void restoreDraft() {
        // 取得民族列表
        nations = AppConstants.NATIONS;

        // 尝试读文件
        String localUid = LoginUserPrefs.getInstance(this).getBizUid("");
        // There is one draft per business uid in app-private storage. Example: uid 42 gives
        // filesDir/saved_apply_form_42.txt. The path is set before the existence check, so
        // saveDraft can write to it even when no draft exists yet.
        this.draftPath = this.getFilesDir() + "/saved_apply_form_" + localUid + ".txt";
        File savedDraft = new File(this.draftPath);
        if (!savedDraft.exists()) {
            return;
        }

        // A null result leaves the form as the layout built it.
        RalleToApplyBean apply = JsonFileUtils.readObject(savedDraft, RalleToApplyBean.class);
        if (apply == null) {
            return;
        }

        // 根据内容填入
        if (apply.getAreaCode3() != null && apply.getAreaCode4() != null && apply.getAreaCode5() != null) {
            // The area line is rebuilt from the three stored level names, separated by spaces. The
            // picker gets the same three objects, so submit can read their area_code again.
            String areaTextStr = apply.getAreaCode3().getString("name")
                    + " " + apply.getAreaCode4().getString("name")
                    + " " + apply.getAreaCode5().getString("name");
            areaText.setText(areaTextStr);
            areaPicker.setSelectedAreas(apply.getAreaCode3(), apply.getAreaCode4(), apply.getAreaCode5());
        }

        if (!TextUtils.isEmpty(apply.getHzName())) {
            hzNameInput.setText(apply.getHzName());
        }

        if (!TextUtils.isEmpty(apply.getHzIdcard())) {
            hzIdcardInput.setText(apply.getHzIdcard());
        }

        // Each radio group is restored by comparing the stored value with each button's tag: the
        // equal one is checked and every other is unchecked. Example: a stored "1" checks the
        // button tagged "1".
        for (int i = 0; i < nhAttrGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) nhAttrGroup.getChildAt(i);
            if (apply.getNhAttr().equals(rb.getTag())) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }

        if (!TextUtils.isEmpty(apply.getHzNation())) {
            nationText.setText(apply.getHzNation());
        }

        if (!TextUtils.isEmpty(apply.getFamilyMemberCount())) {
            familyMemberCountInput.setText(apply.getFamilyMemberCount());
        }

        if (!TextUtils.isEmpty(apply.getLabourMemberCount())) {
            labourMemberCountInput.setText(apply.getLabourMemberCount());
        }

        if (!TextUtils.isEmpty(apply.getWorkedMemberCount())) {
            workedMemberCountInput.setText(apply.getWorkedMemberCount());
        }

        // Amounts come back as floats and are shown in float form: a saved 1200 shows as 1200.0,
        // and a stored 0 leaves the field empty.
        if (apply.getFamilyIevenue() > 0) {
            familyIncomeInput.setText("" + apply.getFamilyIevenue());
        }

        for (int i = 0; i < houseSecGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) houseSecGroup.getChildAt(i);
            if (apply.getIsHouseSec().equals(rb.getTag())) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }

        for (int i = 0; i < waterSecGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) waterSecGroup.getChildAt(i);
            if (apply.getIsWaterSec().equals(rb.getTag())) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }


        for (int i = 0; i < gongzhiGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) gongzhiGroup.getChildAt(i);
            if (apply.getHasGongzhi().equals(rb.getTag())) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }

        for (int i = 0; i < cunzhiGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) cunzhiGroup.getChildAt(i);
            if (apply.getHasCunzhi().equals(rb.getTag())) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }

        for (int i = 0; i < businessGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) businessGroup.getChildAt(i);
            if (apply.getIsBusiness().equals(rb.getTag())) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }

        for (int i = 0; i < shanyangGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) shanyangGroup.getChildAt(i);
            if (apply.getIsShanyang().equals(rb.getTag())) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }

        // Checkbox lists are matched by label text. A match on any box other than None also clears
        // None, the same rule onClick applies on a tap; a None match only checks None.
        if (apply.getVehicleList() != null) {
            for (String v : apply.getVehicleList()) {
                if (vehicleNoneBox.getText().equals(v)) {
                    vehicleNoneBox.setChecked(true);
                }

                if (vehicleCarBox.getText().equals(v)) {
                    vehicleCarBox.setChecked(true);
                    vehicleNoneBox.setChecked(false);
                }

                if (vehicleVanBox.getText().equals(v)) {
                    vehicleVanBox.setChecked(true);
                    vehicleNoneBox.setChecked(false);
                }

                if (vehicleGcjxBox.getText().equals(v)) {
                    vehicleGcjxBox.setChecked(true);
                    vehicleNoneBox.setChecked(false);
                }

                if (vehicleNjjBox.getText().equals(v)) {
                    vehicleNjjBox.setChecked(true);
                    vehicleNoneBox.setChecked(false);
                }
            }
        }

        if (apply.getHouseList() != null) {
            for (String h : apply.getHouseList()) {
                if (houseNoneBox.getText().equals(h)) {
                    houseNoneBox.setChecked(true);
                }

                if (houseZhuBox.getText().equals(h)) {
                    houseZhuBox.setChecked(true);
                    houseNoneBox.setChecked(false);
                }

                if (houseMenshiBox.getText().equals(h)) {
                    houseMenshiBox.setChecked(true);
                    houseNoneBox.setChecked(false);
                }
            }
        }

        if (apply.getZcSeasonList() != null) {
            for (String z : apply.getZcSeasonList()) {
                if (zdzcNoneBox.getText().equals(z)) {
                    zdzcNoneBox.setChecked(true);
                }

                if (zdzcOobBox.getText().equals(z)) {
                    zdzcOobBox.setChecked(true);
                    zdzcNoneBox.setChecked(false);
                }

                if (zdzcBingBox.getText().equals(z)) {
                    zdzcBingBox.setChecked(true);
                    zdzcNoneBox.setChecked(false);
                }

                if (zdzcXueBox.getText().equals(z)) {
                    zdzcXueBox.setChecked(true);
                    zdzcNoneBox.setChecked(false);
                }

                if (zdzcCanBox.getText().equals(z)) {
                    zdzcCanBox.setChecked(true);
                    zdzcNoneBox.setChecked(false);
                }

                if (zdzcZaiBox.getText().equals(z)) {
                    zdzcZaiBox.setChecked(true);
                    zdzcNoneBox.setChecked(false);
                }
            }
        }

        // Apply reasons are matched by the integer in each tag rather than by label, in the same
        // way saveDraft stored them.
        if (apply.getApplySeasonList() != null) {
            for (int a : apply.getApplySeasonList()) {
                if (Integer.valueOf(applyReasonNoneBox.getTag().toString()) == a) {
                    applyReasonNoneBox.setChecked(true);
                }

                if (Integer.valueOf(applyReasonOobBox.getTag().toString()) == a) {
                    applyReasonOobBox.setChecked(true);
                    applyReasonNoneBox.setChecked(false);
                }

                if (Integer.valueOf(applyReasonBinBox.getTag().toString()) == a) {
                    applyReasonBinBox.setChecked(true);
                    applyReasonNoneBox.setChecked(false);
                }

                if (Integer.valueOf(applyReasonXueBox.getTag().toString()) == a) {
                    applyReasonXueBox.setChecked(true);
                    applyReasonNoneBox.setChecked(false);
                }

                if (Integer.valueOf(applyReasonCanBox.getTag().toString()) == a) {
                    applyReasonCanBox.setChecked(true);
                    applyReasonNoneBox.setChecked(false);
                }

                if (Integer.valueOf(applyReasonZaiBox.getTag().toString()) == a) {
                    applyReasonZaiBox.setChecked(true);
                    applyReasonNoneBox.setChecked(false);
                }

                if (Integer.valueOf(applyReasonJyBox.getTag().toString()) == a) {
                    applyReasonJyBox.setChecked(true);
                    applyReasonNoneBox.setChecked(false);
                }

                if (Integer.valueOf(applyReasonCyBox.getTag().toString()) == a) {
                    applyReasonCyBox.setChecked(true);
                    applyReasonNoneBox.setChecked(false);
                }

                if (Integer.valueOf(applyReasonYqBox.getTag().toString()) == a) {
                    applyReasonYqBox.setChecked(true);
                    applyReasonNoneBox.setChecked(false);
                }

                if (Integer.valueOf(applyReasonOtherBox.getTag().toString()) == a) {
                    applyReasonOtherBox.setChecked(true);
                    applyReasonNoneBox.setChecked(false);
                }
            }
        }

        // Self-pay uses the same rule as family income: it is shown only when above 0.
        if (apply.getSelfPay() > 0) {
            selfPayInput.setText("" + apply.getSelfPay());
        }

        if (!TextUtils.isEmpty(apply.getApplySeasonInput())) {
            applySeasonInput.setText(apply.getApplySeasonInput());
        }

        if (!TextUtils.isEmpty(apply.getApplicantName())) {
            applicantNameInput.setText(apply.getApplicantName());
        }

        if (!TextUtils.isEmpty(apply.getApplicantIdcard())) {
            applicantIdcardInput.setText(apply.getApplicantIdcard());
        }

        if (!TextUtils.isEmpty(apply.getApplicantMobileNumber())) {
            applicantMobileInput.setText(apply.getApplicantMobileNumber());
        }
    }

    /**
     * Looks up every view, makes this activity the click listener for the interactive controls,
     * and sets up the area picker and the evidence list. It must run before restoreDraft, which
     * writes into these fields.
     */
    private void initViews() {
        // The layout supplies its own title bar, whose left icon closes the screen.
        getSupportActionBar().hide();

        findViewById(R.id.iv_title_left).setOnClickListener(v -> onTitleLeftClick(v));

        TextView title = findViewById(R.id.tv_title_center);
        title.setText("请如实填写申请表");

        areaLayout = findViewById(R.id.llArea);
        areaText = findViewById(R.id.tvArea);

        nationLayout = findViewById(R.id.llNation);
        nationText = findViewById(R.id.tvNation);

        hzNameInput = findViewById(R.id.cetHzName);
        hzIdcardInput = findViewById(R.id.cetHzIdcard);
        familyMemberCountInput = findViewById(R.id.cetFamilyMemberCount);
        labourMemberCountInput = findViewById(R.id.cetLabourMemberCount);
        workedMemberCountInput = findViewById(R.id.cetWorkedMemberCount);
        familyIncomeInput = findViewById(R.id.cetFamilyIevenue);
        selfPayInput = findViewById(R.id.cetFamilySelfPay);

        applySeasonInput = findViewById(R.id.cetApplySeason);

        applicantNameInput = findViewById(R.id.cetApplicantName);
        applicantIdcardInput = findViewById(R.id.cetApplicantIdcard);
        applicantMobileInput = findViewById(R.id.cetApplicantMobileNumber);

        nhAttrGroup = findViewById(R.id.rgNhAttr);
        houseSecGroup = findViewById(R.id.rgIsHouseSec);
        waterSecGroup = findViewById(R.id.rgIsWaterSec);
        gongzhiGroup = findViewById(R.id.rgHasGongzhi);
        cunzhiGroup = findViewById(R.id.rgHasCunzhi);
        businessGroup = findViewById(R.id.rgIsBusiness);
        shanyangGroup = findViewById(R.id.rgIsShanyang);

        vehicleNoneBox = findViewById(R.id.cbVehicleNone);
        vehicleCarBox = findViewById(R.id.cbVehicleCar);
        vehicleVanBox = findViewById(R.id.cbVehicleVan);
        vehicleGcjxBox = findViewById(R.id.cbVehicleGcjx);
        vehicleNjjBox = findViewById(R.id.cbVehicleNjj);

        houseNoneBox = findViewById(R.id.cbHouseNone);
        houseZhuBox = findViewById(R.id.cbHouseZhu);
        houseMenshiBox = findViewById(R.id.cbHouseMenshi);

        zdzcNoneBox = findViewById(R.id.cbZdzcNone);
        zdzcOobBox = findViewById(R.id.cbZdzcOob);
        zdzcBingBox = findViewById(R.id.cbZdzcBing);
        zdzcXueBox = findViewById(R.id.cbZdzcXue);
        zdzcCanBox = findViewById(R.id.cbZdzcCan);
        zdzcZaiBox = findViewById(R.id.cbZdzcZai);

        applyReasonNoneBox = findViewById(R.id.cbApplyReasonNone);
        applyReasonOobBox = findViewById(R.id.cbApplyReasonOob);
        applyReasonBinBox = findViewById(R.id.cbApplyReasonBin);
        applyReasonXueBox = findViewById(R.id.cbApplyReasonXue);
        applyReasonCanBox = findViewById(R.id.cbApplyReasonCan);
        applyReasonZaiBox = findViewById(R.id.cbApplyReasonZai);
        applyReasonJyBox = findViewById(R.id.cbApplyReasonJy);
        applyReasonCyBox = findViewById(R.id.cbApplyReasonCy);
        applyReasonYqBox = findViewById(R.id.cbApplyReasonYq);
        applyReasonOtherBox = findViewById(R.id.cbApplyReasonOther);

        selectFileLayout = findViewById(R.id.llSelectFile);

        idcardFrontImage = findViewById(R.id.ivApplicantIdcardPic1);
        idcardBackImage = findViewById(R.id.ivApplicantIdcardPic2);
        idcardHoldImage = findViewById(R.id.ivApplicantIdcardPic3);
        evidenceList = findViewById(R.id.rvEvidence);
        submitButton = findViewById(R.id.btnSubmit);
        saveButton = findViewById(R.id.btnSave);

        // 设置监听器
        areaLayout.setOnClickListener(this);
        nationLayout.setOnClickListener(this);
        vehicleNoneBox.setOnClickListener(this);
        vehicleCarBox.setOnClickListener(this);
        vehicleVanBox.setOnClickListener(this);
        vehicleGcjxBox.setOnClickListener(this);
        vehicleNjjBox.setOnClickListener(this);
        houseNoneBox.setOnClickListener(this);
        houseZhuBox.setOnClickListener(this);
        houseMenshiBox.setOnClickListener(this);
        zdzcNoneBox.setOnClickListener(this);
        zdzcOobBox.setOnClickListener(this);
        zdzcBingBox.setOnClickListener(this);
        zdzcXueBox.setOnClickListener(this);
        zdzcCanBox.setOnClickListener(this);
        zdzcZaiBox.setOnClickListener(this);
        applyReasonNoneBox.setOnClickListener(this);
        applyReasonOobBox.setOnClickListener(this);
        applyReasonBinBox.setOnClickListener(this);
        applyReasonXueBox.setOnClickListener(this);
        applyReasonCanBox.setOnClickListener(this);
        applyReasonZaiBox.setOnClickListener(this);
        applyReasonJyBox.setOnClickListener(this);
        applyReasonCyBox.setOnClickListener(this);
        applyReasonYqBox.setOnClickListener(this);
        applyReasonOtherBox.setOnClickListener(this);
        selectFileLayout.setOnClickListener(this);
        idcardFrontImage.setOnClickListener(this);
        idcardBackImage.setOnClickListener(this);
        idcardHoldImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The area selector is given areaText to show the choice. validateAndSubmit and
        // submitApplication read the chosen levels back from it.
        areaPicker = new AreaSelector(this, areaText);

        evidenceAdapter = new SeekHelpFileAdapter();
        evidenceList.setAdapter(evidenceAdapter);
        // Hides the evidence list whenever the adapter's data becomes empty and shows it
        // otherwise. setNewData signals a full data change, which reaches onChanged.
        evidenceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (evidenceAdapter != null && evidenceAdapter.getData().size() == 0) {
                    evidenceList.setVisibility(View.GONE);
                } else {
                    evidenceList.setVisibility(View.VISIBLE);
                }
            }
        });

        // Child clicks in a row are passed on with the row position; only the delete icon acts on
        // them.
        evidenceAdapter.setOnItemChildClickListener((adapter, view, position) -> onEvidenceChildClick(adapter, view, position));
    }

    private void onTitleLeftClick(View v) {
        finish();
    }

    /**
     * Removes the tapped row from evidenceFiles. The adapter displays that same list, so the
     * position it gives matches this list.
     */
    private void onEvidenceChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_delete) {
            evidenceFiles.remove(position);
            evidenceAdapter.setNewData(evidenceFiles);
        }
    }

    /**
     * Handles every control wired in initViews. The keyboard is hidden first, the switch then
     * applies the action for the tapped control, and the checks after it keep each checkbox group
     * from ending with nothing checked. A CheckBox toggles its state before this listener runs, so
     * isChecked already reflects the tap.
     */
    @Override
    public void onClick(View view) {
        //取消软键盘
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the root layout is enough to close the keyboard, whichever field had
        // focus.
        if (im != null) {
            im.hideSoftInputFromWindow(findViewById(R.id.ll_activity_apply_form).getWindowToken(), 0);
        }

        int ci;
        switch (view.getId()) {
            // Tapping any real option clears None in its group. None itself is handled further
            // down, and the fallback below checks None again if nothing is left.
            case R.id.cbVehicleCar:
                vehicleNoneBox.setChecked(false);
                break;
            case R.id.cbVehicleVan:
                vehicleNoneBox.setChecked(false);
                break;
            case R.id.cbVehicleGcjx:
                vehicleNoneBox.setChecked(false);
                break;
            case R.id.cbVehicleNjj:
                vehicleNoneBox.setChecked(false);
                break;
            case R.id.cbHouseZhu:
                houseNoneBox.setChecked(false);
                break;
            case R.id.cbHouseMenshi:
                houseNoneBox.setChecked(false);
                break;
            case R.id.cbZdzcOob:
                zdzcNoneBox.setChecked(false);
                break;
            case R.id.cbZdzcBing:
                zdzcNoneBox.setChecked(false);
                break;
            case R.id.cbZdzcXue:
                zdzcNoneBox.setChecked(false);
                break;
            case R.id.cbZdzcCan:
                zdzcNoneBox.setChecked(false);
                break;
            case R.id.cbZdzcZai:
                zdzcNoneBox.setChecked(false);
                break;
            case R.id.cbApplyReasonOob:
                applyReasonNoneBox.setChecked(false);
                break;
            case R.id.cbApplyReasonBin:
                applyReasonNoneBox.setChecked(false);
                break;
            case R.id.cbApplyReasonXue:
                applyReasonNoneBox.setChecked(false);
                break;
            case R.id.cbApplyReasonCan:
                applyReasonNoneBox.setChecked(false);
                break;
            case R.id.cbApplyReasonZai:
                applyReasonNoneBox.setChecked(false);
                break;
            case R.id.cbApplyReasonJy:
                applyReasonNoneBox.setChecked(false);
                break;
            case R.id.cbApplyReasonCy:
                applyReasonNoneBox.setChecked(false);
                break;
            case R.id.cbApplyReasonYq:
                applyReasonNoneBox.setChecked(false);
                break;
            case R.id.cbApplyReasonOther:
                applyReasonNoneBox.setChecked(false);
                break;
            case R.id.llArea:
                areaPicker.show();
                break;
            case R.id.llNation: // 选中的是当前选中的项
                // The picker opens on the nation currently shown. It opens on the first entry when
                // the text matches none, as with an empty field.
                ci = 0;
                for (int i = 0; i < nations.length; i++) {
                    if (nations[i].equals(nationText.getText())) {
                        ci = i;
                        break;
                    }
                }
                showSingleChoiceDialog(nationText, nations, ci);
                break;
            // None clears the other boxes in its group. Tapping None while it is checked first
            // unchecks it, and the fallback below checks it again, so None cannot be turned off by
            // itself.
            case R.id.cbVehicleNone:
                vehicleCarBox.setChecked(false);
                vehicleVanBox.setChecked(false);
                vehicleGcjxBox.setChecked(false);
                vehicleNjjBox.setChecked(false);
                break;
            case R.id.cbHouseNone:
                houseZhuBox.setChecked(false);
                houseMenshiBox.setChecked(false);
                break;
            case R.id.cbZdzcNone:
                zdzcOobBox.setChecked(false);
                zdzcBingBox.setChecked(false);
                zdzcXueBox.setChecked(false);
                zdzcCanBox.setChecked(false);
                zdzcZaiBox.setChecked(false);
                break;
            case R.id.cbApplyReasonNone:
                applyReasonOobBox.setChecked(false);
                applyReasonBinBox.setChecked(false);
                applyReasonXueBox.setChecked(false);
                applyReasonCanBox.setChecked(false);
                applyReasonZaiBox.setChecked(false);
                applyReasonJyBox.setChecked(false);
                applyReasonCyBox.setChecked(false);
                applyReasonYqBox.setChecked(false);
                applyReasonOtherBox.setChecked(false);
                break;
            // The select-file row and onItemClick share the evidence request codes.
            case R.id.llSelectFile:
                showPhotoSourceDialog(REQUEST_PICK_FILE, REQUEST_CAPTURE_FILE);
                break;
            case R.id.ivApplicantIdcardPic1:
                // 拍摄身份证正面照片或者从相册中选择
                showPhotoSourceDialog(REQUEST_PICK_ID_FRONT, REQUEST_CAPTURE_ID_FRONT);
                break;
            case R.id.ivApplicantIdcardPic2:
                // 拍摄身份证背面照片或者从相册中选择
                showPhotoSourceDialog(REQUEST_PICK_ID_BACK, REQUEST_CAPTURE_ID_BACK);
                break;
            case R.id.ivApplicantIdcardPic3:
                // 拍摄手持身份证照片或者从相册中选择
                showPhotoSourceDialog(REQUEST_PICK_ID_HOLD, REQUEST_CAPTURE_ID_HOLD);
                break;
            case R.id.btnSubmit:
                validateAndSubmit();
                break;
            // Save writes the draft and confirms with a toast; no validation runs.
            case R.id.btnSave:
                saveDraft();
                ToastUtil2.showToast(this, "保存成功");
                break;

            default:
                break;
        }

        // Fallback for the vehicle group: if the tap left no box checked, None is checked.
        // Example: with only car checked, tapping car unchecks it, no box is left, and None comes
        // back on.
        if (!vehicleNoneBox.isChecked()
                && !vehicleCarBox.isChecked()
                && !vehicleVanBox.isChecked()
                && !vehicleGcjxBox.isChecked()
                && !vehicleNjjBox.isChecked()) {
            vehicleNoneBox.setChecked(true);
        }

        if (!houseNoneBox.isChecked()
                && !houseMenshiBox.isChecked()
                && !houseZhuBox.isChecked()) {
            houseNoneBox.setChecked(true);
        }

        if (!zdzcNoneBox.isChecked()
                && !zdzcCanBox.isChecked()
                && !zdzcBingBox.isChecked()
                && !zdzcOobBox.isChecked()
                && !zdzcXueBox.isChecked()
                && !zdzcZaiBox.isChecked()) {
            zdzcNoneBox.setChecked(true);
        }

        // The same fallback for the ten apply-reason boxes.
        if (!applyReasonNoneBox.isChecked()
                && !applyReasonBinBox.isChecked()
                && !applyReasonCanBox.isChecked()
                && !applyReasonCyBox.isChecked()
                && !applyReasonJyBox.isChecked()
                && !applyReasonOobBox.isChecked()
                && !applyReasonXueBox.isChecked()
                && !applyReasonYqBox.isChecked()
                && !applyReasonZaiBox.isChecked()
                && !applyReasonOtherBox.isChecked()) {
            applyReasonNoneBox.setChecked(true);
        }
    }

    /**
     * Builds the views and then fills them from any saved draft. This order is required because
     * restoreDraft both writes to the views and sets draftPath.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_form);
        initViews();
        restoreDraft();
    }
}
