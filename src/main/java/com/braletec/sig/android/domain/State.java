/*
 * An enum of postal codes with a text lookup that ignores case and trims the code.
 */
package com.braletec.sig.android.domain;

/**
 * US states, the District of Columbia, territories and military mail regions, each named by its
 * two-letter postal code. The constant name is the code, so getCode() and name() give the same
 * text.
 */
public enum State {
    AL, AK, AZ, AR, CA, CO, CT, DE, DC, FL, GA, HI, ID, IL, IN, IA, KS, KY, LA, ME, MD, MA, MI, MN,
    MS, MO, MT, NE, NV, NH, NJ, NM, NY, NC, ND, OH, OK, OR, PA, RI, SC, SD, TN, TX, UT, VT, VA, WA,
    WV, WI, WY, AS, GU, MP, PR, VI, AA, AE, AP;

    public String getCode() {
        return name();
    }

    /**
     * The match ignores case and surrounding blanks. Null, empty or unknown codes give null.
     */
    public static State getFromCode(String code) {
        if (code != null) {
            for (State state : values()) {
                // Scans all 59 constants in declaration order and trims the code again on each
                // pass. For example, " ny " becomes "ny", which matches NY when case is ignored.
                if (state.getCode().equalsIgnoreCase(code.trim())) {
                    return state;
                }
            }
        }
        return null;
    }
}
