/*
 * Shows a four-column grid of app entries and answers taps on them with a toast. onViewCreated
 * finds the RecyclerView in the layout inflated by onCreateView, gives it a GridLayoutManager and
 * an AppListAdapter that reports taps back through onJump, then calls loadSections with null so
 * the grid starts with eight built-in entries. loadSections writes into the adapter, so it works
 * only after onViewCreated has run.
 */
package com.ralleto.qhd.workspace.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.AppListAdapter;
import com.ralleto.qhd.bean.SectionInfoBean;
import com.ralleto.qhd.listener.ItemCallback;
import com.ralleto.qhd.util.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

//通用的 应用列表
public class CommonAppListFragment extends Fragment implements ItemCallback {

    RecyclerView recyclerView;
    AppListAdapter adapter;

    public static CommonAppListFragment newInstance(String type) {
        return new CommonAppListFragment();
    }

    /**
     * Called through the adapter, which gets this fragment in onViewCreated, when an entry is
     * tapped; it shows a toast of the form 跳转到：<paramName>页面 and starts no screen.
     */
    @Override
    public void onJump(boolean isApp, String paramName, String paramValue, String url) {
        ToastUtil2.showToast(getContext(), "跳转到：" + paramName  + "页面");
    }

    public void loadSections(List<SectionInfoBean> data){
        // A null list means no data was supplied: eight fixed entries are built instead, each with
        // a name and an image URL made by appending a path to the api_base_url string resource,
        // e.g. base + "t/im_workspace_shenpi.png". getString needs the fragment to be attached to
        // a context.
        if(data == null){
            data = new ArrayList<>(20);
            SectionInfoBean sectionInfoBean1 = new SectionInfoBean();
            sectionInfoBean1.setName("疫情动态");
            sectionInfoBean1.setImg(getString(R.string.api_base_url) + "t/im_workspace_baoxian.png");
            data.add(sectionInfoBean1);

            SectionInfoBean sectionInfoBean2 = new SectionInfoBean();
            sectionInfoBean2.setName("审批");
            sectionInfoBean2.setImg(getString(R.string.api_base_url) + "t/im_workspace_shenpi.png");
            data.add(sectionInfoBean2);

            SectionInfoBean sectionInfoBean3 = new SectionInfoBean();
            sectionInfoBean3.setName("健康报告");
            sectionInfoBean3.setImg(getString(R.string.api_base_url) + "t/im_workspace_jiankang.png");
            data.add(sectionInfoBean3);

            SectionInfoBean sectionInfoBean4 = new SectionInfoBean();
            sectionInfoBean4.setName("日报");
            sectionInfoBean4.setImg(getString(R.string.api_base_url) + "t/im_workspace_ribao.png");
            data.add(sectionInfoBean4);

            SectionInfoBean sectionInfoBean5 = new SectionInfoBean();
            sectionInfoBean5.setName("周报");
            sectionInfoBean5.setImg(getString(R.string.api_base_url) + "t/im_workspace_zhoubao.png");
            data.add(sectionInfoBean5);
            SectionInfoBean sectionInfoBean6 = new SectionInfoBean();
            sectionInfoBean6.setName("打卡");
            sectionInfoBean6.setImg(getString(R.string.api_base_url) + "t/im_workspace_zhoubao.png");
            data.add(sectionInfoBean6);
            SectionInfoBean sectionInfoBean7 = new SectionInfoBean();
            sectionInfoBean7.setName("公告");
            sectionInfoBean7.setImg(getString(R.string.api_base_url) + "t/im_workspace_gonggao.png");
            data.add(sectionInfoBean7);
            SectionInfoBean sectionInfoBean8 = new SectionInfoBean();
            sectionInfoBean8.setName("工资");
            sectionInfoBean8.setImg(getString(R.string.api_base_url) + "t/im_workspace_gongzi.png");
            data.add(sectionInfoBean8);

        }

        // Hands the supplied or built list to the adapter; with four columns the eight defaults
        // fill two rows.
        adapter.setData(data);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_app_list, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_app_list);
        // Four entries per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new AppListAdapter(this);
        recyclerView.setAdapter(adapter);

        // Runs last because loadSections needs the adapter created just above.
        loadSections(null);
    }

    /**
     * Returns false here; it is protected and not final, so a subclass can override it.
     */
    protected boolean isEditable() {
        return false;
    }
}
