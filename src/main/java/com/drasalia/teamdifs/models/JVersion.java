/*
 * Gson envelope for a reply with status, message, a version string and an inmaintance string.
 */
package com.drasalia.teamdifs.models;

import com.google.gson.annotations.SerializedName;

public final class JVersion
{
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("version")
    private String version;
    @SerializedName("inmaintance")
    private String inmaintance;
    
    public final String getInmaintance() {
        return this.inmaintance;
    }
    
    public final String getMessage() {
        return this.message;
    }
    
    public final String getStatus() {
        return this.status;
    }
    
    public final String getVersion() {
        return this.version;
    }
    
    public final void setInmaintance(final String inmaintance) {
        this.inmaintance = inmaintance;
    }
    
    public final void setMessage(final String message) {
        this.message = message;
    }
    
    public final void setStatus(final String status) {
        this.status = status;
    }
    
    public final void setVersion(final String version) {
        this.version = version;
    }
}
