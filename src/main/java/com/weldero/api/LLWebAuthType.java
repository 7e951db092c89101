package com.weldero.api;

/**
 * The building block of LLWebAuth: one HTTP authentication method (Basic,
 * NTLM).
 */
interface LLWebAuthType {
	boolean Initialize();

	String GetMethod();

	boolean AddAuthentication(String uri, String realm, String domain,
			String userDomain, String userName, String password,
			StringBuffer resultToAdd, boolean[] needNextHeader);

	boolean IsInAuthenticationSequence();

	boolean Reset();

	void Terminate();
}
