/*
 * Enumerates position categories, each paired with a display label that fromString maps back to
 * its constant by exact, case-sensitive match.
 */
package com.braletec.sig.android.domain;

public enum PositionType {

	EQUITY("Equity"), FIXED_INCOME_AND_CASH("Fixed Income & Cash"), ALTERNATIVES(
			"Alternative Assets"), DIVERSIFIED_STRATEGIES(
			"Diversified Strategies"), OTHER("Other"), LIABILITIES("Liabilities"), SPECIALTY_ASSETS(
			"Specialty Assets");

	private final String type;

	PositionType(String type) {
		this.type = type;
	}

	public static PositionType fromString(String type) {
		for (PositionType t : PositionType.values()) {
			if (t.getType().equals(type)) {
				return t;
			}
		}
		// Unknown or null labels end here, with the input as the exception message.
		throw new IllegalArgumentException(type);
	}

	public String getType() {
		return type;
	}
}
