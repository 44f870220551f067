/*
 * Gson envelope for a reply listing User records with status and message.
 */
package com.drasalia.teamdifs.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class JUsers {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName(alternate = {"atdnDetails"}, value = "userDetails")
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
