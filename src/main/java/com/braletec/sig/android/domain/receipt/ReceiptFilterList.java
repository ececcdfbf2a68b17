/*
 * Only the label is kept and read; Gson drops other keys, and there is no setter.
 */
package com.braletec.sig.android.domain.receipt;

import java.io.Serializable;

/**
 * A receipt filter, filled by Gson from the list content "filters" map.
 */
public class ReceiptFilterList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String label;

    public String getLabel() {
        return label;
    }
}
