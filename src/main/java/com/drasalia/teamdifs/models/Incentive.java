/*
 * Gson model for one incentive entry in JIncentives: five string fields mapped by their Java field
 * names, each with a getter and setter.
 */
package com.drasalia.teamdifs.models;

public final class Incentive
{
    private String iId;
    private String iuCodeFk;
    /**
     * The amount is text. Callers parse it, for example new BigDecimal("1500.50"), and must check
     * for an empty value first.
     */
    private String iAmount;
    private String iQuarter;
    private String icDate;
    
    /**
     * Fields start as "", so a key missing from the JSON reads back as empty, not null.
     */
    public Incentive() {
        this.iId = "";
        this.iuCodeFk = "";
        this.iAmount = "";
        this.iQuarter = "";
        this.icDate = "";
    }
    
    public final String getIAmount() {
        return this.iAmount;
    }
    
    public final String getIId() {
        return this.iId;
    }
    
    public final String getIQuarter() {
        return this.iQuarter;
    }
    
    public final String getIcDate() {
        return this.icDate;
    }
    
    public final String getIuCodeFk() {
        return this.iuCodeFk;
    }
    
    public final void setIAmount(final String iAmount) {
        this.iAmount = iAmount;
    }
    
    public final void setIId(final String iId) {
        this.iId = iId;
    }
    
    public final void setIQuarter(final String iQuarter) {
        this.iQuarter = iQuarter;
    }
    
    public final void setIcDate(final String icDate) {
        this.icDate = icDate;
    }
    
    public final void setIuCodeFk(final String iuCodeFk) {
        this.iuCodeFk = iuCodeFk;
    }
}
