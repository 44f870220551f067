/*
 * Gson envelope for a reply holding a list of Client records and a list of ParentDetailsDummyObj,
 * beside status and message.
 */
package com.drasalia.teamdifs.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class JClients {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName(value = "clientDetails", alternate = {"clientList"})
    private ArrayList<Client> clientList;
    @SerializedName("parentDetails")
    private ArrayList<ParentDetailsDummyObj> parentDetails;

    public final ArrayList<Client> getClientList() {
        return this.clientList;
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

    public final void setClientList(final ArrayList<Client> clientList) {
        this.clientList = clientList;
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
