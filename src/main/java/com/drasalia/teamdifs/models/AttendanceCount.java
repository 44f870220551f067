/*
 * Gson model for one row of the attendance summary that JAttendanceCount reads from
 * "attendanceDetails". A row holds a user's profile fields, morning and evening status, and counts
 * for total users, pending, present, half day and absent. All seventeen fields are Strings with a
 * getter and setter. None has @SerializedName, so each JSON key must match the Java field name
 * exactly, including the underscore in total_users.
 */
package com.drasalia.teamdifs.models;

public final class AttendanceCount
{
    /**
     * The u* fields use the same names as the profile fields in Attendance.
     */
    private String ubmFk;
    private String uroleFk;
    private String uName;
    private String uEmail;
    private String uAdrs;
    private String uMob;
    private String uUcode;
    private String uOlFk;
    /**
     * Statuses and counts are kept as text. Parse a count before arithmetic; for example, "4"
     * becomes 4 with Integer.parseInt.
     */
    private String morningStatus;
    private String eveningStatus;
    private String total_users;
    private String morningPending;
    private String eveningPending;
    private String present;
    private String halfDay;
    private String absent;
    private String uId;
    
    /**
     * Every field starts as "" and Gson runs this constructor first, so a key the server omits
     * reads back as "". An explicit JSON null still stores null. Integer.parseInt("") throws, so
     * code that parses counts must handle the empty case.
     */
    public AttendanceCount() {
        this.uId = "";
        this.ubmFk = "";
        this.uroleFk = "";
        this.uName = "";
        this.uEmail = "";
        this.uAdrs = "";
        this.uMob = "";
        this.uUcode = "";
        this.uOlFk = "";
        this.morningStatus = "";
        this.eveningStatus = "";
        this.total_users = "";
        this.morningPending = "";
        this.eveningPending = "";
        this.present = "";
        this.halfDay = "";
        this.absent = "";
    }
    
    public final String getAbsent() {
        return this.absent;
    }
    
    public final String getEveningPending() {
        return this.eveningPending;
    }
    
    public final String getEveningStatus() {
        return this.eveningStatus;
    }
    
    public final String getHalfDay() {
        return this.halfDay;
    }
    
    public final String getMorningPending() {
        return this.morningPending;
    }
    
    public final String getMorningStatus() {
        return this.morningStatus;
    }
    
    public final String getPresent() {
        return this.present;
    }
    
    /**
     * Returns the total as sent, for example "25". An omitted key gives "", not "0".
     */
    public final String getTotal_users() {
        return this.total_users;
    }
    
    public final String getUAdrs() {
        return this.uAdrs;
    }
    
    public final String getUEmail() {
        return this.uEmail;
    }
    
    public final String getUId() {
        return this.uId;
    }
    
    public final String getUMob() {
        return this.uMob;
    }
    
    public final String getUName() {
        return this.uName;
    }
    
    public final String getUOlFk() {
        return this.uOlFk;
    }
    
    public final String getUUcode() {
        return this.uUcode;
    }
    
    public final String getUbmFk() {
        return this.ubmFk;
    }
    
    public final String getUroleFk() {
        return this.uroleFk;
    }
    
    public final void setAbsent(final String absent) {
        this.absent = absent;
    }
    
    public final void setEveningPending(final String eveningPending) {
        this.eveningPending = eveningPending;
    }
    
    public final void setEveningStatus(final String eveningStatus) {
        this.eveningStatus = eveningStatus;
    }
    
    public final void setHalfDay(final String halfDay) {
        this.halfDay = halfDay;
    }
    
    public final void setMorningPending(final String morningPending) {
        this.morningPending = morningPending;
    }
    
    public final void setMorningStatus(final String morningStatus) {
        this.morningStatus = morningStatus;
    }
    
    public final void setPresent(final String present) {
        this.present = present;
    }
    
    public final void setTotal_users(final String total_users) {
        this.total_users = total_users;
    }
    
    public final void setUAdrs(final String uAdrs) {
        this.uAdrs = uAdrs;
    }
    
    public final void setUEmail(final String uEmail) {
        this.uEmail = uEmail;
    }
    
    public final void setUId(final String uId) {
        this.uId = uId;
    }
    
    public final void setUMob(final String uMob) {
        this.uMob = uMob;
    }
    
    public final void setUName(final String uName) {
        this.uName = uName;
    }
    
    public final void setUOlFk(final String uOlFk) {
        this.uOlFk = uOlFk;
    }
    
    public final void setUUcode(final String uUcode) {
        this.uUcode = uUcode;
    }
    
    public final void setUbmFk(final String ubmFk) {
        this.ubmFk = ubmFk;
    }
    
    public final void setUroleFk(final String uroleFk) {
        this.uroleFk = uroleFk;
    }
}
