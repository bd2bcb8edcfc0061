/*
 * Builds a workspace screen with two lists. One is a five-column grid of entries chosen by the
 * logged-in user's business role; the other is a vertical information list filled with five
 * default FPInformationItemBean objects. onViewCreated sets up the grid first, then the
 * information list. Each init method creates its adapter before loading data, because the load
 * methods call the adapters directly. The grid adapter gets this fragment as its ItemCallback, and
 * onJump matches the id it receives against fixed names to start an activity or web page. Every
 * entry name that loadSections adds has a matching branch in onJump.
 */
package com.ralleto.qhd.workspace.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.AppListAdapter;
import com.ralleto.qhd.adapter.InformationAdapter;
import com.ralleto.qhd.bean.SectionInfoBean;
import com.ralleto.qhd.listener.ItemCallback;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.workspace.activity.ApplyFormActivity;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.workspace.activity.BuMenXieChaActivity;
import com.ralleto.qhd.workspace.activity.CommonVPActivity;
import com.ralleto.qhd.workspace.activity.HelpHuListActivity;
import com.ralleto.qhd.workspace.activity.ObjectAnalysisActivity;
import com.ralleto.qhd.workspace.activity.QueryActivity;
import com.ralleto.qhd.workspace.activity.RuhuSurveyFormActivity;
import com.ralleto.qhd.workspace.bean.FPInformationItemBean;
import com.ralleto.qhd.workspace.bean.PersonInfo;
import com.caldelin.jfsdk.core.JfSdkCore;
import com.caldelin.jfsdk.web.JFWebService;

import java.util.ArrayList;
import java.util.List;

public class RalleToListFragment extends Fragment implements ItemCallback {
    RecyclerView appList;
    RecyclerView infoList;
    AppListAdapter appAdapter;
    InformationAdapter infoAdapter;

    private void initAppList(View view) {
        appList = (RecyclerView) view.findViewById(R.id.rv_app_list);
        // Five columns make entries wrap in rows of five. The largest role set, for role "5", adds
        // four entries, so it fits in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        appList.setLayoutManager(layoutManager);
        appAdapter = new AppListAdapter(this);
        appList.setAdapter(appAdapter);
        // Passing null makes loadSections start from a new list holding only the role's entries.
        loadSections(null);
    }


    private void initInfoList(View view) {
        infoList = (RecyclerView) view.findViewById(R.id.rv_information);
        infoAdapter = new InformationAdapter();
        infoList.setLayoutManager(new LinearLayoutManager(getContext()));
        infoList.setAdapter(infoAdapter);
        loadInformation(null);
    }

    public static RalleToListFragment newInstance(String tab) {
        return new RalleToListFragment();
    }



    /**
     * Dispatch is by exact string match on id, tested top to bottom. Each matched branch returns,
     * so at most one screen starts per call. An id that matches no branch, including null, reaches
     * the "开发中..." toast at the end.
     */
    @Override public void onJump(boolean isOpen, String id, String name, String url) {
        // The three query entries all start QueryActivity and differ only in the TitleName extra,
        // which carries the tapped id.
        if ("数据汇总".equals(id)) {
            Intent intent = new Intent();
            intent.putExtra("TitleName", id);
            //跳转到查询验证界面
            intent.setClass(getActivity(), QueryActivity.class);
            startActivity(intent);
            return;
        }

        if ("防贫档案".equals(id)) {
            Intent intent = new Intent();
            intent.putExtra("TitleName", id);
            //跳转到查询验证界面
            intent.setClass(getActivity(), QueryActivity.class);
            startActivity(intent);
            return;
        }

        if ("扶贫对象".equals(id)) {
            Intent intent = new Intent();
            intent.putExtra("TitleName", id);
            //跳转到查询验证界面
            intent.setClass(getActivity(), QueryActivity.class);
            startActivity(intent);
            return;
        }

        // The page passed to JFWebService is a fixed path in the bundled assets, not the url
        // argument.
        if ("对象分析".equals(id)) {
            JFWebService.getInstance().startWebActivity(ObjectAnalysisActivity.class, "file:///android_asset/dist/index.html#/news");
            return;
        }

        // Started through JfSdkCore without any extras, unlike the Intent branches that pass
        // TitleName.
        if ("申诉".equals(id)) {
            JfSdkCore.getInstance().startActivityClass(ApplyFormActivity.class);
            return;
        }

        // Both this entry and 乡镇核查 start BuMenXieChaActivity and differ only in the TitleName
        // extra.
        if ("部门协查".equals(id)) {
            Intent intent = new Intent();
            intent.putExtra("TitleName", id);
            intent.setClass(getActivity(), BuMenXieChaActivity.class);
            startActivity(intent);
            return;
        }

        if ("乡镇核查".equals(id)) {
            Intent intent = new Intent();
            intent.putExtra("TitleName", id);
            intent.setClass(getActivity(), BuMenXieChaActivity.class);
            startActivity(intent);
            return;
        }

        // Both this entry and 农户初核 start CommonVPActivity and differ only in the TitleName extra.
        if ("入户勘察".equals(id)) {
            Intent intent = new Intent();
            intent.putExtra("TitleName", id);
            intent.setClass(getActivity(), CommonVPActivity.class);
            startActivity(intent);

            return;
        }

        if ("农户初核".equals(id)) {
            Intent intent = new Intent();
            intent.putExtra("TitleName", id);
            intent.setClass(getActivity(), CommonVPActivity.class);
            startActivity(intent);
            return;
        }

        // Unlike the other Intent branches, this one sets no TitleName extra.
        if ("开展帮扶".equals(id)) {

            Intent intent = new Intent();
            intent.setClass(getActivity(), HelpHuListActivity.class);
            startActivity(intent);
            return;
        }

        // Sends a new PersonInfo with apply_id "1" under the "data" key. putExtra accepts an
        // object only as Serializable or Parcelable, so PersonInfo must stay one of those for this
        // to compile.
        if ("调试页面".equals(id)) {
            PersonInfo person = new PersonInfo();
            person.setApply_id("1");
            Intent intent = new Intent();
            intent.putExtra("data", person);
            intent.setClass(getActivity(), RuhuSurveyFormActivity.class);
            startActivity(intent);
            return;
        }

        ToastUtil2.showToast(getContext(), "开发中...");
    }


    /**
     * A null list becomes five default-constructed beans, and a non-null list goes to the adapter
     * as it is. This must run after initInfoList has created infoAdapter.
     */
    public void loadInformation(List<FPInformationItemBean> list) {
        final int count = 5;
        if (list == null) {
            list = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                list.add(new FPInformationItemBean());
            }
        }
        infoAdapter.setData(list);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ralleto_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAppList(view);
        initInfoList(view);
    }

    /**
     * Adds the role's entries to list, or to a new list when list is null, then hands the list to
     * the grid adapter. A list passed in is changed in place, and the role's entries go after the
     * items already in it. Example: role "5" with a null list gives four entries, in the order
     * 农户初核, 入户勘察, 开展帮扶, 调试页面.
     */
    public void loadSections(List<SectionInfoBean> list) {

        //获取客户端角色
        String roleId = LoginUserPrefs.getInstance(MyApplication.getInstance()).getBizRoleId("");
        Logger.debug("RalleToListFragment", "RalleToListFragment setTestData roleId:"+roleId);
        // With a null role the method returns before setData, so the grid adapter gets no data
        // from this call.
        if (roleId == null) return;


          if (list == null) {
               list = new ArrayList<>(20);
          }

        // Roles "3" and "4" get the same two entries, and role "5" gets those two followed by two
        // more. A role string not listed in any branch adds nothing.
        if (roleId.equals("3")) {

            {
                SectionInfoBean item = new SectionInfoBean();
                item.setName("农户初核");
                item.setImg("im_xinhu_fupin_15");
                list.add(item);
            }
            {
                SectionInfoBean item = new SectionInfoBean();
                item.setName("入户勘察");
                item.setImg("im_xinhu_fupin_14");
                list.add(item);
            }
        } else if (roleId.equals("4")) {

            {
                SectionInfoBean item = new SectionInfoBean();
                item.setName("农户初核");
                item.setImg("im_xinhu_fupin_15");
                list.add(item);
            }
            {
                SectionInfoBean item = new SectionInfoBean();
                item.setName("入户勘察");
                item.setImg("im_xinhu_fupin_14");
                list.add(item);
            }
        } else if (roleId.equals("5")) {

            {
                SectionInfoBean item = new SectionInfoBean();
                item.setName("农户初核");
                item.setImg("im_xinhu_fupin_15");
                list.add(item);
            }
            {
                SectionInfoBean item = new SectionInfoBean();
                item.setName("入户勘察");
                item.setImg("im_xinhu_fupin_14");
                list.add(item);
            }
            {
                SectionInfoBean item = new SectionInfoBean();
                item.setName("开展帮扶");
                item.setImg("im_xinhu_fupin_16");
                list.add(item);
            }
            {
                SectionInfoBean item = new SectionInfoBean();
                item.setName("调试页面");
                item.setImg("debug");
                list.add(item);
            }

        } else if (roleId.equals("6")) {

            {
                SectionInfoBean item = new SectionInfoBean();
                item.setName("开展帮扶");
                item.setImg("im_xinhu_fupin_16");
                list.add(item);
            }

        } else if (roleId.equals("12")) {
            {
                SectionInfoBean item = new SectionInfoBean();
                item.setName("入户勘察");
                item.setImg("im_xinhu_fupin_14");
                list.add(item);
            }
        }

        // This runs even when no role branch matched, so an unlisted role hands the adapter the
        // list with nothing added.
        appAdapter.setData(list);
    }
}
