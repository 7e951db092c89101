package com.weldero.api;

/**
An runtime exception which can be thrown by some of the APIs.
*/

public class LLUnknownFieldException extends RuntimeException {
    /**
     * Constructs an LLUnknownFieldException object with a detailed message.
     * 
     * @param m A detailed message.
     */
    public LLUnknownFieldException(String m) {
        super("LLValue unknown field name: " + m);
    }
    
    public LLUnknownFieldException(LLValue value) {
        // Unlike the String constructor, a null value throws NullPointerException here instead of
        // printing "null".
        super("LLValue unknown field name: " + value.toString());
    }
}
