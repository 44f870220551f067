package com.drasalia.teamdifs.models;

import annotations.JsonField;

import java.util.ArrayList;

/**
 * Reads "userDetails", or the alternate "atdnDetails", into a User list. No default list is set,
 * so expect null when neither key is present.
 */
public final class JUsers {
    @JsonField("status")
    private String status;
    @JsonField("message")
    private String message;
    @JsonField(alternate = {"atdnDetails"}, value = "userDetails")
    private ArrayList<User> userList;

    public final String getMessage() {
        return this.message;
    }

    public final String getStatus() {
        return this.status;
    }

    public final ArrayList<User> getUserList() {
        return this.userList;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    public final void setStatus(final String status) {
        this.status = status;
    }

    public final void setUserList(final ArrayList<User> userList) {
        this.userList = userList;
    }
}
