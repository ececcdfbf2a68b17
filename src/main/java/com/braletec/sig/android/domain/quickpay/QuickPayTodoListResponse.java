/*
 * Carries one page of the QuickPay to-do list reply, along with its screen texts, default funding
 * account and permission flags. It is a bean that Gson fills from JSON and that Java serialization
 * can carry. Most accessors pass fields through, but some derive a value on each call.
 * getTotalItems counts the loaded list, getEarliestSendOnDate parses a date string,
 * getFrequencyList wraps the raw list, and most can* queries read the nested QuickPayActions
 * object. That object must be set before those queries are called.
 */
package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.domain.LabeledValue;
import com.braletec.sig.android.domain.PageInfo;
import com.braletec.sig.android.service.JPResponse;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class QuickPayTodoListResponse extends JPResponse implements Serializable {

    /**
     * Page numbers are copied as received and stay 0 when absent. Nothing in this class checks or
     * advances them.
     */
    private int nextPage;
    private int thisPage;
    private int totalItems;


    /**
     * Mapped from the JSON key contentHeader1.
     */
    @SerializedName("contentHeader1")
    private String contentHeader;
    private String accountMessage;
    private String missingPmtMessage;
    private String contentTitle;
    private String contentEmptyMessage;
    private String fundingAccountErrorMessage;
    private String maxDueDate;

    /**
     * Source for canRequestMoney, canSendMoney, canAcceptMoney, canViewTodo and canViewActivity.
     * Each of those calls getActions() without a check, so each throws NullPointerException while
     * this field is null.
     */
    private QuickPayActions actions;

    private boolean canRequestMoney;
    private boolean canSendMoney;
    private boolean canAcceptMoney;
    private boolean canSeeAtm;

    /**
     * Mapped from the JSON key defaultAccount. It stays null when the reply omits that key.
     */
    @SerializedName("defaultAccount")
    private PayFromAccount defaultQuickPayAccount;

    /**
     * Raw date text from the JSON key earliestDueDate. Only the getter converts it to a Date.
     */
    @SerializedName("earliestDueDate")
    private String earliestSendOnDate;

    private boolean canViewActivity;
    private boolean canViewTodo;

    private ArrayList<LabeledValue> frequencyList;

    @SerializedName("todoItem")
    private List<QuickPayTodoItem> todoItems = new ArrayList<>();
    /**
     * The field is named pagedInfo, so Gson reads the JSON key pagedInfo even though the accessors
     * are called getPageInfo and setPageInfo.
     */
    private PageInfo pagedInfo;

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentHeader() {
        return contentHeader;
    }

    public void setContentHeader(String contentHeader) {
        this.contentHeader = contentHeader;
    }

    /**
     * Reads its own field instead of actions, so unlike the other can* queries it still works when
     * actions is null.
     */
    public boolean canSeeAtm() {
        return canSeeAtm;
    }

    public void setCanSeeAtm(boolean canSeeAtm) {
        this.canSeeAtm = canSeeAtm;
    }

    public List<QuickPayTodoItem> getTodoItems() {
        return todoItems;
    }

    public void setTodoItems(List<QuickPayTodoItem> todoItems) {
        this.todoItems = todoItems;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setTotalItems(int numberOfItems) {
        this.totalItems = numberOfItems;
    }

    // Counted from the loaded items; the stored total is not used here.
    public int getTotalItems() {
        // For example, three loaded items give 3 and a null list gives 0.
        return todoItems != null ? todoItems.size() : 0;
    }

    /**
     * Parses on every call, so each call returns a new Date and reflects the latest
     * setEarliestSendOnDate at once. The result for a missing or unparsable string is whatever
     * StringUtil returns.
     */
    public Date getEarliestSendOnDate() {
        return StringUtil.dateFromUglyGWOFormattedString(earliestSendOnDate);
    }

    public void setEarliestSendOnDate(String earliestSendOnDate) {
        this.earliestSendOnDate = earliestSendOnDate;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int next_page) {
        this.nextPage = next_page;
    }

    public int getThisPage() {
        return thisPage;
    }

    public void setThisPage(int this_page) {
        this.thisPage = this_page;
    }

    public void setContentEmptyMessage(String contentEmptyMessage) {
        this.contentEmptyMessage = contentEmptyMessage;
    }

    public String getContentEmptyMessage() {
        return contentEmptyMessage;
    }

    public PayFromAccount getDefaultQuickPayAccount() {
        return defaultQuickPayAccount;
    }

    public void setDefaultQuickPayAccount(PayFromAccount defaultQuickPayAccount) {
        this.defaultQuickPayAccount = defaultQuickPayAccount;
    }

    public void setCanRequestMoney(boolean canRequestMoney) {
        this.canRequestMoney = canRequestMoney;
    }

    /**
     * Answers from the requestMoney flag of the nested actions object.
     */
    public boolean canRequestMoney() {
        return getActions().hasRequestMoney();
    }

    public void setAccountMessage(String accountMessage) {
        this.accountMessage = accountMessage;
    }

    public String getAccountMessage() {
        return accountMessage;
    }

    public void setCanSendMoney(boolean canSendMoney) {
        this.canSendMoney = canSendMoney;
    }

    public boolean canSendMoney() {
        return getActions().hasSendMoney();
    }

    public void setCanAcceptMoney(boolean canAcceptMoney) {
        this.canAcceptMoney = canAcceptMoney;
    }

    public boolean canAcceptMoney() {
        return getActions().hasRequestMoney();
    }

    public void setCanViewTodo(boolean canViewTodo) {
        this.canViewTodo = canViewTodo;
    }

    public boolean canViewTodo() {
        return getActions().hasViewTodo();
    }

    public void setCanViewActivity(boolean canViewActivity) {
        this.canViewActivity = canViewActivity;
    }

    public boolean canViewActivity() {
        return getActions().hasViewActivity();
    }

    public void setMissingPmtMessage(String missingPmtMessage) {
        this.missingPmtMessage = missingPmtMessage;
    }

    public String getMissingPmtMessage() {
        return missingPmtMessage;
    }

    /**
     * Builds a new QuickPayFrequency around the stored list on each call, passing the list as is,
     * including when it is null.
     */
    public QuickPayFrequency getFrequencyList() {
        return new QuickPayFrequency(frequencyList);
    }

    /**
     * Accepts any List but casts it to ArrayList, so another List type throws ClassCastException.
     * A null argument passes the cast.
     */
    public void setFrequencyList(List frequencyList) {
        this.frequencyList = (ArrayList) frequencyList;
    }

    public PageInfo getPageInfo() {
        return pagedInfo;
    }

    public void setPageInfo(PageInfo pagedInfo) {
        this.pagedInfo = pagedInfo;
    }

    public QuickPayActions getActions() {
        return actions;
    }

    public void setActions(QuickPayActions actions) {
        this.actions = actions;
    }

    public String getMaxDueDate() {
        return maxDueDate;
    }

    public void setMaxDueDate(String maxDueDate) {
        this.maxDueDate = maxDueDate;
    }

    public String getFundingAccountErrorMessage() {
        return fundingAccountErrorMessage;
    }

    public void setFundingAccountErrorMessage(String fundingAccountErrorMessage) {
        this.fundingAccountErrorMessage = fundingAccountErrorMessage;
    }

    /**
     * Holds the permitted actions mapped from the JSON keys requestMoney, sendMoney, viewActivity
     * and viewTodo. Each flag stays false unless the reply sets it to true.
     */
    static class QuickPayActions implements Serializable {
        @SerializedName("requestMoney")
        private boolean hasRequestMoney = false;

        @SerializedName("sendMoney")
        private boolean hasSendMoney = false;

        @SerializedName("viewActivity")
        private boolean hasViewActivity = false;

        @SerializedName("viewTodo")
        private boolean hasViewTodo = false;

        /**
         * Private, so instances are created only by code in this file or by reflective
         * construction such as Gson's.
         */
        private QuickPayActions() {}

        public boolean hasRequestMoney() {
            return hasRequestMoney;
        }

        public void setHasRequestMoney(boolean hasRequestMoney) {
            this.hasRequestMoney = hasRequestMoney;
        }

        public boolean hasSendMoney() {
            return hasSendMoney;
        }

        public void setHasSendMoney(boolean hasSendMoney) {
            this.hasSendMoney = hasSendMoney;
        }

        public boolean hasViewActivity() {
            return hasViewActivity;
        }

        public void setHasViewActivity(boolean hasViewActivity) {
            this.hasViewActivity = hasViewActivity;
        }

        public boolean hasViewTodo() {
            return hasViewTodo;
        }

        public void setHasViewTodo(boolean hasViewTodo) {
            this.hasViewTodo = hasViewTodo;
        }
    }
}
