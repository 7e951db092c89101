package com.weldero.api;

/**
 * Settings of the LAPI protocol shared by all connections.
 */
public class LLConfig {
	/**
	 * Values travel in text form (format and crack) unless set
	 */
	public static boolean binaryMode = false;

	/**
	 * Sent before each call in binary mode
	 */
	public static int protocolVersion = 1;

	/**
	 * Sent before each call in binary mode
	 */
	public static int apiProtocol = 1;
}
