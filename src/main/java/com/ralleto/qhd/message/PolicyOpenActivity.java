/*
 * Lists policy files page by page from the server, filtered by a policy type and a department
 * chosen in two spinners, and opens a tapped file in PolicFileActivity. Pull-to-refresh, load-more
 * and a spinner pick each set isLoadingMore and go through updatePageIndex, which moves pageIndex
 * and calls loadPolicyList. The async response reads the same two fields to decide whether to
 * append or replace the adapter data, or to show the empty state. Because the fields are shared
 * between a gesture and its callback, a failed load-more rolls pageIndex back.
 */
package com.ralleto.qhd.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.bean.PolicyFile;
import com.ralleto.qhd.biz.BizPolicyFileRspFinye;
import com.ralleto.qhd.biz.BizRsp;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.widget.ItemClickListener;
import com.ralleto.qhd.widget.MySpinner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

// 政策公开
public class PolicyOpenActivity extends BaseActivity implements ItemClickListener{

	private SmartRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private TextView emptyView;
	private PolicyFileAdapter adapter;

	private MySpinner classSpinner;
	private MySpinner deptSpinner;

	/**
	 * This stays null until a type is picked, and an empty string is sent while it is unset.
	 */
	private String policyType;
	private String department;
	/**
	 * A 1-based page number sent as "page"; it is reset to 1 for a refresh or a filter change and
	 * incremented for load-more.
	 */
	private int pageIndex = 1;

	// 第一次加载
	private boolean isFirstLoad = true;
	/**
	 * Set by the gesture that started the current request and read again in its callbacks to
	 * choose append or replace, and whether to roll back pageIndex.
	 */
	private boolean isLoadingMore = false;

	private void initView() {
		getSupportActionBar().hide();

		findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));

		TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("政策公开");

		classSpinner = (MySpinner) findViewById(R.id.myspClass);
		deptSpinner = (MySpinner) findViewById(R.id.myspDept);

		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		emptyView = (TextView) findViewById(R.id.tvNone);

		// Each option is a JSONObject holding its label under key "a". The order matters because
		// onItemClick turns the picked position into the type code: picking the third option (pos
		// 2) sends policy_type "3".
		List<JSONObject> policyTypeOptions = new ArrayList<>();
		JSONObject chanYeOption = new JSONObject();
		chanYeOption.put("a", getString(R.string.chan_ye));
		policyTypeOptions.add(chanYeOption);

		JSONObject jiuYeOption = new JSONObject();
		jiuYeOption.put("a", getString(R.string.jiu_ye));
		policyTypeOptions.add(jiuYeOption);

		JSONObject zhengCeBaoZhangOption = new JSONObject();
		zhengCeBaoZhangOption.put("a", getString(R.string.zheng_ce_bao_zhang));
		policyTypeOptions.add(zhengCeBaoZhangOption);

		JSONObject fangPinBaoXianOption = new JSONObject();
		fangPinBaoXianOption.put("a", getString(R.string.fang_pin_bao_xian));
		policyTypeOptions.add(fangPinBaoXianOption);

		JSONObject sheHuiJiJinOption = new JSONObject();
		sheHuiJiJinOption.put("a", getString(R.string.she_hui_ji_jin));
		policyTypeOptions.add(sheHuiJiJinOption);

		classSpinner.setData(policyTypeOptions);
		classSpinner.setPrefix(getString(R.string.zheng_ce_lei_xing));
		classSpinner.setStarVisibility(View.GONE);
		classSpinner.setHostView(classSpinner);

		// For departments, the picked item's toString() is sent as the value, not its position.
		List<JSONObject> departmentOptions = new ArrayList<>();
		JSONObject buMenOption = new JSONObject();
		buMenOption.put("a", getString(R.string.bu_men));
		departmentOptions.add(buMenOption);

		JSONObject zhuGuanBuMenOption = new JSONObject();
		zhuGuanBuMenOption.put("a", getString(R.string.zhu_guan_bu_men));
		departmentOptions.add(zhuGuanBuMenOption);

		deptSpinner.setData(departmentOptions);
		deptSpinner.setPrefix(getString(R.string.bu_men));
		deptSpinner.setStarVisibility(View.GONE);
		deptSpinner.setHostView(deptSpinner);

		adapter = new PolicyFileAdapter(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);

		// Nothing else loads the first page; it is requested only when this automatic refresh
		// reaches the onRefresh listener registered below.
		refreshLayout.autoRefresh();
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setOnRefreshListener(refreshlayout -> onRefresh(refreshlayout));
		refreshLayout.setRefreshFooter(new ClassicsFooter(this));// 设置底部ui
		refreshLayout.setOnLoadMoreListener(refreshlayout -> onLoadMore(refreshlayout));
	}

	private void onBackClick(View v) {
		finish();
	}

	// 自定义刷新
	private void onRefresh(RefreshLayout refreshlayout) {
		// Turns load-more on before a fresh first-page request.
		refreshLayout.setEnableLoadMore(true);

		isLoadingMore = false;
		updatePageIndex();
	}

	// 自定义加载更多
	private void onLoadMore(RefreshLayout refreshlayout) {
		isLoadingMore = true;
		updatePageIndex();
	}

	/**
	 * Moves pageIndex according to isLoadingMore, then requests that page. For example, on page 3
	 * a load-more asks for page 4, while a refresh or a filter change asks for page 1.
	 */
	private void updatePageIndex() {
		if (isLoadingMore) {
			++pageIndex;
		} else {
			pageIndex = 1;
		}

		loadPolicyList();
	}

	// 读取政策文件列表
	private void loadPolicyList() {
		// The token is sent both as a form parameter and as a header.
		String token = LoginUserPrefs.getInstance(this).getBizToken("");
		Map<String, String> mapParams = new HashMap<>();
		mapParams.put("token", token);
		mapParams.put("page", "" + pageIndex);

		// Unset filters become empty strings, so both keys are always present in the request.
		String _policy_type = "";
		if (!TextUtils.isEmpty(policyType)) {
			_policy_type = policyType;
		}
		String _department = "";
		if (!TextUtils.isEmpty(department)) {
			_department = department;
		}
		mapParams.put("policy_type", _policy_type);
		mapParams.put("department", _department);

		HttpUtils.post().url(coreManager.getConfig().policyListUrl).addHeader("token", token)
				.params(mapParams)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				// The refresh or load-more indicator is stopped first, so it ends even when the
				// request fails.
				finishRefreshing();
				// 加载更多失败时页码退回，下次重新加载这一页
				if (isLoadingMore) {
					--pageIndex;
				}

				Logger.error(TAG, "realLoadData onError:" + e.getMessage());
				ToastUtil2.showNetError(mContext);
			}

			@Override
			public void onResponse(String rspstr) {
				finishRefreshing();

				// A null parse is reported as a server error, and a nonzero result from
				// BizRsp.check ends the callback without touching the list.
				BizRsp bizRsp = JSON.parseObject(rspstr, BizRsp.class);
				if (bizRsp == null) {
					ToastUtil2.showToast(mContext, R.string.tip_server_error);
					return;
				}

				int errno = BizRsp.check(mContext, coreManager, bizRsp);
				if (errno != 0) {
					return;
				}

				// The data payload is parsed again as a BizPolicyFileRspFinye, whose data is this
				// page's file list.
				BizPolicyFileRspFinye bizObj = JSON.parseObject(bizRsp.getData().toString(), BizPolicyFileRspFinye.class);
				List<PolicyFile> policyFiles = bizObj.getData();
				// An empty page 1 swaps the list for the empty-state text. An empty later page
				// marks the footer as having no more data and leaves the list as it is.
				if (policyFiles == null || policyFiles.size() == 0) {
					if (pageIndex == 1) {
						// 第一次就是返回空
						refreshLayout.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					} else {
						showNoMoreData();
					}
					return;
				}

				// A non-empty first page shows the list again in case an earlier empty result had
				// hidden it.
				if (pageIndex == 1) {
					refreshLayout.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}

				// Load-more appends. A refresh replaces the data, except on the very first load,
				// which appends instead.
				if (isLoadingMore) {
					adapter.addAll(policyFiles);
				} else {
					if (isFirstLoad) {
						adapter.addAll(policyFiles);
					} else {
						adapter.setData(policyFiles);
					}
				}

				// This is cleared after any non-empty page, including one from load-more.
				isFirstLoad = false;
			}
		});
	}

	@Override
	public void onItemClick(View view, Object item, int pos) {
		// The type spinner's position becomes a 1-based code string, so the first option sends
		// "1".
		if (view.getId() == R.id.myspClass) {
			policyType = ""+(pos+1);
		}else if (view.getId() == R.id.myspDept){
			department = item.toString();
		}

		// A filter change always restarts from page 1 and replaces the list.
		isLoadingMore = false;
		updatePageIndex();
	}

	/**
	 * Binds each PolicyFile to a row showing a fixed icon, its file name and its creation time;
	 * tapping a row opens that file in PolicFileActivity.
	 */
	public class PolicyFileAdapter extends BaseRecyclerAdapter<PolicyFile, PolicyFileAdapter.PolicyFileHolder> {
		private Context context; // 上下文

		public PolicyFileAdapter(Context context) {
			this.context = context;
		}

		@Override
		public void onBindViewHolder(PolicyFileHolder holder, final int position) {
			final PolicyFile policyFile = getItem(position);
			holder.avatarView.setImageDrawable(getResources().getDrawable(R.drawable.ic_note_dp));
			holder.titleView.setText(policyFile.getFile_name());
			holder.timeView.setText(policyFile.getCreate_time());

			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The item is read at the holder's current adapter position at click time
					// rather than the bound position, so the tap follows the row if items have
					// shifted since binding.
					PolicyFile policyFile = getItem(holder.getAdapterPosition());
					Intent i = new Intent();
					// PolicFileActivity reads the file back with getSerializableExtra("data"), so
					// this key must match.
					i.putExtra("data", policyFile);
					i.setClass(context, PolicFileActivity.class);
					startActivity(i);
				}
			});
		}

		@Override
		public PolicyFileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			View view = layoutInflater.inflate(R.layout.notelist_line_item, parent, false);
			return new PolicyFileHolder(view);
		}

		class PolicyFileHolder extends RecyclerView.ViewHolder {
			ImageView avatarView;
			TextView titleView;
			TextView timeView;

			PolicyFileHolder(View view) {
				super(view);
				avatarView = (ImageView) view.findViewById(R.id.ivAvatar);
				titleView = (TextView) view.findViewById(R.id.tvTitle);
				timeView = (TextView) view.findViewById(R.id.tvTime);
			}
		}
	}

	/**
	 * Always stops the refresh header, but stops the load-more footer only when the current
	 * request is a load-more; each finish is given a 10 ms delay.
	 */
	public void finishRefreshing() {
		if (refreshLayout != null) {
			refreshLayout.finishRefresh(10);
		}
		if (isLoadingMore) {
			if (refreshLayout != null) {
				refreshLayout.finishLoadMore(10);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_policy_open);
		initView();
	}

	/**
	 * 加载更多无更多数据
	 */
	public void showNoMoreData() {
		// This is called only when a page after the first comes back empty.
		refreshLayout.setNoMoreData(true);
	}


}
