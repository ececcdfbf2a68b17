/*
 * A mutable reply holding a read-only mode flag, an as-of date, a balance label and the customers,
 * each with a getter and setter.
 */
package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.ICustomer;

import java.util.List;

/**
 * The account preview (quick balance) profile: customers with their accounts and balances.
 */
public class AccountPreviewProfileResponse extends JPResponse {

    /**
     * A primitive, so it is false when the reply leaves it out.
     */
    private boolean readOnlyMode;
    private String asOfDate;
    private String balanceLabel;
    /**
     * The elements are held through the ICustomer interface. The list is stored and returned as
     * given, not copied, and is null until it is set.
     */
    private List<ICustomer> customers;

    public boolean isReadOnlyMode() {
        return readOnlyMode;
    }

    public void setReadOnlyMode(boolean readOnlyMode) {
        this.readOnlyMode = readOnlyMode;
    }

    public String getAsOfDate() {
        return asOfDate;
    }

    public void setAsOfDate(String asOfDate) {
        this.asOfDate = asOfDate;
    }

    public String getBalanceLabel() {
        return balanceLabel;
    }

    public void setBalanceLabel(String balanceLabel) {
        this.balanceLabel = balanceLabel;
    }

    public List<ICustomer> getCustomers() {
        return customers;
    }

    public void setCustomers(List<ICustomer> customers) {
        this.customers = customers;
    }
}
