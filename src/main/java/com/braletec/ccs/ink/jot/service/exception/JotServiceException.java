/*
 * Checked exception for the jot service layer, built from a message, a cause or both, each passed
 * straight to Exception.
 */
package com.braletec.ccs.ink.jot.service.exception;

public class JotServiceException extends Exception {

	private static final long serialVersionUID = 598528306817640550L;

	public JotServiceException(String message) {
		super(message);
	}

	public JotServiceException(Throwable cause) {
		super(cause);
	}

	public JotServiceException(String message, Throwable cause) {
		super(message, cause);
	}

}
