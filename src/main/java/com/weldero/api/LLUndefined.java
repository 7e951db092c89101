package com.weldero.api;

import java.io.IOException;

/**
 LLUndefined is used to represent an undefined value.  It is written and read as "?".
*/

class LLUndefined extends LLInstance {
	@Override
	int type() {
        return LLValue.LL_UNDEFINED;
    }
    
    @Override
    public String toString() {
        return "?";
    }
    
    @Override
    void format(LLOutputStream out) {
        out.writeString("?");
    }

    /**
     * Consumes input up to and including the next '?'. LLValue.crack pushes the '?' back first, so
     * normally only that character is read.
     */
    static LLUndefined crack(LLInputStream in) {
    	LLUndefined undefined = new LLUndefined();
    	
        boolean EndOfUndefinedBlock      = false;
        boolean error                    = false;
        // Skip input up to and including the next '?'
        while (!error && !EndOfUndefinedBlock) {
        	try {
        		char SourceCharacter = (char)in.read();
        		if (SourceCharacter == '?') 
        			EndOfUndefinedBlock = true;
        		else if (SourceCharacter == (char)-1)
        			throw new LLIOException("Could not read bytes from socket");
        	}
        	catch (IOException e) {
        		/*
        		Complain and get out.
        		*/
        		throw new LLIOException("Could not read bytes from socket");
        	}
        }
        
        return undefined;
    }
    
    /**
     * Only the type code is written, so read has nothing more to consume.
     */
    @Override
    void write(LLOutputStream out) {
        try {
            out.writeInt(type());
        } catch (Exception e) {
            throw new LLIOException("Could not write bytes to socket");
        }
    }

    static LLUndefined read(LLInputStream in) {
        // extra bytes ignored
        return new LLUndefined();
    }
}
