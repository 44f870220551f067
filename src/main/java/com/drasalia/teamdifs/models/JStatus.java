/*
 * Gson envelope for a plain status reply: status and message, plus optional photo and user-mobile
 * values.
 */
package com.drasalia.teamdifs.models;

import com.google.gson.annotations.SerializedName;

public final class JStatus {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("uPhoto")
    private String image;
    @SerializedName("userMobile")
    private String userMobile;

    public final String getImage() {
        return this.image;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getUserMobile() {
        return this.userMobile;
    }

    public final void setImage(final String image) {
        this.image = image;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    public final void setStatus(final String status) {
        this.status = status;
    }

    public final void setUserMobile(final String userMobile) {
        this.userMobile = userMobile;
    }
}
