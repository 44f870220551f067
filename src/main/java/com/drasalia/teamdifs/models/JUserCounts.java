/*
 * Gson envelope for a reply listing UserCounts rows with status and message.
 */
package com.drasalia.teamdifs.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class JUserCounts
{
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName(value = "LeadDetails", alternate = {"leadDetails", "clientDetails", "revenueDetails"})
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
