/*
 * Gson envelope for an incentive list reply: status, message and Incentive rows.
 */
package com.drasalia.teamdifs.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class JIncentives
{
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("IncentiveDetails")
    private ArrayList<Incentive> incentiveList;
    
    /**
     * Returns null, not an empty list, when the key is absent.
     */
    public final ArrayList<Incentive> getIncentiveList() {
        return this.incentiveList;
    }
    
    public final String getMessage() {
        return this.message;
    }
    
    public final String getStatus() {
        return this.status;
    }
    
    public final void setIncentiveList(final ArrayList<Incentive> incentiveList) {
        this.incentiveList = incentiveList;
    }
    
    public final void setMessage(final String message) {
        this.message = message;
    }
    
    public final void setStatus(final String status) {
        this.status = status;
    }
}
