package com.drasalia.teamdifs.models;

import annotations.JsonField;

import java.util.ArrayList;

/**
 * Attendance list read from "atdnDetails" or "attendance". JUsers also reads "atdnDetails", but as
 * User objects.
 */
public final class JUserAttendance
{
    @JsonField("status")
    private String status;
    @JsonField("message")
    private String message;
    @JsonField(value = "atdnDetails", alternate = {"attendance"})
    private ArrayList<Attendance> attendanceList;
    
    public final ArrayList<Attendance> getAttendanceList() {
        return this.attendanceList;
    }
    
    public final String getMessage() {
        return this.message;
    }
    
    public final String getStatus() {
        return this.status;
    }
    
    public final void setAttendanceList(final ArrayList<Attendance> attendanceList) {
        this.attendanceList = attendanceList;
    }
    
    public final void setMessage(final String message) {
        this.message = message;
    }
    
    public final void setStatus(final String status) {
        this.status = status;
    }
}
