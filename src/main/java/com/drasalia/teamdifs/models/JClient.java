package com.drasalia.teamdifs.models;

import annotations.JsonField;

import java.util.ArrayList;

/**
 * Reads the same "clientDetails"/"clientList" keys as JClients, but as one Client object. Use it
 * only where the reply has an object, not an array, under those keys.
 */
public final class JClient {
    @JsonField("status")
    private String status;
    @JsonField("message")
    private String message;
    @JsonField(value = "clientDetails", alternate = {"clientList"})
    private Client client;
    @JsonField("parentDetails")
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
