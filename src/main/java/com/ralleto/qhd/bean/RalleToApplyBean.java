/*
 * Carries one application form as a Serializable bean that only stores and returns values, with no
 * validation or derived results. Most answers, including member counts and flag-like fields, are
 * kept as Strings that callers must interpret. Only areaCode1 and areaCode2 are longs, and
 * familyIevenue and selfPay are floats. The first two area levels are bare numbers, while
 * areaCode3 to areaCode5 are fastjson JSONObject values, so the five levels are read in two
 * different ways. Every list is stored and returned as the same reference, so edits through a
 * returned list show up in the bean.
 */
package com.ralleto.qhd.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 申领资料
 */
public class RalleToApplyBean implements Serializable {
	/**
	 * Fields without a modifier are package-private, so code in com.ralleto.qhd.bean can read and
	 * write them directly and bypass the setters. Only applySeasonList, houseList, vehicleList and
	 * zcSeasonList are private.
	 */
	String applicantIdcard;
	String applicantMobileNumber;
	String applicantName;
	String applySeasonInput;
	/**
	 * Season choices are held as Integers here but as Strings in zcSeasonList, and as free text in
	 * applySeasonInput.
	 */
	private List<Integer> applySeasonList;
	/**
	 * An unset long reads as 0, so a real code of 0 cannot be told apart from a missing one.
	 */
	long areaCode1;
	long areaCode2;
	/**
	 * The JSONObject levels stay null until set, unlike the two numeric levels.
	 */
	JSONObject areaCode3;
	JSONObject areaCode4;
	JSONObject areaCode5;
	List<String> evidenceList;
	/**
	 * A float keeps about seven significant digits. For example, 1234567.89 is held as 1234567.875
	 * and prints as 1234567.9. Unset values read as 0.0.
	 */
	float familyIevenue;
	/**
	 * Counts are Strings such as "3" and must be parsed by the reader. Non-numeric text makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	String familyMemberCount;
	/**
	 * These flag fields accept any String, since nothing here limits them to fixed values.
	 */
	String hasCunzhi;
	String hasGongzhi;
	private List<String> houseList;
	String hzIdcard;
	String hzName;
	String hzNation;
	String idcardPic1;
	String idcardPic2;
	String isBusiness;
	String isHouseSec;
	String isShanyang;
	String isWaterSec;
	String labourMemberCount;
	String nhAttr;
	float selfPay;
	private List<String> vehicleList;
	String workedMemberCount;
	private List<String> zcSeasonList;

	public String getApplicantIdcard() {
		return applicantIdcard;
	}

	public String getApplicantMobileNumber() {
		return applicantMobileNumber;
	}

	public String getApplicantName() {
		return applicantName;
	}

	public String getApplySeasonInput() {
		return applySeasonInput;
	}

	/**
	 * Returns the stored list itself, which is null if the setter was never called.
	 */
	public List<Integer> getApplySeasonList() {
		return applySeasonList;
	}

	public long getAreaCode1() {
		return areaCode1;
	}

	public long getAreaCode2() {
		return areaCode2;
	}

	public JSONObject getAreaCode3() {
		return areaCode3;
	}

	public JSONObject getAreaCode4() {
		return areaCode4;
	}

	public JSONObject getAreaCode5() {
		return areaCode5;
	}

	public List<String> getEvidenceList() {
		return evidenceList;
	}

	public float getFamilyIevenue() {
		return familyIevenue;
	}

	public String getFamilyMemberCount() {
		return familyMemberCount;
	}

	public String getHasCunzhi() {
		return hasCunzhi;
	}

	public String getHasGongzhi() {
		return hasGongzhi;
	}

	public List<String> getHouseList() {
		return houseList;
	}

	public String getHzIdcard() {
		return hzIdcard;
	}

	public String getHzName() {
		return hzName;
	}

	public String getHzNation() {
		return hzNation;
	}

	public String getIdcardPic1() {
		return idcardPic1;
	}

	public String getIdcardPic2() {
		return idcardPic2;
	}

	public String getIsBusiness() {
		return isBusiness;
	}

	public String getIsHouseSec() {
		return isHouseSec;
	}

	public String getIsShanyang() {
		return isShanyang;
	}

	public String getIsWaterSec() {
		return isWaterSec;
	}

	public String getLabourMemberCount() {
		return labourMemberCount;
	}

	public String getNhAttr() {
		return nhAttr;
	}

	public float getSelfPay() {
		return selfPay;
	}

	public List<String> getVehicleList() {
		return vehicleList;
	}

	public String getWorkedMemberCount() {
		return workedMemberCount;
	}

	public List<String> getZcSeasonList() {
		return zcSeasonList;
	}

	public void setApplicantIdcard(String applicantIdcard) {
		this.applicantIdcard = applicantIdcard;
	}

	public void setApplicantMobileNumber(String applicantMobileNumber) {
		this.applicantMobileNumber = applicantMobileNumber;
	}

	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}

	public void setApplySeasonInput(String applySeasonInput) {
		this.applySeasonInput = applySeasonInput;
	}

	/**
	 * Keeps the caller's list reference without copying it, so later changes the caller makes to
	 * that list show through the bean.
	 */
	public void setApplySeasonList(List<Integer> applySeasonList) {
		this.applySeasonList = applySeasonList;
	}

	public void setAreaCode1(long areaCode1) {
		this.areaCode1 = areaCode1;
	}

	public void setAreaCode2(long areaCode2) {
		this.areaCode2 = areaCode2;
	}

	/**
	 * Stores the given JSONObject as is, so null clears this area level.
	 */
	public void setAreaCode3(JSONObject areaCode3) {
		this.areaCode3 = areaCode3;
	}

	public void setAreaCode4(JSONObject areaCode4) {
		this.areaCode4 = areaCode4;
	}

	public void setAreaCode5(JSONObject areaCode5) {
		this.areaCode5 = areaCode5;
	}

	public void setEvidenceList(List<String> evidenceList) {
		this.evidenceList = evidenceList;
	}

	public void setFamilyIevenue(float familyIevenue) {
		this.familyIevenue = familyIevenue;
	}

	public void setFamilyMemberCount(String familyMemberCount) {
		this.familyMemberCount = familyMemberCount;
	}

	public void setHasCunzhi(String hasCunzhi) {
		this.hasCunzhi = hasCunzhi;
	}

	public void setHasGongzhi(String hasGongzhi) {
		this.hasGongzhi = hasGongzhi;
	}

	public void setHouseList(List<String> houseList) {
		this.houseList = houseList;
	}

	public void setHzIdcard(String hzIdcard) {
		this.hzIdcard = hzIdcard;
	}

	public void setHzName(String hzName) {
		this.hzName = hzName;
	}

	public void setHzNation(String hzNation) {
		this.hzNation = hzNation;
	}

	public void setIdcardPic1(String idcardPic1) {
		this.idcardPic1 = idcardPic1;
	}

	public void setIdcardPic2(String idcardPic2) {
		this.idcardPic2 = idcardPic2;
	}

	public void setIsBusiness(String isBusiness) {
		this.isBusiness = isBusiness;
	}

	public void setIsHouseSec(String isHouseSec) {
		this.isHouseSec = isHouseSec;
	}

	public void setIsShanyang(String isShanyang) {
		this.isShanyang = isShanyang;
	}

	public void setIsWaterSec(String isWaterSec) {
		this.isWaterSec = isWaterSec;
	}

	public void setLabourMemberCount(String labourMemberCount) {
		this.labourMemberCount = labourMemberCount;
	}

	public void setNhAttr(String nhAttr) {
		this.nhAttr = nhAttr;
	}

	public void setSelfPay(float selfPay) {
		this.selfPay = selfPay;
	}

	public void setVehicleList(List<String> vehicleList) {
		this.vehicleList = vehicleList;
	}

	public void setWorkedMemberCount(String workedMemberCount) {
		this.workedMemberCount = workedMemberCount;
	}

	/**
	 * Like the other list setters, this replaces the reference and does not merge with any earlier
	 * list.
	 */
	public void setZcSeasonList(List<String> zcSeasonList) {
		this.zcSeasonList = zcSeasonList;
	}
}
