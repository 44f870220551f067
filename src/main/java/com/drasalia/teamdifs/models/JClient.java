/*
 * Gson envelope for a reply holding one Client and a list of ParentDetailsDummyObj under
 * "parentDetails", beside status and message.
 */
package com.drasalia.teamdifs.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class JClient {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName(value = "clientDetails", alternate = {"clientList"})
    private Client client;
    @SerializedName("parentDetails")
    private ArrayList<ParentDetailsDummyObj> parentDetails;

    public final Client getClient() {
        return this.client;
    }

    public final String getMessage() {
        return this.message;
    }

    public final ArrayList<ParentDetailsDummyObj> getParentDetails() {
        return this.parentDetails;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setClient(final Client client) {
        this.client = client;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    public final void setParentDetails(final ArrayList<ParentDetailsDummyObj> parentDetails) {
        this.parentDetails = parentDetails;
    }

    public final void setStatus(final String status) {
        this.status = status;
    }
}
