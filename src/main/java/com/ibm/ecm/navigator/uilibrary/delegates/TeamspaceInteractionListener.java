package com.ibm.ecm.navigator.uilibrary.delegates;

import android.support.v4.app.Fragment;

/**
 * Notifies the host that a teamspace fragment has been attached.
 */
public interface TeamspaceInteractionListener {

    /**
     * Notifies that the fragment has been attached.
     */
    public void onFragmentAttached(Fragment fragment);
}
