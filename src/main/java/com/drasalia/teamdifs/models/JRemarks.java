/*
 * Gson envelope for a reply listing LeadFollows entries, with status and message.
 */
package com.drasalia.teamdifs.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class JRemarks {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("LeadDetails")
    private ArrayList<LeadFollows> remarkList;

    public final String getMessage() {
        return this.message;
    }

    public final ArrayList<LeadFollows> getRemarkList() {
        return this.remarkList;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    public final void setRemarkList(final ArrayList<LeadFollows> remarkList) {
        this.remarkList = remarkList;
    }

    public final void setStatus(final String status) {
        this.status = status;
    }
}
