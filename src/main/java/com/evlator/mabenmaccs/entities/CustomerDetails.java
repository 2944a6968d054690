/*
 * Request body for addCustomer: Gson writes each field under the JSON key in its @SerializedName,
 * so the annotation strings, not the Java names, decide the payload. @Expose has an effect only
 * when the Gson instance is built to exclude fields without it. The numeric fields are boxed
 * Integers, so an unset one stays null, and Gson by default leaves null fields out of the JSON.
 * Every setter only assigns its field, with no checks or conversions.
 */
package com.evlator.mabenmaccs.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerDetails {

    /**
     * Key casing is mixed ("Branchid", "Custname", "dob", "flagstatus", "Firmid"); changing any of
     * these strings changes the key that is sent.
     */
    @SerializedName("Branchid")
    @Expose
    private Integer branchid;
    @SerializedName("Custname")
    @Expose
    private String custname;
    @SerializedName("Age")
    @Expose
    private Integer age;
    @SerializedName("Gender")
    @Expose
    private Integer gender;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    /**
     * getpAN and setpAN keep this field's lowercase-first name; Gson goes by the field and its
     * annotation, not by the accessor names.
     */
    @SerializedName("PAN")
    @Expose
    private String pAN;
    @SerializedName("Address")
    @Expose
    private String address;
    /**
     * NetIncome, Pincode and LoanVal are whole numbers bounded by Integer's maximum of 2147483647;
     * a six-digit pincode such as 123456 fits easily.
     */
    @SerializedName("NetIncome")
    @Expose
    private Integer netIncome;
    @SerializedName("Pincode")
    @Expose
    private Integer pincode;
    @SerializedName("LoanVal")
    @Expose
    private Integer loanVal;
    @SerializedName("PanExt")
    @Expose
    private String panExt;
    @SerializedName("PanProof")
    @Expose
    private String panProof;
    @SerializedName("OtherContact")
    @Expose
    private String otherContact;
    @SerializedName("Userid")
    @Expose
    private Integer userid;

    /**
     * dob is a plain string, so its date format is whatever the caller sets.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("flagstatus")
    @Expose
    private Integer flagstatus;
    @SerializedName("aadharno")
    @Expose
    private String aadharno;
    /**
     * Firmid is capitalised, so setFirmid assigns it without this., because the parameter firmid
     * is a different name.
     */
    @SerializedName("Firmid")
    @Expose
    private Integer Firmid;

    public Integer getBranchid() {
        return branchid;
    }

    public void setBranchid(Integer branchid) {
        this.branchid = branchid;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getpAN() {
        return pAN;
    }

    public void setpAN(String pAN) {
        this.pAN = pAN;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getNetIncome() {
        return netIncome;
    }

    public void setNetIncome(Integer netIncome) {
        this.netIncome = netIncome;
    }

    public Integer getPincode() {
        return pincode;
    }

    public void setPincode(Integer pincode) {
        this.pincode = pincode;
    }

    public Integer getLoanVal() {
        return loanVal;
    }

    public void setLoanVal(Integer loanVal) {
        this.loanVal = loanVal;
    }

    public String getPanExt() {
        return panExt;
    }

    public void setPanExt(String panExt) {
        this.panExt = panExt;
    }

    public String getPanProof() {
        return panProof;
    }

    public void setPanProof(String panProof) {
        this.panProof = panProof;
    }

    public String getOtherContact() {
        return otherContact;
    }

    public void setOtherContact(String otherContact) {
        this.otherContact = otherContact;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public Integer getFlagstatus() {
        return flagstatus;
    }

    public void setFlagstatus(Integer flagstatus) {
        this.flagstatus = flagstatus;
    }

    public String getAadharno() {
        return aadharno;
    }

    public void setAadharno(String aadharno) {
        this.aadharno = aadharno;
    }

    public Integer getFirmid() {
        return Firmid;
    }

    public void setFirmid(Integer firmid) {
        Firmid = firmid;
    }


}
