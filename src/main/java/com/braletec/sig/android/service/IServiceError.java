/*
 * Contract for an error reported by a service call: a code, a title, a message, an attribute list
 * and a fatal flag. It extends Serializable so that errors can be written with Java serialization.
 * The string constants are known values of getCode, to be compared by string equality, and the two
 * int constants are severity levels.
 */
package com.braletec.sig.android.service;

import java.io.Serializable;
import java.util.List;

public interface IServiceError extends Serializable {

    /**
     * Severity levels are ints, kept apart from the string codes below.
     */
    public static final int SEVERITY_FATAL = 300;
    public static final int SEVERITY_NON_FATAL = 301;
    public static final String DUAL_CONTROL = "10047";
    public static final String SUBUSER_NOT_SUPPORTED = "3801";
    public static final String LOG_ON_TO_CHASE = "3805";
    public static final String ECD_STAND_IN = "2034";
    public static final String FREQUENCY_CHECK_ERROR = "456";
    public static final String DUPLICATE_TRANSACTION = "70033";
    public static final String DUPLICATE_BILLPAY = "50532";
    public static final String DUPLICATE_BILLPAY_2 = "51213";
    /**
     * DUPLICATE_TRANSACTION_CODE and DUPLICATE_TRANSFER_SERIES_ERROR_CODE have the same value, so
     * a check against either one also matches the other.
     */
    public static final String DUPLICATE_TRANSACTION_CODE = "50500";
    public static final String DUPLICATE_TRANSFER_SERIES_ERROR_CODE = "50500";
    public static final String DUPLICATE_WIRE = "70011";
    public static final String DUPLICATE_PAYMENTS = "50506";
    public static final String DUPLICATE_PENDING_PAYMENT = "50505";
    public static final String SETUP_VALID_APPROVER_WARNING = "50502";
    public static final String HELOC_FULL_BALANCE_WARNING = "51214";
    public static final String DUPLICATE_PAYMENT_WARNING = "11046";
    public static final String DUPLICATE_PAYMENT_FOR_AUTOMATIC_PAYMENTS = "51217";
    public static final String DUPLICATE_PENDING_TRANSACTION = "50501";
    public static final String PAYMENT_INFO_ON_BILLPAY_WARNING = "50508";
    public static final String SSL_ERROR_CODE = "1012";
    public static final String CREDIT_CARD_LESS_THAN_MINIMUM_DUE = "51467";
    public static final String CREDIT_CARD_LESS_THAN_MINIMUM_DUE_ER313 = "51475";
    public static final String DUAL_CONTROL_2 = "90082";

    List<ServiceErrorAttribute> getAttributes();

    String getCode();

    String getTitle();

    String getMessage();

    boolean isFatal();
}
