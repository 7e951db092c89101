package com.weldero.api;

/**
 * Opens a call on the connection to the Livelink server. The client talks to
 * the server directly, so there is no router between them to open a route
 * through: the request goes out as it is and the answer comes back on the same
 * streams.
 */
class LLConnectRouter {
	private LLInputStream fInput;
	private LLOutputStream fOutput;

	LLConnectRouter(LLInputStream input, LLOutputStream output) {
		fInput = input;
		fOutput = output;
	}

	/**
	 * Writes nothing: the client talks to the server directly, so there is no route to open before
	 * the request goes out.
	 */
	void sendOpenRequest() {
	}

	/**
	 * Reads nothing: the server's answer comes back on fInput as the reply to the request itself.
	 */
	void receiveOpenResponse() {
	}
}
