/*
 * Has no fields, so Gson builds an empty object for each entry and keeps none of its content.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * One entry of a receipt transactions page ("transactions"), filled by Gson. The library reads none
 * of its fields.
 */
public class TransactionForReceipt implements Serializable {

    private static final long serialVersionUID = 1L;
}
