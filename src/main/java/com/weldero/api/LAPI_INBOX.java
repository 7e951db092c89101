/*
 * Wraps the single ListInbox request: no arguments are sent, and the server's "inbox" result is
 * copied into the caller's value.
 */
package com.weldero.api;

public class LAPI_INBOX
{
   protected LLConnect  fConnect;

   public LAPI_INBOX( LLConnect conn )
   {
      fConnect = conn;
   }

   public int ListInbox( LLValue inbox )
   {
      fConnect.initCall( "ListInbox" );
      fConnect.marshall();
      fConnect.execute( fConnect );
      inbox.setValue( fConnect.unMarshall( "inbox" ) );
      fConnect.unMarshall();

      return( fConnect.getStatus() );
   }
}
