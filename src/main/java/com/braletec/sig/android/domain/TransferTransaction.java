/*
 * Transfer between two accounts. It adds account objects, amount text and label, process and due
 * dates, a send-on date, a frequency label and a cut-off message to Transaction. Display names are
 * built as "nickname mask" and parsed back by splitting at the first "(". It keeps its own
 * to-account nickname through overridden accessors and decides isOneTime from the frequency label
 * and duration.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.StringUtil;

import java.util.Date;

public class TransferTransaction extends Transaction {

    private Account fromAccount;
    private Account toAccount;
    private String transferAmount;
    private String transferAmountLabel;
    /**
     * Shadows the base class field; the overridden accessors use this one, so Transaction's own
     * copy stays unset for transfers.
     */
    private String toAccountNickname;
    private Date processDate;
    private Date dueDate;
    private String sendOnDate;
    private String frequencyLabel;
    private String cutOffMessage;

    private static final long serialVersionUID = 1L;

    public Account getToAccount() {
        return toAccount;
    }

    public void setToAccount(Account toAccount) {
        this.toAccount = toAccount;
    }

    public Account getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(Account fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getTransferAmountLabel() {
        return transferAmountLabel;
    }

    public void setTransferAmountLabel(String transferAmountLabel) {
        this.transferAmountLabel = transferAmountLabel;
    }

    public String getSendOnDate(){
        return this.sendOnDate;
    }

    public void setSendOnDate(String sendOnDateString){
        this.sendOnDate = sendOnDateString;
    }

    /**
     * getCreditAccountDisplayName reads through this override, so it sees the value stored here.
     */
    @Override
    public void setToAccountNickname(String accountName) {
        toAccountNickname = accountName;
    }

    @Override
    public String getToAccountNickname(){
        return toAccountNickname;
    }

    public Date getProcessDate() {
        return processDate;
    }

    public void setProcessDate(Date processDate) {
        this.processDate = processDate;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    @Override
    public String getTo() {
        // Trims only the ends; "Savings" and "(x99)" give "Savings (x99)".
        return getCreditAccountDisplayName().trim();
    }

    /**
     * Uses only the mask, without the nickname; String.format renders a null mask as "null".
     */
    public String getFrom() {
        return String.format("%s", getFromAccountMask()).trim();
    }

    public String getFundingAccountDisplayName() {
        return String.format("%s %s", getFromAccountNickname(), getFromAccountMask());
    }

    /**
     * The input must contain "(", because indexOf returns -1 otherwise and substring then throws.
     * "Checking (x1234)" splits into nickname "Checking " with a trailing space and mask
     * "(x1234)", so getFundingAccountDisplayName then returns "Checking  (x1234)" with two spaces.
     */
    public void setFundingAccountDisplayName(String fundingAccountDisplayName) {
        setFromAccountNickname(fundingAccountDisplayName.substring(0, fundingAccountDisplayName.indexOf("(")));
        setFromAccountMask(fundingAccountDisplayName.substring(fundingAccountDisplayName.indexOf("(")));
    }

    public String getCreditAccountDisplayName() {
        return String.format("%s %s", getToAccountNickname(), getToAccountMask());
    }

    /**
     * Same split as setFundingAccountDisplayName, with the same "(" requirement, applied to the
     * destination nickname and mask.
     */
    public void setCreditAccountDisplayName(String displayName) {
        setToAccountNickname(displayName.substring(0, displayName.indexOf("(")));
        setToAccountMask(displayName.substring(displayName.indexOf("(")));
    }

    public String getFrequencyLabel() {
        return frequencyLabel;
    }

    public void setFrequencyLabel(String frequencyLabel) {
        this.frequencyLabel = frequencyLabel;
    }

    public String getCutOffMessage() {
        return cutOffMessage;
    }

    public void setCutOffMessage(String cutOffMessage) {
        this.cutOffMessage = cutOffMessage;
    }

    /**
     * Based on a non-empty frequency label; the base frequency field plays no part.
     */
    public boolean isRepeating() {
        return StringUtil.isNotNullOrEmpty(frequencyLabel);
    }

    @Override
    public boolean isOneTime() {
        // One-time when there is no frequency label, no duration, or a duration containing 0 as a
        // whole word. "0" and "0 times" match; "10" and "20" do not, because \b0\b needs a word
        // boundary on both sides.
        return frequencyLabel == null || getDuration()==null||getDuration().matches(".*\\b0\\b.*");
    }

}
