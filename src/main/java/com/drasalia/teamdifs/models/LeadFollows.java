/*
 * Gson model for one entry of the list in JRemarks: six string fields mapped by their Java field
 * names, each with a getter and setter.
 */
package com.drasalia.teamdifs.models;

public final class LeadFollows {
    private String lfId;
    private String lflCodeFk;
    private String lfRemark;
    private String lfStatus;
    /**
     * Dates stay as the server's text. Parse them before comparing, because string order matches
     * date order only for fixed-width formats such as yyyy-MM-dd.
     */
    private String lfNxtDate;
    private String lfcDate;

    /**
     * All fields start as "", so a key missing from the JSON reads back as empty. An explicit JSON
     * null still replaces the default with null.
     */
    public LeadFollows() {
        this.lfId = "";
        this.lflCodeFk = "";
        this.lfRemark = "";
        this.lfStatus = "";
        this.lfNxtDate = "";
        this.lfcDate = "";
    }

    public final String getLfId() {
        return this.lfId;
    }

    public final String getLfNxtDate() {
        return this.lfNxtDate;
    }

    public final String getLfRemark() {
        return this.lfRemark;
    }

    public final String getLfStatus() {
        return this.lfStatus;
    }

    public final String getLfcDate() {
        return this.lfcDate;
    }

    public final String getLflCodeFk() {
        return this.lflCodeFk;
    }

    public final void setLfId(final String lfId) {
        this.lfId = lfId;
    }

    public final void setLfNxtDate(final String lfNxtDate) {
        this.lfNxtDate = lfNxtDate;
    }

    public final void setLfRemark(final String lfRemark) {
        this.lfRemark = lfRemark;
    }

    public final void setLfStatus(final String lfStatus) {
        this.lfStatus = lfStatus;
    }

    public final void setLfcDate(final String lfcDate) {
        this.lfcDate = lfcDate;
    }

    public final void setLflCodeFk(final String lflCodeFk) {
        this.lflCodeFk = lflCodeFk;
    }
}
