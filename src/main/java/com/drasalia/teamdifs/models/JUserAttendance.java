/*
 * Gson envelope for a reply listing Attendance records with status and message.
 */
package com.drasalia.teamdifs.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class JUserAttendance
{
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName(value = "atdnDetails", alternate = {"attendance"})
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
