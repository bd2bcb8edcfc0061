/*
 * Runs a household survey form screen. initViews binds the widgets and listeners, then
 * restoreDraft fills in today's date, the head-of-household name and ID from the PersonInfo extra,
 * and any JSON draft saved under a per-user, per-record file name. Choice rows open single- or
 * multi-choice dialogs, and the answers live only as row text plus the shared checked arrays; each
 * photo slot goes through camera or album, ImageCompressor, and a path field. Save writes the form
 * as JSON to savePath, so restoreDraft must set savePath first. Submit validates, asks for
 * confirmation, uploads the images in an AsyncTask to collect server ids, and then posts the whole
 * field map built by submitFormData.
 */
package com.ralleto.qhd.workspace.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.biz.BizRsp;
import com.ralleto.qhd.helper.LoadingDialog;
import com.ralleto.qhd.helper.NetworkUtils;
import com.ralleto.qhd.i18n.LocaleStrings;
import com.ralleto.qhd.adapter.SeekHelpFileAdapter;
import com.ralleto.qhd.device.ImageCompressor;
import com.ralleto.qhd.device.PathUtils;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.CameraIntentHelper;
import com.ralleto.qhd.util.DateUtils;
import com.ralleto.qhd.util.FileBytesUtils;
import com.ralleto.qhd.util.InputValidator;
import com.ralleto.qhd.util.JsonFileUtils;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.util.UriUtils;
import com.ralleto.qhd.view.ClearEditText;
import com.ralleto.qhd.view.ConfirmDialog;
import com.ralleto.qhd.widget.AreaSelector;
import com.ralleto.qhd.workspace.bean.FamilyMember2;
import com.ralleto.qhd.workspace.bean.FileInfoBean;
import com.ralleto.qhd.workspace.bean.PersonInfo;
import com.ralleto.qhd.workspace.bean.RuhuSurveyForm;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 入户调查表
 */
public class RuhuSurveyFormActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each photo slot has one camera code and one album code, and onActivityResult branches on
     * them. Every value must stay distinct from the others, including REQUEST_EDIT_MEMBER, or a
     * result would land in the wrong slot.
     */
    private static final int REQUEST_PICK_FILE           = 0x01; //选择文件
    private static final int REQUEST_CAPTURE_FILE        = 0x02; //拍照文件
    private static final int REQUEST_PICK_ID_FRONT       = 0x05; //选择身份证正面照
    private static final int REQUEST_CAPTURE_ID_FRONT    = 0x06; //相机身份证正面照
    private static final int REQUEST_PICK_ID_BACK        = 0x08; //选择身份证背面照
    private static final int REQUEST_CAPTURE_ID_BACK     = 0x09; //相机身份证背面照
    private static final int REQUEST_PICK_GROUP_PHOTO    = 0x0b; //选择合影
    private static final int REQUEST_CAPTURE_GROUP_PHOTO = 0x0c; //拍摄合影
    private static final int REQUEST_PICK_GRANT_PAPER    = 0x0e; //选择证件授权书
    private static final int REQUEST_CAPTURE_GRANT_PAPER = 0x0f; //拍摄证件授权书

    /**
     * Used both by the add-member row and by tapping an existing member. The reply's index extra,
     * read with a default of -1, tells an add from an edit.
     */
    private static final int REQUEST_EDIT_MEMBER         = 0x11; //修改家庭成员
    /**
     * 表单基本信息
     */
    private LinearLayout dateLayout, areaLayout, nhAttrLayout, addMemberLayout;
    /**
     * These texts hold the chosen answers themselves. saveDraft, validateAndSubmit and
     * submitFormData all read the selections back from these strings rather than from a separate
     * model.
     */
    private TextView dateText, areaText, nhAttrText;
    private ClearEditText hzNameEdit, hzIdcardEdit, telephoneEdit;

    /**
     * 申请人身份证照片
     */
    private ImageView applicantIdFrontImage, applicantIdBackImage;

    /**
     * 家庭成员
     */
    private RecyclerView memberRecycler;
    /**
     * Holds the family member list. validateAndSubmit checks its data, saveDraft stores it, and
     * submitFormData sends it as indexed family_list entries.
     */
    private FamilyMemberAdapter  memberAdapter;
    /*
     * 住房状况调查
     */
    private LinearLayout houseStructLayout, houseSafeLayout;
    private TextView     houseStructText, houseSafeText;

    /**
     * 生活条件调查
     */
    private LinearLayout lifeCondLayout, lifeArticleLayout, lifeStatusLayout, poorRiskLayout;
    private TextView     lifeCondText, lifeArticleText, lifeStatusText, poorRiskText;

    /**
     * 经济情况调查
     */
    private ClearEditText srScjyEdit, srGzxEdit, srCzxEdit, srZyxEdit, srOtherEdit,
            srAverageEdit;
    /**
     * An empty income or expense box is sent as "0" by submitFormData but left unset in the draft,
     * so reopening shows it empty again.
     */
    private ClearEditText zcBingEdit, zcXueEdit, zcZaiEdit, zcTfsjEdit, zcCyEdit, zcOtherEdit;
    /**
     * 调查结论，记录
     */
    private EditText resultEdit;
    /**
     * Tapping incomeLayout or costLayout toggles the matching info layout and swaps its arrow
     * drawable; incomeExpanded and costExpanded record which one is open.
     */
    private LinearLayout incomeLayout, incomeInfoLayout, costLayout, costInfoLayout, selectFileLayout;
    private ImageView incomeArrowImage, costArrowImage;

    /**
     * 合影，授权书照片
     */
    private ImageView grantPaperImage,    groupPhotoImage;
    /**
     * Keeps the chosen county, township and village as JSON objects read through getProvince,
     * getCity and getDistrict. validateAndSubmit treats a null level as not yet chosen, and
     * submitFormData reads each level's area_code.
     */
    private AreaSelector     areaSelector;

    /**
     * 佐证资料
     */
    private SeekHelpFileAdapter evidenceAdapter;
    private RecyclerView        evidenceRecycler;
    /**
     * Backing list for evidenceAdapter. Every add and delete changes this list and then passes it
     * to setNewData, and uploadFiles walks it to queue one upload per entry.
     */
    private List<FileInfoBean> evidenceFiles = new ArrayList<>();

    /**
     * 保存，提交
     */
    private TextView saveButton, submitButton;
    // 拍照图片的Uri
    private Uri    pendingPhotoUri;
    /**
     * Draft file path, built in restoreDraft from the login uid and the record id. saveDraft opens
     * a File on it, so restoreDraft has to run before any save; onCreate keeps that order.
     */
    private String savePath;
    /**
     * 相关选项值
     */
    private PersonInfo personInfo;
    /**
     * Index 0 is the yes answer. submitFormData turns index 0 into 1 and index 1 into 0 for
     * is_safe_house and is_articles_of_daily_use, so the order must not change.
     */
    private String[] yesNoOptions         = {"是", "否"};  //住房是否安全 //生活用品是否齐备
    /**
     * family_type is sent as the 1-based index of the matching text: 建档立卡户 gives 1 and 非建档立卡户
     * gives 2.
     */
    private String[] familyTypeOptions    = {"建档立卡户", "非建档立卡户"};  //农户属性
    private String[] houseTypeOptions     = {"木架房", "砖混房", "楼房"};  //住房结构
    private String[] applianceOptions     = {"空调", "冰箱", "大屏液晶电视", "工程机械", "大型农机具", "摩托车", "农用三轮车", "小型农用拖拉机"};  //农户生活用品
    private String[] lifeStatusOptions    = {"较好", "一般", "较差"};  //生活状况
    /**
     * Parallel to povertyReasonCodes by index: option i is sent with code i, so both arrays must
     * keep the same length and order. Example: 其他, the ninth option at index 8, is sent as 100.
     */
    private String[] povertyReasonOptions = {  //致贫原因
            "因大病", "因学", "因灾", "因残", "因突发事件", "因产业失败", "因就业不稳", "因疫情影响", "其他"};
    private String[] povertyReasonCodes   = {  //致贫原因编码
            "10", "20", "30", "40", "50", "60", "70", "80", "100"};
    //多选数组
    private boolean[] houseTypeChecked = new boolean[houseTypeOptions.length];    //住房结构
    /**
     * The checked arrays are sized from their option arrays and handed directly to
     * showMultiChoiceDialog, which reads and writes them in place. restoreDraft rebuilds them from
     * the restored row texts.
     */
    private boolean[] applianceChecked = new boolean[applianceOptions.length];   //农户生活用品
    private boolean[] povertyChecked   = new boolean[povertyReasonOptions.length];  //致贫原因
    private boolean incomeExpanded, costExpanded;  //收入支出展开状态

    /**
     * 图片本地路径
     */
    private String idCardFrontPath = null; //身份证正面照片路径
    /**
     * A path stays null until its compressed photo arrives. validateAndSubmit will not submit
     * while any of the four paths is null, and uploadFiles queues them as front, back, group
     * photo, grant paper.
     */
    private String idCardBackPath  = null; //身份证背面照片路径
    private String groupPhotoPath  = null; //与调查员合影路径
    private String grantPaperPath  = null; //授权委托书照片路径

    /**
     * 图片服务器id
     */
    private String        idCardFrontId = ""; //身份证正面照片id
    /**
     * Filled by SurveyUploadTask from the upload replies and sent by submitFormData. An upload
     * that is skipped or fails leaves the previous value, which is empty on a first attempt.
     */
    private String        idCardBackId  = ""; //身份证背面照片id
    private String        groupPhotoId  = ""; //与调查员合影id
    private String        grantPaperId  = ""; //授权委托书照片id
    /**
     * Cleared at the start of each uploadFiles and appended in upload order, so check_file_ids
     * numbering follows the evidenceFiles entries that uploaded successfully.
     */
    private List<String> evidenceIds    = new ArrayList<>(); //佐证资料照片id数组

    /**
     * 初始化视图
     */
    private void initViews() {
        // The layout supplies its own title row (iv_title_left, tv_title_center), so the action
        // bar is hidden.
        getSupportActionBar().hide();

        // Back finishes without setting a result; only a successful submit reaches
        // finishWithResult and sets RESULT_OK.
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClicked);//返回

        ((TextView) findViewById(R.id.tv_title_center)).setText("入户调查表");
        /**
         * 表单头部 日期
         */
        dateLayout = findViewById(R.id.llDate); //日期
        areaLayout = findViewById(R.id.llArea); //区域 县 乡镇 村
        nhAttrLayout = findViewById(R.id.llNhAttr);  //农户属性
        //家庭成员
        addMemberLayout = findViewById(R.id.llAddMember);  //添加家庭成员

        /**
         *住房状况调查
         */
        houseStructLayout = findViewById(R.id.llHouseStct); //住房结构
        houseSafeLayout = findViewById(R.id.llIsHouseSafe); //住房是否安全
        /**
         * 生活条件调查
         */
        lifeCondLayout = findViewById(R.id.llLifeCond); //农户生活用品
        lifeArticleLayout = findViewById(R.id.llLifeArticle); //是否生活必需用品
        lifeStatusLayout = findViewById(R.id.llLifeStatus);//生活状况
        poorRiskLayout = findViewById(R.id.llPoorRisk); //致贫风险

        /**
         * 经济情况调查
         */
        incomeLayout = findViewById(R.id.llFamilyMainIncome);  //收入总计
        incomeInfoLayout = findViewById(R.id.llFamilyMainIncomeInfo);  //收入信息
        costLayout = findViewById(R.id.llFamilyMainCost);  //支出总计
        costInfoLayout = findViewById(R.id.llFamilyMainCostInfo);  //支出信息
        /**
         *  佐证资料
         */
        selectFileLayout = findViewById(R.id.llSelectFile); //选择佐证资料

        incomeArrowImage = findViewById(R.id.ivFamilyMainIncomeImg);  //展开收入信息箭头
        costArrowImage = findViewById(R.id.ivFamilyMainCostImg);   //展开支出信息箭头
        /**
         * 合影授权书
         */
        grantPaperImage = findViewById(R.id.ivGrantPaper); //授权书照片
        groupPhotoImage = findViewById(R.id.ivGroupPhoto); //入户调查员合影照片
        applicantIdBackImage = findViewById(R.id.ivApplicantIdcardPic2); //申请人身份证背面信息
        applicantIdFrontImage = findViewById(R.id.ivApplicantIdcardPic1);//申请人身份证正面信息


        /**
         * 初始TextView
         */
        //日期 农户属性
        dateText = findViewById(R.id.tvDate); //日期
        areaText = findViewById(R.id.tvArea); //区域 县 乡镇 村
        nhAttrText = findViewById(R.id.tvNhAttr); //农户属性

        /**
         * 住房状况调查
         */
        houseStructText = findViewById(R.id.tvHouseStct); //住房结构类型
        houseSafeText = findViewById(R.id.tvIsHouseSafe); //住房是否安全
        /**
         * 生活条件调查
         */
        lifeCondText = findViewById(R.id.tvLifeCond); //农户生活用品情况
        lifeArticleText = findViewById(R.id.tvLifeArticle); //生活用品是否齐备
        lifeStatusText = findViewById(R.id.tvLifeStatus); //生活状况
        poorRiskText = findViewById(R.id.tvPoorRisk); //致贫风险
        lifeStatusText = findViewById(R.id.tvLifeStatus); //生活状况
        lifeStatusText = findViewById(R.id.tvLifeStatus); //生活状况

        /**
         * 保存，提交
         */
        saveButton = findViewById(R.id.btnSave); //保存
        submitButton = findViewById(R.id.btnSubmit); //提交


        /**
         * 初始编辑框
         */
        //基本信息
        hzNameEdit = findViewById(R.id.cetHzName);   //户主姓名
        hzIdcardEdit = findViewById(R.id.cetHzIdcard);  //户主身份证
        telephoneEdit = findViewById(R.id.cetTelephone);//联系电话号码

        /**
         * 经济信息 收入
         */
        srScjyEdit = findViewById(R.id.cetSrScjy);  //收入--生产经营
        srGzxEdit = findViewById(R.id.cetSrGzx);  //收入--工资性
        srCzxEdit = findViewById(R.id.cetSrCzx);   //收入--财产性
        srZyxEdit = findViewById(R.id.cetSrZyx);   //收入--转移性
        srOtherEdit = findViewById(R.id.cetSrOther);   //收入--其他收入
        srAverageEdit = findViewById(R.id.cetSrAverage);  //人均收入
        /**
         * 经济信息 支出
         */
        zcBingEdit = findViewById(R.id.cetZcBing);   //支出--因病
        zcXueEdit = findViewById(R.id.cetZcXue);     //支出--因学
        zcZaiEdit = findViewById(R.id.cetZcZai);     //支出--因灾
        zcTfsjEdit = findViewById(R.id.cetZcTfsj);//支出--因突发事件
        zcCyEdit = findViewById(R.id.cetZcCy);       //支出--因产业
        zcOtherEdit = findViewById(R.id.cetZcOther); //支出--其他
        /**
         * 结论、记录
         */
        resultEdit = findViewById(R.id.etResult);    //入户调查内容及结论

        /**
         * 佐证资料
         */
        evidenceRecycler = findViewById(R.id.rvEvidence); //佐证资料

        memberRecycler = findViewById(R.id.rvMember); //家庭成员信息


        //基本信息
        dateLayout.setOnClickListener(this); //表头 日期
        areaLayout.setOnClickListener(this); //表头 区域 县 乡镇 村
        nhAttrLayout.setOnClickListener(this); //表头 农户属性
        addMemberLayout.setOnClickListener(this); //家庭成员添加

        //住房状况调查
        houseStructLayout.setOnClickListener(this); //住房结构
        houseSafeLayout.setOnClickListener(this); //是否安全

        //生活条件调查
        lifeCondLayout.setOnClickListener(this); //生活用品调查
        lifeArticleLayout.setOnClickListener(this); //生活用品是否齐备
        lifeStatusLayout.setOnClickListener(this); //生活状况
        poorRiskLayout.setOnClickListener(this); //致贫风险

        //保存、提交
        saveButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);


        //收入 支出统计
        incomeLayout.setOnClickListener(this); //收入
        costLayout.setOnClickListener(this);   //支出

        // 佐证资料选择
        selectFileLayout.setOnClickListener(this); //佐证资料选择


        //合影，授权书照片
        grantPaperImage.setOnClickListener(this);
        groupPhotoImage.setOnClickListener(this);

        //申请人照片
        applicantIdBackImage.setOnClickListener(this);
        applicantIdFrontImage.setOnClickListener(this);


        //县 乡镇 村选择器
        areaSelector = new AreaSelector(this, areaText);
        /**
         * 家庭成员
         */
        memberAdapter = new FamilyMemberAdapter(this);
        memberRecycler.setAdapter(memberAdapter);

        /**
         * 佐证资料
         */
        evidenceAdapter = new SeekHelpFileAdapter();
        evidenceRecycler.setAdapter(evidenceAdapter);

        // 没有佐证资料时隐藏列表
        evidenceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The list is hidden while the adapter holds no items and shown otherwise, so it
                // disappears after the last evidence file is deleted.
                if (evidenceAdapter != null && evidenceAdapter.getData().size() == 0) {
                    evidenceRecycler.setVisibility(View.GONE);
                } else {
                    evidenceRecycler.setVisibility(View.VISIBLE);
                }
            }
        });

        // Child clicks on evidence items go to onEvidenceItemClicked, which acts only on the
        // delete icon.
        evidenceAdapter.setOnItemChildClickListener((adapter, view, position) -> onEvidenceItemClicked(adapter, view, position));
    }

    /*
     * 返回按钮
     */
    private void onBackClicked(View view) {
        finish();
    }


    /**
     * 删除证明资料
     *
     * @param adapter  佐证资料适配器
     * @param view     被点击的子控件
     * @param position 位置
     */
    private void onEvidenceItemClicked(BaseQuickAdapter adapter, View view, int position) {
        //删除
        if (view.getId() == R.id.iv_delete) {
            // The entry is removed from evidenceFiles first, and then the whole list is handed
            // back to the adapter, so the same list drives both the display and the later upload.
            evidenceFiles.remove(position);
            evidenceAdapter.setNewData(evidenceFiles);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        try {
            // A cancelled camera or picker returns here and leaves every path, the evidence list
            // and the member list unchanged.
            if (resultCode != RESULT_OK) {
                Logger.debug(TAG, "onActivityResult resultCode:" + resultCode);
                return;
            }

            // Album results carry the picked content URI in data. Camera results use
            // pendingPhotoUri instead, which showPhotoSourceDialog set before it launched the
            // camera.
            if (requestCode == REQUEST_PICK_FILE) {
                if (data != null && data.getData() != null) {
                    // The compressed path passed to the callback, not the original file, is what
                    // gets stored and later uploaded.
                    ImageCompressor.compressPath(this, UriUtils.getRealPath(this, data.getData()), (success, cp, e) -> {
                        addEvidenceFromAlbum(success, cp, e);
                    });
                }
            }
            //拍照
            else if (requestCode == REQUEST_CAPTURE_FILE) {
                // The camera wrote to pendingPhotoUri, so data is not consulted in the capture
                // branches.
                if (pendingPhotoUri != null ) {
                    ImageCompressor.compressPath(this, UriUtils.getRealPath(this, pendingPhotoUri), (success, cp, e) -> {
                        addEvidenceFromCamera(success, cp, e);
                    });
                }
            }
            //选择身份证正面照片
            else if (requestCode == REQUEST_PICK_ID_FRONT) {
                if (data != null && data.getData() != null) {
                    ImageCompressor.compressPath(this, UriUtils.getRealPath(this, data.getData()), (success, cp, e) -> {
                        applyIdCardFrontFromAlbum(success, cp, e);
                    });
                }
            }
            //拍照身份证正面照片
            else if (requestCode == REQUEST_CAPTURE_ID_FRONT) {
                if (pendingPhotoUri != null ) {
                    ImageCompressor.compressPath(this, UriUtils.getRealPath(this, pendingPhotoUri), (success, cp, e) -> {
                        applyIdCardFrontFromCamera(success, cp, e);
                    });
                }
            }
            //选择身份证背面照片
            else if (requestCode == REQUEST_PICK_ID_BACK) {
                if (data != null && data.getData() != null) {
                    ImageCompressor.compressPath(this, UriUtils.getRealPath(this, data.getData()), (success, cp, e) -> {
                        applyIdCardBackFromAlbum(success, cp, e);
                    });
                }
            }
            //拍照身份证背面照片
            else if (requestCode == REQUEST_CAPTURE_ID_BACK) {
                if (pendingPhotoUri != null ) {
                    ImageCompressor.compressPath(this, UriUtils.getRealPath(this, pendingPhotoUri), (success, cp, e) -> {
                        applyIdCardBackFromCamera(success, cp, e);
                    });
                }
            }
            //选择入户调查员合影
            else if (requestCode == REQUEST_PICK_GROUP_PHOTO) {
                if (data != null && data.getData() != null) {
                    ImageCompressor.compressPath(this, UriUtils.getRealPath(this, data.getData()), (success, cp, e) -> {
                        applyGroupPhotoFromAlbum(success, cp, e);
                    });
                }
            }
            //拍摄入户调查员合影
            else if (requestCode == REQUEST_CAPTURE_GROUP_PHOTO) {
                if (pendingPhotoUri != null ) {
                    ImageCompressor.compressPath(this, UriUtils.getRealPath(this, pendingPhotoUri), (success, cp, e) -> {
                        applyGroupPhotoFromCamera(success, cp, e);
                    });
                }
            }
            //选择授权委托书
            else if (requestCode == REQUEST_PICK_GRANT_PAPER) {
                if (data != null && data.getData() != null) {
                    ImageCompressor.compressPath(this, UriUtils.getRealPath(this, data.getData()), (success, cp, e) -> {
                        applyGrantPaperFromAlbum(success, cp, e);
                    });
                }
            }
            //拍照授权委托书
            else if (requestCode == REQUEST_CAPTURE_GRANT_PAPER) {
                if (pendingPhotoUri != null ) {
                    ImageCompressor.compressPath(this, UriUtils.getRealPath(this, pendingPhotoUri), (success, cp, e) -> {
                        applyGrantPaperFromCamera(success, cp, e);
                    });
                }
            }
            //添加家庭成员
            else if (requestCode == REQUEST_EDIT_MEMBER) {
                // Without a reply intent there is no index or member to apply, so the list stays
                // as it is.
                if (data == null) {
                    return;
                }
                // index is -1 when the reply carries none, as for the add row, and an adapter
                // position when FamilyMemberAdapter started the edit.
                int index = data.getIntExtra("index", -1);  //位置
                FamilyMember2 member = (FamilyMember2) data.getSerializableExtra("data");
                // A missing member or a member with a null name counts as a deletion: an edited
                // row at index is removed, and a new one is simply not added.
                if (member == null || member.getName() == null ) {
                    if (index > -1) {
                        memberAdapter.remove(index);
                    }
                    return;
                }
                // New members are appended after the current last item; edits replace the row in
                // place at the same position.
                if (index == -1) {
                    memberAdapter.addItem(memberAdapter.getItemCount(), member);
                } else {
                    memberAdapter.updateItem(index, member);
                }
            }
        } catch (Exception e) {
            // Any exception in this dispatch, including from path resolution or starting
            // compression, shows the c_photo_album_failed toast instead of crashing.
            ToastUtil2.showToast(this, R.string.c_photo_album_failed);
        }

    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden first, so the dialogs and pickers opened below are not covered by
        // it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(findViewById(R.id.ll_activity_ruhu_survey).getWindowToken(), 0);
        }
        switch (view.getId()) {

            case R.id.llDate:  //日期
                showDatePicker();
                break;
            case R.id.llArea:  //县 乡镇 村选择
                areaSelector.show();
                break;
            case R.id.llNhAttr: //农户属性
                // The dialog preselects the option whose text matches the current value. With no
                // match, for example on an empty row, it starts on index 0.
                int selectIndex = 0;
                for (int i = 0; i < familyTypeOptions.length; i++) {
                    if (familyTypeOptions[i].equals(nhAttrText.getText())) {
                        selectIndex = i;
                        break;
                    }
                }
                showSingleChoiceDialog(nhAttrText, familyTypeOptions, selectIndex);

                break;
            case R.id.llAddMember://添加家庭成员
                Intent intent = new Intent();
                intent.setClass(this, FamilyMemberEditActivity.class);
                // No index extra is sent here, unlike the edit path in FamilyMemberAdapter, so the
                // reply is handled as an add.
                startActivityForResult(intent, REQUEST_EDIT_MEMBER);
                break;
            case R.id.llHouseStct: //住房结构 多选
                // The checked array is shared with the dialog, so ticks carry over from one
                // opening to the next.
                showMultiChoiceDialog(houseStructText, houseTypeOptions, houseTypeChecked);
                break;

            case R.id.llIsHouseSafe:  //住房是否安全 单选
                // selectIndex was declared in the llNhAttr case, and Java scopes it to the whole
                // switch block, so each case has to assign it before using it.
                selectIndex = 0;
                for (int i = 0; i < yesNoOptions.length; i++) {
                    if (yesNoOptions[i].equals(houseSafeText.getText())) {
                        selectIndex = i;
                        break;
                    }
                }
                showSingleChoiceDialog(houseSafeText, yesNoOptions, selectIndex);

                break;

            case R.id.llLifeCond:  //生活用品
                showMultiChoiceDialog(lifeCondText, applianceOptions, applianceChecked);
                break;

            case R.id.llLifeArticle:  //生活必须用品是否齐备 单选
                selectIndex = 0;
                for (int i = 0; i < yesNoOptions.length; i++) {
                    if (yesNoOptions[i].equals(lifeArticleText.getText())) {
                        selectIndex = i;
                        break;
                    }
                }

                showSingleChoiceDialog(lifeArticleText, yesNoOptions, selectIndex);

                break;

            case R.id.llLifeStatus:  // 生活状况 单选

                selectIndex = 0;
                for (int i = 0; i < lifeStatusOptions.length; i++) {
                    if (lifeStatusOptions[i].equals(lifeStatusText.getText())) {
                        selectIndex = i;
                        break;
                    }
                }
                showSingleChoiceDialog(lifeStatusText, lifeStatusOptions, selectIndex);

                break;
            case R.id.llPoorRisk:  //致贫风险 - 多选
                showMultiChoiceDialog(poorRiskText, povertyReasonOptions, povertyChecked);
                break;

            case R.id.llFamilyMainIncome://(经济信息)收入
                // Each tap toggles the section. When it is open, the info block hides and the jtdn
                // arrow shows; when it is closed, the block opens with jtup.
                if (incomeExpanded) {
                    incomeInfoLayout.setVisibility(View.GONE);
                    incomeArrowImage.setBackgroundResource(R.drawable.jtdn);
                    incomeExpanded = false;
                } else {
                    incomeInfoLayout.setVisibility(View.VISIBLE);
                    incomeArrowImage.setBackgroundResource(R.drawable.jtup);
                    incomeExpanded = true;
                }
                break;
            case R.id.llFamilyMainCost://(经济信息)支出
                if (costExpanded) {
                    costInfoLayout.setVisibility(View.GONE);
                    costArrowImage.setBackgroundResource(R.drawable.jtdn);
                    costExpanded = false;
                } else {
                    costInfoLayout.setVisibility(View.VISIBLE);
                    costArrowImage.setBackgroundResource(R.drawable.jtup);
                    costExpanded = true;
                }
                break;
            case R.id.llSelectFile: //选择佐证资料
                // Each photo source dialog gets the capture and pick codes of one slot, so the
                // result lands in that slot's branch of onActivityResult.
                showPhotoSourceDialog(REQUEST_CAPTURE_FILE, REQUEST_PICK_FILE);
                break;

            case R.id.ivGrantPaper://授权书
                showPhotoSourceDialog(REQUEST_CAPTURE_GRANT_PAPER, REQUEST_PICK_GRANT_PAPER);
                break;

            case R.id.ivGroupPhoto: //入户调查员合影
                showPhotoSourceDialog(REQUEST_CAPTURE_GROUP_PHOTO, REQUEST_PICK_GROUP_PHOTO);
                break;
            case R.id.ivApplicantIdcardPic2: //申请人身份证背面
                showPhotoSourceDialog(REQUEST_CAPTURE_ID_BACK, REQUEST_PICK_ID_BACK);
                break;

            case R.id.ivApplicantIdcardPic1: //申请人身份证正面
                showPhotoSourceDialog(REQUEST_CAPTURE_ID_FRONT, REQUEST_PICK_ID_FRONT);
                break;
            case R.id.btnSave://保存
                // Save only writes the draft file; no validation or upload happens on this path.
                saveDraft();
                break;

            case R.id.btnSubmit: //提交
                validateAndSubmit();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruhu_survey);
        // The extra is read before initViews and restoreDraft because restoreDraft uses personInfo
        // for the head fields, the record id and the draft file name.
        personInfo = (PersonInfo) getIntent().getSerializableExtra("data");

        initViews();  //初始化界面

        // restoreDraft must come after initViews because it writes into the bound views and sets
        // savePath, which saveDraft needs.
        restoreDraft();  //恢复草稿
    }

    /**
     * The album and camera variants for a slot behave the same way: store the compressed path and
     * show a thumbnail. When compression fails, the old path and picture stay.
     */
    private void applyGroupPhotoFromAlbum(boolean success, String compressedPath, Throwable throwable) {
        if (success) {
            groupPhotoPath = compressedPath;
            Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
            // extractThumbnail scales and center-crops to exactly 86 by 54 pixels for display. The
            // full compressed file stays on disk for upload.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 86, 54);
            groupPhotoImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Same as applyGroupPhotoFromAlbum, for a camera shot.
     */
    private void applyGroupPhotoFromCamera(boolean success, String compressedPath, Throwable throwable) {
        if (success) {
            groupPhotoPath = compressedPath;
            Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 86, 54);
            groupPhotoImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Fills the grant paper slot the same way the group photo handlers fill theirs.
     */
    private void applyGrantPaperFromCamera(boolean success, String compressedPath, Throwable throwable) {
        if (success) {
            grantPaperPath = compressedPath;
            Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 86, 54);
            grantPaperImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Album counterpart of applyGrantPaperFromCamera, with the same behaviour.
     */
    private void applyGrantPaperFromAlbum(boolean success, String compressedPath, Throwable throwable) {
        if (success) {
            grantPaperPath = compressedPath;
            Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 86, 54);
            grantPaperImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Each successful compression appends one evidence entry with a 48 by 48 icon, its file name
     * and its path. No duplicate check is made, so picking the same image twice adds two entries.
     */
    private void addEvidenceFromAlbum(boolean success, String compressedPath, Throwable throwable) {
        if (success) {
            Bitmap evidenceBitmap = BitmapFactory.decodeFile(compressedPath);
            evidenceBitmap = ThumbnailUtils.extractThumbnail(evidenceBitmap, 48, 48);
            FileInfoBean info = new FileInfoBean();
            info.setName(PathUtils.getFileName(compressedPath));
            info.setLogo(evidenceBitmap);
            info.setPath(compressedPath);
            evidenceFiles.add(info);
            // The whole list is handed back to the adapter, which also lets the data observer
            // update the list's visibility.
            evidenceAdapter.setNewData(evidenceFiles);
        }
    }

    /**
     * Same as addEvidenceFromAlbum, for a camera shot.
     */
    private void addEvidenceFromCamera(boolean success, String compressedPath, Throwable throwable) {
        if (success) {
            Bitmap evidenceBitmap = BitmapFactory.decodeFile(compressedPath);
            evidenceBitmap = ThumbnailUtils.extractThumbnail(evidenceBitmap, 48, 48);
            FileInfoBean info = new FileInfoBean();
            info.setName(PathUtils.getFileName(compressedPath));
            info.setLogo(evidenceBitmap);
            info.setPath(compressedPath);
            evidenceFiles.add(info);
            evidenceAdapter.setNewData(evidenceFiles);
        }
    }

    /**
     * Sets the ID card front slot. idCardFrontPath becomes non-null here, which is one of the
     * conditions validateAndSubmit requires.
     */
    private void applyIdCardFrontFromAlbum(boolean success, String compressedPath, Throwable throwable) {
        if (success) {
            idCardFrontPath = compressedPath;
            Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 86, 54);
            applicantIdFrontImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Camera counterpart of applyIdCardFrontFromAlbum.
     */
    private void applyIdCardFrontFromCamera(boolean success, String compressedPath, Throwable throwable) {
        if (success) {
            idCardFrontPath = compressedPath;
            Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 86, 54);
            applicantIdFrontImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Sets the ID card back slot in the same way as the front.
     */
    private void applyIdCardBackFromAlbum(boolean success, String compressedPath, Throwable throwable) {
        if (success) {
            idCardBackPath = compressedPath;
            Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 86, 54);
            applicantIdBackImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Camera counterpart of applyIdCardBackFromAlbum.
     */
    private void applyIdCardBackFromCamera(boolean success, String compressedPath, Throwable throwable) {
        if (success) {
            idCardBackPath = compressedPath;
            Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 86, 54);
            applicantIdBackImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Builds a RuhuSurveyForm from the screen and writes it as JSON to savePath, replacing any
     * earlier draft. Empty fields are skipped, so their properties keep the form's defaults.
     * Photos and evidence files are not part of the draft.
     */
    private void saveDraft() {
        RuhuSurveyForm form = new RuhuSurveyForm();  //新表单

        if (!TextUtils.isEmpty(hzNameEdit.getText())) {
            form.setHzName(hzNameEdit.getText().toString());  //户主姓名
        }
        if (!TextUtils.isEmpty(hzIdcardEdit.getText())) {
            form.setHzIdcard(hzIdcardEdit.getText().toString());  //户主证件号
        }
        if (!TextUtils.isEmpty(telephoneEdit.getText())) {
            form.setTelephone(telephoneEdit.getText().toString());   //联系电话
        }
        if (!TextUtils.isEmpty(nhAttrText.getText())) {
            form.setNhAttr(nhAttrText.getText().toString());  //农户属性
        }
        /**
         * 住房状况
         */
        if (!TextUtils.isEmpty(houseStructText.getText())) {
            form.setHouseStct(houseStructText.getText().toString());
        }
        if (!TextUtils.isEmpty(houseSafeText.getText())) {
            form.setIsHouseSafe(houseSafeText.getText().toString());
        }
        /**
         * 生活条件调查
         */
        if (!TextUtils.isEmpty(lifeCondText.getText())) {
            form.setLifeCond(lifeCondText.getText().toString());
        }
        if (!TextUtils.isEmpty(lifeArticleText.getText())) {
            form.setLifeArticle(lifeArticleText.getText().toString());
        }
        if (!TextUtils.isEmpty(lifeStatusText.getText())) {
            form.setLifeStatus(lifeStatusText.getText().toString());
        }
        if (!TextUtils.isEmpty(poorRiskText.getText())) {
            form.setPoorRisk(poorRiskText.getText().toString());
        }
        /**
         * 经济信息
         */
        if (!TextUtils.isEmpty(srCzxEdit.getText())) {
            form.setSrCzx(srCzxEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(srGzxEdit.getText())) {
            form.setSrGzx(srGzxEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(srOtherEdit.getText())) {
            form.setSrOther(srOtherEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(srScjyEdit.getText())) {
            form.setSrScjy(srScjyEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(srZyxEdit.getText())) {
            form.setSrZyx(srZyxEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(srAverageEdit.getText())) {
            form.setSrAverage(srAverageEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(zcOtherEdit.getText())) {
            form.setZcOther(zcOtherEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(zcBingEdit.getText())) {
            form.setZcBing(zcBingEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(zcCyEdit.getText())) {
            form.setZcCy(zcCyEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(zcTfsjEdit.getText())) {
            form.setZcTfsj(zcTfsjEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(zcXueEdit.getText())) {
            form.setZcXue(zcXueEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(zcZaiEdit.getText())) {
            form.setZcZai(zcZaiEdit.getText().toString());
        }

        //调查结论、记录
        if (!TextUtils.isEmpty(resultEdit.getText())) {
            form.setResult(resultEdit.getText().toString());
        }
        // Area levels are stored as the selector's objects, so restoreDraft can hand them back to
        // the selector and rebuild the label from their name keys.
        form.setAreaCode3(areaSelector.getProvince());
        form.setAreaCode4(areaSelector.getCity());
        form.setAreaCode5(areaSelector.getDistrict());
        // The date text is always saved; it holds today's date unless the user picked another or a
        // draft restored one.
        form.setDateTime(dateText.getText().toString());

        // Members are stored only when at least one exists, so an empty list leaves the draft's
        // members unset and restoreDraft leaves the adapter untouched.
        List<FamilyMember2> members = memberAdapter.getData();  //选取数据
        if (members != null && members.size() > 0) {  //非空成员
            form.setMembers(members);
        }

        // A createNewFile failure is only logged; opening a FileOutputStream below creates a
        // missing file anyway.
        File file = new File(savePath);
        if (!file.exists()) {

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // fastjson serializes through the form's getters, so a new field needs an accessor pair on
        // RuhuSurveyForm plus a line here and one in restoreDraft.
        String json = JSON.toJSONString(form);

        try {
            //使用FileOutputStream获取输出流对象
            FileOutputStream os = new FileOutputStream(file);
            // getBytes uses the platform default charset, which is UTF-8 on Android, for the
            // Chinese text.
            os.write(json.getBytes());
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择日期
     */
    @SuppressWarnings("deprecation")
    private void showDatePicker() {
        // java.util.Date counts years from 1900 and months from 0, hence the added 1900. The
        // 0-based month goes to the picker unchanged because the picker's month is 0-based too.
        // The picker always opens on today, not on the date already shown.
        Date date = new Date();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                // GregorianCalendar also takes a 0-based month. The millisecond time is cut to
                // whole seconds because DateUtils.formatDate is fed seconds here, as in
                // restoreDraft's currentTimeMillis / 1000.
                GregorianCalendar calendar = new GregorianCalendar(year, month, dayOfMonth);
                dateText.setText(DateUtils.formatDate(calendar.getTime().getTime() / 1000));
            }
        }, date.getYear() + 1900, date.getMonth(), date.getDate());
        dialog.show();
    }

    /**
     * 图片获取方式 相册 照相
     *
     * @param requestCaptureFile 拍照的请求码
     * @param requestPickFile    相册选择的请求码
     */
    private void showPhotoSourceDialog(int requestCaptureFile, int requestPickFile) {
        // Item 0 is the camera and item 1 is the album; the which checks below depend on this
        // order.
        String[] items = new String[]{LocaleStrings.getString("PHOTOGRAPH"), LocaleStrings.getString("ALBUM")};

        new AlertDialog.Builder(this).setTitle("请选择")
                .setSingleChoiceItems(items, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (which == 0) {
                                    // The camera's target URI is created before launch and kept in
                                    // pendingPhotoUri for onActivityResult. A later launch
                                    // replaces it, so only the latest capture's URI is known.
                                    pendingPhotoUri = CameraIntentHelper.createImageUri(RuhuSurveyFormActivity.this, 1);
                                    CameraIntentHelper.takePhoto(RuhuSurveyFormActivity.this, pendingPhotoUri, requestCaptureFile);
                                } else if (which == 1) {
                                    CameraIntentHelper.pickFromAlbum(RuhuSurveyFormActivity.this, requestPickFile);
                                }
                                // Choosing an item acts immediately; the dialog has no confirm
                                // button.
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * 多选框 （住房结构 ，农户生活用品，致贫风险）
     *
     * @param textView    显示选择结果的控件
     * @param options     选项
     * @param checkRecord 各选项的选中状态
     */
    private void showMultiChoiceDialog(TextView textView, String[] options, boolean[] checkRecord) {
        // The dialog gets the caller's array itself, not a copy. Toggles are stored as soon as they
        // happen, so a box stays checked even if the dialog is dismissed without 确定. Only 确定
        // updates the text.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("请选择")
                .setMultiChoiceItems(options, checkRecord, (dialogInterface, which, isChecked) -> {
                    checkRecord[which] = isChecked;

                }).setPositiveButton("确定", (dialogInterface, which) -> {
                    //查看选中的状态
                    String optionName = "";
                    for (int i = 0; i < options.length; i++) {
                        if (checkRecord[i]) { //该选项是否勾选
                            // Each selected name is followed by a comma, which is then trimmed. Example: with 空调 and
                            // 冰箱 checked the text becomes "空调,冰箱".
                            optionName += options[i] + ",";
                        }
                    }
                    // With nothing checked the text becomes empty, which validateAndSubmit reports
                    // as an unanswered row.
                    if (optionName.length() > 0 && optionName.endsWith(",")) {
                        optionName = optionName.substring(0, optionName.length() - 1);
                    }
                    textView.setText(optionName);
                }).create();

        dialog.show();
    }

    /**
     * 单选，主要是是或否的回答
     *
     * @param textView    显示选择结果的控件
     * @param options     选项
     * @param selectIndex 默认选中的位置
     */
    private void showSingleChoiceDialog(TextView textView, String[] options, int selectIndex) {
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(this);
        singleChoiceDialog.setTitle("请选择");
        // Picking an option writes its text into the row and closes the dialog. Cancelling leaves
        // the text unchanged.
        singleChoiceDialog.setSingleChoiceItems(options, selectIndex, (dialog, which) -> {
            textView.setText(options[which]);
            dialog.dismiss();
        }).setCancelable(true).create().show();
    }


    /**
     * Only the confirm button starts the upload. Cancel does nothing, and the draft that
     * validateAndSubmit already saved stays on disk.
     */
    private void confirmSubmit() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContent(null, "确定提交?", new ConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                uploadFiles();  //上传图片后提交数据
            }

            @Override
            public void onCancel() {
            }

        });
        dialog.show();
    }


    /**
     * Saves the draft first, so a failed check still keeps what was entered. It then checks the
     * required fields and stops at the first problem with a toast, also focusing the box for text
     * fields. The ID and phone format checks run only after every required field is present.
     */
    private void validateAndSubmit() {
        saveDraft(); //保存草稿

        /**
         * 县 乡镇 村 数据完整性
         */
        if (areaSelector.getProvince() == null) {
            ToastUtil2.showMessage(this, "请选择县");
            return;
        }
        if (areaSelector.getCity() == null) {
            ToastUtil2.showMessage(this, "请选择乡镇");
            return;
        }
        if (areaSelector.getDistrict() == null) {
            ToastUtil2.showMessage(this, "请选择村");
            return;
        }

        if (TextUtils.isEmpty(hzNameEdit.getText())) {
            hzNameEdit.requestFocus();
            ToastUtil2.showMessage(this, "请输入数据");
            return;
        }

        if (TextUtils.isEmpty(hzIdcardEdit.getText())) {
            hzIdcardEdit.requestFocus();
            ToastUtil2.showMessage(this, "请输入数据");
            return;
        }

        if (TextUtils.isEmpty(telephoneEdit.getText())) {
            telephoneEdit.requestFocus();
            ToastUtil2.showMessage(this, "请选择电话");
            return;
        }

        if (TextUtils.isEmpty(nhAttrText.getText())) {
            ToastUtil2.showMessage(this, "请选择农户属性");
            return;
        }
        //家庭成员检查

        if (memberAdapter.getItemCount() == 0) {
            ToastUtil2.showMessage(this, "请添加家庭成员");
            return;
        } else {
            List<FamilyMember2> members = memberAdapter.getData();
            boolean headMember = false;

            // Each member needs a name, relation, ID number, health, labour and children-family
            // info. The ID format is checked only when the card type is "1". The first member that
            // fails stops the loop with a 1-based position in the message.
            for (int i = 0; i < members.size(); i++) {
                FamilyMember2 member = members.get(i);
                if (TextUtils.isEmpty(member.getName())) {
                    ToastUtil2.showMessage(this, "请输入第" + (i + 1) + "位家庭成员的姓名");
                    return;
                }
                if (TextUtils.isEmpty(member.getShip())) {
                    ToastUtil2.showMessage(this, "请选择第" + (i + 1) + "位家庭成员的户主关系");
                    return;
                }
                if (TextUtils.isEmpty(member.getIdcard())) {
                    ToastUtil2.showMessage(this, "请输入第" + (i + 1) + "位家庭成员的证件号码");
                    return;
                }
                // A null card type skips the format check here, although submitFormData later
                // sends a null type as "1".
                if (member.getCardType() != null && member.getCardType().equals("1") && !InputValidator.isValidIdCard(member.getIdcard())) {
                    ToastUtil2.showMessage(this, "第" + (i + 1) + "位家庭成员的证件号码格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(member.getHealth())) {
                    ToastUtil2.showMessage(this, "请选择第" + (i + 1) + "位家庭成员的健康状况");
                    return;
                }
                if (TextUtils.isEmpty(member.getLabour())) {
                    ToastUtil2.showMessage(this, "请选择第" + (i + 1) + "位家庭成员的劳动力状况");
                    return;
                }

                if (TextUtils.isEmpty(member.getFamilyInfo())) {
                    ToastUtil2.showMessage(this, "请选择第" + (i + 1) + "位家庭成员的子女家庭情况");
                    return;
                }

                // The head is recognised by an exact match between a member's name and the head
                // name box, not by the relation field. Example: if the box holds the same string
                // as the second member's name, the match happens at i = 1; a trailing space on
                // either side breaks it.
                if (member.getName().equals(hzNameEdit.getText().toString())) { //包括家庭成员带户主的信息
                    headMember = true;
                }
            }

            if (!headMember) {  //没有户主身份信息
                if (members.size() > 0) {
                    ToastUtil2.showMessage(this, "请在家庭成员中添加户主的信息");
                } else {
                    ToastUtil2.showMessage(this, "家庭成员中至少要添加户主");
                }

                return;
            }
        }

        /**
         * 住房状况调查
         */

        if (TextUtils.isEmpty(houseStructText.getText())) {
            ToastUtil2.showMessage(this, "请选择住房结构");
            return;
        }
        if (TextUtils.isEmpty(houseSafeText.getText())) {
            ToastUtil2.showMessage(this, "请选择住房是否安全");
            return;
        }

        /**
         * 生活条件调查
         */
        if (TextUtils.isEmpty(lifeCondText.getText())) {
            ToastUtil2.showMessage(this, "请选择生活用品");
            return;
        }
        // Of the life condition rows, only life goods, life status and poverty risk are required.
        // 生活用品是否齐备 may stay empty, and submitFormData then sends 1 for it.
        if (TextUtils.isEmpty(lifeStatusText.getText())) {
            ToastUtil2.showMessage(this, "请选择生活状况");
            return;
        }
        if (TextUtils.isEmpty(poorRiskText.getText())) {
            ToastUtil2.showMessage(this, "请选择致贫风险");
            return;
        }
        //调查结论、记录
        if (TextUtils.isEmpty(resultEdit.getText())) {
            ToastUtil2.showMessage(this, "请填写调查结论");
            return;
        }
        /**
         * 身份证号、电话格式校验
         */

        if (!InputValidator.isValidIdCard(hzIdcardEdit.getText().toString())) {
            hzIdcardEdit.requestFocus();
            ToastUtil2.showMessage(this, "户主身份证格式不正确");
            return;
        }

        // The head's ID card must pass InputValidator.isValidIdCard. The phone passes if it is
        // valid either as a mobile or as a landline number.
        if (!InputValidator.isValidMobile(telephoneEdit.getText().toString()) && !InputValidator.isValidLandline(telephoneEdit.getText().toString())
        ) {
            telephoneEdit.requestFocus();
            ToastUtil2.showMessage(this, "联系电话格式不正确");
            return;
        }

        /**
         * 图片检查
         */

        if (idCardFrontPath == null) {
            ToastUtil2.showMessage(this, "请选择身份证正面照");
            return;
        }
        if (idCardBackPath == null) {
            ToastUtil2.showMessage(this, "请选择身份证背面照");
            return;
        }
        if (grantPaperPath == null) {
            ToastUtil2.showMessage(this, "请选择授权书照片");
            return;
        }
        if (groupPhotoPath == null) {
            ToastUtil2.showMessage(this, "请与调查员合影");
            return;
        }

        // Evidence files are optional; only the four fixed photos are required before the
        // confirmation dialog opens.
        confirmSubmit();
    }


    private void submitFormData() {
        // The business token is sent both as a form field and as a request header.
        String token = LoginUserPrefs.getInstance(this).getBizToken("");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // personInfo must be non-null here; its id ties the submission to the same record the
        // draft file is named after.
        map.put("apply_id", "" + personInfo.getId());
        // getProvince, getCity and getDistrict are non-null here because validateAndSubmit returns
        // early otherwise.
        map.put("district_code", areaSelector.getProvince().getString("area_code"));
        map.put("town_code", areaSelector.getCity().getString("area_code"));
        map.put("village_code", areaSelector.getDistrict().getString("area_code"));
        map.put("huzhu_name", hzNameEdit.getText().toString());
        map.put("huzhu_id_card", hzIdcardEdit.getText().toString());

        // family_type falls back to 1 when the text matches no option.
        int familyType = 1;
        for (int i = 0; i < familyTypeOptions.length; i++) {
            if (familyTypeOptions[i].equals(nhAttrText.getText())) {
                familyType = i + 1;
                break;
            }
        }
        //农户属性
        map.put("family_type", "" + familyType);
        //住房结构调查
        map.put("building_structure", houseStructText.getText().toString());

        // Yes (index 0) is sent as 1 and no as 0. A text that matches neither leaves houseSafe at
        // 0, which also sends 1.
        int houseSafe = 0;
        //住房是否安全
        for (int i = 0; i < yesNoOptions.length; i++) {
            if (yesNoOptions[i].equals(houseSafeText.getText())) {
                houseSafe = i;
                break;
            }
        }
        map.put("is_safe_house", "" + (houseSafe == 0 ? 1 : 0));

        //生活用品
        String[] lifeConditions = lifeCondText.getText().toString().split(",");
        // The comma-joined text from the multi-choice dialog is split back into indexed keys.
        // Example: "空调,冰箱" gives living_conditions[0]=空调 and living_conditions[1]=冰箱.
        for (int i = 0; i < lifeConditions.length; i++) {
            map.put("living_conditions[" + i + "]", lifeConditions[i]);
        }
        //生活必需用品是否齐备
        int articleSafe = 1;
        // articleSafe starts at 1, so an empty row is sent as 1, the same as yes; no gives 0.
        for (int i = 0; i < yesNoOptions.length; i++) {
            if (yesNoOptions[i].equals(lifeArticleText.getText())) {
                articleSafe = i == 0 ? 1 : 0;   //0与1状态切换
                break;
            }
        }
        map.put("is_articles_of_daily_use", "" + articleSafe);

        //生活状况
        map.put("living_conditions_level", lifeStatusText.getText().toString());

        /**
         * 收入
         */
        String srcScjy = TextUtils.isEmpty(srScjyEdit.getText()) ? "0" : srScjyEdit.getText().toString();
        String srcGzx = TextUtils.isEmpty(srGzxEdit.getText()) ? "0" : srGzxEdit.getText().toString();
        String srcCzx = TextUtils.isEmpty(srCzxEdit.getText()) ? "0" : srCzxEdit.getText().toString();

        String srcZyx = TextUtils.isEmpty(srZyxEdit.getText()) ? "0" : srZyxEdit.getText().toString();
        String srcOther = TextUtils.isEmpty(srOtherEdit.getText()) ? "0" : srOtherEdit.getText().toString();
        String srcAverage = TextUtils.isEmpty(srAverageEdit.getText()) ? "0" : srAverageEdit.getText().toString();

        // Empty boxes have already become "0" above. Other text is sent exactly as typed, without
        // parsing it as a number.
        map.put("production_income", srcScjy);     //生产经营
        map.put("wage_income", srcGzx);           //工资性
        map.put("asset_income", srcCzx);           //财产性
        map.put("transfer_income", srcZyx);             //转移性
        map.put("other_income", srcOther);          //其他收
        map.put("everyone_net_income", srcAverage); //人均纯收入

        /**
         * 支出
         */

        String zcBing = TextUtils.isEmpty(zcBingEdit.getText()) ? "0" : zcBingEdit.getText().toString();
        String zcXue = TextUtils.isEmpty(zcXueEdit.getText()) ? "0" : zcXueEdit.getText().toString();
        String zcZai = TextUtils.isEmpty(zcZaiEdit.getText()) ? "0" : zcZaiEdit.getText().toString();

        String zcTfsj = TextUtils.isEmpty(zcTfsjEdit.getText()) ? "0" : zcTfsjEdit.getText().toString();
        String zcCy = TextUtils.isEmpty(zcCyEdit.getText()) ? "0" : zcCyEdit.getText().toString();
        String zcOther = TextUtils.isEmpty(zcOtherEdit.getText()) ? "0" : zcOtherEdit.getText().toString();

        map.put("expenditure_yinbing", zcBing);    //因病
        map.put("expenditure_yinxue", zcXue);      //因学
        map.put("expenditure_yinzai", zcZai);      //因灾
        map.put("expenditure_yintufashijian", zcTfsj); //因突发事件
        map.put("expenditure_yinchanye", zcCy); //因产业
        map.put("expenditure_other", zcOther);     //其他支出

        //致贫风险
        int index = 0;
        // Matching is by substring of the displayed text, so no option name may contain another.
        // Example: the text "因学,因灾" gives poverty_reason[0]=20 and poverty_reason[1]=30. Keys are
        // numbered densely in option order, not by position in the text.
        for (int i = 0; i < povertyReasonOptions.length; i++) {
            if (poorRiskText.getText().toString().contains(povertyReasonOptions[i])) {
                map.put("poverty_reason[" + index + "]", povertyReasonCodes[i]);
                index++;
            }
        }

        //成员列表
        List<FamilyMember2> members = memberAdapter.getData();
        // family_list keys are numbered by list position, so members are sent in the order shown
        // on screen.
        for (int i = 0; i < members.size(); i++) {
            FamilyMember2 member = members.get(i);

            // A missing card type is sent as "1", and empty is_work and is_village_secretary flags
            // as "0". Null school and funding fields are sent as empty strings.
            String memberCardType = member.getCardType() == null ? "1" : member.getCardType();
            String memberCgb = TextUtils.isEmpty(member.getIsCgb()) ? "0" : member.getIsCgb();
            String memberWork = TextUtils.isEmpty(member.getIsWork()) ? "0" : member.getIsWork();

            map.put("family_list[" + i + "][certificate_type]", memberCardType);
            map.put("family_list[" + i + "][family_ties]", member.getShip());
            map.put("family_list[" + i + "][name]", member.getName());
            map.put("family_list[" + i + "][id_card]", member.getIdcard());
            map.put("family_list[" + i + "][health_condition]", member.getHealth());
            map.put("family_list[" + i + "][work_ability]", member.getLabour());
            map.put("family_list[" + i + "][is_work]", memberWork);//0/1
            map.put("family_list[" + i + "][is_village_secretary]", memberCgb);//0/1
            map.put("family_list[" + i + "][school_name]", member.getSchool() == null ? "" : member.getSchool());
            map.put("family_list[" + i + "][school_grade]", member.getGrade() == null ? "" : member.getGrade());
            map.put("family_list[" + i + "][school_fee]", member.getCost() == null ? "" : member.getCost());

            map.put("family_list[" + i + "][financing_fee]", member.getSupport() == null ? "" : member.getSupport());
            map.put("family_list[" + i + "][children_family_status]", member.getFamilyInfo());
        }

        /**
         * 结论、记录
         */
        map.put("check_result", resultEdit.getText().toString());


        //图片id
        map.put("check_id_card_front", idCardFrontId);
        // These are the ids SurveyUploadTask set. A photo whose upload failed is sent with its
        // earlier id, which is empty on a first attempt.
        map.put("check_id_card_back", idCardBackId);
        map.put("check_file_1", grantPaperId);
        map.put("check_file_2", groupPhotoId);

        //佐证资料
        for (int i = 0; i < evidenceIds.size(); i++) {
            // Evidence ids are numbered densely in upload order, with no gaps for skipped or
            // failed files.
            map.put("check_file_ids[" + i + "]", evidenceIds.get(i));
        }

        // The loading dialog stays up until one of the callbacks below dismisses it.
        LoadingDialog.show(this);

        /**
         * 提交表单
         */
        HttpUtils.post().url(coreManager.getConfig().submitRuhuSurveyUrl).addHeader("token", token).params(map).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // On a request failure the loader closes and the network error toast shows. The
                // screen and the draft stay, so the user can submit again.
                LoadingDialog.dismiss();
                Logger.debug(TAG, "HttpUtils.post fail:" + e.getMessage());
                ToastUtil2.showNetError(mContext);
            }

            @Override
            public void onResponse(String response) {
                LoadingDialog.dismiss();
                BizRsp rsp = JSON.parseObject(response, BizRsp.class);
                if (null != rsp) {
                    // A non-zero result from BizRsp.check stops here and the screen stays open.
                    // Zero leads to the success toast and finishWithResult.
                    if (BizRsp.check(mContext, coreManager, rsp) != 0) {
                        return;
                    }
                    ToastUtil2.showToast(mContext, R.string.operate_success);
                    finishWithResult();
                } else {
                    // A null parse result is reported as a server error, and the screen stays
                    // open.
                    ToastUtil2.showToast(mContext, R.string.tip_server_error);
                }
            }
        });
    }

    /**
     * 收集待上传的图片，上传完成后提交表单
     */
    private void uploadFiles() {
        // Evidence ids from an earlier attempt are cleared so they are not sent again. The four
        // fixed photo ids are not cleared; only a new successful upload overwrites them.
        evidenceIds.clear();
        // Each queued entry pairs a path with a type tag. The tag decides the upload type and
        // which id field the reply fills. The four photos come first, then the evidence files in
        // list order.
        List<Map<String, String>> files = new ArrayList<>();
        Map<String, String> idCardFront = new HashMap<>();
        idCardFront.put("path", idCardFrontPath);
        idCardFront.put("type", "id_card1");
        files.add(idCardFront);
        Map<String, String> idCardBack = new HashMap<>();
        idCardBack.put("path", idCardBackPath);
        idCardBack.put("type", "id_card2");
        files.add(idCardBack);
        Map<String, String> groupPhoto = new HashMap<>();
        groupPhoto.put("path", groupPhotoPath);
        groupPhoto.put("type", "grp_photo");
        files.add(groupPhoto);
        Map<String, String> grantPaper = new HashMap<>();
        grantPaper.put("path", grantPaperPath);
        grantPaper.put("type", "grant_paper");
        files.add(grantPaper);
        //佐证资料
        for (FileInfoBean bean : evidenceFiles) {
            Map<String, String> evidence = new HashMap<>();
            evidence.put("path", bean.getPath());
            evidence.put("type", "file");
            files.add(evidence);
        }
        SurveyUploadTask task = new SurveyUploadTask();
        task.setFiles(files);
        task.execute();
    }

    /**
     * Uploads the queued files one at a time with synchronous posts on a background thread, then
     * submits the form on the main thread. Returning 1 means no network and stops the flow.
     * Finishing the loop returns 4, which leads to submitFormData even when some uploads were
     * skipped or failed.
     */
    private class SurveyUploadTask extends AsyncTask<Void, Integer, Integer> {
        List<Map<String, String>> files;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground. onPostExecute dismisses this dialog
            // before submitFormData shows its own.
            LoadingDialog.show(RuhuSurveyFormActivity.this);
        }

        /**
         * 根据文件后缀取得MIME类型
         */
        private String getMimeType(String path) {
            // Only the suffix is examined, for the listed spellings. Example: a.JPG gives
            // image/jpg, a.png gives image/png, and a.webp falls through to
            // application/octet-stream, which the loop skips.
            if (path.endsWith(".png") || path.endsWith(".PNG")) {
                return "image/png";
            }

            if (path.endsWith(".jpg") || path.endsWith(".JPEG") || path.endsWith(".JPG")) {
                return "image/jpg";
            }

            if (path.endsWith(".bmp") || path.endsWith(".BMP")) {
                return "image/bmp";
            }
            return "application/octet-stream";
        }

        @Override
        protected Integer doInBackground(Void... params) {
            //无网络，直接返回
            if (!com.caldelin.jfsdk.core.util.NetworkUtils.isNetworkConnected(RuhuSurveyFormActivity.this)) {
                // Without a network nothing is uploaded, and 1 tells onPostExecute not to submit.
                return 1;
            }

            //遍历取得的各种图片文件
            for (Map<String, String> file : files) {
                String path = file.get("path");  //文件保存地址信息
                File f = new File(path);   //文件信息
                // Missing files are skipped without an error, so their id fields keep their old
                // values.
                if (!f.exists()) {
                    continue;//文件不存在，跳过
                }
                String mimeType = getMimeType(path);  //文件类型
                if (mimeType.equals("application/octet-stream")) {
                    Logger.debug(TAG, "目前只能上传图片");
                    continue;
                }

                String type = file.get("type");  //图片用途
                String uploadType = "images";
                // ID card photos upload as type id_card; every other tag, including the group
                // photo and the grant paper, uses images.
                if (type.equals("id_card1") || type.equals("id_card2") || type.equals("id_card3")) {
                    uploadType = "id_card";
                } else if (type.equals("grp_photo")) {
                    // 合影按普通图片上传
                } else if (type.equals("grant_paper")) {
                    // 授权书按普通图片上传
                }


                // The whole file is read into memory and Base64-encoded, then sent as a data URI.
                // Example: a PNG becomes "data:image/png;base64," followed by the encoded bytes.
                String fileBase64 = Base64.encodeToString(FileBytesUtils.readBytes(path), Base64.DEFAULT);


                // The token is read again for each file, from the same preference as
                // submitFormData.
                String token = LoginUserPrefs.getInstance(RuhuSurveyFormActivity.this).getBizToken("");

                Map<String, String> uploadParams = new HashMap<>();
                uploadParams.put("image", "data:" + mimeType + ";base64," + fileBase64);
                uploadParams.put("type", uploadType);

                JSONObject jo;
                try {
                    jo = JSON.parseObject(HttpUtils.post().url(coreManager.getConfig().uploadImageUrl).addHeader("token", token).params(uploadParams) //上传
                        .build().executeSync());
                } catch (JSONException e) {
                    // A body that is not JSON (an error page, for example) counts as no reply.
                    jo = null;
                }

                // A reply counts only when its code is "00000" and its data carries an id. Any
                // other reply is logged and the loop moves on to the next file.
                if (jo != null && jo.get("code") != null && !StringUtils.isEmpty(jo.get("code").toString())) {
                    if (jo.get("code").toString().equals("00000")) {

                        Logger.debug(TAG, "BIZ_SERVER_UPLOADIMAGE:" + jo);

                        jo = jo.getJSONObject("data");
                        if (jo != null) {
                            String id = jo.getString("id");

                            if (id != null) {
                                // The type tag routes the id: the four fixed tags fill their own
                                // fields, and "file" entries append to evidenceIds.
                                if (type.equals("id_card1")) {
                                    idCardFrontId = id;
                                } else if (type.equals("id_card2")) {
                                    idCardBackId = id;
                                } else if (type.equals("grp_photo")) {
                                    groupPhotoId = id;
                                } else if (type.equals("grant_paper")) {
                                    grantPaperId = id;
                                } else {
                                    evidenceIds.add(id);
                                }
                            }
                        }
                    } else {
                        Logger.debug(TAG, "HttpUtils.post fail:" + jo);
                    }
                } else {
                    Logger.debug(TAG, "HttpUtils.post fail:" + jo);
                }

            }
            return 4;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            LoadingDialog.dismiss();
            // Codes 1, 2 and 3 stop without submitting. Any other code, including 4, submits the
            // form with the ids gathered so far.
            if (code == 1 || code == 2 || code == 3) {
                return;
            }
            submitFormData();  //提交表单
        }

        /**
         * Must be called before execute, because doInBackground iterates this list.
         */
        public void setFiles(List<Map<String, String>> files) {
            this.files = files;
        }

    }

    /**
     * RESULT_OK reports the successful submit to the calling screen before this screen closes.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 初始化信息，恢复草稿
     */
    private void restoreDraft() {
        // Today's date is shown first; a saved draft date replaces it further down.
        long time = System.currentTimeMillis() / 1000;
        dateText.setText(DateUtils.formatDate(time));

        // Head name and ID come only from the passed record. The draft never overrides these two
        // fields.
        if (personInfo != null && personInfo.getHuzhu_name() != null) {
            hzNameEdit.setText(personInfo.getHuzhu_name());
        }
        if (personInfo != null && personInfo.getHuzhu_id_card() != null) {
            hzIdcardEdit.setText(personInfo.getHuzhu_id_card());
        }

        int id = personInfo.getId();

        String loginUid = LoginUserPrefs.getInstance(this).getBizUid("");
        // The draft file name joins the business uid and the record id, so each user and record
        // pair has its own draft. Example: uid u1 and id 42 give saved_ruhu_survey_form_u1_42.txt
        // in the app's files directory.
        savePath = getFilesDir() + "/" + "saved_ruhu_survey_form_" + loginUid + "_" + id + ".txt";
        File file = new File(savePath);
        if (!file.exists()) {
            return;
        }
        // When readObject returns null, the screen keeps only what was filled in above.
        RuhuSurveyForm form = JsonFileUtils.readObject(file, RuhuSurveyForm.class);
        if (form == null) {
            return;
        }

        if (!TextUtils.isEmpty(form.getTelephone())) {
            telephoneEdit.setText(form.getTelephone());
        }

        if (!TextUtils.isEmpty(form.getNhAttr())) {
            nhAttrText.setText(form.getNhAttr());
        }

        if (!TextUtils.isEmpty(form.getHouseStct())) {
            houseStructText.setText(form.getHouseStct());
        }
        if (!TextUtils.isEmpty(form.getIsHouseSafe())) {
            houseSafeText.setText(form.getIsHouseSafe());
        }

        if (!TextUtils.isEmpty(form.getLifeCond())) {
            lifeCondText.setText(form.getLifeCond());
        }
        if (!TextUtils.isEmpty(form.getLifeArticle())) {
            lifeArticleText.setText(form.getLifeArticle());
        }
        if (!TextUtils.isEmpty(form.getLifeStatus())) {
            lifeStatusText.setText(form.getLifeStatus());
        }
        if (!TextUtils.isEmpty(form.getPoorRisk())) {
            poorRiskText.setText(form.getPoorRisk());
        }

        if (!TextUtils.isEmpty(form.getSrAverage())) {
            srAverageEdit.setText(form.getSrAverage());
        }
        if (!TextUtils.isEmpty(form.getSrCzx())) {
            srCzxEdit.setText(form.getSrCzx());
        }
        if (!TextUtils.isEmpty(form.getSrGzx())) {
            srGzxEdit.setText(form.getSrGzx());
        }
        if (!TextUtils.isEmpty(form.getSrOther())) {
            srOtherEdit.setText(form.getSrOther());
        }

        if (!TextUtils.isEmpty(form.getSrScjy())) {
            srScjyEdit.setText(form.getSrScjy());
        }
        if (!TextUtils.isEmpty(form.getSrZyx())) {
            srZyxEdit.setText(form.getSrZyx());
        }
        if (!TextUtils.isEmpty(form.getZcBing())) {
            zcBingEdit.setText(form.getZcBing());
        }
        if (!TextUtils.isEmpty(form.getZcCy())) {
            zcCyEdit.setText(form.getZcCy());
        }
        if (!TextUtils.isEmpty(form.getZcOther())) {
            zcOtherEdit.setText(form.getZcOther());
        }

        if (!TextUtils.isEmpty(form.getZcTfsj())) {
            zcTfsjEdit.setText(form.getZcTfsj());
        }
        if (!TextUtils.isEmpty(form.getZcXue())) {
            zcXueEdit.setText(form.getZcXue());
        }
        if (!TextUtils.isEmpty(form.getZcZai())) {
            zcZaiEdit.setText(form.getZcZai());
        }

        //调查结论、记录
        if (!TextUtils.isEmpty(form.getResult())) {
            resultEdit.setText(form.getResult());
        }
        // The area is restored only when all three levels were saved. The label is rebuilt as the
        // three names joined by single spaces.
        if (form.getAreaCode3() != null && form.getAreaCode4() != null && form.getAreaCode5() != null) {
            areaText.setText(form.getAreaCode3().getString("name") + " " + form.getAreaCode4().getString("name")
                    + " " + form.getAreaCode5().getString("name"));
            areaSelector.setSelectedAreas(form.getAreaCode3(), form.getAreaCode4(), form.getAreaCode5());
        }
        if (!TextUtils.isEmpty(form.getDateTime())) {
            dateText.setText(form.getDateTime());
        }
        // The multi-choice dialogs start from these arrays, so they follow the restored texts.
        for (int i = 0; i < houseTypeOptions.length; i++) {
            houseTypeChecked[i] = houseStructText.getText().toString().contains(houseTypeOptions[i]);
        }
        for (int i = 0; i < applianceOptions.length; i++) {
            applianceChecked[i] = lifeCondText.getText().toString().contains(applianceOptions[i]);
        }
        for (int i = 0; i < povertyReasonOptions.length; i++) {
            povertyChecked[i] = poorRiskText.getText().toString().contains(povertyReasonOptions[i]);
        }

        // Draft members replace the adapter data as a whole. Photos and evidence files are not in
        // the draft and must be chosen again.
        List<FamilyMember2> members = form.getMembers();
        if (members != null && members.size() > 0) {
            memberAdapter.setData(members);
        }
    }


    /**
     * 家庭成员适配器
     */
    public class FamilyMemberAdapter extends BaseRecyclerAdapter<FamilyMember2, FamilyMemberAdapter.MemberViewHolder> {
        /**
         * The activity passes itself here. The context only builds the edit intent;
         * startActivityForResult is the outer activity's method.
         */
        private Context context;

        public FamilyMemberAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(MemberViewHolder holder, int position) {

            FamilyMember2 member = getItem(position);
            // Null members and members without a name are left unbound.
            if (member == null) {
                return;
            }
            if (member.getName() == null ) {
                return;
            }

            holder.nameText.setText(member.getName());
            //删除
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, not at bind time, so it stays
                    // correct after earlier rows are removed.
                    remove(holder.getAdapterPosition());
                }
            });
            //修改
            holder.itemView.setOnClickListener((view) -> {
                FamilyMember2 m = getItem(holder.getAdapterPosition());
                Intent intent = new Intent();
                // The row's current position is sent as index, so onActivityResult updates or
                // removes this same row.
                intent.putExtra("index", holder.getAdapterPosition());
                intent.putExtra("data", m);
                intent.setClass(context, FamilyMemberEditActivity.class);
                startActivityForResult(intent, REQUEST_EDIT_MEMBER);
            });
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed only for layout parameters; the RecyclerView attaches the view
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
            return new MemberViewHolder(view);
        }

        class MemberViewHolder extends RecyclerView.ViewHolder {
            TextView  nameText;
            ImageView deleteButton;

            MemberViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.tvName);
                deleteButton = (ImageView) itemView.findViewById(R.id.ivClose);
            }
        }
    }
}
