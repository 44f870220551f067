package com.drasalia.teamdifs.models;

/**
 * The office a scanned code belongs to: its id, position and the allowed radius in metres, all as
 * text.
 */
public final class OfficeLocation {
    private String olId;
    private String olLat;
    private String olLong;
    private String olDistance;

    public final String getOlId() {
        return this.olId;
    }

    public final String getOlLat() {
        return this.olLat;
    }

    public final String getOlLong() {
        return this.olLong;
    }

    public final String getOlDistance() {
        return this.olDistance;
    }
}
