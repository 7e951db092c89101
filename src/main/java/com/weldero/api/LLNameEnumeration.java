/*
 * Wraps an enumeration of LLName objects: nextElement passes each one through unchanged, while
 * nextName returns its String form.
 */
package com.weldero.api;

import java.util.Enumeration;

public class LLNameEnumeration implements Enumeration {

    // CONSTRUCTORS ///////////////////////////////////////////////////////////////////////////////////

	LLNameEnumeration(Enumeration e) { 
		fEnumerator = e;		
	}
		
	public boolean hasMoreElements() { 
		return fEnumerator.hasMoreElements();
	}
	
	public Object nextElement() { 
		return fEnumerator.nextElement();
	}

	public String nextName() {
		return ((LLName)fEnumerator.nextElement()).toString();
	}
		
	private Enumeration fEnumerator;

}
