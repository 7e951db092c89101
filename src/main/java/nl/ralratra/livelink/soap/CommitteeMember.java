/*
 * Holds one membership change for a committee, received inside the combined Committee SOAP
 * request, and applies it to a Livelink backend. The properties are filled through the no-argument
 * constructor and setters. execute then picks the backend call from Action, matched without regard
 * to case, and passes AxId, Role and the committee number supplied by the caller.
 */
package nl.ralratra.livelink.soap;

import nl.ralratra.livelink.api.Livelink;

public class CommitteeMember {
 
	private String   AxId;
	private String   Role;
	private String   LoginName;
	private String   Action;

	public CommitteeMember(String axId,
	        String role,
	        String loginName,
	        String action)
	{
	  AxId = axId;
	  Role = role;
	  LoginName = loginName;
	  Action = action;
	}
	public CommitteeMember(){}
    
    public java.lang.String   getAxId() { return AxId; }
	public void               setAxId(java.lang.String   axId) { this.AxId = axId; }
    
    public java.lang.String   getRole() { return Role; }
	public void               setRole(java.lang.String   role) { this.Role = role; }
    
    public java.lang.String   getLoginName() { return LoginName; }
	public void               setLoginName(java.lang.String   loginName) { this.LoginName = loginName; }
    
    public java.lang.String   getAction() { return Action; }
	public void               setAction(java.lang.String   action) { this.Action = action; }
    
    
    /**
     * Add, Modify and Delete map to addMemberToCommittee, modifyMemberInCommittee and
     * removeMemberFromCommittee; for example Action "delete" removes AxId with Role from
     * CommitteeID.
     */
    public void execute( Livelink llImpl, String CommitteeID ) {
        if ( "Add".equalsIgnoreCase(getAction()) )
        {
            llImpl.addMemberToCommittee(getAxId(),CommitteeID,getRole());
        } 
	    else if ("Modify".equalsIgnoreCase(getAction()))
	    {
            llImpl.modifyMemberInCommittee(getAxId(),CommitteeID,getRole());
	    }
	    else if ("Delete".equalsIgnoreCase(getAction())) 
	    {
            llImpl.removeMemberFromCommittee(getAxId(),CommitteeID,getRole());
	    }
	    else
	    {
            throw new IllegalArgumentException("Invalid action: "+getAction()+", must be one of Add, Modify or Delete");
	    }
    }
}
