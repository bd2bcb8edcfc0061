/*
 * Carries one family member's fields with plain getters and setters and turns them into and out of
 * an Android Parcel. writeToParcel and the Parcel constructor must walk the fields in the same
 * order, id, name, sex, id_card, hzgx, zhiye, age, ldjn, stzk, which differs from the declaration
 * order; CREATOR is the entry point Parcel readers use to rebuild instances.
 */
package com.ralleto.qhd.workspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * This class travels as a Parcelable for intents and is Serializable too, and the two forms carry
 * the same fields.
 */
public class FamilyMember implements Parcelable, Serializable {

    /**
     * Declared first but written and read sixth; only the parcel order matters, not the
     * declaration order.
     */
    private String zhiye; //职业
    private int id;
    private String name;
    private int sex;
    private String  id_card;
    private int     age;
    private String hzgx;//户主关系
    private String ldjn; //劳动技能
    private String stzk; //身体状况

    public String getZhiye() {
        return zhiye;
    }

    public void setZhiye(String zhiye) {
        this.zhiye = zhiye;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getHzgx() {
        return hzgx;
    }

    public void setHzgx(String hzgx) {
        this.hzgx = hzgx;
    }

    public String getLdjn() {
        return ldjn;
    }

    public void setLdjn(String ldjn) {
        this.ldjn = ldjn;
    }

    public String getStzk() {
        return stzk;
    }

    public void setStzk(String stzk) {
        this.stzk = stzk;
    }

    public FamilyMember() {
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Every field is written, so a parcel round trip keeps the member whole.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.sex);
        dest.writeString(this.id_card);
        dest.writeString(this.hzgx);
        dest.writeString(this.zhiye);
        dest.writeInt(this.age);
        dest.writeString(this.ldjn);
        dest.writeString(this.stzk);
    }

    /**
     * Each read must match the write at the same step; reading age before zhiye, for example,
     * would take an int from the slot holding a string and shift every later field.
     */
    protected FamilyMember(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.sex = in.readInt();
        this.id_card = in.readString();
        this.hzgx = in.readString();
        this.zhiye = in.readString();
        this.age = in.readInt();
        this.ldjn = in.readString();
        this.stzk = in.readString();
    }

    /**
     * Parcelable requires this static field named CREATOR; PersonBasicInfo passes it to
     * createTypedArrayList to rebuild its family list.
     */
    public static final Parcelable.Creator<FamilyMember> CREATOR = new Parcelable.Creator<FamilyMember>() {
        @Override
        public FamilyMember createFromParcel(Parcel source) {
            return new FamilyMember(source);
        }

        @Override
        public FamilyMember[] newArray(int size) {
            // The array comes back filled with nulls for the caller to populate.
            return new FamilyMember[size];
        }
    };
}
