package com.ibm.ecm.api.coresdk.collection;

import com.ibm.ecm.api.coresdk.constants.IBMECMAccessControlSource;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessControlType;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessGranteeType;
import com.ibm.ecm.api.coresdk.constants.IBMECMAccessInheritableDepth;
import com.ibm.ecm.api.coresdk.model.IBMECMAccessControlEntry;

/**
*
* <b>Description:</b><br>
*  This interface represents a list of access control entries (ACEs) associated with 
*  a IBMECM content server content, only one ACE will be allowed per grantee name.
*  That is, if you add multiple ACEs to the set using the same grantee name, the 
*  set will only contain the last ACE that is added.
*/
public interface IBMECMItemPermissions extends Iterable<IBMECMAccessControlEntry> {

	/**
	 * Add an ACE to the ACEs list. The new ACE will replace an existing ACE that
	 * has the same grantee name if any.
	 * 
	 * @param ace
	 *            The ACE to add.
	 */
	public void add(IBMECMAccessControlEntry ace);

	/**
	 * Add an ACE to the ACEs list. The new ACE will replace an existing ACE that
	 * has the same grantee name if any.
	 * 
	 * @param granteeName
	 *            The grantee name.
	 * @param granteeDisplayName
	 *            The grantee display name.
	 * @param accessMask
	 *            The access mask.
	 * @param granteeType
	 *            The grantee type.
	 * @param controlType
	 *            The access control type.
	 * @param source
	 *            The permission source.
	 * @param inheritableDepth
	 *            The inheritable depth.
	 */
	public void add(String granteeName, String granteeDisplayName, String accessMask,
			IBMECMAccessGranteeType granteeType, IBMECMAccessControlType controlType, 
			IBMECMAccessControlSource source, IBMECMAccessInheritableDepth inheritableDepth);

	/**
	 * Add a set of ACEs to the ACEs list. The new ACEs will replace existing ACEs that
	 * have the same grantee names if any.
	 * 
	 * @param aces
	 *            The IBMECMItemPermissions which contains the ACEs to add.
	 */
	public void add(IBMECMItemPermissions aces);

	/**
	 * Get the specified ACE by its grantee name.
	 * 
	 * @param granteeName
	 *            The grant name
	 * @return The specified IBMECMAccessControlEntry, null if no ACE found for the
	 *         specified grantee name.
	 */
	public IBMECMAccessControlEntry get(String granteeName);

	/**
	 * Check whether an ACE has been added to the IBMECMItemPermissions based on 
	 * the grantee name. 
	 * @param granteeName  The grantee name.
	 * @return  Return true if a IBMECMAccessControlEntry with the specified 
	 *          grantee name can be found in the IBMECMItemPermissions, 
	 *          false otherwise.
	 */
	boolean isGranteePresent(String granteeName);

	/**
	 * Remove the specified ACE by its grantee name.
	 * 
	 * @param granteeName
	 *            The grantee name
	 */
	public void remove(String granteeName);

	/**
	 * Get the count of ACEs contained in the ACEs list.
	 * 
	 * @return The count of ACEs contained in the ACEs list.
	 */
	public int size();

}
