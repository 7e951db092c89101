/*
 * Carries one info committee change nested in the Committee SOAP request and applies it to the
 * Livelink backend. It is filled through the no-argument constructor and setters, and @XmlElement
 * on the getters fixes the element names Name and InfoCommittee. execute selects the backend call
 * from the action, ignoring case, and passes the parent committee number as the last argument of
 * create and modify.
 */
package nl.ralratra.livelink.soap;

import javax.jws.WebParam;
import javax.xml.bind.annotation.XmlElement;

import nl.ralratra.livelink.api.Livelink;

public class externalCommittee
{
  private String action;
  private String axId;
  private String iName;
  private String InfoCommittee;
  
  public externalCommittee(final String action,
          final String axId,
          final @WebParam(name = "Name") String name,
          final String infoCommittee) {
    super();
    this.action = action;
    this.axId = axId;
    this.iName = name;
    this.InfoCommittee = infoCommittee;

  }
  
  public externalCommittee(){}
  
  
  public java.lang.String getAction() { return action; }
  public void setAction( final java.lang.String action) { this.action = action; }
  
  
  public java.lang.String getAxId() { return axId; }
  public void setAxId( final java.lang.String axId) { this.axId = axId; }
  
  
  @XmlElement(name = "Name")
  public java.lang.String getName() { return iName; }
  public void setName( @WebParam(name = "Name") final java.lang.String Name) { this.iName = Name; }
  
  
  @XmlElement(name = "InfoCommittee")
  public java.lang.String getInfoCommittee() { return InfoCommittee; }
  public void setInfoCommittee( final java.lang.String infoCommittee) { this.InfoCommittee = infoCommittee; }

  public void execute( Livelink llImpl, String CommitteeID)
  {
      if ( "Add".equalsIgnoreCase(getAction()) )
      {
          llImpl.createInfoCommittee(getName(),getAxId(),getInfoCommittee(),CommitteeID);
      } else if ( "Modify".equalsIgnoreCase(getAction()) )
      {
          llImpl.modifyInfoCommittee(getName(),getAxId(),getInfoCommittee(),CommitteeID);
      }
      else if ( "Delete".equalsIgnoreCase(getAction()) )
      {
          // Delete removes the committee identified by this entry's own axId; CommitteeID and the
          // other fields are not used.
          llImpl.deleteCommittee(getAxId());
      }
      else
      {
          // A null or unknown action throws, and the Committee loop stops at this entry.
          throw new IllegalArgumentException("Invalid action: "+getAction()+", must be one of Add, Modify or Delete");
      }
  }
}
