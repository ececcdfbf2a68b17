package com.braletec.sig.android.service;

import java.util.ArrayList;
import java.util.List;

/**
 * An error is fatal by default. isFatal() can still report false for listed codes whatever flag
 * was stored.
 */
public class ServiceError implements IServiceError {
	private static final long serialVersionUID = 1L;
	private String code;
	private String message;
	private String title;
	private boolean isFatal = true;
	private List<ServiceErrorAttribute> errorAttributes = new ArrayList<ServiceErrorAttribute>();

	/**
     * Constructor for a ServiceError from the Core Services JSON error object
     * @param code  String code
     * @param message   String message
     * @param isFatal   boolean isFatal
     */
	public ServiceError(String code, String message, boolean isFatal) {
		this.code = code;
		this.message = message;
		this.isFatal = isFatal;
	}

	/**
	 * Errors raised on the device, not by the server, all get the code "LOCAL".
	 */
	public ServiceError(String message, boolean isFatal) {
		code = "LOCAL";
		this.message = message;
		this.isFatal = isFatal;
	}
	
    /**
     * Constructor for a ServiceError from the Core Services JSON error object
     * @param code  String code
     * @param message   String message
     * @param errorAttributes List of ServiceErrorAttributes
     * @param isFatal   boolean isFatal
     */
    public ServiceError(String code, String message, List<ServiceErrorAttribute> errorAttributes, boolean isFatal) {
        this(code, message, isFatal);
        // The passed list replaces the empty default as given, so getAttributes() returns null if
        // null was passed.
        this.errorAttributes = errorAttributes;
    }

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

    /**
     * isFatal states whether the error should be treated generically by the error handler or whether the error 
     * implementer should attempt to pass the error elsewhere. 
     * A fixed set of error codes is always reported as not fatal.
     * @return boolean whether the error is fatal
     */
    public boolean isFatal() {

      // The code is trimmed before comparing, so " 10047 " matches "10047". A null code falls
      // through to the stored flag.
      String newCode = getCode() != null ? getCode().trim() : null;

      if (newCode != null) {
         // These codes are non-fatal even when the stored flag says fatal. The stored flag decides
         // only for codes not listed here.
         if (newCode.equals("10047") ||
             newCode.equals("90082") ||
             newCode.equals("70033") ||
             newCode.equals("50501") ||
             newCode.equals("50505") ||
             newCode.equals("50506") ||
             newCode.equals("50532") ||
             newCode.equals("51213")) {
            return false;
          }

          if (newCode.equals("11046") ||
             newCode.equals("50500") ||
             newCode.equals("50508") ||
             newCode.equals("50502") ||
             newCode.equals("51467") ||
             newCode.equals("51475") ||
             newCode.equals("51214") ||
             newCode.equals("51217")) {
             return false;
         }
      }
      return isFatal;
   }

	public List<ServiceErrorAttribute> getAttributes() {
		return errorAttributes;
	}

    /**
     * Set this error's title
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Return this error's title
     * @return the title
     */
    public String getTitle() {
        return title;
    }
}
