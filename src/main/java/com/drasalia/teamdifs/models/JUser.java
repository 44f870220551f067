/*
 * Gson envelope for replies that carry a User and a set of counters beside status and message. The
 * User may arrive under any of three keys, and each counter is its own key, so one class parses
 * several reply shapes. Anything a reply leaves out stays null, because no constructor sets
 * defaults. Every field has a getter and setter.
 */
package com.drasalia.teamdifs.models;

import com.google.gson.annotations.SerializedName;

public final class JUser
{
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("revenueStatus")
    private String revenueStatus;
    @SerializedName(value = "userDetail", alternate = {"profileDetails", "userProfile"})
    private User user;
    @SerializedName("myTotalLead")
    private String myTotalLead;
    @SerializedName("myTotalClient")
    private String myTotalClient;
    @SerializedName("myTotalPendingLead")
    private String myTotalPendingLead;
    @SerializedName("myIncentiveTotal")
    private String myIncentiveTotal;
    /**
     * The my* counters and the todayTotalLead, totalPendingLead, active and inactive counters are
     * separate keys, so a reply may fill one group and leave the other null.
     */
    @SerializedName("todayTotalLead")
    private String todayTotalLead;
    @SerializedName("totalPendingLead")
    private String totalPendingLead;
    @SerializedName("inactiveTotalClient")
    private String inactiveTotalClient;
    @SerializedName("activeTotalClient")
    private String activeTotalClient;
    
    public final String getActiveTotalClient() {
        return this.activeTotalClient;
    }
    
    public final String getInactiveTotalClient() {
        return this.inactiveTotalClient;
    }
    
    public final String getMessage() {
        return this.message;
    }
    
    public final String getMyIncentiveTotal() {
        return this.myIncentiveTotal;
    }
    
    public final String getMyTotalClient() {
        return this.myTotalClient;
    }
    
    public final String getMyTotalLead() {
        return this.myTotalLead;
    }
    
    public final String getMyTotalPendingLead() {
        return this.myTotalPendingLead;
    }
    
    public final String getRevenueStatus() {
        return this.revenueStatus;
    }
    
    public final String getStatus() {
        return this.status;
    }
    
    public final String getTodayTotalLead() {
        return this.todayTotalLead;
    }
    
    public final String getTotalPendingLead() {
        return this.totalPendingLead;
    }
    
    /**
     * Null when the reply carries none of the three user keys.
     */
    public final User getUser() {
        return this.user;
    }
    
    public final void setActiveTotalClient(final String activeTotalClient) {
        this.activeTotalClient = activeTotalClient;
    }
    
    public final void setInactiveTotalClient(final String inactiveTotalClient) {
        this.inactiveTotalClient = inactiveTotalClient;
    }
    
    public final void setMessage(final String message) {
        this.message = message;
    }
    
    public final void setMyIncentiveTotal(final String myIncentiveTotal) {
        this.myIncentiveTotal = myIncentiveTotal;
    }
    
    public final void setMyTotalClient(final String myTotalClient) {
        this.myTotalClient = myTotalClient;
    }
    
    public final void setMyTotalLead(final String myTotalLead) {
        this.myTotalLead = myTotalLead;
    }
    
    public final void setMyTotalPendingLead(final String myTotalPendingLead) {
        this.myTotalPendingLead = myTotalPendingLead;
    }
    
    public final void setRevenueStatus(final String revenueStatus) {
        this.revenueStatus = revenueStatus;
    }
    
    public final void setStatus(final String status) {
        this.status = status;
    }
    
    public final void setTodayTotalLead(final String todayTotalLead) {
        this.todayTotalLead = todayTotalLead;
    }
    
    public final void setTotalPendingLead(final String totalPendingLead) {
        this.totalPendingLead = totalPendingLead;
    }
    
    public final void setUser(final User user) {
        this.user = user;
    }
}
