/*
 * Contract for one labelled detail item, holding label, sub-label, type and treatment strings, an
 * Account.Value and a list of UI Actions, each readable and writable.
 */
package com.braletec.sig.android.domain;

import com.braletec.sig.android.domain.ui.Action;

import java.util.List;

public interface IItem {

	/*
	 * Typical properties
	 */
	public String getLabel();
	public void setLabel(String label);
	public String getType();
	public void setType(String type);
	public Account.Value getValue();
	public void setValue(Account.Value value);

	public String getSubLabel();
	public void setSubLabel(String sublabel);
	public String getTreatment();
	public void setTreatment(String treatment);

	public List<Action> getActions();
	public void setActions(List<Action> actions);
	
}
