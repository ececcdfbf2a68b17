/*
 * Wraps a list of labeled frequency options and translates between their display labels, stored
 * values and list positions, for example to fill a picker and map the chosen label back to its
 * value. All lookups compare ignoring case, stop at the first match and need the list to be set.
 */
package com.braletec.sig.android.domain.quickpay;

import com.braletec.sig.android.domain.LabeledValue;

import java.io.Serializable;
import java.util.ArrayList;

public class QuickPayFrequency implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList<LabeledValue> frequencyList;
	
	public QuickPayFrequency(ArrayList<LabeledValue> qpFrequencies) {
        this.frequencyList = qpFrequencies;
    }

	/**
	 * @return the frequencyList
	 */
	public ArrayList<LabeledValue> getGwoFrequencies() {
		return frequencyList;
	}

	/**
	 * @param frequencyList the frequencyList to set
	 */
	public void setGwoFrequencies(ArrayList<LabeledValue> frequencyList) {
		this.frequencyList = frequencyList;
	}
	
	/**
	 * Labels keep list order, so index i here matches position i from getPositionFor.
	 */
	public String[] labelList() {
		String[] retval = new String[frequencyList.size()];
		
		int i = 0;
		for (LabeledValue frequency : frequencyList) {
			retval[i] = frequency.getLabel();
			i++;
		}
		
		return retval;
	}
	
	/**
	 * Returns the index of the first value equal to the argument ignoring case, or -1; values
	 * WEEKLY and MONTHLY with input monthly give 1.
	 */
	public int getPositionFor(String value) {
		int retval = -1;
		
		for (int i = 0; i < frequencyList.size(); i++) {
			if (frequencyList.get(i).getValue().equalsIgnoreCase(value)) {
				retval = i;
				break;
			}
		}
		
		return retval;
	}
	
	/**
	 * Returns the value of the first matching label, or null when no label matches.
	 */
	public String fromLabel(String label) {
		String retval = null;
		for (int i = 0; i < frequencyList.size(); i++) {
			if (frequencyList.get(i).getLabel().equalsIgnoreCase(label)) {
				retval =  frequencyList.get(i).getValue();
				break;
			}
		}

		return retval;
	}
	
	/**
	 * Inverse of fromLabel: returns the label for a matching value, or null.
	 */
	public String fromValue(String value) {
		String retval = null;
		for (int i=0;i<frequencyList.size(); i++){
		    if (frequencyList.get(i).getValue().equalsIgnoreCase(value)){
		        retval = frequencyList.get(i).getLabel();
		        break;
		    }
		}
		return retval;
	}

}
