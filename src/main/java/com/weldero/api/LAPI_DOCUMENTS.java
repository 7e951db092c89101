/*
 * Wraps each named document function in a Java method that drives the shared LLConnect through one
 * fixed cycle: initCall with the function name, a bare marshall(), one named marshall per input,
 * execute, then unMarshall of each named output into the caller's LLValue, a closing unMarshall(),
 * and getStatus as the int result. File content goes through fConnect.fileutils() instead of a
 * plain marshall: marshallFileIn uploads from a path or from an InputStream with its size, and
 * marshallFileOut downloads to a path or an OutputStream. Results reach the caller only through
 * LLValue arguments filled with setValue, so callers create those holders before calling. The
 * public constants are plain values that callers pass as type, option, permission and flag
 * arguments, and several names share one value. Every method works through the single fConnect
 * field, and this class adds no locking around that cycle.
 */
package com.weldero.api;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * fConnect is the only instance state and is protected, so a subclass reaches the same connection.
 * Each public method is a self-contained cycle on it, so behavior between calls depends only on
 * what that object keeps.
 */
public class LAPI_DOCUMENTS {

	// instance variables
	protected LLConnect fConnect;

	// OS Platform Constants
	public static final int PLATFORM_MAC = 1;
	/**
	 * No method in this class reads the platform constants; they run 1 to 3 with no zero value.
	 */
	public static final int PLATFORM_WINDOWS = 2;
	public static final int PLATFORM_UNIX = 3;

	// Object TYPE constants
	public static final int OBJECTTYPE = 0;
	/**
	 * Type values repeat under several names: OBJECTTYPE and VERSIONOBJECTTYPE are both 0, the
	 * four alias and shortcut names are all 1, and both generation names are 2. A value received
	 * back cannot show which name produced it. These fit the int ObjType argument of CreateObject
	 * and CreateObjectEx.
	 */
	public static final int VERSIONOBJECTTYPE = 0;
	public static final int FOLDERALIASTYPE = 1;
	public static final int FOLDERSHORTCUTTYPE = 1;
	public static final int ALIASTYPE = 1;
	public static final int SHORTCUTTYPE = 1;
	public static final int FOLDERGENERATIONTYPE = 2;
	public static final int GENERATIONTYPE = 2;

	// Object SUBTYPE constants
	public static final int STANDARDSUBTYPE = 0;
	/**
	 * Subtype values are neither contiguous nor in declaration order. For example, PROJECTSUBTYPE
	 * 202 sits between 128-range values and REPORTSUBTYPE is 299. FOLDERSUBTYPE shares 0 with
	 * STANDARDSUBTYPE, and the two super names share 135, so a Java switch cannot give each of a
	 * pair its own case: duplicate labels do not compile. Callers pass these as ObjSubType.
	 */
	public static final int FOLDERSUBTYPE = 0;
	public static final int WORKFLOWMAPSUBTYPE = 128;
	public static final int PROJECTSUBTYPE = 202;
	public static final int TOPICSUBTYPE = 130;
	public static final int QUERYSUBTYPE = 132;
	public static final int REPLYSUBTYPE = 134;
	public static final int SUPERALIASSUBTYPE = 135;
	public static final int SUPERSHORTCUTSUBTYPE = 135;
	public static final int COMPOUNDDOCUMENTSUBTYPE = 136;
	public static final int URLSUBTYPE = 140;
	public static final int DOCUMENTSUBTYPE = 144;
	public static final int CHANNELSUBTYPE = 207;
	public static final int NEWSSUBTYPE = 208;
	public static final int TASKSUBTYPE = 206;
	public static final int TASKLISTSUBTYPE = 204;
	public static final int DISCUSSIONSUBTYPE = 215;
	public static final int CATEGORYSUBTYPE = 131;
	public static final int POLLSUBTYPE = 218;
	public static final int TASKGROUPSUBTYPE = 205;
	public static final int TASKMILESTONESUBTYPE = 212;
	public static final int REPORTSUBTYPE = 299;

	/* Parameters for CreateReference */
	public static final int CREATEALIAS = 0;
	/**
	 * Both names are 0 and suit the refOption argument of CreateReference and CreateReferenceEx,
	 * which is sent under the key "RefOption".
	 */
	public static final int CREATESHORTCUT = 0;

	/* Parameters for ListReferences */
	public static final int LISTALIAS = 0;
	/**
	 * Both names are 0. Together with LISTGENERATIONS 1 and the value-2 names below, they give the
	 * RefOption values 0, 1 and 2 that fit ListReferences and GetNumberOfReferences.
	 */
	public static final int LISTSHORTCUT = 0;

	/* Generation creation option */
	public static final int CREATEGENERATION = 1;

	/* Generation listing option */
	public static final int LISTGENERATIONS = 1;

	/* Parameters for GetNumberOfReferences */
	public static final int LISTALIASGENERATIONS = 2;
	/**
	 * LISTALIASGENERATIONS and LISTSHORTCUTGENERATIONS share 2, one above LISTGENERATIONS, so the
	 * alias and shortcut spellings are interchangeable here too.
	 */
	public static final int LISTSHORTCUTGENERATIONS = 2;

	/* RelOption constants for ListReleasesRevisions */
	public static final int LISTRELEASES = 0;
	/**
	 * Values 0 to 2 fit the int RelOption parameter taken by ListReleasesRevisions,
	 * GetNumberOfReleasesRevisions and CreateReleaseRevision, all of which send it under the key
	 * "RelOption".
	 */
	public static final int LISTREVISIONS = 1;
	public static final int LISTRELEASESORREVISIONS = 2;

	/* Reserve handling options */
	public static final int CD_RESERVEWARNING = 0;
	/**
	 * The reserve options skip 2: warning is 0, error is 1 and ignore is 3. No method signature in
	 * this class takes them directly.
	 */
	public static final int CD_RESERVEERROR = 1;
	public static final int CD_RESERVEIGNORE = 3;

	// Object RIGHT constants

	public static final int RIGHT_WORLD = -1;
	/**
	 * Right IDs run from -1 down to -4. Being negative, they cannot equal any zero or positive
	 * RightID a caller passes to SetObjectRight.
	 */
	public static final int RIGHT_SYSTEM = -2;
	public static final int RIGHT_OWNER = -3;
	public static final int RIGHT_GROUP = -4;

	// ChangeType
	public static final int RIGHT_ADD = 0;
	/**
	 * These suit the ChangeType argument of SetObjectRight, sent unchanged under "ChangeType".
	 */
	public static final int RIGHT_UPDATE = 1;
	public static final int RIGHT_DELETE = 2;

	// Object PERMISSION constants

	/* Permissions */
	public static final int PERM_SEE = 0x00000002;
	/**
	 * Each permission here is a single bit, so masks are built with bitwise OR. For example,
	 * PERM_SEE | PERM_CREATENODE = 0x2 | 0x4 = 0x6. Such masks go to the Permissions argument of
	 * SetObjectRight, ListObjects, ListReferences and ListNodes.
	 */
	public static final int PERM_CREATENODE = 0x00000004;
	public static final int PERM_DELETE = 0x00000008;
	public static final int PERM_EDITPERMS = 0x00000010;
	public static final int PERM_REMOVENODE = 0x00000080;

	/**
	 * RESERVED_CHECKOUT is 0x81 = 0x80 | 0x01, two bits rather than one. A test of (mask &
	 * RESERVED_CHECKOUT) != 0 is therefore true when either bit is set.
	 */
	public static final int RESERVED_CHECKOUT = 0x00000081;
	public static final int PERM_CHECKOUT = 0x00002000;
	public static final int PERM_DELETEVERSIONS = 0x00004000;

	/**
	 * PERM_SEECONTENTS spans three bits: 0x9001 = 0x8000 | 0x1000 | 0x0001. To require all of
	 * them, compare (mask & PERM_SEECONTENTS) == PERM_SEECONTENTS, because a nonzero test passes
	 * on any one bit.
	 */
	public static final int PERM_SEECONTENTS = 0x00009001;
	public static final int PERM_MODIFY = 0x00010000;
	public static final int PERM_EDITATTS = 0x00020000;

	/* Permission Sets */
	public static final int PERM_FULL = 0x00FFFFFF;
	/**
	 * PERM_NONE is 0x80, not zero, and equals PERM_REMOVENODE. A mask carrying that bit matches
	 * both names, and a zero mask matches neither.
	 */
	public static final int PERM_NONE = 0x00000080;
	/**
	 * Worked bits: PERM_READ 0x9083 = PERM_SEECONTENTS 0x9001 | PERM_SEE 0x0002 | 0x0080, the bit
	 * shared with PERM_NONE and PERM_REMOVENODE.
	 */
	public static final int PERM_READ = 0x00009083;
	/**
	 * PERM_WRITE is PERM_READ plus six single bits: 0x9083 | PERM_CREATENODE 0x4 | PERM_DELETE 0x8
	 * gives 0x908F, then | PERM_CHECKOUT 0x2000 | PERM_DELETEVERSIONS 0x4000 gives 0xF08F, then |
	 * PERM_MODIFY 0x10000 | PERM_EDITATTS 0x20000 gives 0x3F08F. PERM_EDITPERMS 0x10 is not
	 * included.
	 */
	public static final int PERM_WRITE = 0x0003F08F;
	/**
	 * PERM_FULL and PERM_ADMINISTER both set all 24 low bits, 0xFFFFFF, so each covers every
	 * permission value declared above.
	 */
	public static final int PERM_ADMINISTER = 0x00FFFFFF;

	/* Attribute data type constants */
	public static final int ATTR_DATATYPE_TEXT = 1;
	/**
	 * Data types 1 to 5 fit the int AttrType argument of CreateAttribute. Zero is not among them.
	 */
	public static final int ATTR_DATATYPE_LONGTEXT = 2;
	public static final int ATTR_DATATYPE_INT = 3;
	public static final int ATTR_DATATYPE_BOOL = 4;
	public static final int ATTR_DATATYPE_DATE = 5;

	/* Attribute disptype constants */
	public static final String ATTR_DISPTYPE_CHECKBOX = "Checkbox";
	/**
	 * Display types are strings sent as DispType to CreateAttribute, so exact text matters.
	 * ATTR_DISPTYPE_TEXT is "Field" rather than "Text", and ATTR_DISPTYPE_TEXTBOX contains a
	 * space.
	 */
	public static final String ATTR_DISPTYPE_POPUP = "Popup";
	public static final String ATTR_DISPTYPE_TEXT = "Field";
	public static final String ATTR_DISPTYPE_MULTITEXT = "MultiLine";
	public static final String ATTR_DISPTYPE_TEXTBOX = "Text Box";

	/* Copy options constants */
	public static final int COPY_UNRESERVE = 0x0100;
	/**
	 * Copy options are distinct single bits from 0x100 to 0x40000, combined with OR into
	 * CopyObject's CopyOption. For example, COPY_CURRENTV | COPY_NO_CAT | COPY_SET_CURRUSER =
	 * 0x200 | 0x8000 | 0x40000 = 0x48200. The low byte is never set by these.
	 */
	public static final int COPY_CURRENTV = 0x0200;
	public static final int COPY_UNLOCKV = 0x0400;
	public static final int COPY_SPECIFICV = 0x0800;
	public static final int COPY_NO_VER = 0x1000;
	public static final int COPY_DST_PERMS = 0x2000;
	public static final int COPY_DST_CAT = 0x4000;
	public static final int COPY_NO_CAT = 0x8000;
	public static final int COPY_DST_USERATTS = 0x10000;
	public static final int COPY_NO_USERATTS = 0x20000;
	public static final int COPY_SET_CURRUSER = 0x40000;

	// SelectType for Checkbox/Radiobutton
	public static final int SELECTTYPE_RADIOBUTTON = 1;
	/**
	 * The two select types are 1 and 2, with no zero value.
	 */
	public static final int SELECTTYPE_CHECKBOX = 2;

	// Task Status
	public static final int STATUS_PENDING = 0;
	/**
	 * Open task states are 0 to 3, while completed is -1 and cancelled is -2. A check of status >=
	 * 0 therefore separates the two groups.
	 */
	public static final int STATUS_INPROCESS = 1;
	public static final int STATUS_ISSUE = 2;
	public static final int STATUS_ONHOLD = 3;
	public static final int STATUS_COMPLETED = -1;
	public static final int STATUS_CANCELLED = -2;

	// Project Status
	public static final int PROJECT_STATUS_PENDING = 0;
	/**
	 * Project states reuse 0 to 3, the same numbers as the open task states, so an int alone does
	 * not show which set it came from.
	 */
	public static final int PROJECT_STATUS_ONTARGET = 1;
	public static final int PROJECT_STATUS_CAUTION = 2;
	public static final int PROJECT_STATUS_CRITICAL = 3;

	// Subtype object display type
	public static final int DISPLAYTYPE_LIST = 0;
	/**
	 * Display types run 0 to 2, with list as 0.
	 */
	public static final int DISPLAYTYPE_FEATURED = 1;
	public static final int DISPLAYTYPE_HIDDEN = 2;

	// CharacterEncoding
	public static final int CHARACTER_ENCODING_NONE = 0;
	/**
	 * Encoding is 0 for none and 1 for UTF-8.
	 */
	public static final int CHARACTER_ENCODING_UTF8 = 1;

	/**
	 * Stores the connection without checking it. A null connect is only noticed at the first
	 * method call, as a NullPointerException on fConnect.
	 */
	public LAPI_DOCUMENTS(LLConnect connect) {
		fConnect = connect;
	}

	// Function implementations
	public int AccessCategoryWS(LLValue wsInfo) {
		// initCall starts the cycle with the function name as a string. That string alone selects
		// what runs, so a misspelling compiles and only shows at execution.
		this.fConnect.initCall("AccessCategoryWS");
		// The bare marshall() comes right after initCall in every method, including those with no
		// inputs like this one, and before any named argument.
		this.fConnect.marshall();
		// execute receives the same connection it is invoked on, and it runs after all inputs are
		// marshalled.
		this.fConnect.execute(this.fConnect);
		// The named output is read after execute and before the closing unMarshall(), then copied
		// into the caller's holder with setValue. A null holder throws only here, after the call
		// has already run.
		wsInfo.setValue(this.fConnect.unMarshall("wsInfo"));
		// The argument-less unMarshall() closes the cycle in every method, always after the named
		// outputs are read.
		this.fConnect.unMarshall();
		// setValue runs whatever the status is, so a holder is overwritten even when the returned
		// status reports failure. Check the int before trusting the holder.
		return this.fConnect.getStatus();
	}

	/**
	 * Same cycle as AccessCategoryWS, with the output read under "entInfo".
	 */
	public int AccessEnterpriseWS(LLValue entInfo) {
		this.fConnect.initCall("AccessEnterpriseWS");
		this.fConnect.marshall();
		this.fConnect.execute(this.fConnect);
		entInfo.setValue(this.fConnect.unMarshall("entInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Adds one input, domainName, marshalled after the bare marshall() and before execute.
	 * Otherwise it matches AccessEnterpriseWS.
	 */
	public int AccessEnterpriseWSEx(String domainName, LLValue entInfo) {
		this.fConnect.initCall("AccessEnterpriseWSEx");
		this.fConnect.marshall();
		this.fConnect.marshall("domainName", domainName);
		this.fConnect.execute(this.fConnect);
		entInfo.setValue(this.fConnect.unMarshall("entInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Each Access method from here to AccessWorkbin takes no input and fills one holder, read
	 * under the key matching its parameter name.
	 */
	public int AccessLibrary(LLValue libInfo) {
		this.fConnect.initCall("AccessLibrary");
		this.fConnect.marshall();
		this.fConnect.execute(this.fConnect);
		libInfo.setValue(this.fConnect.unMarshall("libInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int AccessPersonalWS(LLValue personalInfo) {
		this.fConnect.initCall("AccessPersonalWS");
		this.fConnect.marshall();
		this.fConnect.execute(this.fConnect);
		personalInfo.setValue(this.fConnect.unMarshall("personalInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int AccessReportsWS(LLValue wsInfo) {
		this.fConnect.initCall("AccessReportsWS");
		this.fConnect.marshall();
		this.fConnect.execute(this.fConnect);
		wsInfo.setValue(this.fConnect.unMarshall("wsInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int AccessUndeleteWS(LLValue wsInfo) {
		this.fConnect.initCall("AccessUndeleteWS");
		this.fConnect.marshall();
		this.fConnect.execute(this.fConnect);
		wsInfo.setValue(this.fConnect.unMarshall("wsInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int AccessWorkbin(LLValue workbinInfo) {
		this.fConnect.initCall("AccessWorkbin");
		this.fConnect.marshall();
		this.fConnect.execute(this.fConnect);
		workbinInfo.setValue(this.fConnect.unMarshall("workbinInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Required is sent as an int, not a boolean, and nothing is read back. The result is the
	 * status alone.
	 */
	public int AddAttToCat(String CatName, String AttrName, int Required) {
		this.fConnect.initCall("AddAttToCat");
		this.fConnect.marshall();
		this.fConnect.marshall("CatName", CatName);
		this.fConnect.marshall("AttrName", AttrName);
		this.fConnect.marshall("Required", Required);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Name goes as a plain argument, while the file at FilePath goes through
	 * fileutils().marshallFileIn. Two outputs are read in turn, ObjInfo then VersionInfo, and both
	 * holders must be non-null.
	 */
	public int AddDocument(int parentVolumeID, int parentID, String Name,
			String FilePath, LLValue ObjInfo, LLValue VersionInfo) {
		this.fConnect.initCall("AddDocument");
		this.fConnect.marshall();
		this.fConnect.marshall("ParentVolumeID", parentVolumeID);
		this.fConnect.marshall("ParentID", parentID);
		this.fConnect.marshall("Name", Name);
		// File content is marshalled through the helper rather than marshall(), and still before
		// execute, so the upload is part of the same cycle.
		this.fConnect.fileutils().marshallFileIn("FilePath", FilePath);
		this.fConnect.execute(this.fConnect);
		ObjInfo.setValue(this.fConnect.unMarshall("ObjInfo"));
		VersionInfo.setValue(this.fConnect.unMarshall("VersionInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Stream overload of AddDocument: the content comes from is, with size passed alongside it.
	 * The same function name is used, so the two overloads differ only in how the file is
	 * marshalled.
	 */
	public int AddDocument(int parentVolumeID, int parentID, String Name,
			String FilePath, InputStream is, int size, LLValue fileInfo,
			LLValue ObjInfo, LLValue VersionInfo) {
		this.fConnect.initCall("AddDocument");
		this.fConnect.marshall();
		this.fConnect.marshall("ParentVolumeID", parentVolumeID);
		this.fConnect.marshall("ParentID", parentID);
		this.fConnect.marshall("Name", Name);

		// FilePath is still sent with the stream. Nothing in this method closes is or reads
		// fileInfo back; fileInfo is only handed to the helper.
		this.fConnect.fileutils()
				.marshallFileIn("FilePath", FilePath, is, size, fileInfo);
		this.fConnect.execute(this.fConnect);
		ObjInfo.setValue(this.fConnect.unMarshall("ObjInfo"));
		VersionInfo.setValue(this.fConnect.unMarshall("VersionInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * The DocumentVolumeID and DocumentID keys match ReorderObject and SetMasterDocument rather
	 * than the VolumeID and NodeID keys used elsewhere.
	 */
	public int ArrangeObjects(int DocumentVolumeID, int DocumentID) {
		this.fConnect.initCall("ArrangeObjects");
		this.fConnect.marshall();
		this.fConnect.marshall("DocumentVolumeID", DocumentVolumeID);
		this.fConnect.marshall("DocumentID", DocumentID);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * CopyOption is the OR of COPY_* bits, sent as one int. NewName goes as a string, and the new
	 * object's details come back under "objInfo".
	 */
	public int CopyObject(int VolumeID, int NodeID, int DstVolumeID,
			int DstNodeID, int CopyOption, String NewName, LLValue objInfo) {
		this.fConnect.initCall("CopyObject");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("DstVolumeID", DstVolumeID);
		this.fConnect.marshall("DstNodeID", DstNodeID);
		this.fConnect.marshall("CopyOption", CopyOption);
		this.fConnect.marshall("NewName", NewName);
		this.fConnect.execute(this.fConnect);
		objInfo.setValue(this.fConnect.unMarshall("objInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Same arguments, keys and output as CopyObject. Only the function name passed to initCall
	 * differs.
	 */
	public int CopyObjectEx(int VolumeID, int NodeID, int DstVolumeID,
			int DstNodeID, int CopyOption, String NewName, LLValue objInfo) {
		this.fConnect.initCall("CopyObjectEx");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("DstVolumeID", DstVolumeID);
		this.fConnect.marshall("DstNodeID", DstNodeID);
		this.fConnect.marshall("CopyOption", CopyOption);
		this.fConnect.marshall("NewName", NewName);
		this.fConnect.execute(this.fConnect);
		objInfo.setValue(this.fConnect.unMarshall("objInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * AttrType takes an ATTR_DATATYPE_* int and DispType an ATTR_DISPTYPE_* string. DefVal and
	 * ValidVals are sent as LLValue inputs, and nothing is read back.
	 */
	public int CreateAttribute(String AttrName, int AttrType, int AttrLen,
			String DispName, String DispType, LLValue DefVal, LLValue ValidVals) {
		this.fConnect.initCall("CreateAttribute");
		this.fConnect.marshall();
		this.fConnect.marshall("AttrName", AttrName);
		this.fConnect.marshall("AttrType", AttrType);
		this.fConnect.marshall("AttrLen", AttrLen);
		this.fConnect.marshall("DispName", DispName);
		this.fConnect.marshall("DispType", DispType);
		this.fConnect.marshall("DefVal", DefVal);
		this.fConnect.marshall("ValidVals", ValidVals);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * All three inputs are strings, sent in the order CatName, DisplayName, TableName. The result
	 * is the status only.
	 */
	public int CreateCategory(String CatName, String DisplayName,
			String TableName) {
		this.fConnect.initCall("CreateCategory");
		this.fConnect.marshall();
		this.fConnect.marshall("CatName", CatName);
		this.fConnect.marshall("DisplayName", DisplayName);
		this.fConnect.marshall("TableName", TableName);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Both holders are inputs here. Unlike FetchCategoryVersion, nothing is copied back into
	 * catVersion after execute.
	 */
	public int CreateCategoryVersion(LLValue catID, LLValue catVersion) {
		this.fConnect.initCall("CreateCategoryVersion");
		this.fConnect.marshall();
		this.fConnect.marshall("catID", catID);
		this.fConnect.marshall("catVersion", catVersion);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * A fixed-form create: the same parent and name keys as CreateObject, but with no type or
	 * subtype argument.
	 */
	public int CreateFolder(int parentVolumeID, int parentID, String Name,
			LLValue objInfo) {
		this.fConnect.initCall("CreateFolder");
		this.fConnect.marshall();
		this.fConnect.marshall("ParentVolumeID", parentVolumeID);
		this.fConnect.marshall("ParentID", parentID);
		this.fConnect.marshall("Name", Name);
		this.fConnect.execute(this.fConnect);
		objInfo.setValue(this.fConnect.unMarshall("objInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * ObjType and ObjSubType take the type and subtype constants. The created object's details are
	 * read back under "objInfo".
	 */
	public int CreateObject(int parentVolumeID, int parentID, int ObjType,
			int ObjSubType, String Name, LLValue objInfo) {
		this.fConnect.initCall("CreateObject");
		this.fConnect.marshall();
		this.fConnect.marshall("ParentVolumeID", parentVolumeID);
		this.fConnect.marshall("ParentID", parentID);
		this.fConnect.marshall("ObjType", ObjType);
		this.fConnect.marshall("ObjSubType", ObjSubType);
		this.fConnect.marshall("Name", Name);
		this.fConnect.execute(this.fConnect);
		objInfo.setValue(this.fConnect.unMarshall("objInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Same as CreateObject plus createInfo, sent under the lower-case key "createInfo".
	 * CreateVersionEx uses "CreateInfo" for its own extra input.
	 */
	public int CreateObjectEx(int parentVolumeID, int parentID, int ObjType,
			int ObjSubType, String Name, LLValue createInfo, LLValue objInfo) {
		this.fConnect.initCall("CreateObjectEx");
		this.fConnect.marshall();
		this.fConnect.marshall("ParentVolumeID", parentVolumeID);
		this.fConnect.marshall("ParentID", parentID);
		this.fConnect.marshall("ObjType", ObjType);
		this.fConnect.marshall("ObjSubType", ObjSubType);
		this.fConnect.marshall("Name", Name);
		this.fConnect.marshall("createInfo", createInfo);
		this.fConnect.execute(this.fConnect);
		objInfo.setValue(this.fConnect.unMarshall("objInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * The Java parameter refOption is sent under the capitalized key "RefOption". Both
	 * VolumeID/NodeID, the target, and ParentVolumeID/ParentID, the location, are sent.
	 */
	public int CreateReference(int VolumeID, int NodeID, int parentVolumeID,
			int parentID, String Name, int refOption, LLValue refInfo) {
		this.fConnect.initCall("CreateReference");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("ParentVolumeID", parentVolumeID);
		this.fConnect.marshall("ParentID", parentID);
		this.fConnect.marshall("Name", Name);
		this.fConnect.marshall("RefOption", refOption);
		this.fConnect.execute(this.fConnect);
		refInfo.setValue(this.fConnect.unMarshall("refInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Adds a context LLValue, sent after RefOption. The rest matches CreateReference, including
	 * the "refInfo" output.
	 */
	public int CreateReferenceEx(int VolumeID, int NodeID,
			int parentVolumeID, int parentID, String Name, int refOption,
			LLValue context, LLValue refInfo) {
		this.fConnect.initCall("CreateReferenceEx");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("ParentVolumeID", parentVolumeID);
		this.fConnect.marshall("ParentID", parentID);
		this.fConnect.marshall("Name", Name);
		this.fConnect.marshall("RefOption", refOption);
		this.fConnect.marshall("context", context);
		this.fConnect.execute(this.fConnect);
		refInfo.setValue(this.fConnect.unMarshall("refInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * RelType, RelName, RelNum and RelOption are all sent as given; this class checks none of
	 * them. The details come back under "relInfo".
	 */
	public int CreateReleaseRevision(int VolumeID, int NodeID, int RelType,
			String RelName, int RelNum, int RelOption, LLValue relInfo) {
		this.fConnect.initCall("CreateReleaseRevision");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("RelType", RelType);
		this.fConnect.marshall("RelName", RelName);
		this.fConnect.marshall("RelNum", RelNum);
		this.fConnect.marshall("RelOption", RelOption);
		this.fConnect.execute(this.fConnect);
		relInfo.setValue(this.fConnect.unMarshall("relInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * The rendition is addressed by VolumeID, NodeID and VersionID plus its name, and its file is
	 * uploaded from FilePath before execute.
	 */
	public int CreateRendition(int VolumeID, int NodeID, int VersionID,
			String RenditionName, String FilePath, LLValue RenditionInfo) {
		this.fConnect.initCall("CreateRendition");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("VersionID", VersionID);
		this.fConnect.marshall("RenditionName", RenditionName);
		this.fConnect.fileutils().marshallFileIn("FilePath", FilePath);
		this.fConnect.execute(this.fConnect);
		RenditionInfo.setValue(this.fConnect.unMarshall("RenditionInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Stream overload: is and size replace reading FilePath directly. Nothing here closes is.
	 */
	public int CreateRendition(int VolumeID, int NodeID, int VersionID,
			String RenditionName, String FilePath, InputStream is, int size,
			LLValue fileInfo, LLValue RenditionInfo) {
		this.fConnect.initCall("CreateRendition");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("VersionID", VersionID);
		this.fConnect.marshall("RenditionName", RenditionName);

		this.fConnect.fileutils()
				.marshallFileIn("FilePath", FilePath, is, size, fileInfo);
		this.fConnect.execute(this.fConnect);
		RenditionInfo.setValue(this.fConnect.unMarshall("RenditionInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * The file is uploaded through marshallFileIn, and the new version's details are read under
	 * the lower-case key "versionInfo".
	 */
	public int CreateVersion(int VolumeID, int NodeID, String FilePath,
			LLValue versionInfo) {
		this.fConnect.initCall("CreateVersion");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.fileutils().marshallFileIn("FilePath", FilePath);
		this.fConnect.execute(this.fConnect);
		versionInfo.setValue(this.fConnect.unMarshall("versionInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Stream overload of CreateVersion, with the same keys and output. fileInfo is handed to the
	 * helper and not read back here.
	 */
	public int CreateVersion(int VolumeID, int NodeID, String FilePath,
			InputStream is, int size, LLValue fileInfo, LLValue versionInfo) {
		this.fConnect.initCall("CreateVersion");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.fileutils()
				.marshallFileIn("FilePath", FilePath, is, size, fileInfo);
		this.fConnect.execute(this.fConnect);
		versionInfo.setValue(this.fConnect.unMarshall("versionInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * CreateInfo is marshalled before the file, and this key is capitalized, unlike "createInfo"
	 * in CreateObjectEx.
	 */
	public int CreateVersionEx(int VolumeID, int NodeID, LLValue createInfo,
			String FilePath, LLValue versionInfo) {
		this.fConnect.initCall("CreateVersionEx");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("CreateInfo", createInfo);
		this.fConnect.fileutils().marshallFileIn("FilePath", FilePath);
		this.fConnect.execute(this.fConnect);
		versionInfo.setValue(this.fConnect.unMarshall("versionInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Deletion calls from here to DeleteVersion return only the status and read no output.
	 */
	public int DeleteAttFromCat(String CatName, String AttrName) {
		this.fConnect.initCall("DeleteAttFromCat");
		this.fConnect.marshall();
		this.fConnect.marshall("CatName", CatName);
		this.fConnect.marshall("AttrName", AttrName);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int DeleteAttribute(String AttrName) {
		this.fConnect.initCall("DeleteAttribute");
		this.fConnect.marshall();
		this.fConnect.marshall("AttrName", AttrName);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int DeleteCategory(String CatName) {
		this.fConnect.initCall("DeleteCategory");
		this.fConnect.marshall();
		this.fConnect.marshall("CatName", CatName);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int DeleteObject(int VolumeID, int NodeID) {
		this.fConnect.initCall("DeleteObject");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Identifies the object and category by LLValue holders under "objID" and "catID", not by
	 * volume and node ints.
	 */
	public int DeleteObjectCategory(LLValue objID, LLValue catID) {
		this.fConnect.initCall("DeleteObjectCategory");
		this.fConnect.marshall();
		this.fConnect.marshall("objID", objID);
		this.fConnect.marshall("catID", catID);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int DeleteRendition(int VolumeID, int NodeID, int VersionID,
			String RenditionName) {
		this.fConnect.initCall("DeleteRendition");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("VersionID", VersionID);
		this.fConnect.marshall("RenditionName", RenditionName);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int DeleteVersion(int VolumeID, int NodeID, int VersionID) {
		this.fConnect.initCall("DeleteVersion");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("VersionID", VersionID);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * catVersion is only an output here, and it is filled after execute.
	 */
	public int FetchCategoryVersion(LLValue catID, LLValue catVersion) {
		this.fConnect.initCall("FetchCategoryVersion");
		this.fConnect.marshall();
		this.fConnect.marshall("catID", catID);
		this.fConnect.execute(this.fConnect);
		catVersion.setValue(this.fConnect.unMarshall("catVersion"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * options is sent with catID, and the result comes back as categoryInfo.
	 */
	public int FetchCategoryVersionXML(LLValue catID, LLValue options,
			LLValue categoryInfo) {
		this.fConnect.initCall("FetchCategoryVersionXML");
		this.fConnect.marshall();
		this.fConnect.marshall("catID", catID);
		this.fConnect.marshall("options", options);
		this.fConnect.execute(this.fConnect);
		categoryInfo.setValue(this.fConnect.unMarshall("categoryInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * The output goes to FilePath through marshallFileOut, registered before execute. No LLValue
	 * is read back.
	 */
	public int FetchRendition(int VolumeID, int NodeID, int VersionID,
			String RenditionName, String FilePath) {
		this.fConnect.initCall("FetchRendition");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("VersionID", VersionID);
		this.fConnect.marshall("RenditionName", RenditionName);
		this.fConnect.fileutils().marshallFileOut("FilePath", FilePath);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Stream overload: os goes to the helper under the same "FilePath" key used for a path.
	 * Nothing here closes os.
	 */
	public int FetchRendition(int VolumeID, int NodeID, int VersionID,
			String RenditionName, OutputStream os) {
		this.fConnect.initCall("FetchRendition");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("VersionID", VersionID);
		this.fConnect.marshall("RenditionName", RenditionName);
		this.fConnect.fileutils().marshallFileOut("FilePath", os);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Downloads the version's content to FilePath through marshallFileOut, with no holder output.
	 */
	public int FetchVersion(int VolumeID, int NodeID, int VersionID,
			String FilePath) {
		this.fConnect.initCall("FetchVersion");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("VersionID", VersionID);
		this.fConnect.fileutils().marshallFileOut("FilePath", FilePath);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Stream overload of FetchVersion, again under the "FilePath" key. Nothing here closes os.
	 */
	public int FetchVersion(int VolumeID, int NodeID, int VersionID,
			OutputStream os) {
		this.fConnect.initCall("FetchVersion");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("VersionID", VersionID);
		this.fConnect.fileutils().marshallFileOut("FilePath", os);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * The count is returned in the nObjects holder, not as the int result, which stays the status.
	 */
	public int GetNumberOfObjects(int VolumeID, int NodeID,
			LLValue nObjects) {
		this.fConnect.initCall("GetNumberOfObjects");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.execute(this.fConnect);
		nObjects.setValue(this.fConnect.unMarshall("nObjects"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * RefOption takes the LIST* reference values 0 to 2. The count is returned in nReferences.
	 */
	public int GetNumberOfReferences(int VolumeID, int NodeID, int RefOption,
			LLValue nReferences) {
		this.fConnect.initCall("GetNumberOfReferences");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("RefOption", RefOption);
		this.fConnect.execute(this.fConnect);
		nReferences.setValue(this.fConnect.unMarshall("nReferences"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * RelOption is sent unchanged, but the count is read under "nReleases" whatever option is
	 * used.
	 */
	public int GetNumberOfReleasesRevisions(int VolumeID, int NodeID,
			int RelOption, LLValue nReleases) {
		this.fConnect.initCall("GetNumberOfReleasesRevisions");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("RelOption", RelOption);
		this.fConnect.execute(this.fConnect);
		nReleases.setValue(this.fConnect.unMarshall("nReleases"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int GetNumberOfRenditions(int VolumeID, int NodeID,
			int VersionID, LLValue nRenditions) {
		this.fConnect.initCall("GetNumberOfRenditions");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("VersionID", VersionID);
		this.fConnect.execute(this.fConnect);
		nRenditions.setValue(this.fConnect.unMarshall("nRenditions"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int GetObjectAttributes(int VolumeID, int NodeID,
			LLValue attributes) {
		this.fConnect.initCall("GetObjectAttributes");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.execute(this.fConnect);
		attributes.setValue(this.fConnect.unMarshall("attributes"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Only objID and catID are sent. catVersion receives the result, so it must be non-null even
	 * though it looks like an input.
	 */
	public int GetObjectAttributesEx(LLValue objID, LLValue catID, LLValue catVersion) {
		this.fConnect.initCall("GetObjectAttributesEx");
		this.fConnect.marshall();
		this.fConnect.marshall("objID", objID);
		this.fConnect.marshall("catID", catID);
		this.fConnect.execute(this.fConnect);
		catVersion.setValue(this.fConnect.unMarshall("catVersion"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}
	
	/**
	 * options is sent as an input, and the XML form comes back in categoryInfo.
	 */
	public int GetObjectAttributesXML(LLValue objID, LLValue catID, LLValue options, LLValue categoryInfo) {
		this.fConnect.initCall("GetObjectAttributesXML");
		this.fConnect.marshall();
		this.fConnect.marshall("objID", objID);
		this.fConnect.marshall("catID", catID);
		this.fConnect.marshall("options", options);
		this.fConnect.execute(this.fConnect);
		categoryInfo.setValue(this.fConnect.unMarshall("categoryInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}
	
	/**
	 * NodeID is an output holder here, not an input. Only the nickname string is sent.
	 */
	public int GetObjectIDByNickname(String Nickname, LLValue NodeID) {
		this.fConnect.initCall("GetObjectIDByNickname");
		this.fConnect.marshall();
		this.fConnect.marshall("Nickname", Nickname);
		this.fConnect.execute(this.fConnect);
		NodeID.setValue(this.fConnect.unMarshall("NodeID"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int GetObjectInfo(int VolumeID, int NodeID, LLValue objInfo) {
		this.fConnect.initCall("GetObjectInfo");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.execute(this.fConnect);
		objInfo.setValue(this.fConnect.unMarshall("objInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int GetObjectNickname(int VolumeID, int NodeID,
			LLValue nicknameInfo) {
		this.fConnect.initCall("GetObjectNickname");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.execute(this.fConnect);
		nicknameInfo.setValue(this.fConnect.unMarshall("nicknameInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Reads the rights under "rights". Changing them goes through SetObjectRight, one right per
	 * call.
	 */
	public int GetObjectRights(int VolumeID, int NodeID, LLValue rights) {
		this.fConnect.initCall("GetObjectRights");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.execute(this.fConnect);
		rights.setValue(this.fConnect.unMarshall("rights"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Sends catID and reads the result under "nReferences", the same key name
	 * GetNumberOfReferences uses.
	 */
	public int GetOutdatedCategoryReferences(LLValue catID,
			LLValue nReferences) {
		this.fConnect.initCall("GetOutdatedCategoryReferences");
		this.fConnect.marshall();
		this.fConnect.marshall("catID", catID);
		this.fConnect.execute(this.fConnect);
		nReferences.setValue(this.fConnect.unMarshall("nReferences"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int GetServerDateTime(LLValue serverDateTime) {
		this.fConnect.initCall("GetServerDateTime");
		this.fConnect.marshall();
		this.fConnect.execute(this.fConnect);
		serverDateTime.setValue(this.fConnect.unMarshall("serverDateTime"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int GetServerInfo(LLValue serverInfo) {
		this.fConnect.initCall("GetServerInfo");
		this.fConnect.marshall();
		this.fConnect.execute(this.fConnect);
		serverInfo.setValue(this.fConnect.unMarshall("serverInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * nodeInfo is sent as an input, and the result is read into the separate name holder.
	 */
	public int GetUniqueObject(int VolumeID, int NodeID, LLValue nodeInfo,
			LLValue name) {
		this.fConnect.initCall("GetUniqueObject");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("nodeInfo", nodeInfo);
		this.fConnect.execute(this.fConnect);
		name.setValue(this.fConnect.unMarshall("name"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int GetURLAddress(int VolumeID, int NodeID, LLValue address) {
		this.fConnect.initCall("GetURLAddress");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.execute(this.fConnect);
		address.setValue(this.fConnect.unMarshall("address"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * The output key is "VersionInfo" with a capital V, while CreateVersion reads "versionInfo".
	 * Keep each key exactly as written when copying between methods.
	 */
	public int GetVersionInfo(int VolumeID, int NodeID, int VersionID,
			LLValue versionInfo) {
		this.fConnect.initCall("GetVersionInfo");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("VersionID", VersionID);
		this.fConnect.execute(this.fConnect);
		versionInfo.setValue(this.fConnect.unMarshall("VersionInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int ListAttributes(String CatName, LLValue attributes) {
		this.fConnect.initCall("ListAttributes");
		this.fConnect.marshall();
		this.fConnect.marshall("CatName", CatName);
		this.fConnect.execute(this.fConnect);
		attributes.setValue(this.fConnect.unMarshall("attributes"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int ListCategories(LLValue categories) {
		this.fConnect.initCall("ListCategories");
		this.fConnect.marshall();
		this.fConnect.execute(this.fConnect);
		categories.setValue(this.fConnect.unMarshall("categories"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int ListDateFormats(LLValue dateFormats) {
		this.fConnect.initCall("ListDateFormats");
		this.fConnect.marshall();
		this.fConnect.execute(this.fConnect);
		dateFormats.setValue(this.fConnect.unMarshall("dateFormats"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Query, Args, tableName and columnNames are passed through unchanged. Permissions takes a
	 * PERM_* mask, and permFirst is a separate int.
	 */
	public int ListNodes(String Query, LLValue Args, String tableName,
			LLValue columnNames, int Permissions, int permFirst, LLValue outputQuery) {
		this.fConnect.initCall("ListNodes");
		this.fConnect.marshall();
		this.fConnect.marshall("Query", Query);
		this.fConnect.marshall("Args", Args);
		this.fConnect.marshall("tableName", tableName);
		this.fConnect.marshall("columnNames", columnNames);
		this.fConnect.marshall("Permissions", Permissions);
		this.fConnect.marshall("permFirst", permFirst);
		this.fConnect.execute(this.fConnect);
		outputQuery.setValue(this.fConnect.unMarshall("outputQuery"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int ListObjectAudit(int VolumeID, int NodeID, LLValue audits) {
		this.fConnect.initCall("ListObjectAudit");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.execute(this.fConnect);
		audits.setValue(this.fConnect.unMarshall("audits"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int ListObjectCategoryIDs(LLValue objID, LLValue catIDList) {
		this.fConnect.initCall("ListObjectCategoryIDs");
		this.fConnect.marshall();
		this.fConnect.marshall("objID", objID);
		this.fConnect.execute(this.fConnect);
		catIDList.setValue(this.fConnect.unMarshall("catIDList"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * ViewName and QueryStr are strings passed through unchanged. Permissions is a PERM_* mask,
	 * and the result comes back in children.
	 */
	public int ListObjects(int VolumeID, int NodeID, String ViewName,
			String QueryStr, int Permissions, LLValue children) {
		this.fConnect.initCall("ListObjects");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("ViewName", ViewName);
		this.fConnect.marshall("QueryStr", QueryStr);
		this.fConnect.marshall("Permissions", Permissions);
		this.fConnect.execute(this.fConnect);
		children.setValue(this.fConnect.unMarshall("children"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * RefOption chooses which references are listed, using the LIST* values. Permissions is a
	 * PERM_* mask.
	 */
	public int ListReferences(int VolumeID, int NodeID, int RefOption,
			int Permissions, LLValue references) {
		this.fConnect.initCall("ListReferences");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("RefOption", RefOption);
		this.fConnect.marshall("Permissions", Permissions);
		this.fConnect.execute(this.fConnect);
		references.setValue(this.fConnect.unMarshall("references"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int ListReleasesRevisions(int VolumeID, int NodeID, int RelOption,
			LLValue releases) {
		this.fConnect.initCall("ListReleasesRevisions");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("RelOption", RelOption);
		this.fConnect.execute(this.fConnect);
		releases.setValue(this.fConnect.unMarshall("releases"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Renditions are listed per version, so VersionID is required alongside the node.
	 */
	public int ListRenditions(int VolumeID, int NodeID, int VersionID,
			LLValue renditions) {
		this.fConnect.initCall("ListRenditions");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("VersionID", VersionID);
		this.fConnect.execute(this.fConnect);
		renditions.setValue(this.fConnect.unMarshall("renditions"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int ListSystemVolume(LLValue sysInfo) {
		this.fConnect.initCall("ListSystemVolume");
		this.fConnect.marshall();
		this.fConnect.execute(this.fConnect);
		sysInfo.setValue(this.fConnect.unMarshall("sysInfo"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int ListVersions(int VolumeID, int NodeID, LLValue versions) {
		this.fConnect.initCall("ListVersions");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.execute(this.fConnect);
		versions.setValue(this.fConnect.unMarshall("versions"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * LockVersion and UnlockVersion take the same three keys and return only the status.
	 */
	public int LockVersion(int VolumeID, int NodeID, int VersionID) {
		this.fConnect.initCall("LockVersion");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("VersionID", VersionID);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * MoveObject and MoveObjectEx send identical keys and differ only in the function name.
	 */
	public int MoveObject(int VolumeID, int NodeID, int DstVolumeID,
			int DstNodeID) {
		this.fConnect.initCall("MoveObject");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("DstVolumeID", DstVolumeID);
		this.fConnect.marshall("DstNodeID", DstNodeID);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int MoveObjectEx(int VolumeID, int NodeID, int DstVolumeID,
			int DstNodeID) {
		this.fConnect.initCall("MoveObjectEx");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("DstVolumeID", DstVolumeID);
		this.fConnect.marshall("DstNodeID", DstNodeID);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * NToKeep is sent unchanged as an int, and no bound is checked here.
	 */
	public int PurgeVersions(int VolumeID, int NodeID, int NToKeep) {
		this.fConnect.initCall("PurgeVersions");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("NToKeep", NToKeep);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int RemoveObjectNickname(int VolumeID, int NodeID) {
		this.fConnect.initCall("RemoveObjectNickname");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Position is sent as given, with the same document keys as ArrangeObjects.
	 */
	public int ReorderObject(int DocumentVolumeID, int DocumentID,
			int Position) {
		this.fConnect.initCall("ReorderObject");
		this.fConnect.marshall();
		this.fConnect.marshall("DocumentVolumeID", DocumentVolumeID);
		this.fConnect.marshall("DocumentID", DocumentID);
		this.fConnect.marshall("Position", Position);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * ReservedBy is an int sent unchanged. UnreserveObject takes only the object's volume and
	 * node.
	 */
	public int ReserveObject(int VolumeID, int NodeID, int ReservedBy) {
		this.fConnect.initCall("ReserveObject");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("ReservedBy", ReservedBy);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * The keys are lower case here, "volumeID" and "nodeID", unlike the "VolumeID" and "NodeID"
	 * used by most methods. The result comes back as reportData.
	 */
	public int RunReport(int volumeID, int nodeID, LLValue inputs, LLValue reportData) {
		this.fConnect.initCall("RunReport");
		this.fConnect.marshall();
		this.fConnect.marshall("volumeID", volumeID);
		this.fConnect.marshall("nodeID", nodeID);
		this.fConnect.marshall("inputs", inputs);
		this.fConnect.execute(this.fConnect);
		reportData.setValue(this.fConnect.unMarshall("reportData"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}
	
	/**
	 * SetOrUnset is an int, so the same call both sets and clears.
	 */
	public int SetMasterDocument(int DocumentVolumeID,
			int DocumentID, int SetOrUnset) {
		this.fConnect.initCall("SetMasterDocument");
		this.fConnect.marshall();
		this.fConnect.marshall("DocumentVolumeID", DocumentVolumeID);
		this.fConnect.marshall("DocumentID", DocumentID);
		this.fConnect.marshall("SetOrUnset", SetOrUnset);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * The attributes are sent under "Attributes" with a capital A, while GetObjectAttributes reads
	 * "attributes". Nothing is read back.
	 */
	public int SetObjectAttributes(int VolumeID, int NodeID,
			LLValue attributes) {
		this.fConnect.initCall("SetObjectAttributes");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("Attributes", attributes);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * objID and catVersion are inputs, and the result is the status alone.
	 */
	public int SetObjectAttributesEx(LLValue objID, LLValue catVersion) {
		this.fConnect.initCall("SetObjectAttributesEx");
		this.fConnect.marshall();
		this.fConnect.marshall("objID", objID);
		this.fConnect.marshall("catVersion", catVersion);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * catXML is sent as a string, along with an options holder.
	 */
	public int SetObjectAttributesXML(LLValue objID, String catXML, LLValue options) {
		this.fConnect.initCall("SetObjectAttributesXML");
		this.fConnect.marshall();
		this.fConnect.marshall("objID", objID);
		this.fConnect.marshall("catXML", catXML);
		this.fConnect.marshall("options", options);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}
	
	/**
	 * catIDList is sent as an input; ListObjectCategoryIDs is where the same key is read as an
	 * output.
	 */
	public int SetObjectCategoryInheritance(LLValue objID,
			LLValue catIDList) {
		this.fConnect.initCall("SetObjectCategoryInheritance");
		this.fConnect.marshall();
		this.fConnect.marshall("objID", objID);
		this.fConnect.marshall("catIDList", catIDList);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * ChangeType takes RIGHT_ADD, RIGHT_UPDATE or RIGHT_DELETE, and RightID may be one of the
	 * negative RIGHT_* IDs. Permissions is a PERM_* mask, and SubNodes is an int sent unchanged.
	 */
	public int SetObjectRight(int VolumeID, int NodeID, int ChangeType,
			int RightID, int Permissions, int SubNodes) {
		this.fConnect.initCall("SetObjectRight");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("ChangeType", ChangeType);
		this.fConnect.marshall("RightID", RightID);
		this.fConnect.marshall("Permissions", Permissions);
		this.fConnect.marshall("SubNodes", SubNodes);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Address is a plain string sent as given. GetURLAddress reads it back under "address".
	 */
	public int SetURLAddress(int VolumeID, int NodeID, String Address) {
		this.fConnect.initCall("SetURLAddress");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("Address", Address);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int UnlockVersion(int VolumeID, int NodeID, int VersionID) {
		this.fConnect.initCall("UnlockVersion");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("VersionID", VersionID);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int UnreserveObject(int VolumeID, int NodeID) {
		this.fConnect.initCall("UnreserveObject");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * AttrInfo and CatInfo in these two update calls are sent as inputs only. Neither holder is
	 * refilled.
	 */
	public int UpdateAttributeInfo(String AttrName, LLValue attrInfo) {
		this.fConnect.initCall("UpdateAttributeInfo");
		this.fConnect.marshall();
		this.fConnect.marshall("AttrName", AttrName);
		this.fConnect.marshall("AttrInfo", attrInfo);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int UpdateCategoryInfo(String CatName, LLValue catInfo) {
		this.fConnect.initCall("UpdateCategoryInfo");
		this.fConnect.marshall();
		this.fConnect.marshall("CatName", CatName);
		this.fConnect.marshall("CatInfo", catInfo);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * objInfo is sent under "ObjInfo" and not read back, so the holder keeps what the caller put
	 * in it.
	 */
	public int UpdateObjectInfo(int VolumeID, int NodeID, LLValue objInfo) {
		this.fConnect.initCall("UpdateObjectInfo");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("ObjInfo", objInfo);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	public int UpdateObjectNickname(int VolumeID, int NodeID,
			String newNickname) {
		this.fConnect.initCall("UpdateObjectNickname");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("newNickname", newNickname);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * versionInfo is sent under "VersionInfo", the same key GetVersionInfo reads, and is not
	 * refilled here.
	 */
	public int UpdateVersionInfo(int VolumeID, int NodeID, int VersionID,
			LLValue versionInfo) {
		this.fConnect.initCall("UpdateVersionInfo");
		this.fConnect.marshall();
		this.fConnect.marshall("VolumeID", VolumeID);
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("VersionID", VersionID);
		this.fConnect.marshall("VersionInfo", versionInfo);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * upgradeInfo is an input and upgradeOutput receives the result. Both must be non-null.
	 */
	public int UpgradeCategoryReferences(LLValue catID,
			LLValue upgradeInfo, LLValue upgradeOutput) {
		this.fConnect.initCall("UpgradeCategoryReferences");
		this.fConnect.marshall();
		this.fConnect.marshall("catID", catID);
		this.fConnect.marshall("upgradeInfo", upgradeInfo);
		this.fConnect.execute(this.fConnect);
		upgradeOutput.setValue(this.fConnect.unMarshall("upgradeOutput"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * All four holders are inputs, and no output is read.
	 */
	public int UpgradeObjectCategory(LLValue objID, LLValue catID,
			LLValue catVersion, LLValue upgradeInfo) {
		this.fConnect.initCall("UpgradeObjectCategory");
		this.fConnect.marshall();
		this.fConnect.marshall("objID", objID);
		this.fConnect.marshall("catID", catID);
		this.fConnect.marshall("catVersion", catVersion);
		this.fConnect.marshall("upgradeInfo", upgradeInfo);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Same as UpgradeObjectCategory, except the category values are sent as the catXML string
	 * instead of a catVersion holder.
	 */
	public int UpgradeObjectCategoryXML(LLValue objID, LLValue catID,
			String catXML, LLValue upgradeInfo) {
		this.fConnect.initCall("UpgradeObjectCategoryXML");
		this.fConnect.marshall();
		this.fConnect.marshall("objID", objID);
		this.fConnect.marshall("catID", catID);
		this.fConnect.marshall("catXML", catXML);
		this.fConnect.marshall("upgradeInfo", upgradeInfo);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Only NodeID is sent, with no volume argument. The export is written to FilePath through
	 * marshallFileOut.
	 */
	public int XMLExport(int NodeID, LLValue options, String FilePath) {
		this.fConnect.initCall("XMLExport");
		this.fConnect.marshall();
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("Options", options);
		this.fConnect.fileutils().marshallFileOut("FilePath", FilePath);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Stream overload of XMLExport, with os registered under the "FilePath" key. Nothing here
	 * closes os.
	 */
	public int XMLExport(int NodeID, LLValue options, OutputStream os) {
		this.fConnect.initCall("XMLExport");
		this.fConnect.marshall();
		this.fConnect.marshall("NodeID", NodeID);
		this.fConnect.marshall("Options", options);
		this.fConnect.fileutils().marshallFileOut("FilePath", os);
		this.fConnect.execute(this.fConnect);
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * The parent key is spelled "ParentId" and results are read under "Results", differing in case
	 * from the other methods' keys.
	 */
	public int XMLImport(int ParentId, LLValue XMLImportConfig,
			String FilePath, LLValue results) {
		this.fConnect.initCall("XMLImport");
		this.fConnect.marshall();
		this.fConnect.marshall("ParentId", ParentId);
		this.fConnect.marshall("XMLImportConfig", XMLImportConfig);
		this.fConnect.fileutils().marshallFileIn("FilePath", FilePath);
		this.fConnect.execute(this.fConnect);
		results.setValue(this.fConnect.unMarshall("Results"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}

	/**
	 * Stream overload of XMLImport, with is, size and fileInfo going to the helper. Nothing here
	 * closes is.
	 */
	public int XMLImport(int ParentId, LLValue XMLImportConfig,
			String FilePath, InputStream is, int size, LLValue fileInfo,
			LLValue results) {
		this.fConnect.initCall("XMLImport");
		this.fConnect.marshall();
		this.fConnect.marshall("ParentId", ParentId);
		this.fConnect.marshall("XMLImportConfig", XMLImportConfig);
		this.fConnect.fileutils()
				.marshallFileIn("FilePath", FilePath, is, size, fileInfo);
		this.fConnect.execute(this.fConnect);
		results.setValue(this.fConnect.unMarshall("Results"));
		this.fConnect.unMarshall();
		return this.fConnect.getStatus();
	}
}
