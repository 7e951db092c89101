/*
 * Declares the SOAP endpoint contract for keeping committees, members, cost centres and info
 * committees in step in Livelink. Most operations carry one change each, while Committee and
 * Member bundle a whole change driven by an Action string; the implementing class forwards all of
 * them to a Livelink backend. Each @WebParam name becomes the XML element name, so renaming one
 * changes the wire format for clients. The @WebParamExtra marker is read by ServiceConfiguration
 * to make that element mandatory in the generated schema.
 */
package nl.ralratra.livelink.soap;

import java.util.List;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface LivelinkService
{
    
    /**
     * Answers without touching the backend in the shown implementation, so it only proves the SOAP
     * layer is reachable; ping goes through to Livelink.
     */
    long pingSoap();
    
    long ping();
    
    /**
     * The implementation passes these nine values on in the same order to the backend's
     * createCommittee.
     */
    void createCommittee(@WebParam(name = "axId") final String axId,
            @WebParam(name = "name") final String name,
            @WebParam(name = "organisation") final String organisation,
            @WebParam(name = "primaryStructure") final String primaryStructure,
            @WebParam(name = "mainStructure") final String mainStructure,
            @WebParam(name = "subStructure") final String subStructure,
            @WebParam(name = "externalCommittee") final String externalCommittee,
            @WebParam(name = "costCenter") final String costCenter,
            @WebParam(name = "type") final String Type);
    void modifyCommittee(@WebParam(name = "axId") final String axId,
            @WebParam(name = "name") final String name,
            @WebParam(name = "organisation") final String organisation,
            @WebParam(name = "primaryStructure") final String primaryStructure,
            @WebParam(name = "mainStructure") final String mainStructure,
            @WebParam(name = "subStructure") final String subStructure,
            @WebParam(name = "externalCommittee") final String externalCommittee,
            @WebParam(name = "costCenter") final String costCenter,
            @WebParam(name = "type") final String Type);
    /**
     * deleteCommittee and archiveCommittee are distinct backend calls; the combined Committee
     * operation with Action Delete uses archiveCommittee, not this one.
     */
    void deleteCommittee(@WebParam(name = "axId") final String axId);
    
    void archiveCommittee(@WebParam(name = "axId") final String axId);
    
    /**
     * type must be exactly EMPLOYEE or COMMITTEEMEMBER, matched case-sensitively; any other value,
     * null included, is rejected with IllegalArgumentException.
     */
    void createMember(@WebParam(name = "axId") final String axId,
            @WebParam(name = "loginName") final String loginName,
            @WebParam(name = "firstName") final String firstName,
            @WebParam(name = "lastName") final String lastName,
            @WebParam(name = "type") final String type);
    /**
     * Takes no type, so a member's kind cannot be changed through this operation.
     */
    void modifyMember(@WebParam(name = "axId") final String axId,
            @WebParam(name = "loginName") final String loginName,
            @WebParam(name = "firstName") final String firstName,
            @WebParam(name = "lastName") final String lastName);

    void addMemberToCommittee(@WebParam(name = "axId") final String axId,
            @WebParam(name = "committeeNumber") final String committeeNumber,
            @WebParam(name = "role") final String role);
    void removeMemberFromCommittee(@WebParam(name = "axId") final String axId,
            @WebParam(name = "committeeNumber") final String committeeNumber,
            @WebParam(name = "role") final String role);
    void deleteMember(@WebParam(name = "axId") final String axId);
    
    void addEmployeeToCostCenter(@WebParam(name = "axId") final String axId,
                @WebParam(name = "costCenter") final String costCenter);        
    void removeEmployeeFromCostCenter(@WebParam(name = "axId") final String axId,
                @WebParam(name = "costCenter") final String costCenter);
    
    /**
     * The committee name comes first here; externalCommittee.execute calls the backend equivalent
     * with the parent committee number in the last position.
     */
    void createInfoCommittee(@WebParam(name = "committeeName") final String committeeName,
                @WebParam(name = "axId") final String axId,
                @WebParam(name = "infoCommitteeAxId") final String infoCommitteeAxId,
                @WebParam(name = "normCommitteeAxId") final String normCommitteeAxId );
    
    void removeInfoCommittee(@WebParam(name = "axId") final String axId );
    
    void createCostCenter(@WebParam(name = "axId") final String axId,
            @WebParam(name = "name") final String name);        
    /**
     * name is an int here, unlike the String name of createCostCenter, and is handed on unchanged.
     */
    void modifyCostCenter(@WebParam(name = "axId") final String axId,
            @WebParam(name = "name") final int name);
    void deleteCostCenter(@WebParam(name = "axId") final String axId);
    
    /**
     * Combined operation: Action applies to the committee itself, then each CommitteeEmployee,
     * CommitteeMember and ExternalCommittee entry is applied with its own Action. Only AxID is
     * marked mandatory; the implementation receives it under the parameter name committeeID.
     */
    void Committee( @WebParam(name = "AxID") @WebParamExtra(mandatory=true) final String axId,
            @WebParam(name = "Name") String name,
            @WebParam(name = "Action") String action,
            @WebParam(name = "Organization") final String organisation,
            @WebParam(name = "PrimaryStructure") final String primaryStructure,
            @WebParam(name = "MainStructure") final String mainStructure,
            @WebParam(name = "SubStructure") final String subStructure,
            @WebParam(name = "InfoCommittee") final String externalCommittee,
            @WebParam(name = "CostCenter") final String costCenter,
            @WebParam(name = "Type") final String Type,
            @WebParam(name = "CommitteeEmployee") CommitteeMember[] commEmployee,
            @WebParam(name = "CommitteeMember") CommitteeMember[] commMember,
            @WebParam(name = "ExternalCommittee") List<externalCommittee> externalCommitteeList);
    
    /**
     * Combined member operation; Type is needed for Add and Modify, and CostCenter entries are
     * used only for EMPLOYEE members.
     */
    void Member( @WebParam(name = "AxID") final String axId,
            @WebParam(name = "LoginName") final String loginName,
            @WebParam(name = "FirstName") final String firstName,
            @WebParam(name = "LastName") final String lastName,
            @WebParam(name = "Action") final String action,
            @WebParam(name = "Type") final String type,
            @WebParam(name = "CostCenter") final String[] costCenter);
}
