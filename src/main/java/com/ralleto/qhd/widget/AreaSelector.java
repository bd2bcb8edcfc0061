/*
 * Loads an area hierarchy from a bundled JSON asset into a three-level province/city/district
 * wheel picker, and writes the chosen areas back both as text and as JSON objects. The first
 * show() reads the asset, parses it through parseProvinces, parseCities and parseDistricts, and
 * caches the result in areaList for later calls. Each show() then picks the wheel's starting
 * names, either from the address view's space-separated text or from area codes set by
 * setDefaultAreas. It then rebuilds the picker config and listener and opens the picker. A
 * completed selection fills the address view with "province city district" and replaces the
 * objects returned by the getters.
 */
package com.ralleto.qhd.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralleto.qhd.util.ToastUtil2;
import com.lljjcoder.Interface.OnCustomCityPickerItemClickListener;
import com.lljjcoder.bean.CustomCityData;
import com.lljjcoder.citywheel.CustomConfig;
import com.lljjcoder.style.citycustome.CustomCityPicker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AreaSelector {

    private Context context;
    /**
     * Parsed area tree. It stays null until the first show() reads the asset successfully, and
     * after that the asset is not read again.
     */
    private List<CustomCityData> areaList = null;
    /**
     * Created once in the constructor; each show() gives it a new config and a new selection
     * listener.
     */
    private CustomCityPicker picker = null;

    private TextView addressView;
    /**
     * The last chosen areas, as objects with area_code and name keys. They stay null until a
     * selection is made or setSelectedAreas is called.
     */
    private JSONObject province;
    private JSONObject city;
    private JSONObject district;

    /**
     * These hold area codes, not names, and show() compares them against each node's id. They are
     * used only when the address view is empty.
     */
    private String defaultProvince;
    private String defaultCity;
    private String defaultDistrict;

    /**
     * Whether each wheel wraps around. show() reads these when it builds the config, so a change
     * takes effect at the next show().
     */
    private boolean loopProvince = true;
    private boolean loopCity = true;
    private boolean loopDistrict = true;

    public AreaSelector(Context context, TextView addressView){
        this.context = context;
        this.picker = new CustomCityPicker(context);
        this.addressView = addressView;
    }

    /**
     * Turns the "list" array of a city object into leaf nodes. Each node gets an empty child list
     * so the district wheel has nothing below it.
     */
    private List<CustomCityData> parseDistricts(JSONObject districts){
        List<CustomCityData> list = new ArrayList<>();
        JSONArray districtArray = districts.getJSONArray("list");
        for(int i=0; i<districtArray.size(); i++){
            JSONObject jsonObject = districtArray.getJSONObject(i);
            CustomCityData district = new CustomCityData(jsonObject.getString("area_code"), jsonObject.getString("name"));
            district.setList(new ArrayList<>());
            list.add(district);
        }
        return list;
    }

    /**
     * Builds the top level from the root's "list" array. A province without cities gets a
     * one-element list holding itself, so it also fills the city wheel. Because its own list is
     * that same list, it fills the district wheel too.
     */
    private List<CustomCityData> parseProvinces(JSONObject provinces){
        List<CustomCityData> list = new ArrayList<>();
        JSONArray provinceArray = provinces.getJSONArray("list");
        for(int i=0; i<provinceArray.size(); i++){
            JSONObject jsonObject = provinceArray.getJSONObject(i);
            CustomCityData province = new CustomCityData(jsonObject.getString("area_code"), jsonObject.getString("name"));
            JSONArray cityArray = jsonObject.getJSONArray("list");
            if(cityArray != null && cityArray.size() > 0) {
                province.setList(this.parseCities(jsonObject));
            }else{
                List<CustomCityData> cities = new ArrayList<>();
                cities.add(province);
                province.setList(cities);
            }
            list.add(province);
        }
        return list;
    }

    /**
     * Works like parseProvinces one level down: a city with no districts becomes its own only
     * district, which keeps every branch three levels deep for the PRO_CITY_DIS wheel.
     */
    private List<CustomCityData> parseCities(JSONObject cities){
        List<CustomCityData> list = new ArrayList<>();
        JSONArray cityArray = cities.getJSONArray("list");
        for(int i=0; i<cityArray.size(); i++){
            JSONObject jsonObject = cityArray.getJSONObject(i);
            CustomCityData city = new CustomCityData(jsonObject.getString("area_code"), jsonObject.getString("name"));
            JSONArray districtArray = jsonObject.getJSONArray("list");
            if(districtArray != null && districtArray.size() > 0) {
                city.setList(this.parseDistricts(jsonObject));
            }else{
                List<CustomCityData> districts = new ArrayList<>();
                districts.add(city);
                city.setList(districts);
            }
            list.add(city);
        }
        return list;
    }

    public JSONObject getDistrict() {
        return district;
    }

    public JSONObject getProvince() {
        return province;
    }

    public JSONObject getCity() {
        return city;
    }

    /**
     * Only replaces the stored objects returned by the getters; neither the address text nor the
     * picker's starting position changes.
     */
    public void setSelectedAreas(JSONObject province, JSONObject city, JSONObject district){
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /**
     * Stores codes that are matched against the parsed ids. A city code is looked up only under
     * the matching province, and a district code only under the matching city.
     */
    public void setDefaultAreas(String province, String city, String district){
        this.defaultProvince = province;
        this.defaultCity = city;
        this.defaultDistrict = district;
    }

    public void setLoopFlags(boolean loopProvince, boolean loopCity, boolean loopDistrict){
        this.loopProvince = loopProvince;
        this.loopCity = loopCity;
        this.loopDistrict = loopDistrict;
    }

    //加载本地地址文件并显示滚轮控件
    public void show(){
        if(this.areaList == null){
            InputStream is = null;
            ByteArrayOutputStream baos = null;
            byte[] data = null;
            try {
                is = this.context.getAssets().open("area_qhd.json");
                baos = new ByteArrayOutputStream();
                // Copies the asset in 4096-byte chunks until read() returns -1 at the end of the
                // stream.
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer, 0, 4096)) != -1) {
                    baos.write(buffer, 0, len);
                }
                data = baos.toByteArray();
            }catch (Exception e){
                // 读取失败时直接返回
                return;
            }finally {
                // Closing runs on both the success path and the early-return path. A close failure
                // is only printed, and the data already read is still used.
                try {
                    if(is != null)
                        is.close();
                    if(baos != null)
                        baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(data == null){
                ToastUtil2.showToast(context, "选择地区失败");
                return;
            }
            // new String(byte[]) decodes the bytes with the platform default charset.
            JSONObject jsonObject = JSON.parseObject(new String(data));
            this.areaList = this.parseProvinces(jsonObject);
        }
        //设置默认省市区
        String defProvince = null;
        String defCity = null;
        String defDistrict = null;
        // Existing address text takes priority over setDefaultAreas. The text is split on runs of
        // whitespace, and each token's position in the array decides its level, so "P C D" gives
        // P, C and D. Empty tokens are skipped without shifting positions, so " P C" splits into
        // "", "P", "C" and sets P as the city. Tokens past the third are ignored.
        if(!TextUtils.isEmpty(this.addressView.getText())) {
            String[] addrs = this.addressView.getText().toString().split("\\s+", -1);
            for(int i = 0; i<addrs.length; i++){
                String s = addrs[i];
                if(TextUtils.isEmpty(s))
                    continue;
                if(i == 0)
                    defProvince = s;
                else if(i == 1)
                    defCity = s;
                else if(i == 2)
                    defDistrict = s;
            }
        }else if(!TextUtils.isEmpty(this.defaultProvince)) {
            // Without address text, the codes given to setDefaultAreas pick the wheel's names.
            for(CustomCityData p : this.areaList){
                // A name is set only when the code matches at that level; an unmatched code leaves
                // that level and every deeper level null.
                if(!p.getId().equals(this.defaultProvince))
                    continue;
                defProvince = p.getName();
                for(CustomCityData c : p.getList()){
                    if(!c.getId().equals(this.defaultCity))
                        continue;
                    defCity = c.getName();
                    for(CustomCityData d : c.getList()){
                        if(d.getId().equals(this.defaultDistrict))
                            defDistrict = d.getName();
                    }
                }
            }
        }
        //设置滚轮样式
        CustomConfig config = new CustomConfig.Builder()
                .title("选择地区")
                .visibleItemsCount(7)
                .setCityData(this.areaList) //数据源
                .showBackground(false)
                .drawShadows(false)
                .setShowGAT(false)
                .province(defProvince)
                .city(defCity)
                .district(defDistrict)
                .provinceCyclic(this.loopProvince)
                .cityCyclic(this.loopCity)
                .districtCyclic(this.loopDistrict)
                .setCityWheelType(CustomConfig.WheelType.PRO_CITY_DIS)
                .build();
        // The config and listener are replaced on every call, so later changes to defaults, loop
        // flags or address text are picked up each time.
        this.picker.setCustomConfig(config);
        this.picker.setOnCustomCityPickerItemClickListener(new OnCustomCityPickerItemClickListener() {
            @Override
            public void onSelected(CustomCityData province, CustomCityData city, CustomCityData district) {
                // If any level is missing, neither the text nor the stored objects change.
                if(province == null || city == null || district == null)
                    return;
                // Single spaces match the whitespace split in show(), so reopening the picker
                // starts from this selection.
                addressView.setText(province.getName() + " " + city.getName() + " " + district.getName());
                // Builds fresh objects with the same area_code and name keys as the asset entries,
                // replacing whatever setSelectedAreas stored.
                AreaSelector.this.province = new JSONObject();
                AreaSelector.this.province.put("area_code", province.getId());
                AreaSelector.this.province.put("name", province.getName());
                AreaSelector.this.city = new JSONObject();
                AreaSelector.this.city.put("area_code", city.getId());
                AreaSelector.this.city.put("name", city.getName());
                AreaSelector.this.district = new JSONObject();
                AreaSelector.this.district.put("area_code", district.getId());
                AreaSelector.this.district.put("name", district.getName());
            }
        });
        this.picker.showCityPicker();
    }
}
