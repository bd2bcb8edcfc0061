/*
 * Shows the logged-in user's application progress as a vertical timeline. loadTimeAxis is called
 * once from onCreate after initView has created the adapter; it posts the token and turns the
 * response's time_axis list into TimeAxis rows placed after a fixed header row. Each row carries a
 * progress value of -1, 0 or 1, according to whether its index is before, at or after the "active"
 * index. Each row also carries a status code that picks its badge, and a pos that TimeAxisAdapter
 * uses to style the header row and the row at pos 8.
 */
package com.ralleto.qhd.message;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.biz.BizRsp;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.workspace.activity.ApplyFormActivity;
import com.ralleto.qhd.workspace.bean.TimeAxis;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

// 时间轴
public class TimeAxisActivity extends BaseActivity {

	private RecyclerView timeAxisView;
	private TimeAxisAdapter adapter;

	private void initView() {
		getSupportActionBar().hide();

		findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));

		TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("申请处理进度");

		adapter = new TimeAxisAdapter(this);
		timeAxisView = (RecyclerView) findViewById(R.id.rvTimeAxis);
		timeAxisView.setLayoutManager(new LinearLayoutManager(this));
		timeAxisView.setAdapter(adapter);
	}

	private void onBackClick(View v) {
		finish();
	}

	// 读取申请处理进度
	private void loadTimeAxis() {
		// Nothing is requested, and the list stays empty, when no user type is stored or the type
		// is "2".
		String userType = LoginUserPrefs.getInstance(this).getBizUserType("");
		if (TextUtils.isEmpty(userType)) {
			return;
		}

		if (userType.equals("2")) {
			return;
		}

		String token = LoginUserPrefs.getInstance(this).getBizToken("");
		final Map<String, String> mapParams = new HashMap<>();
		mapParams.put("token", token);

		HttpUtils.post().url(coreManager.getConfig().timeAxisUrl).addHeader("token", token)
				.params(mapParams)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				Logger.error(TAG, "realLoadData onError:" + e.getMessage());
				ToastUtil2.showNetError(mContext);
			}

			@Override
			public void onResponse(String rspstr) {
				Logger.debug(TAG, "rspstr:" + rspstr);

				BizRsp bizRsp = JSON.parseObject(rspstr, BizRsp.class);
				if (bizRsp == null) {
					ToastUtil2.showToast(mContext, R.string.tip_server_error);
					return;
				}

				int errno = BizRsp.check(mContext, coreManager, bizRsp);
				if (errno != 0) {
					return;
				}

				// The header row always comes first at pos 0. Its time is "----", so the adapter
				// hides the date and time and shows the detail link instead.
				List<TimeAxis> timeAxisList = new ArrayList<>();
				TimeAxis first = new TimeAxis();
				first.setName("我的防贫申请");
				first.setTime("----");
				first.setProgress(-1);
				first.setPos(0);
				timeAxisList.add(first);

				// The data is cast directly to a JSONObject. Without time_axis or list the method
				// returns early, and nothing, not even the header row, reaches the adapter.
				JSONObject dataObj = (JSONObject) bizRsp.getData();
				JSONObject timeAxisObj = dataObj.getJSONObject("time_axis");
				if (timeAxisObj == null) {
					return;
				}
				String activeStr = timeAxisObj.getString("active");
				// A missing or non-numeric active value leaves active at 0, which makes the first
				// list item the current step.
				int active = 0;
				try {
					active = Integer.parseInt(activeStr);
				} catch (Exception e) {
					// do nothing
				}

				JSONArray array = timeAxisObj.getJSONArray("list");
				if (array == null) {
					return;
				}
				// Items missing a name or a time are skipped but still use up their index, so pos,
				// progress and status follow the server's array positions. For example, with
				// active 2, items 0 and 1 get progress -1, item 2 gets 0 and later items get 1.
				for (int i = 0; i < array.size(); ++i) {
					JSONObject timeAxisItem = array.getJSONObject(i);
					if (timeAxisItem == null) {
						continue;
					}

					String name = timeAxisItem.getString("name");
					String time = timeAxisItem.getString("time");
					if (TextUtils.isEmpty(name) || TextUtils.isEmpty(time)) {
						continue;
					}

					TimeAxis axis = new TimeAxis();
					axis.setName(name);
					axis.setTime(time);
					axis.setOperator("经办人:");
					// pos is the array index plus one, because pos 0 belongs to the header row.
					axis.setPos(i + 1);

					if (i < active) {
						axis.setProgress(-1);
					} else if (i == active) {
						axis.setProgress(0);
					} else {
						axis.setProgress(1);
					}

					// 0 - 快如闪电，绿色
					// 1 - 雷厉风行，青色
					// 2 - 干净利落，黄色
					// 3 - 一丝不苟，蓝色
					// 4 - 完成，红色
					if (i < array.size() - 1) {
						// Every item except the last cycles through statuses 0 to 3 by index, so
						// indices 0 to 5 give 0, 1, 2, 3, 0, 1; the last item gets 4.
						axis.setStatus(i % 4);
					} else {
						axis.setStatus(4); // 完成是红色的
					}
					timeAxisList.add(axis);
				}

				// This check always passes, because the header row is already in the list.
				if (timeAxisList.size() > 0) {
					adapter.addAll(timeAxisList);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_time_axis);
		initView();
		// initView must run first, because this request's callback adds rows to the adapter that
		// initView creates.
		loadTimeAxis();
	}

	/**
	 * Renders each TimeAxis as a row with an upper and a lower line segment around a dot, coloured
	 * by progress, plus a badge chosen by the status code.
	 */
	public class TimeAxisAdapter extends BaseRecyclerAdapter<TimeAxis, TimeAxisAdapter.TimeAxisHolder> {
		private Context context; // 上下文

		public TimeAxisAdapter(Context context) {
			this.context = context;
		}

		@Override
		public void onBindViewHolder(TimeAxisHolder holder, final int position) {
			TimeAxis axis = getItem(position);
			String time = axis.getTime();
			// The "----" marker identifies the header row; its date and time views become
			// INVISIBLE, so they still take up space.
			if (time.equals("----")) {
				holder.dateView.setVisibility(View.INVISIBLE);
				holder.timeView.setVisibility(View.INVISIBLE);
			} else {
				holder.dateView.setVisibility(View.VISIBLE);
				holder.timeView.setVisibility(View.VISIBLE);
				// The time is split on whitespace, keeping trailing empty parts; a value "X Y"
				// puts X in the date view and Y in the time view.
				String[] ss = time.split("\\s", -1);
				if (ss.length >= 1) {
					holder.dateView.setText(ss[0]);
				}

				if (ss.length >= 2) {
					holder.timeView.setText(ss[1]);
				}
			}

			holder.nameView.setText(axis.getName());
			holder.operatorView.setText(axis.getOperator());

			// Rows before the active index get green lines and a green dot, show their badge, and
			// get back the layout's original text colours, which the holder saved because a reused
			// row may have been turned gray.
			if (axis.getProgress() == -1) {
				holder.lineUpView.setBackgroundColor(getResources().getColor(R.color.green));
				holder.dotView.setBackground(getResources().getDrawable(R.drawable.circle_green));
				holder.lineDownView.setBackgroundColor(getResources().getColor(R.color.green));
				holder.statusView.setVisibility(View.VISIBLE);
				holder.nameView.setTextColor(holder.nameColors);
				holder.operatorView.setTextColor(holder.operatorColors);
			} else if (axis.getProgress() == 0) {
				// The row at the active index gets a green upper line, a red dot, a gray lower
				// line and gray text, with its badge hidden.
				holder.lineUpView.setBackgroundColor(getResources().getColor(R.color.green));
				holder.dotView.setBackground(getResources().getDrawable(R.drawable.circle_red));
				holder.lineDownView.setBackgroundColor(getResources().getColor(R.color.gray));
				holder.statusView.setVisibility(View.INVISIBLE);
				holder.nameView.setTextColor(getResources().getColor(R.color.gray));
				holder.operatorView.setTextColor(getResources().getColor(R.color.gray));

			} else {
				// Rows after the active index are entirely gray, with the badge hidden.
				holder.lineUpView.setBackgroundColor(getResources().getColor(R.color.gray));
				holder.dotView.setBackground(getResources().getDrawable(R.drawable.circle_gray));
				holder.lineDownView.setBackgroundColor(getResources().getColor(R.color.gray));
				holder.statusView.setVisibility(View.INVISIBLE);
				holder.nameView.setTextColor(getResources().getColor(R.color.gray));
				holder.operatorView.setTextColor(getResources().getColor(R.color.gray));
			}

			// 复用的行先恢复两条竖线，并隐藏详情
			holder.lineUpView.setVisibility(View.VISIBLE);
			holder.lineDownView.setVisibility(View.VISIBLE);
			holder.detailView.setVisibility(View.GONE);
			// The header row drops its upper line and badge and shows a detail link that opens
			// ApplyFormActivity; the row at pos 8 drops its lower line.
			if (axis.getPos() == 0) {
				holder.lineUpView.setVisibility(View.GONE);
				holder.statusView.setVisibility(View.INVISIBLE);
				holder.detailView.setVisibility(View.VISIBLE);
				holder.detailView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent();
						i.setClass(context, ApplyFormActivity.class);
						startActivity(i);
					}
				});
			} else if (axis.getPos() == 8) {
				holder.lineDownView.setVisibility(View.GONE);
			}

			int status = axis.getStatus();
			// 0 - 快如闪电，绿色
			// 1 - 雷厉风行，青色
			// 2 - 干净利落，黄色
			// 3 - 一丝不苟，蓝色
			// 4 - 完成，红色
			if (status == 0) {
				holder.statusView.setText("快如闪电");
				holder.statusView.setBackgroundColor(Color.GREEN);
			} else if (status == 1) {
				holder.statusView.setText("雷厉风行");
				holder.statusView.setBackgroundColor(Color.CYAN);
			} else if (status == 2) {
				holder.statusView.setText("干净利落");
				holder.statusView.setBackgroundColor(Color.YELLOW);
			} else if (status == 3) {
				holder.statusView.setText("一丝不苟");
				holder.statusView.setBackgroundColor(Color.BLUE);
			} else if (status == 4) {
				holder.statusView.setText("完成");
				holder.statusView.setBackgroundColor(Color.RED);
			}
		}

		@Override
		public TimeAxisHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view = inflater.inflate(R.layout.item_time_axis, parent, false);
			return new TimeAxisHolder(view);
		}

		class TimeAxisHolder extends RecyclerView.ViewHolder {
			View lineUpView; // 上竖线

			View lineDownView; // 下竖线

			View dotView; // 圆点视图
			TextView dateView; // 年月日
			TextView timeView;
			TextView nameView;
			TextView operatorView;
			TextView statusView;
			TextView detailView;
			ColorStateList nameColors; // 布局里的文字颜色，非灰色行用
			ColorStateList operatorColors;

			public TimeAxisHolder(View view) {
				super(view);
				lineUpView = view.findViewById(R.id.v_line_up);
				lineDownView = view.findViewById(R.id.v_line_dn);
				dotView = view.findViewById(R.id.v_yuandian);
				dateView = (TextView) view.findViewById(R.id.tv_date);
				timeView = (TextView) view.findViewById(R.id.tv_time);
				nameView = (TextView) view.findViewById(R.id.tv_name);
				operatorView = (TextView) view.findViewById(R.id.tv_operator);
				statusView = (TextView) view.findViewById(R.id.tv_status);
				detailView = (TextView) view.findViewById(R.id.tv_detail);
				// The layout's own text colours are captured once, when the holder is created, so
				// gray styling left on a reused row can be undone for rows before the active
				// index.
				nameColors = nameView.getTextColors();
				operatorColors = operatorView.getTextColors();
			}
		}
	}
}
