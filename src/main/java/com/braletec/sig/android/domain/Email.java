/*
 * One Quick Pay address with its id and default flag, built either directly or from a contact.
 * There are no setters, so the fields never change after construction.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.domain.quickpay.QuickPayContact;

import java.io.Serializable;

/**
 * An e-mail address of a Quick Pay recipient. The default one is the recipient's primary address.
 */
public class Email implements Serializable {

    private static final long serialVersionUID = 1L;

    private String email;
    private boolean defaultEmail;
    private String id;

    public Email(String email, boolean isDefault, String id) {
        this.email = email;
        this.defaultEmail = isDefault;
        this.id = id;
    }

    /**
     * The reverse of QuickPayContact(Email): a contact labelled PRIMARY, ignoring case, is the
     * default address.
     */
    public Email(QuickPayContact contact) {
        // Throws NullPointerException when contact is null. A null label gives false, because
        // equalsIgnoreCase on the constant returns false for null. For example, the label
        // "primary" gives true and "Home" gives false.
        this(contact.getValue(), "PRIMARY".equalsIgnoreCase(contact.getLabel()), contact.getId());
    }

    public String getEmail() {
        return email;
    }

    /**
     * The field is defaultEmail but the getter is isDefault, so bean tools name the property
     * "default".
     */
    public boolean isDefault() {
        return defaultEmail;
    }

    public String getId() {
        return id;
    }
}
