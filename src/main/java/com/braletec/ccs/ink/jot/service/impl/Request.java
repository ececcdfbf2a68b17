/*
 * Serializable request type with no fields of its own; everything it carries comes from
 * ServiceRequest.
 */
package com.braletec.ccs.ink.jot.service.impl;

import com.braletec.ccs.ink.jot.vo.ServiceRequest;

/**
 * Report and receipt request JotServiceImpl sends: account, id, tag status and user of a
 * ServiceRequest.
 */
public class Request extends ServiceRequest {

	private static final long serialVersionUID = -2785049612349083617L;

}
