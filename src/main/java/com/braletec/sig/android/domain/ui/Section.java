/*
 * Holds the items and the actions of one UI section in two package-visible lists.
 */
package com.braletec.sig.android.domain.ui;

import com.braletec.sig.android.domain.IItem;

import java.util.ArrayList;

public class Section {
	ArrayList<IItem> items;
	ArrayList<Action> actions;
}
