/*
 * One entry of the login response's loginDtlList, filled by Gson from the upper-case and
 * mixed-case keys named in each annotation.
 */
package com.evlator.mabenmaccs.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginDtlList {

    /**
     * putInt in LoginActivity unboxes this, so a null BRANCHID throws there and is reported as a
     * failed login.
     */
    @SerializedName("BRANCHID")
    @Expose
    private Integer bRANCHID;
    @SerializedName("EMPNAME")
    @Expose
    private String eMPNAME;
    /**
     * Kept as a string; LoginActivity parses it with Integer.parseInt to store UserID, so only
     * digits within int range, like "1042", get through.
     */
    @SerializedName("EMPCODE")
    @Expose
    private String eMPCODE;
    @SerializedName("BranchName")
    @Expose
    private String branchName;
    /**
     * The key here is "FirmId", while CustomerDetails sends "Firmid".
     */
    @SerializedName("FirmId")
    @Expose
    private Integer firmId;
    @SerializedName("designationid")
    @Expose
    private Integer designationid;

    public Integer getBRANCHID() {
        return bRANCHID;
    }

    public void setBRANCHID(Integer bRANCHID) {
        this.bRANCHID = bRANCHID;
    }

    public String getEMPNAME() {
        return eMPNAME;
    }

    public void setEMPNAME(String eMPNAME) {
        this.eMPNAME = eMPNAME;
    }

    public String getEMPCODE() {
        return eMPCODE;
    }

    public void setEMPCODE(String eMPCODE) {
        this.eMPCODE = eMPCODE;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public Integer getFirmId() {
        return firmId;
    }

    public void setFirmId(Integer firmId) {
        this.firmId = firmId;
    }

    public Integer getDesignationid() {
        return designationid;
    }

    public void setDesignationid(Integer designationid) {
        this.designationid = designationid;
    }
}
