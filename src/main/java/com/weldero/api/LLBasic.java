/*
 * Builds HTTP Basic credentials: AddAuthentication appends the Base64 encoding of user:password to
 * the caller's buffer, and a flag then blocks further additions until Reset clears it.
 * IsInAuthenticationSequence reports that flag, so it turns true after the first successful add.
 * GetMethod returns the scheme name Basic.
 */
package com.weldero.api;

/**
 *  LLBasic implements Basic Authentication
 *  
 */
class LLBasic implements LLWebAuthType {
    // CONSTANTS //////////////////////////////////////////////////////////////////////////////////////

    private static final String AUTH_TYPE = "Basic";

    // CONSTRUCTORS ///////////////////////////////////////////////////////////////////////////////////

    LLBasic() {
    }

    // LLWEBAUTHTYPE PROTOCOL ////////////////////////////////////////////////////////////////////////////

    public boolean Initialize() {
        // Initialization is not needed for Basic Authentication
        return true;
    }

    public String GetMethod() {
        return AUTH_TYPE;
    }

    /**
     * Only user:password is used; for example, user a and password b append the Base64 of a:b. The
     * HTTP method, uri, challenge and needNextHeader are ignored. If encoding throws, the result
     * is false and the flag stays unset.
     */
    public boolean AddAuthentication(String httpMethod, String uri, String authMethod,
            String challenge, String userName, String password,
            StringBuffer resultToAdd,
            boolean[] needNextHeader) {
        boolean ok = true;

        if ( fCredentialSet == false) {
            try {
                StringBuffer b = new StringBuffer(userName);
                b.append(":");
                b.append(password);

                resultToAdd.append( LLBase64.encode( b.toString()));
                fCredentialSet = true;
            } catch (Exception e) {
                ok = false;
            }
        } else {
        	// The Basic Authentication protocol only adds the Authorization header once
        	ok = false;
        }

        return ok;
    }

    public boolean IsInAuthenticationSequence() {
        return fCredentialSet;
    }

    public boolean Reset() {
        fCredentialSet = false;
        return true;
    }

    public void Terminate() {
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // VARIABLES
    private boolean fCredentialSet = false;
}
