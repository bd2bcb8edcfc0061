/*
 * Lists DataSummaryItemBean entries as numbered, selectable cards and lets callers read back the
 * selection. Checked state lives on each bean: a row tap flips it and calls notifyDataSetChanged,
 * and the next bind restyles every row from that flag. Three getters scan the adapter's data in
 * order and collect the checked ids, a comma-joined id string or the checked beans. A tap on the
 * details text goes to the hosting Context when that Context implements ItemClickListener.
 */
package com.ralleto.qhd.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.listener.ItemClickListener;
import com.ralleto.qhd.workspace.bean.DataSummaryListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据总览
 */
public class DataSummaryAdapter extends BaseRecyclerAdapter<DataSummaryListResult.DataSummaryItemBean, DataSummaryAdapter.DataSummaryViewHolder> {


    /**
     * The flag is flipped on the bean rather than on the view, so the choice stays with the data
     * and a recycled row shows its own item's state. notifyDataSetChanged rebinds all rows so the
     * styles catch up.
     */
    private void toggleChecked(DataSummaryListResult.DataSummaryItemBean item, View view) {
        if (item.isChecked()) {
            item.setChecked(false);
        } else {
            item.setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * 返回当前已选中的列表
     */
    public List<Integer> getCheckedIds() {
        // 已选中的ids
        List<Integer> checkedItems = new ArrayList<>();
        // Returns an empty list when nothing is checked. Ids keep the order of the data list.
        for (int i = 0; i < getData().size(); i++) {
            if (getItem(i).isChecked()) {
                checkedItems.add(getItem(i).getId());
            }
        }

        return checkedItems;
    }

    /**
     * 返回己选中的列表字符串
     */
    public String getCheckedIdsString() {
        // 已选中的ids
        StringBuilder checkedItems = new StringBuilder();
        for (int i = 0; i < getData().size(); i++) {
            if (getItem(i).isChecked()) {
                // Example: checked ids 3 and 7 build "3,7," and the trim below gives "3,7". With
                // nothing checked the result is the empty string.
                checkedItems.append(getItem(i).getId());
                checkedItems.append(",");
            }
        }

        // 去掉末尾的逗号
        if (checkedItems.length() > 0) {
            // Deletes only the last character, which is always the comma appended after the final
            // id.
            checkedItems.delete(checkedItems.length() - 1, checkedItems.length());
        }

        return checkedItems.toString();
    }


    /**
     * 返回己选中的列表
     */
    public List<DataSummaryListResult.DataSummaryItemBean> getCheckedItems() {
        // 已选中的 items
        List<DataSummaryListResult.DataSummaryItemBean> checkedItems = new ArrayList<>();
        // Collects the beans returned by getItem, in data order. The list is empty when nothing is
        // checked.
        for (int i = 0; i < getData().size(); i++) {
            if (getItem(i).isChecked()) {
                checkedItems.add(getItem(i));
            }
        }

        return checkedItems;
    }

    @Override
    public void onBindViewHolder(DataSummaryViewHolder holder, int position) {
        // Pads one-digit numbers: position 0 shows "01", position 8 shows "09" and position 9
        // shows "10". Later numbers get no padding.
        if (position < 9) {
            holder.numberText.setText(String.format("0%s", String.valueOf(position + 1)));
        } else {
            holder.numberText.setText(String.valueOf(position + 1));
        }

        DataSummaryListResult.DataSummaryItemBean item = getItem(position);
        holder.bindInfo(item);

        // Both styles set every colored view, so a recycled row never keeps the previous item's
        // look.
        if (item.isChecked()) {
            holder.applyCheckedStyle();
        } else {
            holder.applyUncheckedStyle();
        }


        // The lambda captures the bean from this bind, so a tap toggles that bean directly rather
        // than looking it up by position.
        holder.itemView.setOnClickListener((view) -> {
            toggleChecked(item, view);
        });


        holder.showDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is found through the view's Context. If that Context does not implement
                // ItemClickListener, the tap does nothing. The position is read at click time.
                if (v.getContext() == null) return;
                if (v.getContext() instanceof ItemClickListener) {
                    ((ItemClickListener) v.getContext()).onItemClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public DataSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_summary, parent, false);
        return new DataSummaryViewHolder(view);
    }

    /**
     * Looks up its views once at creation, so binding only sets text and colors.
     */
    static class DataSummaryViewHolder extends RecyclerView.ViewHolder {
        private View itemRoot;
        private TextView numberText, yearText, yearSuffixText, countText, countSuffixText;
        private TextView causeText, nameText, sexText, idCardText, locationText, showDetailsText;
        private ImageView checkStatusIcon;

        DataSummaryViewHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView.findViewById(R.id.layout_item_view_root);
            this.numberText = (TextView) itemView.findViewById(R.id.tv_number);
            this.yearText = (TextView) itemView.findViewById(R.id.tv_year);
            this.yearSuffixText = (TextView) itemView.findViewById(R.id.tv_year_suffix);
            this.countText = (TextView) itemView.findViewById(R.id.tv_count);
            this.countSuffixText = (TextView) itemView.findViewById(R.id.tv_count_suffix);
            this.causeText = (TextView) itemView.findViewById(R.id.tv_cause);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            this.sexText = (TextView) itemView.findViewById(R.id.tv_sex);
            this.idCardText = (TextView) itemView.findViewById(R.id.tv_idcard);
            this.locationText = (TextView) itemView.findViewById(R.id.tv_location);
            this.showDetailsText = (TextView) itemView.findViewById(R.id.tv_show_details);
            this.checkStatusIcon = (ImageView) itemView.findViewById(R.id.iv_check_status);
        }


        /**
         * 显示选中颜色
         */
        void applyCheckedStyle() {
            itemRoot.setBackground(ContextCompat.getDrawable(itemRoot.getContext(), R.drawable.shape_item_bg_checked_10dp_radius));
            yearText.setTextColor(ContextCompat.getColor(yearText.getContext(), R.color.white));
            yearSuffixText.setTextColor(ContextCompat.getColor(yearSuffixText.getContext(), R.color.white));
            countText.setTextColor(ContextCompat.getColor(countText.getContext(), R.color.white));
            countSuffixText.setTextColor(ContextCompat.getColor(countSuffixText.getContext(), R.color.white));
            causeText.setTextColor(ContextCompat.getColor(causeText.getContext(), R.color.white));
            nameText.setTextColor(ContextCompat.getColor(nameText.getContext(), R.color.white));
            sexText.setTextColor(ContextCompat.getColor(sexText.getContext(), R.color.white));
            idCardText.setTextColor(ContextCompat.getColor(idCardText.getContext(), R.color.white));
            locationText.setTextColor(ContextCompat.getColor(locationText.getContext(), R.color.white));
            // The details text uses a literal color here rather than a color resource, unlike the
            // other views.
            showDetailsText.setTextColor(Color.parseColor("#FFE400"));
            checkStatusIcon.setImageDrawable(ContextCompat.getDrawable(checkStatusIcon.getContext(), R.drawable.ic_checked));
        }

        /**
         * 填充条目信息
         */
        void bindInfo(DataSummaryListResult.DataSummaryItemBean item) {
            yearText.setText(item.getYear());
            // String.valueOf is needed because setText(int) would treat the number as a string
            // resource id.
            countText.setText(String.valueOf(item.getNumber()));
            causeText.setText(item.getApply_reason());
            nameText.setText(item.getName());
            sexText.setText(item.getSex_text());
            idCardText.setText(item.getId_card());

            String address;
            // Expects non-null town and village names. Example: town "X" and village "Y" give "X镇
            // Y村", while town "X乡" and village "Y村" stay as "X乡 Y村".
            if (item.getTown_name().contains("乡") || item.getTown_name().contains("镇")) {
                address = "" + item.getTown_name();
            } else {
                address =  item.getTown_name() + "镇";
            }

            if (item.getVillage_name().contains("村")) {
                address = address + " " + item.getVillage_name();
            } else {
                address = address + " " + item.getVillage_name() + "村";
            }
            locationText.setText(address);
        }

        /**
         * Mirrors applyCheckedStyle. It uses the plain background, unchecked_color for labels and
         * location, content_unchecked_color for name, sex and id card, and the ic_check icon.
         */
        void applyUncheckedStyle() {
            itemRoot.setBackground(ContextCompat.getDrawable(itemRoot.getContext(), R.drawable.shape_item_bg_10dp_radius));
            yearText.setTextColor(ContextCompat.getColor(yearText.getContext(), R.color.unchecked_color));
            yearSuffixText.setTextColor(ContextCompat.getColor(yearSuffixText.getContext(), R.color.unchecked_color));
            countText.setTextColor(ContextCompat.getColor(countText.getContext(), R.color.unchecked_color));
            countSuffixText.setTextColor(ContextCompat.getColor(countSuffixText.getContext(), R.color.unchecked_color));
            causeText.setTextColor(ContextCompat.getColor(causeText.getContext(), R.color.unchecked_color));
            nameText.setTextColor(ContextCompat.getColor(nameText.getContext(), R.color.content_unchecked_color));
            sexText.setTextColor(ContextCompat.getColor(sexText.getContext(), R.color.content_unchecked_color));
            idCardText.setTextColor(ContextCompat.getColor(idCardText.getContext(), R.color.content_unchecked_color));
            locationText.setTextColor(ContextCompat.getColor(locationText.getContext(), R.color.unchecked_color));
            showDetailsText.setTextColor(Color.parseColor("#E24743"));
            checkStatusIcon.setImageDrawable(ContextCompat.getDrawable(checkStatusIcon.getContext(), R.drawable.ic_check));
        }
    }
}
