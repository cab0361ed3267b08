/*
 * Mutable holder for one beneficiary: eight text fields and two verification flags, each set
 * through its own setter. Nothing is checked or converted on the way in, so values read back
 * exactly as set. A field never set reads as null or false.
 */
package com.mobile.bonrix.esendrs.model;

/**
 * A beneficiary of the sender, as the server's BENEFICIARY_DATA lists it.
 */
public class BenificiaryListModel {

    /**
     * Account number, IFSC code and mobile number are kept as strings, so leading zeros survive
     * and no numeric range applies.
     */
    private String BENE_ID, BENE_MOBILENO, BENE_NAME, BENE_NICKNAME, BENE_BANKNAME, BANK_ACCOUNTNO, BANKIFSC_CODE, BENE_MMID;
    /**
     * Both flags start false. A beneficiary counts as verified in either sense only after the
     * matching setter is called with true.
     */
    private boolean BENE_OTP_VERIFIED, IS_BENEVERIFIED;

    public String getBENE_ID() {
        return BENE_ID;
    }

    public void setBENE_ID(String BENE_ID) {
        this.BENE_ID = BENE_ID;
    }

    public String getBENE_MOBILENO() {
        return BENE_MOBILENO;
    }

    public void setBENE_MOBILENO(String BENE_MOBILENO) {
        this.BENE_MOBILENO = BENE_MOBILENO;
    }

    public String getBENE_NAME() {
        return BENE_NAME;
    }

    public void setBENE_NAME(String BENE_NAME) {
        this.BENE_NAME = BENE_NAME;
    }

    public void setBENE_NICKNAME(String BENE_NICKNAME) {
        this.BENE_NICKNAME = BENE_NICKNAME;
    }

    public String getBENE_BANKNAME() {
        return BENE_BANKNAME;
    }

    public void setBENE_BANKNAME(String BENE_BANKNAME) {
        this.BENE_BANKNAME = BENE_BANKNAME;
    }

    public String getBANK_ACCOUNTNO() {
        return BANK_ACCOUNTNO;
    }

    public void setBANK_ACCOUNTNO(String BANK_ACCOUNTNO) {
        this.BANK_ACCOUNTNO = BANK_ACCOUNTNO;
    }

    public String getBANKIFSC_CODE() {
        return BANKIFSC_CODE;
    }

    public void setBANKIFSC_CODE(String BANKIFSC_CODE) {
        this.BANKIFSC_CODE = BANKIFSC_CODE;
    }

    public void setBENE_MMID(String BENE_MMID) {
        this.BENE_MMID = BENE_MMID;
    }

    public boolean isBENE_OTP_VERIFIED() {
        return BENE_OTP_VERIFIED;
    }

    public void setBENE_OTP_VERIFIED(boolean BENE_OTP_VERIFIED) {
        this.BENE_OTP_VERIFIED = BENE_OTP_VERIFIED;
    }

    public boolean isIS_BENEVERIFIED() {
        return IS_BENEVERIFIED;
    }

    public void setIS_BENEVERIFIED(boolean IS_BENEVERIFIED) {
        this.IS_BENEVERIFIED = IS_BENEVERIFIED;
    }
}
