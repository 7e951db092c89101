/*
 * Wraps a set of remote search calls around one LLConnect. Each call method opens a named call,
 * marshalls its arguments under fixed names, executes, and copies one named result into the
 * caller's LLValue. It then runs the closing unMarshall and returns the connection's status. Data
 * comes back through resultValue, while the int return carries only the status code.
 */
package com.weldero.api;

public class LAPI_SEARCH {

	/**
	 * The one connection every method reuses, so each call's arguments and results pass through
	 * this shared object.
	 */
	private LLConnect fConnect;

	/**
	 * Codes for the sortBy argument of ApplyQuery and ApplyQueryRecArray; the methods pass them on
	 * as plain ints without checking the range.
	 */
	public static final int SORTBYDEFAULT = 0;
	public static final int SORTBYNOTHING = 1;
	public static final int SORTBYRELEVANCY = 2;
	public static final int SORTBYRANKINGEXPRESSION = 3;
	public static final int SORTBYEXISTENCE = 4;
	public static final int SORTBYRAWCOUNT = 5;
	public static final int SORTBYREGION = 6;
	
	public LAPI_SEARCH(LLConnect connect) {
		fConnect = connect;
	}
	
	public int ApplyQuery(int nodeID, LLValue selectList, String where, int sortBy, String rankBy, int startAt, int forHowMany, String queryConversion, LLValue resultValue) {
		fConnect.initCall( "ApplyQuery" );
		fConnect.marshall();
		fConnect.marshall( "NodeID",			nodeID );
		fConnect.marshall( "SelectList",		selectList );
		fConnect.marshall( "Where",				where );
		fConnect.marshall( "SortBy",			sortBy );
		fConnect.marshall( "RankBy",			rankBy );
		fConnect.marshall( "StartAt",			startAt );
		fConnect.marshall( "ForHowMany",		forHowMany );
		fConnect.marshall( "QueryConversion",	queryConversion );
		fConnect.execute(fConnect);
		// The result is read by name before the closing unMarshall, and the status is read only
		// after both steps.
		resultValue.setValue(fConnect.unMarshall( "listQueryResults" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * Takes the same arguments as ApplyQuery, but uses a different call name and reads its result
	 * from "RecArrayQueryResults" instead of "listQueryResults".
	 */
	public int ApplyQueryRecArray(int nodeID, LLValue selectList, String where, int sortBy, String rankBy, int startAt, int forHowMany, String queryConversion, LLValue resultValue) {
		fConnect.initCall( "ApplyQueryRecArray" );
		fConnect.marshall();
		fConnect.marshall( "NodeID",			nodeID );
		fConnect.marshall( "SelectList",		selectList );
		fConnect.marshall( "Where",				where );
		fConnect.marshall( "SortBy",			sortBy );
		fConnect.marshall( "RankBy",			rankBy );
		fConnect.marshall( "StartAt",			startAt );
		fConnect.marshall( "ForHowMany",		forHowMany );
		fConnect.marshall( "QueryConversion",	queryConversion );
		fConnect.execute(fConnect);
		resultValue.setValue(fConnect.unMarshall( "RecArrayQueryResults" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int GetBrokerAttributes(int nodeID, LLValue resultValue) {
		fConnect.initCall( "GetBrokerAttributes" );
		fConnect.marshall();
		fConnect.marshall( "NodeID",			nodeID );
		fConnect.execute(fConnect);
		resultValue.setValue(fConnect.unMarshall( "listResults" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * Differs from GetQueryableFields only in the call name; both read their result from
	 * "listFields".
	 */
	public int GetDisplayableFields(int nodeID, LLValue resultValue) {
		fConnect.initCall( "GetDisplayableFields" );
		fConnect.marshall();
		fConnect.marshall( "NodeID",			nodeID );
		fConnect.execute(fConnect);
		resultValue.setValue(fConnect.unMarshall( "listFields" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int GetQueryableFields(int nodeID, LLValue resultValue) {
		fConnect.initCall( "GetQueryableFields" );
		fConnect.marshall();
		fConnect.marshall( "NodeID",			nodeID );
		fConnect.execute(fConnect);
		resultValue.setValue(fConnect.unMarshall( "listFields" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * Sends no node ID, only the bare marshall that follows initCall, so the call runs without
	 * naming a node.
	 */
	public int GetSearchableObjects(LLValue resultValue) {
		fConnect.initCall( "GetSearchableObjects" );
		fConnect.marshall();
		fConnect.execute(fConnect);
		resultValue.setValue(fConnect.unMarshall( "listObjects" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int GetSearchBrokers(LLValue resultValue) {
		fConnect.initCall( "GetSearchBrokers" );
		fConnect.marshall();
		fConnect.execute(fConnect);
		resultValue.setValue(fConnect.unMarshall( "listBrokers" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * Reads its result from "listResults", the same key GetBrokerAttributes uses.
	 */
	public int QuickTest(LLValue resultValue) {
		fConnect.initCall( "QuickTest" );
		fConnect.marshall();
		fConnect.execute(fConnect);
		resultValue.setValue(fConnect.unMarshall( "listResults" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

}
