/*
 * Holds one family member's survey data as a Serializable bean: an int id, a set of string fields
 * and two booleans, showStatus starting true and flag starting false. Getters and setters read and
 * write the fields directly, and toString prints them all. RuhuSurveyForm keeps a list of these,
 * so the class must stay Serializable for that form to serialize.
 */
package com.ralleto.qhd.workspace.bean;

import java.io.Serializable;

public class FamilyMember2 implements Serializable{
    private int id;
    private String name;
    private String cardType;
    private String idcard;
    private String ship;
    private String health;
    private String Labour;
    private String isWork;
    private String isCgb;
    private String school;
    private String grade;
    private String cost;
    private String support;
    private String familyInfo;
    /**
     * Every new instance starts true; Java deserialization restores the stored value instead of
     * running this initializer.
     */
    private boolean showStatus = true;
    private boolean flag = false;

    /**
     * isFlag and getFlag read the same field, so either name gives the same result.
     */
    public boolean isFlag() {
        return flag;
    }

    /**
     * The order differs from the declarations: showStatus comes first and flag follows isCgb.
     * Strings are wrapped in single quotes, so a name "A" prints name='A' and a null name prints
     * name='null'.
     */
    @Override
    public String toString() {
        return "FamilyMember2{" +
                "showStatus=" + showStatus +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", cardType='" + cardType + '\'' +
                ", idcard='" + idcard + '\'' +
                ", ship='" + ship + '\'' +
                ", health='" + health + '\'' +
                ", Labour='" + Labour + '\'' +
                ", isWork='" + isWork + '\'' +
                ", isCgb='" + isCgb + '\'' +
                ", flag=" + flag +
                ", school='" + school + '\'' +
                ", grade='" + grade + '\'' +
                ", cost='" + cost + '\'' +
                ", support='" + support + '\'' +
                ", familyInfo='" + familyInfo + '\'' +
                '}';
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Leaves every string null and id 0, with the two booleans at their initializer values.
     */
    public FamilyMember2(){
    }

    public boolean getFlag(){
        return flag;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getIsCgb() {
        return isCgb;
    }

    public void setIsCgb(String isCgb) {
        this.isCgb = isCgb;
    }

    public boolean getShowStatus(){
        return showStatus;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getShip() {
        return ship;
    }

    public void setShip(String ship) {
        this.ship = ship;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getLabour() {
        return Labour;
    }

    /**
     * The field is named with a capital L, so the lowercase parameter does not shadow it and no
     * this. is needed.
     */
    public void setLabour(String labour) {
        Labour = labour;
    }

    public String getIsWork() {
        return isWork;
    }

    public void setIsWork(String isWork) {
        this.isWork = isWork;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getFamilyInfo() {
        return familyInfo;
    }

    public void setFamilyInfo(String familyInfo) {
        this.familyInfo = familyInfo;
    }
}
