/*
 * Has no fields, so Gson builds an empty object and none of the repeating details are kept.
 */
package com.braletec.sig.android.domain.quickpay;

import java.io.Serializable;

/**
 * Repeating details of a Quick Pay activity item ("repeatingInfo"), filled by Gson. The library
 * reads none of its fields.
 */
public class QuickPayRepeatingInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
