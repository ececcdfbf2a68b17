/*
 * Has no fields, so each option Gson reads becomes an empty object and its content is dropped.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * One entry of TransferEditReferenceResponse "subFrequencyOptions", filled by Gson. The library
 * reads none of its fields.
 */
public class SubFrequencyOption implements Serializable {

    private static final long serialVersionUID = 1L;
}
