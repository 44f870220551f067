/*
 * Gson envelope for an attendance summary reply: status, message and the AttendanceCount rows read
 * from "attendanceDetails".
 */
package com.drasalia.teamdifs.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class JAttendanceCount
{
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("attendanceDetails")
    private ArrayList<AttendanceCount> list;
    
    public final ArrayList<AttendanceCount> getList() {
        return this.list;
    }
    
    public final String getMessage() {
        return this.message;
    }
    
    public final String getStatus() {
        return this.status;
    }
    
    public final void setList(final ArrayList<AttendanceCount> list) {
        this.list = list;
    }
    
    public final void setMessage(final String message) {
        this.message = message;
    }
    
    public final void setStatus(final String status) {
        this.status = status;
    }
}
