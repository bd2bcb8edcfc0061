/*
 * Runs an electronic application form. On open it restores the current user's saved draft into the
 * text boxes, the two radio groups and a list of family-member rows, then asks the location client
 * for one fix to fill the location box. Family rows are edited in a RecyclerView whose adapter
 * copies each row into a position-keyed map, and both saving and submitting read the members back
 * from that map. Saving writes the whole form as JSON to the draft file and closes the screen.
 * Submitting posts the fields as request parameters; on a code 200 reply it deletes the draft,
 * appends the applicant name to a record file and closes.
 */
package com.ralleto.qhd.workspace.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.bean.PersonApply;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.JsonFileUtils;
import com.ralleto.qhd.util.PrefUtil;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.workspace.bean.FamilyMember;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;
import okhttp3.Call;

/**
 * 电子申请表
 */
public class ApplicationFormActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit;
    private EditText locationEdit;
    /**
     * Created in startLocation, which applies setupLocationOption before it registers the listener
     * and starts the client.
     */
    LocationClient locationClient;
    /**
     * Latitude, longitude, address and building name are set only by the first location callback,
     * whatever type of result that callback carries.
     */
    private double latitude;
    private double longitude;
    private String locationAddress;
    private String buildingName;
    /**
     * Starts true and is cleared by the first location callback, so any later callbacks leave the
     * location box and the stored coordinates untouched.
     */
    boolean firstLocationPending = true;

    private EditText idCardEdit;
    private EditText fixedPointHospitalEdit;
    private EditText locationPickEdit;
    private RadioGroup applyReasonGroup;
    private RadioGroup economicStatusGroup;
    private EditText totalCostEdit;
    private EditText useCostEdit;
    private EditText ownCostEdit;
    private EditText otherCostEdit;
    private EditText medicalInsuranceEdit;
    private EditText commercialInsuranceEdit;
    private EditText civilInsuranceEdit;
    private EditText otherSupportEdit;
    private FamilyMemberAdapter familyMemberAdapter;
    private RecyclerView familyMemberList;
    private ImageView addFamilyButton;
    private TextView confirmDeliverView;
    /**
     * Removes the draft at <filesDir>/<xinhuid>.txt, so an id of 42 gives <filesDir>/42.txt.
     * Nothing happens when the file is missing.
     */
    private void deleteSavedFile() {
        String user_id = PrefUtil.getString(this, "xinhuid");
        // loadSavedForm and saveForm build this same path; if the three ever differ, a saved draft
        // is no longer found, replaced or deleted.
        String draftPath = getFilesDir() + "/" + user_id + ".txt";
        File file = new File(draftPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Reads every form field as typed and posts it together with the stored token and user id. The
     * family rows are sent as one JSON array string.
     */
    private void submitApplication() {
        String name = nameEdit.getText().toString();

        String idCard = idCardEdit.getText().toString();
        String hospitalName = fixedPointHospitalEdit.getText().toString();
        String location = locationPickEdit.getText().toString();

        // Each radio button's tag holds an integer code, and the tag text of the checked button is
        // parsed, so a tag of "2" gives 2. Each group must have a checked button whose tag is set,
        // because the looked-up view's tag is read directly.
        int applyReasonId = applyReasonGroup.getCheckedRadioButtonId();
        Object tagApplyReason = findViewById(applyReasonId).getTag();
        int applyReason = Integer.valueOf(tagApplyReason.toString());

        int familyStaticsId = economicStatusGroup.getCheckedRadioButtonId();
        Object tagFamilyStatics = findViewById(familyStaticsId).getTag();
        int familyStatics = Integer.valueOf(tagFamilyStatics.toString());

        String totalIncome = totalCostEdit.getText().toString();
        String workIncome = useCostEdit.getText().toString();
        String salaryIncome = ownCostEdit.getText().toString();
        String otherIncome = otherCostEdit.getText().toString();
        String medicalInsure = medicalInsuranceEdit.getText().toString();
        String commercialInsure = commercialInsuranceEdit.getText().toString();
        String civilInsure = civilInsuranceEdit.getText().toString();
        String otherInsure = otherSupportEdit.getText().toString();

        HashMap<String, String> param = new HashMap<>();
        param.put("cfrom", "appandroid");
        param.put("token", PrefUtil.getString(this, "xinhutoken"));
        param.put("adminid", PrefUtil.getString(this, "xinhuid"));
        param.put("name", name);
        param.put("id_card", idCard);
        // The text of the fixed-point-hospital box is sent under the key "phone". saveForm and
        // loadSavedForm keep it in the phone slot of PersonApply, so all three must change
        // together.
        param.put("phone", hospitalName);
        param.put("address", location);
        param.put("apply_reason", applyReason + "");

        param.put("area_code1", "");
        param.put("area_code2", "");
        param.put("area_code3", "");
        param.put("area_code4_alias", "aaa");
        param.put("area_code5_alias", "bbb");

        param.put("jtzfjg", familyStatics + "");
        param.put("wgsr", totalIncome);
        param.put("jtsr_zysr", workIncome);
        param.put("jtsr_jysr", salaryIncome);
        param.put("jtsr_other", otherIncome);
        param.put("jtkz_yb", medicalInsure);
        param.put("jtkz_yx", commercialInsure);
        param.put("jtkz_yz", civilInsure);
        param.put("jtkz_other", otherInsure);

        // Only rows that have been bound or typed into are in membersByPosition. They are visited
        // in the map's own iteration order, not sorted by position.
        JSONArray familyArray = new JSONArray();
        for (int position : familyMemberAdapter.membersByPosition.keySet()) {
            FamilyMember familyMember = familyMemberAdapter.membersByPosition.get(position);
            JSONObject obj = new JSONObject();
            obj.put("name", familyMember.getName());
            obj.put("age", familyMember.getAge());
            obj.put("hzgx", familyMember.getHzgx());
            obj.put("zhiye", familyMember.getZhiye());
            obj.put("ldjn", familyMember.getLdjn());
            obj.put("stzk", familyMember.getStzk());
            familyArray.add(obj);
        }

        param.put("family_situation", familyArray.toString());
        HttpUtils.post()
                .url(coreManager.getConfig().applicationFormUrl)
                .params(param).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A transport failure only logs and shows the exception message. The draft
                        // file stays where it is, so the user can still retry or save.
                        Logger.debug(TAG, "onError ee ");
                        ToastUtil2.showToast(ApplicationFormActivity.this, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println(response);
                        JSONObject object = JSONObject.parseObject(response);
                        // Success is only a "code" whose text is exactly "200". No reply, or a
                        // missing, empty or different code, shows the same parse-error toast and
                        // keeps the draft.
                        if (object != null && object.get("code") != null && !StringUtils.isEmpty(object.get("code").toString())) {
                            if (object.get("code").toString().equals("200")) {
                                Logger.debug(TAG, "onResponse code 200");
                                // On success the reply must carry "msg", because its text is shown
                                // directly.
                                ToastUtil2.showToast(ApplicationFormActivity.this, object.get("msg").toString());
                                // The draft is deleted before finish so that reopening the form
                                // starts blank. The name is recorded only on this success path.
                                deleteSavedFile();
                                saveExamRecord(name);
                                finish();
                            } else {
                                Logger.debug(TAG, "onResponse ee code:" + object.get("code"));
                                ToastUtil2.showToast(ApplicationFormActivity.this, "服务器数据解析异常");
                            }
                        } else {
                            Logger.debug(TAG, "onResponse ee code null");
                            ToastUtil2.showToast(ApplicationFormActivity.this, "服务器数据解析异常");
                        }
                    }
                });
    }

    /**
     * Appends the applicant name and a CRLF to exam.txt in private storage. The stream is opened
     * in append mode, so submitting for A and then for B leaves "A\r\nB\r\n".
     */
    private void saveExamRecord(String name) {
        try {
            File f = new File(getFilesDir(), "exam.txt");
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fo = new FileOutputStream(f, true);
            fo.write(name.getBytes());
            fo.write("\r\n".getBytes());
            fo.flush();
            fo.close();
        } catch (Exception ee) {

        }
    }

    /**
     * Restores a draft only when the per-user path is an existing regular file. The JSON is read
     * back into PersonApply, and each getter fills the box that saveForm took it from.
     */
    private void loadSavedForm() {
        String user_id = PrefUtil.getString(this, "xinhuid");
        String draftPath = getFilesDir() + "/" + user_id + ".txt";
        File file = new File(draftPath);
        if (file.exists() && file.isFile()) {
            PersonApply personApply = JsonFileUtils.readObject(file, PersonApply.class);
            nameEdit.setText(personApply.getName());
            idCardEdit.setText(personApply.getId_card());
            fixedPointHospitalEdit.setText(personApply.getPhone());
            locationPickEdit.setText(personApply.getAddress());
            totalCostEdit.setText(personApply.getWgsr());

            useCostEdit.setText(personApply.getJtsr_zysr());
            ownCostEdit.setText(personApply.getJtsr_jysr());
            otherCostEdit.setText(personApply.getJtsr_other());

            medicalInsuranceEdit.setText(personApply.getJtkz_yb());
            commercialInsuranceEdit.setText(personApply.getJtkz_yx());
            civilInsuranceEdit.setText(personApply.getJtkz_yz());
            otherSupportEdit.setText(personApply.getJtkz_other());
            // Both radio groups are walked with the same index, up to the first group's child
            // count, so every child examined must be a RadioButton with an integer tag. The button
            // whose tag equals the stored code is checked, so a stored 2 checks the button tagged
            // "2".
            for (int i = 0; i < applyReasonGroup.getChildCount(); i++) {
                RadioButton applyReasonButton = (RadioButton) applyReasonGroup.getChildAt(i);
                if (Integer.valueOf(applyReasonButton.getTag().toString()) == personApply.getI()) {
                    applyReasonButton.setChecked(true);
                }
                RadioButton economicStatusButton = (RadioButton) economicStatusGroup.getChildAt(i);
                if (Integer.valueOf(economicStatusButton.getTag().toString()) == personApply.getI2()) {
                    economicStatusButton.setChecked(true);
                }
            }
            // A saved member list that is absent or empty leaves the adapter as it was.
            List<FamilyMember> fm = personApply.getFmList();
            if (fm != null && fm.size() > 0) {
                familyMemberAdapter.setData(fm);
            }

        }
        // Makes sure there is at least one row. With no draft, or a draft without members, one
        // blank FamilyMember is inserted at position 0 so the user has a row to fill.
        if (familyMemberAdapter.getItemCount() == 0) {
            familyMemberAdapter.addItem(0, new FamilyMember());
        }
    }

    /**
     * Must be applied before locationClient.start() in startLocation so that the single fix uses
     * these settings. Address, location description and POI list are all requested.
     */
    private void setupLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(0);//0 即仅定位一次
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//GPS有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);
        option.setOpenGps(true);//开启Gps定位
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        locationClient.setLocOption(option);
    }

    /**
     * Hides the action bar and uses the layout's own title row instead, whose left icon closes the
     * screen.
     */
    private void initTitleBar() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));

        TextView title = (TextView) findViewById(R.id.tv_title_center);
        title.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the form views and routes clicks on the location row, the add-member icon, submit and
     * save to onClick. The adapter is created and attached here, so this must run before
     * loadSavedForm fills it.
     */
    private void initViews() {
        nameEdit = (EditText)findViewById(R.id.edt_name);
        idCardEdit = (EditText)findViewById(R.id.edt_id_card);
        fixedPointHospitalEdit = (EditText)findViewById(R.id.edt_fixed_point_hospital);
        locationPickEdit = (EditText)findViewById(R.id.et_location_pick);
        applyReasonGroup = (RadioGroup)findViewById(R.id.radio_group1);
        economicStatusGroup = (RadioGroup)findViewById(R.id.radio_group2);
        totalCostEdit = (EditText)findViewById(R.id.et_total_cost);
        useCostEdit = (EditText)findViewById(R.id.et_use_cost);
        ownCostEdit = (EditText)findViewById(R.id.et_own_cost);
        otherCostEdit = (EditText)findViewById(R.id.et_other);
        medicalInsuranceEdit = (EditText)findViewById(R.id.et_1);
        commercialInsuranceEdit = (EditText)findViewById(R.id.et_2);
        civilInsuranceEdit = (EditText)findViewById(R.id.et_3);
        otherSupportEdit = (EditText)findViewById(R.id.et_4);

        locationEdit = (EditText) findViewById(R.id.et_location);
        findViewById(R.id.layout_location).setOnClickListener(this);
        familyMemberAdapter = new FamilyMemberAdapter(this);
        familyMemberAdapter.setEditable(true);
        familyMemberList = (RecyclerView) findViewById(R.id.rv_familymember);
        familyMemberList.setLayoutManager(new LinearLayoutManager(this));
        familyMemberList.setAdapter(familyMemberAdapter);
        addFamilyButton = (ImageView) findViewById(R.id.iv_add_familymember);
        addFamilyButton.setOnClickListener(this);
        confirmDeliverView = (TextView) findViewById(R.id.tv_confirm_deliver_to);
        confirmDeliverView.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Uses the application context for the client. It applies the options, registers the listener,
     * starts the client and then asks for a fix; the listener acts only on the first result.
     */
    private void startLocation() {
        locationClient = new LocationClient(getApplicationContext()); //实例化LocationClient类
        setupLocationOption();
        locationClient.registerLocationListener(new LocationListener());
        locationClient.start();
        locationClient.requestLocation();
    }

    /**
     * Shows one editable row per FamilyMember and keeps membersByPosition, a map from adapter
     * position to the member shown there. submitApplication and saveForm read this map, not the
     * adapter's item list.
     */
    public class FamilyMemberAdapter extends BaseRecyclerAdapter<FamilyMember, FamilyMemberAdapter.FamilyMemberViewHolder> {
        /**
         * Filled on every bind and every edit made through FamilyMemberFieldWatcher. Entries are
         * keyed by position and nothing here removes them, so a position keeps the last member
         * stored for it.
         */
        public HashMap<Integer, FamilyMember> membersByPosition = new HashMap<>();
        public FamilyMemberAdapter(Activity activity) {

        }

        @Override
        public void onBindViewHolder(FamilyMemberViewHolder vh, int position) {
            FamilyMember member = getItem(position);
            vh.nameEdit.setText(member.getName());
            // The age is turned into text by concatenation, so 30 is shown as "30".
            vh.ageEdit.setText(member.getAge() + "");
            vh.relationEdit.setText(member.getHzgx());
            vh.occupationEdit.setText(member.getZhiye());
            vh.skillEdit.setText(member.getLdjn());
            vh.healthEdit.setText(member.getStzk());
            // Each setText above fires the row's watchers. This final put replaces whatever they
            // stored meanwhile with the adapter's own item, and later edits change that same
            // object in place.
            membersByPosition.put(position, member);

        }

        //ViewHolder: 输入框所在的行, 其当前Adapter位置即输入框所处的位置
        //HashMap<Integer, FamilyMember>: key: 输入框所处的Adapter位置 value: 该位置的家庭成员信息
        //String: 该输入框对应的家庭成员字段
        public class FamilyMemberFieldWatcher implements TextWatcher {
            private RecyclerView.ViewHolder holder;
            private String fieldName;
            private HashMap<Integer, FamilyMember> members;
            public FamilyMemberFieldWatcher(RecyclerView.ViewHolder holder, String fieldName, HashMap<Integer, FamilyMember> members){
                this.holder = holder;
                this.fieldName = fieldName;
                this.members = members;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // getAdapterPosition is negative (NO_POSITION) while the row has no adapter
                // position. Such changes are dropped instead of being stored under a bad key.
                int position = holder.getAdapterPosition();
                if (position < 0 || fieldName == null || members == null) {
                    return;
                }
                FamilyMember member = members.get(position);
                // A position with no entry yet gets a fresh member, so typing into a row still
                // creates an entry for it.
                if (member == null) {
                    member = new FamilyMember();
                }
                // Field names must match the strings passed in onCreateViewHolder. An unknown
                // name still re-puts the unchanged member.
                switch (fieldName) {
                    case "name":
                        member.setName(s.toString());
                        break;
                    case "age":
                        // Text that is not a whole number, including an empty box or a value
                        // outside the int range, leaves the age at 0. For example "25" gives 25
                        // and "2a" gives 0.
                        int age = 0;
                        try {
                            age = Integer.valueOf(s.toString());
                        } catch (Exception ee) {

                        }
                        member.setAge(age);
                        break;
                    case "hzgx":
                        member.setHzgx(s.toString());
                        break;
                    case "zhiye":
                        member.setZhiye(s.toString());
                        break;
                    case "ldjn":
                        member.setLdjn(s.toString());
                        break;
                    case "stzk":
                        member.setStzk(s.toString());
                        break;
                }
                // The put keeps the entry in the map even when the member was only just created
                // above.
                members.put(position, member);
            }
        }

        /**
         * Each of the six boxes gets its own watcher, tied to this holder and a field name. The
         * watcher reads the holder's current position on every change, so a recycled holder writes
         * to whichever row it now shows.
         */
        @Override
        public FamilyMemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View contentView = inflater.inflate(R.layout.item_sq_family_member, viewGroup, false);
            FamilyMemberViewHolder vh = new FamilyMemberViewHolder(contentView);
            vh.nameEdit.addTextChangedListener(new FamilyMemberFieldWatcher(vh, "name", membersByPosition));
            vh.ageEdit.addTextChangedListener(new FamilyMemberFieldWatcher(vh, "age", membersByPosition));
            vh.relationEdit.addTextChangedListener(new FamilyMemberFieldWatcher(vh, "hzgx", membersByPosition));
            vh.occupationEdit.addTextChangedListener(new FamilyMemberFieldWatcher(vh, "zhiye", membersByPosition));
            vh.skillEdit.addTextChangedListener(new FamilyMemberFieldWatcher(vh, "ldjn", membersByPosition));
            vh.healthEdit.addTextChangedListener(new FamilyMemberFieldWatcher(vh, "stzk", membersByPosition));
            return vh;
        }

        class FamilyMemberViewHolder extends RecyclerView.ViewHolder {
            EditText nameEdit;
            EditText ageEdit;
            EditText relationEdit;
            EditText occupationEdit;
            EditText skillEdit;
            EditText healthEdit;
            FamilyMemberViewHolder(View itemView) {
                super(itemView);
                nameEdit = (EditText) itemView.findViewById(R.id.edt_name);
                ageEdit = (EditText) itemView.findViewById(R.id.edt_age);
                relationEdit = (EditText) itemView.findViewById(R.id.edt_hzgx);
                occupationEdit = (EditText) itemView.findViewById(R.id.edt_zhiye);
                skillEdit = (EditText) itemView.findViewById(R.id.edt_ldjn);
                healthEdit = (EditText) itemView.findViewById(R.id.edt_stzk);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_location) {

        } else if (v.getId() == R.id.iv_add_familymember) {
            // Inserting at the current count appends the blank row at the end; with 2 rows it goes
            // in at position 2.
            int position = familyMemberAdapter.getItemCount();
            familyMemberAdapter.addItem(position, new FamilyMember());
        } else if (v.getId() == R.id.tv_save) {
            // Saving always closes the form after the toast. The next open restores the draft
            // through loadSavedForm.
            saveForm();
            ToastUtil2.showToast(this, "保存成功");
            finish();
        } else if (v.getId() == R.id.tv_confirm_deliver_to) {
            submitApplication();
        }
    }

    /**
     * Captures the current form into a PersonApply and writes it as JSON to the per-user draft
     * file. The radio codes are stored with setI and setI2, and loadSavedForm compares them with
     * the button tags to restore the selection.
     */
    private void saveForm() {
        PersonApply personApply = new PersonApply();
        String name = nameEdit.getText().toString();
        String idCard = idCardEdit.getText().toString();
        String hospitalName = fixedPointHospitalEdit.getText().toString();
        String location = locationPickEdit.getText().toString();

        // As in submitApplication, each group needs a checked button whose tag parses as an
        // integer.
        int applyReasonId = applyReasonGroup.getCheckedRadioButtonId();
        Object tagApplyReason = findViewById(applyReasonId).getTag();
        int applyReason = Integer.valueOf(tagApplyReason.toString());

        int familyStaticsId = economicStatusGroup.getCheckedRadioButtonId();
        Object tagFamilyStatics = findViewById(familyStaticsId).getTag();
        int familyStatics = Integer.valueOf(tagFamilyStatics.toString());

        String totalIncome = totalCostEdit.getText().toString();
        String workIncome = useCostEdit.getText().toString();
        String salaryIncome = ownCostEdit.getText().toString();
        String otherIncome = otherCostEdit.getText().toString();
        String medicalInsure = medicalInsuranceEdit.getText().toString();
        String commercialInsure = commercialInsuranceEdit.getText().toString();
        String civilInsure = civilInsuranceEdit.getText().toString();
        String otherInsure = otherSupportEdit.getText().toString();

        personApply.setName(name);
        personApply.setId_card(idCard);
        personApply.setPhone(hospitalName);
        personApply.setAddress(location);

        personApply.setWgsr(totalIncome);
        personApply.setJtsr_zysr(workIncome);
        personApply.setJtsr_jysr(salaryIncome);
        personApply.setJtsr_other(otherIncome);
        personApply.setJtkz_yb(medicalInsure);
        personApply.setJtkz_yx(commercialInsure);
        personApply.setJtkz_yz(civilInsure);
        personApply.setJtkz_other(otherInsure);

        personApply.setI(applyReason);
        personApply.setI2(familyStatics);

        // Members are taken from membersByPosition, not from the adapter's list, so only rows that
        // were bound or edited are saved.
        List<FamilyMember> fmList = new ArrayList<>();
        for (int position : familyMemberAdapter.membersByPosition.keySet()) {
            fmList.add(familyMemberAdapter.membersByPosition.get(position));
        }
        personApply.setFmList(fmList);
        String user_id = PrefUtil.getString(this, "xinhuid");
        String draftPath = getFilesDir() + "/" + user_id + ".txt";
        File file = new File(draftPath);
        // The file is created first if it is missing. A failure there is only printed, and the
        // write below is still attempted.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ee) {
                ee.printStackTrace();
            }
        }
        JsonFileUtils.writeToFile(file, personApply);
    }

    /**
     * Acts only on the first callback. GPS, network and offline results put the address into the
     * location box, and three error types show a toast. The coordinates, building name and address
     * are stored in every case, including after an error.
     */
    public class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (firstLocationPending) {
                firstLocationPending = false;
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation){
                    // GPS定位结果
                    locationEdit.setText(bdLocation.getAddrStr());
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation){
                    // 网络定位结果
                    locationEdit.setText(bdLocation.getAddrStr());
                } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation){
                    // 离线定位结果
                    locationEdit.setText(bdLocation.getAddrStr());
                } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                    Toast.makeText(mContext, "服务器错误，请检查", Toast.LENGTH_SHORT).show();
                } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                    Toast.makeText(mContext, "网络错误，请检查", Toast.LENGTH_SHORT).show();
                } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                    Toast.makeText(mContext, "手机模式错误，请检查是否飞行", Toast.LENGTH_SHORT).show();
                }
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                buildingName = bdLocation.getBuildingName();
                locationAddress = bdLocation.getAddrStr();
            }
        }
    }

    /**
     * Order matters: the views and the adapter must exist before loadSavedForm fills them, and the
     * location box must be bound before startLocation can deliver a result into it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_form);
        initTitleBar();
        initViews();
        loadSavedForm();
        startLocation();
    }
}
