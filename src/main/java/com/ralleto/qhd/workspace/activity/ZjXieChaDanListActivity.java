/*
 * Lists PersonBasicInfo records handed over in the launching intent, one row each with a padded
 * serial number, the person's details and a status icon, and lets the user set or clear a checked
 * flag on every row. onCreate reads the "department" and "personList" extras, sets the layout,
 * builds the views and adapter, then hands the list to the adapter. Row taps reach this activity
 * through PersonListAdapter, because the activity is the rows' context and implements
 * ItemClickListener, and it opens ZjXieChaDanActivity for that person. The select-all box and the
 * stamp and cancel buttons each write the checked flag on every item; the transfer button logs the
 * names of checked items.
 */
package com.ralleto.qhd.workspace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.listener.ItemClickListener;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.workspace.bean.PersonBasicInfo;

import java.util.ArrayList;
import java.util.List;

public class ZjXieChaDanListActivity extends BaseActivity implements View.OnClickListener, ItemClickListener<PersonBasicInfo> {

    private RecyclerView recyclerView;

    private PersonListAdapter adapter;
    /**
     * Taken from the launching intent and passed on unchanged to each detail screen.
     */
    private String department;

    private CheckBox selectAllBox;
    private Button stampButton;
    private Button cancelStampButton;
    private Button transferButton;

    /**
     * The list from the intent; it is both the adapter's data and what onItemClick indexes by
     * position.
     */
    private ArrayList<PersonBasicInfo> personList;

    /**
     * All four controls share this activity's onClick, which tells them apart by view id; the
     * adapter is created here, so this must run before loadData.
     */
    private void initViews() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClicked);
        TextView textView = (TextView) findViewById(R.id.tv_title_center);
        textView.setVisibility(View.VISIBLE);
        textView.setText("请确认盖章");

        selectAllBox = (CheckBox) findViewById(R.id.cb_zjxcdlist_select_all);
        stampButton = (Button) findViewById(R.id.btn_zjxcdlist_gaizhang);
        cancelStampButton = (Button) findViewById(R.id.btn_zjxcdlist_cancelgz);
        transferButton = (Button) findViewById(R.id.btn_zjxcdlist_zhuanjiao);
        selectAllBox.setOnClickListener(this);
        stampButton.setOnClickListener(this);
        cancelStampButton.setOnClickListener(this);
        transferButton.setOnClickListener(this);

        adapter = new PersonListAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Relies on initViews having created the adapter, so it must run after initViews.
     */
    private void loadData(){
        adapter.setData(personList);
    }

    /**
     * Ignores the data argument and sends the personList element at the tapped position, together
     * with department, to the detail screen.
     */
    @Override
    public void onItemClick(int position, PersonBasicInfo data) {
        Intent intent = new Intent();
        intent.putExtra("department", department);
        intent.putExtra("person", personList.get(position));
        intent.setClass(this,ZjXieChaDanActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_zjxcdlist_select_all:
                // The box's state after the click decides the outcome: checked marks every item,
                // unchecked clears every item.
                if (selectAllBox.isChecked()) {
                    adapter.selectAll(true);
                } else {
                    adapter.selectAll(false);
                }
                break;
            case R.id.btn_zjxcdlist_gaizhang:
                // Stamp sets and cancel clears the checked flag on every item, the same flag
                // select-all writes.
                adapter.markStamped(true);
                break;
            case R.id.btn_zjxcdlist_cancelgz:
                adapter.markStamped(false);
                break;
            case R.id.btn_zjxcdlist_zhuanjiao:
                // Walks the checked items in list order and only logs each name; with nothing
                // checked it logs nothing.
                for(PersonBasicInfo p : adapter.getCheckedItems()){
                    Logger.debug(TAG, "pname:" + p.getName());
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the views exist because loadData, run last, needs personList.
        Intent intent = getIntent();
        department = intent.getStringExtra("department");
        personList = intent.getParcelableArrayListExtra("personList");
        setContentView(R.layout.activity_zjxcd_list);
        initViews();
        loadData();
    }

    /**
     * A non-static inner class, which lets it use the enclosing activity's TAG when logging.
     */
    public class PersonListAdapter extends BaseRecyclerAdapter<PersonBasicInfo, PersonListAdapter.PersonViewHolder> {

        /**
         * Every holder created is appended here and never removed; the list is read only for its
         * size in markStamped's log.
         */
        private List<PersonViewHolder> viewHolders = new ArrayList<>();

        /**
         * Both the position and the item are looked up when the tap happens, so a row that has
         * moved reports its current place.
         */
        private void notifyItemClick(PersonViewHolder holder, View view) {
            if (view.getContext() instanceof ItemClickListener) {
                ((ItemClickListener) view.getContext()).onItemClick(holder.getAdapterPosition(), getItem(holder.getAdapterPosition()));
            }
        }

        /**
         * Changes only the items' flags; notifyDataSetChanged then rebinds every visible row so
         * each status icon follows the new flag.
         */
        public void selectAll(boolean isSelect) {
            for (int i = 0; i < getData().size(); i++) {
                getItem(i).setChecked(isSelect);
            }
            notifyDataSetChanged();
        }

        /**
         * Sets the flag on every item; bindData shows each row's stamp icon from its item's flag.
         */
        public void markStamped(boolean isStamped) {
            Logger.debug(TAG, "doZhang in hs:" + viewHolders.size());
            for (int i = 0; i < getData().size(); i++) {
                getItem(i).setChecked(isStamped);
            }
            notifyDataSetChanged();
        }

        /**
         * Builds a fresh list in adapter order on each call; it is empty when no item is checked.
         */
        public List<PersonBasicInfo> getCheckedItems() {
            List<PersonBasicInfo> checkedList = new ArrayList<>();
            for (int i = 0; i < getData().size(); i++) {
                PersonBasicInfo personBasicInfo = getItem(i);
                if (personBasicInfo.isChecked()) {
                    checkedList.add(getItem(i));
                }
            }
            return checkedList;
        }


        @Override
        public void onBindViewHolder(PersonViewHolder holder, int position) {
            // Positions below 9 get a leading zero: position 0 shows "01", position 8 shows "09",
            // position 9 shows "10".
            if (position < 9) {
                holder.numberText.setText(String.format("0%s", String.valueOf(position + 1)));
            } else {
                holder.numberText.setText(String.valueOf(position + 1));
            }
            holder.bindData(getItem(position));
            // The listener is set again on every bind; it holds the holder, not a position, so a
            // recycled holder reports its own current position.
            holder.itemView.setOnClickListener(view -> notifyItemClick(holder, view));
        }

        @Override
        public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zjxcd_list, parent, false);
            PersonViewHolder personViewHolder = new PersonViewHolder(view);
            viewHolders.add(personViewHolder);
            return personViewHolder;
        }

        /**
         * Looks up every row view once when the holder is made, so binding only sets text and
         * visibility.
         */
        class PersonViewHolder extends RecyclerView.ViewHolder {
            private View rootView;
            private TextView numberText;
            private TextView yearText;
            private TextView yearSuffixText;
            private TextView countText;
            private TextView countSuffixText;
            private TextView causeText;
            private TextView categoryText;
            private TextView nameText;
            private TextView sexText;
            private TextView idCardText;
            private TextView locationText;
            private ImageView statusIcon;

            PersonViewHolder(View itemView) {
                super(itemView);
                rootView = itemView.findViewById(R.id.layout_item_view_root);
                numberText = (TextView) itemView.findViewById(R.id.tv_number);
                yearText = (TextView) itemView.findViewById(R.id.tv_year);
                yearSuffixText = (TextView) itemView.findViewById(R.id.tv_year_suffix);
                countText = (TextView) itemView.findViewById(R.id.tv_count);
                countSuffixText = (TextView) itemView.findViewById(R.id.tv_count_suffix);
                causeText = (TextView) itemView.findViewById(R.id.tv_cause);
                categoryText = (TextView) itemView.findViewById(R.id.tv_category);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                sexText = (TextView) itemView.findViewById(R.id.tv_sex);
                idCardText = (TextView) itemView.findViewById(R.id.tv_idcard);
                locationText = (TextView) itemView.findViewById(R.id.tv_location);
                statusIcon = (ImageView) itemView.findViewById(R.id.iv_check_status);
                // Starts hidden; bindData shows it for a stamped item.
                statusIcon.setVisibility(View.GONE);
            }

            /**
             * The number goes through String.valueOf because TextView.setText(int) would read the
             * int as a string resource id.
             */
            void bindData(PersonBasicInfo personBasicInfo) {
                yearText.setText(personBasicInfo.getYear());
                countText.setText(String.valueOf(personBasicInfo.getNumber()));
                causeText.setText(personBasicInfo.getAttribute());
                categoryText.setText(personBasicInfo.getCategory());
                nameText.setText(personBasicInfo.getName());
                sexText.setText(personBasicInfo.getSexStr());
                idCardText.setText(personBasicInfo.getId_card());
                // Visibility is set on every bind, both ways, so a recycled row never keeps the
                // icon of the item it showed before.
                statusIcon.setVisibility(personBasicInfo.isChecked() ? View.VISIBLE : View.GONE);
                // The two area aliases fill a fixed pattern; aliases "A" and "B" give "A镇  B村",
                // and a null alias prints as "null".
                locationText.setText(String.format("%s镇  %s村",
                        personBasicInfo.getArea_code4_alias(),
                        personBasicInfo.getArea_code5_alias() ));
            }

        }
    }
}
