package com.drasalia.teamdifs.models;

import annotations.JsonField;

/**
 * Generic status reply. The "uPhoto" key is exposed as image. Both image and userMobile stay null
 * when a reply omits them.
 */
public final class JStatus {
    @JsonField("status")
    private String status;
    @JsonField("message")
    private String message;
    @JsonField("uPhoto")
    private String image;
    @JsonField("userMobile")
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
