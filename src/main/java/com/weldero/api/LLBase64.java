package com.weldero.api;

/**
 * Base64 encoding of the credentials that LLBasic sends.
 */
class LLBase64 {
	static String encode(String s) {
		// String.getBytes() uses the platform default charset, so non-ASCII credentials encode
		// differently across platforms.
		return java.util.Base64.getEncoder().encodeToString(s.getBytes());
	}
}
