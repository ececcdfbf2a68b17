/*
 * Response detail for one payment activity, extending JPResponse with status flags, amount,
 * recurrence and two typed lists. Free-text fields such as memo, title and decline reason live in
 * the messages list keyed by type, and dates live in the timings list keyed by type. Each named
 * getter or setter is a thin wrapper over a private lookup that scans the matching list for the
 * first entry of that type. Lookups return "" rather than null when the list is null or has no
 * such type, and setters only change entries that already exist.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.service.JPResponse;

import java.io.Serializable;
import java.util.List;

public class ActivityDetailResponse extends JPResponse implements Serializable{

    private static final long serialVersionUID = 1L;

    private String id;
    private long token;
    private String status;
    /**
     * Wrapper Booleans, so they stay null when absent; isUpdatable and isCancellable return that
     * null, and unboxing it into a boolean throws.
     */
    private Boolean updatable;
    private Boolean cancellable;
    private Amount amount;
    private List<Message> messages;
    private Recurrence recurrence;
    private List<Timing> timings;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getToken() {
        return token;
    }

    public void setToken(long token) {
        this.token = token;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean isUpdatable() {
        return updatable;
    }

    public void setUpdatable(Boolean updatable) {
        this.updatable = updatable;
    }

    public Boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(Boolean cancellable) {
        this.cancellable = cancellable;
    }

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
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

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Memo, title, decline reason, footnote and funds message all go through getRequestedMessage
     * and setRequestedMessage with a fixed type string.
     */
    public String getMemo() {
        return getRequestedMessage("MEMO");
    }

    public void setMemo(String memo) {
        setRequestedMessage("MEMO", memo);
    }

    public String getTitle() {
        return getRequestedMessage("TITLE");
    }

    public void setTitle(String title) {
        setRequestedMessage("TITLE", title);
    }

    public String getDeclineReason() {
        return getRequestedMessage("DECLINE_REASON");
    }
    
    public void setDeclineReason(String title) {
        setRequestedMessage("DECLINE_REASON", title);
    }
    
    public String getMoneySentFootnote() {
        return getRequestedMessage("MONEY_SENT_FOOTNOTE");
    }
    
    public void setMoneySentFootnote(String title) {
        setRequestedMessage("MONEY_SENT_FOOTNOTE", title);
    }
    
    public String getFundsAvailabilityMsg() {
        return getRequestedMessage("FUNDS_AVAILABILITY_MSG");
    }

    public void setFundsAvailabilityMsg(String title) {
        setRequestedMessage("FUNDS_AVAILABILITY_MSG", title);
    }

    /**
     * Returns the value of the first message whose type matches exactly (case-sensitive), else "".
     * Example: messages [TITLE="Rent", MEMO="May"] give getMemo() = "May", while
     * getDeclineReason() gives "" because no message has that type.
     */
    private String getRequestedMessage(String requiredType) {
        String retVal = "";
        if (messages != null) {
            for (Message message : messages) {
                if (message.getType().equals(requiredType)) {
                    retVal = message.getValue();
                    break;
                }
            }
        }
        return retVal;
    }

    /**
     * Overwrites only the first existing message of that type; if the list is null or holds no
     * such type, nothing is added and the new value is lost.
     */
    private void setRequestedMessage(String requiredType, String newMemo) {
        if (messages != null) {
            for (Message message : messages) {
                if (message.getType().equals(requiredType)) {
                    message.setValue(newMemo);
                    break;
                }
            }
        }
    }

    /**
     * Date getters delegate to getRequestedDate; getDueDate and getDeliveryByDate both read the
     * same DELIVER_BY timing.
     */
    public String getEarliestProcessDate() {
        return getRequestedDate("EARLIEST_PROCESS");
    }

    public String getEarliestDeliveryDate() {
        return getRequestedDate("EARLIEST_DUE");
    }

    /**
     * The parameter, despite its name, is the new date value written into the DELIVER_BY timing.
     */
    public void setDeliveryByDate(String requiredType) {
        setRequestedDate("DELIVER_BY", requiredType);
    }

    public String getDeliveryByDate() {
        return getRequestedDate("DELIVER_BY");
    }

    public String getDeliverDate() {
        return getRequestedDate("DELIVER_DATE");
    }

    public String getSendOnDate() {
        return getRequestedDate("SEND_ON");
    }

    public String getNextPayment() {
        return getRequestedDate("NEXT_PAYMENT");
    }

    public String getDisplayDate(){
        return getRequestedDate("DISPLAY_DATE");
    }

    public String getExpiredDate() {
        return getRequestedDate("EXPIRED_ON");
    }
    public String getExpiredDateLabel() {
        return getRequestedLabelForDate("EXPIRED_ON");
    }
    public String getAcceptedOn() {
        return getRequestedDate("ACCEPTED_ON");
    }

    public String getReceivedOn() {
        return getRequestedDate("RECEIVED_ON");
    }

    public String getDueDate() {
        return getRequestedDate("DELIVER_BY");
    }

    /**
     * Matches the type ignoring case and returns the first hit's value, else "", so a timing typed
     * "send_on" satisfies getSendOnDate.
     */
    private String getRequestedDate(String requiredType) {
        if (timings != null) {
            for (Timing timing : timings) {
                if (timing.getType().equalsIgnoreCase(requiredType)) {
                    return timing.getValue();
                }
            }
        }
        return "";
    }

    /**
     * Same lookup as getRequestedDate but returns the matched timing's label instead of its value.
     */
    private String getRequestedLabelForDate(String requestedType) {
        if (timings != null) {
            for (Timing timing : timings) {
                if (timing.getType().equalsIgnoreCase(requestedType)) {
                    return timing.getLabel();
                }
            }
        }
        return "";
    }

    /**
     * Unlike the getters this matches the type case-sensitively, so a timing readable as
     * "deliver_by" through getDeliveryByDate is not updated by setDeliveryByDate; with no exact
     * match nothing changes.
     */
    private void setRequestedDate(String requiredType, String value) {
        if (timings != null) {
            for (Timing timing : timings) {
                if (timing.getType().equals(requiredType)) {
                    timing.setValue(value);
                    break;
                }
            }
        }
    }

	/**
	 * True only when a recurrence exists with a frequency label other than "ONE_TIME": "MONTHLY"
	 * gives true, while a null recurrence or null label gives false.
	 */
	public boolean isRepeating() {
		return recurrence != null && recurrence.getFrequencyLabel() != null && !recurrence.getFrequencyLabel().equals("ONE_TIME"); 
	}

}
