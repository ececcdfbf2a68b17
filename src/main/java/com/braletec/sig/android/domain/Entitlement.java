/*
 * Serializable value pairing an entitlement id with one Privilege, alongside public string
 * constants that give names to entitlement ids. The constants are Strings, so comparing an id
 * against them needs equals rather than ==. Both fields start null and are filled only through the
 * setters.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;

public class Entitlement implements Serializable {

    public static final String WIRE = "2001";

    public static final String TAX = "2002";

    public static final String PAYROLL = "2003";

    public static final String ACH_XFR_OFF_US = "2004";

    public static final String TRIPLE_PAY = "2015";

    public static final String SIXTY_DAY = "2017";

    public static final String CHASENET = "2016";

    public static final String NDP = "2018";

    public static final String ALERTS = "2019";

    public static final String EDISPUTE = "2020";

    public static final String ACCESS_MANAGER = "2021";

    public static final String YODLEE = "2022";

    public static final String QUICK_DEPOSIT_CLASSIC = "2024";

    public static final String IDD = "2024";

    public static final String CFBP = "2025";

    public static final String PAYPAL = "2027";

    public static final String ODL = "2028";

    public static final String LOAN_ADV_PAYMENT = "2013";

    public static final String CHASE_PAYMENT_TECH = "2012";

    public static final String VENDOR_PAYMENT = "2011";

    public static final String ADP_PAYROLL = "2010";

    public static final String ESIGN_PAPERLESS = "2009";
    public static final String PFM_CARD = "2008";
    public static final String PFM_RETAIL = "2007";

    public static final String XFR_ON_US = "2006";
    public static final String BILL_PAY = "2005";

    public static final String ACH_COLLECTIONS = "2014";

    public static final String MOL_CHARITABLE_GIVING_FUND = "2030";
    public static final String MOL_BILL_PAY = "2031";
    public static final String MOL_JPMORGAN_BANKING = "2032";
    public static final String MOL_RESEARCH = "2029";

    public static final String QUICK_DEPOSIT = "2037";

    public static final String PWS = "2026";

    public static final String POST_PETITION = "2046";

    public static final String ATM_REWARD = "2047";
    public static final String BLUEPRINT = "2048";

    public static final String INVOICING="2023";

    /**
     * Serialized forms carry this value, and deserialization fails with InvalidClassException when
     * the stream's value differs from the class's.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private Privilege priviledges;

    public Entitlement() {
        super();
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPriveledges(Privilege priviledges) {
        this.priviledges = priviledges;
    }

    public Privilege getPriviledges() {
        return priviledges;
    }

    @Override
    public String toString() {
        // priviledges must be set before this runs, since toString is called on it directly and a
        // null value throws NullPointerException; a null id just prints as null.
        return String.format("[id=%s, priviledges=%s]", id, priviledges.toString());
    }
}
