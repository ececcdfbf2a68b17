/*
 * Groups string constants for the Jot app. Some values are literal user-facing text, such as
 * button labels and the session timeout header and warning; others are lowercase underscore
 * identifiers.
 */
package com.braletec.ccs.ink.jot.util;

public class ApplicationConstants {

	public static final String APPLICATION_NAME = "Jot";
	
    public static final String SOURCE_VERSION = "source_version";

    public static final String MAJOR_VERSION = "major_version";

    public static final String MINOR_VERSION = "minor_version";
    
    public static final String PLEASE_WAIT_MESSAGE = "please_wait_message";
    
    public static final String UNABLE_TO_CONNECT = "error_unable_to_connect";
    
    public static final String SESSION_TIMEOUT_HEADER = "Session Timeout";

    /**
     * Display text that gives the expiry as about one minute.
     */
    public static final String SESSION_TIMEOUT_WARNING =
        "Your banking session will expire in approximately one minute";

    public static final String LOGGING_OFF_MESSAGE = "logging_off_message";

    /* Button Text */
    public static final String BUTTON_OK = "OK";

    public static final String BUTTON_LOG_OFF  = "Log Off";

}
