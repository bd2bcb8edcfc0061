/*
 * Picks a county, town and village in turn from lists fetched from the server, under a province
 * and city that are fixed text. loadAreas loads each level's list from its parent's area code:
 * counties once at construction, towns after a county is picked and villages after a town is
 * picked. One SpinnerPopup serves all three levels; onClick fills it with the list for the tapped
 * field, and onItemClick tells the levels apart by the clicked view's id. The chosen JSONObjects
 * are held in county, town and village and are exposed by the getters.
 */
package com.ralleto.qhd.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.ui.base.CoreManager;
import com.ralleto.qhd.util.ToastUtil2;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 地区选择控件
 */
public class AreaView extends LinearLayout implements View.OnClickListener, ItemClickListener {
	private Context context;
	private SpinnerPopup popup;
	private CoreManager coreManager;

	private TextView provinceView;
	private TextView cityView;
	private TextView countyView;
	private TextView townView;
	private TextView villageView;

	/**
	 * loadAreas fills these lists in place when a response arrives, so the popup shows whatever
	 * has arrived by the time it opens.
	 */
	List<JSONObject> countyList;
	List<JSONObject> townList;
	List<JSONObject> villageList;
	private JSONObject county;
	private JSONObject town;
	private JSONObject village;

	/**
	 * Appends to result rather than replacing it, so callers clear the list first; each entry is
	 * wrapped in a new JSONObject under the key "a". A failed request, any code other than
	 * "00000", or an empty or missing data array adds nothing and shows a toast.
	 */
	private void loadAreas(String pid, final List<JSONObject> result) {
		HashMap<String, String> params = new HashMap<>();
		params.put("pid", pid);
		HttpUtils.post().url(coreManager.getConfig().AREA_LIST_BY_PID)
				.params(params)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						ToastUtil2.showError(context, e.getMessage());
					}

					@Override
					public void onResponse(String response) {
						JSONObject myResponse = com.alibaba.fastjson.JSON.parseObject(response);

						if (myResponse.get("code").toString().equals("00000")) {
							Logger.debug("AreaView", "Login success rsp:"+response);
							JSONArray data = myResponse.getJSONArray("data");
							if (null != data && data.size() != 0){
								for( int i=0; i<data.size(); i++ ){
									JSONObject item = data.getJSONObject(i);
									JSONObject temp = new JSONObject();
									temp.put("a", item);
									result.add(temp);
								}
							}else{
								ToastUtil2.showToast(context, "地区数据获取失败！");
							}
						}else{
							ToastUtil2.showToast(context, "地区数据获取失败！");
						}
					}
				});
	}

	private void initDefaults() {
		provinceView.setText("河北");
		cityView.setText("秦皇岛");
		countyList = new ArrayList<>();
		townList = new ArrayList<>();
		villageList = new ArrayList<>();

		// Counties are loaded only here, under a fixed parent code, and are never reloaded.
		loadAreas("130300000000", countyList);
	}

	public AreaView(Context context) {
		this(context, null);
	}

	public AreaView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AreaView(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		// initDefaults, at the end of this constructor, already uses this manager, so
		// setCoreManager affects only later loads.
		this.coreManager = new CoreManager(context);
		View rootView = LayoutInflater.from(context).inflate(R.layout.widget_area_view, this);

		provinceView = rootView.findViewById(R.id.tv_area_province);
		cityView = rootView.findViewById(R.id.tv_area_city);
		countyView = rootView.findViewById(R.id.tv_area_county);
		townView = rootView.findViewById(R.id.tv_area_town);
		villageView = rootView.findViewById(R.id.tv_area_village);

		provinceView.setOnClickListener(this);
		cityView.setOnClickListener(this);
		countyView.setOnClickListener(this);
		townView.setOnClickListener(this);
		villageView.setOnClickListener(this);

		// 500 by 500, and shared by the county, town and village fields.
		popup = new SpinnerPopup(this.context, this, 500, 500);
		initDefaults();
	}

	@Override
	public void onItemClick(View v, Object item, int position) {
		if (v.getId() == R.id.tv_area_county) {
			JSONObject pickedCounty = (JSONObject) item;
			// The first selection clears nothing. Choosing a different area_code blanks the town
			// and village text and selection. Choosing the same county keeps them.
			if (county == null) {
				county = pickedCounty;
			} else {
				if (!county.getString("area_code").equals(pickedCounty.getString("area_code"))) {
					county = pickedCounty;
					town = null;
					village = null;
					townView.setText("");
					villageView.setText("");
				}
			}

			// Towns are reloaded even when the same county is picked again; the list is emptied
			// first, so the town popup is empty until the response arrives.
			countyView.setText(county.getString("name"));
			if (townList != null)
				townList.clear();
			loadAreas(county.getString("area_code"), townList);
		} else if (v.getId() == R.id.tv_area_town) {
			JSONObject pickedTown = (JSONObject) item;
			if (town == null) {
				town = pickedTown;
			} else {
				if (!town.getString("area_code").equals(pickedTown.getString("area_code"))) {
					town = pickedTown;
					village = null;
					villageView.setText("");
				}
			}

			townView.setText(town.getString("name"));
			if(villageList != null)
				villageList.clear();
			loadAreas(town.getString("area_code"), villageList);
		} else if (v.getId() == R.id.tv_area_village) {
			village = (JSONObject) item;
			villageView.setText(village.getString("name"));
		}

		// Every pick closes the popup.
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}

	public JSONObject getCounty() {
		return county;
	}

	public JSONObject getTown() {
		return town;
	}

	public JSONObject getVillage() {
		return village;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_area_province) {
			if (popup.isShowing()) {
				popup.dismiss();
			}
			ToastUtil2.showToast(context, "省分固定 不能选择");
		} else if (v.getId() == R.id.tv_area_city) {
			if (popup.isShowing())
				popup.dismiss();
			ToastUtil2.showToast(context, "区市固定 不能选择");
		} else if (v.getId() == R.id.tv_area_county) {
			// The popup is closed first, so toggle always starts from a hidden popup.
			if (popup.isShowing())
				popup.dismiss();
			popup.setData(countyList);
			popup.setAnchorView(countyView);
			popup.toggle(countyView);
		} else if (v.getId() == R.id.tv_area_town) {
			if (popup.isShowing())
				popup.dismiss();

			// Checks the shown text, not the county field, so setCounty also unlocks the town
			// list.
			if (TextUtils.isEmpty(countyView.getText().toString())) {
				ToastUtil2.showToast(context, "请先选择县");
				return;
			}

			popup.setData(townList);
			popup.setAnchorView(townView);
			popup.toggle(townView);
		} else if (v.getId() == R.id.tv_area_village) {
			if (popup.isShowing())
				popup.dismiss();

			if (TextUtils.isEmpty(townView.getText().toString())) {
				ToastUtil2.showToast(context, "请先选择乡镇");
				return;
			}

			popup.setData(villageList);
			popup.setAnchorView(villageView);
			popup.toggle(villageView);
		}
	}

	public void setCoreManager(CoreManager coreManager) {
		this.coreManager = coreManager;
	}

	/**
	 * Unlike a pick, this clears no lower level and loads no town list; the argument must hold
	 * "name".
	 */
	public void setCounty(JSONObject county) {
		countyView.setText(county.getString("name"));
		this.county = county;
	}

	public void setTown(JSONObject town) {
		townView.setText(town.getString("name"));
		this.town = town;
	}

	public void setVillage(JSONObject village) {
		villageView.setText(village.getString("name"));
		this.village = village;
	}
}
