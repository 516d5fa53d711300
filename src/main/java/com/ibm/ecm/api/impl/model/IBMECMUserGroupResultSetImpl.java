/*
 * Result set of user groups that converts the stub list lazily. The first getItems call wraps each
 * UserGroup in an IBMECMUserGroupImpl and stores them in the inherited items list, and later calls
 * reuse that list. Callers always get an unmodifiable view, and a null or empty stub list yields
 * an empty list.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.model.IBMECMUserGroup;
import com.ibm.ecm.api.impl.stub.UserGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IBMECMUserGroupResultSetImpl extends IBMECMResultSetImpl<IBMECMUserGroup>  implements Serializable {

	private final List<UserGroup> userGroupsStub;
	
	public IBMECMUserGroupResultSetImpl(List<UserGroup> userGroups) {
		this.userGroupsStub = userGroups;
	}
	
	@Override
	public List<IBMECMUserGroup> getItems() {
		if (items == null) {
			items = new ArrayList<IBMECMUserGroup>();
			
			if ((userGroupsStub != null) && (userGroupsStub.size() > 0)) {
				IBMECMUserGroupImpl userGroup = null;
				for (UserGroup ugroup : userGroupsStub) {
					userGroup = new IBMECMUserGroupImpl(ugroup);
					items.add(userGroup);
				}
			}
		}
		
		return Collections.unmodifiableList(items);
	}
}
