/*
 * Sends attribute requests that act on a category version to the server over the shared
 * connection, and defines the constants that select value sections and name attribute types. Every
 * method drives fConnect in the same order: initCall with the request name, marshall() followed by
 * one marshall per named argument, execute, unMarshall of "catVersion", and a closing
 * unMarshall(). catVersion is both sent and overwritten with the value returned under that name.
 * The integer result is the connection's status after the call.
 */
package com.weldero.api;

public class LAPI_ATTRSERVER
{
   /**
    * This connection is shared with subclasses, and LAPI_ATTRIBUTES also reports its local errors
    * through it.
    */
   protected LLConnect  fConnect;

   /**
    * ATTR_DATAVALUES makes LAPI_ATTRIBUTES read and write the "Data" section, while any other
    * object type uses the definition's "ValueTemplate".
    */
   public static final int ATTR_DATAVALUES         = 0;
   public static final int ATTR_DEFAULTVALUES      = 1;
   public static final int ATTR_TYPE_INT           = 2;
   public static final int ATTR_TYPE_REAL          = -4;
   public static final int ATTR_TYPE_BOOL          = 5;
   public static final int ATTR_TYPE_DATE          = -7;
   public static final int ATTR_TYPE_STRFIELD      = -1;
   public static final int ATTR_TYPE_STRPOPUP      = 10;
   public static final int ATTR_TYPE_STRMULTI      = 11;
   public static final int ATTR_TYPE_INTPOPUP      = 12;
   public static final int ATTR_TYPE_DATEPOPUP     = 13;
   public static final int ATTR_TYPE_USER          = 14;
   public static final int ATTR_TYPE_REALPOPUP     = 20;
   public static final int ATTR_TYPE_SET           = -18;
   public static final int CATEGORY_TYPE_LIBRARY   = 0;
   public static final int CATEGORY_TYPE_WORKFLOW  = 2;
   
   public LAPI_ATTRSERVER( LLConnect conn )
   {
      fConnect = conn;
   }

   public int AttrDelete(  String attrName, 
                           LLValue attrPath, 
                           LLValue catVersion )
   {
      fConnect.initCall( "AttrDelete" );
   
      // marshall parameters
      fConnect.marshall();                   
      fConnect.marshall( "attrName", attrName );
      fConnect.marshall( "attrPath", attrPath );
      // catVersion is sent as an argument and, after execute, replaced with the value the server
      // returns under the same name.
      fConnect.marshall( "catVersion", catVersion );
   
      // execute request
      fConnect.execute( fConnect );

      // unMarshall return values
      catVersion.setValue( fConnect.unMarshall( "catVersion" ) );
      fConnect.unMarshall();                             

      return( fConnect.getStatus() );
   }

   /**
    * Sends only the category name and the current catVersion, then overwrites catVersion with the
    * returned value.
    */
   public int AttrInitCatVersion( String catName,
                                  LLValue catVersion )
   {
      fConnect.initCall( "AttrInitCatVersion" );
   
      // marshall parameters
      fConnect.marshall();                   
      fConnect.marshall( "catName", catName );
      fConnect.marshall( "catVersion", catVersion );
   
      // execute request
      fConnect.execute( fConnect );

      // unMarshall return values
      catVersion.setValue( fConnect.unMarshall( "catVersion" ) );
      fConnect.unMarshall();

      return( fConnect.getStatus() );
   }

   /**
    * Sends the attribute name, the info record and the optional path that select the attribute,
    * and receives the changed catVersion back.
    */
   public int AttrSet(     String attrName,  
                           LLValue attrInfo, 
                           LLValue attrPath, 
                           LLValue catVersion )
   {      
      fConnect.initCall( "AttrSet" );
   
      // marshall parameters
      fConnect.marshall();
      fConnect.marshall( "attrName", attrName );
      fConnect.marshall( "attrInfo", attrInfo );
      fConnect.marshall( "attrPath", attrPath );
      fConnect.marshall( "catVersion", catVersion );
   
      // execute request
      fConnect.execute( fConnect );

      // unMarshall return values
      catVersion.setValue( fConnect.unMarshall( "catVersion" ) );
      fConnect.unMarshall();

      return( fConnect.getStatus() );
   }
}
