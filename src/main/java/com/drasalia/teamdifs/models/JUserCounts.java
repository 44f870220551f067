package com.drasalia.teamdifs.models;

import annotations.JsonField;

import java.util.ArrayList;

/**
 * Four keys, including both "LeadDetails" and "leadDetails", fill the same UserCounts list, so
 * lead, client and revenue replies share this wrapper.
 */
public final class JUserCounts
{
    @JsonField("status")
    private String status;
    @JsonField("message")
    private String message;
    @JsonField(value = "LeadDetails", alternate = {"leadDetails", "clientDetails", "revenueDetails"})
    private ArrayList<UserCounts> userList;
    
    public final String getMessage() {
        return this.message;
    }
    
    public final String getStatus() {
        return this.status;
    }
    
    public final ArrayList<UserCounts> getUserList() {
        return this.userList;
    }
    
    public final void setMessage(final String message) {
        this.message = message;
    }
    
    public final void setStatus(final String status) {
        this.status = status;
    }
    
    public final void setUserList(final ArrayList<UserCounts> userList) {
        this.userList = userList;
    }
}
