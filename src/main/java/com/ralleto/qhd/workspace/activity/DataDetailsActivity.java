/*
 * Shows the details of one data summary record passed in the intent. onCreate reads the
 * DataSummaryItemBean extra, initViews finds the title bar and every value TextView, and bindData
 * copies the bean's fields into them. The values form a shared area and household-head block plus
 * three department blocks. Fields the bean supplies are shown, and the rest are set to empty text.
 * The four section layouts are looked up but their visibility is not changed here, so the layout
 * decides which sections appear.
 */
package com.ralleto.qhd.workspace.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.workspace.bean.DataSummaryListResult;

public class DataDetailsActivity extends BaseActivity {
    /**
     * Containers for the common block and the three department blocks.
     */
    private LinearLayout commonLayout;
    private LinearLayout yjglLayout;
    private LinearLayout jtLayout;
    private LinearLayout eduLayout;
    private TextView countyText;
    private TextView townText;
    private TextView villageText;
    private TextView hzNameText;
    private TextView hzIdcardText;

    /**
     * Values of the first department block; bindData sets every one of these to empty text.
     */
    private TextView yjglFamilyTypeText;
    private TextView yjglMemberCountText;
    private TextView yjglDamageDateText;
    private TextView yjglDamageTypeText;
    private TextView yjglDamageDescText;
    private TextView damageLostText;
    private TextView helpAmountText;
    private TextView selfPayText;

    /**
     * Values of the second department block, which shows the name and ID card plus the
     * traffic_accident_description, traffic_level and traffic_loss values from the bean.
     */
    private TextView jtNameText;
    private TextView jtIdcardText;
    private TextView jtRelationshipText;
    private TextView troubleDescText;
    private TextView troubleLevelText;
    private TextView aboutLostText;

    /**
     * Values of the third department block. Name, ID card, degree and school come from the bean,
     * and all fee fields are set to empty text.
     */
    private TextView eduNameText;
    private TextView eduIdcardText;
    private TextView eduGradeText;
    private TextView eduSchoolText;
    private TextView edu3FeeText;
    private TextView tuitionText;
    private TextView roomFeeText;
    private TextView bookFeeText;
    private TextView loanText;
    private TextView edu3FeeSelfText;
    private TextView totalFeeText;


    /**
     * The record shown; read once in onCreate and not reloaded.
     */
    private DataSummaryListResult.DataSummaryItemBean detailBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put the record under the DataSummaryItemBean key. It is read before the
        // views exist but used only in bindData.
        detailBean = (DataSummaryListResult.DataSummaryItemBean)getIntent().getSerializableExtra("DataSummaryItemBean");
        setContentView(R.layout.activity_data_details);
        initViews();
        // Runs after initViews because it writes into the TextViews found there.
        bindData();
    }

    private void initViews() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v->onBackClick(v));
        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setVisibility(View.VISIBLE);
        title.setText("数据详情");

        commonLayout = (LinearLayout)findViewById(R.id.llCommon);
        yjglLayout = (LinearLayout)findViewById(R.id.llDeptYjgl);
        jtLayout = (LinearLayout)findViewById(R.id.llDeptJt);
        eduLayout = (LinearLayout)findViewById(R.id.llDeptEdu);

        countyText = (TextView)findViewById(R.id.tvCounty);
        townText = (TextView)findViewById(R.id.tvTown);
        villageText = (TextView)findViewById(R.id.tvVillage);
        hzNameText = (TextView)findViewById(R.id.tvHzName);
        hzIdcardText = (TextView)findViewById(R.id.tvHzIdcard);

        yjglFamilyTypeText = (TextView)findViewById(R.id.tvYjglFamilyType);
        yjglMemberCountText = (TextView)findViewById(R.id.tvYjglFamilyMemberCount);
        yjglDamageDateText = (TextView)findViewById(R.id.tvYjglDamageDate);
        yjglDamageTypeText = (TextView)findViewById(R.id.tvYjglDamageType);
        yjglDamageDescText = (TextView)findViewById(R.id.tvYjglDamageDesc);
        damageLostText = (TextView)findViewById(R.id.tvYjglDamageLost);
        helpAmountText = (TextView)findViewById(R.id.tvYjglAmountOfHelp);
        selfPayText = (TextView)findViewById(R.id.tvYjglSelfPay);

        jtNameText = (TextView)findViewById(R.id.tvJtName);
        jtIdcardText = (TextView)findViewById(R.id.tvJtIdcard);
        jtRelationshipText = (TextView)findViewById(R.id.tvJtRelationship);
        troubleDescText = (TextView)findViewById(R.id.tvJtTroubleDesc);
        troubleLevelText = (TextView)findViewById(R.id.tvJtTroubleLevel);
        aboutLostText = (TextView)findViewById(R.id.tvJtAboutLost);

        eduNameText = (TextView)findViewById(R.id.tvEduName);
        eduIdcardText = (TextView)findViewById(R.id.tvEduIdcard);
        eduGradeText = (TextView)findViewById(R.id.tvEduGrade);
        eduSchoolText = (TextView)findViewById(R.id.tvEduSchool);
        edu3FeeText = (TextView)findViewById(R.id.tvEdu3Fee);
        tuitionText = (TextView)findViewById(R.id.tvEduTuition);
        roomFeeText = (TextView)findViewById(R.id.tvEduRoomFee);
        bookFeeText = (TextView)findViewById(R.id.tvEduBookFee);
        loanText = (TextView)findViewById(R.id.tvEduLoan);
        edu3FeeSelfText = (TextView)findViewById(R.id.tvEdu3FeeSelf);
        totalFeeText = (TextView)findViewById(R.id.tvEduTotalFee);

    }

    private void onBackClick(View v) {
        finish();
    }

    private void bindData() {
        countyText.setText(detailBean.getDistrict_name());
        townText.setText(detailBean.getTown_name());
        villageText.setText(detailBean.getVillage_name());
        hzNameText.setText(detailBean.getHuzhu_name());
        hzIdcardText.setText(detailBean.getHuzhu_id_card());

        // Setting empty text on each field replaces any text the layout put in these views.
        yjglFamilyTypeText.setText("");
        yjglMemberCountText.setText("");
        yjglDamageDateText.setText("");
        yjglDamageTypeText.setText("");
        yjglDamageDescText.setText("");
        damageLostText.setText("");
        helpAmountText.setText("");
        selfPayText.setText("");

        // Name and ID card fill both the second and third blocks from the same bean fields.
        jtNameText.setText(detailBean.getName());
        jtIdcardText.setText(detailBean.getId_card());
        jtRelationshipText.setText("");
        troubleDescText.setText(detailBean.getTraffic_accident_description());
        troubleLevelText.setText(detailBean.getTraffic_level());
        aboutLostText.setText(detailBean.getTraffic_loss());

        eduNameText.setText(detailBean.getName());
        eduIdcardText.setText(detailBean.getId_card());
        eduGradeText.setText(detailBean.getEducation_degree());
        eduSchoolText.setText(detailBean.getEducation_school_name());
        edu3FeeText.setText("");
        tuitionText.setText("");
        roomFeeText.setText("");
        bookFeeText.setText("");
        loanText.setText("");
        edu3FeeSelfText.setText("");
        totalFeeText.setText("");
    }
}
