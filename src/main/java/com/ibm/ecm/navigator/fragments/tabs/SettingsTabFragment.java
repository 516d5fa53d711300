package com.ibm.ecm.navigator.fragments.tabs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderClient;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TableRow;
import android.widget.Toast;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.LoginActivity;
import com.ibm.ecm.navigator.activities.ReportActivity;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.login.IBMECMAuthentication;
import com.ibm.ecm.navigator.login.User;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemItemNotFound;
import com.ibm.ecm.navigator.sync.storage.SyncContentItemORM;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.delegates.AuthenticationListener;
import com.ibm.ecm.navigator.utils.ActivityUtils;
import com.ibm.ecm.navigator.utils.ReportHandler;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings tab: shows the signed-in user, report and help links, logout, search-history clearing
 * and the on-device sync switches, each switch backed by a boolean in the APP_SETTINGS
 * preferences.
 */
public class SettingsTabFragment extends BaseTabFragment {
	
    public static final Logger logger = LoggerFactory.getLogger(SettingsTabFragment.class);
    
    public static final String TAG = SettingsTabFragment.class.getSimpleName();
    
    private AppCompatTextView userNameTextView = null;
	private AuthenticationListener authenticationListener = null;
	private boolean isP8Repository = false;
	private SwitchCompat autoSyncSwitch;
	private SwitchCompat overCellularSwitch;
	private SwitchCompat clearSearchHistorySwitch;
	public static final String APP_SETTINGS = "com.ibm.ecm.app.settings";
	
	@Override
	public String getFragmentTitle() {
		return getResources().getString(R.string.title_settings_tab);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setFragmentTitle();
		
		// This block runs only when the label text is null; in that case the equals call on the
		// next lines would be reached with a null receiver.
		if ( userNameTextView != null && userNameTextView.getText() == null ) {
			String currentUser = IBMECMAccountManager.get(getActivity()).getUser().getDisplayName();
			if ( ! userNameTextView.getText().equals(currentUser)){
				userNameTextView.setText(currentUser);
			}
		}	
	}
	
    @SuppressWarnings("deprecation")
	@Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		
        // The layout is inflated with no parent, so no layout params are taken from the container.
        View v = inflater.inflate(R.layout.fragment_settings_tab, null);
        
        setBaseFragment(this);
        
		userNameTextView = (AppCompatTextView) v.findViewById(R.id.user_name_label);
		
		// Show app version and build number
		userNameTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getActivity(), 
						"Version: 3.4.1.1, Version Code: 21, Build: 2676", 
						Toast.LENGTH_LONG).show();
			}
		});
		
		userNameTextView.setText(IBMECMAccountManager.get(getActivity()).getUser().getDisplayName());
		
		final AppCompatTextView reportButton = (AppCompatTextView)v.findViewById(R.id.report_button);
		
		reportButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The report button stays disabled for five seconds so that repeated taps cannot
				// open several report screens while the first one is starting.
				reportButton.setEnabled(false);
				
				Thread thread = new Thread(new Runnable() {
					public void run() {			
						try {
							Thread.sleep(5000);
					    } catch(InterruptedException e) {
							  e.printStackTrace();
					    }
					    // getActivity() returns null if the fragment is detached before the five
					    // seconds end, so the button's own post is used instead.
					    reportButton.post(new Runnable() {
					    	public void run() {
					    		reportButton.setEnabled(true);
					    	}
					    });
				    }
				});
		
				thread.start();	
				
				final Activity activity = SettingsTabFragment.this.getActivity();
				// The screenshot is taken on the click itself, before the report activity covers
				// the current screen.
				activity.startActivity(ReportActivity.createIntent(activity, null, ReportHandler.makeScreenshot(activity)));
			}
		});
		
		final AppCompatTextView helpButton = (AppCompatTextView)v.findViewById(R.id.help_button);
		
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				SharedPreferences preferences = getContext().getSharedPreferences("helpURL" , Activity.MODE_PRIVATE);
				// A help URL saved under "helpURL" takes precedence; the packaged help_url string
				// is used only when none is saved.
				String helpURL = preferences.getString("helpURL", getResources().getString(R.string.help_url));
				try {
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(helpURL));
					startActivity(myIntent);
				} catch (ActivityNotFoundException e) {
					logger.error("fail to handle this request", e);
				}
				return;
			}	
		});		
		
        final AppCompatTextView logOut = (AppCompatTextView) v.findViewById(R.id.log_out);
        
        /**
         * This AppCompatTextView (as a button) performs the Logout activity.
         * Also, if syncs are pending, the user is notified of this fact with a change
         * to the logout message
         */
        logOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				logger.debug("User logging out ...");
								
				/**
				 * Build the logout message with default text.
				 */
				String logoutMessage = getActivity().getResources().getString(R.string.logout_message);
                
				/**
				 * Interrogate the sync provider for pending syncs. If there are, use
				 * the pending items logout message instead
				 */
				final ContentProviderClient provider = getActivity().getContentResolver().acquireContentProviderClient(
						"com.ibm.ecm.navigator.sync.provider");
				
				// A null client means the sync provider is not available, and the default logout
				// message is kept.
				if(provider != null) {
					SyncSystemContentProvider syncProvider = (SyncSystemContentProvider) provider.getLocalContentProvider();
					
					List<SyncContentItemORM> pendingItems = syncProvider.getListPendingItems();
					
					// Both a null list and an empty list count as no pending items.
					if(pendingItems != null && pendingItems.size() > 0) {
						logoutMessage = getActivity().getResources().getString(R.string.logout_message_for_pending_items);
					}
				}
				
				/**
				 * Get this instance of the Account Manager, so that we can work with it
				 * further.
				 */
            	final IBMECMAccountManager ibmEcmAccountManager = IBMECMAccountManager.get(getActivity());
            	
            	/**
                 * Get the current account.
                 */
            	final Account account = IBMECMAccountManager.get(getActivity()).getCurrentAccount();
            	
                // With no current account the click does nothing and no dialog is shown.
                if (account != null)
                {
                	/**
                	 * Create a dialog for the logging out message
                	 */
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    
                    final AlertDialog dialog = builder.setTitle(getActivity().getResources().getString(R.string.logout_question))
                        .setMessage(logoutMessage)
                        /**
                         * This is the behavior for the Logout AppCompatTextView in the Logout dialog.
                         * If the dialog's OK (positive) button is clicked, the logout process starts.
                         */
                        .setPositiveButton(getActivity().getResources().getString(R.string.logout), new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                    // The token is requested on the UI thread; the blocking
                                    // getResult() call happens later, on the worker thread, inside
                                    // completeLogout.
                                    final AccountManagerFuture<Bundle> future = ibmEcmAccountManager.getAuthToken(account,
                                        "com.ibm.ecm.navigator",
                                        null,
                                        getActivity(),
                                        null,
                                        null);
                                    
                                    
                                    // Logout runs on a background thread because
                                    // future.getResult() blocks. Any exception is only logged, so
                                    // a failed logout leaves the user on this screen.
                                    Thread t = new Thread(new Runnable()
                                    {
                                        public void run()
                                        {
                                            try
                                            {
                                               // Clear the search history first if the user asked for it on logout
                                            	if(clearSearchHistorySwitch != null && clearSearchHistorySwitch.isChecked()){
                                               	// clear the current user search history
                                               	clearSearchHistory();
                                            	}
                                                // History is cleared before completeLogout, while
                                                // the fragment is still attached, because
                                                // clearSearchHistory needs getActivity().
                                                completeLogout(future, ibmEcmAccountManager, account);
                                            }
                                            catch (Exception e)
                                            {
                                                logger.error(e.getMessage());
                                            }
                                        }
                                    });
                                    t.start();
                                }

                            })
                        /**
                         * There is one other AppCompatTextView on the Logout dialog. If the
                         * dialog's Cancel (negative) AppCompatTextView is clicked, the dialog
                         * is closed.
                         */
                        .setNegativeButton(getActivity().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                    //Just do nothing, the dialog closes itself

                                }

                            }).create();
                    
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						
						@Override
						public void onShow(DialogInterface arg0) {
							// The text colour can only be set once the dialog is shown, because
							// getButton returns null before that.
							dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
						}
					});
                    
                    dialog.show();
                    
                }
			}
        });
        
               
        final AppCompatTextView clearHistoryNow = (AppCompatTextView) v.findViewById(R.id.clear_history_now);
        
        /**
         * This AppCompatTextView (as a button) performs the 'Clear Search History' activity.
         */
        clearHistoryNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				logger.debug("Clear search history ...");

				/**
				 * Create a confirmation dialog for clearing the search history
				 */
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

				final AlertDialog dialog = builder.setTitle(getActivity().getResources().getString(R.string.clear_history_title))
						.setMessage(getActivity().getResources().getString(R.string.clear_history_message))
						/**
						 * If the dialog's OK (positive) button is clicked, the search history is cleared.
						 */
						.setPositiveButton(getActivity().getResources().getString(R.string.button_clear_now), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{                                                                        
								clearSearchHistory();
							}
						})                                
						/**
						 * There is one other AppCompatTextView on the Clear Search History dialog. If the dialog's Cancel (negative) AppCompatTextView is clicked, the dialog
						 * is closed.
						 */
						.setNegativeButton(getActivity().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
						{

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								//Just do nothing, the dialog closes itself
							}

						}).create();                   

				dialog.show();			        
			}
		});
		
		User user = IBMECMAccountManager.get(this.getActivity().getApplicationContext()).getUser();
		// A null user is treated the same as a user with sync disabled.
		if ( user == null || ! user.isSyncEnabled()) {
			// Sync is disabled for this user, so hide the on-device sync rows.
			TableRow rowOnDeviceLabel = (TableRow)v.findViewById(R.id.row_ondevice_label);
			TableRow rowOnDeviceSwitch = (TableRow)v.findViewById(R.id.row_ondevice_switch);
			TableRow rowSyncOverCell = (TableRow)v.findViewById(R.id.row_sync_over_cellular);
			if (rowOnDeviceLabel != null){
				rowOnDeviceLabel.setVisibility(View.GONE);
			}
			if (rowOnDeviceSwitch != null){
				rowOnDeviceSwitch.setVisibility(View.GONE);
			}
			if (rowSyncOverCell != null){
				rowSyncOverCell.setVisibility(View.GONE);
			}
		}
		else {
			autoSyncSwitch = (SwitchCompat) v.findViewById(R.id.autoSync_switch);
			// Visibility has to be decided before switchInit, which may write a default value for
			// a switch that then stays hidden.
			conditionallyHideAutoSyncSwitch(autoSyncSwitch);

			switchInit(autoSyncSwitch, "AUTO_SYNC_MY_FOLDER");

			overCellularSwitch = (SwitchCompat) v.findViewById(R.id.sync_over_cellular_switch);

			switchInit(overCellularSwitch, "SYNC_OVER_CELLULAR");
		}
		
		// The clear-on-logout switch is set up for every user, whatever the sync setting.
		clearSearchHistorySwitch = (SwitchCompat) v.findViewById(R.id.clear_search_history_logout_switch);		
		
		switchInit(clearSearchHistorySwitch, "CLEAR_SEARCH_HISTORY_LOGOUT");
		
		// The options menu is enabled only so the two menu callbacks below can empty and hide the
		// host activity's items on this tab.
		setHasOptionsMenu(true);
		return v;
    }
    
 // clear the current user search history
 	private void clearSearchHistory() {

 		try {

 			// The authority and the mode value 1 have to match the suggestion provider named here,
 			// or clearHistory affects a different store.
 			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getActivity(),
 					"com.ibm.ecm.navigator.uilibrary.search.SearchDataProviderSuggestion", 1);

 			suggestions.clearHistory();

 		} catch (Exception e) {
 			logger.error(e.getMessage());
 		}//end catch		        

 	}
 	
	/**
	 * The auto-sync switch is shown only when the stored "navigator.myfolder.is.plugin.enabled"
	 * flag is true; a missing flag hides it.
	 */
	private void conditionallyHideAutoSyncSwitch(SwitchCompat autoSyncSwitch) {
		SharedPreferences prefs = this.getActivity().getSharedPreferences("navigator.myfolder.is.plugin.enabled", Activity.MODE_PRIVATE);
		boolean myfolderPluginEnabled = prefs.getBoolean("navigator.myfolder.is.plugin.enabled", false);
		if (myfolderPluginEnabled ) {
			autoSyncSwitch.setVisibility(View.VISIBLE);
		}
		else {
			autoSyncSwitch.setVisibility(View.GONE);
		}		
	}
    
    /**
     * This runs on a worker thread. Steps: cancel sync, get the token, invalidate it and the
     * account locally, then log out from the server. The UI steps run only in the completion
     * callback.
     */
    private void completeLogout(AccountManagerFuture<Bundle> future, final IBMECMAccountManager ibmEcmAccountManager, final Account account) 
        throws AuthenticatorException, OperationCanceledException, IOException
    {
        Activity activity = getActivity();
        
        try
        {
            //cancel any sync operations presently taking place
            ActivityUtils.cancelSync(activity);
        }
        catch (Exception e)
        {
            logger.error("Exception during cancelSync: ", e);
        }
        
        // This blocks until the account manager answers and throws if the request was cancelled or
        // failed.
        final String authtoken = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
        
        //Clear the authentication token from device
        ibmEcmAccountManager.invalidateAuthToken(account.type, authtoken);
        
        ibmEcmAccountManager.invalidateCurrentAccount();
        
        //Log out from the server
        IBMECMAuthentication.getInstance(this.getActivity()).logout(new UICompletionHandler<Boolean>()
        {

            @Override
            public void onCompletedUI(Boolean result)
            {
                logger.debug("User " + account.name + " was removed.");
                
                // The activity is looked up again because the fragment may have been detached
                // while the server logout was in progress.
                Activity activity = getActivity();
                if (activity == null)
                    return;
                if (activity instanceof AuthenticationListener)
                {
                    ((AuthenticationListener)activity).logoff();
                }
                // Cookies are cleared only after the server logout succeeds; on error they stay in
                // place.
                invalidateCookies();
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("mode", "logoutMode");
                // The request code 3 is what the host activity sees in onActivityResult when the
                // login screen returns.
                activity.startActivityForResult(intent, 3);
                
				if (userNameTextView != null) 
					userNameTextView.setText(null); 

            }

            @Override
            public void onErrorUI(IBMECMRuntimeException exp)
            {
                onShowMessageDialog(exp);
            }

        });
    }
    
    private void switchInit(SwitchCompat switchObj, final String preferencesKey){
    	SharedPreferences appSettingsPreferences = getActivity().getSharedPreferences(APP_SETTINGS, Activity.MODE_PRIVATE);
		// A key that was never stored is written as true, so every switch starts checked on first
		// use; the false fallback below is then never used.
		if(!appSettingsPreferences.contains(preferencesKey)){
			SharedPreferences.Editor editor = appSettingsPreferences.edit();
		    editor.putBoolean(preferencesKey, true);
		    editor.commit();
		}
		boolean checked = appSettingsPreferences.getBoolean(preferencesKey, false);
		switchObj.setChecked(checked);
		
		switchObj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences appSettingsPreferences = getActivity().getSharedPreferences(APP_SETTINGS, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = appSettingsPreferences.edit();
			    editor.putBoolean(preferencesKey, isChecked);
			    editor.commit();
			    // Only these two keys are pushed to the sync provider. The clear-history key is
			    // only read at logout time.
			    if ( preferencesKey.equals("AUTO_SYNC_MY_FOLDER")) {
			    	SyncSystemContentProvider.getInstance().setAutoSyncMyFolder(isChecked);
					//update the sync state of the personal folder
					updateSyncTask(isChecked);
			    } else if ( preferencesKey.equals("SYNC_OVER_CELLULAR")) {
				    SyncSystemContentProvider.getInstance().setSyncOverCellular(isChecked);
			    }
			}
		});
    }
    
    /**
     * Sends message either to suspend or to start personal folder synchronization depending on value of isChecked.
     */
    private void updateSyncTask(boolean isChecked) {
    	// Turns personal-folder sync on or off. On: the folder is marked as restoring and a
    	// one-time sync runs. Off: the local folder item is removed.
    	List<IBMECMOfflineContentItem> rootItems = null;
    	IBMECMOfflineContentItem myFolderItem = null;
		// finds root folders, if no root folders are found the MyFolder does not exist
		try {
			// Root items are the ones whose parent folder UUID is -1.
			rootItems = SyncSystemContentProvider.getInstance().getItemsByKey(
					SyncDB.SyncItemKey.parentFolderUUID, Integer.valueOf(-1), false);
		} catch (SyncSystemItemNotFound syncSystemItemNotFound) {
			logger.warn("Failed to get MyFolder folder", syncSystemItemNotFound);
		}
		// When there is no local folder yet, turning sync on just starts a sync; turning it off
		// has nothing to remove.
		if (rootItems == null || rootItems.size() == 0) {
			//no root folders exist, if isChecked, run a sync once
			if ( isChecked )
				ActivityUtils.runSyncOnce(getActivity(), true);
			return;
		}
		for(IBMECMOfflineContentItem iterItem : rootItems) {
			// Only the first personal folder found among the roots is used.
			if (iterItem.isPersonalFolder()) {
				myFolderItem = iterItem;
				break;
			}
		}
		if (myFolderItem == null) {
			//no personal folder item exists, if isChecked, run a sync once
			if ( isChecked )
				ActivityUtils.runSyncOnce(getActivity(), true);
			return;
		}
		// item exists: mark it as restoring when checked, otherwise remove it
		if ( isChecked ) {
			myFolderItem.setRestoring(true);
			try {
				SyncSystemContentProvider.getInstance().updateItemByUUID(myFolderItem);
			} catch (SyncSystemException e) {
				// myFolderItem presumably exists at this point so it would be weird to come here
				logger.warn("Failed to move item " + myFolderItem.getName() + " to restoring status", e);
			}
			// The sync runs even when the status update failed.
			ActivityUtils.runSyncOnce(getActivity(), true);
		}
		else {
			try {
				SyncSystemContentProvider.getInstance().removeItem(myFolderItem);
			} catch (SyncSystemException e) {
				// myFolderItem presumably exists at this point so it would be weird to come here
				logger.warn("Failed to move item " + myFolderItem.getName() + " to be suspended", e);
			}
		}
	}
    
    
    @Override
	public void onExitCheckInMode(BrowseBaseFragment baseFragment) {
	}

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared so the host activity's options do not show on the Settings tab.
		menu.clear();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Any items added after onCreateOptionsMenu are hidden as well.
		for (int i = 0; i < menu.size(); i++){
			menu.getItem(i).setVisible(false);
		}
	}
	
	/**
	 * Invalidate all stored authentication cookies
	 */
	private void invalidateCookies() {

		// Remove all authentication cookies from the preferences first.
		boolean containsCookeUrl = getActivity().getSharedPreferences("authenticationPreferences",
				Activity.MODE_PRIVATE).contains("cookie url");
		boolean containsCookeString = getActivity().getSharedPreferences("authenticationPreferences",
				Activity.MODE_PRIVATE).contains("cookie string");

		if (containsCookeUrl) {
			getActivity().getSharedPreferences("authenticationPreferences", Activity.MODE_PRIVATE).edit()
					.remove("cookie url").commit();
		}

		if (containsCookeString) {
			getActivity().getSharedPreferences("authenticationPreferences", Activity.MODE_PRIVATE).edit()
					.remove("cookie string").commit();
		}

		// Remove the actual cookie from cookie manager.
		CookieHandler handler = CookieHandler.getDefault();
		// Only a java.net CookieManager installed as the default handler is handled; any other
		// handler keeps its cookies.
		if (handler instanceof CookieManager) {

			// Gets the cookie store from the cookie manager.
			List<HttpCookie> cookieList = ((CookieManager) handler).getCookieStore().getCookies();

			for (HttpCookie cookie : cookieList) {
				// Sets the cookie's max age to zero to invalidate it.
				cookie.setMaxAge(0);
			}
		}
	}
}
