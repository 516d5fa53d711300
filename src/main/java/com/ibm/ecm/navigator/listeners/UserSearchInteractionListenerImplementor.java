/*
 * Opens the user search screen on top of the calling activity, which receives the search result
 * when that screen finishes.
 */
package com.ibm.ecm.navigator.listeners;

import android.app.Activity;
import android.content.Intent;

import com.ibm.ecm.navigator.activities.UserSearchActivity;
import com.ibm.ecm.navigator.uilibrary.delegates.UserSearchInteractionListener;

public class UserSearchInteractionListenerImplementor implements UserSearchInteractionListener {

    @Override
    public void onSearchUserStart(Activity curActivity) {
        Intent searchUsers = new Intent(curActivity, UserSearchActivity.class);

        // Request code 25 comes back to the caller's onActivityResult, so it can tell this result
        // apart from others.
        curActivity.startActivityForResult(searchUsers, 25);
    }

}
