/*
 * Has no fields, so each to-do entry Gson reads becomes an empty object.
 */
package com.braletec.sig.android.domain.quickpay;

import java.io.Serializable;

/**
 * One entry of the Quick Pay to-do list ("todoItem"), filled by Gson. The library reads none of
 * its fields.
 */
public class QuickPayTodoItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
