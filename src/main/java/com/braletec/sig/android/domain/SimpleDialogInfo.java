/*
 * Serializable description of a simple dialog: an id, a title, a message, whether dismissing it
 * should finish its host, and whether it can be cancelled. Constructors given no id use NO_ID,
 * except the (title, message, finishOnDismiss) one, which leaves the field default of -1.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

public class SimpleDialogInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Sentinel id for dialogs created without one. It differs from the field default of -1.
     */
    public static final int NO_ID = -9999;
    private int id = -1;
    private String message;
    private String title;
    private boolean finishOnDismiss;
    /**
     * Defaults to true; no constructor changes it, only setCancellable.
     */
    private boolean cancellable = true;

    public SimpleDialogInfo(int id, String title, String message, boolean finishOnDismiss) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.finishOnDismiss = finishOnDismiss;
    }

    /**
     * Does not assign id, so it stays -1 rather than NO_ID.
     */
    public SimpleDialogInfo(String title, String message, boolean finishOnDismiss) {
        this.title = title;
        this.message = message;
        this.finishOnDismiss = finishOnDismiss;
    }

    /**
     * Resolves to the (String, boolean) overload with a null message, giving id NO_ID, no title,
     * no message and finishOnDismiss false.
     */
    public SimpleDialogInfo() {
        this(null, false);
    }

    public SimpleDialogInfo(int id) {
        this(id, null, null, false);
    }

    public SimpleDialogInfo(String message) {
        this(message, false);
    }

    public SimpleDialogInfo(int id, String message) {
        this(id, null, message, false);
    }

    public SimpleDialogInfo(String message, boolean finishOnDismiss) {
        this(NO_ID, null, message, finishOnDismiss);
    }

    public SimpleDialogInfo(String title, String message) {
        this(NO_ID, title, message, false);
    }

    public SimpleDialogInfo(int id, String title, String message) {
        this(id, title, message, false);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShouldFinishOnDismiss(boolean shouldFinish) {
        this.finishOnDismiss = shouldFinish;
    }

    public boolean shouldFinishOnDismiss() {
        return this.finishOnDismiss;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }
}
