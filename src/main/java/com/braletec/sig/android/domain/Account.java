/*
 * Most answers are derived on each call rather than stored: getCategory maps the type string to a
 * category by checking groups of product types in turn, and isCreditCard, showStatements,
 * hasTransactions and the feature checks build on that category, several combined with
 * hasPrivilege. Nothing is cached, so a change to type, privileges or the details is seen by every
 * later check at once. Detail values are looked up by key in the values map, and detail items by a
 * linear search of the list for a matching type. Null collections are allowed and read as empty or
 * absent.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * An account of the profile (built by ProfileJSONAdapter) or one named in a move-money reply
 * (built by hand or by Gson, whose JSON keys are the field names below).
 *
 * The category follows the three-letter product type. Privileges hold the names of the account's
 * privileges and entitlement ids; the detail values are the "details.values" map of the profile,
 * and the detail list holds the items of "accountDetailList", each found by its type.
 */
public class Account implements IAccount {

	/**
	 * A fixed value, so serialized accounts still load after the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String nickname;
	private String mask;
	private String type;
	private boolean isOmni;
	private boolean isBCCControl;
	/**
	 * Changes only the credit card category; other product types ignore it.
	 */
	private boolean isBCCEmployee;
	private boolean isBCCOfficer;
	private boolean external;
	private boolean productTraded;
	private boolean newlyProductTraded;
	private String productTradeSummary;
	private String standInAsofDate;
	private Set<String> disclosureIds;
	private Set<String> privileges;
	/**
	 * May be null; getSubAccounts then returns an empty list.
	 */
	private List<IAccount> subAccounts;
	private List<Item> accountDetailsList;
	/**
	 * Keeps insertion order; getDetailValues hands out this same map.
	 */
	private LinkedHashMap<String, String> values;
	private PaymentStatus paymentStatus;
	private ActionUrl actionUrl;
	private Amount balance;

	/**
	 * The value of an account detail item or a payment status.
	 */
	public static class Value implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Has no setter here, so it is filled only by deserialization such as Gson.
		 */
		private String value;

		public String getValue() {
			return value;
		}
	}

	public Account() {
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	/**
	 * True for deposit, CD/IRA and prepaid accounts and for credit cards, including employee
	 * cards.
	 */
	public boolean showStatements() {
		int category = getCategory();
		return category == CATEGORY_DEPOSIT || category == CATEGORY_CDA_IRA || category == CATEGORY_PREPAID_CARD
				|| isCreditCard();
	}

	public ActionUrl getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(ActionUrl actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String accountId) {
		this.id = accountId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The first sub-account marked as BCC control, or null.
	 */
	public IAccount getControlAccount() {
		// Searches in list order; with no sub-accounts the loop is empty and null is returned.
		for (IAccount subAccount : getSubAccounts()) {
			if (subAccount.isBCCControl()) {
				return subAccount;
			}
		}
		return null;
	}

	/**
	 * No profile field marks such an account.
	 */
	public boolean isCISC() {
		return false;
	}

	public boolean isATMReward() {
		return hasPrivilege(Entitlement.ATM_REWARD);
	}

	public List<IAccount> getSubAccounts() {
		// When null, a new empty list is returned on every call, so anything added to it is lost.
		return subAccounts == null ? new ArrayList<IAccount>() : subAccounts;
	}

	public void setIsBCCControl(boolean isBCCControl) {
		this.isBCCControl = isBCCControl;
	}

	public void setSubAccounts(List<IAccount> subAccounts) {
		this.subAccounts = subAccounts;
	}

	/**
	 * The groups are checked in order and the first match wins; a null or unlisted type matches
	 * none and gives CATEGORY_UNKNOWN. The Ink Bold charge card counts as a credit card.
	 */
	public int getCategory() {
		if (isOneOfTypes(PRODUCT_TYPE_CREDIT_CARD_OVERDRAFT_LINE_OF_CREDIT, PRODUCT_TYPE_CREDIT_CARD_CONSUMER_CREDIT_CARD,
				PRODUCT_TYPE_CREDIT_CARD_PRIVATE_LABEL_CONSUMER, PRODUCT_TYPE_CREDIT_CARD_BUSINESS_CREDIT_CARD,
				PRODUCT_TYPE_CREDIT_CARD_PRIVATE_LABEL_BUSINESS, PRODUCT_TYPE_INK_BOLD_PREMIUM_CHARGE_CARD)) {
			// The employee flag matters only here: an employee with a checking type still gets
			// CATEGORY_DEPOSIT.
			return isBCCEmployee ? CATEGORY_EMPLOYEE_CREDIT_CARD : CATEGORY_CREDIT_CARD;
		} else if (isOneOfTypes(PRODUCT_TYPE_DEPOSIT_ASSET_MANAGEMENT, PRODUCT_TYPE_DEPOSIT_CHECKING,
				PRODUCT_TYPE_DEPOSIT_SAVINGS, PRODUCT_TYPE_DEPOSIT_MONEY_MARKET)) {
			return CATEGORY_DEPOSIT;
		} else if (isOneOfTypes(PRODUCT_TYPE_DEPOSIT_CERTIFICATE_OF_DEPOSIT, PRODUCT_TYPE_DEPOSIT_INDIVIDUAL_RETIREMENT)) {
			return CATEGORY_CDA_IRA;
		} else if (isOneOfTypes(PRODUCT_TYPE_HOME_INSTALLMENT_LOAN, PRODUCT_TYPE_HOME_MORTGAGE,
				PRODUCT_TYPE_HOME_REVOLVING_CREDIT, PRODUCT_TYPE_HOME_EQUITY_LOAN, PRODUCT_TYPE_HOME_EQUITY_LINE)) {
			return CATEGORY_HOME;
		} else if (isOneOfTypes(PRODUCT_TYPE_AUTO_LOAN, PRODUCT_TYPE_AUTO_LEASE)) {
			return CATEGORY_AUTO;
		} else if (isOneOfTypes(PRODUCT_TYPE_BUSINESS_REVOLVING_CREDIT, PRODUCT_TYPE_BUSINESS_CHECKING_CREDIT_LINE)) {
			return CATEGORY_TOTAL_LOANS_OUTSTANDING;
		} else if (isOneOfTypes(PRODUCT_TYPE_INVESTMENT_BROKERAGE, PRODUCT_TYPE_INVESTMENT_MANAGED,
				PRODUCT_TYPE_INVESTMENT_MANAGED_2, PRODUCT_TYPE_INVESTMENT_BROKERAGE_2, PRODUCT_TYPE_INVESTMENT_OMNI,
				PRODUCT_TYPE_INVESTMENT_JPM_FUND, PRODUCT_TYPE_INVESTMENT_TRUST, PRODUCT_TYPE_INVESTMENT_ANUITY)) {
			return CATEGORY_INVESTMENT;
		} else if (isOneOfTypes(PRODUCT_TYPE_PB_SOURCE_MUTUAL_PIERPONT, PRODUCT_TYPE_PB_SOURCE_MANAGED_OLYMPIC_NY,
				PRODUCT_TYPE_PB_SOURCE_MARGIN_PHASE_III, PRODUCT_TYPE_PB_SOURCE_OFFSHORE_FUND)) {
			return CATEGORY_PB_INVESTMENT;
		} else if (isOneOfTypes(PRODUCT_TYPE_PB_SOURCE_CREDIT_FACILITIES)) {
			return CATEGORY_CREDIT_FACILITY;
		} else if (isOneOfTypes(PRODUCT_TYPE_LIQUID_CARD_1, PRODUCT_TYPE_LIQUID_CARD_2)) {
			return CATEGORY_PREPAID_CARD;
		}
		return CATEGORY_UNKNOWN;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Nickname "Checking", mask "1234" and id "987" give "Checking (1234) 987" with both flags set.
	 */
	public String getNickname(boolean includeMask, boolean includeAcctId) {
		StringBuilder sb = new StringBuilder(StringUtil.valueOrEmpty(nickname));
		if (includeMask && StringUtil.isNotNullOrEmpty(mask)) {
			// The mask is wrapped by getMaskInParenthesis, so "1234" appears as "(1234)".
			sb.append(" ").append(getMaskInParenthesis());
		}
		if (includeAcctId && StringUtil.isNotNullOrEmpty(id)) {
			sb.append(" ").append(id);
		}
		return sb.toString();
	}

	public CharSequence getNicknameWithMask() {
		return getNickname(true, false);
	}

	/**
	 * Unlike getNicknameWithMask, this uses the name when there is no nickname.
	 */
	public CharSequence getAccountNicknameWithMask() {
		return getAccountNameNumberMask(false);
	}

	public CharSequence getMaskInParenthesis() {
		// Example: mask "1234" gives "(1234)".
		return StringUtil.isNullOrEmpty(mask) ? "" : String.format("(%s)", mask);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isActivitySupported() {
		// True for every category with transactions, which includes non-PB investments through the
		// second check.
		return hasTransactions() || hasInvestmentTransactions();
	}

	public boolean isBCCEmployee() {
		return isBCCEmployee;
	}

	public void setIsBCCEmployee(boolean isBCCEmployee) {
		this.isBCCEmployee = isBCCEmployee;
	}

	public boolean isCreditCard() {
		int category = getCategory();
		// Employee cards count as credit cards.
		return category == CATEGORY_CREDIT_CARD || category == CATEGORY_EMPLOYEE_CREDIT_CARD;
	}

	public boolean isRewardsType() {
		// Needs both a credit card category and a rewards program name in the details.
		return isCreditCard() && hasRewardsInDetails();
	}

	public boolean isCreditFacility() {
		return getCategory() == CATEGORY_CREDIT_FACILITY;
	}

	public boolean isInvestment() {
		int category = getCategory();
		// Includes PB investments, which hasInvestmentTransactions does not.
		return category == CATEGORY_INVESTMENT || category == CATEGORY_PB_INVESTMENT;
	}

	/**
	 * No profile field marks such an account.
	 */
	public boolean isNSAF() {
		return false;
	}

	public boolean isTransfer() {
		return hasPrivilege(Entitlement.XFR_ON_US);
	}

	/**
	 * The "available" detail value, or null when the account has none.
	 */
	public Dollar getAvailableBalance() {
		String available = getDetailValue(DETAIL_AVAILABLE);
		// The string is passed unchanged to Dollar; an empty value still builds one.
		return available == null ? null : new Dollar(available);
	}

	public Amount getBalance() {
		return balance;
	}

	/**
	 * The "current" detail value, or null when the account has none.
	 */
	public Dollar getOutstandingBalance() {
		String outstanding = getOutstandingValue();
		return outstanding == null ? null : new Dollar(outstanding);
	}

	public String getOutstandingValue() {
		return getDetailValue(DETAIL_CURRENT);
	}

	public boolean hasFeatureTransferDebit() {
		return hasPrivilege(Privilege.DEBIT);
	}

	public boolean hasFeaturePayCard() {
		// Needs the credit card category as well as the CREDIT privilege.
		return isCreditCard() && hasPrivilege(Privilege.CREDIT);
	}

	public boolean hasFeaturePayLoan() {
		int category = getCategory();
		// Only home and auto loans with the CREDIT privilege qualify.
		return (category == CATEGORY_HOME || category == CATEGORY_AUTO) && hasPrivilege(Privilege.CREDIT);
	}

	public void setBalance(Amount balance) {
		this.balance = balance;
	}

	public PaymentStatus getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(PaymentStatus paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public boolean hasPaymentStatus() {
		return paymentStatus != null;
	}

	public boolean isOmni() {
		return isOmni;
	}

	public void setIsOmni(boolean isOmni) {
		this.isOmni = isOmni;
	}

	public void setNewlyProductTraded(boolean b) {
		this.newlyProductTraded = b;
	}

	public boolean isNewlyProductTraded() {
		return newlyProductTraded;
	}

	public void setProductTradeSummary(String string) {
		this.productTradeSummary = string;
	}

	public String getProductTradeSummary() {
		return productTradeSummary;
	}

	public boolean isBCCOfficer() {
		return isBCCOfficer;
	}

	public boolean isBCCControl() {
		return isBCCControl;
	}

	public void setIsBCCOfficer(boolean isBCCOfficer) {
		this.isBCCOfficer = isBCCOfficer;
	}

	public Set<String> getPrivileges() {
		return privileges;
	}

	public void setPrivileges(Set<String> privileges) {
		this.privileges = privileges;
	}

	/**
	 * A null privilege set makes every privilege check false.
	 */
	public boolean hasPrivilege(String privilege) {
		// Matches by the set's contains, so the name must equal a stored entry exactly.
		return privileges != null && privileges.contains(privilege);
	}

	public boolean hasDetails() {
		// True if either detail source has at least one entry.
		return (values != null && !values.isEmpty()) || (accountDetailsList != null && !accountDetailsList.isEmpty());
	}

	/**
	 * The first item of the detail list whose type is the key, or null.
	 */
	public IItem getAccountDetail(String key) {
		if (accountDetailsList != null) {
			for (Item item : accountDetailsList) {
				// The key must not be null, or this throws; items with a null type never match.
				if (key.equals(item.getType())) {
					return item;
				}
			}
		}
		return null;
	}

	public boolean hasPositions() {
		// Holds for both investment categories, PB included.
		return isInvestment();
	}

	public boolean isBillPay() {
		return hasPrivilege(Entitlement.BILL_PAY);
	}

	public boolean isPostPetition() {
		return hasPrivilege(Entitlement.POST_PETITION);
	}

	public boolean isBluePrint() {
		return hasPrivilege(Entitlement.BLUEPRINT);
	}

	public boolean hasTransactions() {
		int category = getCategory();
		// Known categories other than investments and credit facilities; an unknown type gives
		// false.
		return category != CATEGORY_UNKNOWN && !isInvestment() && category != CATEGORY_CREDIT_FACILITY;
	}

	public boolean hasInvestmentTransactions() {
		// Only the non-PB investment category; PB investments have neither kind of transaction.
		return getCategory() == CATEGORY_INVESTMENT;
	}

	public boolean isInkBold() {
		// Such an account is also a credit card, because getCategory lists this type in the credit
		// card group.
		return isOneOfTypes(PRODUCT_TYPE_INK_BOLD_PREMIUM_CHARGE_CARD);
	}

	public boolean isExternal() {
		return external;
	}

	public boolean getExternal() {
		return external;
	}

	public void setExternal(boolean external) {
		this.external = external;
	}

	public Set<String> getDisclosureIds() {
		return disclosureIds;
	}

	public void setDisclosureIds(Set<String> disclosureIds) {
		this.disclosureIds = disclosureIds;
	}

	public boolean isPrepaid() {
		return getCategory() == CATEGORY_PREPAID_CARD;
	}

	public boolean isOneOfTypes(String... accountTypes) {
		for (String accountType : accountTypes) {
			// A null type never matches, since equals is called on the listed value; the listed
			// values must not be null.
			if (accountType.equals(type)) {
				return true;
			}
		}
		return false;
	}

	public void setValues(LinkedHashMap<String, String> valueMap) {
		this.values = valueMap;
	}

	public LinkedHashMap<String, String> getDetailValues() {
		return values;
	}

	public void setStandInAsofDate(String dateTime) {
		this.standInAsofDate = dateTime;
	}

	public String getStandInAsofDate() {
		return standInAsofDate;
	}

	public List<Item> getAccountDetailsList() {
		return accountDetailsList;
	}

	public void setAccountDetailsList(List<Item> details) {
		this.accountDetailsList = details;
	}

	/**
	 * True when the rewards program name is among the detail values or the detail items.
	 */
	public boolean hasRewardsInDetails() {
		// Either detail source is enough: a value under the key or an item whose type is the key.
		return getDetailValue(REWARDS_PROGRAM_NAME) != null || getAccountDetail(REWARDS_PROGRAM_NAME) != null;
	}

	public boolean isProductTraded() {
		return productTraded;
	}

	public void setProductTraded(boolean isProductTradedAcct) {
		this.productTraded = isProductTradedAcct;
	}

	/**
	 * The nickname (or the name when there is none) and the mask: "JOHN SMITH (1234)". A null
	 * mask leaves the name alone. The text is the same for post-petition users.
	 */
	public String getAccountNameNumberMask(boolean isPostPetitionUser) {
		// Only a null mask drops the brackets: an empty mask gives "JOHN SMITH ()". With no
		// nickname, name "JOHN SMITH" and a null mask, the result is "JOHN SMITH".
		String format = mask == null ? "%s" : "%s (%s)";
		String accountName = StringUtil.isNotNullOrEmpty(nickname) ? nickname : StringUtil.valueOrEmpty(name);
		return String.format(format, accountName, mask);
	}

	private String getDetailValue(String key) {
		// A null map gives null for every key, as a missing key does.
		return values == null ? null : values.get(key);
	}
}
