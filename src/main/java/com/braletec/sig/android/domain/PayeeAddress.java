/*
 * A mutable bean for a bill pay payee's postal address and phone number. Every field starts null
 * and is changed through its setter, and nothing checks the values.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * Postal address and phone number of a bill pay payee.
 */
public class PayeeAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private String addressLine1;
    private String addressLine2;
    private String city;
    /**
     * The state is typed as the State enum, not as text, so a code must first be turned into a
     * constant, for example with State.getFromCode, which gives null for an unknown code.
     */
    private State state;
    private String postalCode;
    private String phoneNumber;

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
