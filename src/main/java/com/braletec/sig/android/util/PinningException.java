/*
 * Passes the severity, the underlying exception and the description straight to the parent's
 * constructor, adding no state of its own.
 */
package com.braletec.sig.android.util;

/**
 * A secure connection could not be set up or its certificate was refused; reported to the user as
 * error 1012.
 */
public class PinningException extends ChaseException {

    public PinningException(int severity, Exception exception, String description) {
        super(severity, exception, description);
    }
}
