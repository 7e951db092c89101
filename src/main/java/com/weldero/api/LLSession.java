package com.weldero.api;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * This class represents a session with a Livelink server. Because a session is also an LLConnect object,
 * the LLConnect calls are available on it as well.
 *
 * Each session connects to a single database. Two LLSession objects may be created for the same database.
 */
public class LLSession extends LLConnect {
  /* Livelink session attributes */
  private String fDatabase;   // Name client wants to connect to
  private String fUser;       // User name that client logged in under
  private String fPassword;   // Password that client logged in under
  private String fDomain;     // Domain name under which the user is authenticated
  private String fCookie;     // Cookie from server when logged in

  /* Impersonation parameters */
  private String fImpersonateUser; // Optional user to impersonate
  /**
   * Stays "" unless ImpersonateUserEx sets it.
   */
  private String fImpUserDomain;   // Optional domain of impersonated user
  
  /* Maximum buffer size while parsing file for cert */
  private final static int MAX_FILE_BUFFER_SIZE = 10*1024;

  /* tags used by certificates */
  private final static String BEGIN_CERTIFICATE_HEADER = "-----BEGIN CERTIFICATE-----";


  private static final String CA_ROOT_CERTS    = "CARootCerts";
  private static final String HTTPS            = "HTTPS";
  private static final String HTTP_USERNAME    = "HTTPUserName";
  private static final String HTTP_PASSWORD    = "HTTPPassword";
  private static final String ENABLE_NTLM      = "EnableNTLM";
  private static final String LIVELINK_CGI     = "LivelinkCGI";
  private static final String VERIFY_SERVER    = "VerifyServer";
  private static final String DOMAIN_NAME      = "DomainName";
  private static final String ENCODING         = "Encoding";
  private static final String SESSIONTIMEOUT   = "EnableSessionTimeOut";
  private static final String HTTP_EXTRA_HEADERS = "HTTPExtraHeaders";

  /**
   * Sent as _ClientVersion on every marshall.
   */
  private static final String CLIENT_VERSION = "9.7.1";



  /**
   * Create a session with a Livelink server.
   * 
   * @param server Server name that client wants to communicate with.
   * @param port Port to connect to.
   * @param database Name of database to connect with.
   * @param user User name to log in under.
   * @param password Password to log in with.
   */
  public LLSession(String server, int port, String database, String user, String password) {
    // The user and password go to LLConnect and are also kept here for _UserName and
    // _UserPassword.
    super(server, port, user, password);

    fDatabase = database;
    fUser = user;
    fPassword = password;

    fDomain = "";
    fCookie = "";

    fImpersonateUser = null;
    fImpUserDomain = "";
  }

/**
 * Create a session with a Livelink server using a cookie.
 * 
 * @param server The server that your application is to communicate with.
 * @param port The port that your application is to communicate with on the server.
 * @param cookie String returned from a previous session object, or an empty string for a new logon.
 */
  public LLSession(String server, int port, String cookie) {
    // The login fields are empty, so only the cookie identifies this session.
    super(server, port, "", "");

    fDatabase = "";
    fUser = "";
    fPassword = "";

    fDomain = "";
    fCookie = cookie;

    fImpersonateUser = null;
    fImpUserDomain = "";
  }

/**
 * Create a session with a Livelink server, taking the connection settings from the given name/value pairs.
 * 
 * @param server The server that your application is to communicate with.
 * @param port The port that your application is to communicate with on the server.
 * @param database Name of database to log onto.
 * @param user User name to log in under.
 * @param password Password to log in with.
 * @param livelinkConfig LLValue name/value pairs with the connection settings (HTTPS, LivelinkCGI, HTTPUserName,
 * HTTPPassword, DomainName, CARootCerts, VerifyServer, EnableNTLM, EnableSessionTimeOut, Encoding, HTTPExtraHeaders).
 */
  public LLSession(String server, int port, String database ,String user, String password,LLValue livelinkConfig) {
    super(server, port, user, password);

    fDatabase = database;
    fUser = user;
    fPassword = password;

    fDomain = "";
    fCookie = "";

    fImpersonateUser = null;
    fImpUserDomain = "";
    // This must run after the field defaults because it resets fDomain to "" unless DomainName is
    // given.
    getConfigValues(livelinkConfig);
  }

/**
 * Create a session with a Livelink server using a cookie, taking the connection settings from the given
 * name/value pairs.
 * 
 * @param server The server that your application is to communicate with.
 * @param port The port that your application is to communicate with on the server.
 * @param cookie Cookie provided by the server after a successful authentication.
 * @param livelinkConfig LLValue name/value pairs with the connection settings (HTTPS, LivelinkCGI, HTTPUserName,
 * HTTPPassword, DomainName, CARootCerts, VerifyServer, EnableNTLM, EnableSessionTimeOut, Encoding, HTTPExtraHeaders).
 */
  public LLSession(String server, int port, String cookie ,LLValue livelinkConfig) {
    super(server, port, "", "");

    fDatabase = "";
    fUser = "";
    fPassword = "";

    fDomain = "";
    fCookie = cookie;

    fImpersonateUser = null;
    fImpUserDomain = "";
    getConfigValues(livelinkConfig);
  }

  void marshall() {
    // The LLConnect fields are written first, then the session fields. fImpersonateUser stays null
    // until an impersonation call sets it.
    super.marshall();

    marshall("_ConnectionName",     fDatabase);
    marshall("_UserName",           fUser);
    marshall("_UserPassword",       fPassword);
    marshall("_Cookie",            fCookie);
    marshall("_ImpersonateUser",       fImpersonateUser);
    marshall("_ImpersonateUserDomain", fImpUserDomain);
    marshall("_DomainName",            fDomain);
    marshall("_ClientVersion",CLIENT_VERSION);
    if (fEnableSessionTimeOut) {
      // _TimeLogin is sent only when EnableSessionTimeOut was set to 1.
      marshall("_TimeLogin",fTimeLogin);
    }
  }

  void unMarshall() {
    super.unMarshall();

    /* Note cookie */
    fCookie = unMarshall("_Cookie").isDefined() ?  unMarshall("_Cookie").toString() : "" ;

  }

/**
 * Impersonate a user during this session. The impersonated user's domain is cleared.
 * 
 * @param user User to be impersonated.
 */
  public void ImpersonateUser(String user) {
    fImpersonateUser = user;
    // Clearing the domain keeps one from an earlier ImpersonateUserEx from carrying over.
    fImpUserDomain = "";
  }

/**
 * Impersonate a user during this session. Works like ImpersonateUser, but also sets the domain of the
 * impersonated user.
 * 
 * @param user User to be impersonated.
 * @param domain The domain of the impersonated user specified by the user parameter.
 */
  public void ImpersonateUserEx(String user, String domain) {
    fImpersonateUser = user;
    fImpUserDomain = domain;
  }

  /**
   * Get the configuration parameters from the LLValue object
   * @param livelinkConfig LLValue object which should contain name/value pairs of connection settings.
   */
  private void getConfigValues(LLValue livelinkConfig) {

    // Defaults apply before any pairs are read: HTTPS and VerifyServer on, strings empty.
    // fEnableNTLM and fEnableSessionTimeOut are not reset here and keep their earlier values.
    fHTTPS = true;
    fHTTPEnabled = true;
    fVerifyServer = true;
    fHTTPUserName = "";
    fHTTPPassword = "";
    fDomain = "";
    fLivelinkCGI = "";
    fCARootCertificates = null;
    fEncoding = "";

 
    if ((livelinkConfig != null) && (livelinkConfig.isAssoc())) {
      fHTTPEnabled = true;
      LLNameEnumeration e = livelinkConfig.enumerateNames();
      // Names are matched case-insensitively, and unknown names are ignored. A later duplicate
      // overrides an earlier one.
      while (e.hasMoreElements()) {
        String elementname = e.nextName();
        if (elementname.equalsIgnoreCase(HTTPS)) {   //Define whether SSL will be used
          // Only 0 and 1 change a flag. Any other integer leaves the current value.
          if (livelinkConfig.toValue(elementname).toInteger() == 0) {
            fHTTPS = false;
          } else if (livelinkConfig.toValue(elementname).toInteger() == 1) {
            fHTTPS = true;
          }
          continue;

        }
  
        if (elementname.equalsIgnoreCase(LIVELINK_CGI)) {   //cgi path on the web server
          fLivelinkCGI = livelinkConfig.toValue(elementname).toString();
          continue;
        }
        if (elementname.equalsIgnoreCase(HTTP_USERNAME)) {   //user name for http/https web server login
          fHTTPUserName = livelinkConfig.toValue(elementname).toString();
          continue;
        }
        if (elementname.equalsIgnoreCase(HTTP_PASSWORD)) {   //password for http/https web server login
          fHTTPPassword = livelinkConfig.toValue(elementname).toString();
          continue;
        }
        if (elementname.equalsIgnoreCase(DOMAIN_NAME)) {   //domain to be used in conjuction with above
          fDomain = livelinkConfig.toValue(elementname).toString();
          continue;
        }
        if (elementname.equalsIgnoreCase(CA_ROOT_CERTS)) {   //CA root certificates
          // The LLValue itself is stored, not a copy of its elements.
          fCARootCertificates = livelinkConfig.toValue(elementname);
          continue;
        }
        if (elementname.equalsIgnoreCase(VERIFY_SERVER)) {   //check if the server's certificate is ok
          if (livelinkConfig.toValue(elementname).toInteger() == 1) {
            fVerifyServer = true;
          } else if (livelinkConfig.toValue(elementname).toInteger() == 0) {
            fVerifyServer = false;
          }
          continue;
  
       }
        if (elementname.equalsIgnoreCase(ENABLE_NTLM)) {   //check if NTLM is to be used
          if (livelinkConfig.toValue(elementname).toInteger() == 1) {
            fEnableNTLM = true;
          } else if (livelinkConfig.toValue(elementname).toInteger() == 0) {
            fEnableNTLM = false;
          }
          continue;
        }
        if (elementname.equalsIgnoreCase(SESSIONTIMEOUT)) {   //check if the login time is to be sent for session time out
          if (livelinkConfig.toValue(elementname).toInteger() == 1) {
            fEnableSessionTimeOut = true;
          } else if (livelinkConfig.toValue(elementname).toInteger() == 0) {
            fEnableSessionTimeOut = false;
          }
          continue;
        }
        if (elementname.equalsIgnoreCase(ENCODING)) {   //Define what encoding the server will communicate in
          fEncoding = livelinkConfig.toValue(elementname).toString();
          continue;

        }
        if (elementname.equalsIgnoreCase(HTTP_EXTRA_HEADERS)) {   //Define extra http headers to add when communicating with the server
          // A value that is not an assoc is ignored, and fHTTPExtraHeaders keeps its previous
          // value.
          if (livelinkConfig.toValue(elementname).isAssoc()) {
            fHTTPExtraHeaders = livelinkConfig.toValue(elementname);
          }
        }
      
      }
    }
  /* Without a CGI location the server is connected to directly
   */
    if ((livelinkConfig == null) || (fLivelinkCGI.length() == 0)) {
      // For example, HTTPS=1 with no LivelinkCGI still leaves fHTTPEnabled false.
      fHTTPEnabled = false;
    }

  }

 /**
 * Loads the certificates found in a directory. Each file in the directory whose content begins with
 * "-----BEGIN CERTIFICATE-----" is added as a trimmed string to the value object, which is turned into a list.
 * 
 * @param privatePath The directory which contains the certificate files.
 * @param caRootCertificates The LLValue object which will contain all of the certificates that were found.
 * 
 * @exception LLIOException if a file could not be read.
 */
  public static void GetCARootCerts(String privatePath, LLValue caRootCertificates) {
    StringBuffer certificate;
    byte [] buffer;
    DataInputStream in=null;
    int bytecount;


    // Any failure, including an unreadable file, becomes LLIOException and stops the scan.
    // Certificates added before the failure stay. A path that is not a directory adds nothing.
    try {
      File f = new File(privatePath);
      caRootCertificates.setList();
      /* If the pathname given is to a directory, search the directory
     * for certificate files.
     */
      if (f.exists() && f.isDirectory()) {
        String[] files = f.list();
        for (int i=0; i < files.length; i++) {
          File  f2 = new File(f, files[i]);

          // Subdirectories are skipped, not searched.
          if (!f2.isDirectory()) {
            FileInputStream fif = new FileInputStream(f2);

            in = new DataInputStream(fif);
            certificate = new StringBuffer();

            boolean okToLoad = true;
            boolean readingFirstBytes = true;

            /*
             * Read the file until we have read all the information. If the first bytes are not a
             * certificate header, stop and move on to the next file.
             */
            int numBytesInStream = in.available();


            if (numBytesInStream == 0) {
              // An empty file never enters the read loop, so nothing is added for it.
              okToLoad = false; // Empty file, nothing to load
              buffer = new byte [0];
            }
            // No need to waste too much space so the minimum value between the file size and max buffer size is used
            // to determine buffer size
            else if (numBytesInStream < MAX_FILE_BUFFER_SIZE) {
              // available() is taken as the file size. The buffer is the smaller of that size and
              // 10240, so a 25000-byte file is read in chunks of 10240 or fewer bytes.
              buffer = new byte [numBytesInStream];
            }
            else {
              buffer = new byte [MAX_FILE_BUFFER_SIZE];
            }

            while (numBytesInStream != 0) {
              // A read may return fewer bytes than the buffer holds. Only bytecount bytes are
              // appended and subtracted from the remaining count.
              bytecount = in.read(buffer);
              if (readingFirstBytes) {
                String s = new String(buffer);
                // Only the first chunk is checked, and case is ignored. A file not starting with
                // the header stops at the first read.
                if ( s.regionMatches(true, 0, BEGIN_CERTIFICATE_HEADER, 0, BEGIN_CERTIFICATE_HEADER.length())) {
                  // Header found, turn off search flag
                  readingFirstBytes = false;
                }
                else {
                  okToLoad = false;
                  break;
                }
              }
              numBytesInStream -= bytecount; //bytes still left to read
              //  save the data
              certificate.append(new String(buffer, 0, bytecount));
            }

            // This is also reached on the break path, so skipped files are closed too.
            fif.close();

            if (okToLoad) {
              // Trimming drops surrounding whitespace such as a trailing newline.
              caRootCertificates.add(certificate.toString().trim());
            }
          }
        }
      }
    } catch (Exception e){
      throw new LLIOException("Could not open possible certificate file");
    }

  }

  /**
   * Returns the cookie the server handed out at the last call, which a new
   * session can use in place of user and password.
   * @return String  Cookie.
   */
  public String getCookie() {
    // Before any call this is "" for the user/password constructors. For the cookie constructors
    // it is the cookie that was passed in.
    return fCookie;
  }

  public void setEncoding(String encoding) {
    // Replaces any Encoding value taken from the configuration at construction.
    fEncoding = encoding;
  }

  @Override
  public String getEncoding() {
    return fEncoding;
  }
}
