/*
 * Serializable model for one navigation-drawer row: a label, an optional icon, a target URI or
 * Intent, optional child rows, badge data, and flags for clickability and section dividers. Every
 * overloaded constructor except the no-argument and label-only ones funnels into the five-argument
 * one, passing -1 for the icon and null for whichever of URI or children is absent. The badge and
 * task setters return the item itself so calls can be chained.
 */
package com.braletec.sig.android.domain;

import android.content.Intent;

import com.braletec.sig.android.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class NavigationDrawerItem implements Serializable {

	/**
	 * The default -1 matches the value passed by the constructors that take no icon.
	 */
	private int iconResId = -1;
	private String label;

	private String drawerItemKey;
	private int badgeResId;
	private String uriToActivity;
	/**
	 * Stays null unless a constructor or setter supplies children, so callers must check before
	 * iterating.
	 */
	private ArrayList<NavigationDrawerItem> childNavDrawerItems = null;
	private String sectionTitle;
	private String dialogMessage;
	private Intent intentForDrawerItem;
	private String badgeValue;
	private boolean isAssociatedWithTask = false;
	private boolean isClickable = true;
	private boolean isSectionDivider = false;
	private String badgeDescription;

	public NavigationDrawerItem() {

	}


	/**
	 * Builds a section divider: the label doubles as the lookup key, and the row is marked
	 * non-clickable.
	 */
	public NavigationDrawerItem(String label) {
		setLabel(label);
		setDrawerItemKey(label);
		setClickable(false);
		setSectionDivider(true);
	}

	/**
	 * With no explicit key, the URI is reused as the drawer item key.
	 */
	public NavigationDrawerItem(String label, String uriToActivity) {
		this(-1, label, uriToActivity, null, uriToActivity);
	}

	/**
	 * The Intent is set after delegation because the five-argument constructor has no Intent
	 * parameter.
	 */
	public NavigationDrawerItem(String label, String uriToActivity,
			Intent intentForDrawerItem) {
		this(-1, label, uriToActivity, null, uriToActivity);
		setIntentForDrawerItem(intentForDrawerItem);
	}

	public NavigationDrawerItem(String label, String uriToActivity,
			String drawerItemKey, Intent intentForDrawerItem) {
		this(-1, label, uriToActivity, null, drawerItemKey);
		setIntentForDrawerItem(intentForDrawerItem);
	}

	/**
	 * Parent row: the URI is null and the given list becomes the child rows.
	 */
	public NavigationDrawerItem(String label,
			ArrayList<NavigationDrawerItem> childNavDrawerItems,
			String drawerItemKey) {
		this(-1, label, null, childNavDrawerItems, drawerItemKey);
	}

	public NavigationDrawerItem(int iconResId, String label,
			String uriToActivity, String drawerItemKey) {
		this(iconResId, label, uriToActivity, null, drawerItemKey);
	}

	public NavigationDrawerItem(String label, String uriToActivity,
			String drawerItemKey) {
		this(-1, label, uriToActivity, null, drawerItemKey);
	}

	public NavigationDrawerItem(String label, String uriToActivity,
			ArrayList<NavigationDrawerItem> childNavDrawerItems,
			String drawerItemKey) {
		this(-1, label, uriToActivity, childNavDrawerItems, drawerItemKey);
	}

	/**
	 * Most fields get their initial values here, because every other constructor except the
	 * no-argument and label-only ones ends up in this one; a new field set at construction belongs
	 * here.
	 */
	public NavigationDrawerItem(int iconResId, String label,
			String uriToActivity, ArrayList<NavigationDrawerItem> childNavDrawerItems, String drawerItemKey) {
		setIcon(iconResId);
		setLabel(label);
		setChildNavDrawerItems(childNavDrawerItems);
		setDrawerItemKey(drawerItemKey);
		setUriToActivity(uriToActivity);
	}

	/**
	 * @return the iconResId
	 */
	public int getIcon() {
		return iconResId;
	}

	/**
	 * @param iconResId
	 *            the iconResId to set
	 */
	public void setIcon(int iconResId) {
		this.iconResId = iconResId;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the badgeResId
	 */
	public int getBadgeResId() {
		return badgeResId;
	}

	/**
	 * @param badgeResId
	 *            the badgeResId to set
	 */
	public void setBadgeResId(int badgeResId) {
		this.badgeResId = badgeResId;
	}

	/**
	 * @return the uriToActivity
	 */
	public String getUriToActivity() {
		return uriToActivity;
	}

	/**
	 * @param uriToActivity
	 *            the uriToActivity to set
	 */
	public void setUriToActivity(String uriToActivity) {
		this.uriToActivity = uriToActivity;
	}

	/**
	 * @return the childNavDrawerItems
	 */
	public ArrayList<NavigationDrawerItem> getChildNavDrawerItems() {
		return childNavDrawerItems;
	}

	/**
	 * @param childNavDrawerItems
	 *            the childNavDrawerItems to set
	 */
	public void setChildNavDrawerItems(
			ArrayList<NavigationDrawerItem> childNavDrawerItems) {
		this.childNavDrawerItems = childNavDrawerItems;
	}

	/**
	 * @return the key used to identify this item
	 */
	public String getDrawerItemKey() {
		return drawerItemKey;
	}

	public void setDrawerItemKey(String drawerItemKey) {
		this.drawerItemKey = drawerItemKey;
	}

	/**
	 * @return the sectionTitle
	 */
	public String getSectionTitle() {
		return sectionTitle;
	}

	/**
	 * @param sectionTitle
	 *            the sectionTitle to set
	 */
	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	/**
	 * @return the dialogMessage
	 */
	public String getDialogMessage() {
		return dialogMessage;
	}

	/**
	 * @param dialogMessage
	 *            the dialogMessage to set
	 */
	public void setDialogMessage(String dialogMessage) {
		this.dialogMessage = dialogMessage;
	}

	public Intent getIntentForDrawerItem() {
		return intentForDrawerItem;
	}

	public void setIntentForDrawerItem(Intent intentForDrawerItem) {
		this.intentForDrawerItem = intentForDrawerItem;
	}

	public String getBadgeValue() {
		return badgeValue;
	}

	/**
	 * Returns this so a badge can be set inline while building the item, e.g. new
	 * NavigationDrawerItem(...).setBadgeValue("3").
	 */
	public NavigationDrawerItem setBadgeValue(String badgeValue) {
		this.badgeValue = badgeValue;

		return this;
	}

	/**
	 * True only for a value that StringUtil reports as non-empty and that is not "0": "3" gives
	 * true, while null, "" and "0" give false.
	 */
	public boolean drawerHasValidBadgeValue() {
		return StringUtil.isNotNullOrEmpty(badgeValue)
				&& !badgeValue.equalsIgnoreCase("0");
	}

	public boolean isAssociatedWithTask() {
		return isAssociatedWithTask;
	}

	/**
	 * Returns this for chaining, like setBadgeValue.
	 */
	public NavigationDrawerItem setAssociatedWithTask(
			boolean isAssociatedWithTask) {
		this.isAssociatedWithTask = isAssociatedWithTask;

		return this;
	}

	public boolean isClickable() {
		return isClickable;
	}

	public void setClickable(boolean isClickable) {
		this.isClickable = isClickable;
	}

	public boolean isSectionDivider() {
		return isSectionDivider;
	}

	/**
	 * Only the label-only constructor sets this to true; the other constructors leave the default
	 * false.
	 */
	public void setSectionDivider(boolean isSectionDivider) {
		this.isSectionDivider = isSectionDivider;
	}

	public String getBadgeDescription() {
		return badgeDescription;
	}

	public void setBadgeDescription(String badgeDescription) {
		this.badgeDescription = badgeDescription;
	}
}
