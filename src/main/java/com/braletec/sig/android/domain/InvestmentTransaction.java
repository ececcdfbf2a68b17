/*
 * A mutable record of one investment activity line, with a getter and setter for each field and no
 * logic. Amount, price and cost are Dollar values, each with its own currency string, and all
 * dates are raw strings. The nested FilterType describes one filter choice. Unset objects stay
 * null, quantity stays 0.0 and the flags stay false.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;

import java.io.Serializable;

/**
 * One entry of an investment account's activity. isSymbol tells whether the symbol field was
 * labelled "Symbol".
 */
public class InvestmentTransaction implements Serializable {

    private static final long serialVersionUID = 1L;

    private String description;
    /**
     * date, asOfDate, settleDate and tradeDate are four separate raw strings. None is parsed or
     * checked against another.
     */
    private String date;
    private String asOfDate;
    private String settleDate;
    private String tradeDate;
    private String symbol;
    private String transactionType;
    /**
     * Each money field pairs with the currency field declared after it. Nothing ties the two, so
     * setting one without the other leaves them out of step.
     */
    private Dollar amount;
    private String amountCurrency;
    private Dollar price;
    private String priceCurrency;
    private Dollar cost;
    private String costCurrency;
    /**
     * A double, so fractional quantities fit. 0.0 is also the unset value.
     */
    private double quantity;
    /**
     * intraDay and trade default to false and are set independently of each other.
     */
    private boolean intraDay;
    private boolean trade;
    private boolean isSymbol;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAsOfDate() {
        return asOfDate;
    }

    public void setAsOfDate(String asOfDate) {
        this.asOfDate = asOfDate;
    }

    public String getSettleDate() {
        return settleDate;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public Dollar getAmount() {
        return amount;
    }

    public void setAmount(Dollar amount) {
        this.amount = amount;
    }

    public String getAmountCurrency() {
        return amountCurrency;
    }

    public void setAmountCurrency(String amountCurrency) {
        this.amountCurrency = amountCurrency;
    }

    public Dollar getPrice() {
        return price;
    }

    public void setPrice(Dollar price) {
        this.price = price;
    }

    public String getPriceCurrency() {
        return priceCurrency;
    }

    public void setPriceCurrency(String priceCurrency) {
        this.priceCurrency = priceCurrency;
    }

    public Dollar getCost() {
        return cost;
    }

    public void setCost(Dollar cost) {
        this.cost = cost;
    }

    public String getCostCurrency() {
        return costCurrency;
    }

    public void setCostCurrency(String costCurrency) {
        this.costCurrency = costCurrency;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public boolean isIntraDay() {
        return intraDay;
    }

    public void setIntraDay(boolean intraDay) {
        this.intraDay = intraDay;
    }

    public boolean isTrade() {
        return trade;
    }

    public void setTrade(boolean trade) {
        this.trade = trade;
    }

    public boolean isSymbol() {
        return isSymbol;
    }

    /**
     * Named setIsSymbol rather than setSymbol, because setSymbol already sets the symbol string.
     */
    public void setIsSymbol(boolean isSymbol) {
        this.isSymbol = isSymbol;
    }

    /**
     * A transaction type the activity can be filtered by. The code and value are sent back as
     * filterCode and filterValue.
     */
    public class FilterType implements Serializable {

        /**
         * FilterType is an inner, non-static class, so every instance needs an enclosing
         * InvestmentTransaction. It keeps a hidden reference to that object, and Java
         * serialization writes the outer object too.
         */
        private static final long serialVersionUID = 1L;

        private String code;
        private String name;
        /**
         * Gives callers a number to order filter choices by. Nothing here sorts them.
         */
        private int sortOrder;
        private String value;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public String getValue() {
            return value;
        }

        /**
         * Code and value have setters, so a caller can rewrite them before they are sent.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }
}
