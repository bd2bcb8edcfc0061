package com.ralleto.qhd.bean;

import com.ralleto.qhd.workspace.bean.FamilyMember;
import java.util.List;

/**
 * The draft of the electronic application form (电子申请表), kept as JSON in the user's draft file.
 * {@code i} is the apply reason's tag, {@code i2} the economic status's tag.
 */
public class PersonApply {

    private String name;
    private String id_card;
    private String phone;
    private String address;
    private String wgsr;
    private String jtsr_zysr;
    private String jtsr_jysr;
    private String jtsr_other;
    private String jtkz_yb;
    private String jtkz_yx;
    private String jtkz_yz;
    private String jtkz_other;
    private int i;
    private int i2;
    private List<FamilyMember> fmList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWgsr() {
        return wgsr;
    }

    public void setWgsr(String wgsr) {
        this.wgsr = wgsr;
    }

    public String getJtsr_zysr() {
        return jtsr_zysr;
    }

    public void setJtsr_zysr(String jtsr_zysr) {
        this.jtsr_zysr = jtsr_zysr;
    }

    public String getJtsr_jysr() {
        return jtsr_jysr;
    }

    public void setJtsr_jysr(String jtsr_jysr) {
        this.jtsr_jysr = jtsr_jysr;
    }

    public String getJtsr_other() {
        return jtsr_other;
    }

    public void setJtsr_other(String jtsr_other) {
        this.jtsr_other = jtsr_other;
    }

    public String getJtkz_yb() {
        return jtkz_yb;
    }

    public void setJtkz_yb(String jtkz_yb) {
        this.jtkz_yb = jtkz_yb;
    }

    public String getJtkz_yx() {
        return jtkz_yx;
    }

    public void setJtkz_yx(String jtkz_yx) {
        this.jtkz_yx = jtkz_yx;
    }

    public String getJtkz_yz() {
        return jtkz_yz;
    }

    public void setJtkz_yz(String jtkz_yz) {
        this.jtkz_yz = jtkz_yz;
    }

    public String getJtkz_other() {
        return jtkz_other;
    }

    public void setJtkz_other(String jtkz_other) {
        this.jtkz_other = jtkz_other;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public int getI2() {
        return i2;
    }

    public void setI2(int i2) {
        this.i2 = i2;
    }

    public List<FamilyMember> getFmList() {
        return fmList;
    }

    public void setFmList(List<FamilyMember> fmList) {
        this.fmList = fmList;
    }
}
