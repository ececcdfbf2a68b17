/*
 * Orders tags by name, ignoring case, and places tags with a null name before all others.
 */
package com.braletec.ccs.ink.jot.util;

import com.braletec.ccs.ink.jot.vo.Tag;

import java.util.Comparator;

/**
 * Compares the two tags lexically case insensitive by comparing the tag name.
 *
 */

public class TagNameComparator implements Comparator<Tag> {

	@Override
	public int compare(Tag tag1, Tag tag2) {
		String stringTag1 = tag1.getTagName();
		String stringTag2 = tag2.getTagName();
		// Two null names compare equal. A null tag1 name gives -1, and the reverse case gives the
		// positive value 2.
		if (stringTag1 == null && stringTag2 == null) {
			return 0;
		} else if (stringTag1 == null && stringTag2 != null) {
			return -1;
		} else if (stringTag1 != null && stringTag2 == null) {
			return 2;
		} else {
			return stringTag1.compareToIgnoreCase(stringTag2);
		}
	}
}
