/*
 * Converts between Date values and strings using a SimpleDateFormat pattern passed in on each
 * call, and can re-express a date string from one pattern in another. Each call builds its own
 * formatters, so no formatter state is shared between calls. A parse failure is logged and the
 * method returns null instead of throwing.
 */
package com.braletec.ccs.ink.jot.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Generic Date Utility for JOT (ChaseInk)
 *
 */
public class JotDateUtil {

    public static String YYYYMMDD = "yyyyMMdd";
    public static String MONTH_DAY_YEAR = "MMMM dd , yyyy";
    public static String MM_DD_YYYY = "MM/dd/yyyy";

    public static String format(Date date, String inputFormat) {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(inputFormat);
        return inputDateFormat.format(date);
    }

    /**
     * Parse Input Date to Formatted Date String
     */
    public static String format(String date, String inputFormat, String outputFormat) {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(inputFormat);
        SimpleDateFormat outputDateFormat = new SimpleDateFormat(outputFormat);
        String formattedDate = null;
        try {
            // The string is parsed with inputFormat and then printed with outputFormat. Text that
            // doesn't match inputFormat throws ParseException, so formattedDate stays null.
            formattedDate = outputDateFormat.format(inputDateFormat.parse(date));
        } catch (ParseException e) {
            JotLog.d("JOTError Input Date Format", e.getLocalizedMessage());
        }

        return formattedDate;
    }

    /**
     * String to Date
     */
    public static Date parse(String date, String inputFormat) {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat(inputFormat);
        Date javaDate = null;
        try {
            // If parsing fails here, javaDate keeps its null value and that null is returned.
            javaDate = inputDateFormat.parse(date);
        } catch (ParseException e) {
            JotLog.d("JOTError input Date Format", e.getLocalizedMessage());
        }

        return javaDate;
    }

}
