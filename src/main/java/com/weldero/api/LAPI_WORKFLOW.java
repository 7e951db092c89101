/*
 * Exposes server-side workflow operations through one shared LLConnect, together with the numeric
 * codes those operations use. Every method follows the same sequence on that connection. It calls
 * initCall with the operation name, calls a bare marshall(), marshals each argument under a fixed
 * name, and runs execute. Methods with a result then copy one named value out with
 * unMarshall(name) into the caller's LLValue. Each method ends by calling the bare unMarshall()
 * and returning getStatus(). Because every method drives the same fConnect through this whole
 * sequence, each call reuses the call state that the previous one left on the connection.
 */
package com.weldero.api;

/**
 * The LAPI_WORKFLOW class contains wrappers for the workflow LAPI calls,
 * as well as constants that are used by these functions.
 */
public class LAPI_WORKFLOW {

	/**
	 * The only connection used by every method; it is set once in the constructor and never
	 * replaced.
	 */
	protected LLConnect fConnect;

	/**
	 * Each LIST_IF value is a single distinct bit, so they combine with OR. For example,
	 * LIST_IFPERFORMER | LIST_IFMANAGED gives 0x500000. ListManagedStatus sends its flags argument
	 * unchanged under "Flags".
	 */
	public static final int LIST_IFPERFORMER =			0x100000;
	public static final int LIST_IFINITIATED =			0x200000;
	public static final int LIST_IFMANAGED =			0x400000;
	public static final int LIST_IFPROJECT =			0x800000;

	/**
	 * Link codes are plain values, not bits: 0 for the standard link, then 15, 16 and 17.
	 */
	public static final int TASK_STANDARDLINK = 		0;
	public static final int TASK_TRUELINK = 			15;
	public static final int TASK_FALSELINK = 			16;
	public static final int TASK_LOOPLINK = 			17;

	/**
	 * In this set and the two status sets below, the first states count up from 1, while DONE is
	 * -1 in all three and later codes count down from there.
	 */
	public static final int WORK_STATUS_SUSPENDED =		1;
	public static final int WORK_STATUS_EXECUTING =		2;
	public static final int WORK_STATUS_DONE = 		-1;
	public static final int WORK_STATUS_STOPPED = 		-2;
	public static final int WORK_STATUS_ARCHIVED = 		-3;

	public static final int SUBWORK_STATUS_EXECUTING = 1;
	public static final int SUBWORK_STATUS_DONE = 		-1;

	public static final int SUBWORKTASK_STATUS_WAITING =	1;
	public static final int SUBWORKTASK_STATUS_READY =	2;
	public static final int SUBWORKTASK_STATUS_STARTED =	3;
	public static final int SUBWORKTASK_STATUS_SUSPENDED =	4;
	public static final int SUBWORKTASK_STATUS_EXECUTING =	5;
	public static final int SUBWORKTASK_STATUS_DONE = 	-1;
	public static final int SUBWORKTASK_STATUS_KILLED = -2;
	public static final int SUBWORKTASK_STATUS_FINISHED = -3;
	public static final int SUBWORKTASK_STATUS_DELETED = -4;

	/**
	 * Task subtypes below are distinct codes rather than bits, and they are declared out of
	 * numeric order (102, 104, 103, 128, 101, 111).
	 */
	public static final int SUBWORKTASK_TYPE_NORMAL =		1;
	public static final int SUBWORKTASK_TYPE_MILESTONE =	2;

	public static final int SUBWORKTASK_SUBTYPE_CONDITIONAL =	102;
	public static final int SUBWORKTASK_SUBTYPE_INITIATOR =		104;
	public static final int SUBWORKTASK_SUBTYPE_MILESTONE =		103;
	public static final int SUBWORKTASK_SUBTYPE_SUBMAPTASK =	128;
	public static final int SUBWORKTASK_SUBTYPE_USER =			101;
	public static final int SUBWORKTASK_SUBTYPE_PROCESS =		111;

	/**
	 * Powers of two from 1 to 256, so permissions combine with OR. For example, WF_PERM_SEESTATUS
	 * | WF_PERM_SUSPEND | WF_PERM_RESUME = 1 + 2 + 256 = 259.
	 */
	public static final int WF_PERM_SEESTATUS =			1;
	public static final int WF_PERM_SUSPEND =			2;
	public static final int WF_PERM_STOP =				4;
	public static final int WF_PERM_DELETE =			8;
	public static final int WF_PERM_ARCHIVE =			16;
	public static final int WF_PERM_DETAILEDSTATUS =	32;
	public static final int WF_PERM_CHANGEROUTE =		64;
	public static final int WF_PERM_CHANGEWORK =		128;
	public static final int WF_PERM_RESUME =			256;

	/**
	 * These task permissions are also powers of two, but they reuse the values 2 through 16 of the
	 * workflow permissions above, so the two sets cannot be told apart inside one mask.
	 */
	public static final int WF_PERM_TASK_COMMENTS =		2;
	public static final int WF_PERM_TASK_DISPOSITION =	4;
	public static final int WF_PERM_TASK_REVIEW =		8;
	public static final int WF_PERM_TASK_DELEGATE =		16;

	/**
	 * Group expansion choices are exclusive values, not bits, since MEMBERACCEPT is 0 and cannot
	 * be tested with AND.
	 */
	public static final int TASK_GROUP_MEMBERACCEPT =		0;
	public static final int TASK_GROUP_EXPANDONELEVEL =		1;
	public static final int TASK_GROUP_EXPANDFULL =			2;

	public static final int TASK_DURATION_DAYS =		0;
	public static final int TASK_DURATION_HOURS =		1;

	/**
	 * The connection is not checked here; a null one fails with NullPointerException on the first
	 * call.
	 */
	public LAPI_WORKFLOW(LLConnect connection) {
		fConnect = connection;
	}

	/**
	 * Sends only the three identifiers; the result is the connection's status after the call.
	 */
	public int AcceptTask(int workID, int subWorkID, int taskID) {
		fConnect.initCall( "AcceptTask" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.marshall( "SubWorkID",		subWorkID );
		fConnect.marshall( "TaskID",		taskID );
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * resultValue must not be null because setValue is called on it. It is filled from the
	 * "workPackage" reply value whatever status comes back, so callers should read the returned
	 * status before trusting it.
	 */
	public int AccessWorkPackage(int workID, int subWorkID, LLValue resultValue) {
		fConnect.initCall( "AccessWorkPackage" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.marshall( "SubWorkID",		subWorkID );
		fConnect.execute(fConnect);
		// The named reply value is taken before the bare unMarshall(), the same order that every
		// result-returning method here keeps.
		resultValue.setValue(fConnect.unMarshall( "workPackage" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int ArchiveWorkflow(int workID) {
		fConnect.initCall( "ArchiveWorkflow" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * performerInfo is forwarded as given under "PerformerInfo"; it is not inspected or copied
	 * here.
	 */
	public int DelegateTask(int workID, int subWorkID, int taskID, LLValue performerInfo) {
		fConnect.initCall( "DelegateTask" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.marshall( "SubWorkID",		subWorkID );
		fConnect.marshall( "TaskID",		taskID );
		fConnect.marshall( "PerformerInfo",	performerInfo );
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int DeleteWorkflow(int workID) {
		fConnect.initCall( "DeleteWorkflow" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * The disposition string is sent under "Disposition" exactly as passed.
	 */
	public int EndTask(int workID, int subWorkID, int taskID, String disposition) {
		fConnect.initCall( "EndTask" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.marshall( "SubWorkID",		subWorkID );
		fConnect.marshall( "TaskID",		taskID );
		fConnect.marshall( "Disposition",	disposition );
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * Sends the map value back under "Map"; the local LLValue itself is left untouched.
	 */
	public int FreeMap(LLValue map) {
		fConnect.initCall( "FreeMap" );
		fConnect.marshall();
		fConnect.marshall( "Map",		map );
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * The audit trail is read from the "auditTrail" reply value into resultValue.
	 */
	public int ListAuditStatus(int workID, int subWorkID, int taskID, LLValue resultValue) {
		fConnect.initCall( "ListAuditStatus" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.marshall( "SubWorkID",		subWorkID );
		fConnect.marshall( "TaskID",		taskID );
		fConnect.execute(fConnect);
		resultValue.setValue(fConnect.unMarshall( "auditTrail" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * view and where are forwarded as plain strings, and the list comes back in "statusList".
	 */
	public int ListManagedStatus(int flags, String view, String where, LLValue resultValue) {
		fConnect.initCall( "ListManagedStatus" );
		fConnect.marshall();
		fConnect.marshall( "Flags",		flags );
		fConnect.marshall( "View",		view );
		fConnect.marshall( "Where",		where );
		fConnect.execute(fConnect);
		resultValue.setValue(fConnect.unMarshall( "statusList" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * ListTaskStatus and ListWorkStatus send the same three identifiers and both read the reply
	 * value named "statusInfo"; only the operation name differs.
	 */
	public int ListTaskStatus(int workID, int subWorkID, int taskID, LLValue resultValue) {
		fConnect.initCall( "ListTaskStatus" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.marshall( "SubWorkID",		subWorkID );
		fConnect.marshall( "TaskID",		taskID );
		fConnect.execute(fConnect);
		resultValue.setValue(fConnect.unMarshall( "statusInfo" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int ListWorkStatus(int workID, int subWorkID, int taskID, LLValue resultValue) {
		fConnect.initCall( "ListWorkStatus" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.marshall( "SubWorkID",		subWorkID );
		fConnect.marshall( "TaskID",		taskID );
		fConnect.execute(fConnect);
		resultValue.setValue(fConnect.unMarshall( "statusInfo" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * The version argument travels under the name "VersionID", not "Version".
	 */
	public int LoadMap(int volumeID, int nodeID, int version, LLValue resultValue) {
		fConnect.initCall( "LoadMap" );
		fConnect.marshall();
		fConnect.marshall( "VolumeID",		volumeID );
		fConnect.marshall( "NodeID",		nodeID );
		fConnect.marshall( "VersionID",		version );
		fConnect.execute(fConnect);
		resultValue.setValue(fConnect.unMarshall( "map" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * Unlike DelegateTask, the new performer is a single integer sent under "PerformerID".
	 */
	public int ReassignTask(int workID, int subWorkID, int taskID, int performerID) {
		fConnect.initCall( "ReassignTask" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.marshall( "SubWorkID",		subWorkID );
		fConnect.marshall( "TaskID",		taskID );
		fConnect.marshall( "PerformerID",	performerID );
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int ResumeWorkflow(int workID) {
		fConnect.initCall( "ResumeWorkflow" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * mapDef is sent under "MapDef", and the stored result is read back from "savedMap".
	 */
	public int SaveMap(int volumeID, int nodeID, LLValue mapDef, LLValue resultValue) {
		fConnect.initCall( "SaveMap" );
		fConnect.marshall();
		fConnect.marshall( "VolumeID",		volumeID );
		fConnect.marshall( "NodeID",		nodeID );
		fConnect.marshall( "MapDef",		mapDef );
		fConnect.execute(fConnect);
		resultValue.setValue(fConnect.unMarshall( "savedMap" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * reviewerInfo is forwarded under "ReviewerInfo"; only the status is returned.
	 */
	public int SendTaskForReview(int workID, int subWorkID, int taskID, LLValue reviewerInfo) {
		fConnect.initCall( "SendTaskForReview" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.marshall( "SubWorkID",		subWorkID );
		fConnect.marshall( "TaskID",		taskID );
		fConnect.marshall( "ReviewerInfo",	reviewerInfo );
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * Shares the "workPackage" reply name with AccessWorkPackage but also sends the task
	 * identifier.
	 */
	public int StartTask(int workID, int subWorkID, int taskID, LLValue resultValue) {
		fConnect.initCall( "StartTask" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.marshall( "SubWorkID",		subWorkID );
		fConnect.marshall( "TaskID",		taskID );
		fConnect.execute(fConnect);
		resultValue.setValue(fConnect.unMarshall( "workPackage" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * The new workflow's identifier is delivered through resultValue from the "workID" reply
	 * value, not through the return value, which stays the call status.
	 */
	public int StartWorkflow(LLValue map, String name, LLValue additions, LLValue resultValue) {
		fConnect.initCall( "StartWorkflow" );
		fConnect.marshall();
		fConnect.marshall( "Map",			map );
		fConnect.marshall( "Name",			name );
		fConnect.marshall( "Additions",		additions );
		fConnect.execute(fConnect);
		resultValue.setValue(fConnect.unMarshall( "workID" ));
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * StopWorkflow, SuspendWorkflow, ResumeWorkflow, ArchiveWorkflow and DeleteWorkflow differ
	 * only in the operation name; each sends just the workflow identifier.
	 */
	public int StopWorkflow(int workID) {
		fConnect.initCall( "StopWorkflow" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int SuspendWorkflow(int workID) {
		fConnect.initCall( "SuspendWorkflow" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	/**
	 * Sends the work package for one task under "WorkPackage"; UpdateWorkPackage below sends the
	 * same name without a task identifier.
	 */
	public int UpdateTaskWork(int workID, int subWorkID, int taskID, LLValue workPackage) {
		fConnect.initCall( "UpdateTaskWork" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.marshall( "SubWorkID",		subWorkID );
		fConnect.marshall( "TaskID",		taskID );
		fConnect.marshall( "WorkPackage",	workPackage );
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

	public int UpdateWorkPackage(int workID, int subWorkID, LLValue workPackage) {
		fConnect.initCall( "UpdateWorkPackage" );
		fConnect.marshall();
		fConnect.marshall( "WorkID",		workID );
		fConnect.marshall( "SubWorkID",		subWorkID );
		fConnect.marshall( "WorkPackage",	workPackage );
		fConnect.execute(fConnect);
		fConnect.unMarshall();
		return fConnect.getStatus();
	}

}
