/*
 * Lists PersonInfo entries as numbered cards that hide their empty fields, with checked state
 * stored on each bean. By default a row tap flips that state and calls notifyDataSetChanged, so
 * every row is restyled when it is rebound. After disableToggle, rows bound later report the tap
 * to the host's onItemClick instead. The details text always reports to onShowDetailsClick. The
 * host Activity or Fragment serves as the ItemClickListener2 receiver, and the getters scan the
 * data in order to return the checked ids, a comma-joined id string or the checked beans.
 */
package com.ralleto.qhd.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.listener.ItemClickListener2;
import com.ralleto.qhd.workspace.bean.PersonInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonAdapter extends BaseRecyclerAdapter<PersonInfo, PersonAdapter.PersonViewHolder> {
    /**
     * onBindViewHolder reads this flag to choose the row's click listener, so a change reaches a
     * row only when that row is bound again.
     */
    private boolean toggleOnClick = true;
    private ItemClickListener2 listener;

    public PersonAdapter(Activity activity) {
        // Throws ClassCastException when the activity does not implement ItemClickListener2. A
        // null argument leaves listener null, which both listener calls check.
        this.listener = (ItemClickListener2) activity;
    }

    public PersonAdapter(Fragment fragment) {
        // Same contract as the Activity constructor, for a Fragment host.
        this.listener = (ItemClickListener2) fragment;
    }

    /**
     * Flips the flag on the bean so the choice follows the data through recycling.
     * notifyDataSetChanged rebinds every row so the new style shows.
     */
    private void toggleChecked(PersonInfo item, View view) {
        if (item.isChecked()) {
            item.setChecked(false);
        } else {
            item.setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks the item up again through holder.getAdapterPosition() at click time instead of using the item captured
     * at bind.
     */
    private void onDetailClick(PersonViewHolder holder, View v) {
        if (listener == null) return;
        listener.onItemClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
    }


    /**
     * 如果需要只跳转到详情页面而不是选中某个item，那么就需要禁用掉这个方法
     * 当前Adapter默认选中item
     */
    public void disableToggle() {
        // Nothing here sets the flag back to true, so the change is one-way. Rows already on
        // screen keep toggling until they are rebound.
        this.toggleOnClick = false;
    }

    /**
     * 返回当前已选中的列表
     */
    public List<Integer> getCheckedIds() {
        // 已选中的ids
        List<Integer> checkedItems = new ArrayList<>();
        // Empty when nothing is checked. Ids follow the order of the data list.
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
                // Example: checked ids 4 and 12 build "4,12," and the trim below gives "4,12".
                // With nothing checked the result is the empty string.
                checkedItems.append(getItem(i).getId());
                checkedItems.append(",");
            }
        }

        // 去掉末尾的逗号
        if (checkedItems.length() > 0) {
            // Removes just the final character, the comma after the last id.
            checkedItems.delete(checkedItems.length() - 1, checkedItems.length());
        }

        return checkedItems.toString();
    }


    /**
     * 返回己选中的列表
     */
    public List<PersonInfo> getCheckedItems() {
        // 已选中的 items
        List<PersonInfo> checkedItems = new ArrayList<>();
        // Collects the beans returned by getItem, in data order. The list is empty when none is
        // checked.
        for (int i = 0; i < getData().size(); i++) {
            if (getItem(i).isChecked()) {
                checkedItems.add(getItem(i));
            }
        }

        return checkedItems;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, int position) {
        // Position 0 shows "01", position 8 shows "09" and position 9 shows "10". Later numbers
        // get no padding.
        if (position < 9) {
            holder.numberText.setText(String.format("0%s", String.valueOf(position + 1)));
        } else {
            holder.numberText.setText(String.valueOf(position + 1));
        }

        PersonInfo item = getItem(position);
        holder.bindInfo(item);

        // Each style sets all of its views, so a recycled row does not keep the previous item's
        // colors.
        if (item.isChecked()) {
            holder.applyCheckedStyle();
        } else {
            holder.applyUncheckedStyle();
        }

        // The value at bind time decides the behavior. The toggle lambda holds the bean bound
        // here, while the detail path looks the item up by position when tapped.
        if (toggleOnClick) {
            holder.itemView.setOnClickListener((view) -> {
                toggleChecked(item, view);
            });
        } else {
            holder.itemView.setOnClickListener((view) -> {
                onDetailClick(holder, view);
            });
        }


        // Fires whatever toggleOnClick is, so a row can be selectable and still open details. The
        // position is read at click time.
        holder.showDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onShowDetailsClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_person, parent, false);
        return new PersonViewHolder(view);
    }

    /**
     * Holds direct references to every view the adapter fills or styles.
     */
    static class PersonViewHolder extends RecyclerView.ViewHolder {
        private View itemRoot;
        private TextView numberText, yearPrefixText, yearText, yearSuffixText, countText, countSuffixText;
        private TextView causeText, sourceText, nameText, sexText, idCardText, locationText, showDetailsText, statusText;

        /**
         * Views are looked up once here. bindInfo and the style methods only update them.
         */
        PersonViewHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView.findViewById(R.id.layout_item_view_root);
            this.numberText = (TextView) itemView.findViewById(R.id.tv_number);
            this.yearPrefixText = (TextView) itemView.findViewById(R.id.tv_year_prefix);
            this.yearText = (TextView) itemView.findViewById(R.id.tv_year);
            this.yearSuffixText = (TextView) itemView.findViewById(R.id.tv_year_suffix);
            this.countText = (TextView) itemView.findViewById(R.id.tv_count);
            this.countSuffixText = (TextView) itemView.findViewById(R.id.tv_count_suffix);
            this.causeText = (TextView) itemView.findViewById(R.id.tv_cause);
            this.sourceText = (TextView) itemView.findViewById(R.id.tv_source);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
            this.sexText = (TextView) itemView.findViewById(R.id.tv_sex);
            this.idCardText = (TextView) itemView.findViewById(R.id.tv_idcard);
            this.locationText = (TextView) itemView.findViewById(R.id.tv_location);
            this.showDetailsText = (TextView) itemView.findViewById(R.id.tv_show_details);
            this.statusText = (TextView) itemView.findViewById(R.id.tv_status);
        }


        /**
         * 显示选中颜色
         */
        void applyCheckedStyle() {
            // statusText is not recolored here. Its text and background come only from bindInfo.
            itemRoot.setBackground(ContextCompat.getDrawable(itemRoot.getContext(), R.drawable.shape_item_bg_checked_10dp_radius));
            yearPrefixText.setTextColor(ContextCompat.getColor(yearPrefixText.getContext(), R.color.white));
            yearText.setTextColor(ContextCompat.getColor(yearText.getContext(), R.color.white));
            yearSuffixText.setTextColor(ContextCompat.getColor(yearSuffixText.getContext(), R.color.white));
            countText.setTextColor(ContextCompat.getColor(countText.getContext(), R.color.white));
            countSuffixText.setTextColor(ContextCompat.getColor(countSuffixText.getContext(), R.color.white));
            causeText.setTextColor(ContextCompat.getColor(causeText.getContext(), R.color.white));
            sourceText.setTextColor(ContextCompat.getColor(sourceText.getContext(), R.color.white));
            nameText.setTextColor(ContextCompat.getColor(nameText.getContext(), R.color.white));
            sexText.setTextColor(ContextCompat.getColor(sexText.getContext(), R.color.white));
            idCardText.setTextColor(ContextCompat.getColor(idCardText.getContext(), R.color.white));
            locationText.setTextColor(ContextCompat.getColor(locationText.getContext(), R.color.white));
            showDetailsText.setTextColor(Color.parseColor("#FFE400"));
        }

        /**
         * 填充人员信息，空字段隐藏
         */
        void bindInfo(PersonInfo item) {
            // Each field below is hidden when TextUtils.isEmpty reports null or zero length, and
            // made visible otherwise. Setting visibility in both branches matters because a
            // recycled row may have hidden the view for an earlier item.
            if (TextUtils.isEmpty(item.getYearPrefix())) {
                yearPrefixText.setVisibility(View.GONE);
            } else {
                yearPrefixText.setVisibility(View.VISIBLE);
                yearPrefixText.setText(item.getYearPrefix());
            }

            if (TextUtils.isEmpty(item.getYear())) {
                yearText.setVisibility(View.GONE);
            } else {
                yearText.setVisibility(View.VISIBLE);
                yearText.setText(item.getYear());
            }

            // The count arrives as a string, so setText shows it as text and never as a resource
            // id.
            if (TextUtils.isEmpty(item.getCount())) {
                countText.setVisibility(View.GONE);
            } else {
                countText.setVisibility(View.VISIBLE);
                countText.setText(item.getCount());
            }

            if (TextUtils.isEmpty(item.getApply_reason())) {
                causeText.setVisibility(View.GONE);
            } else {
                causeText.setVisibility(View.VISIBLE);
                causeText.setText(item.getApply_reason());
            }

            if (TextUtils.isEmpty(item.getSource_text())) {
                sourceText.setVisibility(View.GONE);
            } else {
                sourceText.setVisibility(View.VISIBLE);
                sourceText.setText(item.getSource_text());
            }

            // When the bean supplies no detail label, the details text is hidden, so that row
            // cannot raise onShowDetailsClick.
            if (TextUtils.isEmpty(item.getShowDetail())) {
                showDetailsText.setVisibility(View.GONE);
            } else {
                showDetailsText.setVisibility(View.VISIBLE);
                showDetailsText.setText(item.getShowDetail());
            }

            if (TextUtils.isEmpty(item.getName())) {
                nameText.setVisibility(View.GONE);
            } else {
                nameText.setVisibility(View.VISIBLE);
                nameText.setText(item.getName());
            }

            if (TextUtils.isEmpty(item.getSex_text())) {
                sexText.setVisibility(View.GONE);
            } else {
                sexText.setVisibility(View.VISIBLE);
                sexText.setText(item.getSex_text());
            }

            if (TextUtils.isEmpty(item.getId_card())) {
                idCardText.setVisibility(View.GONE);
            } else {
                idCardText.setVisibility(View.VISIBLE);
                idCardText.setText(item.getId_card());
            }

            if (TextUtils.isEmpty(item.getCheck_result())) {
                statusText.setVisibility(View.GONE);
            } else {
                statusText.setVisibility(View.VISIBLE);
                // "2" shows rejected on red and "1" shows approved on green. Any other non-empty
                // value hides the status, as an empty one does.
                if (item.getCheck_result().equals("2")) {//不同意
                    statusText.setText("已驳回");
                    // Each branch sets both text and background, so a reused row does not keep the
                    // other state's label or color.
                    statusText.setBackgroundColor(Color.RED);
                } else if (item.getCheck_result().equals("1")) {//同意
                    statusText.setText("已通过");
                    statusText.setBackgroundColor(Color.GREEN);
                } else {
                    statusText.setVisibility(View.GONE);
                }
            }

            // The location shows only when the district, town and village names are all non-empty.
            // This check also keeps the contains calls below from running on null.
            if (TextUtils.isEmpty(item.getDistrict_name()) || TextUtils.isEmpty(item.getTown_name()) || TextUtils.isEmpty(item.getVillage_name())) {
                locationText.setVisibility(View.GONE);
            } else {
                locationText.setVisibility(View.VISIBLE);
                String address;
                // Adds 县, 镇 and 村 where they are missing. Example: district "A", town "B乡" and
                // village "C" give "A县 B乡 C村". A town with neither 乡 nor 镇 gets 镇 appended.
                if (item.getDistrict_name().contains("县")) {
                    address = "" + item.getDistrict_name();
                } else {
                    address = item.getDistrict_name() + "县";
                }
                if (item.getTown_name().contains("乡") || item.getTown_name().contains("镇")) {
                    address = address + " " + item.getTown_name();
                } else {
                    address = address + " " + item.getTown_name() + "镇";
                }
                if (item.getVillage_name().contains("村")) {
                    address = address + " " + item.getVillage_name();
                } else {
                    address = address + " " + item.getVillage_name() + "村";
                }
                locationText.setText(address);
            }
        }

        void applyUncheckedStyle() {
            // Counterpart of applyCheckedStyle. It uses the plain background, unchecked_color for
            // labels, source and location, and content_unchecked_color for name, sex and id card.
            itemRoot.setBackground(ContextCompat.getDrawable(itemRoot.getContext(), R.drawable.shape_item_bg_10dp_radius));
            yearPrefixText.setTextColor(ContextCompat.getColor(yearPrefixText.getContext(), R.color.unchecked_color));
            yearText.setTextColor(ContextCompat.getColor(yearText.getContext(), R.color.unchecked_color));
            yearSuffixText.setTextColor(ContextCompat.getColor(yearSuffixText.getContext(), R.color.unchecked_color));
            countText.setTextColor(ContextCompat.getColor(countText.getContext(), R.color.unchecked_color));
            countSuffixText.setTextColor(ContextCompat.getColor(countSuffixText.getContext(), R.color.unchecked_color));
            causeText.setTextColor(ContextCompat.getColor(causeText.getContext(), R.color.unchecked_color));
            sourceText.setTextColor(ContextCompat.getColor(sourceText.getContext(), R.color.unchecked_color));
            nameText.setTextColor(ContextCompat.getColor(nameText.getContext(), R.color.content_unchecked_color));
            sexText.setTextColor(ContextCompat.getColor(sexText.getContext(), R.color.content_unchecked_color));
            idCardText.setTextColor(ContextCompat.getColor(idCardText.getContext(), R.color.content_unchecked_color));
            locationText.setTextColor(ContextCompat.getColor(locationText.getContext(), R.color.unchecked_color));
            showDetailsText.setTextColor(Color.parseColor("#E24743"));
        }
    }
}
