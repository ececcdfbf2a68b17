/*
 * Holds the string keys that activities put into and read from Intent extras and Bundles, so
 * sender and receiver share one spelling. Each constant is a compile-time constant, so Java
 * inlines its value into every class that uses it; changing a value needs all those classes
 * rebuilt, and any extra already stored under the old text stops being found. Keys mix snake_case,
 * camelCase and upper case, and the stored text often differs from the constant's name, so code
 * should match on the constant, not the name.
 */
package com.braletec.sig.android.activity;

/**
 * Constants for the keys used to transfer data between activities via the
 * Intent extras.
 *
 */
public class IntentKeys {
    /**
     * Two keys in one Intent must differ, since a second putExtra under the same text replaces the
     * first value.
     */
    public static final String PAYMENT_OPTION = "payment_option";
    public static final String ACCOUNT_NAME = "account_name";
    /**
     * Stored as payee_account_number, not account_number; the text carries a payee prefix the name
     * lacks.
     */
    public static final String ACCOUNT_NUMBER = "payee_account_number";
    public static final String ACCOUNT_ID = "account_id";
    public static final String ACCOUNT_MASK = "account_mask";
    public static final String ACCOUNT_NICKNAME_MASK = "account_nickname_mask";
    public static final String ADDRESS1 = "address1";
    public static final String ADDRESS2 = "address2";
    public static final String ADD_PAYEE_RESPONSE = "add_payee_response";
    /**
     * Camel-case value, unlike most keys here; Bundle keys are case-sensitive, so acctsummary
     * would not match.
     */
    public static final String ACCOUNT_SUMMARY = "acctSummary";
    public static final String AVAILABLE_DATES = "available_dates";
    /**
     * Text is came_from_options_menu; the word in from the name is absent.
     */
    public static final String CAME_IN_FROM_OPTIONS_MENU = "came_from_options_menu";
    public static final String CALLED_FROM_TODO_LIST = "called_from_todo_list";
    public static final String CITY = "city";
    /**
     * Stored with a merchant prefix that the constant name does not carry.
     */
    public static final String BILLPAY_MESSAGE = "merchant_bill_pay_message";
    public static final String BILL_PAY_EDIT_REFERENCE_DETAILS = "bill_pay_edit_reference_details";
    public static final String BILL_PAY_TRANSACTION_DETAILS = "bill_pay_transaction_details";
    public static final String DISPLAY_RECURRING_DATA = "display_recurring_data";
    /**
     * Camel-case text, so a snake_case lookup such as duplicated_payment_warning would not find
     * it.
     */
    public static final String DUPLICATED_PAYMENT_WARNING = "duplicatedPaymentWarning";
    public static final String DELIVERY_BY_DATE = "delivery_by_date";
    public static final String ENROLLMENT_OPTION = "enrollment_option";
    public static final String EDIT_PAY = "payment_edit";
    public static final String EDIT_ONE_TIME = "edit_one_time";
    /**
     * Shares the qd prefix with the value of CHECK_IMAGE_SIDE, qd_image_side.
     */
    public static final String EXTRA_REVIEW_ONLY = "qd_review_only_mode";
    public static final String FUNDING_ACCOUNTS = "funding_accounts";
    public static final String FROM_MERCHANT_DIRECTORY = "from_merchant_directory";
    public static final String FUNDING_ACCT_ID = "funding_acct_id";
    public static final String FOOTNOTE_HEADER = "footnote_header";
    public static final String FOOTNOTE_MESSAGE = "footnote_message";
    public static final String GAIN_LOSS = "gain_loss";
    public static final String IMAGE_DATA = "image_data";
    public static final String MERCHANT_PAYEE_DATA = "merchant_payee_data";
    public static final String FREQUENCY_LIST = "frequency_list";
    public static final String HIDE_FREQUENCY = "hideFrequency";
    /**
     * A plain word like message is easy to reuse by accident; two extras put under it in one
     * Intent overwrite each other.
     */
    public static final String MESSAGE = "message";
    public static final String ORIGINAL_FREQUENCY = "original_frequency";
    /**
     * The two subfrequency keys differ only in their last digit.
     */
    public static final String ORIGINAL_SUBFREQUENCY1 = "original_subfrequency1";
    public static final String ORIGINAL_SUBFREQUENCY2 = "original_subfrequency2";
    public static final String PAYEE = "payee";
    public static final String PAYEE_NAME = "payee_name";
    public static final String PAYMENT_ID = "payment_id";
    public static final String PRICING_PLAN = "pricing_plan";
    public static final String PRODUCT_CODE = "product_code";
    public static final String QUICK_PAY_TRANSACTION = "quick_pay_transaction";
    public static final String QUICK_PAY_TODO_ITEM = "quick_pay_todo_item";
    public static final String QUOTE_CODE = "quote_code";
    public static final String RECIPIENT = "recipient";
    public static final String RECIPIENTS = "recipients";
    public static final String RECIPIENT_ID = "recipient_id";
    public static final String REFRESH_PAYEES_FLAG = "refresh_payees_flag";
    public static final String REQUEST_FLAGS = "request_flags";
    public static final String SAVED_EMAIL = "savedEmail";
    public static final String SAVED_MOBILE_NUMBER = "savedMobileNumber";
    public static final String SHOWN_OOBE_STATEMENTS = "shown_oobe_statements";
    public static final String STATE = "state";
    public static final String TICKER_SYMBOL = "ticker_symbol";
    public static final String TRANSACTION_OBJECT = "transaction_object";
    public static final String VERIFY_RESPONSE = "verify_payment_response";
    public static final String ZIP_CODE = "zip_code";
    public static final String PAYEE_NICKNAME = "payee_nick_name";
    public static final String ACCOUNT_STATEMENT_DOC_ID = "account_statement_doc_id";
    public static final String ACCOUNT_STATEMENT_OPTION_ID = "account_statement_option_id";
    /**
     * Upper-case text equal to the constant name, one of two such keys along with
     * ONLINE_SECURITY_ITEM_ID.
     */
    public static final String INCLUDES_OPTIONAL_PRODUCT_FEE = "INCLUDES_OPTIONAL_PRODUCT_FEE";
    /**
     * The BUNDLE_ prefix is only in the names; the stored texts are quickPayConfirm and
     * sendTransaction.
     */
    public static final String BUNDLE_QUICK_PAY_CONFIRM = "quickPayConfirm";
    public static final String BUNDLE_SEND_TRANSACTION = "sendTransaction";
    /**
     * Name has an EXTRA_ prefix that the stored text account_officer leaves out.
     */
    public static final String EXTRA_ACCOUNT_OFFICER = "account_officer";

    public static final String QUICK_PAY_ACTIVITY_TYPE = "quick_pay_activity_type";
    public static final String SELECTED_ACCOUNT_ID = "selectedAccountId";

    public static final String SAVED_QP_TRANSACTION_STATE = "savedQPTransactionState";
    public static final String IS_MANAGING = "is_managing_payee";

    public static final String ACTIVITY_DETAIL_ORIGIN = "activity_detail_origin";

    public static final String QUICK_PAY_DETAILS = "quick_pay_details";
    public static final String QUICK_DEPOSIT = "quick_deposit";

    public static final String QUICK_PAY_EDIT_PAYMENT = "qp_edit_payment";
    /**
     * This and BILL_PAY_EDIT_REFERENCE_DETAILS both end in edit_reference_details but differ in
     * prefix, qp_pay_ versus bill_pay_, so they do not clash.
     */
    public static final String QUICK_PAY_EDIT_REFERENCE_DETAILS = "qp_pay_edit_reference_details";
    public static final String QUICK_PAY_RECIPIENT_UPDATED = "qp_recipient_updated";
    public static final String QUICK_PAY_EDIT_ONE_PAYMENT = "qp_edit_one_payment";
    public static final String RECEIPT_PHOTO_LIST = "receipt_photo_list";
    public static final String RECEIPT_CURR_PHOTO_NO = "receipt_curr_photo_number";
    public static final String REQUEST_MONEY = "request_money";
    public static final String CHECK_IMAGE_SIDE = "qd_image_side";
    /**
     * Alias of QUICK_PAY_TRANSACTION with the same text, so SEND_MONEY and QUICK_PAY_TRANSACTION
     * read and write one slot; putting both in one Intent keeps only the last.
     */
    public static final String SEND_MONEY = QUICK_PAY_TRANSACTION;

    public static final String NEW_RECIPIENT = "new_recipient";
    public static final String NEW_RECIPIENT_FLOW = "new_recipient_flow";

    public static final String QUICK_PAY_MANAGE_RECIPIENT = "quick_pay_manage_recipient";

    public static final String FROM_CONTACTS_ACTIVITY = "fromContactsActivity";
    public static final String PHONE_CONTACT = "contact";
    public static final String IS_REQUEST_FOR_MONEY = "isRequestForMoney";

    public static final String PHONE_NUMBER = "phone_number";
    public static final String DECLINE_DETAILS = "decline_details";

    /**
     * Text stops at from_quote_search; the watchlist part of the name is not in it.
     */
    public static final String FROM_QUOTE_SEARCH_OR_WATCHLIST = "from_quote_search";

    public static final String NOTIFICATIONS = "notifications";

    public static final String INDICATOR_DETAIL_URL = "indicator_detail_url";

    public static final String AGREEMENT = "agreement";

    public static final String ACTIVITY_DETAIL_ID = "activity_detail_id";
    public static final String ACTIVITY_DETAIL_TYPE = "activity_detail_type";

    public static final String PREFERRED_NOTIFICATION_VALUE = "preferred_notification_value";

    public static final String PLAN_CODE_ID = "plan_code_id";
    public static final String QUANTITY = "quantity";
    public static final String IS_EDITING = "is_editing";
    /**
     * Contains a space, as does NOTICE_ID; Bundle keys accept any string, so it works as long as
     * both sides use the constant.
     */
    public static final String DISCLOSURE_ID = "dislosure id";
    public static final String PREVIOUS_AMOUNT = "previous_amomunt";
    public static final String SEND_MONEY_FOR_REQUEST = "send_money_for_request";

    public static final String SAVED_RECIPIENT = "saved_recipient";

    public static final String NOTICE_ID = "notice id";
    public static final String AD_OFFER = "ad_offer";

    public static final String MEMO_FIELDS_VISIBLE_KEY = "memo_fields_visible";
    public static final String EARLIEST_PAYMENT_DATE_KEY = "earliest_payment_date";
    /**
     * Hero keys use camelCase text, heroHead and heroSubhead, not the names' snake form.
     */
    public static final String HERO_HEADER = "heroHead";
    public static final String HERO_SUB_HEADER = "heroSubhead";

    /**
     * Declared final static rather than static final; the two orders mean the same.
     */
    public final static String ANNOUNCEMENT = "announcement";

    public static final String ONLINE_SECURITY_ITEM_ID = "ONLINE_SECURITY_ITEM_ID";
}
