/*
 * Gson model for one attendance record. It holds check-in and check-out details, the day's status
 * and the owner's profile fields. It is the element type of the lists in JAttendance and
 * JUserAttendance. Gson fills each field by name from the JSON. Only the profile fields have
 * setters, so the atd* fields and eName are read-only from Java.
 */
package com.drasalia.teamdifs.models;

import com.google.gson.annotations.SerializedName;

public final class Attendance {
    /**
     * eName and the atd* fields have no initializer and the constructor does not set them, so a
     * missing key leaves them null rather than empty.
     */
    private String eName;
    private String atdId;
    private String atduCodeFk;
    private String atdbmFk;
    private String atdDate;
    /**
     * atdIn* and atdOut* are two parallel groups of six fields each: Time, Status, Lat, Long,
     * Image and Distance.
     */
    private String atdInTime;
    private String atdInStatus;
    private String atdInLat;
    private String atdInLong;
    private String atdInImage;
    private String atdInDistance;
    private String atdOutTime;
    private String atdOutStatus;
    private String atdOutLat;
    private String atdOutLong;
    private String atdOutImage;
    private String atdOutDistance;
    private String atdStatus;
    private String atdExtime;
    private String atdAttempt;
    @SerializedName("uId")
    private String uId;
    @SerializedName("ubmFk")
    private String ubmFk;
    @SerializedName("uroleFk")
    private String uroleFk;
    @SerializedName("uName")
    private String uName;
    @SerializedName("uEmail")
    private String uEmail;
    @SerializedName("uAdrs")
    private String uAdrs;
    @SerializedName("uMob")
    private String uMob;
    @SerializedName("uUcode")
    private String uUcode;
    @SerializedName("uOlFk")
    private String uOlFk;

    /**
     * Gson runs this no-argument constructor before filling fields. Profile keys absent from the
     * JSON therefore read as "", while absent attendance keys stay null.
     */
    public Attendance() {
        this.uId = "";
        this.ubmFk = "";
        this.uroleFk = "";
        this.uName = "";
        this.uEmail = "";
        this.uAdrs = "";
        this.uMob = "";
        this.uUcode = "";
        this.uOlFk = "";
    }

    public final String getAtdAttempt() {
        return this.atdAttempt;
    }

    public final String getAtdDate() {
        return this.atdDate;
    }

    public final String getAtdExtime() {
        return this.atdExtime;
    }

    public final String getAtdId() {
        return this.atdId;
    }

    public final String getAtdInDistance() {
        return this.atdInDistance;
    }

    public final String getAtdInImage() {
        return this.atdInImage;
    }

    /**
     * Coordinates arrive as strings. Callers convert them, for example Double.parseDouble("17.5"),
     * and must handle null when the key was missing.
     */
    public final String getAtdInLat() {
        return this.atdInLat;
    }

    public final String getAtdInLong() {
        return this.atdInLong;
    }

    public final String getAtdInStatus() {
        return this.atdInStatus;
    }

    public final String getAtdInTime() {
        return this.atdInTime;
    }

    public final String getAtdOutDistance() {
        return this.atdOutDistance;
    }

    public final String getAtdOutImage() {
        return this.atdOutImage;
    }

    public final String getAtdOutLat() {
        return this.atdOutLat;
    }

    public final String getAtdOutLong() {
        return this.atdOutLong;
    }

    public final String getAtdOutStatus() {
        return this.atdOutStatus;
    }

    public final String getAtdOutTime() {
        return this.atdOutTime;
    }

    public final String getAtdStatus() {
        return this.atdStatus;
    }

    public final String getAtdbmFk() {
        return this.atdbmFk;
    }

    public final String getAtduCodeFk() {
        return this.atduCodeFk;
    }

    public final String getEName() {
        return this.eName;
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
