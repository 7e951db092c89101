/*
 * Implements the SOAP endpoint by delegating each operation to a Livelink backend held in one
 * shared field. The single-change operations forward their arguments unchanged, except
 * createMember, which first turns the type text into a MemberType. Committee and Member interpret
 * an Action string and fan out into several backend calls in a fixed order. Nothing here undoes
 * calls already made when a later one throws.
 */
package nl.ralratra.livelink.soap;

import java.util.List;

import javax.jws.WebService;

import nl.knowledgeplaza.util.Log4jUtil;
import nl.ralratra.livelink.api.Livelink;
import nl.ralratra.livelink.api.LivelinkImpl;

import org.apache.log4j.Logger;

@WebService(endpointInterface = "nl.ralratra.livelink.soap.LivelinkService", 
		    serviceName = "livelink")
public class LivelinkServiceImpl 
  implements LivelinkService 
{
	private static Logger log4j = Log4jUtil.createLogger();
	
  /**
   * The SOAP runtime creates the endpoint through this no-argument constructor, which wires in a
   * fresh LivelinkImpl.
   */
  public LivelinkServiceImpl() {
    this(new LivelinkImpl());
  }
  
  public LivelinkServiceImpl(Livelink livelink) {
  	setLivelink(livelink);
  }
  /**
   * volatile so that a backend swapped in through setLivelink is seen by threads already serving
   * requests; each operation reads it through getLivelink.
   */
  private volatile Livelink iLivelink = null;
  
  public Livelink getLivelink() {
  	return iLivelink;
  }
  public void setLivelink(Livelink value) {
  	iLivelink = value;
  }
  /**
   * Same as setLivelink but returns this, so construction and wiring can be chained.
   */
  public LivelinkServiceImpl withLivelink(Livelink value) {
  	setLivelink(value);
  	return this;
  }

  public static final String LIVELINK_PROPERTY_ID = "livelink";
  

  @Override
  public long pingSoap()
  {
      // Returns the server's current time in milliseconds without any backend call.
      return System.currentTimeMillis();
  }
  @Override
  public void addEmployeeToCostCenter(String axId, String costCenter) {
      getLivelink().addEmployeeToCostCenter( axId, costCenter );
  }
  @Override
  public void addMemberToCommittee(String axId, String committeeNumber, String role) {
    getLivelink().addMemberToCommittee( axId, committeeNumber, role );
  }
  @Override
  public void archiveCommittee(String axId) {
    getLivelink().archiveCommittee( axId );
  }
  @Override
  public void createCommittee(String axId, String name, String organisation, String primaryStructure,
          String mainStructure, String subStructure, String externalCommittee, String costCenter, String Type) {
    getLivelink().createCommittee( axId, name, organisation, primaryStructure,
            mainStructure, subStructure, externalCommittee, costCenter, Type );
  }
  @Override
  public void createCostCenter(String axId, String name) {
    getLivelink().createCostCenter( axId, name );
  }
  @Override
  public void createInfoCommittee(String committeeName, String axId, String infoCommitteeAxId, String normCommitteeAxId)
  {
    getLivelink().createInfoCommittee( committeeName, axId, infoCommitteeAxId, normCommitteeAxId );
  }
  @Override
  public void createMember(String axId, String loginName, String firstName, String lastName, String type) {
    // The type is matched case-sensitively: "EMPLOYEE" works, while "employee" or null throws
    // before the backend is called.
    Livelink.MemberType lMemberType;
    if ("EMPLOYEE".equals(type)) {
      lMemberType = Livelink.MemberType.EMPLOYEE;
    } else 
    if ("COMMITTEEMEMBER".equals(type)) {
      lMemberType = Livelink.MemberType.COMMITTEEMEMBER;
    } else {
      throw new IllegalArgumentException("Invalid value for type: "+type+", must be one of EMPLOYEE, COMMITTEEMEMBER");
    }
    getLivelink().createMember( axId, loginName, firstName, lastName, lMemberType );
  }

  @Override
  public void deleteCommittee(String axId) {
    getLivelink().deleteCommittee( axId );
  }
  @Override
  public void deleteCostCenter(String axId) {
    getLivelink().deleteCostCenter( axId );
  }
  @Override
  public void deleteMember(String axId) {
    getLivelink().deleteMember( axId );
  }
  @Override
  public void modifyCommittee(String axId, String name, String organisation, String primaryStructure,
          String mainStructure, String subStructure, String externalCommittee, String costCenter, String Type)
  {
    getLivelink().modifyCommittee( axId, name, organisation, primaryStructure,
            mainStructure, subStructure, externalCommittee, costCenter, Type );
  }
  @Override
  public void modifyCostCenter(String axId, int name) {
    getLivelink().modifyCostCenter( axId, name );
  }
  @Override
  public void modifyMember(String axId, String loginName, String firstName, String lastName) {
    getLivelink().modifyMember( axId, loginName, firstName, lastName );
  }
  @Override
  public long ping() {
  	return getLivelink().ping();
  }
  @Override
  public void removeEmployeeFromCostCenter(String axId, String costCenter) {
    getLivelink().removeEmployeeFromCostCenter( axId, costCenter );
  }
  @Override
  public void removeInfoCommittee(String axId) {
    getLivelink().removeInfoCommittee( axId );
  }
  @Override
  public void removeMemberFromCommittee(String axId, String committeeNumber, String role) {
    getLivelink().removeMemberFromCommittee( axId, committeeNumber, role );
  }

    /**
     * The first parameter is the AxID element of the request and serves as the committee number
     * for every nested change.
     */
    @Override
    public void Committee( String committeeID,
            String name,
            String action,
            final String organisation,
            final String primaryStructure,
            final String mainStructure,
            final String subStructure,
            final String infoCommittee,
            final String costCenter,
            final String type,
            CommitteeMember[] commEmployee,
            CommitteeMember[] commMember,
            List<externalCommittee> externalCommitteeList ) 
    {
        // A null Action skips the committee itself but still processes the nested lists, so a
        // request can change only the memberships of an existing committee.
        if ( action != null )
        {
            // Unlike the type checks in Member, action is compared ignoring case, so "add" and
            // "ADD" both create.
            if ( action.equalsIgnoreCase("Add") ) {
              getLivelink().createCommittee(committeeID,name,organisation,primaryStructure,
                      mainStructure,subStructure,infoCommittee,costCenter,type);
            } else if (action.equalsIgnoreCase("Modify")) {
              getLivelink().modifyCommittee(committeeID,name,organisation,primaryStructure,
                      mainStructure,subStructure,infoCommittee,costCenter,type);
            } else if (action.equalsIgnoreCase("Delete")) {
              // Delete archives the committee rather than calling deleteCommittee.
              getLivelink().archiveCommittee(committeeID);
            } else {
              // Thrown before any nested entry runs, so a bad Action leaves memberships untouched.
              throw new IllegalArgumentException("Invalid action: "+action+", must be one of Add, Modify or Delete");
            }
        }
        // The committee step runs first so that a committee created by Add exists before members
        // are attached; employees are then handled before committee members, each through its own
        // Action.
        if ( commEmployee != null  ) 
        {
            for( CommitteeMember member : commEmployee )
                member.execute(getLivelink(),committeeID);
        }
        
        if ( commMember != null  ) 
        {
            for( CommitteeMember member : commMember )
                member.execute(getLivelink(),committeeID);
        }
        // Each info committee entry receives committeeID as the committee it is attached to.
        if ( externalCommitteeList != null  ) 
        {
            for( externalCommittee comm : externalCommitteeList )
                comm.execute(getLivelink(),committeeID);
        }
        
    }

    @Override
    public void Member(final String axId, 
            final String loginName,
            final String firstName, 
            final String lastName,
            final String action,
            final String type,
            final String[] costCenter)
    {
      // Action is matched ignoring case, but type only in exact upper case; Delete ignores type
      // and costCenter altogether.
      if ("Add".equalsIgnoreCase(action)) 
      {
          Livelink.MemberType lMemberType;
          if ("EMPLOYEE".equals(type)) {
            lMemberType = Livelink.MemberType.EMPLOYEE;
          } else 
          if ("COMMITTEEMEMBER".equals(type)) {
            lMemberType = Livelink.MemberType.COMMITTEEMEMBER;
          } else {
            throw new IllegalArgumentException("Invalid value for type: "+type+", must be one of EMPLOYEE, COMMITTEEMEMBER");
          }
          getLivelink().createMember( axId, loginName, firstName, lastName, lMemberType );
          // Cost centres are linked only for EMPLOYEE; for COMMITTEEMEMBER the array is ignored.
          // Example: type EMPLOYEE with costCenter {"A","B"} gives createMember, then two
          // addEmployeeToCostCenter calls.
          if ( lMemberType == Livelink.MemberType.EMPLOYEE && costCenter != null )
          {
              for( String x : costCenter)
              {
                  getLivelink().addEmployeeToCostCenter(axId, x);
              }
          }
      } else if ("Modify".equalsIgnoreCase(action)) 
      {
          Livelink.MemberType lMemberType;
          if ("EMPLOYEE".equals(type)) {
            lMemberType = Livelink.MemberType.EMPLOYEE;
          } else 
          if ("COMMITTEEMEMBER".equals(type)) {
            lMemberType = Livelink.MemberType.COMMITTEEMEMBER;
          } else {
            throw new IllegalArgumentException("Invalid value for type: "+type+", must be one of EMPLOYEE, COMMITTEEMEMBER");
          }
          // modifyMember receives no type; type only decides whether the cost centres below are
          // linked.
          getLivelink().modifyMember( axId, loginName, firstName, lastName );
          // Cost centres are only added here; any already linked to the member and missing from
          // the array are not removed by this code.
          if ( lMemberType == Livelink.MemberType.EMPLOYEE && costCenter != null )
          {
              for( String x : costCenter)
              {
                  getLivelink().addEmployeeToCostCenter(axId, x);
              }
          }
      }
      else if ("Delete".equalsIgnoreCase(action)) {
      	getLivelink().deleteMember( axId );
      }
      else
      {
          // Reached for null as well as unknown actions.
          throw new IllegalArgumentException("Invalid action: "+action+", must be one of Add, Modify or Delete");
      }
      
    }


}
