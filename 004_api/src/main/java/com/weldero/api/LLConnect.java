package com.weldero.api;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.PushbackInputStream;
import java.io.StringWriter;
import java.net.Socket;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>The LLConnect object makes the actual API calls to Livelink over
 * a socket connection to the server.</p>
 *
 */
public class LLConnect {

	/** LLFileUtils object for this connection */
	private LLFileUtils fFileUtils = null;
	
	/** Host name for LLConnect connection */
	private String fHost;

	/** Port number to connect to */
	private int fPort;

	/** Status of last API call */
	private int fStatus;

	/** Status message of last API call */
	private String fStatusMessage;

	/** Err message of last API call */
	private String fErrMsg;

	/** API error of last API call */
	private String fApiError;

	/** Name of API call */
	private String fApiName;

	/** Input file
	 * @exclude */
	String fInFile;

	/** Output file
	 * @exclude */
	String fOutFile;

	/** LLValue object to hold all marshalled arguments
	 * @exclude */
	LLValue fInArgs;

	/** LLValue object to hold all unmarshalled responses
	 * @exclude */
	LLValue fOutArgs;

	/** LLSSLBase object holds all SSL methods
	 * @exclude */
	private LLSSLBase fSSLWrapper;

	/** WEB Authentication object */
	private LLWebAuth fWebAuth;

	/** HTTP Credentials */
	private String fHTTPCredential;

	/** Method used for web transport */
	private String fMethodHTTP;

	/** Authorization data for web transport */
	private String fAuthData;

	/** Authorization schemes for web transport */
	private String fAuthSchemes;

	/** Authorization data for web transport */
	private String fAuthBlob;

	/** Authorization headers for web transport */
	private String fAuthHeader;

	/** Flag denoting credentials caching */
	private boolean fHTTPCredentialCached;

	/** Flag if NTLM authentication scheme is wanted */
	private boolean fHTTPWantsNTLM;

	/** Flag denoting SSL security is initialized */
	private boolean fSSLInitialized;

	/** Flag denoting a keep-alive client connection */
	private boolean fKeepAlive;

	/** Flag denoting a keep-alive server connection (server message) */
	private boolean fServerKeepAlive;

	/** Flag denoting a new socket is needed */
	private boolean fNeedNewSocket;

	/** Flag denoting the API request should be resent */
	private boolean fNeedToResendRequest;

	/** More data is needed for authentication scheme to complete */
	private boolean fNeedMoreData;

	/** Flag denoting HTTP Authentication is required */
	private boolean fNeedHTTPAuth;

	/** Flag denoting "100 CONTINUE" message received */
	private boolean fReceivedContinue;

	/** Status of HTTP request */
	private int fHTTPStatus;

	/** HTTP Response content length */
	private int fServerContentLen;

	/** Socket connection */
	private Socket fSocket;

	/** Buffered output stream used to write on connection */
	private BufferedOutputStream fBufferedOutput;

	/** Buffered input stream used to read from connection */
	private BufferedInputStream fBufferedInput;

	/** Custom stream used to write data on connection */
	private LLOutputStream fLLOutput;

	/** Custom stream used to read data from connection */
	private LLInputStream fLLInput;

	/** Protected attribute to be used by LLConnect subclasses */
	protected boolean fHTTPS;

	/** Protected attribute to be used by LLConnect subclasses */
	protected boolean fHTTPEnabled;

	/** Protected attribute to be used by LLConnect subclasses */
	protected boolean fVerifyServer;

	/** Protected attribute to be used by LLConnect subclasses */
	protected boolean fEnableNTLM;
	
	/** Protected attribute to be used by LLConnect subclasses */
	protected boolean fEnableSessionTimeOut;

	/** Protected attribute to be used by LLConnect subclasses */
	protected String fHTTPUserName;

	/** Protected attribute to be used by LLConnect subclasses */
	protected String fHTTPPassword;

	/** Protected attribute to be used by LLConnect subclasses */
	protected String fLivelinkCGI;

	/** Protected attribute to be used by LLConnect subclasses */
	protected String fTimeLogin;
		
	/** Protected attribute to be used by LLConnect subclasses */
	protected LLValue fCARootCertificates;

	/** Protected attribute to be used by LLConnect subclasses */
	protected String fEncoding;

	/** Buffer size */
	private static final int BUFFER_SIZE = 2048;

	/** Maximum buffer size */
	private static final int BUFFER_MAX_SIZE = 10240;

	/** Size of the pushback buffer */
	private static final int PUSHBACK_BUFFER = 128;

	/** Web multipart request boundary */
	private static final String BOUNDARY = "-----------------------------LAPIBoundary";

	/** Multipart request header */
	private static final String CONTENT_DISP = "Content-Disposition: form-data; name=";

	/** HTTP Header Tokens */
	private static final String HTTP_CONNECTION = "Connection:";

	private static final String HTTP_CONLENGTH = "Content-Length:";

	private static final String HTTP_CONTYPE = "Content-Type:";

	private static final String HTTP_PROXYAUTH = "Proxy-Authenticate:";

	private static final String HTTP_WWWAUTH = "WWW-Authenticate:";

	private static final String HTTP_USERAGENT = "User-Agent:";

	private static final String HTTP_HOST = "Host:";

	/** Keep-alive token */
	private static final String KEEP_ALIVE = "Keep-Alive";

	/** HTTP POST token */
	private static final String METHOD_HTTP = "POST";

	/** HTTP Status */
	private static final int HTTP_STAT_BEGIN_INFORMATIONAL = 100;

	private static final int HTTP_STAT_END_INFORMATIONAL = 199;

	private static final int HTTP_STAT_BEGIN_SUCCESS = 200;

	private static final int HTTP_STAT_END_SUCCESS = 299;

	private static final int HTTP_STAT_BEGIN_REDIRECTION = 300;

	private static final int HTTP_STAT_END_REDIRECTION = 399;

	private static final int HTTP_STAT_BEGIN_CLIENT_ERRORS = 400;

	private static final int HTTP_STAT_END_CLIENT_ERRORS = 499;

	private static final int HTTP_STAT_BEGIN_SERVER_ERRORS = 500;

	private static final int HTTP_STAT_END_SERVER_ERRORS = 599;

	/** Specific HTTP Status */
	private static final int HTTP_STAT_CONTINUE = 100;

	private static final int HTTP_STAT_OK = 200;

	private static final int HTTP_STAT_UNAUTHORIZED = 401;

	private static final int HTTP_STAT_FORBIDDEN = 403;

	private static final int HTTP_STAT_NOT_FOUND = 404;

	private static final int HTTP_STAT_METHOD_NOT_ALLOWED = 405;

	private static final int HTTP_STAT_PROXY_AUTH_REQUIRED = 407;
	
	/**
	 * Constructs an LLConnect object
	 * @param host	the server address
	 * @param port	the server port
	 * @param userName	user name to connect to the server
	 * @param password	password for the user name for connection
	 */
	public LLConnect(String host, int port, String userName, String password) {
		fHost = host;
		fPort = port;
		fStatus = 0;
		fHTTPStatus = 0;
		fStatusMessage = "";
		fErrMsg = "";
		fApiError = "";
		fApiName = null;
		fEncoding = "";
		fEnableSessionTimeOut = false;
		fHTTPS = false;
		fHTTPEnabled = false;
		fEnableNTLM = true;
		fHTTPUserName = "";
		fHTTPPassword = "";
		fHTTPCredential = "";
		fHTTPCredentialCached = false;
		fHTTPWantsNTLM = false;
		fSSLInitialized = false;
		fVerifyServer = true;
		fSSLWrapper = null;
		fSocket = null;
		fBufferedOutput = null;
		fBufferedInput = null;
		fLLOutput = null;
		fLLInput = null;
		fKeepAlive = false;
		fServerKeepAlive = false;
		fNeedNewSocket = true;
		fNeedToResendRequest = true;
		fNeedMoreData = false;
		fNeedHTTPAuth = false;
		fReceivedContinue = false;
		fServerContentLen = 0;
		fWebAuth = null;
		fFileUtils = new LLFileUtils(this);
	}

	/** Closes the socket and releases the SSL wrapper when collected. */
	protected void finalize() {
		closeSocket();
		fSSLWrapper = null;
	}

	/**
	 * Returns LLFileUtils object specific to this LLConnect object
	 * @return LLFileUtils
	 */
	public LLFileUtils fileutils() {
		return fFileUtils;
	}
	
	/**
	 * Gets the callstack
	 * 
	 * @param e Exception
	 * @return string containing the callstack
	 */
	private String getCallStack(Exception e) {
		// Falls back to fixed text if the trace cannot be printed.
		try {
			StringWriter sw = new StringWriter();
			e.printStackTrace(new PrintWriter(sw));
			return sw.getBuffer().toString();
		} catch (Exception core) {
			return "No callstack available";
		}
	}

	/**
	 * Returns the server address
	 * @return host server address
	 */
	public String getHost() {
		return fHost;
	}

	/**
	 * Return the remote port number
	 * @return port number
	 */
	public int getPort() {
		return fPort;
	}

	/**
	 * Sets the error status and error message
	 * @param status	error status
	 * @param message	error message
	 * @return the error status set
	 */
	public int setError(int status, String message) {
		fStatus = status;
		fStatusMessage = message;
		return fStatus;
	}

	/**
	 * Returns the error status of last API call
	 * @return error status
	 */
	public int getStatus() {
		return fStatus;
	}

	/**
	 * Returns the error message of last API call
	 * @return error message
	 */
	public String getStatusMessage() {
		return fStatusMessage;
	}

	/**
	 * Returns the _errMsg of last API call
	 * @return _errMsg
	 */
	public String getErrMsg() {
		return fErrMsg;
	}

	/**
	 * Returns the _apiError for last API call
	 * @return _apiError
	 */
	public String getApiError() {
		return fApiError;
	}

	/**
	 * Get the character encoding being used.
	 * @return Character encoding being used.
	 */
	public String getEncoding() {
		return fEncoding;
	}

	/**
	 * Initializes the marshalling of arguments for a new API call
	 * @param apiName
	 */
	void initCall(String apiName) {

		fApiName = apiName;
		// Each call starts with a fresh argument assoc. File paths and streams from the previous
		// call are cleared so an upload or download is not repeated.
		fInArgs = new LLValue().setAssoc(new LLValue().setNotSet());
		fOutArgs = null;
		fInFile = null;
		fOutFile = null;
		fFileUtils.fInFileInputStream = null;
		fFileUtils.fOutFileOutputStream = null;
		marshall("_ApiName", apiName);
	}
	
	/**
	 * Marshall the "_Request" argument to "llweb"
	 */
	void marshall() {
		marshall("_Request", "llweb");
	}

	/**
	 * Marshalls a char into a given field of the inArgs of an API. This value
	 * is added to the inArgs.
	 * 
	 * @param name
	 *            Field name
	 * @param value
	 *            Value to be marshalled
	 */
	void marshall(String name, char value) {
		fInArgs.add(name, new LLValue(value));
	}

	/**
	 * Marshalls a string into a given field of the inArgs of an API. This value
	 * is added to the inArgs.
	 * 
	 * @param name
	 *            Field name
	 * @param value
	 *            Value to be marshalled
	 */
	void marshall(String name, String value) {
		// A null value is skipped, leaving the field absent from inArgs.
		if (value != null) {
			fInArgs.add(name, new LLValue(value));
		}
	}

	/**
	 * Marshalls an int into a given field of the inArgs of an API. This value
	 * is added to the inArgs.
	 * 
	 * @param name
	 *            Field name
	 * @param value
	 *            Value to be marshalled
	 */
	void marshall(String name, int value) {
		fInArgs.add(name, new LLValue(value));
	}

	/**
	 * Marshalls an Integer into a given field of the inArgs of an API. This
	 * value is added to the inArgs.
	 * 
	 * @param name
	 *            Field name
	 * @param value
	 *            Value to be marshalled
	 */
	void marshall(String name, Integer value) {
		if (value != null) {
			fInArgs.add(name, new LLValue(value));
		}
	}

	/**
	 * Marshalls a boolean into a given field of the inArgs of an API. This
	 * value is added to the inArgs.
	 * 
	 * @param name
	 *            Field name
	 * @param value
	 *            Value to be marshalled
	 */
	void marshall(String name, boolean value) {
		fInArgs.add(name, new LLValue(value));
	}

	/**
	 * Marshalls a Boolean into a given field of the inArgs of an API. This
	 * value is added to the inArgs.
	 * 
	 * @param name
	 *            Field name
	 * @param value
	 *            Value to be marshalled
	 */
	void marshall(String name, Boolean value) {
		if (value != null) {
			fInArgs.add(name, new LLValue(value));
		}
	}

	/**
	 * Marshalls a Date into a given field of the inArgs of an API. This value
	 * is added to the inArgs.
	 * 
	 * @param name
	 *            Field name
	 * @param value
	 *            Value to be marshalled
	 */
	void marshall(String name, Date value) {
		if (value != null) {
			fInArgs.add(name, new LLValue(value));
		}
	}

	/**
	 * Marshalls a float into a given field of the inArgs of an API. This value
	 * is added to the inArgs.
	 * 
	 * @param name
	 *            Field name
	 * @param value
	 *            Value to be marshalled
	 */
	void marshall(String name, float value) {
		fInArgs.add(name, new LLValue(value));
	}

	/**
	 * Marshalls a double into a given field of the inArgs of an API. This value
	 * is added to the inArgs.
	 * 
	 * @param name
	 *            Field name
	 * @param value
	 *            Value to be marshalled
	 */
	void marshall(String name, double value) {
		fInArgs.add(name, new LLValue(value));
	}

	/**
	 * Marshalls a Float into a given field of the inArgs of an API. This value
	 * is added to the inArgs.
	 * 
	 * @param name
	 *            Field name
	 * @param value
	 *            Value to be marshalled
	 */
	void marshall(String name, Float value) {
		if (value != null) {
			fInArgs.add(name, new LLValue(value));
		}
	}

	/**
	 * Marshalls a Double into a given field of the inArgs of an API. This value
	 * is added to the inArgs.
	 * 
	 * @param name
	 *            Field name
	 * @param value
	 *            Value to be marshalled
	 */
	void marshall(String name, Double value) {
		if (value != null) {
			fInArgs.add(name, new LLValue(value));
		}
	}

	/**
	 * Marshalls an LLValue into a given field of the inArgs of an API. This
	 * value is added to the inArgs.
	 * 
	 * @param name
	 *            Field name
	 * @param value
	 *            Value to be marshalled
	 */
	void marshall(String name, LLValue value) {
		if (value != null) {
			fInArgs.add(name, value);
		}
	}

	/**
	 * Unmarshalls value of a given field in the LLValue contained in fOutArgs.
	 * 
	 * @param name
	 *            Field name
	 * @return LLValue
	 */
	LLValue unMarshall(String name) {
		// A field missing from the response yields an empty LLValue instead of an exception.
		try {
			return fOutArgs.toValue(name);
		} catch (LLUnknownFieldException ide) {
			return new LLValue();
		}
	}

	/** Unmarshall() unmarshall the status of the last LLConnect call. */
	void unMarshall() {
		fStatus = unMarshall("_Status").toInteger();
		fStatusMessage = unMarshall("_StatusMessage").toString();
		fErrMsg = unMarshall("_errMsg").toString();
		fApiError = unMarshall("_apiError").toString();
		// _TimeLogin is read only when session time-out is enabled; otherwise fTimeLogin keeps its
		// previous value.
		if (fEnableSessionTimeOut) {
			fTimeLogin = unMarshall("_TimeLogin").toString();
		}
	}

	/**
	 * <p>Executes an API call to Livelink</p>
	 * @param connection
	 */
	public void execute(LLConnect connection) {
		// The web authentication object is created once, on the first HTTP call, with the
		// fEnableNTLM value at that time.
		if (fHTTPEnabled) {
			if (fWebAuth == null)
				fWebAuth = new LLWebAuth(fEnableNTLM);
			try {
				executeHTTP(connection);
			} catch (RuntimeException e) { // a failed call leaves no socket for the next one
				closeSocket();
				throw e;
			}
		} else {
			executeTraditional(connection);
		}
	}

	/** Closes an existing socket connection to Livelink */
	private void closeSocket() {

		// fNeedNewSocket is set even when no socket existed, so the next HTTP pass reconnects. If
		// close throws, the fields below stay set.
		if (fSocket != null) {
			try {
				fSocket.close();
			} catch (Exception e) {
				throw new LLIOException("Could not close socket");
			}
		}
		fBufferedOutput = null;
		fBufferedInput = null;
		fLLOutput = null;
		fLLInput = null;
		fSocket = null;
		fNeedNewSocket = true;
	}

	/** Creates a new socket connection to Livelink */
	private void createSocket(LLConnect connection) {
		try {
			fSocket = new Socket(connection.getHost(), connection.getPort());
		} catch (Exception e) {
			String msg = "Could not access server";
			if (fHTTPEnabled) {
				throw new LLCouldNotConnectHTTPException(msg);
			} else {
				throw new LLIOException(msg);
			}
		}

	}

	/** Gets I/O streams for a connected socket connection to Livelink */
	private void createSocketStreams() {
		try {
			fBufferedOutput = new BufferedOutputStream(fSocket
					.getOutputStream(), BUFFER_SIZE);
			fLLOutput = new LLOutputStream(fBufferedOutput, fEncoding);
		} catch (Exception e) {
			if (fHTTPS) {
				String msg = new StringBuffer().append("Class: ").append(
						e.getClass().getName()).append("\n").append(
						"Could not create socket output stream.  ").append(
						e.getMessage()).append("\n").append("Call Stack:\n")
						.append(getCallStack(e)).toString();
				// An HTTPS failure whose message starts with "certificate not verified" (ignoring
				// case) is reported as a bad certificate; other HTTPS failures are reported as a
				// provider problem.
				String searchText = "certificate not verified";
				if (e.getMessage().regionMatches(true, 0, searchText, 0,
						searchText.length())) {
					throw new LLBadServerCertificateException(msg);
				}
				throw new LLSecurityProviderException(msg);
			} else {
				throw new LLIOException("Could not open output stream");
			}
		}

		try {
			fBufferedInput = new BufferedInputStream(fSocket.getInputStream(),
					BUFFER_SIZE);
			// Pushback lets readResponseHeaders and goodResponse return bytes they read too early.
			// Its capacity limits how much can be pushed back at once.
			fLLInput = new LLInputStream(new PushbackInputStream(fBufferedInput,
					PUSHBACK_BUFFER), fEncoding);
		} catch (Exception e) {
			if (fHTTPS) {
				String msg = new StringBuffer().append("Class: ").append(
						e.getClass().getName()).append("\n").append(
						"Could not create socket input stream.  ").append(
						e.getMessage()).append("\n").append("Call Stack:\n")
						.append(getCallStack(e)).toString();
				throw new LLIOException(msg);
			} else {
				throw new LLIOException("Could not open input stream");
			}
		}
	}

	/** Setup HTTP POST header for the initial API call */
	private void sendInitialHeader() {
		// The header block is left open here; the authorization and Content-Length lines follow
		// before the blank line.
		StringBuffer headerLines = new StringBuffer();

		headerLines.append(METHOD_HTTP);
		headerLines.append(" ");
		headerLines.append(fLivelinkCGI);
		headerLines.append(" HTTP/1.0\r\n");
		headerLines.append(HTTP_USERAGENT);
		headerLines.append(" LAPI Client\r\n");
		headerLines.append(HTTP_HOST);
		headerLines.append(fHost);
		headerLines.append("\r\n");
		headerLines.append(HTTP_CONTYPE);
		headerLines.append(" multipart/form-data; boundary=");
		headerLines.append(BOUNDARY);
		headerLines.append("\r\n");
		// HTTP/1.0 closes after each response unless Keep-Alive is requested, and an NTLM
		// handshake has to stay on one connection.
		if (fKeepAlive || fHTTPWantsNTLM) {
			headerLines.append(HTTP_CONNECTION);
			headerLines.append(" ");
			headerLines.append(KEEP_ALIVE);
			headerLines.append("\r\n");
		}

		try {
			fLLOutput.writeString(headerLines.toString());
		} catch (Exception e) {
			throw new LLIOException("Could not write bytes to socket");
		}
	}

	/** Sets up the Authentication header for the initial API call */
	private void sendAuthenticationHeader() {
		
		// This one-element array is an out-parameter through which AddAuthorizationHeader reports
		// fNeedMoreData.
		boolean [] state = new boolean[1];
		state[0] = fNeedMoreData;
		
		StringBuffer headerLines = new StringBuffer();

		// A cached header is replayed only for non-NTLM schemes. NTLM builds a new header at each
		// handshake step, and the handshake is bound to one connection.
		if (fHTTPCredentialCached && (!fHTTPWantsNTLM)) {
			try {
				fLLOutput.writeString(fHTTPCredential);
			} catch (Exception e) {
				throw new LLIOException("Could not write bytes to socket");
			}
		} else {
			if (!fWebAuth.AddAuthorizationHeader(fHTTPStatus, fMethodHTTP,
					fLivelinkCGI, fAuthSchemes, fAuthData, fHTTPUserName,
					fHTTPPassword, headerLines, state)) {
				fNeedMoreData = state[0];
				throw new LLHTTPAccessDeniedException("Access Denied");
			}
		
			fNeedMoreData = state[0];
			fAuthHeader = headerLines.toString();

			try {
				fLLOutput.writeString(fAuthHeader);
			} catch (Exception e) {
				throw new LLIOException("Could not write bytes to socket");
			}

			if (!fHTTPWantsNTLM) {
				// Save off the Authorization header for reuse
				fHTTPCredential = fAuthHeader;
			}
		}
	}

	/** Flushes output stream for the socket connection to Livelink */
	private void sendFlush() {

		try {
			fLLOutput.flush();
		} catch (Exception e) {
			throw new LLIOException("Could not flush socket");
		}
	}

	/**
	 * @exclude
	 * Set the file attributes used when uploading a file 
	 * with SetDoc 
	 */
	protected void SetFileAttributes(String fileLocation, int fileSize,
			LLValue fileAttributes, Date modifiedDate) {
		fInFile = fileLocation;
		SetFileAttributesValues(fInFile, fileSize, fileAttributes, modifiedDate);
	}

	/**
	 * @exclude
	 * Set the file attributes used when uploading a file 
	 * with SetDoc 
	 */
	protected void SetFileAttributes(String fileLocation, String fileName,
			int fileSize, LLValue fileAttributes, Date modifiedDate) {
		fInFile = fileLocation;
		SetFileAttributesValues(fileName, fileSize, fileAttributes, modifiedDate);
	}

	/**
	 * @exclude
	 * Adds the file path and file attributes to fInArgs 
	 */
	private void SetFileAttributesValues(String fileName, int fileSize,
			LLValue fileAttributes, Date modifiedDate) {

		LLValue fileAttrs = new LLValue().setAssoc();

		fileAttrs.add("FileName", new LLValue(fileName));
		fileAttrs.add("DataForkSize", new LLValue(fileSize));
		fileAttrs.add("ResourceForkSize", new LLValue(0));
		fileAttrs.add("Type", new LLValue());
		fileAttrs.add("FinderFlags", new LLValue(0));
		// Platform is 2 when os.name starts with "Win" (ignoring case), otherwise 3.
		if (System.getProperty("os.name").regionMatches(true, 0, "Win", 0, 3))// Windows
			fileAttrs.add("Platform", new LLValue(2));
		else
			fileAttrs.add("Platform", new LLValue(3));
		fileAttrs.add("Creator", new LLValue());
		fileAttrs.add("CreatedDate", new LLValue(new Date()));
		fileAttrs.add("ModifiedDate", modifiedDate);

		// Caller attributes may override only Creator, CreatedDate and ModifiedDate, matched
		// ignoring case; other names are ignored.
		if ((fileAttributes != null) && fileAttributes.isAssoc()) {
			LLNameEnumeration nameEnum = fileAttributes.enumerateNames();
			while (nameEnum.hasMoreElements()) {
				String nextName = nameEnum.nextName();
				if (nextName.equalsIgnoreCase("Creator"))
					fileAttrs
							.setString("Creator", fileAttributes.toValue(
									nextName).toString());
				else if (nextName.equalsIgnoreCase("CreatedDate"))
					fileAttrs.setDate("CreatedDate", fileAttributes.toValue(
							nextName).toDate());
				else if (nextName.equalsIgnoreCase("ModifiedDate"))
					fileAttrs.setDate("ModifiedDate", fileAttributes.toValue(
							nextName).toDate());
			}
		}

		// FilePath is always the local path in fInFile, even when the second overload sends a
		// different FileName.
		fInArgs.add("FilePath", new LLValue(fInFile));
		fInArgs.add("FileAttributes", fileAttrs);
	}

	/**
	 * @exclude
	 * Send the request arguments and the file to be uploaded 
	 * to Livelink. 
	 */
	private void sendFileUpload() {

		StringBuffer fileUploadFooter = null;

		if (fHTTPEnabled) {
			int fileLength = 0;
			StringBuffer fileUploadHeader = new StringBuffer();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			LLOutputStream objectOut = new LLOutputStream(baos);
			fInArgs.format(objectOut);

			fileUploadHeader.append("--");
			fileUploadHeader.append(BOUNDARY);
			fileUploadHeader.append("\r\n");
			fileUploadHeader.append(CONTENT_DISP);
			fileUploadHeader.append("\"_fInArgs\"");
			fileUploadHeader.append("\r\n\r\n");
			fileUploadHeader.append(baos.toString());
			fileUploadHeader.append("\r\n");

			if (fInFile != null) {
				fileLength += fInArgs.toValue("FileAttributes").toValue(
						"DataForkSize").toInteger();
				fileUploadHeader.append("--");
				fileUploadHeader.append(BOUNDARY);
				fileUploadHeader.append("\r\n");
				fileUploadHeader.append(CONTENT_DISP);
				fileUploadHeader.append("\"_LAPIfile\"; filename=\"");
				fileUploadHeader.append(fInFile);
				fileUploadHeader.append("\"\r\n");
				fileUploadHeader.append(HTTP_CONTYPE);
				fileUploadHeader.append(" application/octet-stream");
				fileUploadHeader.append("\r\n\r\n");
			}

			// Content-Length counts the part headers, the file's DataForkSize and the closing
			// footer. The file bytes are streamed afterwards, so their size has to be known up
			// front.
			int metaDataLength = fileLength + fileUploadHeader.length();

			fileUploadFooter = new StringBuffer();
			fileUploadFooter.append("\r\n");
			fileUploadFooter.append("--");
			fileUploadFooter.append(BOUNDARY);
			fileUploadFooter.append("--");
			fileUploadFooter.append("\r\n");

			int totalDataLength = metaDataLength + fileUploadFooter.length();
			try {
				// This Content-Length line ends with a blank line, which closes the HTTP header
				// block. Every header, including the authorization one, must be written before it.
				fLLOutput.writeString("Content-Length: ");
				fLLOutput.writeString(Integer.toString(totalDataLength));
				fLLOutput.writeString("\r\n\r\n");
				fLLOutput.writeString(fileUploadHeader.toString());
			} catch (Exception e) {
				throw new LLIOException("Could not write bytes to socket");
			}
		}

		// Raw file bytes go straight to fBufferedOutput. In the traditional path they follow the
		// written inArgs with no framing.
		if (fFileUtils.fInFileInputStream != null || fInFile != null)
			fFileUtils.streamReader(fInFile, fBufferedOutput);

		// The closing boundary follows the file bytes; its length is already included in
		// totalDataLength.
		if (fHTTPEnabled) {
			try {
				fLLOutput.writeString(fileUploadFooter.toString());
			} catch (Exception e) {
				throw new LLIOException("Could not write bytes to socket");
			}
		}
	}

	/** 
	 * @exclude 
	 * Receive the downloaded file, if one is expected.
	 */
	private void receiveFileDownload() {
		
		// A download happens only when an output stream or a file path was set for this call.
		if (fFileUtils.fOutFileOutputStream != null || fOutFile != null)
			fFileUtils.streamWriter(fOutFile, fLLInput);
	}

	/** Reads and parses the response headers returned by Livelink */
	private void readResponseHeaders() {

		boolean finished = false;
		boolean empty = false;
		boolean firstLine = true;
		String line = "";
		String garbage = line;
		String comingIn = "";
		String statusLine = "";

		byte[] response = new byte[PUSHBACK_BUFFER];

		// Read CRLF separated header lines up to the blank line, picking
		// out the status, Content-Length, Connection and authenticate
		// headers.
		while (!empty) {
			int read = 0;

			try {
				read = fLLInput.read(response, 0, PUSHBACK_BUFFER);
			} catch (Exception e) {
				throw new LLHTTPServerException(
						"Invalid response from the HTTP server");
			}

			if (read <= 0) {
				break;
			}

			comingIn = new String(response, 0, read);
			line = new StringBuffer().append(line).append(comingIn).toString();

			finished = false;

			while (!finished) {
				boolean gotIt = false;
				int s = 0;
				int len = line.length();

				for (s = 0; s < len; s++) {
					// A header line counts as complete only when some character follows its '\r',
					// which means the '\n' has arrived. A chunk that ends in '\r' waits for the
					// next read.
					if (line.charAt(s) == '\r' && s + 1 < len) {
						gotIt = true;
						break;
					}
				}

				// No complete line yet; read more data.
				if (!gotIt) {
					finished = true;
					break;
				}

				garbage = line.substring(0, s);

				// if we have a blank line, then end this while loop
				if (garbage.length() == 0) {
					if (s < len)
						line = line.substring(s + 2); // 2 is for \r\n
					else
						line = "";
					finished = true;
					empty = true;
					break;
				}

				// Drop the header line plus its CRLF. gotIt guarantees s + 1 < len, so s + 2 stays
				// within the string.
				if (s < len)
					line = line.substring(s + 2); // 2 is for \r\n
				else
					line = "";

				// The first line is the status line.
				if (firstLine) {
					// The status line is "version code reason". For "HTTP/1.0 401 Unauthorized",
					// skipping the version and the blank after it leaves statusLine "401
					// Unauthorized" and code "401".
					int x = skipNonWhite(garbage);
					if (x != -1)
						garbage = garbage.substring(x);
					else
						garbage = "";

					x = skipWhite(garbage);
					if (x != -1)
						garbage = garbage.substring(x);
					else
						garbage = "";

					statusLine = garbage;
					x = skipNonWhite(garbage);
					comingIn = garbage.substring(0, x);

					fHTTPStatus = new Integer(comingIn).intValue();

					firstLine = false;
				} else if ((garbage.regionMatches(true, 0, HTTP_WWWAUTH, 0,
						HTTP_WWWAUTH.length()))
						|| (garbage.regionMatches(true, 0, HTTP_PROXYAUTH, 0,
								HTTP_PROXYAUTH.length()))) {
					int x = skipNonWhite(garbage);
					if (x != -1)
						garbage = garbage.substring(x);
					else
						garbage = "";

					x = skipWhite(garbage);
					if (x != -1)
						garbage = garbage.substring(x);
					else
						garbage = "";

					// Outside a sequence, each challenge only contributes its scheme name. Inside
					// one, the text after the scheme token (the blob in "NTLM <blob>") becomes
					// fAuthData for the next AddAuthorizationHeader call.
					if (!fWebAuth.IsInAuthenticationSequence()) {
						comingIn = garbage;
						x = skipNonWhite(comingIn);
						if (x != -1)
							comingIn = comingIn.substring(0, x);

						// Schemes are joined with "\n" because checkForNewAuthMethod splits on it.
						// For example, challenges "Negotiate" then "NTLM" give "Negotiate\nNTLM".
						// Only schemes after the first are upper-cased.
						if (fAuthSchemes.length() == 0) {
							fAuthSchemes = comingIn;
						} else {
							fAuthSchemes = new StringBuffer().append(
									fAuthSchemes).append("\n").toString();
							fAuthSchemes = new StringBuffer().append(
									fAuthSchemes).append(comingIn.toUpperCase())
									.toString();
						}
					} else {
						comingIn = garbage;
						x = skipNonWhite(comingIn);
						if (x != -1)
							comingIn = comingIn.substring(x);
						else
							comingIn = "";

						x = skipWhite(comingIn);
						if (x != -1)
							comingIn = comingIn.substring(x);
						else
							comingIn = "";

						fAuthBlob = comingIn;
						fAuthData = fAuthBlob;
					}
				} else if ((garbage.regionMatches(true, 0, HTTP_CONLENGTH, 0,
						HTTP_CONLENGTH.length()))) {
					int x = skipNonWhite(garbage);
					if (x != -1)
						garbage = garbage.substring(x);
					else
						garbage = "";

					x = skipWhite(garbage);
					if (x != -1)
						garbage = garbage.substring(x);
					else
						garbage = "";

					comingIn = garbage;
					fServerContentLen = new Integer(comingIn).intValue();
				} else if ((garbage.regionMatches(true, 0, HTTP_CONNECTION, 0,
						HTTP_CONNECTION.length()))) {
					int x = skipNonWhite(garbage);
					if (x != -1)
						garbage = garbage.substring(x);
					else
						garbage = "";

					x = skipWhite(garbage);
					if (x != -1)
						garbage = garbage.substring(x);
					else
						garbage = "";

					comingIn = garbage;
					// Only a Connection value starting with Keep-Alive sets the flag; "close" or a
					// missing header leaves it false.
					if ((comingIn.regionMatches(true, 0, KEEP_ALIVE, 0,
							KEEP_ALIVE.length()))) {
						fServerKeepAlive = true;
					}
				}
			}
		}

		// If we've already read past the end of the header in the last
		// read, push back into the LLInputStream for the next call to
		// crackInputStream()
		if (line.length() > 0) {
			// Bytes read past the blank line belong to the body. They come from the last read of
			// at most 128 bytes, which fits the PUSHBACK_BUFFER capacity the stream was built
			// with.
			byte[] pushBack = new byte[line.length()];
			pushBack = line.getBytes();
			fLLInput.unread(pushBack);
		}

		// Map the HTTP status code to the connection state or an exception.
		String err = new StringBuffer().append("Problems with Web Transport (")
				.append(statusLine).append(")")
				.toString();

		switch (fHTTPStatus) {
		case (HTTP_STAT_CONTINUE):
			// Received "100 CONTINUE" at some arbitrary point in time in
			// processing a long file upload.
			fReceivedContinue = true;
			break;

		case (HTTP_STAT_OK): {
			// After a 401 sequence succeeds, a non-NTLM header is marked cached, so later requests
			// send it without waiting for a challenge.
			if (fNeedHTTPAuth) {
				// Finished with authentication
				fWebAuth.Reset();
				if (fHTTPWantsNTLM == false) {
					fHTTPCredentialCached = true;
				}
			}
			fNeedHTTPAuth = false;
			break;
		}

		case (HTTP_STAT_UNAUTHORIZED): {
			fNeedHTTPAuth = true;
			break;
		}

		case (HTTP_STAT_PROXY_AUTH_REQUIRED): {
			throw new LLHTTPProxyAuthRequiredException(err);
		}

		case (HTTP_STAT_FORBIDDEN): {
			throw new LLHTTPForbiddenException(err);
		}

		case (HTTP_STAT_NOT_FOUND):
		case (HTTP_STAT_METHOD_NOT_ALLOWED): {
			throw new LLHTTPCGINotFoundException(err);
		}

		// Other 3xx, 4xx and 5xx codes map to their own exceptions. Anything else, such as 101, is
		// reported as a client error.
		default:
			if ((fHTTPStatus >= HTTP_STAT_BEGIN_REDIRECTION)
					&& (fHTTPStatus <= HTTP_STAT_END_REDIRECTION)) {
				throw new LLHTTPRedirectionException(err);
			} else if ((fHTTPStatus >= HTTP_STAT_BEGIN_CLIENT_ERRORS)
					&& (fHTTPStatus <= HTTP_STAT_END_CLIENT_ERRORS)) {
				throw new LLHTTPClientException(err);
			} else if ((fHTTPStatus >= HTTP_STAT_BEGIN_SERVER_ERRORS)
					&& (fHTTPStatus <= HTTP_STAT_END_SERVER_ERRORS)) {
				throw new LLHTTPServerException(err);
			}
			throw new LLHTTPClientException(err);
		}
	}

	/**
	 * Runs only on the first 401 of a sequence. It throws unless fAuthSchemes holds at least one
	 * method LLWebAuth accepts, then records whether NTLM is among them.
	 */
	private void checkForNewAuthMethod() {

		// If we've received an unauthorized response, make sure it contains
		// at least one supported authentication method before continuing.
		if (!fWebAuth.IsInAuthenticationSequence() && fNeedHTTPAuth) {

			if (!fWebAuth.ValidateAuthenticationMethods(fAuthSchemes)) {
				throw new LLUnsupportedAuthMethodException(
						"The webserver requires an unsupported authentication method");
			}

			// Find out if the webserver offers NTLM.
			StringTokenizer schemes = new StringTokenizer(fAuthSchemes, "\n");
			while ((fHTTPWantsNTLM == false) && schemes.hasMoreElements()) {
				String method = schemes.nextElement().toString();
				if (method.equalsIgnoreCase("NTLM"))
					fHTTPWantsNTLM = true;
			}
		}
	}

	/**
	 * Decides whether executeHTTP loops again. A 200 leaves fNeedToResendRequest false and ends
	 * the loop. A 401 or 100 resends, on a fresh socket if the connection is closing, or on the
	 * same one after draining the body. An authentication sequence in progress cannot survive a
	 * lost connection, so that case throws.
	 */
	private void resendRequest() {

		// Cleared first so that any path below that does not set it again ends the loop in
		// executeHTTP.
		fNeedToResendRequest = false;
		// Resend the request if we received a continue or a 401 Unauthorized.
		if (fServerKeepAlive == false) {
			// We received a close or we didn't receive a keep-alive; an
			// authentication sequence in progress cannot continue.
			if (fWebAuth.IsInAuthenticationSequence()) {
				throw new LLHTTPAccessDeniedException("Access Denied");
			}
		}

		if (fNeedHTTPAuth || fReceivedContinue) {
			// Only on an keep-alive or continue response, reuse socket
			fKeepAlive = true;

			// Without the server's Keep-Alive and without a 100, the server may close the
			// connection, so the resend goes on a fresh socket.
			if (fServerKeepAlive == false && fReceivedContinue == false) {
				closeSocket();
				fNeedNewSocket = true;
				fNeedToResendRequest = true;
			} else {
				// Need to consume all data received. Only for Keep-alives and
				// "100 CONTINUE"
				if (fServerContentLen > 0) {
					// The unread body must be consumed so the next response on this socket starts
					// at its status line. Reads use at most BUFFER_MAX_SIZE bytes: a
					// Content-Length of 25000 takes a 10240-byte buffer and at least three reads.
					int read = 0;
					int bufSize = 0;

					if (fServerContentLen < BUFFER_MAX_SIZE)
						bufSize = fServerContentLen;
					else
						bufSize = BUFFER_MAX_SIZE;

					try {
						byte[] buf = new byte[bufSize];
						while (fServerContentLen > 0) {
							read = fLLInput.read(buf, 0, bufSize);
							if (read < 0)
								break;
							fServerContentLen -= read;
						}
						// Reset so that a stream ending early leaves no count behind for the next
						// pass.
						fServerContentLen = 0;
					} catch (Exception e) {
						throw new LLHTTPServerException(
								"Could not read bytes from socket");
					}
				}
				fNeedToResendRequest = true;
			}
		}
	}
	
	/**
	 * Reads one byte, and only an 'A' is pushed back so crackInputStream sees the full value. Any
	 * other byte is consumed and the method returns false.
	 */
	private boolean goodResponse() {
		
		boolean response = false;
		try {
			byte test = fLLInput.readByte();
			// A valid response starts with 'A' (65)
			if (test == 65) {
				fLLInput.unread(test);
				response = true;
			}
		} catch (Exception e) {
			throw new LLCouldNotConnectException(
					"Could not validate LAPI response");
		}
		
		return response;

	}
	
	/**
	 * Reads the whole response value into fOutArgs; the exception type follows the transport in
	 * use.
	 */
	private void crackInputStream() {

		try {
			fOutArgs = fLLInput.readValue();
		} catch (Exception e) {
			String ioException = "Could not read LAPI response";
			if (fHTTPEnabled)
				throw new LLHTTPServerException(ioException);
			throw new LLIOException(ioException);
		}
	}

	/**
	 * executeHTTP()
	 * 
	 * Client logs into a Livelink server over HTTP. Method performs the
	 * authentication through the Web Authentication module, but manages the
	 * socket communication and I/O directly here.
	 */
	private void executeHTTP(LLConnect connection) {
		// Per-call flags start over, while fHTTPWantsNTLM and the cached credential carry over
		// between calls.
		fKeepAlive = false;
		fServerKeepAlive = false;
		fNeedToResendRequest = true;
		fNeedMoreData = false;
		fNeedHTTPAuth = false;
		fReceivedContinue = false;

		// SSL is set up once per object. After the first attempt fSSLWrapper is non-null, so it is
		// not retried even if initialize returned false.
		if (fHTTPS == true && fSSLInitialized == false && fSSLWrapper == null) {
			try {
				Vector certificates = new Vector();
				if (fCARootCertificates != null) {
					LLValueEnumeration ve = fCARootCertificates
							.enumerateValues();
					while (ve.hasMoreElements()) {
						certificates.addElement(ve.nextValue().toString());
					}
				}

				// LLSSL is loaded by name; a failure to load or instantiate it surfaces as
				// LLSSLNotAvailableException.
				fSSLWrapper = (LLSSLBase) (Class
						.forName("com.weldero.api.LLSSL").newInstance());

				fSSLInitialized = fSSLWrapper.initialize(certificates,
						fVerifyServer);

			} catch (Exception e) {
				// Certificate failures keep their own type so callers can tell them apart from a
				// missing SSL provider.
				if (e instanceof LLBadServerCertificateException) {
					throw new LLBadServerCertificateException(e.getMessage());
				} else {
					String err = new StringBuffer().append("Class: ").append(
							e.getClass().getName()).append("\n").append(
							"Could not initialize SSL security.  ").append(
							e.getMessage()).append("\n").append("Call Stack:\n")
							.append(getCallStack(e)).toString();
					throw new LLSSLNotAvailableException(err);
				}
			}
		}

		if (fWebAuth.Initialize() == false) {
			throw new LLWebAuthInitException(
					"Could not initialize web authentication module");
		}

		fAuthHeader = "";
		fAuthData = "";
		fAuthBlob = "";
		fAuthSchemes = "";

		fMethodHTTP = METHOD_HTTP;
		while (fNeedToResendRequest) {

			fReceivedContinue = false;
			fServerContentLen = 0;

			// If it's time for a new socket connection, do it.
			if (fNeedNewSocket || (fSocket == null)) {
				// closeSocket at the end of each call sets fNeedNewSocket, so every execute opens
				// a fresh connection. Within the loop, a socket is reused only for keep-alive or
				// continue resends.
				closeSocket();
				if (fHTTPS) {
					fSocket = fSSLWrapper
							.createSocket(getHost(), getPort());
				} else {
					createSocket(connection);
				}

				fNeedNewSocket = false;
				createSocketStreams();
			}

			fAuthHeader = "";
			fMethodHTTP = "POST";

			// Send the first initial text, with or without auth header
			// included.
			sendInitialHeader();

			// Pre-emptively set NTLM if it is already known to be wanted.
			if (fHTTPWantsNTLM) {
				// Once a server has offered NTLM, fHTTPWantsNTLM stays true for the life of this
				// object, so later requests start with NTLM at once.
				fAuthSchemes = "NTLM";
			}

			// Include Basic auth header or stored NTLM authorization header
			// in first header if present.
			sendAuthenticationHeader();

			// Now send the file content if a file upload is requested. Block
			// on read or write here.
			sendFileUpload();
			sendFlush();

			// Parse the web status line and any associated headers.
			readResponseHeaders();

			// If we've received an unauthorized response, make sure it contains
			// at least one supported authentication method before continuing.
			checkForNewAuthMethod();

			// Resend the request if we received a continue or a 401
			// Unauthorized.
			resendRequest();
		}

		// Terminate runs only when the loop ends normally; an exception skips it.
		fWebAuth.Terminate();

		// Validate and read the response.
		
		if (!goodResponse()) {
			throw new LLCouldNotConnectException(
					"Server response error. Livelink Server could be down.");
		}
		
		crackInputStream();
		
		receiveFileDownload();

		// Teardown the connection
		closeSocket();
	}

	/**
	 * Returns the index of the first non-whitespace character, or -1 when the string is empty or
	 * all whitespace. For example, " 200 OK" gives 1.
	 */
	private int skipWhite(String line) {

		int idx = 0;
		int len = line.length();

		for (idx = 0; idx < len; idx++) {
			if (Character.isWhitespace(line.charAt(idx)) == false) {
				break;
			}
		}

		if (idx >= len)
			idx = -1;

		return idx;
	}

	/**
	 * Returns the index of the first whitespace character, or -1 when there is none. For example,
	 * "HTTP/1.0 200 OK" gives 8.
	 */
	private int skipNonWhite(String line) {

		int idx = 0;
		int len = line.length();

		for (idx = 0; idx < len; idx++) {
			if (Character.isWhitespace(line.charAt(idx)) == true) {
				break;
			}
		}

		if (idx >= len) {
			idx = -1;
		}

		return idx;
	}
	
	private void executeTraditional(LLConnect connection) {

		LLConnectRouter router = null;

		// Traditional calls always open a fresh socket and close it at the end, with no
		// keep-alive.
		createSocket(connection);
		createSocketStreams();
		router = new LLConnectRouter(fLLInput, fLLOutput);

		router.sendOpenRequest();

		// In binary mode the order is fixed: protocol version, API protocol and API name, then the
		// argument value.
		if (LLConfig.binaryMode) {
			try {
				fLLOutput.writeInt(LLConfig.protocolVersion);
				fLLOutput.writeInt(LLConfig.apiProtocol);
				fLLOutput.writeString(fApiName);
			} catch (Exception e) {
				throw new LLIOException("Could not write inArgs to socket");
			}
		}

		try {
			fLLOutput.writeValue(fInArgs);
		} catch (Exception e) {
			throw new LLIOException("Could not write inArgs to socket");
		}

		sendFileUpload();
		sendFlush();

		// Consumes the router's open response before the result value is read.
		router.receiveOpenResponse();

		// Read the response.
		crackInputStream();
		
		receiveFileDownload();
		
		// Teardown the socket connection
		closeSocket();
		
	}
}
