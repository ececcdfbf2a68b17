/*
 * Holds the reference data for editing a transfer: the current amount, destination and recurrence,
 * plus option lists for funding accounts, frequencies, sub-frequencies and timings. Under Gson the
 * JSON key externalXferMessage maps onto externalTransferMessage. The memo and date helpers scan
 * the message and timing lists for the first entry whose type matches exactly, and the delivery-by
 * setter edits that entry in place. Repetition is judged from either the recurrence label or its
 * frequency code.
 */
package com.braletec.sig.android.service.transfer;

import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.Amount;
import com.braletec.sig.android.domain.FrequencyOption;
import com.braletec.sig.android.domain.Message;
import com.braletec.sig.android.domain.Recurrence;
import com.braletec.sig.android.domain.SubFrequencyOption;
import com.braletec.sig.android.domain.Timing;
import com.braletec.sig.android.service.JPResponse;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TransferEditReferenceResponse extends JPResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * id and token are primitive longs here, so an instance where they were never set reports 0,
     * not null.
     */
    private long id;
    private long token;
    private Amount amount;
    private Account toAccount;
    private Recurrence recurrence;
    private List<String> defaultAvailableDates;
    private long defaultFundingAccountId;
    private List<Account> fundingAccounts;
    private List<Message> messages;
    private List<SubFrequencyOption> subFrequencyOptions;
    /**
     * Backs the date helpers and is replaced by both setTimingOptions and setTiming.
     */
    private List<Timing> timingOptions;
    private List<FrequencyOption> frequencyOptions;
    /**
     * Gson reads and writes this field under the name externalXferMessage instead of the field
     * name.
     */
    @SerializedName("externalXferMessage")
    private String externalTransferMessage;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getToken() {
        return token;
    }

    public void setToken(long token) {
        this.token = token;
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

    public long getDefaultFundingAccountId() {
        return defaultFundingAccountId;
    }

    public void setDefaultFundingAccountId(long defaultFundingAccountId) {
        this.defaultFundingAccountId = defaultFundingAccountId;
    }

    public List<Account> getFundingAccounts() {
        return fundingAccounts;
    }

    public void setFundingAccounts(List<Account> fundingAccounts) {
        this.fundingAccounts = fundingAccounts;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public List<String> getDefaultAvailableDates() {
        return defaultAvailableDates;
    }

    public void setDefaultAvailableDates(List<String> defaultAvailableDates) {
        this.defaultAvailableDates = defaultAvailableDates;
    }

    public Recurrence getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(Recurrence recurrence) {
        this.recurrence = recurrence;
    }

    public List<SubFrequencyOption> getSubFrequencyOptions() {
        return subFrequencyOptions;
    }

    public void setSubFrequencyOptions(List<SubFrequencyOption> subFrequencyOptions) {
        this.subFrequencyOptions = subFrequencyOptions;
    }

    public List<Timing> getTimingOptions() {
        return timingOptions;
    }

    public void setTimingOptions(List<Timing> timings) {
        this.timingOptions = timings;
    }

    public List<FrequencyOption> getFrequencyOptions() {
        return frequencyOptions;
    }

    public void setFrequencyOptions(List<FrequencyOption> frequencyOptions) {
        this.frequencyOptions = frequencyOptions;
    }

    /**
     * Returns the first message typed exactly "MEMO", or null when the list is null or nothing
     * matches.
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
     * Case-insensitive, and true when either the label or the frequency is non-null and not
     * ONE_TIME. For example, label "one_time" with frequency "MONTHLY" gives true through the
     * frequency side. Both null gives false, and so does a null recurrence.
     */
    public boolean isRepeating() {
    	if (recurrence == null) {
        	return false;
        } else {
        	return (recurrence.getFrequencyLabel() != null && !recurrence.getFrequencyLabel().equalsIgnoreCase("ONE_TIME")) ||
        		(recurrence.getFrequency() != null && !recurrence.getFrequency().equalsIgnoreCase("ONE_TIME"));
        }
    }

    public String getEarliestProcessDate() {
        return getRequestedDate("EARLIEST_PROCESS");
    }

    public String getEarliestDeliveryDate() {
        return getRequestedDate("EARLIEST_DUE");
    }

    /**
     * Updates the first DELIVER_BY entry in timingOptions in place, so holders of that list see
     * the change. No entry is created if none exists.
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

    public void setTiming(List<Timing> timings) {
        this.timingOptions = timings;
    }

    /**
     * The first exact, case-sensitive type match wins, unlike isRepeating, which ignores case.
     * Returns null when the list is null or holds no such type.
     */
    private String getRequestedDate(String type) {
        if (timingOptions != null) {
            for (Timing t : timingOptions) {
                if (t.getType().equals(type))
                    return t.getValue();
            }
        }
        return null;
    }

    // Only the first timing of the given type is updated
    private void setRequestedDate(String type, String value) {
        if (timingOptions != null) {
            for (Timing t : timingOptions) {
                if (t.getType().equals(type)) {
                    t.setValue(value);
                    return;
                }
            }
        }
    }

    public String getExternalTransferMessage() {
        return externalTransferMessage;
    }

    public void setExternalTransferMessage(String externalTransferMessage) {
        this.externalTransferMessage = externalTransferMessage;
    }

}
