/*
 * Has no fields, so filling it from a reply keeps nothing.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * One entry of TransferEditReferenceResponse "frequencyOptions", filled by Gson. The library reads
 * none of its fields.
 */
public class FrequencyOption implements Serializable {

    private static final long serialVersionUID = 1L;
}
