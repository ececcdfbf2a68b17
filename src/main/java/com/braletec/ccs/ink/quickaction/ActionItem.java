/*
 * A plain holder whose values QuickAction.addActionItem copies into a view when the item is added,
 * so changing the item afterwards does not change a popup already built.
 */
package com.braletec.ccs.ink.quickaction;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One action of a QuickAction popup: an icon, a title and what a tap on it does.
 */
public class ActionItem {
	private Drawable icon;
	private String title;
	/**
	 * Passed straight to the item's view; null leaves the view with no click listener.
	 */
	private View.OnClickListener onClickListener;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
}
