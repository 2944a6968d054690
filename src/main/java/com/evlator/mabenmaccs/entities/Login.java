/*
 * Login response as Gson reads it: the fields inherited from StatusBody, plus the list of employee
 * entries and a second Status under "jsonObject". It implements Parcelable so LoginActivity can
 * put it in a fragment's argument Bundle.
 */
package com.evlator.mabenmaccs.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Login extends StatusBody implements Parcelable {
    /**
     * LoginActivity reads only element 0; the field starts as null and stays null if the key is
     * absent.
     */
    @SerializedName("loginDtlList")
    @Expose
    private List<LoginDtlList> loginDtlList = null;
    @SerializedName("jsonObject")
    @Expose
    private Status jsonObject;

    public List<LoginDtlList> getLoginDtlList() {
        return loginDtlList;
    }

    public void setLoginDtlList(List<LoginDtlList> loginDtlList) {
        this.loginDtlList = loginDtlList;
    }

    public Status getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(Status jsonObject) {
        this.jsonObject = jsonObject;
    }


    /**
     * Reads nothing from the Parcel, matching writeToParcel, which writes nothing.
     */
    protected Login(Parcel in){}

    public static final Creator<Login> CREATOR = new Creator<Login>() {
        @Override
        public Login createFromParcel(Parcel in) {
            return new Login(in);
        }

        @Override
        public Login[] newArray(int size) {
            return new Login[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
