/*
 * Wraps a native library for NTLM authentication steps behind the LLWebAuthType interface. The
 * constructor tries to load the library once per process, and only when the OS name starts with
 * "Windows". Initialize creates the native instance; after that, GetMethod, AddAuthentication,
 * IsInAuthenticationSequence and Reset pass their work to it. Terminate or finalize releases the
 * instance. Any exception is swallowed, and the method returns false or an empty string instead.
 */
package com.weldero.api;

class LLNTLM implements LLWebAuthType {
	public static boolean fTriedNTLMJNILoad = false;
	public static boolean fNTLMJNILoaded = false;
	public static String fOperatingSystem = "";

	private int fLLNTLMptr = 0;
	private boolean fNeedMoreData = false;
	private boolean fCreatedCPPLLNTLM = false;

	private static final String JNI_FILE = "LAPI_BASE";
	private static final String OS_WINDOWS = "Windows";

	LLNTLM() {
		// The OS name is cached across instances and read from the system properties only while
		// the cache is empty.
		if (fOperatingSystem.length() == 0) {
			fOperatingSystem = System.getProperty("os.name");
		}

		if (!fNTLMJNILoaded && !fTriedNTLMJNILoad) {

			// The match ignores case and checks only the prefix, so "windows 10" qualifies. On
			// other systems fTriedNTLMJNILoad stays false, so each construction repeats this cheap
			// check.
			if (fOperatingSystem.regionMatches(true, 0, OS_WINDOWS, 0,
					OS_WINDOWS.length())) {
				initializeNTLMJNI();
			}
		}
	}

	protected void finalize() {
		// This releases the native instance only if Terminate has not already done so, which
		// prevents a second delete.
		if (fCreatedCPPLLNTLM) {
			try {
				this.nativeDeleteLLNTLM();
			} catch (Exception e) {
			}

			fCreatedCPPLLNTLM = false;
		}
	}

	public static boolean initializeNTLMJNI() {
		try {
			System.loadLibrary(JNI_FILE);
			fNTLMJNILoaded = true;
		} catch (UnsatisfiedLinkError e) {
			fNTLMJNILoaded = false;
		}

		fTriedNTLMJNILoad = true;

		return fNTLMJNILoaded;
	}

	public boolean Initialize() {
		try {
			if (!fNTLMJNILoaded) {
				// When the library is not loaded, Initialize reports success, yet every other
				// method still sees no native instance and returns false or "".
				return true; // without the native library, report success
			} else {
				if (!fCreatedCPPLLNTLM) {
					this.nativeNewLLNTLM();
					fCreatedCPPLLNTLM = true;
				}

				return this.nativeInitialize();
			}
		} catch (Exception e) {
		}

		return false;
	}

	public String GetMethod() {
		try {
			if (!fCreatedCPPLLNTLM) {
				return "";
			} else {
				return this.nativeGetMethod();
			}
		} catch (Exception e) {
		}

		return "";
	}

	public boolean AddAuthentication(String UserName, String Password,
			String Domain, String Workstation, String AccessSSPI,
			String SPN_Prefix, StringBuffer AuthString,
			boolean[] DirectionFlag) {
		try {
			if (!fCreatedCPPLLNTLM) {
				return false;
			} else {
				// The caller's flag reaches the native call only through fNeedMoreData, and the
				// field's value after the call is copied back. A null or empty array throws, and
				// the method returns false.
				fNeedMoreData = DirectionFlag[0];

				boolean retVal = this.nativeAddAuthentication(UserName,
						Password, Domain, Workstation, AccessSSPI,
						SPN_Prefix, AuthString);

				DirectionFlag[0] = fNeedMoreData;
				return retVal;
			}
		} catch (Exception e) {
		}

		return false;
	}

	public boolean IsInAuthenticationSequence() {
		try {
			if (!fCreatedCPPLLNTLM) {
				return false;
			} else {

				return this.nativeIsInAuthenticationSequence();
			}
		} catch (Exception e) {
		}

		return false;
	}

	public boolean Reset() {
		try {
			if (!fCreatedCPPLLNTLM) {
				return false;
			} else {

				return this.nativeReset();
			}
		} catch (Exception e) {
		}

		return false;
	}

	public void Terminate() {

		try {
			if (fCreatedCPPLLNTLM) {
				this.nativeTerminate();
				// The flag is cleared after deletion so that finalize does not delete the instance
				// again.
				this.nativeDeleteLLNTLM();
				fCreatedCPPLLNTLM = false;
			}
		} catch (Exception e) {
		}
	}

	// Native methods
	private synchronized native boolean nativeNewLLNTLM()
			throws UnsatisfiedLinkError;

	// Initialize the NTLM process
	private synchronized native boolean nativeInitialize()
			throws UnsatisfiedLinkError;

	// Indicate whether we are in a NTLM authentication sequence or not
	private synchronized native boolean nativeIsInAuthenticationSequence()
			throws UnsatisfiedLinkError;

	// Reset for reinitialization
	private synchronized native boolean nativeReset() throws UnsatisfiedLinkError;

	private synchronized native boolean nativeAddAuthentication(
			String UserName, String Password, String Domain,
			String Workstation, String AccessSSPI, String SPN_Prefix,
			StringBuffer authString) throws UnsatisfiedLinkError;

	private synchronized native String nativeGetMethod()
			throws UnsatisfiedLinkError;

	private synchronized native void nativeTerminate()
			throws UnsatisfiedLinkError;

	// Delete the LLNTLM instance
	private synchronized native void nativeDeleteLLNTLM()
			throws UnsatisfiedLinkError;

}
