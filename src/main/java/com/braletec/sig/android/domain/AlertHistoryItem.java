package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * One entry of an alerts history page ("pageItems"), filled by Gson. The library reads none of its
 * fields.
 */
public class AlertHistoryItem implements Serializable {

    private static final long serialVersionUID = 1L;
}
