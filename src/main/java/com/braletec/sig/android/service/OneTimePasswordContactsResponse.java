/*
 * Holds the one-time password contacts as an ArrayList, stored and returned by reference.
 */
package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.OneTimePasswordContact;

import java.util.ArrayList;

/**
 * Reply of the one-time password contact list call; a GenericResponse, so it can stand for the
 * sign-in reply when it carries the errors.
 */
public class OneTimePasswordContactsResponse extends GenericResponse {

    /**
     * A concrete ArrayList of Serializable contacts, so the whole list can be written with Java
     * serialization.
     */
    private ArrayList<OneTimePasswordContact> contacts;

    /**
     * Null when the reply named no contacts.
     */
    public ArrayList<OneTimePasswordContact> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<OneTimePasswordContact> contacts) {
        this.contacts = contacts;
    }
}
