/*
 * Holds the result of completing a quick deposit: an effective date, two balances, up to two
 * delayed amounts each paired by its number with the date it becomes available, and a set of text
 * fields for the caller to show. Every field has a plain getter and setter. Nothing here parses,
 * checks or combines the fields, so a missing value stays null.
 */
package com.braletec.sig.android.service.quickdeposit;

import com.braletec.sig.android.service.JPResponse;
import com.braletec.sig.android.util.Dollar;

public class QuickDepositCompleteResponse extends JPResponse {

    private String effectiveDate;
    /**
     * Amounts are Dollar values; StringUtil.getDollarDisplayValue shows a null or invalid one as
     * N/A.
     */
    private Dollar availableBalance;
    private Dollar presentBalance;
    /**
     * delayedAmount1 goes with delayedAmountAvailableDate1, and delayedAmount2 goes with
     * delayedAmountAvailableDate2. Each half is set on its own, so nothing keeps a pair in step.
     */
    private Dollar delayedAmount1;
    /**
     * Dates are kept as the received strings. If one is in the yyyyMMdd form,
     * StringUtil.formatDate turns it into MM/dd/yyyy and leaves any other text unchanged.
     */
    private String delayedAmountAvailableDate1;
    private Dollar delayedAmount2;
    private String delayedAmountAvailableDate2;
    private String payingBank;
    /**
     * This and the next three fields are held as raw strings and never parsed here.
     */
    private String onus;
    private String standardBottom;
    private String variableBottom;
    private String largeDollar;
    /**
     * trayContentTitle and trayContent are set separately, so either can be present without the
     * other.
     */
    private String trayContentTitle;
    private String trayContent;

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Dollar getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(Dollar availableBalance) {
        this.availableBalance = availableBalance;
    }

    public Dollar getPresentBalance() {
        return presentBalance;
    }

    public void setPresentBalance(Dollar presentBalance) {
        this.presentBalance = presentBalance;
    }

    public Dollar getDelayedAmount1() {
        return delayedAmount1;
    }

    public void setDelayedAmount1(Dollar delayedAmount1) {
        this.delayedAmount1 = delayedAmount1;
    }

    public String getDelayedAmountAvailableDate1() {
        return delayedAmountAvailableDate1;
    }

    public void setDelayedAmountAvailableDate1(String delayedAmountAvailableDate1) {
        this.delayedAmountAvailableDate1 = delayedAmountAvailableDate1;
    }

    public Dollar getDelayedAmount2() {
        return delayedAmount2;
    }

    public void setDelayedAmount2(Dollar delayedAmount2) {
        this.delayedAmount2 = delayedAmount2;
    }

    public String getDelayedAmountAvailableDate2() {
        return delayedAmountAvailableDate2;
    }

    public void setDelayedAmountAvailableDate2(String delayedAmountAvailableDate2) {
        this.delayedAmountAvailableDate2 = delayedAmountAvailableDate2;
    }

    public String getPayingBank() {
        return payingBank;
    }

    public void setPayingBank(String payingBank) {
        this.payingBank = payingBank;
    }

    public String getOnus() {
        return onus;
    }

    public void setOnus(String onus) {
        this.onus = onus;
    }

    public String getStandardBottom() {
        return standardBottom;
    }

    public void setStandardBottom(String standardBottom) {
        this.standardBottom = standardBottom;
    }

    public String getVariableBottom() {
        return variableBottom;
    }

    public void setVariableBottom(String variableBottom) {
        this.variableBottom = variableBottom;
    }

    public String getLargeDollar() {
        return largeDollar;
    }

    public void setLargeDollar(String largeDollar) {
        this.largeDollar = largeDollar;
    }

    public String getTrayContentTitle() {
        return trayContentTitle;
    }

    public void setTrayContentTitle(String trayContentTitle) {
        this.trayContentTitle = trayContentTitle;
    }

    public String getTrayContent() {
        return trayContent;
    }

    public void setTrayContent(String trayContent) {
        this.trayContent = trayContent;
    }
}
