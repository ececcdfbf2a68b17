/*
 * Every method is static and keeps no state. Each date call builds its own SimpleDateFormat in
 * Locale.US, so digits and month names do not follow the device language. Parsing goes through
 * parse, which logs a failure and gives null. Every formatter that takes text goes through
 * reformat, which then hands back the input unchanged.
 */
package com.braletec.sig.android.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String and date helpers for the service layer.
 *
 * Dates on the wire: the gateway (GWO) takes and gives plain dates as yyyyMMdd, e.g. "20240131";
 * GWS dates carry the time as well, yyyyMMddHHmmss, e.g. "20240131143005". Screens show dates as
 * MM/dd/yyyy. Each pair of formatter and parser below uses the same pattern, in the device's time
 * zone.
 */
public class StringUtil {

    private static final String GWO_DATE_FORMAT = "yyyyMMdd";
    private static final String GWS_DATE_FORMAT = "yyyyMMddHHmmss";
    private static final String DISPLAY_DATE_FORMAT = "MM/dd/yyyy";
    private static final String MDYYYY_DATE_FORMAT = "M/d/yyyy";
    /**
     * Shown in place of a blank value, a null or invalid Dollar, or a null Double.
     */
    private static final String NOT_AVAILABLE = "N/A";

    public static boolean isNullOrEmpty(String s) {
        // Unlike isBlank, a string of spaces is not empty here.
        return s == null || s.length() == 0;
    }

    public static boolean isNotNullOrEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    /**
     * Blank means null, empty or only whitespace.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static String valueOrEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String valueOrZero(String s) {
        // null and "" give "0"; " " is kept as it is, since only the length is checked.
        return isNullOrEmpty(s) ? "0" : s;
    }

    /**
     * Keeps the digits only, so "(212) 555-0100" gives "2125550100". Null stays null.
     */
    public static String getOnlyDigits(String s) {
        // Signs and decimal points go too, so "-1.50" gives "150".
        return s == null ? null : s.replaceAll("[^0-9]", "");
    }

    /**
     * Joins the parts with the separator between them: concat(",", "a", "b") gives "a,b".
     */
    public static String concat(String separator, String... parts) {
        StringBuilder sb = new StringBuilder();
        // No parts gives "". A null part is appended as the text "null", and a null separator
        // likewise appears between parts.
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    /**
     * Never null: the device time stamp sent with every request.
     */
    public static String formatDateIntoUglyGWSFormat(Date date) {
        // HH is the 24-hour clock, so an afternoon hour prints above 12 and a four-digit year
        // always gives 14 digits.
        return new SimpleDateFormat(GWS_DATE_FORMAT, Locale.US).format(date);
    }

    public static Date parseGwsDate(String gwsDate) {
        return parse(gwsDate, GWS_DATE_FORMAT);
    }

    /**
     * GWS date to the display form; text that does not parse is returned as it is.
     */
    public static String formatGWSDate(String gwsDate) {
        return reformat(gwsDate, GWS_DATE_FORMAT, DISPLAY_DATE_FORMAT);
    }

    public static String formatDateIntoUglyGWOFormat(Date date) {
        // Drops the time of day; only the year, month and day in the device's zone remain.
        return new SimpleDateFormat(GWO_DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Takes a display date (MM/dd/yyyy) and gives it in the GWO form; text that does not parse is
     * returned as it is.
     */
    public static String formatDateIntoUglyGWOFormat(String displayDate) {
        // A GWO string passed here fails the MM/dd/yyyy parse and comes back unchanged.
        return reformat(displayDate, DISPLAY_DATE_FORMAT, GWO_DATE_FORMAT);
    }

    public static Date dateFromUglyGWOFormattedString(String gwoDate) {
        // Gives midnight at the start of that day in the device's time zone, or null.
        return parse(gwoDate, GWO_DATE_FORMAT);
    }

    public static Date dateFromDisplayString(String displayDate) {
        return parse(displayDate, DISPLAY_DATE_FORMAT);
    }

    /**
     * GWO date to the display form, "20240131" gives "01/31/2024"; text that does not parse is
     * returned as it is.
     */
    public static String formatDate(String gwoDate) {
        return reformat(gwoDate, GWO_DATE_FORMAT, DISPLAY_DATE_FORMAT);
    }

    /**
     * GWO date without leading zeros, "20240105" gives "1/5/2024"; text that does not parse is
     * returned as it is.
     */
    public static String formatDateToMDYYYY(String gwoDate) {
        // M and d print without padding for single digits but print two digits otherwise, so
        // "20241225" gives "12/25/2024".
        return reformat(gwoDate, GWO_DATE_FORMAT, MDYYYY_DATE_FORMAT);
    }

    public static String getDisplayableValueOrNotAvailable(String value) {
        // Uses isBlank, so a value of only spaces also shows as N/A.
        return isBlank(value) ? NOT_AVAILABLE : value;
    }

    public static String getDollarDisplayValue(Dollar dollar) {
        // isValid is checked first, so formatted is called only on a valid amount.
        return (dollar == null || !dollar.isValid()) ? NOT_AVAILABLE : dollar.formatted();
    }

    /**
     * Two to six decimals, so a rate of 3.125 shows as "3.125".
     */
    public static String getDoubleDisplayValue(Double value) {
        // 1234.5 gives "1,234.50", and 0.1234567 rounds to six decimals, giving "0.123457".
        return value == null ? NOT_AVAILABLE : getDoubleDisplayValue(value.doubleValue(), "#,##0.00####");
    }

    public static String getDoubleDisplayValue(double value, String pattern) {
        // US symbols fix the grouping comma and the decimal point whatever the device's locale,
        // and a new DecimalFormat on each call shares no formatter between threads.
        return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US)).format(value);
    }

    /**
     * Null for null or text that does not parse.
     */
    private static Date parse(String text, String pattern) {
        // SimpleDateFormat.parse throws on null, so null is answered here without logging.
        if (text == null) {
            return null;
        }
        try {
            // The formatter is lenient by default, so "13/01/2024" as a display date rolls over to
            // January 2025 rather than failing, and text after a full date is ignored.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            JPLog.e("Could not parse date " + text, e);
            return null;
        }
    }

    private static String reformat(String text, String fromPattern, String toPattern) {
        Date date = parse(text, fromPattern);
        // A failed parse returns the input itself, and null stays null.
        return date == null ? text : new SimpleDateFormat(toPattern, Locale.US).format(date);
    }
}
