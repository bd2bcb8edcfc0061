/*
 * Collects one survey form as a Serializable bean with getters and setters and no other logic. It
 * holds hzName and hzIdcard, three area codes kept as fastjson JSONObject values, a long run of
 * string fields including the sr* and zc* groups, dateTime and isHouseSafe, plus a list of
 * FamilyMember2 and a list of evidence strings. Getters return and setters store the very objects
 * passed, so the JSONObjects and lists are shared with callers, not copied.
 */
package com.ralleto.qhd.workspace.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class RuhuSurveyForm implements Serializable {
    /**
     * Fields have package access, so code in this package can read and write them directly,
     * bypassing the accessors.
     */
    String hzName;
    String hzIdcard;
    /**
     * Stored as JSONObject rather than as strings; fastjson's JSONObject is Serializable, so these
     * fields go through Java serialization with the form.
     */
    JSONObject areaCode3;
    JSONObject areaCode4;
    JSONObject areaCode5;
    String lifeStatus;
    String nhAttr;
    String result;
    String poorRisk;
    String lifeArticle;
    String lifeCond;
    String houseStct;
    String telephone;
    /**
     * All sr* and zc* values are plain text; nothing here parses them or checks that they are
     * numbers.
     */
    String srGzx;
    String srZyx;
    String srCzx;
    String srOther;
    String srAverage;
    String srScjy;
    String zcZai;
    String zcBing;
    String zcXue;
    String zcTfsj;
    String zcCy;
    String zcOther;
    /**
     * Kept as a string with no format enforced.
     */
    String dateTime;

    /**
     * For the form to serialize, the list object itself must be Serializable, such as ArrayList,
     * and its FamilyMember2 elements already are.
     */
    List<FamilyMember2> members;
    /**
     * Same rule as members: a Serializable list of strings; null is stored as is.
     */
    List<String> evidenceList;


    /**
     * A string rather than a boolean, so any text, or null, can be stored.
     */
    String isHouseSafe;

    public String getHzName() {
        return hzName;
    }

    public void setHzName(String hzName) {
        this.hzName = hzName;
    }

    public String getHzIdcard() {
        return hzIdcard;
    }

    public void setHzIdcard(String hzIdcard) {
        this.hzIdcard = hzIdcard;
    }

    /**
     * Returns the stored object itself; changing it changes the form.
     */
    public JSONObject getAreaCode3() {
        return areaCode3;
    }

    public void setAreaCode3(JSONObject areaCode3) {
        this.areaCode3 = areaCode3;
    }

    public JSONObject getAreaCode4() {
        return areaCode4;
    }

    public void setAreaCode4(JSONObject areaCode4) {
        this.areaCode4 = areaCode4;
    }

    public JSONObject getAreaCode5() {
        return areaCode5;
    }

    public void setAreaCode5(JSONObject areaCode5) {
        this.areaCode5 = areaCode5;
    }

    public String getLifeStatus() {
        return lifeStatus;
    }

    public void setLifeStatus(String lifeStatus) {
        this.lifeStatus = lifeStatus;
    }

    public String getNhAttr() {
        return nhAttr;
    }

    public void setNhAttr(String nhAttr) {
        this.nhAttr = nhAttr;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPoorRisk() {
        return poorRisk;
    }

    public void setPoorRisk(String poorRisk) {
        this.poorRisk = poorRisk;
    }

    public String getLifeArticle() {
        return lifeArticle;
    }

    public void setLifeArticle(String lifeArticle) {
        this.lifeArticle = lifeArticle;
    }

    public String getLifeCond() {
        return lifeCond;
    }

    public void setLifeCond(String lifeCond) {
        this.lifeCond = lifeCond;
    }

    public String getHouseStct() {
        return houseStct;
    }

    public void setHouseStct(String houseStct) {
        this.houseStct = houseStct;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getSrGzx() {
        return srGzx;
    }

    public void setSrGzx(String srGzx) {
        this.srGzx = srGzx;
    }

    public String getSrZyx() {
        return srZyx;
    }

    public void setSrZyx(String srZyx) {
        this.srZyx = srZyx;
    }

    public String getSrCzx() {
        return srCzx;
    }

    public void setSrCzx(String srCzx) {
        this.srCzx = srCzx;
    }

    public String getSrOther() {
        return srOther;
    }

    public void setSrOther(String srOther) {
        this.srOther = srOther;
    }

    public String getSrAverage() {
        return srAverage;
    }

    public void setSrAverage(String srAverage) {
        this.srAverage = srAverage;
    }

    public String getSrScjy() {
        return srScjy;
    }

    public void setSrScjy(String srScjy) {
        this.srScjy = srScjy;
    }

    public String getZcZai() {
        return zcZai;
    }

    public void setZcZai(String zcZai) {
        this.zcZai = zcZai;
    }

    public String getZcBing() {
        return zcBing;
    }

    public void setZcBing(String zcBing) {
        this.zcBing = zcBing;
    }

    public String getZcXue() {
        return zcXue;
    }

    public void setZcXue(String zcXue) {
        this.zcXue = zcXue;
    }

    public String getZcTfsj() {
        return zcTfsj;
    }

    public void setZcTfsj(String zcTfsj) {
        this.zcTfsj = zcTfsj;
    }

    public String getZcCy() {
        return zcCy;
    }

    public void setZcCy(String zcCy) {
        this.zcCy = zcCy;
    }

    public String getZcOther() {
        return zcOther;
    }

    public void setZcOther(String zcOther) {
        this.zcOther = zcOther;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public List<FamilyMember2> getMembers() {
        return members;
    }

    /**
     * Keeps the caller's list, so later changes to that list show up in the form.
     */
    public void setMembers(List<FamilyMember2> members) {
        this.members = members;
    }

    public List<String> getEvidenceList() {
        return evidenceList;
    }

    /**
     * Same as setMembers: the evidence list is shared with the caller.
     */
    public void setEvidenceList(List<String> evidenceList) {
        this.evidenceList = evidenceList;
    }

    public String getIsHouseSafe() {
        return isHouseSafe;
    }

    public void setIsHouseSafe(String isHouseSafe) {
        this.isHouseSafe = isHouseSafe;
    }
}
