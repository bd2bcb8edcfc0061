/*
 * Describes one person as a Parcelable record, which ZjXieChaDanListActivity receives as a list
 * through an intent and passes on one at a time. It holds the person's id, year, number, name, sex
 * code, ID card, two area aliases, attribute, category, a list of FamilyMember and a checked flag.
 * writeToParcel and the Parcel constructor walk the fields in the same order, with the family list
 * going through FamilyMember's own parcel code and the flag stored as a byte.
 */
package com.ralleto.qhd.workspace.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PersonBasicInfo implements Parcelable {
    private int id;
    private String year;
    private int number;
    private String name;
    /**
     * Stored as a number; getSexStr turns it into text for display.
     */
    private int  sex;
    private String id_card;
    private String area_code4_alias;
    private String area_code5_alias;
    private String attribute;
    private String category;
    private List<FamilyMember> fmList;

    /**
     * Travels in the parcel as well, so items passed through an intent keep their checked state.
     */
    private boolean isChecked;

    public PersonBasicInfo() {
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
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

    /**
     * Only the value 1 maps to "男"; every other value, 0 and 2 included, maps to "女".
     */
    public String getSexStr(){
        return sex == 1 ? "男" : "女";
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

    public String getArea_code4_alias() {
        return area_code4_alias;
    }

    public void setArea_code4_alias(String area_code4_alias) {
        this.area_code4_alias = area_code4_alias;
    }

    public String getArea_code5_alias() {
        return area_code5_alias;
    }

    public void setArea_code5_alias(String area_code5_alias) {
        this.area_code5_alias = area_code5_alias;
    }

    public List<FamilyMember> getFmList() {
        return fmList;
    }

    public void setFmList(List<FamilyMember> fmList) {
        this.fmList = fmList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.year);
        dest.writeInt(this.number);
        dest.writeString(this.name);
        dest.writeInt(this.sex);
        dest.writeString(this.id_card);
        dest.writeString(this.area_code4_alias);
        dest.writeString(this.area_code5_alias);
        dest.writeString(this.attribute);
        dest.writeString(this.category);
        // Each element is written by FamilyMember.writeToParcel; a null list is written as a
        // marker and read back as null, not as an empty list.
        dest.writeTypedList(fmList);
        // The boolean takes one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads must follow the write order exactly; the family list sits between category and the
     * flag, so a field added to one side but not the other would shift every later read.
     */
    protected PersonBasicInfo(Parcel in) {
        this.id = in.readInt();
        this.year = in.readString();
        this.number = in.readInt();
        this.name = in.readString();
        this.sex = in.readInt();
        this.id_card = in.readString();
        this.area_code4_alias = in.readString();
        this.area_code5_alias = in.readString();
        this.attribute = in.readString();
        this.category = in.readString();
        this.fmList = in.createTypedArrayList(FamilyMember.CREATOR);
        this.isChecked = in.readByte() != 0;
    }

    /**
     * getParcelableArrayListExtra uses this creator to rebuild each person in the list.
     */
    public static final Parcelable.Creator<PersonBasicInfo> CREATOR = new Parcelable.Creator<PersonBasicInfo>() {
        @Override
        public PersonBasicInfo createFromParcel(Parcel source) {
            return new PersonBasicInfo(source);
        }

        @Override
        public PersonBasicInfo[] newArray(int size) {
            return new PersonBasicInfo[size];
        }
    };
}
