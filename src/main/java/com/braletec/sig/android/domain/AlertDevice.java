/*
 * Has no fields, so when it is written out each device becomes an empty JSON object.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * A device of an alert subscription in a ModifyAlertsRequest, written out by Gson. The library
 * sets none of its fields.
 */
public class AlertDevice implements Serializable {

    private static final long serialVersionUID = 1L;
}
