/*
 * Walks a table's rows and hands each one out as an LLValue wrapping an LLRecord built from the
 * column names and that row's vector; nextElement and nextValue return the same kind of value.
 */
package com.weldero.api;

import java.util.Enumeration;
import java.util.Vector;

public class LLTableEnumeration extends LLValueEnumeration {
  Vector fNames;
  Enumeration fEnumerator;
  
  public LLTableEnumeration(Vector names, Enumeration enumerator) {
    fNames = names;
    fEnumerator = enumerator;
  }
  
  public boolean hasMoreElements() {
    return fEnumerator.hasMoreElements();
  }
  
  public Object nextElement() {
    return new LLValue(new LLRecord(fNames, (Vector)fEnumerator.nextElement()));
  }
  
  public LLValue nextValue() {
    return new LLValue(new LLRecord(fNames, (Vector)fEnumerator.nextElement()));
  }
}
