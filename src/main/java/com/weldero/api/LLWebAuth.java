/*
 * Chooses HTTP authentication schemes and turns server or proxy challenges into Authorization or
 * Proxy-Authorization header lines. The constructor fills fWebAuth with a Basic handler, plus an
 * NTLM handler on Windows when asked, and every other method loops over the first
 * fNumberOfAuthTypes entries of that array. Initialize must succeed first, since
 * AddAuthorizationHeader, IsInAuthenticationSequence, ValidateAuthenticationMethods and Terminate
 * each check fInitialized and do nothing useful without it. Terminate, also reached from finalize,
 * clears that flag again.
 */
package com.weldero.api;

import java.util.StringTokenizer;

/******************************************************************************
*
* FUNCTION:     This class wraps the calls needed to authenticate to an HTTP 
*				server/proxy server.  It wraps the calls to the NTLM class
*				as well as Basic Authentication.  NTLM calls are only attempted
*				on a Windows platform.
*
******************************************************************************/

class LLWebAuth 
    {
	/******************************************************************************
	Our WebAuth building blocks derive from this interface.
	******************************************************************************/
	private LLWebAuthType fWebAuth[];

	/**
	 * Set only when every handler's Initialize succeeded, and cleared again by Terminate.
	 */
	private boolean fInitialized;
	/**
	 * Number of filled slots in fWebAuth; the constructor sets it to the array length, either 1 or
	 * 2.
	 */
	private int fNumberOfAuthTypes = 0;

	private static final int ERR_UNAUTHORIZED = 401;
	private static final int ERR_PROXYAUTHREQUIRED = 407;

	private static final String AUTHORIZATION = "Authorization: ";
	private static final String PROXY_AUTH = "Proxy-Authorization: ";
	private static final String OS_WINDOWS = "Windows";

	/*****************************************************************************
	Constructor
	******************************************************************************/
	LLWebAuth(boolean useNTLM ) 
	    {
		fInitialized = false;
		String OS = System.getProperty("os.name");
		
		// regionMatches with ignoreCase compares only the first seven characters, so any os.name
		// starting with Windows, in any case, qualifies.
		if( OS.regionMatches(true, 0, OS_WINDOWS, 0, OS_WINDOWS.length()) && useNTLM )
		    {
			// OK, we're on windows and we want NTLM
			fWebAuth = new LLWebAuthType[2];
			fWebAuth[0] = new LLBasic();
			fWebAuth[1] = new LLNTLM();
			fNumberOfAuthTypes = 2;
		    }
		else 
		    {
			fWebAuth = new LLWebAuthType[1];
			fWebAuth[0] = new LLBasic();
			fNumberOfAuthTypes = 1;
		    }
	    } 

	/*****************************************************************************
	Destructor
	******************************************************************************/
	@Override
	protected void finalize() 
	    {
		// Releases the handlers if the object is collected while still initialized.
		if( fInitialized ) Terminate(); 
	    }

	/******************************************************************************/
	public boolean Initialize() 
	    { 
		boolean success = false;	

		// A second call returns true without initializing the handlers again.
		if( fInitialized == false )
		    {
			for( int i = 0; i < fNumberOfAuthTypes; ++i )
			    {
				// Stops at the first handler that fails, and fInitialized then stays false, so
				// later calls act as if uninitialized.
				success = fWebAuth[i].Initialize();
				if( success == false ) break;
			    }

			fInitialized = success;
		    }
		else 
		    success = true;

		return success; 
	    }

	/*******************************************************************************************
	Function is used for processing 401 outer level webserver processing and 407 and/or proxy
	processing.  
	*******************************************************************************************/
	public boolean AddAuthorizationHeader( int statusCode,
									 String httpMethod,
									 String uri,
									 String authenticationMethods,
									 String nonce,
									 String userName,
									 String password,
									 StringBuffer outboundAuthHeaders,
									 boolean[] needNextHeader )
	    {
		boolean success = true;
		String thisAuthMethod = null;

		if( fInitialized )
		    {
			switch( statusCode )
			    {
				case ERR_UNAUTHORIZED:	case ERR_PROXYAUTHREQUIRED:
					{	
					boolean keepGoing = true;

					// Both lists are newline-separated and paired by position: for methods
					// NTLM\nBasic and nonce abc, NTLM gets challenge abc and Basic gets an empty
					// one.
					StringTokenizer methodTokenizer = new StringTokenizer(authenticationMethods, "\n");
					StringTokenizer challengeTokenizer = new StringTokenizer(nonce, "\n");

					StringBuffer auth = new StringBuffer();
					while( keepGoing && methodTokenizer.hasMoreElements() )
					    {
						thisAuthMethod = methodTokenizer.nextElement().toString();
						String challenge = "";
						if( challengeTokenizer.hasMoreElements() )
							challenge = challengeTokenizer.nextElement().toString();

						// Determine the auth type
						for( int i = 0; i < fNumberOfAuthTypes; ++i )
						    {
							String method = fWebAuth[i].GetMethod();
							// Case-insensitive match against the handler's own name; a server
							// method with no matching handler is skipped.
							if( method.equalsIgnoreCase(thisAuthMethod) )
							    {
								// A failure sets success false, but the loop moves on to later
								// methods, so the result reflects the last attempt; if nothing
								// matches, true is returned with nothing appended.
								success = fWebAuth[i].AddAuthentication( httpMethod,
																		 uri,
																		 thisAuthMethod,
																		 challenge,
																		 userName,
																		 password,
																		 auth,
																		 needNextHeader );
								if( success )
							    	{
									// The prefix follows the status: 401 addresses the web server,
									// 407 the proxy.
									switch( statusCode )
									    {
										case ERR_UNAUTHORIZED:
											outboundAuthHeaders.append(AUTHORIZATION);						
											break;
										case ERR_PROXYAUTHREQUIRED:
											outboundAuthHeaders.append(PROXY_AUTH);			
											break;
									    }
    
									// append the auth mechanism
									outboundAuthHeaders.append(method);
									outboundAuthHeaders.append(" ");						//$NON-NLS-1$ 
									// The line is prefix, the handler's own spelling of the
									// method, a space, then the credentials the handler wrote into
									// auth.
									outboundAuthHeaders.append(auth.toString() );
									// CRLF ends the header so further headers can follow in the
									// same buffer.
									outboundAuthHeaders.append("\r\n");
									keepGoing = false;
									break;
							    	}
							    }
						    }
						if( keepGoing == false ) break;
				    	}
					break;
				    }
			    // Other status codes, like an uninitialized object, leave the buffer unchanged and
			    // return true.
			    default:
				    {
					break;
				    }
			    }
		    }

		return success; 
	    }
	
	/******************************************************************************/
	public boolean IsInAuthenticationSequence() 
	    { 
    	boolean b = false;
    
    	if( fInitialized )
    	    {
    		for( int i = 0; i < fNumberOfAuthTypes; ++i )
    		    {
    			// True as soon as any handler reports it is in an authentication sequence; false
    			// when uninitialized.
    			if( fWebAuth[i].IsInAuthenticationSequence() )
    			    {
    				b = true;
    				break;
    			    }
    		    }
    	    }

    	return b; 
	
	    }

	/******************************************************************************/
	public boolean ValidateAuthenticationMethods( String AuthenticationMethods )
	    {
    	boolean success = false;
    	StringTokenizer methodTokenizer = new StringTokenizer( AuthenticationMethods, "\n");
    
    	if( fInitialized )
    	    {
    		// Returns true at the first listed method that matches a handler; an empty list or an
    		// uninitialized object gives false.
    		while( !success && methodTokenizer.hasMoreElements() )
    		    {
    			String thisAuthMethod = methodTokenizer.nextElement().toString();
    
    			// Determine if one of our authentication methods is in this list
    			for( int i = 0; i < fNumberOfAuthTypes; ++i )
    			    {
    				String method = fWebAuth[i].GetMethod();
    				if( method.equalsIgnoreCase(thisAuthMethod) )
    				    {
    					success = true;
    					break;
    				    }
    			    }
    		    }
    	    }
    
    	return success;
    
	    }


	/******************************************************************************/
	public boolean Reset()
	    { 
		boolean success = false;

		// Unlike the other methods this runs whether or not fInitialized is set, stopping at the
		// first handler whose Reset fails.
		for( int i = 0; i < fNumberOfAuthTypes; ++i )
		    {
			success = fWebAuth[i].Reset();
			if( ! success ) break;
		    }

		return success;
	    }

	/******************************************************************************/
	public void Terminate()
	    {
		if( fInitialized )
		    {
			// Terminates every handler, then clears the flag so a repeated call or finalize does
			// nothing.
			for( int i = 0; i < fNumberOfAuthTypes; ++i ) fWebAuth[i].Terminate();
			fInitialized = false;
		    }
	    }

    }
