/*
 * Mutable holder for one phonebook name and number. Both are plain strings that read as null until
 * set.
 */
package com.mobile.bonrix.esendrs.model;

/**
 * One phonebook entry, as the contact dialog lists it.
 */
public class ContactBean {

    private String name, phoneNo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
