/*
 * Adds nothing to ServiceRequest except its own type and serialVersionUID.
 */
package com.braletec.ccs.ink.jot.vo;

/**
 * Report and receipt request: account, tag id and tag status of a ServiceRequest.
 */
public class TransactionRequest extends ServiceRequest {

	private static final long serialVersionUID = 1887452601337925530L;

}
