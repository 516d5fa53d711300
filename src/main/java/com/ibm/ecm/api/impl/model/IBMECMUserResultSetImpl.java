/*
 * Result set of users that wraps each User stub in an IBMECMUserImpl on the first getItems call
 * and caches the list in the inherited items field for later calls. A null or empty stub list
 * yields an empty list, and callers always receive an unmodifiable view.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.api.impl.stub.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IBMECMUserResultSetImpl extends IBMECMResultSetImpl<IBMECMUser> implements Serializable {

	private final List<User> usersStub;
	
	public IBMECMUserResultSetImpl(List<User> users) {
		this.usersStub = users;
	}
	
	@Override
	public List<IBMECMUser> getItems() {
		if (items == null) {
			items = new ArrayList<IBMECMUser>();
			
			if ((usersStub != null) && (usersStub.size() > 0)) {
				IBMECMUserImpl user = null;
				for (User userStub : usersStub) {
					user = new IBMECMUserImpl(userStub);
					items.add(user);
				}
			}
		}
		
		return Collections.unmodifiableList(items);
	}
}
