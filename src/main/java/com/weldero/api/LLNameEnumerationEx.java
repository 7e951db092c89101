/*
 * Wraps an enumeration of LLName objects: nextElement passes each one through, while nextName
 * returns it as an LLValue via toValue, the form LLAssoc uses for keys.
 */
package com.weldero.api;

import java.util.Enumeration;

public class LLNameEnumerationEx implements Enumeration {

    // CONSTRUCTORS ///////////////////////////////////////////////////////////////////////////////////

	LLNameEnumerationEx(Enumeration e) { 
		fEnumerator = e;		
	}
		
	public boolean hasMoreElements() { 
		return fEnumerator.hasMoreElements();
	}
	
	public Object nextElement() { 
		return fEnumerator.nextElement();
	}

	public LLValue nextName() {
		return ((LLName)fEnumerator.nextElement()).toValue();
	}
		
	private Enumeration fEnumerator;

}
