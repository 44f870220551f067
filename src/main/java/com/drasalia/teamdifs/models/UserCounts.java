package com.drasalia.teamdifs.models;

/**
 * One row of a count screen (JUserCounts): a direct subordinate with totals over that user's
 * team. uroleFk is the role code as text; uctc, ctctotal and mis are filled by revenue counts.
 */
public final class UserCounts {
    private String uName;
    private String uUcode;
    private String ubmFk;
    private String uroleFk;
    private String total;
    private String uctc;
    private String ctctotal;
    private String mis;

    /**
     * All fields start as "", so getters return empty text until the parser stores something else.
     */
    public UserCounts() {
        this.uName = "";
        this.uUcode = "";
        this.ubmFk = "";
        this.uroleFk = "";
        this.total = "";
        this.uctc = "";
        this.ctctotal = "";
        this.mis = "";
    }

    public final String getUName() {
        return this.uName;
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

    public final String getTotal() {
        return this.total;
    }

    public final String getUctc() {
        return this.uctc;
    }

    public final String getCtctotal() {
        return this.ctctotal;
    }

    public final String getMis() {
        return this.mis;
    }
}
