/*
 * Adds only its own serial version to QuickPayContact, giving phone book contacts a type of their
 * own.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.domain.quickpay.QuickPayContact;

/**
 * An e-mail address or phone number of a phone book contact, offered as a Quick Pay recipient
 * contact.
 */
public class RecipientContact extends QuickPayContact {

    private static final long serialVersionUID = 1L;
}
