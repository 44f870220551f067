/*
 * Gson envelope for a reply carrying status, message, a list of Attendance records under
 * "attendance" and an OfficeLocation under "location".
 */
package com.drasalia.teamdifs.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class JAttendance {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("attendance")
    private ArrayList<Attendance> attendanceList;
    @SerializedName("location")
    private OfficeLocation location;

    public final ArrayList<Attendance> getAttendanceList() {
        return this.attendanceList;
    }

    public final OfficeLocation getLocation() {
        return this.location;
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

    public final void setLocation(final OfficeLocation location) {
        this.location = location;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    public final void setStatus(final String status) {
        this.status = status;
    }
}
