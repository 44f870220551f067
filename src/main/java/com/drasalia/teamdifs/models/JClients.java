package com.drasalia.teamdifs.models;

import annotations.JsonField;

import java.util.ArrayList;

/**
 * List form of JClient: the same two keys are read as an array of Client. parentDetails has its
 * own key and can be null on its own.
 */
public final class JClients {
    @JsonField("status")
    private String status;
    @JsonField("message")
    private String message;
    @JsonField(value = "clientDetails", alternate = {"clientList"})
    private ArrayList<Client> clientList;
    @JsonField("parentDetails")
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
