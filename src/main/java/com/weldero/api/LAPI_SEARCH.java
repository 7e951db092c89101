/*
 * Issues search requests over the shared connection, one method per server call. Every method
 * drives fConnect in the same order: initCall with the request name, marshall() and then each
 * argument under its parameter name, execute, unMarshall of one named result into the caller's
 * LLValue, a closing unMarshall(), and the connection status as the return value. Results arrive
 * only through the output argument, so callers pass an LLValue to be filled and check the returned
 * status. The SORTBY constants are values for the SortBy argument of the two query methods.
 */
package com.weldero.api;

public class LAPI_SEARCH
{
   protected LLConnect  fConnect;

   /**
    * These are the values passed as SortBy to ApplyQuery and ApplyQueryRecArray. They are sent to
    * the server unchanged.
    */
   public static final int SORTBYDEFAULT           = 0;
   public static final int SORTBYNOTHING           = 1;
   public static final int SORTBYRELEVANCY         = 2;
   public static final int SORTBYRANKINGEXPRESSION = 3;
   public static final int SORTBYEXISTENCE         = 4;
   public static final int SORTBYRAWCOUNT          = 5;
   public static final int SORTBYREGION            = 6;

   public LAPI_SEARCH( LLConnect conn )
   {
      fConnect = conn;
   }
   
   /**
    * Sends the node ID, select list, Where text, SortBy mode, RankBy text, StartAt, ForHowMany and
    * QueryConversion in that order, and fills listQueryResults with the result returned under the
    * same name.
    */
   public int ApplyQuery( int NodeID, LLValue SelectList, String Where, int SortBy,
                         String RankBy, int StartAt, int ForHowMany, 
                         String QueryConversion, LLValue listQueryResults )
   {
      fConnect.initCall( "ApplyQuery" );
   
      // marshall parameters
      fConnect.marshall();
      fConnect.marshall( "NodeID", NodeID );
      fConnect.marshall( "SelectList", SelectList );
      fConnect.marshall( "Where", Where );
      fConnect.marshall( "SortBy", SortBy );
      fConnect.marshall( "RankBy", RankBy );
      fConnect.marshall( "StartAt", StartAt );
      fConnect.marshall( "ForHowMany", ForHowMany );
      fConnect.marshall( "QueryConversion", QueryConversion );
   
      fConnect.execute( fConnect );
      
      listQueryResults.setValue( fConnect.unMarshall( "listQueryResults" ) );
      fConnect.unMarshall();
   
      return( fConnect.getStatus() );
   }
      
   /**
    * Marshals exactly the same arguments as ApplyQuery. Only the request name and the result key
    * "RecArrayQueryResults" differ.
    */
   public int ApplyQueryRecArray( int NodeID, LLValue SelectList, String Where, int SortBy,
                                 String RankBy, int StartAt, int ForHowMany, 
                                 String QueryConversion, LLValue RecArrayQueryResults )
   {
      fConnect.initCall( "ApplyQueryRecArray" );
   
      // marshall parameters
      fConnect.marshall();
      fConnect.marshall( "NodeID", NodeID );
      fConnect.marshall( "SelectList", SelectList );
      fConnect.marshall( "Where", Where );
      fConnect.marshall( "SortBy", SortBy );
      fConnect.marshall( "RankBy", RankBy );
      fConnect.marshall( "StartAt", StartAt );
      fConnect.marshall( "ForHowMany", ForHowMany );
      fConnect.marshall( "QueryConversion", QueryConversion );
   
      fConnect.execute( fConnect );
      
      RecArrayQueryResults.setValue( fConnect.unMarshall( "RecArrayQueryResults" ) );
      fConnect.unMarshall();
      
      return( fConnect.getStatus() );
   }

   /**
    * Sends only a node ID and fills listResults with the server's "listResults" value.
    */
   public int GetBrokerAttributes( int NodeID, LLValue listResults )
   {
      fConnect.initCall( "GetBrokerAttributes" );
   
      // marshall parameters
      fConnect.marshall();
      fConnect.marshall( "NodeID", NodeID );
   
      // execute the call
      fConnect.execute( fConnect );
   
      // unMarshall return values
      listResults.setValue( fConnect.unMarshall( "listResults" ) );
      fConnect.unMarshall();

      return( fConnect.getStatus() );
   }
 
   /**
    * Has the same shape as GetQueryableFields, and both read their result under the key
    * "listFields". Only the request name differs.
    */
   public int GetDisplayableFields( int NodeID, LLValue listFields )
   {
      fConnect.initCall( "GetDisplayableFields" );
   
      // marshall parameters
      fConnect.marshall();
      fConnect.marshall( "NodeID", NodeID );
   
      // execute the call
      fConnect.execute( fConnect );
   
      // unMarshall return values
      listFields.setValue( fConnect.unMarshall( "listFields" ) );      
      fConnect.unMarshall();

      return( fConnect.getStatus() );
   }

   /**
    * Sends a single node ID and returns the "listFields" result of this request.
    */
   public int GetQueryableFields( int NodeID, LLValue listFields )
   {
      fConnect.initCall( "GetQueryableFields" );
   
      // marshall parameters
      fConnect.marshall();
      fConnect.marshall( "NodeID", NodeID );
   
      // execute the call
      fConnect.execute( fConnect );
   
      // unMarshall return values
      listFields.setValue( fConnect.unMarshall( "listFields" ) );
      fConnect.unMarshall();

      return( fConnect.getStatus() );
   }

   /**
    * Sends no arguments after the initial marshall() and fills listObjects with the "listObjects"
    * result.
    */
   public int GetSearchableObjects( LLValue listObjects )
   {
      fConnect.initCall( "GetSearchableObjects" );
   
      // marshall parameters
      fConnect.marshall();
   
      // execute the call
      fConnect.execute( fConnect );
   
      // unMarshall return values
      listObjects.setValue( fConnect.unMarshall( "listObjects" ) );
      fConnect.unMarshall();

      return( fConnect.getStatus() );
   }
 
   /**
    * Sends no arguments and fills listBrokers with the "listBrokers" result.
    */
   public int GetSearchBrokers( LLValue listBrokers )
   {
      fConnect.initCall( "GetSearchBrokers" );
   
      // marshall parameters
      fConnect.marshall();
   
      // execute the call
      fConnect.execute( fConnect );
   
      // unMarshall return values
      listBrokers.setValue( fConnect.unMarshall( "listBrokers" ) );
      fConnect.unMarshall();

      return( fConnect.getStatus() );
   }

   /**
    * Reads the same "listResults" key as GetBrokerAttributes but sends no node ID.
    */
   public int QuickTest( LLValue listResults )
   {
      fConnect.initCall( "QuickTest" );
   
      // marshall parameters
      fConnect.marshall();
   
      // execute the call
      fConnect.execute( fConnect );
   
      // unMarshall return values
      listResults.setValue( fConnect.unMarshall( "listResults" ) );
      fConnect.unMarshall();

      return( fConnect.getStatus() );
   }
}
