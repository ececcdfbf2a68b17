/*
 * Has no fields, so Gson builds an empty object for each option and drops the option's content.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * A payment amount option of a bill pay payee or payment (GetPayeesResponse "paymentOptions" and
 * "advancedPaymentOptions", BillPayActivityDetailResponse "paymentOption"), filled by Gson. The
 * library reads none of its fields.
 */
public class PaymentOption implements Serializable {

    private static final long serialVersionUID = 1L;
}
