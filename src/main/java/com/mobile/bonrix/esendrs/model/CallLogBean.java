/*
 * Mutable holder for one call log entry: number, date, call type and name, all strings set one at
 * a time. Date and type are kept as the text given, so their format depends on the code that fills
 * them.
 */
package com.mobile.bonrix.esendrs.model;

/**
 * One call of the device's call log, as the call log dialog lists it.
 */
public class CallLogBean {

    private String phoneNo, date, calltype, name;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCalltype() {
        return calltype;
    }

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }

    public void setName(String name) {
        this.name = name;
    }
}
