package com.braletec.sig.android.service;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.PinningException;
import com.braletec.sig.android.util.Predicate;
import com.braletec.sig.android.util.Predicates;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Represents the result of JP Api service call.
 */
public class JPResponse {

    // error code for generic fatal error message
    private static final String GENERIC_FATAL_ERROR_CODE = "2000";
    /**
     * Stays null until the first error is added or a list is set, so every reader below checks for
     * null first.
     */
    private List<IServiceError> errors;
    private List<IServiceError> warnings;

    public JPResponse() {
    }

    /**
     * Creates the list on first use. A response that never gets an error keeps a null list rather
     * than an empty one.
     */
    public void addError(IServiceError e) {
        // Initialize the list if necessary.
        if (this.getErrors() == null) {
            this.setErrors(new ArrayList<IServiceError>());
        }
        this.getErrors().add(e);
    }

    /*
     * Adds a generic fatal error message. Use when the cause of the error is unknown or cannot be determined.
     */
    public JPResponse addGenericFatalError(Exception e, String tag, Context context, ApplicationInfo appInfo) {
        // A null exception is not logged and gets the generic code. A PinningException gets code
        // "1012", also appended to the visible message. Any other exception gets the generic code.
        if (e != null) {
            JPLog.e(tag, e);
            if (e instanceof PinningException) {
                this.addError(context, appInfo.getErrorStringUnableToConnect() + " Error code 1012", "1012", true);
            } else {
                this.addError(context, appInfo.getErrorStringUnableToConnect(), GENERIC_FATAL_ERROR_CODE, true);
            }
        } else {
            this.addError(context, appInfo.getErrorStringUnableToConnect(), GENERIC_FATAL_ERROR_CODE, true);
        }
        // Every path adds exactly one fatal error. Returns this so the call can be chained or
        // returned directly.
        return this;
    }

    /**
     * Same as passing a null exception, so nothing is logged.
     */
    public void addGenericFatalError(String tag, Context context, ApplicationInfo appInfo) {
        addGenericFatalError(null, tag, context, appInfo);
    }

    /**
     * Add an error with a message from a resource.
     */
    public void addError(Context context, int messageId, String errorCode, boolean isFatal) {
        this.addError(new ServiceError(errorCode, context.getResources().getString(messageId), isFatal));
    }

    public void addError(Context context, String messageString, String errorCode, boolean isFatal) {
        this.addError(new ServiceError(errorCode, messageString, isFatal));
    }

    /**
     * A null list and an empty list both count as no errors.
     */
    public boolean hasErrors() {
        return this.getErrors() != null && this.getErrors().size() > 0;
    }

    /**
     * Stops at the first fatal entry. Returns false when the list is null or empty.
     */
    public boolean hasFatalErrors() {
        boolean tmp = false;
        if (this.getErrors() != null) {
            for (int i = 0; i < this.getErrors().size(); i++) {
                if ((this.getErrors().get(i)).isFatal()) {
                    tmp = true;
                    break;
                }
            }
        }
        return tmp;
    }

    public boolean hasNonFatalErrors() {
        boolean result = false;
        if (this.hasErrors()) {
            for (int i = 0; i < this.getErrors().size(); i++) {
                if (!(this.getErrors().get(i)).isFatal()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public List<IServiceError> getErrorMessages() {
        return this.getErrors();
    }

    /**
     * Only when the "errors" key is present does this replace the current list, discarding errors
     * added earlier. Without the key, the existing errors are left as they are.
     */
    public void setErrorMessagesFromJSONArray(JSONObject root) {
        if (root != null && root.has("errors")) {
            this.setErrors(new ArrayList<IServiceError>());

            /*
             * 'root' is the root object of the JSON response that contains the errors key. This key has either one object,
             * or a list of objects, under it.
             */
            JSONObject errors = root.optJSONObject("errors");
            // optJSONObject and optJSONArray each return null for the other shape, so at most one
            // of these two branches adds anything.
            if (errors != null) {

                // a single error object
                boolean isFatal = errors.optInt("severity", 300) == 300 ? true : false;
                // A missing severity defaults to 300, so an error without one is treated as fatal.
                // Any other value is non-fatal.
                ServiceError message = new ServiceError(
                        errors.optString("code"),
                        errors.optString("message"),
                        this.getErrorAttributes(errors),
                        isFatal);
                this.getErrors().add(message);
            }

            JSONArray errorArray = root.optJSONArray("errors");
            if (errorArray != null) {
                for (int i = 0; i < errorArray.length(); i++) {

                    JSONObject error = errorArray.optJSONObject(i);
                    // Array entries that are not JSON objects are skipped.
                    if (error != null) {
                        // severity 300 means is fatal
                        boolean isFatal = error.optInt("severity", 300) == 300 ? true : false;
                        ServiceError message = new ServiceError(
                                error.optString("code"),
                                error.optString("message"),
                                this.getErrorAttributes(error),
                                isFatal);
                        this.getErrors().add(message);
                    }
                }
            }
        }
    }

    public void setErrorMessages(List<IServiceError> messages) {
        this.setErrors(messages);
    }

    public boolean hasErrorCode(String code) {
        return getErrorWithCode(code) != null;
    }

    /**
     * Matches any error with the generic code, including one parsed from a server response, not
     * only those from addGenericFatalError.
     */
    public boolean hasConnectionError() {
        return getErrorWithCode(GENERIC_FATAL_ERROR_CODE) != null;
    }

    /**
     * Finds the first error with the given code in the list of {@code errors}.
     *
     * @return The error if there is one with the correct error code, otherwise null.
     */
    public IServiceError getErrorWithCode(final String errorCode) {
        // Codes are compared ignoring case, and the first match in list order is returned.
        return findErrorWith(new Predicate<IServiceError>() {
            @Override
            public boolean test(IServiceError error) {
                return error.getCode().equalsIgnoreCase(errorCode);
            }
        });
    }

    /**
     * Finds the first error in the list of {@code errors} that satisfies {@code predicate}.
     *
     * @return The error if there is one that satisfies {@code predicate}, otherwise null.
     */
    private IServiceError findErrorWith(final Predicate<IServiceError> predicate) {
        if (errors != null) {
            // A negative index means nothing matched.
            int index = new Predicates<IServiceError>().find(errors, predicate);
            if (index >= 0) {
                return errors.get(index);
            }
        }
        return null;
    }

    /**
     * Find and remove the first error with the given code in the list of {@code errors}.
     *
     * @return The error if there is one with the correct error code, otherwise null.
     */
    public IServiceError popErrorWithCode(final String errorCode) {
        return popErrorWith(new Predicate<IServiceError>() {
            @Override
            public boolean test(IServiceError error) {
                return error.getCode().equalsIgnoreCase(errorCode);
            }
        });
    }

    /**
     * Find and remove the first error in the list of {@code errors} that satisfies {@code predicate}.
     *
     * @return The error if there is one that satisfies {@code predicate}, otherwise null.
     */
    private IServiceError popErrorWith(final Predicate<IServiceError> predicate) {
        if (errors != null) {
            int index = new Predicates<IServiceError>().find(errors, predicate);
            if (index >= 0) {
                // The element is read before removal. remove(int) shifts later entries down by
                // one.
                IServiceError error = errors.get(index);
                errors.remove(index);
                return error;
            }
        }
        return null;
    }

    /**
     * A missing "attributes" array gives an empty list, never null. A missing key or value becomes
     * an empty string through optString.
     */
    private List<ServiceErrorAttribute> getErrorAttributes(JSONObject errors) {
        final List<ServiceErrorAttribute> errorAttributes = new ArrayList<ServiceErrorAttribute>();
        final JSONArray attributes = errors.optJSONArray("attributes");
        if (attributes != null) {
            for (int i = 0; i < attributes.length(); i++) {
                final JSONObject curr = (JSONObject)attributes.opt(i);
                errorAttributes.add(new ServiceErrorAttribute(curr.optString("key"), curr.optString("value")));
            }
        }
        return errorAttributes;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller change this response.
     */
    public List<IServiceError> getErrors() {
        return errors;
    }

    public void setErrors(List<IServiceError> errors) {
        this.errors = errors;
    }

    public List<IServiceError> getWarnings() {
        return warnings;
    }

    public void setWarnings(List<IServiceError> warnings) {
        this.warnings = warnings;
    }
}
