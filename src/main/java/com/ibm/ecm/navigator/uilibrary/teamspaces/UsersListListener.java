package com.ibm.ecm.navigator.uilibrary.teamspaces;

import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;

/**
 * Callback for the Add action in the members list.
 */
public interface UsersListListener {
	/**
	 * When Add user is pressed
	 * 
	 * @param usersListFragment
	 * @param teamspace
	 */
	public void onAddUser(UsersListFragment usersListFragment, IBMECMTeamspace teamspace);
}
