/*
 * Gson envelope for a lead list reply: status, message and the Leads records read from
 * "LeadDetails".
 */
package com.drasalia.teamdifs.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class JLeads {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("LeadDetails")
    private ArrayList<Leads> leadsList;

    public final ArrayList<Leads> getLeadsList() {
        return this.leadsList;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setLeadsList(final ArrayList<Leads> leadsList) {
        this.leadsList = leadsList;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    public final void setStatus(final String status) {
        this.status = status;
    }
}
