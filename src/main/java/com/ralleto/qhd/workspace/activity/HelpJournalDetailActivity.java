/*
 * Shows one help journal record, passed in the "data" extra, as text fields plus a three-column
 * grid of attachment images. onCreate reads the extra before inflating the layout. initViews has
 * to run before bindData, because bindData writes into the views and the adapter that initViews
 * creates. Tapping an image opens SingleImagePreviewActivity with its URL.
 */
package com.ralleto.qhd.workspace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.ui.tool.SingleImagePreviewActivity;
import com.ralleto.qhd.workspace.bean.HelpJournal;

import java.util.ArrayList;
import java.util.List;

public class HelpJournalDetailActivity extends BaseActivity {

    private HelpJournal helpJournal;

    private TextView helpNumberView;
    private TextView helpDateView;
    private TextView helpNameView;
    private TextView telephoneView;
    private TextView contentView;
    private RecyclerView evidenceRecyclerView;
    private EvidenceAdapter evidenceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView; when the extra is absent bindData returns at once, leaving
        // the layout's default texts and an empty grid.
        helpJournal = (HelpJournal) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_help_journal_detail);
        initViews();

        bindData();
    }

    private void bindData() {
        if (helpJournal == null) {
            return;
        }
        // Each field is written only when non-empty, so a null or blank value keeps whatever the
        // layout already shows in that view.
        if (!TextUtils.isEmpty(helpJournal.getHelp_time())) {
            helpNumberView.setText(helpJournal.getHelp_time());
        }
        if (!TextUtils.isEmpty(helpJournal.getHelp_date())) {
            helpDateView.setText(helpJournal.getHelp_date());
        }
        if (!TextUtils.isEmpty(helpJournal.getName())) {
            helpNameView.setText(helpJournal.getName());
        }
        if (!TextUtils.isEmpty(helpJournal.getPhone())) {
            telephoneView.setText(helpJournal.getPhone());
        }
        if (!TextUtils.isEmpty(helpJournal.getHelp_content())) {
            contentView.setText(helpJournal.getHelp_content());
        }

        // Only attachments with a non-empty URL become grid items, each a JSONObject holding just
        // a "url" key; a null or empty attachment list adds nothing to the adapter.
        List<JSONObject> evidenceList = new ArrayList<>();
        List<HelpJournal.Accessory> accessoryList = helpJournal.getAccessory_url_list();
        if (accessoryList != null && accessoryList.size() != 0) {
            for (HelpJournal.Accessory accessory : accessoryList) {
                if (!TextUtils.isEmpty(accessory.getUrl())) {
                    JSONObject item = new JSONObject();
                    item.put("url", accessory.getUrl());
                    evidenceList.add(item);
                }
            }

            evidenceAdapter.addAll(evidenceList);
        }
    }

    private void initViews() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);
        TextView titleView = (TextView) findViewById(R.id.tv_title_center);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("帮扶日志详情");

        helpNumberView = (TextView) findViewById(R.id.tvHelpNumber);
        helpDateView = (TextView) findViewById(R.id.tvHelpDate);
        helpNameView = (TextView) findViewById(R.id.tvHelpName);
        telephoneView = (TextView) findViewById(R.id.tvHelpTelephone);
        contentView = (TextView) findViewById(R.id.tvHelpContent);

        evidenceRecyclerView = (RecyclerView) findViewById(R.id.rvEvidence);

        evidenceAdapter = new EvidenceAdapter(this);
        // Three columns scrolling vertically, so for example seven attachments fill two full rows
        // and one cell of a third.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        evidenceRecyclerView.setLayoutManager(layoutManager);
        evidenceRecyclerView.setAdapter(evidenceAdapter);
    }

    private void onBackClick(View view) {
        finish();
    }

    class EvidenceAdapter extends BaseRecyclerAdapter<JSONObject, EvidenceAdapter.EvidenceHolder> {
        private Context context;

        public EvidenceAdapter(Context context) {
            this.context = context;
        }

        @Override public void onBindViewHolder(final EvidenceHolder holder, int position) {
            JSONObject imageItem = getItem(position);
            // Glide is called only when the item has a URL, so a cell without one keeps its layout
            // image.
            if (imageItem.getString("url") != null) {
                Glide.with(context).load(imageItem.getString("url")).into(holder.imageView);
            }
            holder.nameView.setText(imageItem.getString("name"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up again at click time with getAdapterPosition, so the
                    // click follows the holder's current position rather than the one captured
                    // when it was bound.
                    JSONObject imageItem = getItem(holder.getAdapterPosition());
                    if (imageItem.getString("url") != null) {
                        Intent intent = new Intent(HelpJournalDetailActivity.this, SingleImagePreviewActivity.class);
                        intent.putExtra("image_uri", imageItem.getString("url"));
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public EvidenceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView adds the inflated cell to itself.
            View view = inflater.inflate(R.layout.item_pic2, parent, false);
            return new EvidenceHolder(view);
        }

        class EvidenceHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView nameView;

            EvidenceHolder(View itemView) {
                super(itemView);
                // The holder binds to the iv_app_icon and tv_app_name ids of the item_pic2 layout.
                imageView = (ImageView) itemView.findViewById(R.id.iv_app_icon);
                nameView = (TextView) itemView.findViewById(R.id.tv_app_name);
            }
        }
    }
}
