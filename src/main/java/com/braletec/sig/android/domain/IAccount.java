/*
 * Contract for one account: identity and display text such as id, mask, nickname and type,
 * balances, status flags, privileges, disclosure ids, detail items, and nested sub-accounts
 * returned by getSubAccounts. It also defines code tables shared by implementers and callers:
 * integer categories, short product type strings, integer payment types and string keys for
 * account details. Because it extends Serializable, an implementation's non-transient fields must
 * themselves be serializable for serialization to succeed. Because it extends Cloneable,
 * Object.clone does not throw CloneNotSupportedException on implementers, though each class
 * decides whether to expose clone.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public interface IAccount extends Serializable, Cloneable {

	/**
	 * Consecutive int codes from 0 through 11, one per category; CATEGORY_UNKNOWN is 0, which is
	 * also the default value of an unassigned int field.
	 */
	public static final int CATEGORY_UNKNOWN = 0;
	public static final int CATEGORY_INVESTMENT = 1;
	public static final int CATEGORY_CREDIT_CARD = 2;
	public static final int CATEGORY_EMPLOYEE_CREDIT_CARD = 3;
	public static final int CATEGORY_HOME = 4;
	public static final int CATEGORY_AUTO = 5;
	public static final int CATEGORY_TOTAL_LOANS_OUTSTANDING = 6;
	public static final int CATEGORY_DEPOSIT = 7;
	public static final int CATEGORY_PB_INVESTMENT = 8;
	public static final int CATEGORY_CREDIT_FACILITY = 9;
	public static final int CATEGORY_PREPAID_CARD = 10;
	public static final int CATEGORY_CDA_IRA = 11;

	/**
	 * Product type codes are three-character strings of uppercase letters or digits, such as WR2
	 * and BR2, and each value in this table is distinct, so comparisons must use equals on the
	 * exact string.
	 */
	public static final String PRODUCT_TYPE_CREDIT_CARD_OVERDRAFT_LINE_OF_CREDIT = "OLC";
	public static final String PRODUCT_TYPE_CREDIT_CARD_CONSUMER_CREDIT_CARD = "BAC";
	public static final String PRODUCT_TYPE_CREDIT_CARD_PRIVATE_LABEL_CONSUMER = "PAC";
	public static final String PRODUCT_TYPE_CREDIT_CARD_BUSINESS_CREDIT_CARD = "BCC";
	public static final String PRODUCT_TYPE_CREDIT_CARD_PRIVATE_LABEL_BUSINESS = "PCC";
	public static final String PRODUCT_TYPE_DEPOSIT_ASSET_MANAGEMENT = "AMA";
	public static final String PRODUCT_TYPE_DEPOSIT_CHECKING = "CHK";
	public static final String PRODUCT_TYPE_DEPOSIT_SAVINGS = "SAV";
	public static final String PRODUCT_TYPE_HOME_INSTALLMENT_LOAN = "ILA";
	public static final String PRODUCT_TYPE_HOME_MORTGAGE = "HMG";
	public static final String PRODUCT_TYPE_HOME_REVOLVING_CREDIT = "RCA";
	public static final String PRODUCT_TYPE_HOME_EQUITY_LOAN = "HEO";
	public static final String PRODUCT_TYPE_HOME_EQUITY_LINE = "HEL";
	public static final String PRODUCT_TYPE_AUTO_LOAN = "ALA";
	public static final String PRODUCT_TYPE_AUTO_LEASE = "ALS";
	public static final String PRODUCT_TYPE_DEPOSIT_MONEY_MARKET = "MMA";
	public static final String PRODUCT_TYPE_DEPOSIT_CERTIFICATE_OF_DEPOSIT = "CDA";
	public static final String PRODUCT_TYPE_INVESTMENT_BROKERAGE = "BRK";
	public static final String PRODUCT_TYPE_INVESTMENT_MANAGED = "WRP";
	public static final String PRODUCT_TYPE_INVESTMENT_MANAGED_2 = "WR2";
	public static final String PRODUCT_TYPE_INVESTMENT_BROKERAGE_2 = "BR2";
	public static final String PRODUCT_TYPE_INVESTMENT_OMNI = "OMN";
	public static final String PRODUCT_TYPE_INVESTMENT_JPM_FUND = "JPF";
	public static final String PRODUCT_TYPE_INVESTMENT_TRUST = "TRS";
	public static final String PRODUCT_TYPE_INVESTMENT_ANUITY = "ANU";
	public static final String PRODUCT_TYPE_DEPOSIT_INDIVIDUAL_RETIREMENT = "IRA";
	public static final String PRODUCT_TYPE_PB_SOURCE_MUTUAL_PIERPONT = "MUT";
	public static final String PRODUCT_TYPE_PB_SOURCE_MANAGED_OLYMPIC_NY = "MAN";
	public static final String PRODUCT_TYPE_PB_SOURCE_CREDIT_FACILITIES = "CRF";
	public static final String PRODUCT_TYPE_PB_SOURCE_MARGIN_PHASE_III = "MAR";
	public static final String PRODUCT_TYPE_BUSINESS_REVOLVING_CREDIT = "BRC";
	public static final String PRODUCT_TYPE_BUSINESS_CHECKING_CREDIT_LINE = "BCL";
	public static final String PRODUCT_TYPE_PB_SOURCE_OFFSHORE_FUND = "OFF";
    /**
     * PPA and PPX are separate codes under one liquid-card name, so a type check meant to cover
     * both must list both.
     */
    public static final String PRODUCT_TYPE_LIQUID_CARD_1 = "PPA";
    public static final String PRODUCT_TYPE_LIQUID_CARD_2 = "PPX";
    public static final String PRODUCT_TYPE_INK_BOLD_PREMIUM_CHARGE_CARD = "SCC";

	/**
	 * Payment type codes run from 0 through 5 with no gaps; PAYMENT_TYPE_NONE is 0, the same as an
	 * unassigned int field.
	 */
	public static final int PAYMENT_TYPE_NONE = 0;
	public static final int PAYMENT_TYPE_BILL_PAY = 1;
	public static final int PAYMENT_TYPE_CARD = 2;
	public static final int PAYMENT_TYPE_MORTGAGE = 3;
	public static final int PAYMENT_TYPE_AUTO = 4;
	public static final int PAYMENT_TYPE_INVESTMENT = 5;

	/**
	 * Camel-case keys naming detail fields; some differ only by prefix, such as
	 * cardCashAdvanceLimit and cashAdvanceLimit, so a lookup has to use the exact key.
	 */
	public static final String DETAIL_CARD_CASH_ADVANCE_BALANCE = "cardCashAdvanceBalance";
	public static final String DETAIL_CARD_CASH_ADVANCE_AVAILABLE = "cardCashAdvanceAvailable";
	public static final String DETAIL_CARD_CASH_ADVANCE_LIMIT = "cardCashAdvanceLimit";
	public static final String DETAIL_LAST_PAYMENT_DATE = "lastPaymentDate";
	public static final String DETAIL_NEXT_PAYMENT_AMOUNT = "nextPaymentAmount";
	public static final String DETAIL_CREDIT_LIMIT = "creditLimit";
	public static final String DETAIL_SPENDING_LIMIT = "spendingLimit";
    public static final String DETAIL_SPENDING_LIMIT_AVAILABLE = "spendingLimitAvailable";
	public static final String DETAIL_SPENDING_LIMIT_FLAG = "spendingLimitFlag";	
	public static final String DETAIL_LAST_PAYMENT_AMOUNT = "lastPaymentAmount";
	public static final String DETAIL_NEXT_PAYMENT_DATE = "nextPaymentDate";
	public static final String DETAIL_BALANCE_LAST_STATEMENT = "lastStmtBalance";
	public static final String DETAIL_AVAILABLE = "available";
	public static final String DETAIL_CREDIT_LINE = "creditLine";
	public static final String DETAIL_CASH_ADVANCE_LIMIT = "cashAdvanceLimit";
	public static final String DETAIL_CASH_ADVANCE_BALANCE = "cashAdvanceBalance";
	public static final String DETAIL_CASH_ADVANCE_AVAILABLE = "cashAdvanceAvailable";
	public static final String DETAIL_CASH_ADVANCE_LIMIT_FLAG = "cashAdvanceLimitFlag";
    public static final String DETAIL_CURRENT = "current";
    public static final String DETAIL_SPENDING_BALANCE = "spendingBalance";
    public static final String DETAIL_MARGIN_ACCOUNT_MARKET_VALUE = "marginAcctMktVal";
    public static final String DETAIL_OLDEST_DUE_DATE = "oldestDueDate";
    public static final String DETAIL_GOAL_PAY_AMOUNT_DUE = "goalPayAmountDue";

    public static final String REWARDS_PROGRAM_NAME = "rewardsProgramName";

	public String getMask();

	public void setMask(String mask);

	public boolean showStatements();

	public ActionUrl getActionUrl();

	public void setActionUrl(ActionUrl actionUrl);

	public String getId();

	public void setId(String accountId);

	public String getName();

	public IAccount getControlAccount();

	public boolean isCISC();

	public boolean isATMReward();

	/**
	 * May return null; the Customer queries check for null before iterating the result.
	 */
	public List<IAccount> getSubAccounts();

	public void setIsBCCControl(boolean isBCCControl);

	public void setSubAccounts(List<IAccount> subAccounts);

	public int getCategory();

	public String getNickname();

	public void setNickname(String nickname);

	public String getNickname(boolean includeMask, boolean includeAcctId);

    public CharSequence getNicknameWithMask();

	public CharSequence getAccountNicknameWithMask();

	public CharSequence getMaskInParenthesis();

	public String getType();

	public void setType(String type);

	public boolean isActivitySupported();

	// To check if sub account is a BCC employee
	public boolean isBCCEmployee();

	public void setIsBCCEmployee(boolean isBCCEmployee);

	public boolean isCreditCard();

	public boolean isRewardsType();

	public boolean isCreditFacility();

	public boolean isInvestment();

	public boolean isNSAF();

	public boolean isTransfer();

	public Dollar getAvailableBalance();

	public Amount getBalance();

	public Dollar getOutstandingBalance();

	public String getOutstandingValue();

	public boolean hasFeatureTransferDebit();

	public boolean hasFeaturePayCard();

	public boolean hasFeaturePayLoan();

	public void setBalance(Amount balance);

	public PaymentStatus getPaymentStatus();

	public void setPaymentStatus(PaymentStatus paymentStatus);

	public boolean hasPaymentStatus();

	public boolean isOmni();

	public void setIsOmni(boolean isOmni);

	public void setNewlyProductTraded(boolean b);

	public boolean isNewlyProductTraded();

	public void setProductTradeSummary(String string);

	public String getProductTradeSummary();

	public boolean isBCCOfficer();

	public boolean isBCCControl();

	public void setIsBCCOfficer(boolean isBCCOfficer);

	/**
	 * Being a Set, each privilege string appears at most once; the interface does not specify
	 * iteration order.
	 */
	public Set<String> getPrivileges();

	public void setPrivileges(Set<String> privileges);

	public boolean hasDetails();

	public IItem getAccountDetail(String key);

	public boolean hasPositions();

	public boolean isBillPay();

	public boolean isPostPetition();

	public boolean isBluePrint();

	public boolean hasTransactions();

	public boolean hasInvestmentTransactions();

	public boolean isInkBold();

	public boolean isExternal();

	/**
	 * getExternal is the bean-style getter that pairs with setExternal, while isExternal is a
	 * separate declared method, so implementers must supply both.
	 */
	public boolean getExternal();

	public void setExternal(boolean external);

	/**
	 * Provides the disclosure IDs associated with the item.
	 * 
	 * @return A set of disclosure IDs.
	 */
    public Set<String> getDisclosureIds();

    public void setDisclosureIds(Set<String> disclosureIds);

	/**
	 * Used to verify if the account is among prepaid (liquid) account categories
	 * 
	 * @return True if account is prepaid category, False otherwise
	 */
	public boolean isPrepaid();

    /**
     * Takes any number of type strings; called with no arguments, the method receives an empty
     * array, not null.
     */
    public boolean isOneOfTypes(String... accountTypes);

    /**
     * LinkedHashMap iterates in insertion order, so the order in which detail values are put into
     * the map is the order in which they are later iterated.
     */
    public void setValues(LinkedHashMap<String,String> valueMap);

    public LinkedHashMap<String,String> getDetailValues();

    public void setStandInAsofDate(String dateTime);

    public String getStandInAsofDate();

    public List<Item> getAccountDetailsList();

    public void setAccountDetailsList(List<Item> details);

    public boolean hasRewardsInDetails();

    public boolean isProductTraded();

    public void setProductTraded(boolean isProductTradedAcct);

    public String getAccountNameNumberMask(boolean isPostPetitionUser);
}
