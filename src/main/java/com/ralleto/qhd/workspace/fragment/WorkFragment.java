/*
 * Builds the work tab: a four-column grid of function entries chosen for the logged-in user, each
 * with a badge count, where a tap opens a matching screen. initData calls loadFunctions, which
 * sets up the title bar, registers one receiver and fills FunctionAdapter with JSONObject entries
 * holding a name and a num string. The display name is the key throughout: onBindViewHolder picks
 * the icon by it and onItemClick picks the target activity by it. The receiver works on the
 * adapter's data, toggling the network error bar and rewriting the nong_hu_chu_he entry's num, and
 * onDestroy unregisters it.
 */
package com.ralleto.qhd.workspace.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldelin.jfsdk.core.util.NetworkUtils;
import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.bean.User;
import com.ralleto.qhd.broadcast.NotifyBroadcaster;
import com.ralleto.qhd.db.dao.UserDbManager;
import com.ralleto.qhd.listener.ItemClickListener;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.ui.base.EasyFragment;
import com.ralleto.qhd.util.BadgeUtil;
import com.ralleto.qhd.workspace.activity.ApplyFormActivity;
import com.ralleto.qhd.workspace.activity.CommonVPActivity;
import com.ralleto.qhd.workspace.activity.HelpHuListActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkFragment extends EasyFragment implements ItemClickListener {

    private RecyclerView functionList;
    /**
     * Set in loadFunctions and shared with the receiver, which edits its items and redraws it.
     */
    private FunctionAdapter adapter;
    /**
     * Banner that the receiver switches between VISIBLE and GONE as connectivity changes.
     */
    private LinearLayout netErrorLayout;

    /**
     * Sets up the title bar, receiver and grid, then picks the entries. An account whose stored
     * telephone passes the check below gets all six entries and returns early; everyone else gets
     * a list decided only by the business role id. Every entry starts with num "0".
     */
    private void loadFunctions() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title_center)).setText("精准防贫");
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error_ll);
        netErrorLayout.setOnClickListener(this);

        // One receiver serves both actions, so onReceive has to branch on the action string.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("com.ralleto.qhd.intent.action.msg_num_update_new_work");
        // Registered on the activity here and unregistered in onDestroy; the two calls belong
        // together so the receiver does not outlive the fragment.
        getActivity().registerReceiver(connectivityReceiver, intentFilter);
        adapter = new FunctionAdapter(this);
        functionList = (RecyclerView) findViewById(R.id.rvFunctions);
        // Four cells per row, so a role with three entries fills three cells of one row and the
        // six-entry list spans two rows.
        functionList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        functionList.setAdapter(adapter);
        List<JSONObject> funcs = new ArrayList<>();
        String myUserId = LoginUserPrefs.getInstance(getContext()).getUserId("");
        if(myUserId != null){
            User user = UserDbManager.getInstance().getUser(myUserId);
            if(user != null){
                String tele = user.getTelephone();
                //调试账号显示全部功能
                if(tele != null && tele.contains("13000000000")){
                    JSONObject func = new JSONObject();
                    func.put("name", getResources().getString(R.string.nong_hu_chu_he));
                    func.put("num", "0");
                    funcs.add(func);
                    JSONObject func1 = new JSONObject();
                    func1.put("name", getResources().getString(R.string.ru_hu_kan_cha));
                    func1.put("num", "0");
                    funcs.add(func1);
                    JSONObject func2 = new JSONObject();
                    func2.put("name", getResources().getString(R.string.kai_zhan_bang_fu));
                    func2.put("num", "0");
                    funcs.add(func2);
                    JSONObject func3 = new JSONObject();
                    func3.put("name", getResources().getString(R.string.cun_ji_ping_yi));
                    func3.put("num", "0");
                    funcs.add(func3);
                    JSONObject func4 = new JSONObject();
                    func4.put("name", getResources().getString(R.string.fang_pin_shen_qing));
                    func4.put("num", "0");
                    funcs.add(func4);
                    JSONObject func5 = new JSONObject();
                    func5.put("name", "调试按钮");
                    func5.put("num", "0");
                    funcs.add(func5);

                    // Returning here keeps the role-based entries from being appended after the
                    // full list.
                    adapter.setData(funcs);
                    return;
                }
            }
        }
        // Role ids are compared as exact strings; any id other than 12, 3, 4, 6 or 13 leaves funcs
        // empty and the grid blank. For example role "4" yields nong_hu_chu_he, ru_hu_kan_cha and
        // cun_ji_ping_yi in that order.
        String bizRoleId = LoginUserPrefs.getInstance(MyApplication.getInstance()).getBizRoleId("");
        if(bizRoleId.equals("12")){
            JSONObject func2 = new JSONObject();
            func2.put("name", getResources().getString(R.string.ru_hu_kan_cha));
            func2.put("num", "0");
            funcs.add(func2);
        }else if(bizRoleId.equals("3")){
            JSONObject func = new JSONObject();
            func.put("name", getResources().getString(R.string.nong_hu_chu_he));
            func.put("num", "0");
            funcs.add(func);
            JSONObject func1 = new JSONObject();
            func1.put("name", getResources().getString(R.string.ru_hu_kan_cha));
            func1.put("num", "0");
            funcs.add(func1);
        }else if(bizRoleId.equals("4")){
            JSONObject func = new JSONObject();
            func.put("name", getResources().getString(R.string.nong_hu_chu_he));
            func.put("num", "0");
            funcs.add(func);
            JSONObject func1 = new JSONObject();
            func1.put("name", getResources().getString(R.string.ru_hu_kan_cha));
            func1.put("num", "0");
            funcs.add(func1);
            JSONObject func2 = new JSONObject();
            func2.put("name", getResources().getString(R.string.cun_ji_ping_yi));
            func2.put("num", "0");
            funcs.add(func2);
        }else if(bizRoleId.equals("6")){
            JSONObject func = new JSONObject();
            func.put("name", getResources().getString(R.string.kai_zhan_bang_fu));
            func.put("num", "0");
            funcs.add(func);
        }else if(bizRoleId.equals("13")){
            JSONObject func = new JSONObject();
            func.put("name", getResources().getString(R.string.fang_pin_shen_qing));
            func.put("num", "0");
            funcs.add(func);
        }

        adapter.setData(funcs);
    }

    /**
     * Binds each JSONObject entry to a grid cell and sends taps back to the fragment through
     * ItemClickListener.onItemClick.
     */
    class FunctionAdapter extends BaseRecyclerAdapter<JSONObject, FunctionAdapter.FunctionViewHolder> {

        private Fragment fragment;
        private ItemClickListener listener;

        class FunctionViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            TextView numView;

            FunctionViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tvFunc);
                numView = itemView.findViewById(R.id.tvFuncNum);
            }

        }

        public FunctionAdapter(Fragment fragment) {
            this.fragment = fragment;
            // The fragment passed in must implement ItemClickListener, as WorkFragment does, or
            // this cast throws.
            this.listener = (ItemClickListener) fragment;
        }

        /**
         * A cell is filled in a fixed order: title, icon, badge, click listener. An entry with an
         * empty name is skipped before any of these is set.
         */
        @Override
        public void onBindViewHolder(FunctionViewHolder holder, int position) {
            JSONObject func = getItem(position);
            String name = func.getString("name");
            if (TextUtils.isEmpty(name)) {
                return;
            }
            holder.titleView.setText(name);
            Drawable drawable = null;
            // Icons are matched against the same string resources loadFunctions used to build the
            // names; a name outside this chain gets a null drawable, which clears the top icon.
            if(name.equals(getResources().getString(R.string.nong_hu_chu_he))){
                drawable= getResources().getDrawable(R.drawable.im_xinhu_fupin_15);
            }else if(name.equals(getResources().getString(R.string.ru_hu_kan_cha))){
                drawable= getResources().getDrawable(R.drawable.im_xinhu_fupin_14);
            }else if(name.equals(getResources().getString(R.string.kai_zhan_bang_fu))){
                drawable= getResources().getDrawable(R.drawable.im_xinhu_fupin_16);
            }else if(name.equals(getResources().getString(R.string.cun_ji_ping_yi))){
                drawable= getResources().getDrawable(R.drawable.im_xinhu_fupin_13);
            }else if(name.equals(getResources().getString(R.string.fang_pin_shen_qing))){
                drawable= getResources().getDrawable(R.drawable.im_xinhu_fupin_12);
            }else if(name.equals("调试按钮")){
                drawable= getResources().getDrawable(R.drawable.debug);
            }
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            String numStr = func.getString("num");
            // num is only ever written in this class as a decimal string ("0" or String.valueOf of
            // an int), so it parses; the value goes to BadgeUtil.setCount.
            int number = Integer.parseInt(numStr);
            BadgeUtil.setCount(holder.numView, number);
            holder.itemView.setOnClickListener((v) -> dispatchItemClick(holder, v));
        }

        /**
         * Reads the holder's adapter position at tap time rather than at bind time, so the entry
         * passed on is the one the cell currently shows.
         */
        private void dispatchItemClick(FunctionViewHolder holder, View v) {
            if (listener != null) {
                JSONObject func = getItem(holder.getAdapterPosition());
                listener.onItemClick(holder.getAdapterPosition(), func);
            }
        }

        @Override
        public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workspace_func, parent, false);
            return new FunctionViewHolder(view);
        }

    }

    public static WorkFragment newInstance() {
        return new WorkFragment();
    }

    /**
     * Routes a tap by display name. Three names open CommonVPActivity with TitleName set to that
     * name; kai_zhan_bang_fu opens HelpHuListActivity with no extra; fang_pin_shen_qing opens
     * ApplyFormActivity with TitleName. The debug entry and any other name do nothing.
     */
    @Override
    public void onItemClick(int position, Object item) {
        JSONObject func = (JSONObject) item;
        String viewName = func.getString("name");
        if(viewName.equals(getResources().getString(R.string.nong_hu_chu_he))){
            Intent it = new Intent();
            it.putExtra("TitleName",viewName);
            it.setClass(getActivity(), CommonVPActivity.class);
            startActivity(it);

            // Only this entry calls broadcastMsgNum, with true and 0, and it is also the only
            // entry whose num the receiver rewrites.
            NotifyBroadcaster.broadcastMsgNum(MyApplication.getInstance(), true, 0);
            return;
        }else if(viewName.equals(getResources().getString(R.string.ru_hu_kan_cha))){
            Intent it = new Intent();
            it.putExtra("TitleName",viewName);
            it.setClass(getActivity(), CommonVPActivity.class);
            startActivity(it);
            return;
        }else if(viewName.equals(getResources().getString(R.string.kai_zhan_bang_fu))){
            Intent it = new Intent();
            it.setClass(getActivity(), HelpHuListActivity.class);
            startActivity(it);
            return;
        }else if(viewName.equals(getResources().getString(R.string.cun_ji_ping_yi))){
            Intent it = new Intent();
            it.putExtra("TitleName",viewName);
            it.setClass(getActivity(), CommonVPActivity.class);
            startActivity(it);
            return;
        }else if(viewName.equals(getResources().getString(R.string.fang_pin_shen_qing))){
            Intent it = new Intent();
            it.putExtra("TitleName",viewName);
            it.setClass(getActivity(), ApplyFormActivity.class);
            startActivity(it);
            return;
        }else if(viewName.equals("调试按钮")){
            return;
        }
        return;
    }

    /**
     * Assigned as a field initializer, so it already exists when loadFunctions registers it even
     * though it is declared further down.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // Each connectivity broadcast re-checks the current state through NetworkUtils
                // instead of reading the intent.
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    netErrorLayout.setVisibility(View.VISIBLE);
                } else {
                    netErrorLayout.setVisibility(View.GONE);
                }
            } else if(action.equals("com.ralleto.qhd.intent.action.msg_num_update_new_work")){
                // Missing extras read as 0, so an intent without count adds nothing in add mode
                // and clears the badge in set mode.
                int operation = intent.getIntExtra("operation", 0);
                int count = intent.getIntExtra("count", 0);
                List<JSONObject> items = adapter.getData();
                for(JSONObject item : items){
                    // The pending work is 农户初核's; opening it sets the count back to 0.
                    if (item.getString("name").equals(getString(R.string.nong_hu_chu_he))) {
                        // With num "3" and count 2, a non-SET operation stores "5"; OPERATION_SET
                        // with count 0 stores "0". Other entries keep their num.
                        item.put("num", String.valueOf(operation == NotifyBroadcaster.OPERATION_SET ? count : item.getIntValue("num") + count));
                    }
                }
                // Redraws every cell so onBindViewHolder parses the new num into the badge.
                adapter.notifyDataSetChanged();
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(connectivityReceiver);
    }

    /**
     * Hands the whole screen setup to loadFunctions, including the receiver registration that
     * onDestroy undoes.
     */
    @Override
    protected void initData(Bundle savedInstanceState, boolean loadFromServer) {
        loadFunctions();
    }

    /**
     * fragment_work must contain rvFunctions, net_error_ll, iv_title_left and tv_title_center,
     * which loadFunctions looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work;
    }
}
