/*
 * An empty Serializable type with no fields, so any content read into it is dropped.
 */
package com.braletec.sig.android.domain.ui;

import java.io.Serializable;

/**
 * An action offered with a detail item. Nothing reads its contents.
 */
public class Action implements Serializable {

	private static final long serialVersionUID = 1L;
}
