/*
 * A mutable directory payee with a getter and setter for each field and no checks. Name, phone and
 * address are strings and the state is a State object, all null until set.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * A payee found in the merchant directory by a payee search. optionId identifies the directory
 * entry when the payee is added.
 */
public class MerchantPayee implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Text, so it passes on exactly as received, leading zeros included.
     */
    private String optionId;
    private String name;
    private String phone;
    private String addressLine1;
    /**
     * May be null. Nothing here supplies an empty default.
     */
    private String addressLine2;
    private String city;
    /**
     * A State object rather than a code string, so it must be set as one. It is null until set.
     */
    private State state;
    /**
     * Text, so leading zeros are kept.
     */
    private String zipCode;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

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

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
