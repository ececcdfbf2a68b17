package com.braletec.sig.android.util;

/**
 * The description is kept in its own field and not passed to Exception, so getMessage() returns
 * null. Read getDescription() instead.
 */
public class ChaseException extends Exception {

    public static int SEVERITY_NOT_SET = 0;
    public static int SEVERITY_FATAL = 1;

    /**
     * The inner exception to this ChaseException.
     */
    protected Exception exception;

    /**
     * The description of this exception.
     */
    protected String description;

    /**
     * The severity of the ChaseException.
     */
    protected int severity = SEVERITY_NOT_SET;

    /**
     * Create a new ChaseException.
     *
     * @param exception     Inner exception
     * @param description   Description of the exception
     * @param severity      Severity
     */

    public ChaseException(int severity, Exception exception, String description) {
        this.severity = severity;
        this.exception = exception;
        this.description = description;
    }

    public ChaseException(int severity, String description) {
        this(severity, null, description);
    }

    // Creates a fatal exception
    public ChaseException(Exception exception, String description) {
        // Severity defaults to fatal when only an inner exception and a description are given.
        this(SEVERITY_FATAL, exception, description);
    }

    public int getSeverity() {
        return severity;
    }

    /**
     * Only SEVERITY_FATAL counts. SEVERITY_NOT_SET and any other value are non-fatal.
     */
    public boolean isFatal(){
        return severity == SEVERITY_FATAL;
    }

    public String getDescription() {
        return description;
    }

    public Exception getInnerException() {
        return exception;
    }

    @Override
    public String toString() {
        return (exception == null)
                ? String.format("[Severity=%s; Description=%s", severity, description)
                : String.format("[Severity=%s; Description=%s; InnerException=%s",
                severity, description, exception.toString());
    }
}
