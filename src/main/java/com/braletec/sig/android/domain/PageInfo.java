/*
 * An empty Serializable holder that lets Gson accept the paging block while storing none of it.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * Paging block of a Quick Pay list reply ("pagedInfo"), filled by Gson. The library reads none of
 * its fields.
 */
public class PageInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
