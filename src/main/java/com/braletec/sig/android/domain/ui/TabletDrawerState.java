/*
 * Has no fields, so a stored instance carries no state beyond its type.
 */
package com.braletec.sig.android.domain.ui;

import java.io.Serializable;

/**
 * The state of the tablet navigation drawer kept in the session. Nothing reads its contents.
 */
public class TabletDrawerState implements Serializable {

	private static final long serialVersionUID = 1L;
}
