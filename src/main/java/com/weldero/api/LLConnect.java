package com.weldero.api;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.PushbackInputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p> The LLConnect class represents a connection to the Livelink Server.</p>
 * <p> A call is prepared with initCall() and the marshall() methods, sent
 *     with execute(), and its results are read back with unMarshall().
 *     Calls go either directly over a socket or, when HTTP is enabled,
 *     as a multipart POST to the Livelink CGI (optionally over SSL).</p>
 */
public class LLConnect {

  /**
   * The host machine.
   */
  private String fHost;
  /**
   * The port number on the host.
   */
  private int fPort;

  /**
   * The status of the last function call.
   */
  private int fStatus;
  /**
   * status message, will be empty, if no error.
   */
  private String fStatusMessage;
  /**
   * may contain an error message on logging in and out which may have been
   * caused by a Livelink function call.
   */
  private String fErrMsg;

  /**
   * may contain an error message on logging in and out.
   */
  private String fApiError;

  /**
   * holds the function being called.
   */
  private String fApiName;

  /**
   * input file name if any
   */
  String fInFile;

  /**
   * output file name if any
   */
  String fOutFile;

  /**
   * Input arguments list to pass to the server
   */
  LLValue fInArgs;

  /**
   * Output arguments list returned by the server.
   */
  LLValue fOutArgs;

  /**
   * SSL wrapper used to create sockets for HTTPS connections.
   */
  private LLSSLBase fSSLWrapper;

  /**
   * Handles HTTP authentication responses (Basic and NTLM).
  */
  private LLWebAuth fWebAuth;
  /**
   * HTTP credential.  Attached to each request if fHTTPCredentialCached.
   */
  private String fHTTPCredential;
  /**
   * HTTP method.  Should be POST.
   */
  private String fMethodHTTP;
  /**
   * Auth sub-headers.
   */
  private String fAuthData;
  /**
   * List of authentication types that the http server needs.
   */
  private String fAuthSchemes;
  /**
   * Initial auth blob.
  */
  private String fAuthBlob;
  /**
   * Auth header.
  */
  private String fAuthHeader;

  /**
   * true if we have cached credentials
   */
  private boolean fHTTPCredentialCached;
  /**
   * true if NTLM handshake has begun.
   */
  private boolean fHTTPWantsNTLM;

  /**
   * true once the SSL wrapper has been initialized.
   */
  private boolean fSSLInitialized;

  /**
   * true if we have sent a \"Connection: Keep-Alive\" header to the server.
   */
  private boolean fKeepAlive;
  /**
   * true if server supports keep-alive.
   */
  private boolean fServerKeepAlive;
  /**
   * true if the connection must be reset.
   */
  private boolean fNeedNewSocket;
  /**
   * true if the current call needs to be repeated.
   */
  private boolean fNeedToResendRequest;
  /**
   * true if the current auth call needs more auth data to be added.
   */
  private boolean fNeedMoreData;
  /**
   * true if the current call needs HTTP authentication.
   */
  private boolean fNeedHTTPAuth;
  /**
   * true if webserver responded with '100 Continue.'.
   */
  private boolean fReceivedContinue;
   /**
    * Content Length section to download after a 401 response from the server.
    */
  private int fServerContentLen;

   /**
    * HTTP status returned by the last call.
    */
  private int fHTTPStatus;

   /**
    * socket connection to the Livelink server
    */
  private Socket fSocket;
   /**
    * BufferedOutputStream of the socket.
    * write "buffer" or "fdout" is wrapper over socket output stream.
    */
  private BufferedOutputStream fBufferedOutput;
   /**
    * BufferedInputStream of the socket.
    * read "buffer" or "fdout" is a wrapper over socket input stream.
    */
  private BufferedInputStream fBufferedInput;
   /**
    * LLOutputStream of the socket.
    * this class provides LLValue marshalling in addition
    * to the wrapping done by the bufferedoutputstream.
    */
  private LLOutputStream fLLOutput;
   /**
    * LLInputStream of the socket
    * from this class you can unmarshall LLValues returned by the server.
    */
  private LLInputStream fLLInput;

  /**
   * Buffer size of the socket streams.
   */
  private static final int BUFFER_SIZE = 2048;
  
  /**
   * Largest chunk read at once when draining a response body.
   */
  private static final int BUFFER_MAX_SIZE = 10240;

  /**
   * size of push back buffer
   */
  private static final int PUSHBACK_BUFFER = 128;

  /**
   * multipart boundary string
   */
  private static final String BOUNDARY = "-----------------------------LAPIBoundary";

  /**
   * content disposition sttring
   */
  private static final String CONTENT_DISP = "Content-Disposition: form-data; name=";

  /**
   * Connection HTTP header string
   */
  private static final String HTTP_CONNECTION = "Connection:";
  /**
   * Content Length HTTP header string
   */
  private static final String HTTP_CONLENGTH = "Content-Length:";
  /**
   * Content HTTP header string.
   */
  private static final String HTTP_CONTYPE = "Content-Type:";
  /**
   * Proxy Authenticate HTTP header string.
   */
  private static final String HTTP_PROXYAUTH = "Proxy-Authenticate:";
  /**
   * WWW Authenticate HTTP header string.
   */
  private static final String HTTP_WWWAUTH = "WWW-Authenticate:";
  /**
   * User Agent HTTP header string.
   */
  private static final String HTTP_USERAGENT = "User-Agent:";
  /**
   * Host HTTP header string.
   */
  private static final String HTTP_HOST = "Host:";
  /**
   * Keep Alive HTTP header string.
   */
  private static final String KEEP_ALIVE = "Keep-Alive";
  /**
   * default string that is send to the Livelink server
   */
  private static final String METHOD_HTTP = "POST";

  /**
   * Informational status start range.
   */
  private static final int HTTP_STAT_BEGIN_INFORMATIONAL = 100;
  /**
   * Informational status end range.
   */
  private static final int HTTP_STAT_END_INFORMATIONAL = 199;
  /**
   * Successful status start range.
   */
  private static final int HTTP_STAT_BEGIN_SUCCESS = 200;
  /**
   * Successful status end range.
   */
  private static final int HTTP_STAT_END_SUCCESS = 299;
  /**
   * Redirection status start range.
   */
  private static final int HTTP_STAT_BEGIN_REDIRECTION = 300;
  /**
   * Redirection status end range.
   */
  private static final int HTTP_STAT_END_REDIRECTION = 399;
  /**
   * Client Errors status start range.
   */
  private static final int HTTP_STAT_BEGIN_CLIENT_ERRORS = 400;
  /**
   * Client Errors status end range.
   */
  private static final int HTTP_STAT_END_CLIENT_ERRORS = 499;
  /**
   * Server Errors status start range.
   */
  private static final int HTTP_STAT_BEGIN_SERVER_ERRORS = 500;
  /**
   * Server Errors status end range.
   */
  private static final int HTTP_STAT_END_SERVER_ERRORS = 599;

  /**
   * Continue HTTP status.
   */
  private static final int HTTP_STAT_CONTINUE = 100;
  /**
   * OK HTTP status.
   */
  private static final int HTTP_STAT_OK = 200;
  /**
   * Unauthorized HTTP status.
   */
  private static final int HTTP_STAT_UNAUTHORIZED = 401;
  /**
   * Forbidden HTTP status.
   */
  private static final int HTTP_STAT_FORBIDDEN = 403;
  /**
   * Not Found HTTP status.
   */
  private static final int HTTP_STAT_NOT_FOUND = 404;
  /**
   * Method Not Allowed HTTP status.
   */
  private static final int HTTP_STAT_METHOD_NOT_ALLOWED = 405;
  /**
   * Proxy Authentication required HTTP status.
   */
  private static final int HTTP_STAT_PROXY_AUTH_REQUIRED = 407;


  /**
   * Is SSL turned on.
   */
  protected boolean fHTTPS;
  /**
   * States whether the HTTP protocol is enabled.
   */
  protected boolean fHTTPEnabled;
  /**
   * States whether the server should be verified to be secure.
   */
  protected boolean fVerifyServer;
  /**
   * States whether ntlm should be used if necessary.
   */
  protected boolean fEnableNTLM;
  /**
   * States whether session should be timed out or not
   */
  protected boolean fEnableSessionTimeOut;

  /**
   * HTTP server user name.  Needed only if authentication required.
   */
  protected String fHTTPUserName;
  /**
   * HTTP server user's password.  Needed only if authentication required.
   */
  protected String fHTTPPassword;
  /**
   * HTTP extra headers.
   */
  protected LLValue fHTTPExtraHeaders;
  /**
   * Path of the Livelink CGI on the HTTP server.
   */
  protected String fLivelinkCGI;
  /**
   * Time the user logged into Livelink.
   */
  protected String fTimeLogin;
  /**
   * Root certificate to be used for verifying server certificate.
   */
  protected LLValue fCARootCertificates;
  /**
   * Character encoding (e.g. "UTF-8", "UTF8", "ASCII7", "ISO8859_8", "ISO-2022-KR")
   */
  protected String fEncoding;
  /**
   * States whether Downloads will be processed automatically.
   */
  protected boolean fProcessDownloads;

  /* METHODS */
  /**
   * <p>Creates a connection object for the given Livelink Server. No network
   * connection is opened until a call is executed; afterwards the getStatus
   * and getStatusMessage functions can be used to get error information
   * about particular function calls.</p>
   * @param host   Name or IP of the machine running the Livelink Server.
   * @param port   Port Number of the Livelink Server.
   * @param userName  Not used by this class.
   * @param password  Not used by this class.
   */
  public LLConnect(String host, int port, String userName, String password) {
    // No network connection is made here; fNeedNewSocket makes the first HTTP call open the
    // socket.
    this.fHost = host;
    this.fPort = port;
    this.fStatus = 0;
    this.fHTTPStatus = 0;
    this.fStatusMessage = "";
    this.fErrMsg = "";
    this.fApiError = "";
    this.fApiName = null;
    this.fEncoding = "";
    this.fProcessDownloads = true;
    this.fEnableSessionTimeOut = false;


    this.fHTTPS = false;
    this.fHTTPEnabled = false;
    this.fEnableNTLM = true;
    this.fHTTPUserName = "";
    this.fHTTPPassword = "";
    this.fHTTPCredential = "";
    this.fHTTPCredentialCached = false;
    this.fHTTPExtraHeaders = null;
    this.fHTTPWantsNTLM = false;

    //initialzie SSL Variables
    this.fSSLInitialized = false;
    this.fVerifyServer = true;
    this.fSSLWrapper = null;

    //initialize socket objects
    this.fSocket = null;
    this.fBufferedOutput = null;
    this.fBufferedInput = null;
    this.fLLOutput = null;
    this.fLLInput = null;

    //initialize HTTP Varaibles
    this.fKeepAlive = false;
    this.fServerKeepAlive = false;
    this.fNeedNewSocket = true;
    this.fNeedToResendRequest = true;
    this.fNeedMoreData = false;
    this.fNeedHTTPAuth = false;
    this.fReceivedContinue = false;
    this.fServerContentLen = 0;
    this.fWebAuth = null;
    this.fFileUtils = new LLFileUtils(this);
  }

  /**
   * Close the socket connection if the application creates a LLConnect but
   * does NOT call the close() method before LLConnect goes out of scope.
   */
  protected void finalize() {
    // closeSocket throws LLIOException if the close fails.
    closeSocket();
    fSSLWrapper = null; //release the SSL lib
  }

  private LLFileUtils fFileUtils = null;
  
  public LLFileUtils fileutils() {
    return fFileUtils;
  }

  
  protected InputStream getInputStream() {
    return fBufferedInput;
  }

  /**
   * Returns the Call Stack for the exception passed as the argument.
   * @param e - Exception for which the Call Stack is returned.
   * @return String - Call Stack for the exception passed as the argument.
   */
  private String getCallStack(Exception e) {
    try {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      e.printStackTrace(pw);
      return sw.getBuffer().toString();
    }
    catch (Exception ex) {
      return "No callstack available";
    }
  }

  public String getHost() {
    return fHost;
  }

  public int getPort() {
    return fPort;
  }


  // Error Handling

  /**
   * Sets error states.
   * @param status the status of the Connect instance.
   * @param error the error message set.
   * @return the error status that was passed.
   */
  public int setError(int status, String error) {
    fStatus = status;
    fStatusMessage = error;
    return fStatus;
  }

  /**
   * Returns the status of the Connect instance.
   * @return int of status of Connect.
   */
  public int getStatus() {
    return fStatus;
  }

  /**
   * Gets a string representation of the Connection status.  It is most
   * useful when getStatus() < 0.
   * @return String  Status message.
   */
  public String getStatusMessage() {
    return fStatusMessage;
  }



  /**
   * Gets a string representation of the extra error message.
   * @return String  Error message.
   */
  public String getErrMsg() {
     return fErrMsg;
  }

  /**
   * Gets a string representation of the extra error message.
   * @return String  Error message.
   */
  public String getApiError() {
     return fApiError;
  }

  /**
   * Gets a string representation of the encoding being used.
   * @return String  Encoding.
   */
  public String getEncoding() {
     return fEncoding;
  }



  //-----------------------------------------------------
  // Call routines
  //

  /**
   * This is a iinner subroutine that initializes module arguments.
   */
  void initCall(String func) {
    fApiName = func;
    // Each call starts from a fresh assoc whose unknown is NotSet, and _ApiName is its first
    // entry.
    fInArgs = new LLValue().setAssoc(new LLValue().setNotSet());
    fOutArgs = null;

    fInFile = null;
    fOutFile = null;
    fFileUtils.fInFileInputStream = null;
    fFileUtils.fOutFileOutputStream = null;
    marshall("_ApiName", func);

  }

  /**
   * This is a inner subroutine that sets string value in the InArgs.
   */
  void marshall() {
    marshall("_Request", "llweb");
  }

  /**
   * This is a inner subroutine that sets character value in the InArgs.
   */

  void marshall(String name, char c) {
    fInArgs.add(name, new LLValue(c));
  }

  /**
   * This is a inner subroutine that sets string value in the InArgs.
   */

  void marshall(String iName, String s) {
    // A null value adds no key at all. The primitive overloads always add one.
    if (s != null)
      fInArgs.add(iName, new LLValue(s));
  }

  /**
   * This is a inner subroutine that sets integer value in the InArgs.
   */

  void marshall(String iName, int i) {
    fInArgs.add(iName, new LLValue(i));
  }

  /**
   * This is a inner subroutine that sets Integer value in the InArgs.
   */

  void marshall(String iName, Integer i) {
    if (i != null)
      fInArgs.add(iName, new LLValue(i));
  }

  /**
   * This is a inner subroutine that sets boolean value in the InArgs.
   */

  void marshall(String iName, boolean b) {
    fInArgs.add(iName, new LLValue(b));
  }

  /**
   * This is a inner subroutine that sets Boolean value in the InArgs.
   */

  void marshall(String iName, Boolean b) {
    if (b != null)
     fInArgs.add(iName, new LLValue(b));
  }

  /**
   * This is a inner subroutine that sets Date value in the InArgs.
   */

  void marshall(String iName, Date d) {
    if (d != null)
      fInArgs.add(iName, new LLValue(d));
  }

  /**
   * This is a inner subroutine that sets float value in the InArgs.
   */

  void marshall(String iName, float f) {
    fInArgs.add(iName, new LLValue(f));
  }

  /**
   * This is a inner subroutine that sets double value in the InArgs.
   */

  void marshall(String iName, double d) {
    fInArgs.add(iName, new LLValue(d));
  }

  /**
   * This is a inner subroutine that sets Float value in the InArgs.
   */

  void marshall(String iName, Float f) {
    if (f != null)
      fInArgs.add(iName, new LLValue(f));
  }

  /**
   * This is a inner subroutine that sets Double value in the InArgs.
   */
  void marshall(String iName, Double d) {
    if (d != null)
      fInArgs.add(iName, new LLValue(d));
  }

  /**
   * This is a inner subroutine that sets LLValue value in the InArgs.
   */
  void marshall(String iName, LLValue v) {
      if (v != null)
        fInArgs.add(iName, v);
  }

  /**
  * This is a inner subroutine that return a particular value
  * from the OutArgs.
  */
  LLValue unMarshall(String objectName) {
    try {
      return fOutArgs.toValue(objectName);
    }
    catch (LLUnknownFieldException e) {
      // A missing field returns an empty LLValue instead of throwing.
      return new LLValue();
    }
  }

  /**
  * This is a inner subroutine that sets Livelink's status messages.
  */
  void unMarshall() {
    fStatus = unMarshall("_Status").toInteger();
    fStatusMessage = unMarshall("_StatusMessage").toString();

    fErrMsg  = unMarshall("_errMsg").toString();
    fApiError = unMarshall("_apiError").toString();

    // fTimeLogin changes only when session timeout is enabled.
    if (fEnableSessionTimeOut)
       fTimeLogin = unMarshall("_TimeLogin").toString();

  }

  /**
  * This is a inner function call that will execute the http and
  * non-http calls to the Livelink Server after the name of the call
  * and the input arguments have already been set.
  * <br>Issues it's socket call to Livelink server.
  */
  public void execute(LLConnect connect) {
    if (fHTTPEnabled) {
      // Created once and then reused, so changing fEnableNTLM after the first HTTP call has no
      // effect.
      if (fWebAuth == null)
        fWebAuth = new LLWebAuth(fEnableNTLM);
      try {
        executeHTTP(connect);
      }
      catch (RuntimeException e) { // a failed call leaves no socket or upload stream for the next one
        // Only the HTTP path closes the upload stream and socket on failure before rethrowing.
        closeUploadFile();
        closeSocket();
        throw e;
      }
    }
    else {
      executeTraditional(connect);
    }
  }
  /**
   * This is a "safe" socket close.  All this does is check for null
   * objects.   Can be used when aborting or in a finalizer
   */
  protected void closeSocket() {
    // If close fails, the exception is thrown before the fields below are cleared.
    if (fSocket != null) {
    try { fSocket.close(); } catch( Exception e ) { throw new LLIOException( "Could not close socket" ); }
    }
    fBufferedOutput = null;
    fBufferedInput = null;
    fLLOutput = null;
    fLLInput = null;
    this.fSocket = null;
    // Forces the next HTTP pass to open a new socket.
    fNeedNewSocket = true;
  }

  // create a socket
  /**
   * It's a shared routine.
   */
  private void createSocket(LLConnect connect) {
    try {
      fSocket = new Socket(connect.getHost(), connect.getPort());
    }
    catch (Exception e) {
      String errorMsg;
      errorMsg = "Could not access server";
      if (!fHTTPEnabled)
        throw new LLIOException(errorMsg);
      else
        throw new LLCouldNotConnectHTTPException(errorMsg);
    }
  }

  // create socket stream
  /**
   * It's a shared routine.
   * Wraps the socket in buffered LLOutputStream and LLInputStream objects.
   */
  private void createSocketStreams() {
    try {
      fBufferedOutput = new BufferedOutputStream(fSocket.getOutputStream(), BUFFER_SIZE);
      fLLOutput = new LLOutputStream(fBufferedOutput, fEncoding);
    }
    catch (Exception e) {
      if (this.fHTTPS) {
        String errorMsg = "Class: " + e.getClass().getName() + "\n" + "Could not create socket output stream.  " + e.getMessage() + "\n" + "Call Stack:" + "\n" + this.getCallStack(e);

        // case-insensitive check for a certificate verification failure
        if (e.getMessage().regionMatches(true, 0, "certificate not verified", 0, "certificate not verified".length()))
          throw new LLBadServerCertificateException(errorMsg);
        else
          throw new LLSecurityProviderException(errorMsg);
      }
      else
        throw new LLIOException("Could not open output stream");
    }

    //now, get the input stream from the socket
    try {
      fBufferedInput = new BufferedInputStream(fSocket.getInputStream(), BUFFER_SIZE);
      // Headers are read 128 bytes at a time, so the bytes read past the blank line always fit
      // this pushback buffer.
      fLLInput = new LLInputStream(new PushbackInputStream(fBufferedInput, PUSHBACK_BUFFER), fEncoding);
    }
    catch (Exception e) {
      if (this.fHTTPS) {


        String errorMsg = "Class: " + e.getClass().getName() + "\n" + "Could not create socket input stream.  " + e.getMessage() + "\n" + "Call Stack:" + "\n" + this.getCallStack(e);
        throw new LLIOException(errorMsg);
      }
      else
        throw new LLIOException("Could not open input stream");
    }
  }

  // HTTP auth
  /**
   * It's a shared routine.
   * Writes the request line and the general HTTP headers of the POST.
   */
  private void sendInitialHeader() {
    StringBuffer header = new StringBuffer();
    header.append(METHOD_HTTP);
    header.append(" ");
    header.append(fLivelinkCGI);
    // The request uses HTTP/1.0, so keep-alive must be asked for with the Connection header below.
    // NTLM needs that header because its handshake has to stay on one connection.
    header.append(" HTTP/1.0\r\n");

    header.append(HTTP_USERAGENT + " LAPI Client\r\n");

    header.append(HTTP_HOST);
    // The Host header carries no port.
    header.append(fHost);
    header.append("\r\n");

    header.append(HTTP_CONTYPE);
    header.append(" multipart/form-data; boundary=");
    header.append(BOUNDARY);
    header.append("\r\n");

    if (fKeepAlive || fHTTPWantsNTLM) {
      header.append(HTTP_CONNECTION);
      header.append(" ");
      header.append(LLConnect.KEEP_ALIVE);
      header.append("\r\n");
    }

    // Extra headers are written in enumeration order, each value through toString.
    if (fHTTPExtraHeaders != null && fHTTPExtraHeaders.isAssoc()) {
      String header_name = "";
      LLNameEnumeration e = fHTTPExtraHeaders.enumerateNames();
      while (e.hasMoreElements()) {
        header_name = e.nextName();
        header.append(header_name);
        header.append(": ");
        header.append(fHTTPExtraHeaders.toValue(header_name).toString());
        header.append("\r\n");
      }
    }

     try {
       // No blank line is written here. Content-Length and the CRLF pair follow in sendFileUpload,
       // so the order must stay: initial header, then the authentication header, then the upload.
       fLLOutput.writeString(header.toString());
     }
     catch (Exception e) {
       throw new LLIOException("Could not write bytes to socket");
     }
  }

  // HTTP auth
  /**
   * It's a shared routine.
   * Add auth data to the header we are building
   */
  private void sendAuthenticationHeader() {
    boolean moreData[] = {fNeedMoreData};
    StringBuffer authHdr = new StringBuffer();

    //if we're using NTLM or Basic
    if (!this.fHTTPCredentialCached || this.fHTTPWantsNTLM) {
      if (!fWebAuth.AddAuthorizationHeader(fHTTPStatus, fMethodHTTP, fLivelinkCGI, fAuthSchemes, fAuthData, fHTTPUserName, fHTTPPassword, authHdr, moreData)) {
        fNeedMoreData = moreData[0];
        throw new LLHTTPAccessDeniedException("Access Denied");
      }
      fNeedMoreData = moreData[0];
      fAuthHeader = authHdr.toString();
      try {
        fLLOutput.writeString(fAuthHeader);
      }
      catch (Exception e) {
        throw new LLIOException("Could not write bytes to socket");
      }

      if (!this.fHTTPWantsNTLM)
        fHTTPCredential = fAuthHeader; // cache in case we're in "Basic" auth
    }
    else {
      try {
        fLLOutput.writeString(fHTTPCredential);
      }
      catch (Exception e) {
        throw new LLIOException("Could not write bytes to socket");
      }
    }
  }

  // flush the output stream
  /**
   * It's a shared routine.
   * flush and switch to input stream
   */
  private void sendFlush() {
    try {
      fLLOutput.flush();
    }
    catch (Exception e) {
      throw new LLIOException("Could not flush socket");
    }
  }

  // send file(s) to server
  /**
   * It's a shared routine.
   */
  protected void SetFileAttributes(String fileName, long fileLength, LLValue attributes, Date modifiedDate) {
    fInFile = fileName;
    SetFileAttributesValues(fInFile, fileLength, attributes, modifiedDate);
    return;
  }

  /**
   * It's a shared routine.
   */
  protected void SetFileAttributes(String fileName, String fileReference, long fileLength, LLValue attributes, Date modifiedDate) {
    fInFile = fileName;
    SetFileAttributesValues(fileReference, fileLength, attributes, modifiedDate);
    return;
  }

  /**
   * It's a shared routine.
   */

  private void SetFileAttributesValues(String fileReference, long fileLength, LLValue attributes, Date modifiedDate) {
    LLValue fileAttrs = new LLValue().setAssoc();

    fileAttrs.add("FileName", new LLValue(fileReference));

    // Lengths within int range are sent as int; larger ones, such as 3,000,000,000 bytes, are sent
    // as long.
    if (fileLength <= Integer.MAX_VALUE && fileLength >= Integer.MIN_VALUE)
      fileAttrs.add("DataForkSize", new LLValue((int) fileLength));
    else
      fileAttrs.add("DataForkSize", new LLValue(fileLength));

    fileAttrs.add("ResourceForkSize", new LLValue(0));
    fileAttrs.add("Type", new LLValue());
    fileAttrs.add("FinderFlags", new LLValue(0));

    LLValue llv;

    // platform code: 2 on Windows, 3 otherwise
    if (System.getProperty("os.name").regionMatches(true, 0, "Win", 0, 3)) {
      llv = new LLValue(2);
    }
    else {
      llv = new LLValue(3);
    }

    fileAttrs.add("Platform", llv);
    fileAttrs.add("Creator", new LLValue());

    //set the Created Date
    Date createdDate = new Date();
    fileAttrs.add("CreatedDate", new LLValue(createdDate));

    //set the modified date
    fileAttrs.add("ModifiedDate", modifiedDate);

    //check the LLValue of FileAttributes passed by the user to over write some values of the FileAttributes
    if (attributes != null && attributes.isAssoc()) {
      String nextName;
      LLNameEnumeration e = attributes.enumerateNames();
      while (e.hasMoreElements()) {
        nextName = e.nextName();
        if (nextName.equalsIgnoreCase("Creator"))
          fileAttrs.setString("Creator", attributes.toValue(nextName).toString());
        else if (nextName.equalsIgnoreCase("CreatedDate"))
          fileAttrs.setDate("CreatedDate", attributes.toValue(nextName).toDate());
        else if (nextName.equalsIgnoreCase("ModifiedDate"))
          fileAttrs.setDate("ModifiedDate", attributes.toValue(nextName).toDate());
      }
    }

    // FilePath is the local name, while FileName is the reference; the two differ only through the
    // five-argument SetFileAttributes.
    fInArgs.add("FilePath", new LLValue(fInFile));
    fInArgs.add("FileAttributes", fileAttrs);

  }

  /**
   * It's a shared routine.
   */

  private void closeUploadFile() {
    if(fFileUtils.fInFileInputStream != null)
      fFileUtils.closeStreamReader(fInFile);
  }


  /**
   * It's a shared routine.
   */

  private void sendFileUpload() {
    StringBuffer end;
    end = null;

    if (fHTTPEnabled) {

      long llBodyLen = 0;
      long fileLength =0;
      StringBuffer body = new StringBuffer();
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      LLOutputStream llos = new LLOutputStream(baos);
      fInArgs.format(llos);


      // attach everything together
      //fInArgs
      body.append("--");
      body.append(BOUNDARY);
      body.append("\r\n");
      body.append(CONTENT_DISP);
      body.append("\"_fInArgs\"");
      body.append("\r\n\r\n");      // note the 2 CRLFs
      body.append(baos.toString());     //fInArgs
      body.append("\r\n");

      //_LAPIfile
      if (fInFile != null){
        // The file length comes from DataForkSize, so it must equal the bytes actually streamed;
        // otherwise the declared length is wrong.
        fileLength = fInArgs.toValue("FileAttributes").toValue("DataForkSize").toLong();
        body.append("--");
        body.append(BOUNDARY);
        body.append("\r\n");
        body.append(CONTENT_DISP);
        body.append("\"_LAPIfile\"; filename=\"");
        body.append(fInFile);
        body.append("\"\r\n");
        body.append(HTTP_CONTYPE);
        body.append(" application/octet-stream");
        body.append("\r\n\r\n");
      }

      // calculate content length
      int bLength = 0;
      if(!fEncoding.equals("")){
        // "UTF-8" and "UTF8" are normalized to "UTF8" and stored back in fEncoding. An unsupported
        // name leaves bLength at 0.
        if(fEncoding.equalsIgnoreCase("UTF-8") || fEncoding.equalsIgnoreCase("UTF8"))
          fEncoding = "UTF8";
        try{
          bLength = body.toString().getBytes(fEncoding).length;
          }
          catch(UnsupportedEncodingException e){
            e.printStackTrace();
          }
          }
      else
        bLength = body.toString().getBytes().length;

      // Content-Length is the prefix bytes in fEncoding, plus the file length, plus the closing
      // boundary. The closing boundary is CRLF, "--", BOUNDARY, "--" and CRLF, which is 8
      // characters more than BOUNDARY. Boundary characters are ASCII, so its characters equal its
      // bytes.
      llBodyLen = fileLength + bLength;

      // close _LAPIfile
      end = new StringBuffer();
      end.append("\r\n");
      end.append("--");
      end.append(BOUNDARY);
      end.append("--");
      end.append("\r\n");

      // send body
      llBodyLen += end.length();

      try {
        fLLOutput.writeString (HTTP_CONLENGTH + " ");        //content length header
        fLLOutput.writeString(Long.toString (llBodyLen));    //integer content length
        fLLOutput.writeString("\r\n\r\n");                  //trailing CRLFs
        fLLOutput.writeString(body.toString());              //everything else before any file data
      }
      catch (Exception e) {
        throw new LLIOException("Could not write bytes to socket");
      }

    }
    // The file bytes go straight to fBufferedOutput, the stream fLLOutput writes through. Over
    // HTTP they sit between the part header and the closing boundary. In the direct mode they
    // follow the args with no framing.
    if (fFileUtils.fInFileInputStream != null || fInFile != null)
    fFileUtils.streamReader(fInFile, fBufferedOutput);

    if (fHTTPEnabled) {
      try {
        fLLOutput.writeString(end.toString());
      }
      catch (Exception e) {
        throw new LLIOException("Could not write bytes to socket");
      }
    }

  }

  /**
   * It's a shared routine.
   */
  private void receiveFileDownload() {
    if(fFileUtils.fOutFileOutputStream != null || fOutFile != null)
          fFileUtils.streamWriter(fOutFile, fLLInput);
  }

  // read the response headers
  /**
   * It's the core protocol handler.
   */

  private void readResponseHeaders() {
    // Reads headers in 128-byte chunks into a growing buffer and cuts lines at CRLF. The first
    // line is the status line. Only the authenticate, Content-Length and Connection headers are
    // kept. A blank line ends the headers.
    int iBytesRead = 0;
    boolean eof = false;
    boolean newLine = true;
    int buffPos = 0;
    int buffLen = 0;
    int curPos = 0;
    int bytesRead = 0;

    byte b1Buff[] = new byte[PUSHBACK_BUFFER];
    int BUFF_SIZE = BUFFER_SIZE;
    byte buffInput[] = new byte[BUFF_SIZE];
    String responseStr = "";
    String tempStr = "";

    //Loop to read all server headers
    while (!eof) {
      try {
        iBytesRead = fLLInput.read(b1Buff, 0, PUSHBACK_BUFFER);
        if (iBytesRead <= 0) {
          eof = true;
          continue;
        }
      }
      catch (Exception e) {
        throw new LLHTTPServerException("Invalid response from the HTTP server");
      }

      bytesRead = iBytesRead;
      curPos = 0;
      eof = false;
      // The buffer grows to exactly what is needed; 2040 buffered bytes plus a 128-byte read gives
      // 2168.
      if ((buffLen + bytesRead) > BUFF_SIZE) {
        BUFF_SIZE = buffLen + bytesRead;
        byte buffTemp[] = new byte[BUFF_SIZE];
        System.arraycopy(buffInput, 0, buffTemp, 0, buffLen);
        buffInput = buffTemp;
      }
      System.arraycopy(b1Buff, 0, buffInput, buffLen, bytesRead);

      buffLen += bytesRead;
      boolean cr = false;
      boolean done = false;

      //Parse individual headers until the buffer holds no complete line
      while (true) {
        cr = done = false;
        for (buffPos = curPos; buffPos < buffLen; buffPos++) {
          if (buffInput[buffPos] == 13) {
            cr = true;
            continue;
          }
          if (cr == true && buffInput[buffPos] == 10) {
            done = true;
            // Steps back onto the CR, so the line is bytes [0, buffPos). For "HTTP/1.0 200
            // OK\r\n", the LF is at 16 and buffPos becomes 15. The next line starts at buffPos + 2
            // = 17.
            buffPos--;
            break;
          }
        }

        if (!done) {
          break;
        }

        if(fEncoding.equalsIgnoreCase("UTF-8") ||fEncoding.equalsIgnoreCase("UTF8"))
             try {
               tempStr = new String(buffInput, 0, buffPos, "UTF8");
             } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
             }
        else
             tempStr = new String(buffInput, 0, buffPos);

         if (tempStr.length() == 0) {
          if (buffPos < buffLen) {
            // Moves the rest to the front of the buffer, so every line starts at index 0. This is
            // why curPos is always reset to 0.
            System.arraycopy(buffInput, buffPos + 2, buffInput, 0, buffLen - (buffPos + 2));
            buffLen -= (buffPos + 2);
          }
          else
            buffLen = 0;
          eof = true;
          break;
        }
        else {
          if (buffPos + 2 < buffLen) {
            System.arraycopy(buffInput, buffPos + 2, buffInput, 0, buffLen - (buffPos + 2));
            buffLen = buffLen - (buffPos + 2);
          }
          else
            buffLen = 0;
        }

        if (newLine) {
          curPos = 0;
          int cp = skipNonWhite(tempStr);
          if (cp != -1)
            tempStr = tempStr.substring(cp);
          else
            tempStr = "";
          int c1 = skipWhite(tempStr);
          if (c1 != -1)
            tempStr = tempStr.substring(c1);
          else
            tempStr = "";
          responseStr = tempStr;
          int c2 = skipNonWhite(tempStr);
          // The second token of the status line is the code, so "HTTP/1.1 401 Unauthorized" gives
          // 401. A missing or non-numeric code throws NumberFormatException.
          String keyword = (c2 != -1) ? tempStr.substring(0, c2) : tempStr;
          this.fHTTPStatus = new Integer(keyword).intValue();
          newLine = false;
        }
        else {
          if ((tempStr.regionMatches(true, 0, HTTP_WWWAUTH, 0, HTTP_WWWAUTH.length())) ||
              (tempStr.regionMatches(true, 0, HTTP_PROXYAUTH, 0, HTTP_PROXYAUTH.length()))) {
            curPos = 0;
            int cp = skipNonWhite(tempStr);
            if (cp != -1)
              tempStr = tempStr.substring(cp);
            else
              tempStr = "";
            int c1 = skipWhite(tempStr);
            if (c1 != -1)
              tempStr = tempStr.substring(c1);
            else
              tempStr = "";
            // Before a sequence starts, only scheme names are kept, separated by newlines, and
            // every name after the first is upper-cased. Offers "Negotiate" then "ntlm" give
            // "Negotiate\nNTLM". During a sequence, the token after the scheme is kept as
            // fAuthData.
            if (!fWebAuth.IsInAuthenticationSequence()) {
              int element = skipNonWhite(tempStr);
              if (element != -1)
                tempStr = tempStr.substring(0, element); // keep only the scheme name
              if (this.fAuthSchemes.length() == 0) {
                this.fAuthSchemes = tempStr;
                continue;
              }
              else {
                fAuthSchemes = fAuthSchemes + "\n";
                fAuthSchemes = fAuthSchemes + tempStr.toUpperCase();
                continue;
              }
            }
            else {
              int cp1 = skipNonWhite(tempStr);
              if (cp1 != -1)
                tempStr = tempStr.substring(cp1);
              else
                tempStr = "";

              int c11 = skipWhite(tempStr);
              if (c11 != -1)
                tempStr = tempStr.substring(c11);
              else
                tempStr = "";

              fAuthBlob = tempStr;
              fAuthData = fAuthBlob;
              continue;
            }
          }
          else if (tempStr.regionMatches(true, 0, HTTP_CONLENGTH, 0, HTTP_CONLENGTH.length())) {
            curPos = 0;
            int cp = skipNonWhite(tempStr);
            if (cp != -1)
              tempStr = tempStr.substring(cp);
            else
              tempStr = "";
            int c1 = skipWhite(tempStr);
            if (c1 != -1)
              tempStr = tempStr.substring(c1);
            else
              tempStr = "";
            // The length must parse as an int.
            this.fServerContentLen = new Integer(tempStr).intValue();
            continue;
          }
          else if (tempStr.regionMatches(true, 0, HTTP_CONNECTION, 0, HTTP_CONNECTION.length())) {
            curPos = 0;
            int cp = skipNonWhite(tempStr);
            if (cp != -1)
              tempStr = tempStr.substring(cp);
            else
              tempStr = "";
            int c1 = skipWhite(tempStr);
            if (c1 != -1)
              tempStr = tempStr.substring(c1);
            else
              tempStr = "";
            // This is a case-insensitive prefix check for Keep-Alive.
            if (tempStr.regionMatches(true, 0, KEEP_ALIVE, 0, KEEP_ALIVE.length()))
              this.fServerKeepAlive = true;
            continue;
          }
        }
      } // end while
    } // end while

    // push back any bytes read past the end of the headers
    if (buffLen > 0) {
      b1Buff = new byte[buffLen];
      System.arraycopy(buffInput, buffPos, b1Buff, 0, buffLen);
      fLLInput.unread(b1Buff);
    }

    String errorMsg;
    errorMsg = "Problems with Web Transport (" + responseStr + ")";

    // 100 and 401 lead to a resend; 200 ends authentication; 403, 404, 405 and 407 have their own
    // exceptions. Every other code throws, including 2xx codes other than 200.
    switch (fHTTPStatus) {
      case HTTP_STAT_CONTINUE:
        this.fReceivedContinue = true;
        break;

      case HTTP_STAT_OK:
        if (this.fNeedHTTPAuth) {
          fWebAuth.Reset();
          // Only non-NTLM credentials are cached, because NTLM repeats its handshake with the
          // server for each call.
          if (!fHTTPWantsNTLM) this.fHTTPCredentialCached = true;
        }
        this.fNeedHTTPAuth = false;
        break;

      case HTTP_STAT_PROXY_AUTH_REQUIRED:
        throw new LLHTTPProxyAuthRequiredException(errorMsg);

      case HTTP_STAT_FORBIDDEN:
        throw new LLHTTPForbiddenException(errorMsg);

      case HTTP_STAT_NOT_FOUND:
      case HTTP_STAT_METHOD_NOT_ALLOWED:
        throw new LLHTTPCGINotFoundException(errorMsg);

      case HTTP_STAT_UNAUTHORIZED:
        //the request has to be repeated with authentication data
        this.fNeedHTTPAuth = true;
        break;

      default:
        if ((fHTTPStatus >= HTTP_STAT_BEGIN_REDIRECTION) && (fHTTPStatus <= HTTP_STAT_END_REDIRECTION))
          throw new LLHTTPRedirectionException(errorMsg);
        else if ((fHTTPStatus >= HTTP_STAT_BEGIN_CLIENT_ERRORS) && (fHTTPStatus <= HTTP_STAT_END_CLIENT_ERRORS))
          throw new LLHTTPClientException(errorMsg);
        else if ((fHTTPStatus >= HTTP_STAT_BEGIN_SERVER_ERRORS) && (fHTTPStatus <= HTTP_STAT_END_SERVER_ERRORS))
          throw new LLHTTPServerException(errorMsg);
        else
          throw new LLHTTPClientException(errorMsg);
    }
  }

  /**
   * It's a shared routine.
   */
  //   check for new authentication status to the flush out
  private void checkForNewAuthMethod() {
    // Runs only at the start of a sequence after a 401. If any offered scheme is NTLM, NTLM is
    // used from then on; nothing shown clears fHTTPWantsNTLM.
    if (!fWebAuth.IsInAuthenticationSequence() && fNeedHTTPAuth) {
      if (!fWebAuth.ValidateAuthenticationMethods(fAuthSchemes)) {
        throw new LLUnsupportedAuthMethodException("The webserver requires an unsupported authentication method");
      }

      StringTokenizer tokens = new StringTokenizer(fAuthSchemes, "\n");
      while (!this.fHTTPWantsNTLM && tokens.hasMoreElements()) {
        String s = tokens.nextElement().toString();
        if (s.equalsIgnoreCase("NTLM"))
          this.fHTTPWantsNTLM = true;
      }
    }
  }

  /**
   * It's a shared routine.
   */
  private void resendRequest() {
    // By default the loop stops; the branches below re-arm it.
    fNeedToResendRequest = false;

    // An authentication sequence needs the same connection, so it fails if the server does not
    // keep connections alive.
    if (!this.fServerKeepAlive && fWebAuth.IsInAuthenticationSequence())
      throw new LLHTTPAccessDeniedException("Access Denied");

    if (this.fNeedHTTPAuth || this.fReceivedContinue) {
      this.fKeepAlive = true; //all subsequent requests should do keep-alive
      // With no keep-alive and no 100 Continue, the request is resent on a new socket.
      if (!this.fServerKeepAlive && !this.fReceivedContinue) { //if server doesn't support keep-alive
        closeSocket();
        this.fNeedNewSocket = true;
        this.fNeedToResendRequest = true;
      }
      else { //otherwise,  flush current data from server
        if (this.fServerContentLen > 0) {
          int buffLen = 0;
          // Drains the 401 body so the next response starts clean. With a length of 15000, the
          // first read takes up to 10240 and the rest come in later reads. A read may return fewer
          // bytes, and end of stream stops the loop.
          int readSize = (this.fServerContentLen < BUFFER_MAX_SIZE) ? this.fServerContentLen : BUFFER_MAX_SIZE;
          try {
            byte[] buffer = new byte[readSize];
            while (this.fServerContentLen > 0) {
              buffLen = fLLInput.read(buffer, 0, readSize);
              if (buffLen < 0)
                break;
              this.fServerContentLen -= buffLen;
            }
            this.fServerContentLen = 0;
          }
          catch (Exception e) {
            throw new LLHTTPServerException("Could not read bytes from socket");
          }
        }
        this.fNeedToResendRequest = true;
      }
    }
  }

  /**
   * It's a shared routine.
   */
  //check for a valid LAPI return string
  private boolean goodResponse() {
    boolean result = false;
    try {
      byte response = fLLInput.readByte();
      // A reply must start with 'A', as LLAssoc.crack expects. The byte is pushed back so
      // readValue sees it.
      if (response == 'A') {
        fLLInput.unread(response);
        result = true;
      }
    }
    catch (Exception e) {
      throw new LLCouldNotConnectException("Could not validate LAPI response");
    }
    return result;
  }

  /**
  * It's a shared routine.
  * Moves content of the LLValue Inputstream into th OutArgs
  */
  private void crackInputStream() {
    try {
      fOutArgs = fLLInput.readValue();
    }
    catch (Exception e) {
      String errorMsg;
      errorMsg = "Could not read LAPI response";
      if (this.fHTTPEnabled)
        throw new LLHTTPServerException(errorMsg);
      throw new LLIOException(errorMsg);
    }
  }

  /**
  * It's a shared routine.
  */
  private void executeHTTP(LLConnect connect) {
    // Per-call flags are reset; the socket, cached credential and NTLM choice carry over between
    // calls.
    this.fKeepAlive = false;
    this.fServerKeepAlive = false;
    this.fNeedToResendRequest = true;
    this.fNeedMoreData = false;
    this.fNeedHTTPAuth = false;
    this.fReceivedContinue = false;

    //set up SSL once for HTTPS connections
    if (this.fHTTPS && !this.fSSLInitialized) {
      if (this.fSSLWrapper == null) {
        try {
           //convert the LLValue for CA Root certificates to Vector
          Vector vCertString = new Vector();
          if (this.fCARootCertificates != null) {
            LLValueEnumeration vEnum = this.fCARootCertificates.enumerateValues();
            while (vEnum.hasMoreElements())
              vCertString.addElement(vEnum.nextValue().toString());
          }

          //create an instance of LLSSL
          fSSLWrapper = (LLSSLBase) Class.forName("com.weldero.api.LLSSL").newInstance();
          this.fSSLInitialized = fSSLWrapper.initialize(vCertString, this.fVerifyServer);
        }
        catch (Exception e) {

          //pass a LLBadServerCertificateException from the SSL layer straight to the user
          if (e instanceof LLBadServerCertificateException)
             throw new LLBadServerCertificateException(e.getMessage());

          String errorMsg = "Class: " + e.getClass().getName() + "\n" + "Could not initialize SSL security.  " + e.getMessage() + "\n" + "Call Stack:" + "\n" + this.getCallStack(e);
          throw new LLSSLNotAvailableException(errorMsg);
          }
        }
    }

    if (!this.fWebAuth.Initialize())
      throw new LLWebAuthInitException("Could not initialize web authentication module");

    this.fAuthHeader = "";
    this.fAuthData = "";
    this.fAuthBlob = "";
    this.fAuthSchemes = "";
    this.fMethodHTTP = METHOD_HTTP;

    // Each pass may open a socket, then sends headers, authentication and body, flushes, reads the
    // response headers and decides whether to resend. The whole body is sent on every pass.
    while (this.fNeedToResendRequest) {
      this.fReceivedContinue = false;
      this.fServerContentLen = 0;

      if (this.fNeedNewSocket || this.fSocket == null) {
        closeSocket();
        if (this.fHTTPS)
          this.fSocket = fSSLWrapper.createSocket(this.getHost(), this.getPort());
        else
          createSocket(connect);
        this.fNeedNewSocket = false;
        createSocketStreams();
      }

      this.fAuthHeader = "";
      this.fMethodHTTP = METHOD_HTTP;
      sendInitialHeader();

      // Once NTLM is chosen, every pass authenticates with NTLM.
      if (this.fHTTPWantsNTLM)
        this.fAuthSchemes = "NTLM";
      sendAuthenticationHeader();

      sendFileUpload();
      sendFlush();

      readResponseHeaders();
      checkForNewAuthMethod();
      resendRequest();
    } // end while

    closeUploadFile();
    fWebAuth.Terminate();
    if (!goodResponse())
      throw new LLCouldNotConnectException("Server response error. Livelink Server could be down.");
    crackInputStream();

    // When downloads are off, the socket stays open after the call.
    if ( fProcessDownloads ) {
      receiveFileDownload();
      closeSocket();
    }
  }

  /**
   * It's a shared-utility rotine.
   */
  private int skipWhite(String inputStr) {
    // Returns the index of the first non-whitespace character, or -1 if there is none, including
    // for "". For " 12", it returns 1.
    int pos = 0;
    int length = inputStr.length();
    while (pos < length && Character.isWhitespace(inputStr.charAt(pos)))
      pos++;
    if (pos >= length)
      pos = -1;
    return pos;
  }

  /**
   * It's a shared-utility rotine.
   */
  private int skipNonWhite(String inputStr) {
    // Returns the index of the first whitespace character, or -1 if there is none. For
    // "Content-Length: 12", it returns 15.
    int pos = 0;
     int length = inputStr.length();
    while (pos < length && !Character.isWhitespace(inputStr.charAt(pos)))
      pos++;
    if (pos >= length)
      pos = -1;
    return pos;
  }
  
  /**
   * Tiny traditional method.
   */
  private void executeTraditional(LLConnect connect) {

    // Opens a new socket on every call, whatever socket already exists.
    createSocket(connect);
    createSocketStreams();

    LLConnectRouter router = new LLConnectRouter(fLLInput, fLLOutput);
    // The order must match the server: open request, optional binary prefix, args, file, flush,
    // open response, then the result value.
    router.sendOpenRequest();

    //send the request strings to the server.
    if (LLConfig.binaryMode == true) {
      try {
        // In binary mode, the protocol version, API protocol and function name come before the
        // args.
        fLLOutput.writeInt(LLConfig.protocolVersion);
        fLLOutput.writeInt(LLConfig.apiProtocol);
        fLLOutput.writeString(fApiName);
      }
      catch (Exception e) {
        throw new LLIOException("Could not write inArgs to socket");
      }
    }

    //send the InArgs string
    try {
      fLLOutput.writeValue(fInArgs);
    }
    catch (Exception e) {
      throw new LLIOException("Could not write inArgs to socket");
    }

     //send the file over the stream
    sendFileUpload();

    //do any flushing necessary
    sendFlush();

    // receive open response from the server
    router.receiveOpenResponse();

    //transfer the input args to the LLValue type
    crackInputStream();

    if ( fProcessDownloads ) {
      receiveFileDownload();
      closeSocket();
    }
  }

}
