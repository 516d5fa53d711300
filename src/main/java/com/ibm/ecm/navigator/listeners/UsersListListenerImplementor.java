/*
 * Opens the add-users screen for one teamspace from the activity that hosts the users list
 * fragment, and that activity receives the result.
 */
package com.ibm.ecm.navigator.listeners;

import android.app.Activity;
import android.content.Intent;

import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.activities.UsersAddActivity;
import com.ibm.ecm.navigator.uilibrary.teamspaces.UsersListFragment;
import com.ibm.ecm.navigator.uilibrary.teamspaces.UsersListListener;

public class UsersListListenerImplementor implements UsersListListener {

    @Override
    public void onAddUser(UsersListFragment currentUsersListFragment, IBMECMTeamspace teamspace) {
        // The fragment must be attached to an activity here, because getActivity() returns null
        // when it is not.
        Activity activity = currentUsersListFragment.getActivity();
        Intent addUsers = new Intent(activity, UsersAddActivity.class);
        // The teamspace goes into the intent as an extra under this key, and the add-users screen
        // reads it back with the same key.
        addUsers.putExtra("com.intent.TEAMSPACE", teamspace);
        activity.startActivityForResult(addUsers, 24);
    }

}
