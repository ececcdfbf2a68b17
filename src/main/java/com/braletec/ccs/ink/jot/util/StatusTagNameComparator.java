package com.braletec.ccs.ink.jot.util;

import com.braletec.ccs.ink.jot.vo.TagSummary;

import java.util.Comparator;

/**
 * Compares two tag summaries lexically case insensitive by comparing the tag status followed by the tag name.
 */
public class StatusTagNameComparator implements Comparator {

    @Override
    public int compare(Object tag1, Object tag2) {
        // Status and name are joined with no separator, so status "A" with name "bc" and status
        // "Ab" with name "c" both become "Abc" and compare equal. A null status turns into the
        // text "null".
        String stringTag1 = ((TagSummary) tag1).getTag().getTagStatus()+((TagSummary) tag1).getTag().getTagName();
        String stringTag2 = ((TagSummary) tag2).getTag().getTagStatus()+((TagSummary) tag2).getTag().getTagName();
        // Throws ClassCastException if given anything but a TagSummary.
        return stringTag1.compareToIgnoreCase(stringTag2);
    }
}
