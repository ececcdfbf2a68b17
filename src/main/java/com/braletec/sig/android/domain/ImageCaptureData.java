package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * Bill details read from a photographed bill by the payee image search.
 */
public class ImageCaptureData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String balanceDueAmount;
    private String amountDue;
    private String name;
    private String minimumAmountDue;
    private String invoiceNumber;
    private String accountNumber;
    private String dueDate;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private State state;
    private String postalCode;

    public String getBalanceDueAmount() {
        return balanceDueAmount;
    }

    public void setBalanceDueAmount(String balanceDueAmount) {
        this.balanceDueAmount = balanceDueAmount;
    }

    public String getAmountDue() {
        return amountDue;
    }

    public void setAmountDue(String amountDue) {
        this.amountDue = amountDue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMinimumAmountDue() {
        return minimumAmountDue;
    }

    public void setMinimumAmountDue(String minimumAmountDue) {
        this.minimumAmountDue = minimumAmountDue;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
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

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
