/*
 * Two host callbacks that each receive a support-library fragment around its attachment.
 */
package com.ibm.ecm.navigator.uilibrary.delegates;

import android.support.v4.app.Fragment;

public interface FragmentInteractionListener {

    public void onAttachFragment(Fragment fragment);
    
    public void onFragmentAttached(Fragment fragment);
}
