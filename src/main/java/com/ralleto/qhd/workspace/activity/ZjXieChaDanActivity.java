/*
 * Shows a poverty-prevention insurance assistance-check form. It holds the department and person
 * taken from the launching intent and a vertical list of family members. Each member appears with
 * editable name, ID card and relationship fields. onCreate reads the extras first, because
 * initViews puts the department into its label. It then builds the adapter in initViews before
 * loadFamilyMembers fills it with three members created in code.
 */
package com.ralleto.qhd.workspace.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.workspace.bean.FamilyMember;
import com.ralleto.qhd.workspace.bean.PersonBasicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 防贫保险协查单
 */
public class ZjXieChaDanActivity extends BaseActivity {
    private RecyclerView familyRecyclerView;
    private FamilyMemberAdapter familyAdapter;

    private String department;
    private PersonBasicInfo personInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjxcd);

        Intent intent = getIntent();
        this.department = intent.getStringExtra("department");
        this.personInfo = intent.getParcelableExtra("person");

        initViews();

        loadFamilyMembers();
    }


    /**
     * Binds FamilyMember items to rows inflated from item_zj_family_member using the parent view's
     * context.
     */
    public class FamilyMemberAdapter extends BaseRecyclerAdapter<FamilyMember,FamilyMemberAdapter.FamilyMemberViewHolder> {
        public FamilyMemberAdapter(Activity context) {
        }

        @Override
        public void onBindViewHolder(FamilyMemberViewHolder holder, int position) {
            // Fields are set again on each bind because holders are reused. Text typed into the
            // EditTexts is not written back to the FamilyMember.
            FamilyMember familyMember = getItem(position);
            holder.nameEdit.setText(familyMember.getName());
            holder.idCardEdit.setText(familyMember.getId_card());
            holder.relationEdit.setText(familyMember.getHzgx());
        }

        @Override
        public FamilyMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zj_family_member,parent,false);
            return new FamilyMemberViewHolder(view);
        }

        /**
         * Keeps the three EditTexts found once, so binding does not look them up again.
         */
        class FamilyMemberViewHolder extends RecyclerView.ViewHolder {
            EditText nameEdit;
            EditText idCardEdit;
            EditText relationEdit;

            FamilyMemberViewHolder(View itemView) {
                super(itemView);
                nameEdit = itemView.findViewById(R.id.tv_zjxcd_fm_name);
                idCardEdit = itemView.findViewById(R.id.tv_zjxcd_fm_idcard);
                relationEdit = itemView.findViewById(R.id.tv_zjxcd_fm_relationship);
            }
        }
    }
    private void initViews() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);
        TextView textView = (TextView)findViewById(R.id.tv_title_center);
        textView.setVisibility(View.VISIBLE);
        textView.setText("防贫保险协查单");
        ((TextView)findViewById(R.id.tv_department)).setText(department + ":");
        familyAdapter = new FamilyMemberAdapter(this);
        // RecyclerView allows stable ids to be turned on only while the adapter has no observers,
        // so this call must come before setAdapter.
        familyAdapter.setHasStableIds(true);
        familyRecyclerView = findViewById(R.id.rv_zjxcd_familymember);
        familyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        familyRecyclerView.setAdapter(familyAdapter);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Builds three members with ids 101 to 103 and hands the list to the adapter in one setData
     * call.
     */
    private void loadFamilyMembers() {
        List<FamilyMember> familyMemberList = new ArrayList<>();
        FamilyMember zhangsan = new FamilyMember();
        zhangsan.setId(101);
        zhangsan.setName("王大美");
        zhangsan.setId_card("13012345678901234");
        zhangsan.setHzgx("夫妻");
        familyMemberList.add(zhangsan);

        FamilyMember lisi = new FamilyMember();
        lisi.setId(102);
        lisi.setName("王小陆");
        lisi.setId_card("13012345678901234");
        lisi.setHzgx("父子");
        familyMemberList.add(lisi);

        FamilyMember wangwu = new FamilyMember();
        wangwu.setId(103);
        wangwu.setName("王小美");
        wangwu.setId_card("13012345678901234");
        wangwu.setHzgx("父女");
        familyMemberList.add(wangwu);

        familyAdapter.setData(familyMemberList);
    }
}
