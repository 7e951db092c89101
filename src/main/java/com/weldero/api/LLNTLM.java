package com.weldero.api;

/**
 *  LLNTLM class implements the LLWebAuthType interface
 *  by wrapping the native NTLM entry points that are
 *  loaded through JNI.
 * 
 **/

class LLNTLM implements LLWebAuthType
{
	/**
	 * These flags are static, so every instance shares one load attempt. Only initializeNTLMJNI
	 * sets fTriedNTLMJNILoad.
	 */
	public static boolean	fTriedNTLMJNILoad = false;
	public static boolean	fNTLMJNILoaded = false;
	public static String	fOperatingSystem = "";
    
    // Constructors //////////////////////////////////////////////////////////////////////////////////////
    LLNTLM()
    {
    	// os.name is read once and cached for all later instances.
    	if (fOperatingSystem.length() == 0)
    	{
	    	fOperatingSystem = System.getProperty("os.name");
		}
    	if (!fNTLMJNILoaded && !fTriedNTLMJNILoad)
    	{
    		// The NTLM support library is only loaded on Windows, so NTLM authorization
    		// is never available on other operating systems.
	    	if (fOperatingSystem.regionMatches(true, 0, OS_WINDOWS, 0, OS_WINDOWS.length()))
    		{
    			// load the NTLM plug-in
    			initializeNTLMJNI();
    		}
    	}
    }
    
    
    // The 'finalizer' method is called when the Java virtual machine is done with this object.
    //
    protected void finalize()
    {
        // delete the CPP NTLM object
        if (fCreatedCPPLLNTLM)
        {
        	// Frees the native object when Terminate was never called. Errors are swallowed
        	// because a finalizer has no caller to report them to.
        	try
        	{
            	nativeDeleteLLNTLM();	
        	}
        	catch (Exception e)	{}
        	fCreatedCPPLLNTLM = false;
        }
    }

    // Loads the NTLM support library and records whether the load succeeded
    public static boolean initializeNTLMJNI()
    {
		// A missing library raises UnsatisfiedLinkError, which only leaves NTLM disabled. The
		// attempt is recorded either way, so the constructor does not try again.
		try
		{
			System.loadLibrary(JNI_FILE);
			fNTLMJNILoaded = true;
		}
	    catch (UnsatisfiedLinkError err)
	    {
			fNTLMJNILoaded = false;
	    }
	    fTriedNTLMJNILoad = true;
	    
	    return fNTLMJNILoaded;
    }
    
    // LLWEBAUTHTYPE PROTOCOL ////////////////////////////////////////////////////////////////////////////

    public boolean Initialize()
    {
        boolean ok = true;
        
        try
        {
        	// If the NTLM jni lib wasn't loaded, just act as if initialization succeeded.
        	if (fNTLMJNILoaded)
        	{
		        // The native object is created once per instance. A repeated Initialize reuses it
		        // and only calls nativeInitialize again.
		        if (!fCreatedCPPLLNTLM)
		        {
		            nativeNewLLNTLM();
		            fCreatedCPPLLNTLM = true;
		        }
		        ok = nativeInitialize();
        	}
        }
        catch (Exception e)
        {
            ok = false;
        }
        
        return ok;
    }

    public String GetMethod()
    {
        // Returns "" when no native object exists or when the native call throws.
        String s;
        
        try
        {
            if (!fCreatedCPPLLNTLM)
            {
                s = "";
            }
            else
            {
            	s = nativeGetMethod();
            }
            
        }
        catch (Exception e)
        {
            s = "";
        }
        
        return s;
    }

    public boolean AddAuthentication(String httpMethod,
                                     String uri,
                                     String authMethod,
                                     String challenge,
                                     String userName,
                                     String password,
                                     StringBuffer resultToAdd,
                                     boolean[] needNextHeader)
    {
        // Without a native object this returns false and leaves resultToAdd and needNextHeader
        // untouched. needNextHeader must have at least one element; otherwise the exception is
        // caught and false is returned.
        boolean ok = false;
        
        try
        {
            if (!fCreatedCPPLLNTLM)
            {                
            }
            else
            {
               	fNeedMoreData = needNextHeader[0]; // this is the input value to the boolean, fill it
                                                   // from the flag that was passed in to us
            	ok = nativeAddAuthentication(httpMethod, 
                                        		uri, 
                                        		authMethod, 
                                        		challenge, 
                                        		userName, 
                                        		password,
                                        		resultToAdd);
                needNextHeader[0] = fNeedMoreData; // this is the output value from the boolean, pull it
                                                   // from our flag
            }
        }
        catch (Exception e)
        {
            ok = false;
        }
        
        return ok;
    }

    public boolean IsInAuthenticationSequence()
    {
        // Reports false when no native object exists.
        boolean ok = false;
        
        try
        {
            if (!fCreatedCPPLLNTLM)
            {                
            }
            else
            {
                ok = nativeIsInAuthenticationSequence();
            }
        }
        catch (Exception e)
        {
            ok = false;
        }
        
        return ok;        
    }

    public boolean Reset()
    {
        // Unlike Initialize, Reset reports false when there is no native object.
        boolean ok = true;
        
        try
        {
            if (!fCreatedCPPLLNTLM)
            {
                ok = false;
            }
            else
            {
                ok = nativeReset();
            }
        }
        catch (Exception e)
        {
            ok = false;
        }

        return ok;
    }

    public void Terminate()
    {
        try
        {
            // The flag is cleared only after both calls succeed. If either throws, the flag stays
            // set and the finalizer tries the delete again.
            if (fCreatedCPPLLNTLM)
            {
            	nativeTerminate();
                nativeDeleteLLNTLM();
                fCreatedCPPLLNTLM = false;
            }
        }
        catch (Exception e)
        {
        }
    }

    // VARIABLES //////////////////////////////////////////////////////////////////////////////////////
    private int fLLNTLMptr = 0; // receives the pointer to the native object
    /**
     * The native side reads and writes this flag during nativeAddAuthentication.
     */
    private boolean fNeedMoreData = false;
    /**
     * True while a native object exists. Every native call except nativeNewLLNTLM is guarded by
     * it.
     */
    private boolean fCreatedCPPLLNTLM = false;
    
    
    // JNI Calls /////////////////////////////////////////////////////////////////////////////////////////
            
    private synchronized native boolean nativeNewLLNTLM()
    	throws UnsatisfiedLinkError;
    	
    /**
     * All native methods synchronize on the instance, so calls on one LLNTLM never overlap.
     */
    private synchronized native boolean nativeInitialize()
    	throws UnsatisfiedLinkError;
            
    private synchronized native boolean nativeIsInAuthenticationSequence()
    	throws UnsatisfiedLinkError;
            
    private synchronized native boolean nativeReset()
    	throws UnsatisfiedLinkError;
    	
    private synchronized native boolean nativeAddAuthentication(String url, 
                                                                String realm, 
                                                                String domain, 
                                                                String userDomain, 
                                                                String userName, 
                                                                String password,
                                                                StringBuffer resultToAdd)
    	throws UnsatisfiedLinkError;

    private synchronized native String nativeGetMethod()
    	throws UnsatisfiedLinkError;

    private synchronized native void nativeTerminate()
    	throws UnsatisfiedLinkError;
            
    private synchronized native void nativeDeleteLLNTLM()
    	throws UnsatisfiedLinkError;

	// CONSTANTS      /////////////////////////////////////////////////////////////////////////////////////
    private static final String JNI_FILE = "LAPI_BASE";
    /**
     * Matched case-insensitively as a prefix of os.name, so "Windows 10" and "windows server 2019"
     * both match.
     */
    private static final String OS_WINDOWS = "Windows";
}
