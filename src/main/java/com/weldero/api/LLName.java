package com.weldero.api;

class LLName {
	private String fString;
	private int fHash;
	private LLValue fKey;

	LLName(String s) {
		LLString LLStringObj;

		LLStringObj = new LLString(s);

		fString = LLStringObj.toString();

		/*
		 * Hash on the uppercased string so different cases of the same string
		 * get mapped to the same bucket...
		 */
		fHash = LLStringObj.toString().toUpperCase().hashCode();

		// Keeps the original value, case included, while equality ignores case.
		fKey = new LLValue(s);
	}

	LLName(LLValue v) {
		String s;

		s = v.toString();
		fString = s;
		fKey = v;

		/*
		 * Hash on the uppercased string so different cases of the same string
		 * get mapped to the same bucket...
		 */
		fHash = s.toUpperCase().hashCode();
	}

	public LLValue toValue() {
		return fKey;
	}

	public String toString() {
		return fString;
	}

	public int hashCode() {
		return fHash;
	}

	public boolean equals(Object o) {
		LLName n = (LLName) o;
		return fString.equalsIgnoreCase(n.toString());
	}
}
