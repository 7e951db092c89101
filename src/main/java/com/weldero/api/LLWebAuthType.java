package com.weldero.api;

/**
 * The building block of LLWebAuth: one HTTP authentication method (Basic,
 * NTLM).
 */
interface LLWebAuthType {
	boolean Initialize();

	String GetMethod();

	/**
	 * resultToAdd and needNextHeader are mutable, so an implementation can pass results back
	 * through them.
	 */
	boolean AddAuthentication(String httpMethod, String uri, String authMethod,
			String challenge, String userName, String password,
			StringBuffer resultToAdd, boolean[] needNextHeader);

	boolean IsInAuthenticationSequence();

	boolean Reset();

	void Terminate();
}
