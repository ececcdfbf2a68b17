/*
 * Holds a money amount as a BigDecimal and renders it in several US-style text forms. Strings are
 * parsed after "$" and "," are removed, and unparseable input leaves the amount null, which
 * isValid reports and the format methods turn into an empty string. The four DecimalFormat
 * instances are static, built on first use and shared by all Dollar objects, and every formatting
 * path runs through the private format method.
 */
package com.braletec.sig.android.util;

import android.view.View;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Dollar implements Serializable, Comparable {

    /**
     * Fixes the grouping and decimal symbols to "," and "." whatever the device locale is.
     */
    private static DecimalFormatSymbols USLocale = new DecimalFormatSymbols(new Locale("en", "US"));
    private static final long serialVersionUID = 1L;
    private BigDecimal amount;

    private static DecimalFormat formatWithoutDecimals;
    private static DecimalFormat decimalFormatDollarsAndCommas; // 325.00 formats as "$325.00"
    private static DecimalFormat decimalFormatPlainStringWithTwoDecimals; // 325 formats as 325.00
    private static DecimalFormat decimalFormatWithoutCurrencySymbol; // 325 formats as "325.00"

    public Dollar(BigDecimal amount) {
        this.amount = amount;
    }

    // The given string can look like: $123,456.00 or 123,456,...
    // get rid of the "$" and the "," parts and then parse it
    public Dollar(String amount) {
        if (StringUtil.isNullOrEmpty(amount)) {
            this.amount = null;
        } else {
            try {
                amount = amount.replace(",", "");
                amount = amount.replace("$", "");
                BigDecimal incomingBigDecimal = new BigDecimal(amount);

                // Whole numbers gain two decimal places, so "$1,234" parses to 1234 with scale 0
                // and becomes 1234.00, while "12.5" keeps scale 1.
                if (incomingBigDecimal.scale() == 0) {
                    incomingBigDecimal = incomingBigDecimal.setScale(2);
                }

                this.amount = incomingBigDecimal;
            } catch (NumberFormatException e) {
                // On failure amount is never assigned, so it stays null and isValid returns false.
                JPLog.e("Failed to format dollar", e);
            }
        }
    }

    public Dollar(CharSequence charSequence) {
        this(charSequence.toString());
    }

    public boolean isValid() {
        return amount != null;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public boolean isPositive() {
        return amount != null && amount.compareTo(new BigDecimal(0)) > 0;
    }

    public boolean isNegative() {
        return amount != null && amount.compareTo(new BigDecimal(0)) < 0;
    }

    @Override
    public String toString() {
        return formatted();
    }

    /**
     * Plain string is from the big decimal. don't do any additional formatting
     */
    public String toPlainString() {
        // Keeps the parsed scale, so 12.5 gives "12.5" here but "12.50" from
        // toPlainStringWithTwoDecimals.
        return (amount == null) ? null : amount.toPlainString();
    }

    /**
     * formats with commas and decimal points. doesn't add a $ sign.
     */
    public String formattedWithoutCurrencySymbol() {
        if (decimalFormatWithoutCurrencySymbol == null) {
            decimalFormatWithoutCurrencySymbol = new DecimalFormat("###,###,###,##0.00", USLocale);
        }
        return format(decimalFormatWithoutCurrencySymbol);
    }

    /**
     * Like {@link #formattedWithoutCurrencySymbol()} but also adds a "$" at the beginning.
     *
     * @param shouldDisplayPlusSign if set to true a "+" sign will be added to positive numbers
     */
    public String formattedWithCurrencySymbol(boolean shouldDisplayPlusSign) {
        if (decimalFormatWithoutCurrencySymbol == null) {
            decimalFormatWithoutCurrencySymbol = new DecimalFormat("###,###,###,##0.00", USLocale);
        }

        if (amount == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("$");

        // signum is 1 only above zero, so zero and negatives get no plus sign; 5 gives "$+5.00"
        // and -5 gives "$-5.00".
        if (shouldDisplayPlusSign && amount.signum() == 1) {
            sb.append("+");
        }

        sb.append(format(decimalFormatWithoutCurrencySymbol));

        return sb.toString();
    }

    public String toPlainStringWithTwoDecimals() {
        if (decimalFormatPlainStringWithTwoDecimals == null) {
            decimalFormatPlainStringWithTwoDecimals = new DecimalFormat("###########0.00", USLocale);
        }
        return format(decimalFormatPlainStringWithTwoDecimals);
    }

    public String formattedWithoutDecimals() {
        if (formatWithoutDecimals == null) {
            // DecimalFormat rounds half-even by default, so 2.5 shows as "2" and 3.5 as "4".
            formatWithoutDecimals = new DecimalFormat("###,###,###,##0", USLocale);
        }
        return format(formatWithoutDecimals);
    }

    public String formatted() {
        if (decimalFormatDollarsAndCommas == null) {
            // The "$" belongs to the positive prefix and DecimalFormat puts the minus in front of
            // it, so 1234.5 gives "$1,234.50" and -5 gives "-$5.00".
            decimalFormatDollarsAndCommas = new DecimalFormat("$###,###,###,##0.00", USLocale);
        }
        return format(decimalFormatDollarsAndCommas);
    }

    private String format(DecimalFormat df) {
        // The BigDecimal is converted to a double before formatting.
        return amount == null ? "" : df.format(amount.doubleValue());
    }

    public boolean isZero() {
        return amount.compareTo(BigDecimal.ZERO) == 0;
    }

    @Override
    public int compareTo(Object object) {
        // Any argument that is not a Dollar compares as equal.
        if (!(object instanceof Dollar)) {
            return 0;
        }
        Dollar anotherDollar = (Dollar) object;
        return amount.compareTo(anotherDollar.getAmount());
    }

    public void setContentDescriptionForView(View parentView) {
        parentView.setContentDescription(getContentDescriptionTextForView());
    }

    /**
     * An invalid amount yields an empty description.
     */
    public String getContentDescriptionTextForView() {
        return formattedWithCurrencySymbol(false);
    }
}
