/*
 * Adapts the browsing UI to the hosting fragment, which is kept in parent and reached for its
 * activity and view. The adapter supplies the repository, logging in again first when the session
 * is not connected. It also supplies the container id for browse fragments and controls the sync
 * progress bar in the parent's view. On MainActivity it shows or hides the main navigation's
 * on-device container, depending on the repository type.
 */
package com.ibm.ecm.navigator.listeners;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.MainActivity;
import com.ibm.ecm.navigator.fragments.MainNavigationFragment;
import com.ibm.ecm.navigator.login.IBMECMAuthentication;
import com.ibm.ecm.navigator.login.User;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseAdapter;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.utils.LoginHandler;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;

public class BrowseAdapterImplementor implements BrowseAdapter{

    /**
     * Host fragment that every lookup goes through; it stays null when the no-argument constructor
     * is used.
     */
    Fragment parent = null;
    
    public BrowseAdapterImplementor() {
        
    }

    public BrowseAdapterImplementor(Fragment parent) {
        this.parent = parent;
    }

    @Override
    public void retrieveRepository(BrowseBaseFragment currentBrowseBaseFragment, final IBMECMCompletionHandler<IBMECMRepository> onComplete) {
        
        // Needs a non-null parent attached to an activity, since both the authentication instance
        // and the login handler are built from that activity.
        IBMECMAuthentication authentication = IBMECMAuthentication.getInstance(parent.getActivity());
        
        final LoginHandler loginHandler = new LoginHandler(parent.getActivity());
        
        // When disconnected, the repository is resolved only after login succeeds; a login failure
        // goes straight to onComplete.onError, so the caller gets exactly one of the two
        // callbacks.
        if (!authentication.isConnected()) {
            loginHandler.login(new UICompletionHandler<User>(){//reconnect
                @Override
                public void onCompletedUI(User results) {//connect successful

                    IBMECMRepository repository = IBMECMFactory.getInstance().getDefaultRepository(IBMECMFactory.getInstance().getCurrentApplication());
                    onComplete.onCompleted(repository);

                }

                @Override
                public void onErrorUI(IBMECMRuntimeException exp) {//connect failed
                    onComplete.onError(exp);
                }
            });
        } else {
            // Already connected, so the default repository of the current application is returned
            // at once, with no login round trip.
            IBMECMRepository repository = IBMECMFactory.getInstance().getDefaultRepository(IBMECMFactory.getInstance().getCurrentApplication());
            onComplete.onCompleted(repository);
            
        }

    }

    @Override
    public int getFragmentContainerID() {
        // Browse fragments are placed into the base_container view of the host layout.
        return R.id.base_container;
    }

    @Override
    public Fragment getCurrentFragment() {
        return null;
    }

    @Override
    public boolean getActionsEnabled() {
        return false;
    }
    
    @Override
    public ProgressBar getProgressBar(){
    
        // Null when there is no parent or the parent has no view.
        return parent != null && parent.getView() != null ? (ProgressBar) parent.getView().findViewById(R.id.syncProgressBar) : null;
    
    }
    
    @Override
    public void hideProgressBar(){

        // A missing bar, such as before the parent's view exists, makes hiding a no-op.
        if(getProgressBar()!=null)
            getProgressBar().setVisibility(View.GONE);
    
    }
    
    @Override
    public void showProgressBar(){
        
        // As with hiding, showing does nothing when no bar can be found.
        if(getProgressBar()!=null)
            getProgressBar().setVisibility(View.VISIBLE);


    }

    @Override
    public void setupBrowsingOptions(IBMECMRepository repository){
        
        // Each level of the host chain is checked, and nothing happens unless the activity is a
        // MainActivity with a navigation fragment.
        if (parent != null) {
            FragmentActivity fa = parent.getActivity();
            if (fa != null){
                MainNavigationFragment mainNavigationFragment=null;
                if (fa instanceof MainActivity){
                    mainNavigationFragment = ((MainActivity)fa).getMainNavigationFragment();
                }
                if(mainNavigationFragment!=null){
                    // CM repositories hide the on-device container; every other repository type
                    // shows it.
                    if(repository.getRepositoryType().equals(IBMECMRepositoryType.CM)){
                        mainNavigationFragment.hideOnDeviceContainer();
                    }else{ 
                        mainNavigationFragment.showOnDeviceContainer();
                    }
                    
                }
            }
        }
    }
}
