package com.braletec.ccs.ink.jot.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Filter which ensures only alphabets numbers and spaces are entered in the tag name field.
 *
 *
 */

public class TagNameInputFilter implements InputFilter {


    @Override
    public CharSequence filter(CharSequence sequence, int startIndex, int endIndex, Spanned spanned, int destStart, int destEnd) {
        String filteredSequence = null;
        // Returning null keeps the typed text as it is. Returning "" drops the whole insertion
        // once any single character is not allowed.
        for (int inputIndex = startIndex; inputIndex < endIndex; inputIndex++) {
            // isSpace accepts only space, tab, newline, form feed and carriage return. Letters and
            // digits from any script pass.
            if (!Character.isLetterOrDigit(sequence.charAt(inputIndex)) && !Character.isSpace(sequence.charAt(inputIndex))) {
                filteredSequence = "";
                break;
            }
        }
        return filteredSequence;
    }
}
