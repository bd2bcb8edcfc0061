/*
 * Holds one page of listed records: DataSummaryListResult carries four paging counters, an explain
 * string and a list of DataSummaryItemBean entries. Each entry is a flat record of region codes
 * and names, review and rejection state, applicant and person details, and income, living,
 * medical, education, production and traffic values. Neither type computes anything. Every method
 * reads or writes exactly one field, so values go in through setters and come out through getters
 * unchanged. Most item values are kept as String even where they hold amounts, counts or dates, so
 * parsing and checks fall to callers; no call order is required, and unset fields stay null, 0 or
 * false.
 */
package com.ralleto.qhd.workspace.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no constructor, so the implicit no-argument one leaves data and explain null and the
 * four int counters 0 until the setters run. Unlike its nested item type, it does not implement
 * Serializable; check this before passing a whole page, rather than its items, through Java object
 * serialization.
 */
public class DataSummaryListResult {

    /**
     * Stored exactly as set. It is not compared with last_page or clamped, so a value past
     * last_page, or 0 or negative, is kept and returned as given.
     */
    private int current_page;
    /**
     * Null until setData is called, so code that iterates getData() must check for null first; an
     * empty list and a null list are different states here.
     */
    private List<DataSummaryItemBean> data;
    /**
     * Free text kept unchanged; null when never set, and nothing here supplies a default message.
     */
    private String explain;
    /**
     * Kept independent of total and per_page. No method recomputes it, so after changing either of
     * those the caller must also set this value if the three are to agree.
     */
    private int last_page;
    /**
     * Zero is an accepted stored value. Code that divides total by per_page must guard against it:
     * 45 with 20 gives 3 pages after rounding up, but a per_page of 0 makes int division throw
     * ArithmeticException.
     */
    private int per_page;
    /**
     * Not tied to data.size(). A page's list can hold fewer items than total, and nothing here
     * compares the two or updates total when the list changes.
     */
    private int total;

    public int getCurrent_page() {
        return current_page;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this page for every holder of that reference.
     */
    public List<DataSummaryItemBean> getData() {
        return data;
    }

    public String getExplain() {
        return explain;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes the caller makes
     * to that list show up through getData(). Passing null is accepted and restores the unset
     * state.
     */
    public void setData(List<DataSummaryItemBean> data) {
        this.data = data;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested class, so an instance holds no reference to an enclosing page and can be
     * created and used on its own. It implements Serializable without declaring serialVersionUID,
     * so the runtime derives the version from the class shape; adding, removing or retyping a
     * field then makes earlier serialized instances fail to read back with InvalidClassException.
     */
    public static class DataSummaryItemBean implements Serializable{

        /**
         * Primitive int, so it starts at 0, and a record whose id was never set cannot be told
         * apart from one set to 0.
         */
        private int id;
        /**
         * Plain text with no fixed set of allowed values checked here; any string, the empty one
         * or null is stored as is.
         */
        private String poverty_status;
        private String category;
        private String name;
        /**
         * The five region codes from province down to village are independent strings. Setting one
         * never fills or clears the others, so a record can hold a village code while its town
         * code is still null.
         */
        private String province_code;
        private String city_code;
        private String district_code;
        private String town_code;
        private String village_code;
        /**
         * Stored apart from status_text. Changing one through its setter leaves the other
         * unchanged, so code that edits one must set both if they are to match.
         */
        private String status;
        /**
         * The four reject fields are written one by one and are not cleared when status changes,
         * so values from an earlier rejection remain until a setter overwrites them.
         */
        private String reject_reason;
        private String reject_stage;
        private String reject_time;
        private String reject_uid;
        /**
         * Timestamps are kept as the text supplied, with no parsing or format check. An
         * update_time earlier than create_time is stored without complaint, and comparing them
         * needs parsing first.
         */
        private String create_time;
        private String update_time;
        /**
         * Names are carried beside the matching codes but are not looked up from them, so changing
         * a code through its setter leaves the old name in place until it is set too.
         */
        private String district_name;
        private String town_name;
        private String village_name;
        /**
         * Typed String rather than boolean, like the other fields whose names start with is_. Any
         * test on them is a string comparison and must allow for null when the value was never
         * set.
         */
        private String is_ex_serviceman;
        private String is_have_village_secretary;
        private String argument_datum;
        /**
         * Another is_ flag kept as String; its content is stored unchanged and never converted to
         * a boolean.
         */
        private String is_zhengcebaozhang;
        /**
         * The apply_ group is filled field by field; none of these values is derived from the
         * person fields further down, such as name or id_card.
         */
        private String apply_id;
        /**
         * Stored apart from apply_reason_text. Neither is produced from the other, so code that
         * edits one must update the other to keep them in step.
         */
        private String apply_reason;
        private String apply_id_card_front;
        private String apply_id_card_back;
        /**
         * One of three separate identity strings, with id_card and domain_id_card below. They are
         * stored independently, and nothing here checks that they match.
         */
        private String apply_id_card;
        private String apply_name;
        /**
         * Kept as String, so leading zeros and any punctuation in the value survive unchanged,
         * which an int or long would lose.
         */
        private String apply_mobile;
        private String apply_argument;
        private String apply_reason_text;
        /**
         * Stored apart from source_text; setting either leaves the other as it was.
         */
        private String source;
        private String source_text;
        private String status_text;
        /**
         * Independent of apply_id_card and domain_id_card; no format or length check is applied on
         * set.
         */
        private String id_card;
        /**
         * Primitive int, so it starts at 0 when unset, while sex_text is a separate string. setSex
         * does not refresh sex_text, and the reverse is also true.
         */
        private int sex;
        private String sex_text;
        /**
         * birthday and age are both kept as strings and neither is computed from the other, so
         * after an edit to one they can disagree until the other is set too.
         */
        private String birthday;
        private String age;
        private String nation;
        /**
         * Kept as String for the same reason as apply_mobile: leading zeros and symbols are
         * preserved exactly as given.
         */
        private String contact_number;
        private String member_id;
        private String user_id;
        private String certificate_type;
        /**
         * Third identity string of the record; stored and returned unchanged, with no link to
         * id_card.
         */
        private String domain_id_card;
        private String politics_status;
        private String family_ties;
        private String education_degree;
        private String health_condition;
        private String work_ability;
        /**
         * Stored text only; nothing here branches on its value.
         */
        private String user_type;
        private String occupation;
        private String department;
        /**
         * Like the other is_ fields, a String whose meaning depends on how the caller filled it;
         * null means never set.
         */
        private String is_safe_house;
        private String life_wc;
        private String is_solve_safe_drink_water;
        private String is_shehuijijinjiuzhu;
        private String is_join_dbbx;
        private String is_join_sybc_ylbx;
        /**
         * Income amounts are strings. Summing them needs parsing such as new BigDecimal(s), which
         * throws NumberFormatException on non-numeric text and NullPointerException on null, so
         * callers must check both before adding.
         */
        private String net_income;
        /**
         * Not computed from the separate income parts that follow; each part and this total keep
         * whatever their setters last received.
         */
        private String annual_income;
        private String finance_income;
        private String production_income;
        private String wage_income;
        private String transfer_income;
        private String zichanshouyifenhong_income;
        private String other_finance_income;
        private String other_transfer_income;
        /**
         * The life_ group holds raw strings with no rule linking one member to another, and none
         * is validated on set.
         */
        private String life_weifanghu;
        private String life_shenghuoyongdian;
        private String life_ranliao_type;
        private String life_ruhulu_type;
        private String life_guangbodianshi;
        private String life_anquanyinshui;
        private String life_zhuganlujuli;
        /**
         * Kept as text even though it may hold a measure, so any numeric use needs parsing and a
         * null check.
         */
        private String life_zhufangmianji;
        private String life_zhufang_level;
        private String car_info;
        private String family_type;
        /**
         * Kept as String, so a count like this must be parsed before use; Integer.parseInt throws
         * NumberFormatException on an empty string as well as on null.
         */
        private String family_member_num;
        /**
         * No method here derives this from net_income and family_member_num. Each of the three
         * keeps the value its own setter last stored.
         */
        private String everyone_net_income;
        /**
         * Three fixed slots rather than a list; a record can hold at most three reasons, and empty
         * slots stay null.
         */
        private String poverty_reason_1;
        private String poverty_reason_2;
        private String poverty_reason_3;
        /**
         * The money_ amounts are separate strings, and none is totalled or checked against the
         * income fields above.
         */
        private String money_dibao;
        private String money_yanglaobaoxian;
        private String money_tekungongyang;
        private String money_shengtaibuchang;
        private String money_jihuashengyu;
        /**
         * The yibao_ group is stored field by field. yibao_self_pay_cost is not computed from
         * yibao_total_cost and this value, so all three must be set directly.
         */
        private String yibao_actual_reimbursement_income;
        private String is_join_cxjm_jbyiliaobx;
        private String is_join_cxjm_jbyanglaobx;
        private String is_join_czzg_jbylbx;
        private String yibao_disease_name;
        /**
         * Count held as text; parse before comparing, since string order puts "10" before "9".
         */
        private String yibao_in_hospital_num;
        private String yibao_total_cost;
        private String yibao_self_pay_cost;
        private String yibao_self_pay_cost_compliance;
        private String yibao_hospital_name;
        private String is_jiuyefuchi;
        private String is_other_fuchi;
        private String is_fangpinbaoxian;
        private String self_pay_fee;
        private String is_huzhu;
        /**
         * Both counts are strings with no check against family_member_num, so either can exceed it
         * without error.
         */
        private String work_ability_num;
        private String migrant_worker_num;
        private String is_have_business;
        private String is_chanyefuchi;
        private String is_have_civil_servant;
        /**
         * The education_ group is stored as given. Amounts such as fee, loan and balance are
         * strings with no relation enforced between them.
         */
        private String education_school_name;
        private String education_school_fee;
        private String education_financing;
        private String education_loan_amount;
        private String education_balance;
        private String education_enrollment_time;
        private String education_stage;
        /**
         * The production_ area fields are strings. None is summed or compared here, so a total
         * across them needs parsing at the caller.
         */
        private String production_lindimianji;
        private String production_mucaodimianji;
        private String production_shuimianmianji;
        private String production_linguomianji;
        private String production_gengdimianji;
        private String production_tuigenghuanlinmianji;
        /**
         * The traffic_ group, including the accident description declared further down, is stored
         * unchanged; traffic_accident_time is text and is not parsed.
         */
        private String traffic_self_pay_cost;
        private String traffic_accident_time;
        private String traffic_loss;
        private String traffic_level;
        private String production_longtouqiye;
        private String district_checked_result;
        /**
         * Each file_ids field is a single String. Any list inside it is not split here, so code
         * that reads several ids must parse it and treat null and the empty string as no ids.
         */
        private String district_checked_file_ids;
        private String village_appraised_file_ids;
        private String children_is_have_support;
        private String town_checked_result;
        private String town_checked_file_ids;
        private String village_appraised_result;
        private String traffic_accident_description;
        /**
         * The only boolean field, so new items start unchecked (false). It is set only through
         * setChecked, independent of every other field.
         */
        private boolean isChecked;
        private String drop_out_reasons;
        private String disability_category;
        /**
         * Stored as text like the other times; a null value only means it was never set, and
         * nothing here filters records on it.
         */
        private String delete_time;
        private String family_important_expenditure;
        private String family_income;
        private String house_info;
        /**
         * Primitive int defaulting to 0, separate from the String user_number; neither is derived
         * from the other.
         */
        private int number;
        private String production_daitouren;
        private String production_expenditure;
        private String production_join_hezuoshe;
        /**
         * Stored apart from status and the town and district results; nothing here keeps these
         * review states consistent.
         */
        private String ruhu_check_status;
        private String user_number;
        /**
         * Kept as String, so comparing years numerically needs parsing; string comparison orders
         * by characters, not by value.
         */
        private String year;


        /**
         * Returns the primitive id, so callers get 0, never null, for a record whose id was never
         * set.
         */
        public int getId() {
            return id;
        }

        public String getPoverty_status() {
            return poverty_status;
        }

        public String getCategory() {
            return category;
        }

        public String getName() {
            return name;
        }

        public String getProvince_code() {
            return province_code;
        }

        public String getCity_code() {
            return city_code;
        }

        public String getDistrict_code() {
            return district_code;
        }

        public String getTown_code() {
            return town_code;
        }

        public String getVillage_code() {
            return village_code;
        }

        public String getStatus() {
            return status;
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

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getDistrict_name() {
            return district_name;
        }

        public String getTown_name() {
            return town_name;
        }

        public String getVillage_name() {
            return village_name;
        }

        public String getIs_ex_serviceman() {
            return is_ex_serviceman;
        }

        public String getIs_have_village_secretary() {
            return is_have_village_secretary;
        }

        public String getArgument_datum() {
            return argument_datum;
        }

        public String getIs_zhengcebaozhang() {
            return is_zhengcebaozhang;
        }

        public String getApply_id() {
            return apply_id;
        }

        public String getApply_reason() {
            return apply_reason;
        }

        public String getApply_id_card_front() {
            return apply_id_card_front;
        }

        public String getApply_id_card_back() {
            return apply_id_card_back;
        }

        public String getApply_id_card() {
            return apply_id_card;
        }

        public String getApply_name() {
            return apply_name;
        }

        public String getApply_mobile() {
            return apply_mobile;
        }

        public String getApply_argument() {
            return apply_argument;
        }

        public String getApply_reason_text() {
            return apply_reason_text;
        }

        public String getSource() {
            return source;
        }

        public String getSource_text() {
            return source_text;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getId_card() {
            return id_card;
        }

        /**
         * Returns the raw int; to show it, callers use sex_text or their own mapping, since no
         * mapping is done here.
         */
        public int getSex() {
            return sex;
        }

        public String getSex_text() {
            return sex_text;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAge() {
            return age;
        }

        public String getNation() {
            return nation;
        }

        public String getContact_number() {
            return contact_number;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getCertificate_type() {
            return certificate_type;
        }

        public String getDomain_id_card() {
            return domain_id_card;
        }

        public String getPolitics_status() {
            return politics_status;
        }

        public String getFamily_ties() {
            return family_ties;
        }

        public String getEducation_degree() {
            return education_degree;
        }

        public String getHealth_condition() {
            return health_condition;
        }

        public String getWork_ability() {
            return work_ability;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getDepartment() {
            return department;
        }

        public String getIs_safe_house() {
            return is_safe_house;
        }

        public String getLife_wc() {
            return life_wc;
        }

        public String getIs_solve_safe_drink_water() {
            return is_solve_safe_drink_water;
        }

        public String getIs_shehuijijinjiuzhu() {
            return is_shehuijijinjiuzhu;
        }

        public String getIs_join_dbbx() {
            return is_join_dbbx;
        }

        public String getIs_join_sybc_ylbx() {
            return is_join_sybc_ylbx;
        }

        public String getNet_income() {
            return net_income;
        }

        public String getAnnual_income() {
            return annual_income;
        }

        public String getFinance_income() {
            return finance_income;
        }

        public String getProduction_income() {
            return production_income;
        }

        public String getWage_income() {
            return wage_income;
        }

        public String getTransfer_income() {
            return transfer_income;
        }

        public String getZichanshouyifenhong_income() {
            return zichanshouyifenhong_income;
        }

        public String getOther_finance_income() {
            return other_finance_income;
        }

        public String getOther_transfer_income() {
            return other_transfer_income;
        }

        public String getLife_weifanghu() {
            return life_weifanghu;
        }

        public String getLife_shenghuoyongdian() {
            return life_shenghuoyongdian;
        }

        public String getLife_ranliao_type() {
            return life_ranliao_type;
        }

        public String getLife_ruhulu_type() {
            return life_ruhulu_type;
        }

        public String getLife_guangbodianshi() {
            return life_guangbodianshi;
        }

        public String getLife_anquanyinshui() {
            return life_anquanyinshui;
        }

        public String getLife_zhuganlujuli() {
            return life_zhuganlujuli;
        }

        public String getLife_zhufangmianji() {
            return life_zhufangmianji;
        }

        public String getLife_zhufang_level() {
            return life_zhufang_level;
        }

        public String getCar_info() {
            return car_info;
        }

        public String getFamily_type() {
            return family_type;
        }

        public String getFamily_member_num() {
            return family_member_num;
        }

        public String getEveryone_net_income() {
            return everyone_net_income;
        }

        /**
         * One of the few setters placed beside its getter; member order inside the class has no
         * effect on behaviour.
         */
        public void setEveryone_net_income(String everyone_net_income) {
            this.everyone_net_income = everyone_net_income;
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

        public String getMoney_dibao() {
            return money_dibao;
        }

        public String getMoney_yanglaobaoxian() {
            return money_yanglaobaoxian;
        }

        public String getMoney_tekungongyang() {
            return money_tekungongyang;
        }

        public String getMoney_shengtaibuchang() {
            return money_shengtaibuchang;
        }

        public String getMoney_jihuashengyu() {
            return money_jihuashengyu;
        }

        public String getYibao_actual_reimbursement_income() {
            return yibao_actual_reimbursement_income;
        }

        public String getIs_join_cxjm_jbyiliaobx() {
            return is_join_cxjm_jbyiliaobx;
        }

        public String getIs_join_cxjm_jbyanglaobx() {
            return is_join_cxjm_jbyanglaobx;
        }

        public String getIs_join_czzg_jbylbx() {
            return is_join_czzg_jbylbx;
        }

        public String getYibao_disease_name() {
            return yibao_disease_name;
        }

        public String getYibao_in_hospital_num() {
            return yibao_in_hospital_num;
        }

        public String getYibao_total_cost() {
            return yibao_total_cost;
        }

        public String getYibao_self_pay_cost() {
            return yibao_self_pay_cost;
        }

        public String getYibao_self_pay_cost_compliance() {
            return yibao_self_pay_cost_compliance;
        }

        public String getYibao_hospital_name() {
            return yibao_hospital_name;
        }

        public String getIs_jiuyefuchi() {
            return is_jiuyefuchi;
        }

        public String getIs_other_fuchi() {
            return is_other_fuchi;
        }

        public String getIs_fangpinbaoxian() {
            return is_fangpinbaoxian;
        }

        public String getSelf_pay_fee() {
            return self_pay_fee;
        }

        public String getIs_huzhu() {
            return is_huzhu;
        }

        public String getWork_ability_num() {
            return work_ability_num;
        }

        public String getMigrant_worker_num() {
            return migrant_worker_num;
        }


        public String getIs_have_business() {
            return is_have_business;
        }

        public String getIs_chanyefuchi() {
            return is_chanyefuchi;
        }

        public String getIs_have_civil_servant() {
            return is_have_civil_servant;
        }

        public String getEducation_school_name() {
            return education_school_name;
        }

        public String getEducation_school_fee() {
            return education_school_fee;
        }

        public String getEducation_financing() {
            return education_financing;
        }

        public String getEducation_loan_amount() {
            return education_loan_amount;
        }

        public String getEducation_balance() {
            return education_balance;
        }

        public String getEducation_enrollment_time() {
            return education_enrollment_time;
        }

        public String getEducation_stage() {
            return education_stage;
        }

        public String getProduction_lindimianji() {
            return production_lindimianji;
        }

        public String getProduction_mucaodimianji() {
            return production_mucaodimianji;
        }

        public String getProduction_shuimianmianji() {
            return production_shuimianmianji;
        }

        public String getProduction_linguomianji() {
            return production_linguomianji;
        }

        public String getProduction_gengdimianji() {
            return production_gengdimianji;
        }

        public String getProduction_tuigenghuanlinmianji() {
            return production_tuigenghuanlinmianji;
        }

        public String getTraffic_self_pay_cost() {
            return traffic_self_pay_cost;
        }

        public String getTraffic_accident_time() {
            return traffic_accident_time;
        }

        public String getTraffic_loss() {
            return traffic_loss;
        }

        public String getTraffic_level() {
            return traffic_level;
        }

        public String getProduction_longtouqiye() {
            return production_longtouqiye;
        }

        public String getDistrict_checked_result() {
            return district_checked_result;
        }

        public String getDistrict_checked_file_ids() {
            return district_checked_file_ids;
        }

        public String getVillage_appraised_file_ids() {
            return village_appraised_file_ids;
        }

        public String getChildren_is_have_support() {
            return children_is_have_support;
        }

        public String getTown_checked_result() {
            return town_checked_result;
        }

        public String getTown_checked_file_ids() {
            return town_checked_file_ids;
        }

        public String getVillage_appraised_result() {
            return village_appraised_result;
        }

        public String getTraffic_accident_description() {
            return traffic_accident_description;
        }

        /**
         * Setter placed beside its getter; like the rest it stores the reference as given,
         * including null.
         */
        public void setTraffic_accident_description(String traffic_accident_description) {
            this.traffic_accident_description = traffic_accident_description;
        }

        /**
         * Reads a field declared further down; Java allows a method to refer to a field declared
         * later in the class.
         */
        public String getHuzhu_name() {
            return huzhu_name;
        }

        public String getHuzhu_number() {
            return huzhu_number;
        }

        public String getHuzhu_id_card() {
            return huzhu_id_card;
        }

        private String huzhu_name;//户主姓名
        private String huzhu_number;//户主编号
        private String huzhu_id_card;//户主身份证号
        /**
         * Batch text stored as given; no method groups or filters records by it.
         */
        private String batch_no;

        public void setHuzhu_name(String huzhu_name) {
            this.huzhu_name = huzhu_name;
        }

        public void setHuzhu_number(String huzhu_number) {
            this.huzhu_number = huzhu_number;
        }

        public void setHuzhu_id_card(String huzhu_id_card) {
            this.huzhu_id_card = huzhu_id_card;
        }
        /**
         * Returns null until setBatch_no is called; nothing derives a batch from year or
         * create_time.
         */
        public String getBatch_no() {
            return batch_no;
        }

        public void setBatch_no(String batch_no) {
            this.batch_no = batch_no;
        }


        /**
         * Because the boolean getter uses the is prefix and the setter is setChecked,
         * JavaBean-style tools see a property named checked, not isChecked.
         */
        public boolean isChecked() {
            return isChecked;
        }

        /**
         * The parameter is named checked, so the plain assignment reaches the field without this.;
         * renaming the parameter to isChecked would make the assignment write the parameter to
         * itself.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        /**
         * Returns the stored text or null; its values are not checked against health_condition.
         */
        public String getDisability_category() {
            return disability_category;
        }

        public void setDisability_category(String disability_category) {
            this.disability_category = disability_category;
        }

        public String getDrop_out_reasons() {
            return drop_out_reasons;
        }

        /**
         * Accepts any string, including null, which returns the field to its unset state.
         */
        public void setDrop_out_reasons(String drop_out_reasons) {
            this.drop_out_reasons = drop_out_reasons;
        }

        public String getDelete_time() {
            return delete_time;
        }

        public String getFamily_important_expenditure() {
            return family_important_expenditure;
        }

        public String getFamily_income() {
            return family_income;
        }

        public String getHouse_info() {
            return house_info;
        }

        /**
         * Returns 0 for an unset number, the same as an explicit 0.
         */
        public int getNumber() {
            return number;
        }

        public String getProduction_daitouren() {
            return production_daitouren;
        }

        public String getProduction_expenditure() {
            return production_expenditure;
        }

        public String getProduction_join_hezuoshe() {
            return production_join_hezuoshe;
        }

        public String getRuhu_check_status() {
            return ruhu_check_status;
        }

        public String getUser_number() {
            return user_number;
        }

        public String getYear() {
            return year;
        }

        /**
         * Accepts any int, including 0 and negatives; no uniqueness or range check is made.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setPoverty_status(String poverty_status) {
            this.poverty_status = poverty_status;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProvince_code(String province_code) {
            this.province_code = province_code;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        public void setDistrict_code(String district_code) {
            this.district_code = district_code;
        }

        public void setTown_code(String town_code) {
            this.town_code = town_code;
        }

        public void setVillage_code(String village_code) {
            this.village_code = village_code;
        }

        /**
         * Replaces status only; status_text keeps its old value until setStatus_text is called.
         */
        public void setStatus(String status) {
            this.status = status;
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

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setDistrict_name(String district_name) {
            this.district_name = district_name;
        }

        public void setTown_name(String town_name) {
            this.town_name = town_name;
        }

        public void setVillage_name(String village_name) {
            this.village_name = village_name;
        }

        public void setIs_ex_serviceman(String is_ex_serviceman) {
            this.is_ex_serviceman = is_ex_serviceman;
        }

        public void setIs_have_village_secretary(String is_have_village_secretary) {
            this.is_have_village_secretary = is_have_village_secretary;
        }

        public void setArgument_datum(String argument_datum) {
            this.argument_datum = argument_datum;
        }

        public void setIs_zhengcebaozhang(String is_zhengcebaozhang) {
            this.is_zhengcebaozhang = is_zhengcebaozhang;
        }

        public void setApply_id(String apply_id) {
            this.apply_id = apply_id;
        }

        public void setApply_reason(String apply_reason) {
            this.apply_reason = apply_reason;
        }

        public void setApply_id_card_front(String apply_id_card_front) {
            this.apply_id_card_front = apply_id_card_front;
        }

        public void setApply_id_card_back(String apply_id_card_back) {
            this.apply_id_card_back = apply_id_card_back;
        }

        public void setApply_id_card(String apply_id_card) {
            this.apply_id_card = apply_id_card;
        }

        public void setApply_name(String apply_name) {
            this.apply_name = apply_name;
        }

        public void setApply_mobile(String apply_mobile) {
            this.apply_mobile = apply_mobile;
        }

        public void setApply_argument(String apply_argument) {
            this.apply_argument = apply_argument;
        }

        public void setApply_reason_text(String apply_reason_text) {
            this.apply_reason_text = apply_reason_text;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSource_text(String source_text) {
            this.source_text = source_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        /**
         * Accepts any int without a range check, and sex_text is left unchanged.
         */
        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setSex_text(String sex_text) {
            this.sex_text = sex_text;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        /**
         * Stores the given text; it is not recomputed from birthday, and birthday is not adjusted
         * either.
         */
        public void setAge(String age) {
            this.age = age;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public void setContact_number(String contact_number) {
            this.contact_number = contact_number;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setCertificate_type(String certificate_type) {
            this.certificate_type = certificate_type;
        }

        public void setDomain_id_card(String domain_id_card) {
            this.domain_id_card = domain_id_card;
        }

        public void setPolitics_status(String politics_status) {
            this.politics_status = politics_status;
        }

        public void setFamily_ties(String family_ties) {
            this.family_ties = family_ties;
        }

        public void setEducation_degree(String education_degree) {
            this.education_degree = education_degree;
        }

        public void setHealth_condition(String health_condition) {
            this.health_condition = health_condition;
        }

        public void setWork_ability(String work_ability) {
            this.work_ability = work_ability;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setIs_safe_house(String is_safe_house) {
            this.is_safe_house = is_safe_house;
        }

        public void setLife_wc(String life_wc) {
            this.life_wc = life_wc;
        }

        public void setIs_solve_safe_drink_water(String is_solve_safe_drink_water) {
            this.is_solve_safe_drink_water = is_solve_safe_drink_water;
        }

        public void setIs_shehuijijinjiuzhu(String is_shehuijijinjiuzhu) {
            this.is_shehuijijinjiuzhu = is_shehuijijinjiuzhu;
        }

        public void setIs_join_dbbx(String is_join_dbbx) {
            this.is_join_dbbx = is_join_dbbx;
        }

        public void setIs_join_sybc_ylbx(String is_join_sybc_ylbx) {
            this.is_join_sybc_ylbx = is_join_sybc_ylbx;
        }

        /**
         * Takes the amount as text with no numeric check, so malformed values surface only when a
         * caller parses them.
         */
        public void setNet_income(String net_income) {
            this.net_income = net_income;
        }

        public void setAnnual_income(String annual_income) {
            this.annual_income = annual_income;
        }

        public void setFinance_income(String finance_income) {
            this.finance_income = finance_income;
        }

        public void setProduction_income(String production_income) {
            this.production_income = production_income;
        }

        public void setWage_income(String wage_income) {
            this.wage_income = wage_income;
        }

        public void setTransfer_income(String transfer_income) {
            this.transfer_income = transfer_income;
        }

        public void setZichanshouyifenhong_income(String zichanshouyifenhong_income) {
            this.zichanshouyifenhong_income = zichanshouyifenhong_income;
        }

        public void setOther_finance_income(String other_finance_income) {
            this.other_finance_income = other_finance_income;
        }

        public void setOther_transfer_income(String other_transfer_income) {
            this.other_transfer_income = other_transfer_income;
        }

        public void setLife_weifanghu(String life_weifanghu) {
            this.life_weifanghu = life_weifanghu;
        }

        public void setLife_shenghuoyongdian(String life_shenghuoyongdian) {
            this.life_shenghuoyongdian = life_shenghuoyongdian;
        }

        public void setLife_ranliao_type(String life_ranliao_type) {
            this.life_ranliao_type = life_ranliao_type;
        }

        public void setLife_ruhulu_type(String life_ruhulu_type) {
            this.life_ruhulu_type = life_ruhulu_type;
        }

        public void setLife_guangbodianshi(String life_guangbodianshi) {
            this.life_guangbodianshi = life_guangbodianshi;
        }

        public void setLife_anquanyinshui(String life_anquanyinshui) {
            this.life_anquanyinshui = life_anquanyinshui;
        }

        public void setLife_zhuganlujuli(String life_zhuganlujuli) {
            this.life_zhuganlujuli = life_zhuganlujuli;
        }

        public void setLife_zhufangmianji(String life_zhufangmianji) {
            this.life_zhufangmianji = life_zhufangmianji;
        }

        public void setLife_zhufang_level(String life_zhufang_level) {
            this.life_zhufang_level = life_zhufang_level;
        }

        public void setCar_info(String car_info) {
            this.car_info = car_info;
        }

        public void setFamily_type(String family_type) {
            this.family_type = family_type;
        }

        /**
         * Does not touch everyone_net_income, so a per-person figure set earlier is kept as it
         * was.
         */
        public void setFamily_member_num(String family_member_num) {
            this.family_member_num = family_member_num;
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

        public void setMoney_dibao(String money_dibao) {
            this.money_dibao = money_dibao;
        }

        public void setMoney_yanglaobaoxian(String money_yanglaobaoxian) {
            this.money_yanglaobaoxian = money_yanglaobaoxian;
        }

        public void setMoney_tekungongyang(String money_tekungongyang) {
            this.money_tekungongyang = money_tekungongyang;
        }

        public void setMoney_shengtaibuchang(String money_shengtaibuchang) {
            this.money_shengtaibuchang = money_shengtaibuchang;
        }

        public void setMoney_jihuashengyu(String money_jihuashengyu) {
            this.money_jihuashengyu = money_jihuashengyu;
        }

        public void setYibao_actual_reimbursement_income(String yibao_actual_reimbursement_income) {
            this.yibao_actual_reimbursement_income = yibao_actual_reimbursement_income;
        }

        public void setIs_join_cxjm_jbyiliaobx(String is_join_cxjm_jbyiliaobx) {
            this.is_join_cxjm_jbyiliaobx = is_join_cxjm_jbyiliaobx;
        }

        public void setIs_join_cxjm_jbyanglaobx(String is_join_cxjm_jbyanglaobx) {
            this.is_join_cxjm_jbyanglaobx = is_join_cxjm_jbyanglaobx;
        }

        public void setIs_join_czzg_jbylbx(String is_join_czzg_jbylbx) {
            this.is_join_czzg_jbylbx = is_join_czzg_jbylbx;
        }

        public void setYibao_disease_name(String yibao_disease_name) {
            this.yibao_disease_name = yibao_disease_name;
        }

        public void setYibao_in_hospital_num(String yibao_in_hospital_num) {
            this.yibao_in_hospital_num = yibao_in_hospital_num;
        }

        public void setYibao_total_cost(String yibao_total_cost) {
            this.yibao_total_cost = yibao_total_cost;
        }

        public void setYibao_self_pay_cost(String yibao_self_pay_cost) {
            this.yibao_self_pay_cost = yibao_self_pay_cost;
        }

        public void setYibao_self_pay_cost_compliance(String yibao_self_pay_cost_compliance) {
            this.yibao_self_pay_cost_compliance = yibao_self_pay_cost_compliance;
        }

        public void setYibao_hospital_name(String yibao_hospital_name) {
            this.yibao_hospital_name = yibao_hospital_name;
        }

        public void setIs_jiuyefuchi(String is_jiuyefuchi) {
            this.is_jiuyefuchi = is_jiuyefuchi;
        }

        public void setIs_other_fuchi(String is_other_fuchi) {
            this.is_other_fuchi = is_other_fuchi;
        }

        public void setIs_fangpinbaoxian(String is_fangpinbaoxian) {
            this.is_fangpinbaoxian = is_fangpinbaoxian;
        }

        public void setSelf_pay_fee(String self_pay_fee) {
            this.self_pay_fee = self_pay_fee;
        }

        public void setIs_huzhu(String is_huzhu) {
            this.is_huzhu = is_huzhu;
        }

        public void setWork_ability_num(String work_ability_num) {
            this.work_ability_num = work_ability_num;
        }

        public void setMigrant_worker_num(String migrant_worker_num) {
            this.migrant_worker_num = migrant_worker_num;
        }

        public void setIs_have_business(String is_have_business) {
            this.is_have_business = is_have_business;
        }

        public void setIs_chanyefuchi(String is_chanyefuchi) {
            this.is_chanyefuchi = is_chanyefuchi;
        }

        public void setIs_have_civil_servant(String is_have_civil_servant) {
            this.is_have_civil_servant = is_have_civil_servant;
        }

        public void setEducation_school_name(String education_school_name) {
            this.education_school_name = education_school_name;
        }

        public void setEducation_school_fee(String education_school_fee) {
            this.education_school_fee = education_school_fee;
        }

        public void setEducation_financing(String education_financing) {
            this.education_financing = education_financing;
        }

        public void setEducation_loan_amount(String education_loan_amount) {
            this.education_loan_amount = education_loan_amount;
        }

        public void setEducation_balance(String education_balance) {
            this.education_balance = education_balance;
        }

        public void setEducation_enrollment_time(String education_enrollment_time) {
            this.education_enrollment_time = education_enrollment_time;
        }

        public void setEducation_stage(String education_stage) {
            this.education_stage = education_stage;
        }

        public void setProduction_lindimianji(String production_lindimianji) {
            this.production_lindimianji = production_lindimianji;
        }

        public void setProduction_mucaodimianji(String production_mucaodimianji) {
            this.production_mucaodimianji = production_mucaodimianji;
        }

        public void setProduction_shuimianmianji(String production_shuimianmianji) {
            this.production_shuimianmianji = production_shuimianmianji;
        }

        public void setProduction_linguomianji(String production_linguomianji) {
            this.production_linguomianji = production_linguomianji;
        }

        public void setProduction_gengdimianji(String production_gengdimianji) {
            this.production_gengdimianji = production_gengdimianji;
        }

        public void setProduction_tuigenghuanlinmianji(String production_tuigenghuanlinmianji) {
            this.production_tuigenghuanlinmianji = production_tuigenghuanlinmianji;
        }

        public void setTraffic_self_pay_cost(String traffic_self_pay_cost) {
            this.traffic_self_pay_cost = traffic_self_pay_cost;
        }

        public void setTraffic_accident_time(String traffic_accident_time) {
            this.traffic_accident_time = traffic_accident_time;
        }

        public void setTraffic_loss(String traffic_loss) {
            this.traffic_loss = traffic_loss;
        }

        public void setTraffic_level(String traffic_level) {
            this.traffic_level = traffic_level;
        }

        public void setProduction_longtouqiye(String production_longtouqiye) {
            this.production_longtouqiye = production_longtouqiye;
        }

        public void setDistrict_checked_result(String district_checked_result) {
            this.district_checked_result = district_checked_result;
        }

        public void setDistrict_checked_file_ids(String district_checked_file_ids) {
            this.district_checked_file_ids = district_checked_file_ids;
        }

        public void setVillage_appraised_file_ids(String village_appraised_file_ids) {
            this.village_appraised_file_ids = village_appraised_file_ids;
        }

        public void setChildren_is_have_support(String children_is_have_support) {
            this.children_is_have_support = children_is_have_support;
        }

        public void setTown_checked_result(String town_checked_result) {
            this.town_checked_result = town_checked_result;
        }

        public void setTown_checked_file_ids(String town_checked_file_ids) {
            this.town_checked_file_ids = town_checked_file_ids;
        }

        public void setVillage_appraised_result(String village_appraised_result) {
            this.village_appraised_result = village_appraised_result;
        }

        /**
         * Setting a value here does not remove the record from any list; it only stores the text.
         */
        public void setDelete_time(String delete_time) {
            this.delete_time = delete_time;
        }

        public void setFamily_important_expenditure(String family_important_expenditure) {
            this.family_important_expenditure = family_important_expenditure;
        }

        public void setFamily_income(String family_income) {
            this.family_income = family_income;
        }

        public void setHouse_info(String house_info) {
            this.house_info = house_info;
        }

        /**
         * Stores the int as given; user_number is separate and stays unchanged.
         */
        public void setNumber(int number) {
            this.number = number;
        }

        public void setProduction_daitouren(String production_daitouren) {
            this.production_daitouren = production_daitouren;
        }

        public void setProduction_expenditure(String production_expenditure) {
            this.production_expenditure = production_expenditure;
        }

        public void setProduction_join_hezuoshe(String production_join_hezuoshe) {
            this.production_join_hezuoshe = production_join_hezuoshe;
        }

        public void setRuhu_check_status(String ruhu_check_status) {
            this.ruhu_check_status = ruhu_check_status;
        }

        public void setUser_number(String user_number) {
            this.user_number = user_number;
        }

        /**
         * Last setter; like every other it writes exactly one field and returns nothing, so there
         * are no chained calls.
         */
        public void setYear(String year) {
            this.year = year;
        }
    }
}
