/*
 * Wraps one server session, reached through the LAPI classes, behind helpers that create folders
 * and documents, read versions and category attributes, walk folder trees and run full-text
 * searches. The constructor opens the session, builds the four LAPI service objects on it, and
 * records the Enterprise and Category workspace ids, so every other method relies on that setup
 * having succeeded. Most public methods turn a nonzero LAPI status into a LivelinkHandlerException
 * carrying the session's error text. Some return null or a sentinel string for selected statuses
 * instead. Attribute maps keyed as "Category.Attribute" flow through
 * setAttributesValuesToCategories into the category versions that addFolder and addDocument send
 * with the create call.
 */
package procesos;

import com.google.gson.Gson;
import com.weldero.api.LAPI_ATTRIBUTES;
import com.weldero.api.LAPI_DOCUMENTS;
import com.weldero.api.LAPI_SEARCH;
import com.weldero.api.LAPI_USERS;
import com.weldero.api.LLValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.ssl.Base64;
import org.apache.log4j.Logger;

public class LivelinkHandler {
	
	/**
	 * Splits an attribute key of the form "Category.Name" into its two parts, trimming each; a key
	 * without a dot becomes a bare name with no category.
	 */
	private static class Attribute {
		
		private String category;
		private String name;
		
		/**
		 * A key with three or more dot-separated parts matches neither branch and leaves both
		 * fields null, so withCategory() reports false and setAttributesValuesToCategories skips
		 * it.
		 */
		public Attribute(String attribute) {
			String[] pair = attribute.split("\\.");
			if (pair.length == 1) {
				this.category = null;
				this.name = attribute;
			}
			else  if (pair.length == 2) {
				this.category = pair[0].trim();
				this.name = pair[1].trim();
			}
		}
		
		public String getCategory() {
			return this.category;
		}
		
		public String getName() {
			return this.name;
		}
		
		public boolean withCategory() {
			if (this.category != null)
				return true;
			else
				return false;
		}
	}

	private static final Logger log = Logger.getLogger(LivelinkHandler.class);

	/**
	 * These four service objects are built on the same session in the constructor, so they all
	 * share its login and its error state read through getErrors().
	 */
	private LAPI_DOCUMENTS llDocs;
	private LAPI_ATTRIBUTES llAttributes;
	private LAPI_USERS llUsers;
	private LAPI_SEARCH llSearch;
	private LivelinkServer llServer;
	/**
	 * The workspace ids below are read once in the constructor and never change afterwards.
	 */
	private int llEntWSVolId;
	private int llEntWSNodeId;
	private int llCatWSVolId;
	private int llCatWSNodeId;
	
	/**
	 * Opens the session, then reads the Enterprise workspace and the Category workspace in that
	 * order; a nonzero status from either throws, and no handler is returned half-built.
	 */
	public LivelinkHandler(String server, int port, String user, String password) throws LivelinkHandlerException {
		this.llServer = new LivelinkServer(server, port, user, password);
		if (log.isDebugEnabled()) {
			// Only the presence of a password is logged ("con" or "sin"), never its value.
			String passwordExists = (password != null && password.length() > 0) ? "con" : "sin";
			log.debug(String.format("Livelink: Sesi\u00f3n server=%s, port=%d, username=%s %s password", server, port, user, passwordExists));
		}
		this.llDocs = new LAPI_DOCUMENTS(this.llServer.getSession() );
		this.llAttributes = new LAPI_ATTRIBUTES(this.llServer.getSession() );
		this.llUsers = new LAPI_USERS(this.llServer.getSession() );
		this.llSearch = new LAPI_SEARCH(this.llServer.getSession() );
		
		// The assoc is filled by the call with at least "ID" and "VolumeID", which are read
		// straight back; a fresh assoc is made for the second workspace so the keys don't mix.
		LLValue entinfo = new LLValue().setAssoc();
		int status = this.llDocs.AccessEnterpriseWS(entinfo);
		if ( status == 0 ) {
			this.llEntWSNodeId = entinfo.toInteger("ID");
			this.llEntWSVolId = entinfo.toInteger("VolumeID");

			entinfo = new LLValue().setAssoc();
			status = this.llDocs.AccessCategoryWS(entinfo);
			if ( status == 0 ) {
				this.llCatWSNodeId = entinfo.toInteger("ID");
				this.llCatWSVolId = entinfo.toInteger("VolumeID");
			}
			else
				throw new LivelinkHandlerException(String.format("Recuperando Category Workspace: %d", status) );
		}
		else
			throw new LivelinkHandlerException(String.format("Recuperando Enterprise Workspace: %d", status) );
	}

	/**
	 * Returns the error text the session holds for the most recent failing call; the exception
	 * messages in this class use the same source.
	 */
	public String getErrorActual(){
		return this.llServer.getErrors();
		
	}
	
	//Crea una carpeta y regresa su nodeid
	public int addFolder(int volumeID, int parentID, String folderName, String Comentario) throws LivelinkHandlerException {
		
		// Creates a plain folder with the given comment and returns its node id. When creation
		// reports status 101104, the method lists the parent's visible children and returns the id
		// of the first whose name equals folderName ignoring case. If none matches, it falls
		// through and throws with that status.
		LLValue llChildren = new LLValue().setList();

		LLValue createInfo = new LLValue().setAssocNotSet();
		LLValue objectInfo = new LLValue().setAssocNotSet();
		LLValue request = new LLValue().setAssocNotSet();
		
		if (log.isDebugEnabled()) {
    		log.debug(String.format("Creando carpeta '%d:%d:%s'", volumeID, parentID, folderName) );
    	}
		request.add("Comment", Comentario);
		createInfo.add("request", request);
		// Subtype 0 is passed as the object type here, while addDocument passes DOCUMENTSUBTYPE
		// for documents.
		int status = this.llDocs.CreateObjectEx(volumeID, parentID, 0, 0, folderName, createInfo, objectInfo);
		if (status == 101104) {
			llChildren = new LLValue();
			this.llDocs.ListObjects(volumeID, parentID, null, null, LAPI_DOCUMENTS.PERM_SEE, llChildren);
			if (log.isDebugEnabled()) {
	    		log.debug(String.format("Carpeta '%d:%d:%s' ya existe, buscando por nombre", volumeID, parentID, folderName) );
	    	}
			
			for (int j = 0; j < llChildren.size(); ++j) {
				if (llChildren.toValue(j).toString("name").equalsIgnoreCase(folderName)) {
					if (log.isDebugEnabled()) {
						log.debug(String.format("Carpeta '%d:%d:%d:%s' localizada", volumeID, parentID, llChildren.toValue(j).toInteger("id"), folderName) );
					}
					return llChildren.toValue(j).toInteger("id");
				}
			}			
		}
		// Reached both for other failing statuses and for 101104 when the by-name search found
		// nothing.
		if (status != 0)
			throw new LivelinkHandlerException(String.format("Creando carpeta %s %d:%d: status=%d (%s)", folderName, volumeID, parentID, status, this.llServer.getErrors()));
		else
			if (log.isDebugEnabled()) {
				log.debug(String.format("Carpeta '%d:$d:%s' creada exitosamente", volumeID, parentID, folderName));
			}
		// On success the new node id comes from the objectInfo that CreateObjectEx filled.
		return objectInfo.toInteger("id" );
	}
	
	/**
	 * Same create-or-find flow as the overload above, but first builds category versions from the
	 * attribute map using the parent folder's categories. On the 101104 path the existing folder's
	 * id is returned without those attribute values being applied to it.
	 */
	public int addFolder(int volumeID, int parentID, String folderName, String Comentario, Map<String, Object> attributes) throws LivelinkHandlerException {
		
		LLValue createInfo = new LLValue().setAssocNotSet();
		LLValue objectInfo = new LLValue().setAssocNotSet();
		LLValue request = new LLValue().setAssocNotSet();
		
		// A null map sends no "Categories" entry, so the folder is created without category data
		// from this call.
		if (attributes != null) {
    		LLValue categories = new LLValue().setList();
    		Map<String, LLValue> catVersionMap = setAttributesValuesToCategories(volumeID, parentID, attributes);
    		for (String key : catVersionMap.keySet()) {
    			categories.add(catVersionMap.get(key));
    		}
    		createInfo.add("Categories", categories);
    	}
		
		if (log.isDebugEnabled()) {
    		log.debug(String.format("Creando carpeta '%d:%d:%s'", volumeID, parentID, folderName) );
    	}
		request.add("Comment", Comentario);
		createInfo.add("request", request);
		int status = this.llDocs.CreateObjectEx(volumeID, parentID, 0, 0, folderName, createInfo, objectInfo);
		if (status == 101104) {		
			LLValue llChildren = new LLValue();
			this.llDocs.ListObjects(volumeID, parentID, null, null, LAPI_DOCUMENTS.PERM_SEE, llChildren);
			if (log.isDebugEnabled()) {
	    		log.debug(String.format("Carpeta '%d:%d:%s' ya existe, buscando por nombre", volumeID, parentID, folderName) );
	    	}
			
			for (int j = 0; j < llChildren.size(); ++j) {
				if (llChildren.toValue(j).toString("name").equalsIgnoreCase(folderName)) {
					if (log.isDebugEnabled()) {
						log.debug(String.format("Carpeta '%d:%d:%d:%s' localizada", volumeID, parentID, llChildren.toValue(j).toInteger("id"), folderName) );
					}
					return llChildren.toValue(j).toInteger("id");
				}
			}			
		}
		if (status != 0)
			throw new LivelinkHandlerException(String.format("Creando carpeta %s %d:%d: status=%d (%s)", folderName, volumeID, parentID, status, this.llServer.getErrors()));
		else
			if (log.isDebugEnabled()) {
				log.debug(String.format("Carpeta '%d:$d:%s' creada exitosamente", volumeID, parentID, folderName));
			}
		return objectInfo.toInteger("id" );
	}
	
	/**
	 * The four public overloads all delegate to the private addDocument, supplying either a file
	 * path or a stream plus extension. An empty Hashtable stands in when no attributes are given.
	 */
	public int addDocument(int volumeID, int parentID, String documentName, String filePath) throws LivelinkHandlerException {
		return addDocument(volumeID, parentID, documentName, filePath, null, null, new Hashtable<String, Object>());
	}
	
	/**
	 * The stream is copied to a temporary file before upload. This method does not close it, so
	 * the caller keeps ownership of the stream.
	 */
	public int addDocument(int volumeID, int parentID, String documentName, InputStream input, String extension) throws LivelinkHandlerException {
		return addDocument(volumeID, parentID, documentName, null, input, extension, new Hashtable<String, Object>());
	}
	
	public int addDocument(int volumeID, int parentID, String documentName, String filePath, Map<String, Object> attributes) throws LivelinkHandlerException {
		return addDocument(volumeID, parentID, documentName, filePath, null, null, attributes);
	}
	
	public int addDocument(int volumeID, int parentID, String documentName, InputStream input, String extension, Map<String, Object> attributes) throws LivelinkHandlerException {
		return addDocument(volumeID, parentID, documentName, null, input, extension, attributes);
	}
	
	/**
	 * Downloads one version into a new temporary file and returns it. The caller owns the file and
	 * is responsible for removing it. Version info is read first because its fileType sets the
	 * file suffix.
	 */
	public File fetchDocument(int volumeID, int objID, int versionNum) throws LivelinkHandlerException {
		LLValue verInfo = new LLValue().setAssoc();
		int status = this.llDocs.GetVersionInfo(volumeID, objID, versionNum, verInfo);
		if ( status != 0 )
			throw new LivelinkHandlerException(String.format("Recuperando informci\u00f3n del Documento %d:%d - version %d, status %d: %s", volumeID, objID, versionNum, status, this.llServer.getErrors()) );

		String fileType = verInfo.toString("fileType");
		
		File tempFile;
		try {
			// For a fileType "PDF" the suffix is "mc.pdf". The file is deleted at once, so only
			// its unique path is kept for FetchVersion to write to.
			tempFile = File.createTempFile("tmp", String.format("mc.%s", fileType.toLowerCase() ));
			tempFile.delete();
		}
		catch (IOException ex) {
			throw new LivelinkHandlerException("No se logro crear el archivo temporal", ex);
		}
		
		// Any nonzero status from the fetch throws, leaving the path without a returned file.
		status = this.llDocs.FetchVersion(volumeID, objID, versionNum, tempFile.getAbsolutePath() );
		
		if ( status != 0 )
			throw new LivelinkHandlerException(String.format("Recuperando Documento %d:%d - version %d, status %d: %s", volumeID, objID, versionNum, status, this.llServer.getErrors()) );
		
		return tempFile;
	}
	
	// Lista las versionas que tiene un documento
	public List<Version> listVersions( int volumeID, int objID) throws LivelinkHandlerException {
		// Maps each version record to a Version holding its number, filename, size in kilobytes
		// and creation date, in the order the server lists them.
		List<Version> listVersion = new ArrayList<Version>();
		LLValue versions = new LLValue().setAssocNotSet();
		int status = this.llDocs.ListVersions( volumeID, objID, versions );
		if ( status != 0 )
			throw new LivelinkHandlerException(String.format("Recuperando Versiones %d:%d - status %d: %s", volumeID, objID, status, llServer.getErrors()) );
		
		for ( int i = 0; i < versions.size(); ++i ) {
			// Sizes are rounded to the nearest kilobyte: 1536 bytes gives 1.5, which rounds to 2;
			// 511 bytes gives 0.
			listVersion.add(new Version(versions.toValue(i).toInteger("number"),
					versions.toValue(i).toString("filename"),
					(int)Math.round(versions.toValue(i).toLong("fileDataSize") / 1024.0),
					versions.toValue(i).toDate("createDate")
					));
		}
		return listVersion;
		
	}
	
	/**
	 * Text variant that always uses volume -2000 and writes one "number,sizeKB" line per version.
	 * On a failing status it returns just "error" and throws nothing.
	 */
	public StringBuilder listVersions(int objID) throws LivelinkHandlerException {
		StringBuilder listVersion = new StringBuilder();
		LLValue versions = new LLValue().setAssocNotSet();
		int status = this.llDocs.ListVersions( -2000, objID, versions );
		if ( status != 0 ){
			listVersion.append("error");
		}
		
		
		if ( status == 0 ) {
			for ( int i = 0; i < versions.size(); ++i ) {
					listVersion.append(versions.toValue(i).toInteger("number"));
					listVersion.append(",");
					listVersion.append((int)Math.round(versions.toValue(i).toLong("fileDataSize") / 1024.0));
					listVersion.append("\n");
				}
				return listVersion;
		}
		return listVersion;
		
		
	}
	
	// Obtiene la estructura, con o sin hijos de una carpeta dada por el
	// parentID cuando es una carpeta, de lo contrario lanza una excepcion
	public Carpeta getFolderStructure(int volumeID, int parentID) throws LivelinkHandlerException {
		// Delegates with withChildren=true, which explores the whole tree under the folder.
		return getFolderStructure(volumeID, parentID, true);
	}
	
	/**
	 * Fails for ids that are documents. withChildren=true passes level -1 (no limit); false passes
	 * level 0 with depth 1. Traced through exploreNode, level 0 still adds the immediate children
	 * at level 1, and those children list no further descendants because 1 < 1 is false.
	 */
	public Carpeta getFolderStructure(int volumeID, int parentID, boolean withChildren) throws LivelinkHandlerException {
		LLValue docInfo = new LLValue().setAssocNotSet();
		int status = this.llDocs.GetObjectInfo(volumeID, parentID, docInfo );
		if ( status != 0 )
			throw new LivelinkHandlerException(String.format("Recuperando estructura %d:%d - status %d: %s", volumeID, parentID, status, llServer.getErrors()) );
		
		// The check uses the "subType" key, and any other subtype, folder or project, is accepted.
		if (docInfo.toInteger("subType") == LAPI_DOCUMENTS.DOCUMENTSUBTYPE)
			throw new LivelinkHandlerException(String.format("El parentID proporcionado no es carpeta %d:%d", volumeID, parentID));
		
		// The root is never a document after the check above, so the cast to Carpeta holds as long
		// as Node.createNode returns a Carpeta for non-documents.
		return (Carpeta) exploreNode(docInfo, withChildren ? -1 : 0, 1);
	}
	
	/**
	 * Builds a Node for one object, loads every category's attribute values onto it, and, for
	 * non-documents, recurses into the children. The level value is -1 for unlimited depth, or
	 * else the current depth compared against the depth limit.
	 */
	private Node exploreNode(LLValue llNode, int level, int depth) throws LivelinkHandlerException {
		int volumeId = llNode.toInteger("volumeId");
		int parentId = llNode.toInteger("parentId");
		int dataId = llNode.toInteger("id");
		int subType = llNode.toInteger("subtype");
		String name = llNode.toString("name");
		log.info(String.format("Procesando: %1$s (%2$s,%3$s)", name, volumeId, dataId));
		// The document test reads "subType" while the project test below reads "subtype".
		boolean isDocument = llNode.toInteger("subType") == LAPI_DOCUMENTS.DOCUMENTSUBTYPE;
		// For a project the node's own id becomes its volume id, and the data id is negated: id
		// 500 gives volumeId 500 and dataId -500. Children are then listed with that pair.
		if (subType == LAPI_DOCUMENTS.PROJECTSUBTYPE) {
			volumeId = dataId;
			dataId = 0 - dataId;
		}
		String filename = isDocument ? llNode.toString("filename") : "";
		// The extension is only computed for documents, since folders get an empty filename and
		// getExtension returns "" for it.
		Node folder = Node.createNode(isDocument, name, volumeId, parentId, dataId, getExtension(name, filename));
		LLValue nodeId = new LLValue().setAssocNotSet();
		nodeId.add("ID", llNode.toInteger("id"));
		LLValue catIDList = new LLValue().setAssocNotSet();
		// The category lookup uses the original "id" rather than the possibly negated dataId, so
		// projects are queried by their real id.
		int status = this.llDocs.ListObjectCategoryIDs(nodeId, catIDList);
		if (status != 0)
			throw new LivelinkHandlerException(String.format("Recuperando categor\u00edas de estructura %d:%d - status %d: %s", volumeId, dataId, status, llServer.getErrors()) );
		
		for (int i = 0; i < catIDList.size(); ++i) {
			LLValue catId = catIDList.toValue(i);
			
			LLValue catVersion = new LLValue();
			status = this.llDocs.GetObjectAttributesEx(nodeId, catId, catVersion);
			if (status != 0)
				throw new LivelinkHandlerException(String.format("Recuperando version de categor\u00eda '%s' de estructura %d:%d - status %d: %s", catId.toString("displayName"), volumeId, dataId, status, llServer.getErrors()) );
			
			// Passing a null path starts at the category's top-level attributes; sets are handled
			// by recursion inside getAttributesByCategory.
			this.getAttributesByCategory(volumeId, dataId, null, catId, catVersion, folder );
		}
		
		if (!isDocument) {
			LLValue children = new LLValue().setAssocNotSet();
			// Permission filter 0 is passed here, unlike addFolder, which filters with PERM_SEE.
			status = this.llDocs.ListObjects(volumeId, dataId, null, null, 0, children);
			if (status != 0)
				throw new LivelinkHandlerException(String.format("Recuperando hijos de la carpeta %d:%d - status %d: %s", volumeId, dataId, status, llServer.getErrors()) );		
			
			for (int j = 0; j < children.size(); ++j) {
				// With a finite level, children are only added while level < depth; the check runs
				// inside the loop, so a folder past the limit still lists its children but adds
				// none.
				if (level == -1 || level < depth) {
					LLValue child = children.toValue(j);
					Node node = exploreNode(child, level == -1 ? -1 : level + 1, depth); 
					((Carpeta) folder).addChild(node);
				}
			}
		}
		return folder;
	}
	
	/**
	 * Reads one attribute given as "Category.Attribute" from the object BrokerID and returns its
	 * values with the curly braces removed. The string "1" comes back when any LAPI call fails or
	 * no category name matches.
	 */
	public String GetvalorCtt(int BrokerID, String Categoria){
		int status=1;
		// Categoria must contain a dot: DatosCate[1] is read as the attribute name once a category
		// matches.
		String DatosCate []=Categoria.split("\\.");
		
		String Regreso = "1";
		int attrValuesType = 0;
		LLValue attrValues = new LLValue();
		LLValue nodeId = new LLValue().setAssocNotSet();
		nodeId.add("ID", BrokerID);
		LLValue catIDList = new LLValue().setAssocNotSet();
		status = this.llDocs.ListObjectCategoryIDs(nodeId, catIDList);
		if (status != 0) {
			return Regreso;
		}
		
		LLValue catVersion = new LLValue();
		for (int i=0; i < catIDList.size(); ++i) {
			LLValue catId = catIDList.toValue(i);
			// Category display names are compared ignoring case; non-matching categories are
			// skipped without fetching their version.
			if (!catId.toString("DisplayName").equalsIgnoreCase(DatosCate[0]))
				continue;
			
			status = this.llDocs.GetObjectAttributesEx(nodeId, catId, catVersion);
			if (status != 0) {
				return Regreso;
			}			
			
			
			status = this.llAttributes.AttrGetValues(catVersion,DatosCate[1] , attrValuesType, null, attrValues);
			if (status != 0) {
				return Regreso;
			}
			// The LLValue text form is stripped of braces, so a value printed as "{abc}" becomes
			// "abc". If several categories match, the last one read wins.
			Regreso = attrValues.toString().replace("{", "").replace("}", "");
		}
		
		
		
		return Regreso;
	}
	
	
	/**
	 * Sets one attribute, named "Category.Attribute" in Categoria, on object BrokerID to the value
	 * stored under that same full key in Catego. Returns 0 once a matching category was written
	 * back, and 1 on failure or when no category matches.
	 */
	public int ChangeValueAttribute(int BrokerID, String Categoria,Map<String, String> Catego){
		int Regreso = 1;
		// The map is looked up with the whole dotted key, not the attribute part; a missing key
		// yields null, which is then added as the value.
		String Valor= Catego.get(Categoria);
		String LLave[] = Categoria.split("\\.");
		int attrValuesType = 0;
		
		LLValue attrValues = new LLValue();
		LLValue nodeId = new LLValue().setAssocNotSet();
		nodeId.add("ID", BrokerID);
		LLValue catIDList = new LLValue().setAssocNotSet();
		int status = this.llDocs.ListObjectCategoryIDs(nodeId, catIDList);
		if (status != 0) {
			return Regreso;
		}
		
		LLValue catVersion = new LLValue();
		for (int i=0; i < catIDList.size(); ++i) {
			LLValue catId = catIDList.toValue(i);
			if(catId.toString("DisplayName").equalsIgnoreCase(LLave[0])){
				status = this.llDocs.GetObjectAttributesEx(nodeId, catId, catVersion);
				if (status != 0) {
					return Regreso;
				}
				
				status = this.llAttributes.AttrGetValues(catVersion, LLave[1], attrValuesType, null, attrValues);
				if (status != 0) {
					return Regreso;
				}
				
				// The read just above serves only as an existence check for the attribute; the
				// value list is then replaced by a single-element list holding the new value.
				attrValues = new LLValue().setList();
				attrValues.add(Valor);
				status = this.llAttributes.AttrSetValues(catVersion, LLave[1], attrValuesType, null, attrValues);
				if (status != 0) {
					return Regreso ;
				}
	    	
				status = this.llDocs.SetObjectAttributesEx(nodeId, catVersion);
				if (status != 0) {
					return Regreso;
				}
				// The updated category version is saved with SetObjectAttributesEx before success
				// is recorded.
				Regreso = 0;
			}
		}
		
		
		
		
		
		return Regreso;
	}
	
	
	
	/**
	 * Searches the Enterprise slice by name and returns, as a string, the DataId of the first hit
	 * whose record Name equals NOMBRE after trimming both. Returns "-1" when nothing matches.
	 */
	public String GetBroker(String NOMBRE){
		String Regreso="0";
		
		int objID = -1;
		int	sliceID = this.getSliceID();
		
		LLValue   fieldsToReturn = new LLValue().setList();
		fieldsToReturn.add("OTObject");
		fieldsToReturn.add("OTDataID");
		fieldsToReturn.add("OTName");
		// NOMBRE is inserted into the query text unchanged, so any query-language syntax inside it
		// becomes part of the query.
		String queryStringLQL = ("(OTName : "+NOMBRE+")");
		LLValue results = new LLValue().setList();
		int startingRecord = 0;
		int numResultsToGrab = 100;
		this.llSearch.ApplyQuery(sliceID,fieldsToReturn,queryStringLQL,LAPI_SEARCH.SORTBYRELEVANCY, 
				"", startingRecord, numResultsToGrab, "LivelinkQueryLanguage", results);
		
		System.out.println(results);
		LLValue searchhit = new LLValue();
		for (int j = 0; j < results.size(); j++) {
			searchhit = results.toValue(j);
			
			
			System.out.println("Nombre: " +searchhit.toValue("Record").toString("Name"));
			System.out.println(NOMBRE.trim());
			// The search can return partial matches, so this exact comparison after trimming picks
			// the intended record; the comparison is case-sensitive.
			if(searchhit.toValue("Record").toString("Name").trim().equals(NOMBRE.trim())){
				objID=searchhit.toValue("Record").toInteger("DataId");
				System.out.println("son iguales.....");
				break;
			}
			
		}
		
		
		// objID stays -1 unless a hit matched, so the initial "0" is always overwritten here.
		Regreso = Integer.toString(objID);
		
		
		return Regreso;
		
		
	}
	
	
	
	/**
	 * Same name search, but picks the first hit whose PARENTID equals BrokerFoldeOrigen and
	 * returns "0" when none does. A null BrokerFoldeOrigen is unboxed in the comparison and throws
	 * NullPointerException.
	 */
	public String GetBroker(String NOMBRE,Integer BrokerFoldeOrigen){
		String Regreso="0";
		int objID = -1;
		int	sliceID = this.getSliceID();
		
		
		LLValue   fieldsToReturn = new LLValue().setList();
		fieldsToReturn.add("OTObject");
		fieldsToReturn.add("OTDataID");
		fieldsToReturn.add("OTName");
		String queryStringLQL = ("(OTName : "+NOMBRE+")");
		LLValue results = new LLValue().setList();
		int startingRecord = 0;
		int numResultsToGrab = 100;
		this.llSearch.ApplyQuery(sliceID,fieldsToReturn,queryStringLQL,LAPI_SEARCH.SORTBYRELEVANCY, 
				"", startingRecord, numResultsToGrab, "LivelinkQueryLanguage", results);
		
		LLValue searchhit = new LLValue();
		for (int j = 0; j < results.size(); j++) {
			searchhit = results.toValue(j);
			System.out.println(searchhit.toValue("Record").toInteger("DataId")+"<<<<<<    >>>"+searchhit.toValue("Record").toInteger("PARENTID"));
			// Only the parent id is compared here; the hit's name is not checked against NOMBRE.
			if(searchhit.toValue("Record").toInteger("PARENTID") == BrokerFoldeOrigen){
				objID=searchhit.toValue("Record").toInteger("DataId");
				Regreso = Integer.toString(objID);
				break;
			}
		}

		
		return Regreso;
		
		
	}
	

	/**
	 * Copies each attribute of one category version onto the node as "Category.Attribute" or,
	 * inside a set, "Category.Set.Attribute". Any failing status throws. Only the first value of
	 * each attribute is stored, and values printed as "?" are skipped.
	 */
	private void  getAttributesByCategory(int volumeId, int nodeId, LLValue attrPath, LLValue catId, LLValue catVersion, Node folder) throws LivelinkHandlerException {
		// With category "Legal" and path ["Parties", 0] the prefix becomes "Legal.Parties.", so
		// attribute "Name" is stored as "Legal.Parties.Name".
		String prefijo = catId.toString("displayName") + "." + (attrPath == null ? "" : attrPath.toString(0) + ".");
		
		LLValue names = new LLValue();
		int status = this.llAttributes.AttrListNames(catVersion, attrPath, names); 
		if (status != 0)
			throw new LivelinkHandlerException(String.format("Recuperando atributos de categor\u00eda '%s' de estructura %d:%d - status %d: %s", catId.toString("displayName"), volumeId, nodeId, status, llServer.getErrors()) );
		
		for (int i=0; i < names.size(); ++i) {
			
			LLValue attrInfo = new LLValue().setAssoc();
			status = this.llAttributes.AttrGetInfo(catVersion, names.toString(i), attrPath, attrInfo );
			if (status != 0)
				throw new LivelinkHandlerException(String.format("Recuperando informaci\u00f3n del atributo '%s' de categor\u00eda '%s' de estructura %d:%d - status %d: %s", names.toString(i), catId.toString("displayName"), volumeId, nodeId, status, llServer.getErrors()));
			
			LLValue attValues = new LLValue();
			status = this.llAttributes.AttrGetValues(catVersion, names.toString(i), 0, attrPath, attValues);
			if (status != 0)
				throw new LivelinkHandlerException(String.format("Recuperando valores del atributo '%s' de categor\u00eda '%s' de estructura %d:%d - status %d: %s", names.toString(i), catId.toString("displayName"), volumeId, nodeId, status, llServer.getErrors()) );
			
			 int attributeType = attrInfo.toInteger("Type");

			// Set attributes recurse with the path [setName, 0], so only row 0 of a multi-row set
			// is read onto the node.
			if (attributeType == LAPI_ATTRIBUTES.ATTR_TYPE_SET) {
				LLValue setPath = new LLValue().setList();
				setPath.add( names.toString(i) );
				setPath.add( 0 );
				getAttributesByCategory(volumeId, nodeId, setPath, catId, catVersion, folder);
			}
			else if (!"?".equalsIgnoreCase(attValues.toString(0)))
				folder.setAttribute(prefijo + names.toString(i), attValues.toString(0));
		}
		
		
	}
	
	/**
	 * Takes the extension from the filename when it has one. Otherwise it scans the part after the
	 * object name from the end for the last digit and returns what follows it. It returns "" for
	 * an empty filename.
	 */
	private String getExtension(String name, String filename) {
		if (filename.length() == 0)
			return "";
		
		String ext = FilenameUtils.getExtension(filename);
		if (ext != null && ext.trim().length() > 0)
			return ext;
		
		// name and filename "Reportv12x" give pos 6 and str "v12x"; scanning back, '2' at index 2
		// is a digit, so "x" is returned.
		int pos = filename.indexOf(name) + name.length();
		String str = filename.substring(pos);
		
		// The loop stops before index 0, so a one-character remainder such as "3" yields "".
		for (int i = str.length() - 1; i > 0; --i)
			if (Character.isDigit(str.charAt(i)))
				return str.substring(i+1);
			
		return "";
	}
	
	// Regresa los nombres de los atributos de la categoria indicada
	public LLValue getCategoryAttributes(int objID) throws LivelinkHandlerException {
		// objID here is a category id, not a document: the category's definition version is
		// fetched and its top-level attribute names are returned. Null comes back for statuses
		// 107105 and 107106.
		LLValue children = new LLValue();
		
		try {
			LLValue catID = new LLValue();
			catID.setAssoc();
			catID.add("ID", objID );
			catID.add("Type", 0 );
			
			LLValue catVersion = new LLValue();
			int status = this.llDocs.FetchCategoryVersion(catID, catVersion );
			// These two statuses are reported as "no result" rather than as errors.
			if (status == 107105 || status == 107106)
				return null;
			if (status != 0)
				throw new LivelinkHandlerException(String.format("Recuperando Category Version %d - %s", status, this.llServer.getErrors() ) );
			
			status = this.llAttributes.AttrListNames(catVersion, null, children);
			if ( status != 0 )
				throw new LivelinkHandlerException(String.format("Recuperando Attribute Names %d - %s", status, this.llServer.getErrors() ) );
			
			return children;
		}
		catch ( Throwable exc) {
			if (exc instanceof LivelinkHandlerException)
				throw (LivelinkHandlerException) exc;
			throw new LivelinkHandlerException("Recuperando Category Attributes", exc);
		}
	}

	// Regresa el Value del attributeName de la categoria indicada
	public LLValue getCategoryAttributeValue(LLValue categoryVersion, String attributeName) throws LivelinkHandlerException {
		// Reads the values of a top-level attribute from a category version obtained elsewhere,
		// for example from getCategoryVersion. Statuses 103101 and 8000604 yield null instead of
		// an exception.
		LLValue children = new LLValue();
		
		try {
			int status = this.llAttributes.AttrGetValues(categoryVersion, attributeName, 0, null, children);
			if (status == 103101)
				return null;
			
			if (status ==8000604)
				return null;
			
			if (status != 0)
				throw new LivelinkHandlerException(String.format("Recuperando Attribute Value %s: %s", Integer.toString(status), this.llServer.getErrors() ) );
			
			return children;
		}
		catch ( Throwable exc) {
			if (exc instanceof LivelinkHandlerException)
				throw (LivelinkHandlerException) exc;
			throw new LivelinkHandlerException("Recuperando Attribute Value", exc);
		}
	}

	// Regresa la version de una sola categoria del objeto
	public LLValue getCategoryVersion(int objID, int catID) throws LivelinkHandlerException {
		// Fetches the object's values for a single category, identified by its id with type 0.
		// Null comes back for statuses 103101 and 107205, and other failures throw.
		LLValue rvalue = new LLValue();
		
		try {
			LLValue objIDValue = new LLValue().setAssoc();
			objIDValue.add("ID", objID);
			LLValue catIDValue = new LLValue().setAssoc();
			catIDValue.add("ID", catID);
			catIDValue.add("Type", 0);
			
			int status = this.llDocs.GetObjectAttributesEx(objIDValue, catIDValue, rvalue);
			if (status == 103101 || status == 107205)
				return null;
			if (status != 0)
				throw new LivelinkHandlerException(String.format("Recuperando Category Version %s: %s", Integer.toString(status), this.llServer.getErrors() ) );
			
			return rvalue;
		}
		catch ( Throwable exc) {
			if (exc instanceof LivelinkHandlerException)
				throw (LivelinkHandlerException) exc;
			throw new LivelinkHandlerException("Recuperando Category Version", exc);
		}
	}
	
	/**
	 * Both workspace getters return values fixed in the constructor.
	 */
	public int getCatWSId() {
		return this.llCatWSNodeId;
	}
	
	public int getCatWSVolId() {
		return this.llCatWSVolId;
	}
	
	// Deja en el output stream un documento
	public void getDocument(int volumeID, int objID, int versionNumber, OutputStream output) throws LivelinkHandlerException {
		
		// Streams the version content into the caller's OutputStream. The stream is neither
		// flushed nor closed here, so the caller still owns it.
		try {
			int status = this.llDocs.FetchVersion(volumeID, objID, versionNumber, output);
			if (status != 0)
				throw new LivelinkHandlerException(String.format("Recuperando Documento %s:%s revision %d: status=%s (%s)", Integer.toString(volumeID), Integer.toString(objID), versionNumber, Integer.toString(status), this.llServer.getErrors()) );
		}
		catch (Throwable exc) {
			if (exc instanceof LivelinkHandlerException)
				throw (LivelinkHandlerException) exc;
			throw new LivelinkHandlerException("Recuperando Documento", exc);
		}
	}
	
	public int getEntWSId() {
		return this.llEntWSNodeId;
	}
	
	public int getEntWSVolId() {
		return this.llEntWSVolId;
	}
	
	// regresa la instancia de acceso a Attributos de Livelink
	public LAPI_ATTRIBUTES getLAPIAttributes() {
		return this.llAttributes;
	}
	
	// regresa la instancia de acceso a Documentos de Livelink
	public LAPI_DOCUMENTS getLAPIDocuments() {
		return this.llDocs;
	}
	
	// regresa la instancia de acceso a Busqueda de Livelink
	public LAPI_SEARCH getLAPISearch() {
		return this.llSearch;
	}

	// regresa la instancia de acceso a Usuarios de Livelink
	public LAPI_USERS getLAPIUsers() {
		return this.llUsers;
	}
	
	// Obtiene el objeto de una carpeta o de un documento
	public LLValue getObjectValue( int volumeID, int objID) throws LivelinkHandlerException {
		// Returns object info or null. Null covers statuses 103101 and 103102, and any negative
		// status, which is also logged as a warning. Positive statuses other than these throw.
		LLValue objinfo = new LLValue().setAssocNotSet();
		try {
			int status = this.llDocs.GetObjectInfo( volumeID, objID, objinfo );
			if (log.isDebugEnabled())
				log.debug( String.format("Livelink: Estatus recuperando el objeto %s:%s: estatus=%s", Integer.toString(volumeID), Integer.toString(objID), Integer.toString(status)));
			
			if (status == 103101 || status == 103102)
				return null;
			
			// Negative statuses are treated as "not reachable" and do not abort the caller.
			if (status < 0) {
				log.warn(String.format("Livelink: Object Info inaccesible %s:%s(%s)", Integer.toString(volumeID), Integer.toString(objID), this.llServer.getErrors()));
				return null;
			}
			
			if (status != 0)
				throw new LivelinkHandlerException(String.format("Recuperando Object Info %s:%s: status=%s (%s)", Integer.toString(volumeID), Integer.toString(objID), Integer.toString(status), this.llServer.getErrors()));
			
			return objinfo;
		}
		catch ( Throwable exc) {
			if (exc instanceof LivelinkHandlerException)
				throw (LivelinkHandlerException) exc;
			throw new LivelinkHandlerException("Recuperando Object Info", exc);
		}
	}

	// Obtiene el user dado el useriId
	public LLValue getUserByID( int userID) throws LivelinkHandlerException {
		// Same status policy as getObjectValue: null for 103101, 103102 or negative statuses, and
		// an exception for other nonzero ones.
		LLValue userinfo= new LLValue().setAssoc();
		try {
			int status = this.llUsers.GetUserByID(userID, userinfo );
			if ( log.isDebugEnabled() )
				log.debug(String.format("Livelink: Estatus recuperando User Info %s: status=%s", Integer.toString(userID), Integer.toString(status)));

			if (status == 103101 || status == 103102)
				return null;
			
			if (status < 0) {			
				log.warn(String.format("Livelink: User Info inaccesible %s (%s)", Integer.toString(userID), this.llServer.getErrors()));
				return null;
			}
			
			if ( status != 0)
				throw new LivelinkHandlerException(String.format("Recuperando User Info %s: status=%s (%s)", Integer.toString(userID), Integer.toString(status), this.llServer.getErrors()));
			
			return userinfo;
		}
		catch ( Throwable exc) {
			if (exc instanceof LivelinkHandlerException)
				throw (LivelinkHandlerException) exc;
			throw new LivelinkHandlerException("Recuperando User Info", exc );
		}
	}

	// Obtiene la informacion de una version del documento
	public LLValue getVersionInfo(int volumeID, int objID, int revNumber) throws LivelinkHandlerException {
		// Same status policy as getObjectValue, applied to one version's info.
		LLValue versioninfo= new LLValue().setAssocNotSet();
		try {
			int status = this.llDocs.GetVersionInfo(volumeID, objID, revNumber, versioninfo );
			if (log.isDebugEnabled())
				log.debug(String.format("Livelink: Estatus recuperando Version %s:%s, rev %d: status=%s", Integer.toString(volumeID), Integer.toString(objID), revNumber, Integer.toString(status)));

			if (status == 103101 || status == 103102)
				return null;
			
			if (status < 0) {
				log.warn(String.format("Livelink: Version Info inaccesible %s:%s, rev %d (%s)", Integer.toString(volumeID), Integer.toString(objID), revNumber, this.llServer.getErrors()));
				return null;
			}
			
			if (status != 0)		
				throw new LivelinkHandlerException(String.format("Recuperando Version Info %s:%s, rev %d: status=%s (%s)", Integer.toString(volumeID), Integer.toString(objID), revNumber, Integer.toString(status), this.llServer.getErrors()) );
			
			return versioninfo;
		}
		catch ( Throwable exc) {
			if (exc instanceof LivelinkHandlerException)
				throw (LivelinkHandlerException) exc;
			throw new LivelinkHandlerException("Recuperando Version Info", exc);
		}
	}

	// Obtiene las categorias de un objetos, regresa un MAP con display name y el LLValue
	public Map<String, LLValue> listObjectCategoryIDs(int volumeID, int objID) throws LivelinkHandlerException {
		// Keys are category display names in a case-insensitive map, so lookups like "legal" find
		// "Legal". A later category with an equal name replaces the earlier one.
		Map<String, LLValue> catMap = new CaseInsensitiveMap();
		LLValue catIDList = new LLValue().setAssocNotSet();
		try {
			LLValue objIDValue = new LLValue().setAssocNotSet();
			objIDValue.add("ID", objID);
			
			int status = this.llDocs.ListObjectCategoryIDs(objIDValue, catIDList);
			if (log.isDebugEnabled())
				log.debug(String.format("Livelink: Estatus recuperando Categorias %s:%s status=%s", Integer.toString(volumeID), Integer.toString(objID), Integer.toString(status)));
			
			// Status 103101 is treated as "no categories" and returns an empty map. That map is a
			// case-sensitive Hashtable, which makes no difference while it is empty.
			if (status == 103101)
				return new Hashtable<String, LLValue>();
			if (status != 0)		
				throw new LivelinkHandlerException(String.format("Recuperando Categorias %s:%s: status=%s (%s)", Integer.toString(volumeID), Integer.toString(objID), Integer.toString(status), this.llServer.getErrors() ) );
			
			for (int i = 0; i < catIDList.size(); ++i) {
				catMap.put(catIDList.toValue(i).toString("DisplayName"), catIDList.toValue(i));
			}
			return catMap;
		}
		catch ( Throwable exc) {
			if (exc instanceof LivelinkHandlerException)
				throw (LivelinkHandlerException) exc;
			throw new LivelinkHandlerException("Recuperando List Object Category IDs", exc);
		}
	}

	// lista los objetos dentro de un folder que deben ser filtrados por el filtro de usuarios
	// (permission, tipo de objeto, etc)
	public LLValue listObjects(int volumeID, int objID,String filterString) throws LivelinkHandlerException {
		// Lists children that pass the filter string and the see-contents permission. Returns null
		// on status 103901 and throws on other failures.
		LLValue childrenDocs = new LLValue();
		try {
			int status = llDocs.ListObjects(volumeID, objID, null,filterString, LAPI_DOCUMENTS.PERM_SEECONTENTS, childrenDocs);
			if (log.isDebugEnabled())
				log.debug(String.format("Livelink: Estatus recuperando List Objects %s:%s filter=%s, status=%s", Integer.toString(volumeID), Integer.toString(objID),filterString, Integer.toString(status)));

			if ( status == 103901 )
				return null;
			
			if (status != 0)
				throw new LivelinkHandlerException( String.format("Recuperando List Objects %s:%s: status=%s (%s)", Integer.toString(volumeID), Integer.toString(objID), Integer.toString(status), this.llServer.getErrors()) );
				
			return childrenDocs;
		}
		catch (Throwable exc) {
			if (exc instanceof LivelinkHandlerException)
				throw (LivelinkHandlerException) exc;
			throw new LivelinkHandlerException("Recuperando List Objects", exc);
		}
	}
	
	// Obtine la lista de usuaios
	public LLValue listUsers() throws LivelinkHandlerException {
		// Returns null, with a warning, on negative statuses and throws on positive nonzero ones.
		LLValue userList = new LLValue();
		try {
			int status = this.llUsers.ListUsers(userList);
			if (log.isDebugEnabled())
				log.debug(String.format("Livelink: User List retrieved: status=%s", Integer.toString(status)));
	
			if (status < 0) {
				log.warn(String.format("Livelink: User List inaccesible (%s)", this.llServer.getErrors()) );
				return null;
			}
			
			if (status != 0)
				throw new LivelinkHandlerException(String.format("Recuperando User List: status=%s (%s)", Integer.toString(status), this.llServer.getErrors()) );
				
			return userList;
		}
		catch (Throwable exc) {
			if (exc instanceof LivelinkHandlerException)
				throw (LivelinkHandlerException) exc;
			throw new LivelinkHandlerException("Recuperando User List", exc);
		}
	}
	
	/**
	 * Uploads a file, or a stream copied to a temporary file, as a document under the parent. If a
	 * document with that name already exists it adds a new version to it instead. Attribute values
	 * are sent with the create call, or applied afterwards when an existing document is updated.
	 * Returns the document's id.
	 */
	private int addDocument(int volumeID, int parentID, String documentName, String filePath, InputStream input, String extension, Map<String, Object> attributes) throws LivelinkHandlerException {
		String pathToFile = (filePath == null) ? null : new String(filePath);
		boolean deleteFile = false;
		
		// Ensures the extension begins with a dot, so "pdf" becomes ".pdf" while ".pdf" is left
		// alone; the result is used as the temp-file suffix.
		Pattern pat = Pattern.compile("^[\\.]");
		if (extension != null) {
			Matcher mat = pat.matcher(extension);
			if (!mat.find())
				extension = "." + extension;
		}
		
		// Without a path the stream is read to its end into a temp file whose prefix is "mc", the
		// volume id, the parent id and the document name.
		if (pathToFile == null) {
			FileOutputStream fos = null;
			try {
				File file = File.createTempFile(String.format("mc%d%d%s", volumeID, parentID, documentName), extension);
				pathToFile = file.getAbsolutePath();
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int read;
				while ((read = input.read(buffer)) != -1)
					fos.write(buffer, 0, read);
				// Only files created here are marked for deletion; a caller-supplied path is never
				// deleted.
				deleteFile = true;
			}
			catch (Exception exc) {
				throw new LivelinkHandlerException(String.format("Agregando documento, al intentar crear archivo temporal '%s' [%d:%d:%s.%s]", pathToFile, volumeID, parentID, documentName, extension), exc);
			}
			finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					}
					catch (Exception exc) {
						log.warn("Cerrando archivo temporal", exc);
					}
				}
			}
		}
		
		// Both branches converge here, and the upload needs the file on disk.
		File file = new File(pathToFile);
		if (!file.exists())
			throw new LivelinkHandlerException(String.format("No existe el archivo '%s'", file.getAbsolutePath()));
		
		int objId = -1;
		try {
			boolean updateDocument = false;
			
			LLValue objectInfo = new LLValue().setAssocNotSet();
		
			LLValue createInfo = new LLValue().setAssocNotSet(); 
			LLValue request = new LLValue().setAssocNotSet();
			
			String msgAction = "";
			// Attribute values are built from the parent's categories and put under "Categories"
			// in createInfo; the same createInfo also goes to CreateVersionEx.
			if (attributes != null) {
	    		LLValue categories = new LLValue().setList();
	    		Map<String, LLValue> catVersionMap = setAttributesValuesToCategories(volumeID, parentID, attributes);
	    		for (String key : catVersionMap.keySet()) {
	    			categories.add(catVersionMap.get(key));
	    		}
	    		msgAction = "Creando";
	    		createInfo.add("Categories", categories);
	    	}
		
			request.add("Comment", "Creado por Motor de Convivencia");
			createInfo.add("request", request);
			
			// Creation and content are separate steps: the object is created empty here, and the
			// content is attached by CreateVersionEx.
			int status = this.llDocs.CreateObjectEx(volumeID, parentID, 0, LAPI_DOCUMENTS.DOCUMENTSUBTYPE, documentName, createInfo, objectInfo); 
			// On status 101104 the children of the parent are listed and the first name that
			// matches ignoring case is reused. If that listing succeeds but no name matches, the
			// method throws; if the listing fails, its status is reported by the check below.
			if (status == 101104) {
				msgAction = "Actualizando";
				LLValue children = new LLValue();
				status = this.llDocs.ListObjects(volumeID, parentID, null, null, LAPI_DOCUMENTS.PERM_SEECONTENTS, children);
				if (status == 0) {
					for (int i = 0; i < children.size(); ++i) {
						if (documentName.equalsIgnoreCase(children.toString(i, "name"))) {
							objectInfo = children.toValue(i);
							updateDocument = true;
							break;			
						}
					}
					if (!updateDocument)
						throw new LivelinkHandlerException(String.format("Documento para actualizar no localizado %d:%d: name=%s", volumeID, parentID, documentName));
				}
			}
			if (status != 0)
				throw new LivelinkHandlerException(String.format("%s Documento %d:%d: name=%s (%s) status=%d (%s)", msgAction, volumeID, parentID, documentName, pathToFile, status, this.llServer.getErrors()) );
				
			objId = objectInfo.toInteger("ID");

			LLValue versionInfo = new LLValue().setAssocNotSet();
			// For an existing document this adds a new version; for a newly created one it
			// supplies the first content.
			status = this.llDocs.CreateVersionEx(volumeID, objId, createInfo, file.getAbsolutePath(), versionInfo);
			if (status != 0)
				throw new LivelinkHandlerException(String.format("Creando Documento Versi\u00f3n %d:%d: name=%s (%s) status=%d (%s)", volumeID, parentID, documentName, pathToFile, status, this.llServer.getErrors()) );

			// An existing document does not receive the create call's categories, so each category
			// version is written separately. The first failure throws and names the category by
			// its id and display name.
			if (updateDocument && attributes != null) {
				LLValue objID = new LLValue().setAssocNotSet();
				objID.add("ID", objectInfo.toInteger("id"));
				
				LLValue categories = createInfo.toValue("Categories");
				for (int i = 0; i < categories.size(); ++i) {
					status = this.llDocs.SetObjectAttributesEx(objID, categories.toValue(i));
					if (status != 0)
						throw new LivelinkHandlerException(String.format("Actualizando informacion de categoria (%d:%s) %d:%d: name=%s (%s) status=%d (%s)", 
								categories.toValue(i).toValue("catId").toInteger("id"),
								categories.toValue(i).toValue("catId").toString("displayName"),
								volumeID, parentID, documentName, pathToFile, status, this.llServer.getErrors()) );
				}
			}
			
			// If the temp file can't be deleted, it is scheduled for deletion at JVM exit and a
			// warning is logged.
			if (deleteFile) {
				if (file != null && !file.delete()) {
					log.warn(String.format("No se logro borrar el archivo temporal '%s' se indica que se borre al re-iniciar el servidor", file.getAbsolutePath()));
					file.deleteOnExit();
				}
			}
			return objId;
		}
		catch (Throwable exc) {
			if (exc instanceof LivelinkHandlerException)
				throw (LivelinkHandlerException) exc;
			throw new LivelinkHandlerException("Creando Documento", exc);
		}
	}
	
	/**
	 * Builds one category version per category named in the attribute keys, starting from the
	 * parent's current values, and writes the given attribute values into them. Returns them keyed
	 * by category name, ignoring case. Lookup or set failures are logged and skipped rather than
	 * thrown.
	 */
	private Map<String, LLValue> setAttributesValuesToCategories(int volumeID, int parentID, Map<String, Object> attributes) throws LivelinkHandlerException {
				
		Map<String, LLValue> catVersionMap = new CaseInsensitiveMap();

		// Obtenemos todas las categorias de la carpeta padre
		Map<String, LLValue> catMap = this.listObjectCategoryIDs(volumeID, parentID);
		
		// Keys are sorted, so attributes are processed in a fixed alphabetical order whatever map
		// type the caller passes.
		SortedSet<String> keys = new TreeSet<String>(attributes.keySet());
		
		LLValue objID = new LLValue().setAssocNotSet();
		objID.add("ID", parentID);

		for (String key : keys) {
			
			// Keys without a category part, or with more than one dot, fall out at the check
			// below.
			Attribute attr = new Attribute(key);
			
			// Si no es un atributo de categoria, lo ignoramos
			if (!attr.withCategory())
				continue;
			
			if (log.isDebugEnabled())
				log.debug(String.format("Procesando atributo '%s' en categor\u00eda '%s'", attr.getName(), attr.getCategory()));
			
			// Each category's version is fetched once, on its first attribute, and reused for the
			// rest, so later values are added to the same version.
			if (!catVersionMap.containsKey(attr.getCategory())) {
				LLValue catVersion = new LLValue().setAssocNotSet();
				
				// Buscamos el categoryID requerido
				LLValue catID = catMap.get(attr.getCategory());
				
				// Obtenemos la version de la categoria
				int status = this.llDocs.GetObjectAttributesEx(objID, catID, catVersion);
				// A category the parent does not carry produces a warning, and its attribute is
				// dropped; later keys for the same category try the lookup again.
				if (status != 0) {
					log.warn(String.format("No se encontr\u00f3 la categor\u00eda '%s' %d:%d: status=%d (%s)", attr.getCategory(), volumeID, parentID, status, this.llServer.getErrors()));
					continue;
				}
				catVersionMap.put(attr.getCategory(), catVersion);
			}
			
			LLValue catVersion = catVersionMap.get(attr.getCategory());
			
			LLValue attrInfo = new LLValue();
			// A failure here only logs; the code goes on and reads "Type" from whatever attrInfo
			// holds.
			int status = this.llAttributes.AttrGetInfo(catVersion, attr.getName(), null, attrInfo);
			if (status != 0)
				log.warn(String.format("No se encontr\u00f3 informaci\u00f3n del atributo '%s' en la categor\u00eda '%s' %d:%d: status=%d (%s)", attr.getName(), attr.getCategory(), volumeID, parentID, status, this.llServer.getErrors()));

			LLValue attrValues = new LLValue().setList();
			int attributeType = attrInfo.toInteger("Type");
			
			// A set attribute expects a List of Maps: each Map is one row whose keys are the set's
			// member attribute names. Key "Legal.Parties" with two maps writes rows 0 and 1.
			if (attributeType == LAPI_ATTRIBUTES.ATTR_TYPE_SET) {
				// rowIndex moves on once per map, so each row's members go to the same row index
				// in the set.
				int rowIndex = 0;
				List<Map<String, Object>> setList = (List<Map<String, Object>>) attributes.get(key);
				for (Map<String, Object> setMap : setList) {
					SortedSet<String> setKeys = new TreeSet<String>(setMap.keySet());
					for (String setKey : setKeys) {
						if (log.isDebugEnabled())
		    				log.debug(String.format("Procesando atributo '%s' conjunto '%s' en categor\u00eda '%s' con valor '%s'",
		    						setKey, attr.getName(), attr.getCategory(), setMap.get(setKey) == null ? "null" : setMap.get(setKey)));

						// The value list and info are rebuilt for every member, so values from one
						// member never carry over into the next.
						attrValues = new LLValue().setList();			
						attrInfo = new LLValue();
						LLValue attrInfoPath = new LLValue().setList();
						attrInfoPath.add(attr.getName());
						
						status = this.llAttributes.AttrGetInfo(catVersion, setKey, attrInfoPath, attrInfo);
						if (status != 0)
							log.warn(String.format("No se encontr\u00f3 informaci\u00f3n del atributo '%s' conjunto '%s' en la categor\u00eda '%s' %d:%d: status=%d (%s)", setKey, attr.getName(), attr.getCategory(), volumeID, parentID, status, this.llServer.getErrors()));
						
						attributeType = attrInfo.toInteger("Type");
		    			
		    			// Only text fields and integers get a value; any other member type is set
		    			// with an empty list. Integers must come as Strings: "42" becomes 42, and
		    			// non-numeric text throws NumberFormatException out of this method.
		    			switch (attributeType) {
			    			// Caracter
			    			case LAPI_ATTRIBUTES.ATTR_TYPE_STRFIELD:
			    				attrValues.add((String) setMap.get(setKey));
			    				break;
			    				
			    			// Entero
			    			case LAPI_ATTRIBUTES.ATTR_TYPE_INT:
			    				attrValues.add(Integer.parseInt((String) setMap.get(setKey)));
			    				break;		    			
		    			}

		    			// The path [setName, rowIndex] addresses one member inside one row of the
		    			// set.
		    			LLValue attrValuesPath = new LLValue().setList();
		    			attrValuesPath.add(attr.getName());
		    			attrValuesPath.add(rowIndex);
						
		    			// Agregamos el atributo en el objeto
		    			status = this.llAttributes.AttrSetValues(catVersion, setKey, 0, attrValuesPath, attrValues);
			    		if (status != 0) {
			    			log.warn(String.format("No se encontr\u00f3 atributo' %s' conjunto '%s' en la categor\u00eda '%s' %d:%d: status=%d (%s)", setKey, attr.getName(), attr.getCategory(), volumeID, parentID, status, this.llServer.getErrors()));
			               	continue;
			    		}
		               	else
		                   	if (log.isDebugEnabled())
		                   		log.debug(String.format("Atributo '%s' conjunto '%s' en categor\u00eda '%s' procesado exitosamente", attr.getName(), setKey, attr.getCategory()));
					}
					rowIndex++;
				}
			}
			else {
				// The same type handling as set members: text or a String parsed as an integer,
				// with other types set to an empty list.
				switch (attributeType) {
					// Caracter
					case LAPI_ATTRIBUTES.ATTR_TYPE_STRFIELD:
						attrValues.add((String) attributes.get(key));
						break;
		    				
		    		// Entero
		    		case LAPI_ATTRIBUTES.ATTR_TYPE_INT:
		    			attrValues.add(Integer.parseInt((String) attributes.get(key)));
		    			break;		    			
				}

    			// Agregamos el atributo en el objeto
    			status = this.llAttributes.AttrSetValues(catVersion, attr.getName(), 0, null, attrValues);
	    		if (status != 0) {
	    			log.warn(String.format("No se encontr\u00f3 atributo '%s' en la categor\u00eda '%s' %d:%d: status=%d (%s)", attr.getName(), attr.getCategory(), volumeID, parentID, status, this.llServer.getErrors()));
	               	continue;
	    		}
               	else
                   	if (log.isDebugEnabled())
                   		log.debug(String.format("Atributo '%s' en categor\u00eda '%s' procesado exitosamente", attr.getName(), attr.getCategory()));
			}
		}
		
		return catVersionMap;
	}
	
	
	/**
	 * Returns the NodeID of the first search broker whose NodeName is exactly "Enterprise" or
	 * "Empresa", or -1 when none is found. Each search helper calls this before querying.
	 */
	public int getSliceID(){
		LLValue listBrokers =new LLValue();
		this.llSearch.GetSearchBrokers(listBrokers);
		LLValue searchBroker = new LLValue().setAssocNotSet();
		int sliceID=-1;
		
		for(int j=0;j < listBrokers.size();j++){
			searchBroker = listBrokers.toValue(j);
			// Matching is case-sensitive and exact, so a broker named otherwise is never chosen.
			if (searchBroker.toString("NodeName").equals("Enterprise") || searchBroker.toString("NodeName").equals("Empresa")) {
				sliceID = searchBroker.toInteger("NodeID");
				System.out.println(sliceID);
				break;
			}
		}
		return sliceID;
	}
	
	/**
	 * Returns the creation date of object BROKERID, on volume -2000, as "MM/D/Y h:m". The date is
	 * pulled from the text form of the object info, and "1" is returned when no CREATEDATE field
	 * is found.
	 */
	public String GetFecha(long BROKERID){
		String Regreso ="";
		LLValue info1 = new LLValue().setAssocNotSet();
		int status = this.llDocs.GetObjectInfo(-2000, (int)BROKERID, info1);
		String NameFile="";
		if(status == 0){
			// The info's text form is split on commas, and the first piece that contains
			// "CREATEDATE" is kept.
			String Nombre[] = info1.toString().split(",");
			for(int s=0;s < Nombre.length;s++ ){
				if(Nombre[s].contains("CREATEDATE")){
					NameFile = Nombre[s].toString();
					break;
				}
			}
		}
		if (NameFile.length() == 0)
			return "1";
		// For a piece "CREATEDATE=D/Y/M/D:h:m:s", removing the prefix and splitting on "/" gives
		// [Y, M, "D:h:m:s"]. Splitting the last part on ":" gives [D, h, m, s], and the result is
		// pongoceros(M)/D/Y h:m. Seconds are dropped.
		Regreso = NameFile.replace("CREATEDATE=D/", "");
		String fech[] = Regreso.split("/");
		String Min[] = fech[2].split(":");
		Regreso = pongoceros(fech[1]) +"/"+ Min[0] +"/"+ fech[0] +" "+Min[1]+":"+Min[2];
		return Regreso;
		
	}
	
	/**
	 * Renames object BROKERID on volume -2000 and returns the raw update status as a string, "0"
	 * on success. A non-numeric BROKERID throws NumberFormatException.
	 */
	public String ChangeName(String BROKERID, String NEWNAME){
		String Regreso ="";
		LLValue info1 = new LLValue().setAssocNotSet();
		info1.add("Name", NEWNAME);
		Regreso =  Integer.toString(this.llDocs.UpdateObjectInfo(-2000, Integer.parseInt(BROKERID), info1));
		return Regreso;
		
	}
	
	/**
	 * Adds a leading zero only to the exact strings "1" through "9": "7" becomes "07", while "10",
	 * "0" and "07" come back unchanged.
	 */
	private String pongoceros(String dato){
		if(dato.equals("1")){
			dato="01";
		}
		if(dato.equals("2")){
			dato="02";
		}
		if(dato.equals("3")){
			dato="03";
		}
		if(dato.equals("4")){
			dato="04";
		}
		if(dato.equals("5")){
			dato="05";
		}
		if(dato.equals("6")){
			dato="06";
		}
		if(dato.equals("7")){
			dato="07";
		}
		if(dato.equals("8")){
			dato="08";
		}
		if(dato.equals("9")){
			dato="09";
		}
			return dato;
	}
	
	
	/**
	 * Writes NuevoValor into the attribute "Status" of the first category on the object where that
	 * attribute can be read. Returns "0" on success and "1" on any failing step.
	 */
	public String ChangeValueAttribute(int BrokerID ,String NuevoValor ){
		String Regreso ="0";
		int attrValuesType = 0;
		
		LLValue attrValues = new LLValue();
		LLValue nodeId = new LLValue().setAssocNotSet();
		nodeId.add("ID", BrokerID);
		LLValue catIDList = new LLValue().setAssocNotSet();
		int status = this.llDocs.ListObjectCategoryIDs(nodeId, catIDList);
		if (status != 0) {
			Regreso ="1";
			return "1";
		}
		
		LLValue catVersion = new LLValue();
		// The same catVersion is refilled for each category, and the loop stops at the first one
		// whose read of "Status" succeeds, so that category is the one updated.
		for (int i=0; i < catIDList.size(); ++i) {
			LLValue catId = catIDList.toValue(i);
			
			status = this.llDocs.GetObjectAttributesEx(nodeId, catId, catVersion);
			if (status != 0) {
				Regreso ="1";
				return "1";
			}
			// If no category has a readable "Status", the status left over from the last attempt
			// is nonzero and the check below returns "1".
			status = this.llAttributes.AttrGetValues(catVersion, "Status", attrValuesType, null, attrValues);
			if (status == 0)
				break;
		}
		
		if (status != 0) {
			Regreso ="1";
			return "1";
		}
		
		// The old values are replaced by a single-element list holding only the new value.
		attrValues = new LLValue().setList();
		attrValues.add(NuevoValor);
		status = this.llAttributes.AttrSetValues(catVersion, "Status", attrValuesType, null, attrValues);
		if (status != 0) {
			Regreso ="1";
			return "1";
		}
    	
		status = this.llDocs.SetObjectAttributesEx(nodeId, catVersion);
		if (status != 0) {
			Regreso ="1";
			return "1";
		}
		
		return Regreso;
	}
	
	
	
	/**
	 * Finds a folder through a full-text search on the object id, then returns its parent id, the
	 * number of objects in that parent, and the total content size in kilobytes. The values come
	 * under the keys "parentID", "numeroDocs" and "tamanoCarpeta".
	 */
	public Map<String, Integer> getInfoCarpeta(String ID){
		Map<String, Integer> mapaCarpeta = new HashMap<String, Integer>();
		int objID = -1;
		int numDocs = 0;
		int tamano  = 0;
		
		int	sliceID = this.getSliceID();
		LLValue fieldsToReturn = new LLValue().setList();
		LLValue info1=new LLValue().setAssocNotSet();
		fieldsToReturn.add("OTObject");
		String queryStringLQL = ("(OTObject : "+ID+")");
		LLValue results = new LLValue().setList();
		
		int startingRecord = 0;
		int numResultsToGrab = 100;
		
		this.llSearch.ApplyQuery(sliceID,fieldsToReturn,queryStringLQL,LAPI_SEARCH.SORTBYRELEVANCY, 
				"", startingRecord, numResultsToGrab, "LivelinkQueryLanguage", results);
		LLValue searchhit = new LLValue();
		
		// Each hit overwrites objID, so the last hit's PARENTID is used; with no hits objID stays
		// -1.
		for (int j = 0; j < results.size(); j++) {
			searchhit = results.toValue(j);
			objID=searchhit.toValue("Record").toInteger("PARENTID");
		}
	
		// info1 first takes the object count and is then reused as the output of ListObjects
		// below, so the count must be read before that call.
		this.llDocs.GetNumberOfObjects(-2000, objID, info1);
		numDocs = info1.toValue().toInteger(); 
	
		// Tamano de la carpeta en KB
		this.llDocs.ListObjects(-2000, objID, null, null, 0, info1);
		// The DataSize column prints as "{a,b,...}": the braces are removed, the text is split on
		// commas, and "?" entries are skipped. "{2048,?,1000}" sums to 3048.
		String cadenaNumTam = info1.toString("DataSize").substring(1, info1.toString("DataSize").length()-1);
		String[] elementos = cadenaNumTam.split(",");
		int tamanoCarpeta = 0;
		for (int k = 0; k < elementos.length; k++) {
			if(!elementos[k].equals("?"))
				tamanoCarpeta += Integer.parseInt(elementos[k]);
		}
		// Integer division truncates: 3048 bytes gives 2 KB.
		tamano =  tamanoCarpeta/1024;
		
		mapaCarpeta.put("parentID", objID);
		mapaCarpeta.put("numeroDocs", numDocs);
		mapaCarpeta.put("tamanoCarpeta", tamano);
		
		return mapaCarpeta;
	}
	
	
	/**
	 * Returns the child ids of folder ID on volume -2000 as strings taken from the printed ID
	 * column. "{101,102}" gives ["101","102"].
	 */
	public String[] getNumDocCarpeta(int ID){
		int folio = ID;
		LLValue info1=new LLValue().setAssocNotSet();
		this.llDocs.GetNumberOfObjects(-2000, folio, info1);
		this.llDocs.ListObjects(-2000, folio, null, null, 0, info1);
		// The substring drops the first and last characters, which are the braces of the printed
		// list.
		String cadenaNumTam = info1.toString("ID").substring(1, info1.toString("ID").length()-1);
		
		// An empty folder prints as "{}", which leaves an empty string; it becomes a zero-length
		// array rather than [""].
		String[] documentos = cadenaNumTam.isEmpty() ? new String[0] : cadenaNumTam.split(",");
		
		return documentos;
				
	}
	
	
	
	/**
	 * Returns one "id|name|filetype" line per child of folder ID on volume -2000. The
	 * GetNumberOfObjects output is overwritten by ListObjects before use.
	 */
	public ArrayList<String> getListCarpeta(int ID){
		ArrayList<String> Datos = new ArrayList<String>();
		
		int folio = ID;
		LLValue info1=new LLValue().setAssocNotSet();
		this.llDocs.GetNumberOfObjects(-2000, folio, info1);
		this.llDocs.ListObjects(-2000, folio, null, null, 0, info1);
		
			// info1 is the ListObjects result, read row by row with the uppercase column names.
			for (int x = 0; x < info1.size();x++){
				Datos.add(info1.toString(x, "ID")+"|"+info1.toString(x, "NAME")+"|"+info1.toString(x, "FILETYPE"));
			}
		return Datos;
	}
	
	
	/**
	 * Downloads one version of BROKERID fully into memory and returns a JSON array with one Datos
	 * entry. The entry holds the Base64 content, the name and the extension found by searching on
	 * the data id, and "Null" as its last field. Returns "" when the fetch or the object lookup
	 * fails.
	 */
	public String DescargaConExt(long BROKERID, int VERSION){
			
		String retornaMapa = "";
		Gson gson=new Gson();
		List<Datos> arregloDeDatos = new ArrayList<Datos>();
		LLValue info1 = new LLValue().setAssocNotSet();

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try{
			
			// The whole file is held in memory twice, as raw bytes and as Base64 text, so memory
			// use grows with the version size.
			int estatus = this.llDocs.FetchVersion(-2000, (int) BROKERID, VERSION, output);
			if(estatus==0){
				 
				 // Base64 makes the binary content safe to carry inside the JSON string.
				 String stringToStore = Base64.encodeBase64String(output.toByteArray());	
	           
	            int status = this.llDocs.GetObjectInfo(-2000, (int) BROKERID, info1);
				
				System.out.println("\nNombre Archivo Bajar");
				System.out.println("Name:" + info1.toString("Name"));
				
				// Se busca el nombre y la extension del documento
				String retornaNombre = "";
				String retornaExt = ".";
				int objID = -1;
				int	sliceID = this.getSliceID();
				
				LLValue   fieldsToReturn = new LLValue().setList();
				fieldsToReturn.add("OTObject");
				fieldsToReturn.add("OTDataID");
				fieldsToReturn.add("OTName");
				
				String queryStringLQL = ("(OTDataID : "+BROKERID+")");
				LLValue results = new LLValue().setList();
				
				int startingRecord = 0;
				int numResultsToGrab = 100;
				
				this.llSearch.ApplyQuery(sliceID,fieldsToReturn,queryStringLQL,LAPI_SEARCH.SORTBYRELEVANCY, 
						"", startingRecord, numResultsToGrab, "LivelinkQueryLanguage", results);
				LLValue searchhit = new LLValue();
				
				// With one hit, retornaExt becomes "." followed by that record's FILETYPE; each
				// further hit appends its type to the same string, and the name is taken from the
				// last hit.
				for (int j = 0; j < results.size(); j++) {
					
					searchhit = results.toValue(j);	
					objID = searchhit.toValue("Record").toInteger("DataId");
					
					System.out.println("ID: " + objID);
					retornaExt = retornaExt + searchhit.toValue("Record").toString("FILETYPE");
					
					System.out.println("Extension: " + retornaExt);
					
					retornaNombre = searchhit.toValue("Record").toString("NAME");
					
					System.out.println("Nombre: " + retornaNombre);
				}
				
				// This status is the GetObjectInfo result above; the search outcome is not
				// checked, so a hit-less search still returns empty name and "." as the extension.
				if(status==0){
					arregloDeDatos.add(new Datos(stringToStore,retornaNombre,retornaExt,"Null"));
					retornaMapa = gson.toJson(arregloDeDatos);
				}
		}
	
		}
		catch(Exception e){
			// Any exception is printed and turned into a single entry with empty content and an
			// error text in the last field, so callers still get valid JSON.
			System.out.println(e.getMessage());
			arregloDeDatos.add(new Datos("","","","Falla en LiveLink"));
			retornaMapa = gson.toJson(arregloDeDatos);
		}
		return retornaMapa;
	}
	
	
	
	/**
	 * Name search that returns, as a string, the DataId of the last hit with no exact-name check,
	 * or "-1" when there are no hits.
	 */
	public String GetBrokerNombreDoc(String nombre){
		String regreso="0";
		int objID = -1;
		int	sliceID = this.getSliceID();
		LLValue   fieldsToReturn = new LLValue().setList();
		fieldsToReturn.add("OTObject");
		fieldsToReturn.add("OTDataID");
		fieldsToReturn.add("OTName");
		
		String queryStringLQL = ("(OTName : "+nombre+")");
		LLValue results = new LLValue().setList();
		int startingRecord = 0;
		int numResultsToGrab = 100;
		this.llSearch.ApplyQuery(sliceID,fieldsToReturn,queryStringLQL,LAPI_SEARCH.SORTBYRELEVANCY, 
				"", startingRecord, numResultsToGrab, "LivelinkQueryLanguage", results);

		LLValue searchhit = new LLValue();
		
		// Unlike GetBroker, every hit overwrites objID, so the order of relevance decides which id
		// is returned.
		for (int j = 0; j < results.size(); j++) {
			searchhit = results.toValue(j);	
			objID = searchhit.toValue("Record").toInteger("DataId");
			System.out.println("BrokerID: " + objID);
			
		}
		regreso = Integer.toString(objID);

		return regreso;
		
	}
	
	
}
