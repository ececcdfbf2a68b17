/*
 * A mutable entry of an account detail list that implements IItem, with a getter and setter for
 * each field. The value is an Account.Value and the actions a list of Action, both stored and
 * returned as the same references.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.domain.ui.Action;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of an account detail list, made by Gson:
 * {"type": "creditLimit", "label": "Credit limit", "value": {"value": "5000.00"}, "subLabel": ...,
 * "treatment": ..., "actions": [...]}. The type is the detail key the account looks items up by.
 */
public class Item implements IItem, Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private String type;
	/**
	 * A nested object rather than a plain string, so the JSON value sits one level deeper.
	 */
	private Account.Value value;
	private String subLabel;
	private String treatment;
	/**
	 * Null when the reply has no actions. The setter keeps the caller's list itself.
	 */
	private List<Action> actions;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Account.Value getValue() {
		return value;
	}

	public void setValue(Account.Value value) {
		this.value = value;
	}

	public String getSubLabel() {
		return subLabel;
	}

	/**
	 * The parameter is spelled sublabel but sets subLabel, whose name is also the JSON key.
	 */
	public void setSubLabel(String sublabel) {
		this.subLabel = sublabel;
	}

	public String getTreatment() {
		return treatment;
	}

	public void setTreatment(String treatment) {
		this.treatment = treatment;
	}

	public List<Action> getActions() {
		return actions;
	}

	public void setActions(List<Action> actions) {
		this.actions = actions;
	}
}
