/*
 * Single callback that starts a user search within the given activity.
 */
package com.ibm.ecm.navigator.uilibrary.delegates;

import android.app.Activity;

public interface UserSearchInteractionListener {
    public void onSearchUserStart(Activity activity);
}
