/*
 * An immutable record of one advisor's contact and naming details. Every field is final and set
 * once by the constructor, and there are no setters, so a changed detail needs a new instance.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

/**
 * A member of the customer's advisor team. isSupportTeam marks the support team entries rather
 * than a person.
 */
public class Advisor implements Serializable {

    /**
     * Fixed at 1. Serialized advisors load only while the field layout stays compatible, and
     * changing the number stops earlier serialized data from loading.
     */
    private static final long serialVersionUID = 1L;

    private final String phone;
    private final String email;
    private final String middleInitial;
    private final String relationship;
    private final String firstName;
    private final String lastName;
    private final String displayName;
    private final boolean isSupportTeam;

    /**
     * Seven string arguments come before the flag: phone, email, middle initial, relationship,
     * first, last and display name. Swapping two of them still compiles and silently mixes the
     * fields up.
     */
    public Advisor(String phone, String email, String middleInitial, String relationship, String firstName,
                   String lastName, String displayName, boolean isSupportTeam) {
        this.phone = phone;
        this.email = email;
        this.middleInitial = middleInitial;
        this.relationship = relationship;
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
        this.isSupportTeam = isSupportTeam;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getMiddleInitial() {
        return middleInitial;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Takes its name from the field, so bean tools see this as a property called supportTeam.
     */
    public boolean isSupportTeam() {
        return isSupportTeam;
    }
}
