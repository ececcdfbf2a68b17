/*
 * Payment frequencies, each pairing an uppercase label with display text, plus static helpers that
 * convert between labels, display text and list positions. In getFormattedValue, a null frequency
 * formats as "One-Time".
 */
package com.braletec.sig.android.domain;

public enum MMBFrequency {
    WEEKLY("WEEKLY","Weekly"),
    BIWEEKLY("BIWEEKLY","Every 2 Weeks"),
    MONTHLY("MONTHLY","Monthly"),
    QUARTERLY("QUARTERLY","Quarterly"),
	SEMI_ANNUALLY("SEMI_ANNUALLY","Twice a Year"),
	YEARLY("YEARLY","Yearly");


    private String labelValue;
    private String formattedValue;

    MMBFrequency(String labelValue, String formattedValue) {
		this.labelValue = labelValue;
		this.formattedValue = formattedValue;
	}

	/**
	 * The array follows declaration order, so an ordinal from getPositionFor indexes it directly:
	 * MONTHLY has ordinal 2, and labeledValues()[2] is "Monthly".
	 */
	public static String[] labeledValues(){
    	return new String[]{WEEKLY.formattedValue, BIWEEKLY.formattedValue, MONTHLY.formattedValue, QUARTERLY.formattedValue, SEMI_ANNUALLY.formattedValue,YEARLY.formattedValue};
    }

    public static int getPositionFor(MMBFrequency frequency){
        // A null frequency yields -1, which lies outside the array.
        return frequency==null?-1:frequency.ordinal();
    }

	public static MMBFrequency fromLabel(String labelValue) {
		for (MMBFrequency frequency : values()) {
			if (frequency.labelValue.equals(labelValue)) {
				return frequency;
			}
		}
		return null;
	}
	
	public static String getFormattedValue(MMBFrequency frequency) { 
		return frequency==null?"One-Time":frequency.formattedValue; 
	}
	/**
	 * An unknown or null label makes fromLabel return null, so the result is "One-Time".
	 */
	public static String getFormattedValue(String label){
		return getFormattedValue(fromLabel(label));
	}
	
	/**
	 * Matches display text exactly and case-sensitively, so "One-Time" or "weekly" returns null.
	 */
	public static MMBFrequency getFrequency(String value) { 
		for (MMBFrequency frequency : values()) {
			if (frequency.formattedValue.equals(value)) {
				return frequency;
			}
		}		
		return null;
	}	

}
