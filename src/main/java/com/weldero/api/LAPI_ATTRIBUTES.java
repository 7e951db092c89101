/*
 * Reads and edits the attribute definitions and values held inside a category version value on the
 * client, without sending any request over the connection. Each public method declared here resets
 * the shared clientStatus and pathParentName fields, then runs a numbered step loop in a private
 * worker that moves on only while clientStatus stays 0, so the first helper that records an error
 * stops the remaining steps. Helpers find the attribute tree under "Definition", children by
 * DisplayName and, for Set attributes, the chosen instance. Value calls then copy lists out, or
 * copy them and write them back level by level. On failure setClientError turns clientStatus into
 * a code and message on the connection, and each method returns the connection's status.
 */
package com.weldero.api;

public class LAPI_ATTRIBUTES extends LAPI_ATTRSERVER
{
   // function codes
   private static final int FUNCT_GETNAMELIST   = 0;
   private static final int FUNCT_GETINFO       = 1;
   /**
    * These three codes reuse the numbers of the two above, but they are only compared inside
    * getOrSetValues and findNodeInstance, while the first two are compared only in
    * getListNamesOrInfo, so the overlap does not clash.
    */
   private static final int FUNCT_GETVALUES     = 0;
   private static final int FUNCT_SETVALUES     = 1;
   private static final int FUNCT_DELETEVALUES  = 2;

   // client-side error codes
   private final static int ERR_PATH_NOT_FOUND      = 1;
   /**
    * Local status values kept in clientStatus, with 0 meaning no error. setClientError adds the
    * status to a per-method base spaced by 100, so each value must stay positive and below 100 to
    * keep the codes of different methods apart.
    */
   private final static int ERR_CHILDREN_NOT_FOUND  = 2;
   private final static int ERR_VALUES_NOT_FOUND    = 3;
   private final static int ERR_NAME_NOT_FOUND      = 4;
   private final static int ERR_INSTANCE_NOT_FOUND  = 5;
   private final static int ERR_LIST_NOT_FOUND      = 6;
   private final static int ERR_CLONE_FAILED        = 7; 
   private final static int ERR_ATTR_INVALID_INDEX  = 8;
   private final static int ERR_DELETE_OCC_FAILED   = 9;

   // private instance variables
   //
   private int     clientStatus    = 0;
   /**
    * Instance index taken from the second element of attrPath, or -1 when none was given. Only
    * getOrSetValues uses it, to pick the Set instance in findNodeInstance and to write that
    * instance back.
    */
   private int     parentInstance  = -1;
   /**
    * DisplayName of the parent Set attribute taken from attrPath, empty when no path was given. A
    * non-empty value makes every step look one level down, among that parent's children.
    */
   private String  pathParentName  = "";


   /**
    * The connection goes to the base class field fConnect, which also receives the error code and
    * text from setClientError.
    */
   public LAPI_ATTRIBUTES( LLConnect conn )
   {
      super( conn );
   }

   //
   // AttrListNames
   //
   public int  AttrListNames( LLValue catVersion,
                              LLValue attrPath,
                              LLValue attrName )
   {
      // Fills its third argument with the DisplayName of each top-level attribute, or of each
      // child of the Set named in attrPath. Despite its name, attrName is the output list here,
      // not a name to search for.
      return( getListNamesOrInfo( catVersion, attrPath, null, attrName, FUNCT_GETNAMELIST ) );
   }

   //
   // AttrGetInfo
   //
   public int  AttrGetInfo(  LLValue catVersion,
                              String attrName,
                              LLValue attrPath,
                              LLValue attrInfo )
   {
      // Returns in attrInfo the whole entry whose DisplayName matches attrName, ignoring case. The
      // search runs among the children of the attrPath parent when a path is given, and among the
      // top-level attributes otherwise.
      return( getListNamesOrInfo( catVersion, attrPath, attrName, attrInfo, FUNCT_GETINFO ) );
   }


   //
   // AttrSetValues
   //
   public int  AttrSetValues( LLValue catVersion,
                              String valuesList,
                              int objectType,
                              LLValue attrPath,
                              LLValue parameters )
   {
      // Stores a copy of the list in parameters, built by cloneValuesList, as the values of
      // valuesList. objectType selects whether the Data section or the definition's value template
      // is written.
      return( getOrSetValues( catVersion, valuesList, objectType, FUNCT_SETVALUES, attrPath, parameters, 0 ) );
   }


   //
   // AttrGetValues
   //
   public int AttrGetValues(  LLValue catVersion,
                              String valuesList,
                              int objectType,
                              LLValue attrPath,
                              LLValue values )
   {
      // Puts a copy of the stored values list into values. The worker writes back into catVersion
      // only for set and delete.
      return( getOrSetValues( catVersion, valuesList, objectType, FUNCT_GETVALUES, attrPath, values, 0 ) );
   }


   //
   // AttrDeleteValues   
   //
   public int AttrDeleteValues(  LLValue catVersion,
                                 String valuesList,
                                 int objectType,
                                 LLValue attrPath,
                                 int occurrence )
   {
      // No list is passed in, so the worker creates its own returnedVal, fills it with a copy,
      // removes entry occurrence and writes the shortened list back. Example: stored [a, b, c]
      // with occurrence 1 leaves [a, c], while occurrence 3 fails with the out-of-range message.
      return( getOrSetValues( catVersion, valuesList, 
                              objectType, FUNCT_DELETEVALUES, attrPath, null, occurrence ) );
   }


   //
   // AttrListNames and AttrGetInfo
   //

   private int getListNamesOrInfo( LLValue catVersion,
                                   LLValue attrPath,
                                   String attrName,
                                   LLValue returnedVal, 
                                   int functType )
   {
      int i  = 0;  int size = 0;

      // vList receives the top-level children and cList the children of the path parent.
      // attrParent and attrChild receive the entries that findNodeByName matches in them.
      LLValue attrParent = new LLValue().setAssocNotSet();
      LLValue vList      = new LLValue().setList();

      LLValue attrChild  = new LLValue().setAssocNotSet();
      LLValue cList      = new LLValue().setList();

      LLValue displayName = new LLValue();
      LLValue eqLevel     = new LLValue().setAssocNotSet();

      // Shared state is reset so that a failure left by an earlier call does not stop this one
      // before step 0.
      clientStatus = 0;
      pathParentName = "";

      // step advances only at the bottom of the loop and only while clientStatus is 0. An error in
      // any step therefore ends the loop at that step, and four successful steps end it at 4.
      for( int step = 0; clientStatus ==  0 && step < 4; )
      {
         switch( step )
         {
            case 0: // Process the attrPath
            {
               getAttrPathParentName( attrPath );
               break;
            }

            case 1: // Retrieve the list of 'Children' 
            {
               // eqLevel receives the attribute tree from catVersion's "Definition" entry, and its
               // "Children" list holds the top-level attributes.
               eqLevel.setValue( catVersion.toValue( "Definition" ) );
               getParentsChildren( eqLevel, vList );
               break;
            }

            case 2: // Find a node by the name 
            {
               // With a path, the named parent is found first and attrName is searched among its
               // children. Without one, GETINFO searches the top level directly, and a name list
               // needs no search at all.
               if( pathParentName.length() > 0 ) // Non-empty Parent Name
               {
                  findNodeByName( pathParentName, vList, attrParent );

                  if( clientStatus == 0 )
                  {
                     getParentsChildren( attrParent, cList );

                     if( clientStatus == 0 && functType == FUNCT_GETINFO )
                     {
                        findNodeByName( attrName, cList, attrChild );
                     }
                  }
               }
               else if( functType == FUNCT_GETINFO )
                  findNodeByName( attrName, vList, attrParent );
               
               break;
            }

            case 3: // Set the return parameter
            {
               if( functType == FUNCT_GETINFO )
               {
                  // The match is taken from attrChild when a path was given and from attrParent
                  // otherwise, which is where step 2 stored it.
                  if( pathParentName.length() > 0 )
                     returnedVal.setValue( attrChild );
                  else
                     returnedVal.setValue( attrParent );
               }
               else // if FUNCT_GETNAME
               {
                  // Names come from the parent's children when a path was given and from the top
                  // level otherwise. An empty list produces an empty result rather than an error.
                  if( pathParentName.length() > 0 )
                     size = cList.size();
                  else
                     size = vList.size();
                  
                  // returnedVal is turned into a list and sized first, so that each name can be
                  // stored at its own index.
                  returnedVal.setList();
                  returnedVal.setSize( size );

                  for( i = 0; i < size; i++ )
                  {
                     if( pathParentName.length() > 0 ) 
                        attrChild.setValue( cList.toValue( i ) );
                     else
                        attrChild.setValue( vList.toValue( i ) );
                     
                     displayName.setValue( attrChild.toValue( "DisplayName" ) );
                     returnedVal.setValue( i, new LLValue( displayName ) );
                  }
               }
               break;
            }
         }
         if( clientStatus == 0 )
            ++step;
      }

      // Setup error message in status block
      if( clientStatus > 0 )
      {
         // The method name selects the error base. Example: a name missing in AttrGetInfo gives
         // 8000500 + 4 = 8000504.
         if( functType == FUNCT_GETNAMELIST )
            setClientError( "AttrListNames" );
         else
            setClientError( "AttrGetInfo" );
      }
      // On success this method does not touch the connection, so whatever status it already held
      // is returned.
      return( fConnect.getStatus() );
   }

   //
   // AttrSetValues and AttrGetValues and AttrDeleteValues
   //

   private int getOrSetValues( LLValue catVersion,
                               String valuesList,
                               int objectType,
                               int functType,
                               LLValue attrPath,
                               LLValue returnedVal,
                               int valueToDelete )
   {
      // These locals follow the nesting being read. vals is the Data or ValueTemplate record,
      // vValues is its "Values" list and vValue is that list's first element. parValues is the
      // entry for parentID and values is that entry's "Values". parVals is the chosen Set
      // instance, and value is the child's entry within it.
      LLValue vals       = new LLValue().setAssocNotSet();
      LLValue parVals    = new LLValue().setAssocNotSet();
      LLValue parValues  = new LLValue().setAssocNotSet();
      LLValue vValue     = new LLValue().setAssocNotSet();
      LLValue value      = new LLValue().setAssocNotSet();
      LLValue eqLevel    = new LLValue().setAssocNotSet();

      LLValue attrParent = new LLValue().setAssocNotSet();
      LLValue cList      = new LLValue().setList();
      LLValue vList      = new LLValue().setList();
      LLValue attrChild  = new LLValue().setAssocNotSet();
      LLValue values     = new LLValue().setList();
      LLValue vValues    = new LLValue().setList();
      LLValue uValues    = new LLValue().setList();

      // AttrDeleteValues passes null, so a fresh value is created to receive the copied list that
      // deleteOccurrence then shortens.
      if( returnedVal == null )
         returnedVal = new LLValue();

      int   parentID    = 0, childID  = 0, step  = 0, i    = 0;
      // parentInstance is also reset here because step 2 passes it to findNodeInstance.
      clientStatus = 0;
      pathParentName = "";
      parentInstance = -1;

      // count is declared outside the step loop, so the sub-steps of step 1 are not restarted.
      // Like step, it advances only while clientStatus is 0.
      for( int count = 0; clientStatus == 0 && step < 5; )
      {
         switch( step )
         {
            case 0: // Find the parent if an attrPath is provided
            {
               getAttrPathParentName( attrPath );
               break;
            }

            // Find the parent attribute in the catVersion
            // Setup the "parentID" and "childID" fields
            // where parentID is the attribute itself if the attrPath is not specified
            //
            case 1:
            {
               while( clientStatus == 0 && count < 3 )
               {
                  switch( count )
                  {
                     case 0:
                     {
                        eqLevel.setValue( catVersion.toValue( "Definition" ) );
                        break;    
                     }

                     case 1:
                     {
                        vList.setValue( eqLevel.toValue( "Children" ) );
                        getParentsChildren( eqLevel, vList );

                        if( clientStatus == 0 )
                        {
                           // Data values are read from catVersion's "Data" entry and any other
                           // object type from the definition's "ValueTemplate". The same test
                           // decides where step 4 writes them back.
                           if( objectType == ATTR_DATAVALUES )
                              getParentValues( catVersion, vals, vValues, vValue, objectType );
                           else
                              getParentValues( eqLevel, vals, vValues, vValue, objectType );
                        }
                           
                        break;
                     }
                     
                     case 2:
                     {
                        // With a path, parentID is the Set parent's ID and childID is the ID of
                        // valuesList among its children. Without one, valuesList is itself the
                        // top-level attribute, and only parentID is set.
                        if( pathParentName.length() > 0 )   
                        {
                           findNodeByName( pathParentName, vList, attrParent );

                           if( clientStatus == 0 )
                           {
                              parentID = attrParent.toValue( "ID" ).toInteger();
                              getParentsChildren( attrParent, cList );
                           
                              if( clientStatus == 0 )
                              {
                                 findNodeByName( valuesList, cList, attrChild );
                           
                                 if( clientStatus == 0 )
                                 {
                                    childID = attrChild.toValue( "ID" ).toInteger();
                                 }
                              }
                           }
                        }

                        else
                        {
                           findNodeByName( valuesList, vList, attrParent );
                           
                           if( clientStatus == 0 )
                              parentID = attrParent.toValue( "ID" ).toInteger();
                        }
                        break;
                     }    
                  }

                  // Sub-step 2 leaves count at 3, which ends the while loop and lets step 1
                  // complete.
                  if( clientStatus == 0 )
                  count++;
               }
               break;
            }

            case 2: // Find the instance of the attribute
            {
               // Value entries are keyed by the attribute ID as a string. Example: parentID 42
               // looks up the key "42" in the first value record.
               parValues.setValue( vValue.toValue( Integer.toString( parentID ) ) );
               values.setValue( parValues.toValue( "Values" ) );
               
               // For a Set parent, values is a list of instances. The instance at parentInstance
               // is selected, or appended for set and delete when the index equals the list
               // length, and the child's entry is then taken from it by childID.
               if( pathParentName.length() > 0 )
               {
                  findNodeInstance( values, parVals, parentInstance, functType );

                  if( clientStatus == 0 )
                     value.setValue( parVals.toValue( Integer.toString( childID ) ) );
               }
               break;
            }

            case 3: // Set the return value for AttrGetValues and AttrDeleteValues
            {
               // Get and delete both start from a copy of the stored list. For get the copy is
               // what the caller receives, and for delete it is what deleteOccurrence shortens.
               if( functType == FUNCT_GETVALUES || functType == FUNCT_DELETEVALUES )
               {
                  if( pathParentName.length() > 0 ) 
                     uValues.setValue( cloneValuesList( value.toValue( "Values" ) ) );
                  else
                     uValues.setValue( cloneValuesList( values ) );
               
                  // The status is checked here because cloneValuesList records its failures in
                  // clientStatus instead of throwing.
                  if( clientStatus == 0 )
                     returnedVal.setValue( uValues );
                  
                  if( clientStatus == 0 && functType == FUNCT_DELETEVALUES )
                     deleteOccurrence( returnedVal, valueToDelete );
               }

               break;
            }

            case 4: // Set the values in the catVersion
            {
               // Set stores a copy of the caller's list, while delete stores the already copied
               // and shortened returnedVal directly.
               if( functType == FUNCT_SETVALUES || functType == FUNCT_DELETEVALUES )
               {
                  if( functType == FUNCT_SETVALUES )
                     uValues.setValue( cloneValuesList( returnedVal ) );
                  else
                     uValues.setValue( returnedVal );

                  if( clientStatus == 0 )
                  {
                     // Without a path, values is itself the attribute's value list and is
                     // replaced. With a path, the child's "Values" entry is replaced instead.
                     if( pathParentName.length() > 0 )
                        value.setValue( "Values", uValues );
                     else
                        values.setValue( uValues );
                  }

                  if( clientStatus == 0 )
                  {
                     // The changed list is written back up the nesting, innermost level first: the
                     // child entry into the instance, the instance into the instance list, that
                     // list into the parentID entry, the entry into record 0 and the record list
                     // into vals.
                     if( pathParentName.length() > 0 ) 
                     {
                        parVals.setValue( Integer.toString( childID ), value );
                        values.setValue( parentInstance, parVals );
                     }

                     parValues.setValue( "Values", values );
                     vValue.setValue( Integer.toString( parentID ), parValues );
                     vValues.setValue( 0, vValue );
                     vals.setValue( "Values", vValues );    
                     
                     // vals goes back to the place getParentValues read it from: catVersion's
                     // "Data", or the definition's "ValueTemplate", after which the definition
                     // itself is stored into catVersion.
                     if( objectType == ATTR_DATAVALUES )
                        catVersion.setValue( "Data", vals ); 
                     else
                     {
                        eqLevel.setValue( "ValueTemplate", vals );
                        catVersion.setValue( "Definition", eqLevel );
                     }
                  }
               }
                  
               break;
            }
         }
         if( clientStatus == 0 )
            ++step;
      }

      // Example: AttrSetValues given a parameters value that is not a list fails in
      // cloneValuesList with status 6, which is reported as 8000700 + 6 = 8000706.
      if( clientStatus > 0 )
      {
         if( functType == FUNCT_GETVALUES )
            setClientError( "AttrGetValues" );
         else if( functType == FUNCT_SETVALUES )
            setClientError( "AttrSetValues" );
         else
            setClientError( "AttrDeleteValues" );
      }

      return( fConnect.getStatus() );
   }

   // 
   // getAttrPathParentName
   // 

   private void getAttrPathParentName( LLValue attrPath )
   {
      try 
      {
         // Both fields are reset first, so a null or non-list path means no parent, which is the
         // top-level case.
         pathParentName    = "";
         parentInstance    = -1;

         if( attrPath != null )
         {
            if( attrPath.isList() )
            {
               // Element 0 is the parent's DisplayName and element 1, when present, is the Set
               // instance index. A path with only one element leaves the instance at -1.
               pathParentName = attrPath.toValue( 0 ).toString();
            
               // If the attrPath is defined and has a size >= 2, then
               // the parent is a Set element and an instance number
               // is also specifed in the second element of the attrPath 
               if( attrPath.size() > 1 )
                  parentInstance = attrPath.toValue( 1 ).toInteger();
            }
         }
      } catch( Exception e ) {
         // Any exception while reading the path is reported as ERR_PATH_NOT_FOUND, which stops the
         // caller's step loop at step 0.
         clientStatus = ERR_PATH_NOT_FOUND;
      }
   }


   // 
   // getParentsChildren
   // 

   private void getParentsChildren( LLValue attrParent, LLValue attrChildrenList )
   {
      // Get the 'Children' field from the "attrParent" and store it in "attrChildrenList"
      try 
      {
         // When either argument is null, the target list is left as it was and no error is
         // recorded.
         if( attrParent == null || attrChildrenList == null )
            return;
         attrChildrenList.setValue( attrParent.toValue( "Children" ) );
      } catch ( Exception e) {
         // A failure while reading "Children" stops the caller's step loop with
         // ERR_CHILDREN_NOT_FOUND.
         clientStatus = ERR_CHILDREN_NOT_FOUND;
      }
   }

   // 
   // findNodeByName
   //
   // Return the attribute instance identified by the name 'attrName' in the cList.
   // If the named attribute is not found in the list of children the clientStatus
   // is set to ERR_NAME_NOT_FOUND 

   private void findNodeByName( String attrName, LLValue cList, LLValue attrChild )
   {
      int i = 0, size = 0;

      try {
         size = cList.size();
         
         // This linear scan compares DisplayName ignoring case and stops at the first match, so
         // with duplicate names the earliest entry wins. attrChild is left holding the matched
         // entry.
         for( i = 0; i < size; i++ )
         {
            attrChild.setValue( cList.toValue( i ) );
            if( attrName.equalsIgnoreCase( attrChild.toValue( "DisplayName" ).toString() ) )
               break;
         }
      
         // i reaches size only when no entry matched, which includes an empty list where size is
         // 0. For a non-empty list, attrChild then holds the last entry scanned, but the status
         // marks the name as not found.
         if( i == size )
            clientStatus = ERR_NAME_NOT_FOUND;
            
      } catch ( Exception e) {
         clientStatus = ERR_NAME_NOT_FOUND;
      }
   }

   // 
   // findNodeInstance
   //
   // This method is called for the case of a parent element 
   // being of type Set. Each element in the list of instances 
   // "attrInstance" represents an instance of a list of child values.
   // Each entry in an instance is keyed by a child attribute's Id. 

   private void findNodeInstance( LLValue attrInstances, LLValue parVals, int parentInstance, int funcType )
   {
      // Return the instance identified by parentInstance from the list of attrInstances in "attrInstances"
      // If the parentInstance is equal to the size of the list, then, if the funcType is not FUNCT_GETVALUES
      // a new element is added to the list and this does not result in an error being returned.
      try {
         // The status is reset on entry. The caller only gets here while its status is 0, so no
         // earlier error is lost.
         clientStatus = 0;
         int size = attrInstances.size();
         
         // Example with 2 instances: index 1 returns the existing instance for any call, and index
         // 2 fails for get but appends a third instance for set and delete. Index 3 fails for
         // every call.
         if( parentInstance < size )
            parVals.setValue( attrInstances.toValue( parentInstance ) );

         if( funcType == FUNCT_GETVALUES && parentInstance >= size )
            clientStatus = ERR_INSTANCE_NOT_FOUND;
         else if ( clientStatus == 0 && parentInstance < size )
            return;
         // funcType can be FUNCT_SETVALUES or FUNCT_DELETEVALUES
         // and the instance can be equal to the size (addNew)
         else if ( parentInstance == size )
         {
            addNodeInstance( attrInstances );

            // After a successful append, the new instance sits at index parentInstance, which
            // equalled the old size.
            if( clientStatus == 0 )
               parVals.setValue( attrInstances.toValue( parentInstance ) );
         }
         else
            clientStatus = ERR_INSTANCE_NOT_FOUND;

      } catch ( Exception e) {
         clientStatus = ERR_INSTANCE_NOT_FOUND;
      }
   }

   // 
   // addNodeInstance
   //

   private void addNodeInstance( LLValue attrInstances )
   {
      // Add a new instance as a child to the current Set element
      // Read in the ID's of the children from the first instance in the list
      // We use this as a template to assign the new instance of the
      // element a similar structure...
      try 
      {
         LLValue vals = new LLValue().setAssocNotSet();
         LLValue vValues = new LLValue().setList();
         LLValue instanceNode = new LLValue().setAssocNotSet();

         int size = 0, childID = 0, dataSize = 0;
         LLNameEnumeration names = null;
         String indexOut = null;

         // Increase the size of the instances by one and
         // add the new instance of the Set attribute
         //
         size = attrInstances.size();
         // Growing the list first reserves index size, where the new instance is stored at the
         // end.
         attrInstances.setSize( size + 1 );

         // Enumerate and get the ID's of the first instance
         //
         vals.setValue( attrInstances.toValue( 0 ) ); 
         // Instance 0 serves as the template: its keys give the child attributes whose IDs and
         // value-list lengths the new instance copies.
         names = vals.enumerateNames(); 

         LLValue newInstance = new LLValue().setAssocNotSet();

         while( names.hasMoreElements() )
         {
            indexOut = names.nextName();
            instanceNode = new LLValue().setAssocNotSet();
            // Each child entry gets the same ID and a "Values" list of the same length as in the
            // template, but none of its values. Example: a template child with ID 12 and three
            // values yields key "12" holding ID 12 and a list sized to three.
            childID = vals.toValue( indexOut ).toValue( "ID" ).toInteger();
            instanceNode.add( "ID", childID );

            dataSize = vals.toValue( indexOut ).toValue( "Values" ).size();
            vValues = new LLValue().setList();
            vValues.setSize( dataSize );
            instanceNode.add( "Values", vValues );
            newInstance.add( Integer.toString( childID ), instanceNode );
         }  
            
         attrInstances.setValue( size, newInstance );

      } catch ( Exception e) {
         // A failure here is reported as a missing instance, the same code that findNodeInstance
         // uses.
         clientStatus = ERR_INSTANCE_NOT_FOUND;
      }
   }

   // 
   // deleteOccurrence
   //

   private void deleteOccurrence( LLValue returnedVal, int occurrence )
   {
      // Remove the occurrence at the given index from the values list
      int size = 0;

      try
      {
         clientStatus = 0;
         size = returnedVal.size();
         
         // Valid indexes run from 0 to size - 1. Example: with 3 values, occurrence 3 or -1 gives
         // ERR_ATTR_INVALID_INDEX and leaves the list unchanged.
         if( occurrence < 0 || occurrence >= size )
         {
            clientStatus = ERR_ATTR_INVALID_INDEX;
            return;
         }
         
         returnedVal.remove( occurrence );

      } catch ( Exception e) {
         // An exception thrown while removing the entry is reported separately from a bad index.
         clientStatus = ERR_DELETE_OCC_FAILED;
      }
   }


   // 
   // getParentValues
   //
   // Retrieve the 'Values' field from the attrParent's data or value template.
   // Get the first value in the list in "vValue" and set
   // the "values" to be able to get a reference to the list.

   private void getParentValues( LLValue attrParent, LLValue vals, LLValue vValues, LLValue vValue, int objectType )
   {
      try 
      {
         // The same objectType test decides where step 4 of getOrSetValues writes vals back.
         if( objectType == ATTR_DATAVALUES )
            vals.setValue( attrParent.toValue( "Data" ) );
         else
            vals.setValue( attrParent.toValue( "ValueTemplate" ) );
         
         vValues.setValue( vals.toValue( "Values" ) ); 
         // Only the first record of the "Values" list is used, and step 4 writes the updated
         // record back at index 0.
         vValue.setValue( vValues.toValue( 0 ) );

      } catch ( Exception e ) {
         // Any failure in these reads is reported as ERR_VALUES_NOT_FOUND and stops step 1 of the
         // caller.
         clientStatus = ERR_VALUES_NOT_FOUND;
      }
   }

   // 
   // cloneValuesList
   // 

   private LLValue cloneValuesList( LLValue vValues )
   {
      LLValue cValues = null;

      try
      {
         // A new list is built element by element instead of reusing the input. Each scalar is
         // re-added through its typed getter, and each Set instance is rebuilt.
         cValues = new LLValue().setList();

         // For a non-list input the result stays an empty list and ERR_LIST_NOT_FOUND is set.
         // Callers check clientStatus before using the returned value.
         if( vValues.isList() )
         {
            int size = vValues.size();
            for( int i = 0; i < size; i++ )
            {
               LLValue vValue = vValues.toValue( i );
               switch( vValue.type() )
               {
                  // Undefined entries are kept as new undefined values rather than dropped.
                  case LLValue.LL_UNDEFINED:
                  {
                     cValues.add( new LLValue() );
                     break;
                  }

                  case LLValue.LL_INTEGER:
                  {
                     cValues.add( vValue.toInteger() );
                     break;
                  }

                  case LLValue.LL_DOUBLE:
                  {
                     cValues.add( vValue.toDouble() );
                     break;
                  }

                  case LLValue.LL_BOOLEAN:
                  {
                     cValues.add( vValue.toBoolean() );
                     break;
                  }

                  case LLValue.LL_STRING:
                  {
                     cValues.add( vValue.toString() );
                     break;
                  }

                  case LLValue.LL_DATE:
                  {
                     cValues.add( vValue.toDate() );
                     break;
                  }

                  // An assoc element is one Set instance. For each child key, an entry is rebuilt
                  // holding the child's ID and a recursive copy of its "Values", keyed by the ID
                  // as a string, which is the same layout that addNodeInstance produces.
                  case LLValue.LL_ASSOC: // Set
                  {
                     // Setup iterator for next level
                     LLValue sValues = new LLValue();
                     LLValue attrInstance = new LLValue().setAssocNotSet();
                     LLNameEnumeration names = null;
                     String indexOut = null;

                     sValues.setValue( vValue.toValue() );

                     LLValue vals = new LLValue().setAssocNotSet();
                     int childID = 0;

                     names = sValues.enumerateNames();

                     while( names.hasMoreElements() )
                     {
                        attrInstance = new LLValue().setAssocNotSet();
                        indexOut = names.nextName();
                        childID = sValues.toValue( indexOut ).toValue( "ID" ).toInteger();
                        attrInstance.add( "ID", childID );
                        // The recursion goes one level deeper per nested Set. A failure in the
                        // inner call is recorded in clientStatus without ending this loop.
                        attrInstance.add( "Values", cloneValuesList( sValues.toValue( indexOut ).toValue( "Values" ).toValue() )  );
                        vals.add( Integer.toString( childID ), attrInstance );
                     }
                     cValues.add( vals );
                     break;
                  }
               }
            }
         }
         else // Not a list 
         {
            // Some other error must have occurred in setting up the list
            clientStatus = ERR_LIST_NOT_FOUND;
         }
      } catch ( Exception e) {
         // On an exception the result keeps whatever was copied so far, or is null if the list
         // could not be created, and ERR_CLONE_FAILED is set.
         clientStatus = ERR_CLONE_FAILED;
      }

      return( cValues );
   }

   // 
   // setClientError
   //

   private void setClientError( String functionName )
   {
      // The code is the calling method's base plus the local status. Example: AttrDeleteValues
      // with an out-of-range index gives 8000800 + 8 = 8000808.
      int ErrorCode = 0;
      String ErrorString = "";
     
      //
      // Assign error class messages
      //

      if( functionName.equalsIgnoreCase( "AttrListNames" ) )
         ErrorCode = 8000400 + clientStatus;   
      else if( functionName.equalsIgnoreCase( "AttrGetInfo" ) )                   
         ErrorCode = 8000500 + clientStatus;
      else if( functionName.equalsIgnoreCase( "AttrGetValues" ) )
         ErrorCode = 8000600 + clientStatus;
      else if( functionName.equalsIgnoreCase( "AttrSetValues" ) )
         ErrorCode = 8000700 + clientStatus;
      else if( functionName.equalsIgnoreCase( "AttrDeleteValues" ) )
         ErrorCode = 8000800 + clientStatus;
      
      // A status that is not listed leaves the message text empty, so only the method name and "()
      // failed: " remain.
      switch( clientStatus )
      {   
         case ERR_PATH_NOT_FOUND:
         {   
            ErrorString = "A parent attribute of type Set was specified but the attribute could not be found.";
            break;
         }

         case ERR_CHILDREN_NOT_FOUND:
         {
            ErrorString = "A list defined by the name 'Children' could not be found for the specified parent attribute.";
            break;
         }
         
         case ERR_VALUES_NOT_FOUND:
         {
            ErrorString = "A list defined by the name 'Values' could not be found for the specified attribute.";
            break;
         }

         case ERR_NAME_NOT_FOUND:
         {
            ErrorString = "An attribute with the specified DisplayName could not be found.";
            break;
         }
         
         case ERR_INSTANCE_NOT_FOUND:
         {
            ErrorString = "The specified instance of the attribute could not be found.";
            break;
         }
         
         case ERR_LIST_NOT_FOUND:
         {
            ErrorString = "A values list was expected but the argument specified is not a list.";
            break;
         }
         
         case ERR_CLONE_FAILED:
         {
            ErrorString = "An error occurred while cloning the specified values list.";       
            break;
         }
         
         case ERR_ATTR_INVALID_INDEX:
         {
            ErrorString = "The index specified is out of range. ";
            break;
         }

         case ERR_DELETE_OCC_FAILED:
         {
            ErrorString = "An error occurred while deleting the specified occurrence.";
            break;
         }
      }

      // The final text reads, for example, "AttrGetInfo() failed: An attribute with the specified
      // DisplayName could not be found." and is stored on the connection together with the code.
      ErrorString = functionName + "() failed: " + ErrorString; 
      fConnect.setError( ErrorCode, ErrorString );
   }
}
