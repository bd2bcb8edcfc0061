/*
 * Holds one record's many values as a plain mutable bean: each value sits in its own private field
 * and is read or replaced only through a matching public getter or setter that does no checking,
 * conversion or side effect. Nearly every value is kept as a String, so whatever text a caller
 * passes is stored exactly as given. The exceptions are id, number and sex (int), isChecked
 * (boolean) and argument_datum_list, which holds instances of the inner Datum class. No method
 * touches more than one field, so related values such as a code and its _text form are never kept
 * in step here. Both this class and Datum implement Serializable, so instances can go through
 * standard Java object serialization.
 */
package com.ralleto.qhd.workspace.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure.
 * Adding, removing or retyping a field changes that value, and streams written with the earlier
 * shape will then not read back. Only the implicit no-argument constructor exists, so a fresh
 * instance starts with every String and the list null, every int at 0 and isChecked false.
 */
public class PersonInfo implements Serializable {

    /**
     * showDetail is a String, not a boolean flag. Nothing in this class reads or interprets its
     * content; it is only stored and returned.
     */
    private String showDetail;
    /**
     * The field name starts with "is", but its accessors are isChecked() and setChecked(boolean).
     * Bean-style tools that work from accessor names therefore see a property called checked
     * rather than isChecked. Unlike the String fields, it can never be null and defaults to false.
     */
    private boolean isChecked;
    /**
     * age is text held apart from birthday; nothing here derives one from the other or checks that
     * either parses as a number or date.
     */
    private String age;
    private String annual_income;
    /**
     * Every apply_ value is independent: setting one never clears or fills another, so a caller
     * that replaces an applicant must set each apply_ field it cares about.
     */
    private String apply_argument;
    private String apply_id;
    private String apply_id_card;
    /**
     * apply_id_card_back and apply_id_card_back_url are separate fields, as are the front pair
     * below. Setting the plain value leaves the _url value as it was, and the reverse holds too.
     */
    private String apply_id_card_back;
    private String apply_id_card_back_url;
    private String apply_id_card_front;
    private String apply_id_card_front_url;
    private String apply_id_card_hold_url;
    private String apply_mobile;
    private String apply_name;
    private String apply_reason;
    /**
     * apply_reason_text is stored separately from apply_reason, and neither setter updates the
     * other, so the two can disagree if only one is written.
     */
    private String apply_reason_text;
    /**
     * Like every time-related field in this class, apply_time is plain text with no format
     * enforced; ordering or comparing times needs parsing by the caller.
     */
    private String apply_time;
    /**
     * argument_datum (a single String) and argument_datum_list (a List of Datum) are unrelated
     * storage slots. Setting either one leaves the other unchanged.
     */
    private String argument_datum;
    private String batch_no;
    private String birthday;
    private String car_info;
    private String category;
    private String certificate_type;
    private String check_result;
    private String children_is_have_support;
    private String city_code;
    private String contact_number;
    /**
     * count is text, while number further down is an int, so the two behave differently when
     * unset: count reads back as null and number as 0.
     */
    private String count;
    private String create_time;
    private String delete_time;
    private String department;
    private String disability_category;
    /**
     * The _file_ids fields each hold one String. Any separator or list structure inside that text
     * is up to whoever writes and reads it; no splitting happens here.
     */
    private String district_checked_file_ids;
    private String district_checked_result;
    private String district_code;
    private String district_name;
    private String domain_id_card;
    private String drop_out_reasons;
    private String education_balance;
    private String education_degree;
    private String education_enrollment_time;
    private String education_financing;
    private String education_loan_amount;
    private String education_school_fee;
    private String education_school_name;
    private String education_stage;
    private String everyone_net_income;
    private String family_important_expenditure;
    private String family_income;
    private String family_member_num;
    private String family_ties;
    private String family_type;
    private String finance_income;
    private String health_condition;
    private String house_info;
    /**
     * The huzhu_ fields sit beside id_card, apply_id_card and domain_id_card as separate slots.
     * Nothing here links or compares any of these identity values.
     */
    private String huzhu_id_card;
    private String huzhu_name;
    private String huzhu_number;
    /**
     * id is a primitive int, so an instance whose id was never set reports 0 rather than null.
     */
    private int id;
    private String id_card;
    /**
     * Every is_ field is a String, not a boolean. Callers must compare the text themselves, and
     * any value, including null or an empty string, is accepted as stored.
     */
    private String is_chanyefuchi;
    private String is_ex_serviceman;
    private String is_fangpinbaoxian;
    private String is_have_business;
    private String is_have_civil_servant;
    private String is_have_village_secretary;
    private String is_huzhu;
    private String is_jiuyefuchi;
    private String is_join_cxjm_jbyanglaobx;
    private String is_join_cxjm_jbyiliaobx;
    private String is_join_czzg_jbylbx;
    private String is_join_dbbx;
    private String is_join_sybc_ylbx;
    private String is_other_fuchi;
    private String is_safe_house;
    private String is_shehuijijinjiuzhu;
    private String is_solve_safe_drink_water;
    private String is_zhengcebaozhang;
    private String life_anquanyinshui;
    private String life_guangbodianshi;
    private String life_ranliao_type;
    private String life_ruhulu_type;
    private String life_shenghuoyongdian;
    private String life_wc;
    private String life_weifanghu;
    private String life_zhufang_level;
    private String life_zhufangmianji;
    private String life_zhuganlujuli;
    private String member_id;
    private String migrant_worker_num;
    /**
     * The money_ amounts, like the income, cost and mianji fields, are text. Nothing here parses
     * or totals them, so arithmetic must first convert the String and deal with null or
     * non-numeric values.
     */
    private String money_dibao;
    private String money_jihuashengyu;
    private String money_shengtaibuchang;
    private String money_tekungongyang;
    private String money_yanglaobaoxian;
    private String name;
    private String nation;
    private String net_income;
    /**
     * number is a primitive int and reads 0 until setNumber is called.
     */
    private int number;
    private String occupation;
    private String other_finance_income;
    private String other_transfer_income;
    private String politics_status;
    /**
     * The three poverty_reason slots are filled independently. No rule here makes reason 2 depend
     * on reason 1 being set.
     */
    private String poverty_reason_1;
    private String poverty_reason_2;
    private String poverty_reason_3;
    private String poverty_status;
    private String production_daitouren;
    private String production_expenditure;
    private String production_gengdimianji;
    private String production_income;
    private String production_join_hezuoshe;
    private String production_lindimianji;
    private String production_linguomianji;
    private String production_longtouqiye;
    private String production_mucaodimianji;
    private String production_shuimianmianji;
    private String production_tuigenghuanlinmianji;
    private String province_code;
    private String record_id;
    private String reject_reason;
    private String reject_stage;
    private String reject_time;
    private String reject_uid;
    private String ruhu_check_start_time;
    private String ruhu_check_status;
    private String ruhu_check_status_text;
    private String self_pay_fee;
    /**
     * sex is an int code kept apart from the sex_text string. setSex accepts any int without a
     * range check and never updates sex_text.
     */
    private int sex;
    private String sex_text;
    private String source;
    private String source_text;
    /**
     * status and status_text, like source/source_text and user_type/user_type_text, are paired
     * only by name. Each has its own setter and no code keeps the pair consistent.
     */
    private String status;
    private String status_text;
    private String town_checked_file_ids;
    private String town_checked_result;
    private String town_code;
    private String town_name;
    private String traffic_accident_description;
    private String traffic_accident_time;
    private String traffic_level;
    private String traffic_loss;
    private String traffic_self_pay_cost;
    private String transfer_income;
    private String update_time;
    /**
     * user_id and user_number are distinct Strings, and neither is tied to the int id field.
     */
    private String user_id;
    private String user_number;
    private String user_type;
    private String user_type_text;
    private String village_appraised_file_ids;
    private String village_appraised_result;
    private String village_code;
    private String village_name;
    private String wage_income;
    private String work_ability;
    private String work_ability_num;
    /**
     * year and yearPrefix, declared last, are separate fields; setting one does not derive or
     * alter the other.
     */
    private String year;
    private String yibao_actual_reimbursement_income;
    private String yibao_disease_name;
    private String yibao_hospital_name;
    private String yibao_in_hospital_num;
    private String yibao_self_pay_cost;
    private String yibao_self_pay_cost_compliance;
    private String yibao_total_cost;
    private String zichanshouyifenhong_income;
    /**
     * Holds Datum objects, which are inner instances of this class. For the whole object to
     * serialize, the List implementation placed here must itself be serializable; Datum already
     * is.
     */
    private List<Datum> argument_datum_list;
    /**
     * Declared after the alphabetical run of fields, with its accessors placed after all the
     * others, but it is an ordinary String field like the rest.
     */
    private String yearPrefix;

    /**
     * Returns the stored text unchanged, which is null if setAge was never called.
     */
    public String getAge() {
        return age;
    }

    public String getAnnual_income() {
        return annual_income;
    }

    public String getApply_argument() {
        return apply_argument;
    }

    public String getApply_id() {
        return apply_id;
    }

    public String getApply_id_card() {
        return apply_id_card;
    }

    public String getApply_id_card_back() {
        return apply_id_card_back;
    }

    public String getApply_id_card_back_url() {
        return apply_id_card_back_url;
    }

    public String getApply_id_card_front() {
        return apply_id_card_front;
    }

    public String getApply_id_card_front_url() {
        return apply_id_card_front_url;
    }

    public String getApply_id_card_hold_url() {
        return apply_id_card_hold_url;
    }

    public String getApply_mobile() {
        return apply_mobile;
    }

    public String getApply_name() {
        return apply_name;
    }

    public String getApply_reason() {
        return apply_reason;
    }

    public String getApply_reason_text() {
        return apply_reason_text;
    }

    public String getApply_time() {
        return apply_time;
    }

    public String getArgument_datum() {
        return argument_datum;
    }

    /**
     * Returns the same List object that was stored, not a copy. Adding to or removing from the
     * returned list changes this instance directly, and the result is null if no list was ever
     * set.
     */
    public List<Datum> getArgument_datum_list() {
        return argument_datum_list;
    }

    public String getBatch_no() {
        return batch_no;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCar_info() {
        return car_info;
    }

    public String getCategory() {
        return category;
    }

    public String getCertificate_type() {
        return certificate_type;
    }

    public String getCheck_result() {
        return check_result;
    }

    public String getChildren_is_have_support() {
        return children_is_have_support;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getContact_number() {
        return contact_number;
    }

    /**
     * Returns count as text; callers needing a numeric value must parse it and handle null.
     */
    public String getCount() {
        return count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDelete_time() {
        return delete_time;
    }

    public String getDepartment() {
        return department;
    }

    public String getDisability_category() {
        return disability_category;
    }

    public String getDistrict_checked_file_ids() {
        return district_checked_file_ids;
    }

    public String getDistrict_checked_result() {
        return district_checked_result;
    }

    public String getDistrict_code() {
        return district_code;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getDomain_id_card() {
        return domain_id_card;
    }

    public String getDrop_out_reasons() {
        return drop_out_reasons;
    }

    public String getEducation_balance() {
        return education_balance;
    }

    public String getEducation_degree() {
        return education_degree;
    }

    public String getEducation_enrollment_time() {
        return education_enrollment_time;
    }

    public String getEducation_financing() {
        return education_financing;
    }

    public String getEducation_loan_amount() {
        return education_loan_amount;
    }

    public String getEducation_school_fee() {
        return education_school_fee;
    }

    public String getEducation_school_name() {
        return education_school_name;
    }

    public String getEducation_stage() {
        return education_stage;
    }

    public String getEveryone_net_income() {
        return everyone_net_income;
    }

    public String getFamily_important_expenditure() {
        return family_important_expenditure;
    }

    public String getFamily_income() {
        return family_income;
    }

    public String getFamily_member_num() {
        return family_member_num;
    }

    public String getFamily_ties() {
        return family_ties;
    }

    public String getFamily_type() {
        return family_type;
    }

    public String getFinance_income() {
        return finance_income;
    }

    public String getHealth_condition() {
        return health_condition;
    }

    public String getHouse_info() {
        return house_info;
    }

    public String getHuzhu_id_card() {
        return huzhu_id_card;
    }

    public String getHuzhu_name() {
        return huzhu_name;
    }

    public String getHuzhu_number() {
        return huzhu_number;
    }

    /**
     * Returns 0 for an instance whose id was never assigned, since the field is a primitive int.
     */
    public int getId() {
        return id;
    }

    public String getId_card() {
        return id_card;
    }

    public String getIs_chanyefuchi() {
        return is_chanyefuchi;
    }

    public String getIs_ex_serviceman() {
        return is_ex_serviceman;
    }

    public String getIs_fangpinbaoxian() {
        return is_fangpinbaoxian;
    }

    public String getIs_have_business() {
        return is_have_business;
    }

    public String getIs_have_civil_servant() {
        return is_have_civil_servant;
    }

    public String getIs_have_village_secretary() {
        return is_have_village_secretary;
    }

    public String getIs_huzhu() {
        return is_huzhu;
    }

    public String getIs_jiuyefuchi() {
        return is_jiuyefuchi;
    }

    public String getIs_join_cxjm_jbyanglaobx() {
        return is_join_cxjm_jbyanglaobx;
    }

    public String getIs_join_cxjm_jbyiliaobx() {
        return is_join_cxjm_jbyiliaobx;
    }

    public String getIs_join_czzg_jbylbx() {
        return is_join_czzg_jbylbx;
    }

    public String getIs_join_dbbx() {
        return is_join_dbbx;
    }

    public String getIs_join_sybc_ylbx() {
        return is_join_sybc_ylbx;
    }

    public String getIs_other_fuchi() {
        return is_other_fuchi;
    }

    public String getIs_safe_house() {
        return is_safe_house;
    }

    public String getIs_shehuijijinjiuzhu() {
        return is_shehuijijinjiuzhu;
    }

    public String getIs_solve_safe_drink_water() {
        return is_solve_safe_drink_water;
    }

    public String getIs_zhengcebaozhang() {
        return is_zhengcebaozhang;
    }

    public String getLife_anquanyinshui() {
        return life_anquanyinshui;
    }

    public String getLife_guangbodianshi() {
        return life_guangbodianshi;
    }

    public String getLife_ranliao_type() {
        return life_ranliao_type;
    }

    public String getLife_ruhulu_type() {
        return life_ruhulu_type;
    }

    public String getLife_shenghuoyongdian() {
        return life_shenghuoyongdian;
    }

    public String getLife_wc() {
        return life_wc;
    }

    public String getLife_weifanghu() {
        return life_weifanghu;
    }

    public String getLife_zhufang_level() {
        return life_zhufang_level;
    }

    public String getLife_zhufangmianji() {
        return life_zhufangmianji;
    }

    public String getLife_zhuganlujuli() {
        return life_zhuganlujuli;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMigrant_worker_num() {
        return migrant_worker_num;
    }

    public String getMoney_dibao() {
        return money_dibao;
    }

    public String getMoney_jihuashengyu() {
        return money_jihuashengyu;
    }

    public String getMoney_shengtaibuchang() {
        return money_shengtaibuchang;
    }

    public String getMoney_tekungongyang() {
        return money_tekungongyang;
    }

    public String getMoney_yanglaobaoxian() {
        return money_yanglaobaoxian;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getNet_income() {
        return net_income;
    }

    /**
     * Returns the primitive number, 0 by default.
     */
    public int getNumber() {
        return number;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getOther_finance_income() {
        return other_finance_income;
    }

    public String getOther_transfer_income() {
        return other_transfer_income;
    }

    public String getPolitics_status() {
        return politics_status;
    }

    public String getPoverty_reason_1() {
        return poverty_reason_1;
    }

    public String getPoverty_reason_2() {
        return poverty_reason_2;
    }

    public String getPoverty_reason_3() {
        return poverty_reason_3;
    }

    public String getPoverty_status() {
        return poverty_status;
    }

    public String getProduction_daitouren() {
        return production_daitouren;
    }

    public String getProduction_expenditure() {
        return production_expenditure;
    }

    public String getProduction_gengdimianji() {
        return production_gengdimianji;
    }

    public String getProduction_income() {
        return production_income;
    }

    public String getProduction_join_hezuoshe() {
        return production_join_hezuoshe;
    }

    public String getProduction_lindimianji() {
        return production_lindimianji;
    }

    public String getProduction_linguomianji() {
        return production_linguomianji;
    }

    public String getProduction_longtouqiye() {
        return production_longtouqiye;
    }

    public String getProduction_mucaodimianji() {
        return production_mucaodimianji;
    }

    public String getProduction_shuimianmianji() {
        return production_shuimianmianji;
    }

    public String getProduction_tuigenghuanlinmianji() {
        return production_tuigenghuanlinmianji;
    }

    public String getProvince_code() {
        return province_code;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public String getReject_stage() {
        return reject_stage;
    }

    public String getReject_time() {
        return reject_time;
    }

    public String getReject_uid() {
        return reject_uid;
    }

    public String getRuhu_check_start_time() {
        return ruhu_check_start_time;
    }

    public String getRuhu_check_status() {
        return ruhu_check_status;
    }

    public String getRuhu_check_status_text() {
        return ruhu_check_status_text;
    }

    public String getSelf_pay_fee() {
        return self_pay_fee;
    }

    /**
     * Returns the raw int code; any matching text has to be read separately through getSex_text.
     */
    public int getSex() {
        return sex;
    }

    public String getSex_text() {
        return sex_text;
    }

    /**
     * Returns the showDetail text as stored, possibly null.
     */
    public String getShowDetail() {
        return showDetail;
    }

    public String getSource() {
        return source;
    }

    public String getSource_text() {
        return source_text;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getTown_checked_file_ids() {
        return town_checked_file_ids;
    }

    public String getTown_checked_result() {
        return town_checked_result;
    }

    public String getTown_code() {
        return town_code;
    }

    public String getTown_name() {
        return town_name;
    }

    public String getTraffic_accident_description() {
        return traffic_accident_description;
    }

    public String getTraffic_accident_time() {
        return traffic_accident_time;
    }

    public String getTraffic_level() {
        return traffic_level;
    }

    public String getTraffic_loss() {
        return traffic_loss;
    }

    public String getTraffic_self_pay_cost() {
        return traffic_self_pay_cost;
    }

    public String getTransfer_income() {
        return transfer_income;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_number() {
        return user_number;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getUser_type_text() {
        return user_type_text;
    }

    public String getVillage_appraised_file_ids() {
        return village_appraised_file_ids;
    }

    public String getVillage_appraised_result() {
        return village_appraised_result;
    }

    public String getVillage_code() {
        return village_code;
    }

    public String getVillage_name() {
        return village_name;
    }

    public String getWage_income() {
        return wage_income;
    }

    public String getWork_ability() {
        return work_ability;
    }

    public String getWork_ability_num() {
        return work_ability_num;
    }

    public String getYear() {
        return year;
    }

    public String getYibao_actual_reimbursement_income() {
        return yibao_actual_reimbursement_income;
    }

    public String getYibao_disease_name() {
        return yibao_disease_name;
    }

    public String getYibao_hospital_name() {
        return yibao_hospital_name;
    }

    public String getYibao_in_hospital_num() {
        return yibao_in_hospital_num;
    }

    public String getYibao_self_pay_cost() {
        return yibao_self_pay_cost;
    }

    public String getYibao_self_pay_cost_compliance() {
        return yibao_self_pay_cost_compliance;
    }

    public String getYibao_total_cost() {
        return yibao_total_cost;
    }

    public String getZichanshouyifenhong_income() {
        return zichanshouyifenhong_income;
    }

    /**
     * Boolean getter named after the field; together with setChecked it forms the checked property
     * and returns false until set.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAnnual_income(String annual_income) {
        this.annual_income = annual_income;
    }

    public void setApply_argument(String apply_argument) {
        this.apply_argument = apply_argument;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public void setApply_id_card(String apply_id_card) {
        this.apply_id_card = apply_id_card;
    }

    public void setApply_id_card_back(String apply_id_card_back) {
        this.apply_id_card_back = apply_id_card_back;
    }

    public void setApply_id_card_back_url(String apply_id_card_back_url) {
        this.apply_id_card_back_url = apply_id_card_back_url;
    }

    public void setApply_id_card_front(String apply_id_card_front) {
        this.apply_id_card_front = apply_id_card_front;
    }

    public void setApply_id_card_front_url(String apply_id_card_front_url) {
        this.apply_id_card_front_url = apply_id_card_front_url;
    }

    public void setApply_id_card_hold_url(String apply_id_card_hold_url) {
        this.apply_id_card_hold_url = apply_id_card_hold_url;
    }

    public void setApply_mobile(String apply_mobile) {
        this.apply_mobile = apply_mobile;
    }

    public void setApply_name(String apply_name) {
        this.apply_name = apply_name;
    }

    public void setApply_reason(String apply_reason) {
        this.apply_reason = apply_reason;
    }

    /**
     * Stores only the text form; apply_reason keeps whatever value it had before.
     */
    public void setApply_reason_text(String apply_reason_text) {
        this.apply_reason_text = apply_reason_text;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public void setArgument_datum(String argument_datum) {
        this.argument_datum = argument_datum;
    }

    /**
     * Keeps the caller's own list reference, so later changes the caller makes to that list show
     * through getArgument_datum_list. Passing null is accepted and clears the stored list.
     */
    public void setArgument_datum_list(List<Datum> argument_datum_list) {
        this.argument_datum_list = argument_datum_list;
    }

    public void setBatch_no(String batch_no) {
        this.batch_no = batch_no;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCar_info(String car_info) {
        this.car_info = car_info;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCertificate_type(String certificate_type) {
        this.certificate_type = certificate_type;
    }

    public void setCheck_result(String check_result) {
        this.check_result = check_result;
    }

    /**
     * The parameter is named checked, so the field can be assigned without a this. qualifier; the
     * result is the same as the other setters.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setChildren_is_have_support(String children_is_have_support) {
        this.children_is_have_support = children_is_have_support;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDelete_time(String delete_time) {
        this.delete_time = delete_time;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDisability_category(String disability_category) {
        this.disability_category = disability_category;
    }

    public void setDistrict_checked_file_ids(String district_checked_file_ids) {
        this.district_checked_file_ids = district_checked_file_ids;
    }

    public void setDistrict_checked_result(String district_checked_result) {
        this.district_checked_result = district_checked_result;
    }

    public void setDistrict_code(String district_code) {
        this.district_code = district_code;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public void setDomain_id_card(String domain_id_card) {
        this.domain_id_card = domain_id_card;
    }

    public void setDrop_out_reasons(String drop_out_reasons) {
        this.drop_out_reasons = drop_out_reasons;
    }

    public void setEducation_balance(String education_balance) {
        this.education_balance = education_balance;
    }

    public void setEducation_degree(String education_degree) {
        this.education_degree = education_degree;
    }

    public void setEducation_enrollment_time(String education_enrollment_time) {
        this.education_enrollment_time = education_enrollment_time;
    }

    public void setEducation_financing(String education_financing) {
        this.education_financing = education_financing;
    }

    public void setEducation_loan_amount(String education_loan_amount) {
        this.education_loan_amount = education_loan_amount;
    }

    public void setEducation_school_fee(String education_school_fee) {
        this.education_school_fee = education_school_fee;
    }

    public void setEducation_school_name(String education_school_name) {
        this.education_school_name = education_school_name;
    }

    public void setEducation_stage(String education_stage) {
        this.education_stage = education_stage;
    }

    public void setEveryone_net_income(String everyone_net_income) {
        this.everyone_net_income = everyone_net_income;
    }

    public void setFamily_important_expenditure(String family_important_expenditure) {
        this.family_important_expenditure = family_important_expenditure;
    }

    public void setFamily_income(String family_income) {
        this.family_income = family_income;
    }

    public void setFamily_member_num(String family_member_num) {
        this.family_member_num = family_member_num;
    }

    public void setFamily_ties(String family_ties) {
        this.family_ties = family_ties;
    }

    public void setFamily_type(String family_type) {
        this.family_type = family_type;
    }

    public void setFinance_income(String finance_income) {
        this.finance_income = finance_income;
    }

    public void setHealth_condition(String health_condition) {
        this.health_condition = health_condition;
    }

    public void setHouse_info(String house_info) {
        this.house_info = house_info;
    }

    public void setHuzhu_id_card(String huzhu_id_card) {
        this.huzhu_id_card = huzhu_id_card;
    }

    public void setHuzhu_name(String huzhu_name) {
        this.huzhu_name = huzhu_name;
    }

    public void setHuzhu_number(String huzhu_number) {
        this.huzhu_number = huzhu_number;
    }

    /**
     * Any int is accepted, including 0 and negative values, with no uniqueness check.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setIs_chanyefuchi(String is_chanyefuchi) {
        this.is_chanyefuchi = is_chanyefuchi;
    }

    public void setIs_ex_serviceman(String is_ex_serviceman) {
        this.is_ex_serviceman = is_ex_serviceman;
    }

    public void setIs_fangpinbaoxian(String is_fangpinbaoxian) {
        this.is_fangpinbaoxian = is_fangpinbaoxian;
    }

    public void setIs_have_business(String is_have_business) {
        this.is_have_business = is_have_business;
    }

    public void setIs_have_civil_servant(String is_have_civil_servant) {
        this.is_have_civil_servant = is_have_civil_servant;
    }

    public void setIs_have_village_secretary(String is_have_village_secretary) {
        this.is_have_village_secretary = is_have_village_secretary;
    }

    public void setIs_huzhu(String is_huzhu) {
        this.is_huzhu = is_huzhu;
    }

    public void setIs_jiuyefuchi(String is_jiuyefuchi) {
        this.is_jiuyefuchi = is_jiuyefuchi;
    }

    public void setIs_join_cxjm_jbyanglaobx(String is_join_cxjm_jbyanglaobx) {
        this.is_join_cxjm_jbyanglaobx = is_join_cxjm_jbyanglaobx;
    }

    public void setIs_join_cxjm_jbyiliaobx(String is_join_cxjm_jbyiliaobx) {
        this.is_join_cxjm_jbyiliaobx = is_join_cxjm_jbyiliaobx;
    }

    public void setIs_join_czzg_jbylbx(String is_join_czzg_jbylbx) {
        this.is_join_czzg_jbylbx = is_join_czzg_jbylbx;
    }

    public void setIs_join_dbbx(String is_join_dbbx) {
        this.is_join_dbbx = is_join_dbbx;
    }

    public void setIs_join_sybc_ylbx(String is_join_sybc_ylbx) {
        this.is_join_sybc_ylbx = is_join_sybc_ylbx;
    }

    public void setIs_other_fuchi(String is_other_fuchi) {
        this.is_other_fuchi = is_other_fuchi;
    }

    public void setIs_safe_house(String is_safe_house) {
        this.is_safe_house = is_safe_house;
    }

    public void setIs_shehuijijinjiuzhu(String is_shehuijijinjiuzhu) {
        this.is_shehuijijinjiuzhu = is_shehuijijinjiuzhu;
    }

    public void setIs_solve_safe_drink_water(String is_solve_safe_drink_water) {
        this.is_solve_safe_drink_water = is_solve_safe_drink_water;
    }

    public void setIs_zhengcebaozhang(String is_zhengcebaozhang) {
        this.is_zhengcebaozhang = is_zhengcebaozhang;
    }

    public void setLife_anquanyinshui(String life_anquanyinshui) {
        this.life_anquanyinshui = life_anquanyinshui;
    }

    public void setLife_guangbodianshi(String life_guangbodianshi) {
        this.life_guangbodianshi = life_guangbodianshi;
    }

    public void setLife_ranliao_type(String life_ranliao_type) {
        this.life_ranliao_type = life_ranliao_type;
    }

    public void setLife_ruhulu_type(String life_ruhulu_type) {
        this.life_ruhulu_type = life_ruhulu_type;
    }

    public void setLife_shenghuoyongdian(String life_shenghuoyongdian) {
        this.life_shenghuoyongdian = life_shenghuoyongdian;
    }

    public void setLife_wc(String life_wc) {
        this.life_wc = life_wc;
    }

    public void setLife_weifanghu(String life_weifanghu) {
        this.life_weifanghu = life_weifanghu;
    }

    public void setLife_zhufang_level(String life_zhufang_level) {
        this.life_zhufang_level = life_zhufang_level;
    }

    public void setLife_zhufangmianji(String life_zhufangmianji) {
        this.life_zhufangmianji = life_zhufangmianji;
    }

    public void setLife_zhuganlujuli(String life_zhuganlujuli) {
        this.life_zhuganlujuli = life_zhuganlujuli;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setMigrant_worker_num(String migrant_worker_num) {
        this.migrant_worker_num = migrant_worker_num;
    }

    public void setMoney_dibao(String money_dibao) {
        this.money_dibao = money_dibao;
    }

    public void setMoney_jihuashengyu(String money_jihuashengyu) {
        this.money_jihuashengyu = money_jihuashengyu;
    }

    public void setMoney_shengtaibuchang(String money_shengtaibuchang) {
        this.money_shengtaibuchang = money_shengtaibuchang;
    }

    public void setMoney_tekungongyang(String money_tekungongyang) {
        this.money_tekungongyang = money_tekungongyang;
    }

    public void setMoney_yanglaobaoxian(String money_yanglaobaoxian) {
        this.money_yanglaobaoxian = money_yanglaobaoxian;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setNet_income(String net_income) {
        this.net_income = net_income;
    }

    /**
     * Stores any int as given; there is no link to the String count field.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setOther_finance_income(String other_finance_income) {
        this.other_finance_income = other_finance_income;
    }

    public void setOther_transfer_income(String other_transfer_income) {
        this.other_transfer_income = other_transfer_income;
    }

    public void setPolitics_status(String politics_status) {
        this.politics_status = politics_status;
    }

    public void setPoverty_reason_1(String poverty_reason_1) {
        this.poverty_reason_1 = poverty_reason_1;
    }

    public void setPoverty_reason_2(String poverty_reason_2) {
        this.poverty_reason_2 = poverty_reason_2;
    }

    public void setPoverty_reason_3(String poverty_reason_3) {
        this.poverty_reason_3 = poverty_reason_3;
    }

    public void setPoverty_status(String poverty_status) {
        this.poverty_status = poverty_status;
    }

    public void setProduction_daitouren(String production_daitouren) {
        this.production_daitouren = production_daitouren;
    }

    public void setProduction_expenditure(String production_expenditure) {
        this.production_expenditure = production_expenditure;
    }

    public void setProduction_gengdimianji(String production_gengdimianji) {
        this.production_gengdimianji = production_gengdimianji;
    }

    public void setProduction_income(String production_income) {
        this.production_income = production_income;
    }

    public void setProduction_join_hezuoshe(String production_join_hezuoshe) {
        this.production_join_hezuoshe = production_join_hezuoshe;
    }

    public void setProduction_lindimianji(String production_lindimianji) {
        this.production_lindimianji = production_lindimianji;
    }

    public void setProduction_linguomianji(String production_linguomianji) {
        this.production_linguomianji = production_linguomianji;
    }

    public void setProduction_longtouqiye(String production_longtouqiye) {
        this.production_longtouqiye = production_longtouqiye;
    }

    public void setProduction_mucaodimianji(String production_mucaodimianji) {
        this.production_mucaodimianji = production_mucaodimianji;
    }

    public void setProduction_shuimianmianji(String production_shuimianmianji) {
        this.production_shuimianmianji = production_shuimianmianji;
    }

    public void setProduction_tuigenghuanlinmianji(String production_tuigenghuanlinmianji) {
        this.production_tuigenghuanlinmianji = production_tuigenghuanlinmianji;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public void setReject_stage(String reject_stage) {
        this.reject_stage = reject_stage;
    }

    public void setReject_time(String reject_time) {
        this.reject_time = reject_time;
    }

    public void setReject_uid(String reject_uid) {
        this.reject_uid = reject_uid;
    }

    public void setRuhu_check_start_time(String ruhu_check_start_time) {
        this.ruhu_check_start_time = ruhu_check_start_time;
    }

    public void setRuhu_check_status(String ruhu_check_status) {
        this.ruhu_check_status = ruhu_check_status;
    }

    /**
     * Changes only ruhu_check_status_text; ruhu_check_status stays as it was.
     */
    public void setRuhu_check_status_text(String ruhu_check_status_text) {
        this.ruhu_check_status_text = ruhu_check_status_text;
    }

    public void setSelf_pay_fee(String self_pay_fee) {
        this.self_pay_fee = self_pay_fee;
    }

    /**
     * Accepts any int code; sex_text is not changed to match.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSex_text(String sex_text) {
        this.sex_text = sex_text;
    }

    /**
     * Stores the text as given; nothing else in the object reacts to it.
     */
    public void setShowDetail(String showDetail) {
        this.showDetail = showDetail;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Updates only source_text, leaving source untouched.
     */
    public void setSource_text(String source_text) {
        this.source_text = source_text;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Updates only status_text; status is set through its own setter and may then disagree.
     */
    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public void setTown_checked_file_ids(String town_checked_file_ids) {
        this.town_checked_file_ids = town_checked_file_ids;
    }

    public void setTown_checked_result(String town_checked_result) {
        this.town_checked_result = town_checked_result;
    }

    public void setTown_code(String town_code) {
        this.town_code = town_code;
    }

    public void setTown_name(String town_name) {
        this.town_name = town_name;
    }

    public void setTraffic_accident_description(String traffic_accident_description) {
        this.traffic_accident_description = traffic_accident_description;
    }

    public void setTraffic_accident_time(String traffic_accident_time) {
        this.traffic_accident_time = traffic_accident_time;
    }

    public void setTraffic_level(String traffic_level) {
        this.traffic_level = traffic_level;
    }

    public void setTraffic_loss(String traffic_loss) {
        this.traffic_loss = traffic_loss;
    }

    public void setTraffic_self_pay_cost(String traffic_self_pay_cost) {
        this.traffic_self_pay_cost = traffic_self_pay_cost;
    }

    public void setTransfer_income(String transfer_income) {
        this.transfer_income = transfer_income;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_number(String user_number) {
        this.user_number = user_number;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    /**
     * Replaces user_type_text alone; user_type is not recomputed.
     */
    public void setUser_type_text(String user_type_text) {
        this.user_type_text = user_type_text;
    }

    public void setVillage_appraised_file_ids(String village_appraised_file_ids) {
        this.village_appraised_file_ids = village_appraised_file_ids;
    }

    public void setVillage_appraised_result(String village_appraised_result) {
        this.village_appraised_result = village_appraised_result;
    }

    public void setVillage_code(String village_code) {
        this.village_code = village_code;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }

    public void setWage_income(String wage_income) {
        this.wage_income = wage_income;
    }

    public void setWork_ability(String work_ability) {
        this.work_ability = work_ability;
    }

    public void setWork_ability_num(String work_ability_num) {
        this.work_ability_num = work_ability_num;
    }

    /**
     * Stores year as given; yearPrefix is not touched.
     */
    public void setYear(String year) {
        this.year = year;
    }

    public void setYibao_actual_reimbursement_income(String yibao_actual_reimbursement_income) {
        this.yibao_actual_reimbursement_income = yibao_actual_reimbursement_income;
    }

    public void setYibao_disease_name(String yibao_disease_name) {
        this.yibao_disease_name = yibao_disease_name;
    }

    public void setYibao_hospital_name(String yibao_hospital_name) {
        this.yibao_hospital_name = yibao_hospital_name;
    }

    public void setYibao_in_hospital_num(String yibao_in_hospital_num) {
        this.yibao_in_hospital_num = yibao_in_hospital_num;
    }

    public void setYibao_self_pay_cost(String yibao_self_pay_cost) {
        this.yibao_self_pay_cost = yibao_self_pay_cost;
    }

    public void setYibao_self_pay_cost_compliance(String yibao_self_pay_cost_compliance) {
        this.yibao_self_pay_cost_compliance = yibao_self_pay_cost_compliance;
    }

    public void setYibao_total_cost(String yibao_total_cost) {
        this.yibao_total_cost = yibao_total_cost;
    }

    public void setZichanshouyifenhong_income(String zichanshouyifenhong_income) {
        this.zichanshouyifenhong_income = zichanshouyifenhong_income;
    }

    public String getYearPrefix() {
        return yearPrefix;
    }

    /**
     * Sets yearPrefix on its own; year is unaffected, so callers that rely on both must set each.
     */
    public void setYearPrefix(String yearPrefix) {
        this.yearPrefix = yearPrefix;
    }

    /**
     * Datum is a non-static inner class. Each instance holds a hidden reference to the PersonInfo
     * that created it and must be built as outer.new Datum(). Because of that hidden reference,
     * serializing a Datum on its own also writes the enclosing PersonInfo. It carries just an id
     * and a url string with plain accessors.
     */
    public class Datum implements Serializable{

        /**
         * Datum's id is a String, unlike the enclosing class's int id, so an unset Datum id reads
         * null.
         */
        private String id;
        /**
         * url is stored as plain text; no check is made that it is well formed.
         */
        private String url;

        /**
         * Returns the Datum's id text, or null if setId was never called.
         */
        public String getId() {
            return id;
        }

        /**
         * Returns the url exactly as it was set, or null if none was.
         */
        public String getUrl() {
            return url;
        }

        /**
         * Replaces the id without validation; duplicates across items in the list are not
         * detected.
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * Stores the url as given, including null or empty text.
         */
        public void setUrl(String url) {
            this.url = url;
        }
    }

}
