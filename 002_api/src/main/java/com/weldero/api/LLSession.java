package com.weldero.api;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class LLSession extends LLConnect {
   
   private String fDatabase;
   private String fUser; 
   private String fPassword;
   private String fDomain;
   private String fCookie;
   private String fImpersonateUser;
   private String fImpUserDomain;

   private static final int MAX_FILE_BUFFER_SIZE 	= 10240; 		//to read certificates with
   private static final String BEGIN_CERTIFICATE_HEADER = "-----BEGIN CERTIFICATE-----";
   private static final String CA_ROOT_CERTS		= "CARootCerts";
   private static final String HTTPS 	    			= "HTTPS";
   private static final String HTTP_USERNAME  		= "HTTPUserName";
   private static final String HTTP_PASSWORD  		= "HTTPPassword";
   private static final String ENABLE_NTLM  		= "EnableNTLM";
   private static final String LIVELINK_CGI 	        = "LivelinkCGI";
   private static final String VERIFY_SERVER            = "VerifyServer";
   private static final String DOMAIN_NAME              = "DomainName";
   
   
   /**
    * Creates LLSession connection with plain login data: server, root, user and
    * password
    * 
    * @param server
    *           livelink server name
    * @param port
    *           livelink IIOP port
    * @param database
    *           database name (root)
    * @param user
    *           User name
    * @param userPassword
    *           user password
    */
   public LLSession(String server, int port, String database, String user,
         String userPassword) {
      super(server, port,user,userPassword);
      fDatabase = database;
      fUser = user;
      fPassword = userPassword;
      fDomain = "";
      fCookie = "";
      fImpersonateUser = null;
      fImpUserDomain = "";
   }
   
   /**
    * Creates LLSession connection with cookie
    * @param server livelink server name
    * @param port livelink IIOP port
    * @param cookie cookie string
    */
   public LLSession( String server, int port, String cookie )
   {
   	   super(server,port,"","");
   	   fDatabase = "";
   	   fUser = "";
   	   fPassword = "";
   	   fDomain = "";
   	   fCookie = cookie;
   	   fImpersonateUser = null;
   	   fImpUserDomain = "";   	   
   }
   
   /**
    * Creates LLSession connection with plain login data as well as configuration values: server, root, user and
    * password
    * 
    * @param server
    *           livelink server name
    * @param port
    *           livelink IIOP port
    * @param database
    *           database name (root)
    * @param user
    *           User name
    * @param userPassword
    *           user password
    * @param config
    *           configuration LLValue
    */   
   public LLSession (String server, int port, String database, String user,
	         String userPassword, LLValue config)
    {
	      super(server,port,user,userPassword);
	      fDatabase = database;
	      fUser = user;
	      fPassword = userPassword;
	      fDomain = "";
	      fCookie = "";
	      fImpersonateUser = null;
	      fImpUserDomain = "";
	      getConfigValues(config);
    }
   
   /**
    * Creates LLSession connection with cookie and configurations values
    * @param server livelink server name
    * @param port livelink IIOP port
    * @param cookie cookie string
    * @param config
    *           configuration LLValue
    */
   public LLSession( String server, int port, String cookie, LLValue config)
   {
  	   super(server,port,"","");
  	   fDatabase = "";
  	   fUser = "";
  	   fPassword = "";
  	   fDomain = "";
  	   fCookie = cookie;
  	   fImpersonateUser = null;  
  	   fImpUserDomain = "";
  	   getConfigValues(config);
   }
   
   /**
    * Marshals LLSession related values
    */
   void marshall()
   {
       super.marshall();
       marshall( "_ConnectionName", fDatabase );
       marshall( "_UserName", fUser );
       marshall( "_UserPassword", fPassword );
       marshall( "_Cookie", fCookie );
       marshall( "_ImpersonateUser", fImpersonateUser );
       marshall( "_ImpersonateUserDomain", fImpUserDomain );
       marshall( "_DomainName", fDomain );
   }
   
   /**
    * UnMarshals LLSession related values
    */   
   void unMarshall()
   {
       super.unMarshall();
   }
   
   /**
    * Sets the user which is going to impersonate a different (most likely
    * privileged) user in all comunication with Livelink
    * <p>
    * The server will stop impersonating when the session is disconnected but
    * all unsaved work and handles will be retained.
    * </p>
    * <p>
    * Calling ImpersonateUser with a null or empty user name will stop
    * impersonating
    * </p>
    * 
    * @param user
    *           the name of the user this session will pretend to be
    */   
   public void ImpersonateUser( String user )
   {
	   fImpersonateUser = user;
	   fImpUserDomain = "";
   }
   
   /**
    * Sets the user which is going to impersonate a different (most likely
    * privileged) user in all comunication with Livelink
    * <p>
    * The server will stop impersonating when the session is disconnected but
    * all unsaved work and handles will be retained.
    * </p>
    * <p>
    * Calling ImpersonateUser with a null or empty user name will stop
    * impersonating
    * </p>
    * 
    * @param user
    *           the name of the user this session will pretend to be
    * @param domain
    *           the domain of the user which the session will be pretending to
    *           be
    */
   public void ImpersonateUserEx( String user, String domain )
   {
	   fImpersonateUser = user;
	   fImpUserDomain = domain;
   }
   
   /**
    * Gets config values stored in a LLValue
    * 
    * @param config
    *           an LLValue object with the appropriate config values
    * 
    *           The valid name/value pairs in the LLValue are as follows:
    *           	 NAME              VALUE 
    *                 HTTPS             integer value of 1 or 0 to use HTTP/HTTPS 
    *                 HTTPUserName      string 
    *                 HTTPPassword      string 
    *                 DomainName        string
    *                 LivelinkCGI       string
    *                 CARootCerts       LLValue which is a List of PEM-encoded
    *                                   certificates (as Strings)
    *                 VerifyServer      integer value of 1 or 0
    *                 EnableNTLM        integer value of 1 or 0
    *                 										
    */
   private void getConfigValues( LLValue config )
   {
	   //we default to values safe for the server to run with
	   fHTTPS = true;
	   fHTTPEnabled = true;
	   fVerifyServer = true;
	   fHTTPUserName = fHTTPPassword = fDomain = fLivelinkCGI = "";
	   fCARootCertificates = null;
	   boolean fFoundCARootCerts = false;
	   
	   if ((config != null) && (config.isAssoc()))
	     {
	       fHTTPEnabled = true;
	       for (LLNameEnumeration names = config.enumerateNames();
	               names.hasMoreElements();)
	       {
	           String temp = names.nextName();

	           if (temp.equalsIgnoreCase(HTTPS))
	           {
	               if (config.toValue(temp).toInteger() == 0)
	                   fHTTPS = false;
	               else if (config.toValue(temp).toInteger() == 1)
	                   fHTTPS = true;
	           }
	           else if (temp.equalsIgnoreCase(LIVELINK_CGI))
	           {
	               fLivelinkCGI = config.toValue(temp).toString();
	           }
	           else if (temp.equalsIgnoreCase(HTTP_USERNAME))
	           {
	               fHTTPUserName = config.toValue(temp).toString();
	           }
	           else if (temp.equalsIgnoreCase(HTTP_PASSWORD))
	           {
	               fHTTPPassword = config.toValue(temp).toString();
	           }
	           else if (temp.equalsIgnoreCase(DOMAIN_NAME))
	           {
	               fDomain = config.toValue(temp).toString();
	           }
	           else if (temp.equalsIgnoreCase(CA_ROOT_CERTS))
	           {
	               fCARootCertificates = config.toValue(temp);
	               fFoundCARootCerts = true;
	           }
	           else if (temp.equalsIgnoreCase(VERIFY_SERVER))
	           {
	               if (config.toValue(temp).toInteger() == 1)
	                   fVerifyServer = true;
	               else if (config.toValue(temp).toInteger() == 0)
	                   fVerifyServer = false;
	           }
	           else if (temp.equalsIgnoreCase(ENABLE_NTLM))
	           {
	               if (config.toValue(temp).toInteger() == 1)
	                   fEnableNTLM = true;
	               else if (config.toValue(temp).toInteger() == 0)
	                   fEnableNTLM = false;
	           }
	       }
	     }
	       
	   //shut off http if there is no config or no Livelink cgi
	   if ((config == null) || (fLivelinkCGI.length() == 0))
	   {	           
	       fHTTPEnabled = false;
	   }
      }
   
   /**
    * Gets all the CA Root Certificates from the specified directory as Base64-encoded Strings in a List.
    * 
    * @param sCARootCertsDirectoryPath
    * The directory that contains the CA Root Certificate files.  DO NOT need to remove .DS_STORE before calling this function
    *
    * @param caRootCerts
    * 
    * The Base64-encoded Strings in a List.
    */
   public static void GetCARootCerts(String sCARootCertsDirectoryPath, LLValue caRootCerts )
   {
       File checkForPossibleCertsFile = null;
       FileInputStream possibleCert = null;
       DataInputStream in = null;
       byte[] certAsByteArray = null;
       int amtBytesRead = 0;
       int totalNumBytesAvailable = 0;
       boolean fIsCert = true;
       boolean fFirstLineCheckForCert = true;
       StringBuffer fileAsStringBuffer = null;
       
       try
       {
    	 //check if the CARootCerts directory exists and is a directory.
           File caRootCertsDirectory = new File(sCARootCertsDirectoryPath);
           caRootCerts.setList();
           if (!caRootCertsDirectory.exists() || !caRootCertsDirectory.isDirectory())
           {
    	   		return;
           }
           
          //If it is a directory then list the filesNames.  For each file name in the
          //directory, get the possible cert as a byte array, check the first line to
          //see if its the "BEGIN CERT" String and if so it adds this file's contents to
          //the list of cert contents otherwise it goes onto the next file.
          String[] filesInCARootCertsDirectory = caRootCertsDirectory.list();
          for (int i = 0; i < filesInCARootCertsDirectory.length; i++)
          {
        	  //For each file in the CARootCerts directory, get filename, check to see if
        	  //its a directory because we dont care what directories are in there, then
        	  //check the first chunk of the possible cert to be sure its the header then
        	  //walk through the file getting the data in chunks as bytes and adding it to
        	  //a string buffer.
        	  checkForPossibleCertsFile = new File(caRootCertsDirectory, filesInCARootCertsDirectory[i]);
         	 if (!checkForPossibleCertsFile.isDirectory())
         	 {
    	  		 possibleCert = new FileInputStream(checkForPossibleCertsFile);
    	  		 in = new DataInputStream(possibleCert);
    	  		 fileAsStringBuffer = new StringBuffer();
    	  		 fIsCert = true;
    	  		 fFirstLineCheckForCert = true;
    	  		 totalNumBytesAvailable = in.available();
    	  		 int bLength = 0;
    	  		 
    	          if (totalNumBytesAvailable == 0)//error reading the file
    	          {
    	              fIsCert = false;
    	          }
    	          else
    	          {
    	              if (totalNumBytesAvailable >= MAX_FILE_BUFFER_SIZE)
    	                  bLength = MAX_FILE_BUFFER_SIZE;
    	              else
    	                  bLength = totalNumBytesAvailable;
    	          }
    	          
    	          certAsByteArray = new byte[bLength];
    	          
    	          while (totalNumBytesAvailable != 0)
    	          {
    	        	  amtBytesRead = in.read(certAsByteArray);
    	        	  if ((fFirstLineCheckForCert) && 
    	                  (!new String(certAsByteArray).regionMatches(true, 0, BEGIN_CERTIFICATE_HEADER, 0, BEGIN_CERTIFICATE_HEADER.length())))
    	              {
    	       	   		fIsCert = false;
    	                break;
    	              }
    	              //After we've checked the first line, set fFirstLineCheck to false
    	              fFirstLineCheckForCert = false;
    	              totalNumBytesAvailable -= amtBytesRead;
    	              fileAsStringBuffer.append(new String(certAsByteArray, 0, amtBytesRead));
    	          }
    	          possibleCert.close();
    	          if (fIsCert)
    	          {
    	        	  caRootCerts.add(fileAsStringBuffer.toString().trim());
    	          }
         	   }
          }
     }
     catch (Exception e)
     {
         throw new LLIOException("Could not open possible certificate file");
     }
  }    
   
}
