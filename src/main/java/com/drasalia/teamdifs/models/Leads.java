package com.drasalia.teamdifs.models;

/**
 * One lead, as listed by JLeads ("LeadDetails"). lStatus is "0" pending, "1" ongoing, "2"
 * completed; lnxtDate is the next follow-up date.
 */
public final class Leads {
    private String lUnique;
    private String lcName;
    private String lMob;
    private String lcDate;
    private String lnxtDate;
    private String lStatus;

    /**
     * All fields start as "", so getters return empty text until the parser stores something else.
     */
    public Leads() {
        this.lUnique = "";
        this.lcName = "";
        this.lMob = "";
        this.lcDate = "";
        this.lnxtDate = "";
        this.lStatus = "";
    }

    public final String getLUnique() {
        return this.lUnique;
    }

    public final String getLcName() {
        return this.lcName;
    }

    public final String getLMob() {
        return this.lMob;
    }

    public final String getLcDate() {
        return this.lcDate;
    }

    public final String getLnxtDate() {
        return this.lnxtDate;
    }

    public final String getLStatus() {
        return this.lStatus;
    }
}
