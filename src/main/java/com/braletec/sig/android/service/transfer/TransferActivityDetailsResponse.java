/*
 * Holds the details of one transfer and derives the memo, repetition and dated milestones from its
 * generic lists. Messages and timings are lists of typed entries, and the helpers scan them for
 * the first entry whose type string matches exactly. A null list or a missing type yields null
 * rather than an error. The delivery-by setter edits a matching Timing in place and never adds
 * one.
 */
package com.braletec.sig.android.service.transfer;

import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.Amount;
import com.braletec.sig.android.domain.Message;
import com.braletec.sig.android.domain.Recurrence;
import com.braletec.sig.android.domain.Timing;
import com.braletec.sig.android.service.JPResponse;

import java.io.Serializable;
import java.util.List;

public class TransferActivityDetailsResponse extends JPResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String token;
    private String status;
    private boolean updatable;
    private boolean cancellable;
    private Amount amount;
    private Account toAccount;
    private Account fundingAccount;
    private List<Message> messages;
    private Recurrence recurrence;
    private List<Timing> timings;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public boolean isUpdatable() {
        return updatable;
    }

    public void setUpdateable(boolean updatable) {
        this.updatable = updatable;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public Account getToAccount() {
        return toAccount;
    }

    public void setToAccount(Account toAccount) {
        this.toAccount = toAccount;
    }

    public Account getFundingAccount() {
        return fundingAccount;
    }

    public void setFundingAccount(Account fundingAccount) {
        this.fundingAccount = fundingAccount;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public Recurrence getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(Recurrence recurrence) {
        this.recurrence = recurrence;
    }

    public List<Timing> getTimings() {
        return timings;
    }

    public void setTimings(List<Timing> timings) {
        this.timings = timings;
    }

    /**
     * Returns the value of the first message typed exactly "MEMO", or null when messages is null
     * or nothing matches. A message whose type is null throws NullPointerException here.
     */
    public String getMemo() {
        if (messages != null) {
            for (Message m : messages) {
                if (m.getType().equals("MEMO"))
                    return m.getValue();
            }
        }

        return null;
    }

    /**
     * Compares only the frequency label, and case-sensitively. A null recurrence or null label
     * gives false, and "ONE_TIME" gives false. Any other label, including "one_time", gives true.
     */
    public boolean isRepeating() {
        return recurrence != null && recurrence.getFrequencyLabel() != null && !recurrence.getFrequencyLabel().equals("ONE_TIME");
    }

    /**
     * Each date getter returns the value of the first timing of its type, or null when there is
     * none.
     */
    public String getEarliestProcessDate() {
        return getRequestedDate("EARLIEST_PROCESS");
    }

    public String getEarliestDeliveryDate() {
        return getRequestedDate("EARLIEST_DUE");
    }

    /**
     * Writes only into an existing DELIVER_BY entry. With no such entry or a null list, the date
     * is dropped and getDeliveryByDate keeps returning null.
     */
    public void setDeliveryByDate(String date) {
        setRequestedDate("DELIVER_BY", date);
    }

    public String getDeliveryByDate() {
        return getRequestedDate("DELIVER_BY");
    }

    public String getSendOnDate() {
        return getRequestedDate("SEND_ON");
    }

    public String getNextPayment() {
        return getRequestedDate("NEXT_PAYMENT");
    }

    /**
     * Linear scan that stops at the first exact, case-sensitive type match, so later entries of
     * the same type are never read.
     */
    private String getRequestedDate(String type) {
        if (timings != null) {
            for (Timing t : timings) {
                if (t.getType().equals(type))
                    return t.getValue();
            }
        }

        return null;
    }

    // Only the first timing of the given type is updated
    private void setRequestedDate(String type, String value) {
        // A null list or an absent type leaves everything unchanged.
        if (timings != null) {
            for (Timing t : timings) {
                if (t.getType().equals(type)) {
                    t.setValue(value);
                    return;
                }
            }
        }
    }
}
