/*
 * Extends PayeeAddress with the figures read off a bill, so one object carries both the address
 * and the amounts. Every figure stays a string, holding whatever text the capture produced. Any
 * field the capture missed stays null.
 */
package com.braletec.sig.android.domain;

/**
 * Bill details read from a photographed bill by the payee image search: the payee's address on
 * the bill, and the bill's figures.
 */
public class ImageCaptureData extends PayeeAddress {

    /**
     * Fixed so that serialized instances keep loading while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * balanceDueAmount, amountDue and minimumAmountDue are separate strings. Nothing checks that
     * they agree, so read the one the caller needs.
     */
    private String balanceDueAmount;
    private String amountDue;
    /**
     * This name sits beside the inherited address fields, not inside them, and is set on its own.
     */
    private String name;
    private String minimumAmountDue;
    private String invoiceNumber;
    private String accountNumber;
    /**
     * Raw text with no date parsing, so its format is whatever the capture gave.
     */
    private String dueDate;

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
}
