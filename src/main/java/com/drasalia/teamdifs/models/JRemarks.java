package com.drasalia.teamdifs.models;

import annotations.JsonField;

import java.util.ArrayList;

/**
 * Reads "LeadDetails" as LeadFollows rows, not Leads. The key is shared with JLeads, so pick the
 * wrapper by which reply is being parsed.
 */
public final class JRemarks {
    @JsonField("status")
    private String status;
    @JsonField("message")
    private String message;
    @JsonField("LeadDetails")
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
