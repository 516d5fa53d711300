/*
 * Browses the items kept on the device for offline use and shows sync progress on the list
 * adapter's progress bar. While resumed, a Timer ticks every five seconds and posts to the main
 * thread; when the sync provider reports a running sync, it starts a CheckSyncAsyncTask that polls
 * every 100 ms, steps the bar toward the provider's progress and finally reloads the folder.
 * Pull-to-refresh checks connectivity and requests a manual, expedited sync for the first account
 * of the navigator type, fetching the repository first if none is set. The flags updatingProgress
 * and monitorProgress are shared between the UI thread and the task: the first keeps the timer
 * from starting a second task, the second lets clearProgress end the poll loop. progressOfBar
 * keeps the bar's position across a pause and resume.
 */
package com.ibm.ecm.navigator.uilibrary.ondevice;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.ListPopupWindow;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentItemVersionStatus;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseTypes;
import com.ibm.ecm.navigator.uilibrary.delegates.MessageAlertListener;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.MessageType;
import com.ibm.ecm.navigator.utils.PrivilegesUtil;
import com.ibm.ecm.navigator.utils.connectivity.ConnectivityValidator;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnDeviceFragment extends BrowseBaseFragment {
	/**
	 * A static Logger object for this class.
	 */
	public static final Logger logger = LoggerFactory.getLogger(OnDeviceFragment.class);
	
	/**
	 * Bound to the looper of the thread that constructs the fragment; the timer task posts through
	 * it so its work runs there rather than on the Timer's own thread.
	 */
	private final Handler handler = new Handler();
	/**
	 * True from updateProgressBar until the task's onPostExecute or a finished clearProgress; the
	 * timer starts no new task while it is set.
	 */
	private boolean updatingProgress = false;
	/**
	 * Read by the CheckSyncAsyncTask loop condition on every pass; set true before each task and
	 * by wakeupProgress, and set false by clearProgress, which ends the loop at its next check.
	 */
	private boolean monitorProgress = false;
	/**
	 * Saved by an unfinished clearProgress and restored by wakeupProgress only if a sync is still
	 * running or requested; otherwise reset to 0.
	 */
	private int progressOfBar = 0;
	
	private Timer timer;
	private TimerTask timerTask;
	private ProgressBar progressBar;
	/**
	 * The conflicted item last passed to showConflictResolutionSheet; the popup callbacks read
	 * this field, not the parameter, so a later call changes their target.
	 */
	private IBMECMOfflineContentItem item;
	
	protected final BrowseActionTypes[] actions = { 
			BrowseActionTypes.PROPERTIES, 
			BrowseActionTypes.MOVE, 
			BrowseActionTypes.SHARE, 
			BrowseActionTypes.SYNC,
			BrowseActionTypes.EXPORT
	 };
	 
	 /**
	  * Set when the remote copy wins a conflict and consumed by the next online doRefresh, which
	  * adds RECOVERY_SYNC to the extras; with no connection the flag stays set for a later
	  * refresh.
	  */
	 private boolean runRecoverySync = false;
	 
	 @Override
	protected BrowseBaseDataProvider getInitialBrowseBaseDataHandler() {
		return new OnDeviceDataProvider();
	}
	
	/**
	 * Constructor
	 */
	public OnDeviceFragment() {
		super();
		// The provider comes from the overridable factory method, so a subclass overriding it
		// supplies its own provider.
		this.browseBaseDataProvider =  getInitialBrowseBaseDataHandler();
	}
	

	/**
	 * A null folder is replaced by an offline item built with -1 and given the id "/", so the
	 * bundle always carries a target folder.
	 */
	public static OnDeviceFragment newInstance(IBMECMRepository repository, IBMECMContentItem targetFolder)
	{
		OnDeviceFragment myFragment = new OnDeviceFragment();
		if (targetFolder == null) {
			targetFolder = new IBMECMOfflineContentItem(-1);
			((IBMECMOfflineContentItem) targetFolder).setId("/");
		}
		myFragment.setBrowseActionType(BrowseTypes.ONDEVICE);
		
		myFragment.initializeBundle(repository, targetFolder);
		return myFragment;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
    	// init with busy status.
    	setBusyStatusWithoutLoading(true);
    }
    
	@Override
	public void onResume()
	{
		super.onResume();
		
		// The bar is fetched again on each resume; if the adapter is null the reference from an
		// earlier resume is kept.
		if (getBrowseAdapter() != null) {
			progressBar = getBrowseAdapter().getProgressBar();
		}
		if (progressBar != null) {
			wakeupProgress(progressBar);
		} else {
			logger.info("ProgressBar is not provided with BrowseAdapter");		
		}
		// The flag is cleared before reloading so a single resume consumes it; loadContent gets no
		// completion handler here.
		if (SyncSystemContentProvider.getInstance().shouldRefreshSync()) {
			SyncSystemContentProvider.getInstance().setShouldRefreshSync(false);
			
			loadContent(null);
		}
		
		// A new Timer on each resume; onPause cancels it.
		startTimer();
		
		// The busy state stays only when a sync is both running and requested; otherwise the busy
		// status set in onCreate is lifted.
		if ((SyncSystemContentProvider.getInstance().isSyncing()) && (SyncSystemContentProvider.getInstance().isSyncRequested())) {
			setBusyStatusWithoutLoading(true);
		}
		else {
			setBusyStatusWithoutLoading(false);
		}
	}

	/**
	 * Keeps the bar's current position for a later wakeup, hides the bar and, by clearing
	 * monitorProgress, stops any running poll loop.
	 */
	public void clearProgress() {
		if (progressBar != null) {
			clearProgress(progressBar, false);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();

	    // Stops further ticks; a task already polling keeps going until clearProgress below clears
	    // monitorProgress.
	    stopTimerTask();	
	    
	    // this will stop swipe pull refresh control if onpause happened
	    if (swipePullLayout != null ) {
	    	swipePullLayout.setRefreshing(false);
	    }

		if (progressBar != null) {
		    clearProgress(progressBar, false);
		}
		if (getBrowseAdapter() != null) {
			getBrowseAdapter().hideProgressBar();
		} else {
			logger.info("ProgressBar is not provided with BrowseDelegate");		
		}
	}
	
	

	@Override
	protected void doRefresh()
	{
		// With neither cellular nor Wi-Fi, an error dialog is shown only if the activity
		// implements MessageAlertListener, and the spinner is stopped.
		if (!ConnectivityValidator.getInstance(getActivity()).is3gConnected() &&
				!ConnectivityValidator.getInstance(getActivity()).isWiFiConnected()) {
			Message message = new Message();
			message.setExplanation(getActivity()
					.getResources()
					.getString(R.string.device_is_not_connected_to_internet));

			if (getActivity() instanceof MessageAlertListener) {
				((MessageAlertListener) getActivity()).onShowMessageDialog(message,
						MessageType.ERROR);
			}
			logger.error("Sync*** manual was skipped there is no internet connection");
			swipePullLayout.setRefreshing(false);
		} else {
			swipePullLayout.setRefreshing(true);
			final Bundle bundle = new Bundle();
			// Only the first account found is used below; with none, no sync is requested.
			final Account[] accounts = IBMECMAccountManager.get(getActivity()).getAccountsByType("com.ibm.ecm.navigator");
			if (runRecoverySync) {
				bundle.putBoolean("RECOVERY_SYNC", true);
				runRecoverySync = false;
			}
			bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
			bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
			
			if (accounts.length > 0 )
			{
				// A sync already underway gets no second request; the spinner is still stopped at
				// the end of this branch.
				if (!SyncSystemContentProvider.getInstance().isSyncing()) {	
					if (getRepository() == null) {
						// With no repository yet, a runnable posted with a 1 ms delay asks the
						// adapter to retrieve it and continues the same sync request in its
						// callback; on error a message is shown and no sync is requested.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								getBrowseAdapter().retrieveRepository(OnDeviceFragment.this, new UICompletionHandler<IBMECMRepository>() {
									@Override
									public void onCompletedUI(IBMECMRepository repository) {
										setRepository(repository);
										logger.info("Sync*** manual sync is requested");
										monitorProgress = true;
										updateProgressBar(bundle, accounts[0], true);
										swipePullLayout.setRefreshing(false);
									}
									
									@Override
									public void onErrorUI(IBMECMRuntimeException exp) {
										onShowMessageDialog(exp);
									}
								});
							}
						}, 1);
					} else {
						logger.info("Sync*** manual sync is requested");
						monitorProgress = true;
						updateProgressBar(bundle, accounts[0], true);
						swipePullLayout.setRefreshing(false);
					}
				} else {
					logger.info("Sync*** manual sync not triggered, sync already underway");
				}
			} else {
				logger.info("Sync*** no account found, manual sync is not triggered");
			}
			// Runs in every online path, so the spinner stops at once, even before the delayed
			// repository callback runs.
			swipePullLayout.setRefreshing(false);
		}

	}

	
	@Override
	public BrowseActionTypes[] getActions()
	{
		// No browse actions are offered in this fragment.
		return new BrowseActionTypes[] {};
	}

	public void startTimer() {
		 timer = new Timer(); 
	     initializeTimerTask();
	     // First tick after one second, then one every five seconds.
	     timer.schedule(timerTask, 1000, 5000);
	}
	
	/**
	 * Cancelling drops all future ticks; timerTask itself is left in place and rebuilt by the next
	 * startTimer.
	 */
	public void stopTimerTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
	} 
	
	
	public void initializeTimerTask() {
		 timerTask = new TimerTask() {
	         public void run() {
	             handler.post(new Runnable() {
	                 public void run() {
						Bundle bundle = new Bundle();
						Account[] accounts = IBMECMAccountManager.get(getActivity()).getAccountsByType("com.ibm.ecm.navigator");
						bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
						bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
						if (accounts.length > 0)
						{
							// Starts monitoring only for a sync already running and only when no
							// task is updating; requestSync is false, so no new sync is asked for.
							if (SyncSystemContentProvider.getInstance().isSyncing() && !updatingProgress) {
								logger.info("Sync*** sync is requested");
								monitorProgress = true;
								updateProgressBar(bundle, accounts[0], false);
							}
						}
	                 }
	             });
	         }
	     };
	}
	
	/**
	 * Sets updatingProgress before anything else so the timer cannot start a parallel task; with
	 * requestSync it adds MANUAL_SYNC, requests the sync on the provider authority and marks it
	 * requested, which keeps the poll loop alive until the sync actually starts.
	 */
	protected void updateProgressBar(final Bundle bundle, final Account account, final boolean requestSync) {
		this.updatingProgress = true;

		if (requestSync) {
			bundle.putBoolean("MANUAL_SYNC", true);
			ContentResolver.requestSync(account, "com.ibm.ecm.navigator.sync.provider", bundle);
			SyncSystemContentProvider.getInstance().setSyncRequested(true);
		}

		// The task polls the bar held at this moment; its onPostExecute only clears
		// updatingProgress and ignores the result.
		new CheckSyncAsyncTask() {
			@Override
			protected void onPostExecute(Boolean result) {
				updatingProgress = false;
			}
		}.execute(this.progressBar);
	}
	
	/**
	 * Polls sync state off the UI thread, pushing each bar update and the final reload onto the UI
	 * thread through runOnUiThread.
	 */
	class CheckSyncAsyncTask extends  AsyncTask<ProgressBar, Integer, Boolean> {
	    protected Boolean doInBackground(final ProgressBar... progressBar) {
	    	// The varargs array is non-null whenever execute passes a value, but its element may
	    	// be null; the loop then depends on the sync flags alone.
	    	if (progressBar != null)
	    	{
				// The returned accounts are not used.
				IBMECMAccountManager.get(getActivity()).getAccountsByType("com.ibm.ecm.navigator");

				// stop waiting for a requested sync that does not start after a number of iterations
				int loopcounter = 0;
				
		        // Loops while a sync runs or is requested, or while the bar is short of its
		        // maximum, and only while monitorProgress holds; clearProgress sets it false,
		        // and once nothing is syncing or requested the bar climbs to its maximum so
		        // an idle loop ends.
		        while (      ((  SyncSystemContentProvider.getInstance().isSyncing() ||
		        				 SyncSystemContentProvider.getInstance().isSyncRequested()) ||
		        			  ((progressBar[0]!= null ) && (progressBar[0].getProgress() < progressBar[0].getMax()))) &&  
		        		monitorProgress)
		        {
	                // Each pass queues one UI update and sleeps 100 ms; an interrupt is swallowed
	                // and the loop goes on.
	                try {
	                	Activity activity = getActivity();
	                	// After the fragment detaches, getActivity is null: UI updates are skipped
	                	// but counting and sleeping continue.
	                	if (activity != null) {
		                	activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									setBusyStatusWithoutLoading(true);
									if ((progressBar != null) && (progressBar[0]!= null )) {
										progressBar[0].setVisibility(View.VISIBLE);
			                			int progressWidth = progressBar[0].getProgress();
			                			// The provider's progress is scaled by 10 to match the
			                			// bar, and the bar climbs at most 10 per tick toward it;
			                			// for example a provider progress of 4 lets the bar rise
			                			// to 40 over four ticks. When nothing is syncing or
			                			// requested the bar climbs to its maximum.
			                			if (progressBar[0].getProgress() < SyncSystemContentProvider.getInstance().progress() * 10 ||
			                					(!SyncSystemContentProvider.getInstance().isSyncing() &&
			                					 !SyncSystemContentProvider.getInstance().isSyncRequested())) {
			                				// The bar rises by 10 per tick; ProgressBar clamps to
			                				// its max, so with a max of 100 a bar at 95 is set to
			                				// 100 and the loop can end.
			                				progressWidth = progressWidth + 10;
				                			progressBar[0].setProgress(progressWidth);
			                			}
									}
	                			}
		                	});
	                	}
	                	
	                	// After more than 15 passes, about 1.5 seconds, with no sync running, the
	                	// requested flag is dropped so a request that never starts stops holding
	                	// the loop open; for example the 16th pass clears it.
	                	loopcounter++;
	    		        if ( (loopcounter > 15) && (!SyncSystemContentProvider.getInstance().isSyncing())  ) {
	    					SyncSystemContentProvider.getInstance().setSyncRequested(false);
	    				}

	                	// The returned thread is discarded; sleep below acts on the current thread
	                	// either way.
	                	Thread.currentThread();
						Thread.sleep(100); // 1/10 of a second
	                	
	                } catch(InterruptedException ex){}
            	}
		        // Cleared on every exit, whether the loop ended by going idle or by
		        // monitorProgress turning false.
		        SyncSystemContentProvider.getInstance().setSyncRequested(false);
		        
		        Activity activity = getActivity();
		        if (activity != null) {
			        activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							
			    	     	// If all is idle the finished clear also resets the saved position and
			    	     	// updatingProgress; otherwise the loop was stopped while syncing and
			    	     	// the position is saved for the next wakeup.
			    	     	setBusyStatusWithoutLoading(false);
			    	    	if ( !SyncSystemContentProvider.getInstance().isSyncing() && 
			    	        		!SyncSystemContentProvider.getInstance().isSyncRequested()) {
			    	    		clearProgress(progressBar[0], true);
			    	        } else {
			    	    		clearProgress(progressBar[0], false);
			    	        }
				        	// A failed reload is taken as a vanished folder and navigates back; an
				        	// empty result is only logged.
				        	loadContent(new IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>>()
				        	{
				        		@Override
								public void onCompleted(IBMECMResultSet<? extends IBMECMItem> result)
								{
									List<IBMECMContentItem> items = (List<IBMECMContentItem>) result.getItems();
									if (items == null || items.size() == 0) {
										logger.info("Folder does not exist, pop the stack");
									} 
								}
			    	    
								@Override
								public void onError(IBMECMRuntimeException exception)
								{
									logger.info("Folder does not exist, pop the stack");
									getActivity().onBackPressed();
								}
				        	});

							// Runs right after loadContent is called, not inside its completion
							// handler.
							browseListAdapter.notifyDataSetChanged();
						}
			        });
		        }

				// Only reports that a bar was given; onPostExecute does not read it.
				return true;
			}
	    	else
	    	{
	    		logger.info("ProgressBar is not provided with BrowseDelegate");		
	    		return false;
	    	}
		}
	}
	
	
	/**
	 * Setting monitorProgress false ends any poll loop at its next check; finished resets the
	 * saved position and updatingProgress, otherwise the current position is kept. A null bar
	 * changes no state at all.
	 */
	private void clearProgress(ProgressBar progressBar, boolean finished) {
		if (progressBar != null) {
			this.monitorProgress = false;
			if (finished) {
				this.updatingProgress = false;
				progressOfBar = 0;
			} else {
				progressOfBar = progressBar.getProgress();
			}
			progressBar.setProgress(0);
			progressBar.setVisibility(View.GONE);
		} else {
			logger.info("ProgressBar is not provided with BrowseDelegate");					
		}
	} 
	
	/**
	 * Restores the saved position only while a sync is running or requested; it sets
	 * monitorProgress but starts no task, leaving that to the timer.
	 */
	private void wakeupProgress(ProgressBar progressBar) {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			if (SyncSystemContentProvider.getInstance().isSyncing() ||
					SyncSystemContentProvider.getInstance().isSyncRequested()) {
				progressBar.setProgress(progressOfBar);
			} else {
				progressOfBar = 0;
				progressBar.setProgress(0);
			}
			this.monitorProgress = true;
		} else {
			logger.info("ProgressBar is not provided with BrowseDelegate");					
		}
	} 
	
	@Override 
	public String getFragmentTitle()
	{
		// Uses the browsed item's name when it is non-empty, otherwise the on_device string.
		return ((itemToBrowse != null) && (itemToBrowse.getName() != null ) && !itemToBrowse.getName().isEmpty()) ? itemToBrowse.getName() : getResources().getString(R.string.on_device);
	}
	
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		// allow the menu if this is the visible fragment
		if (this.isVisible()) {
			super.onPrepareActionMode(mode, menu);
			
			// now deal with special cases, if any
			ArrayList<IBMECMItem> selectedItems = browseListAdapter.getSelectedItems();
			if (selectedItems.size() > 0) {
				// Only the first selected item decides whether Move is shown for the whole
				// selection.
				boolean isOnDeviceRoot = PrivilegesUtil.isOnDeviceRoot((IBMECMContentItem)selectedItems.get(0));
				// favorite actions are always hidden here
				for (int i = 0; i < menu.size(); ++i) {
					MenuItem menuItem = menu.getItem(i);
					int menuItemID = menuItem.getItemId();
					if (menuItemID == R.id.menu_add_to_favorite || menuItemID == R.id.menu_remove_from_favorite)
					{
						menuItem.setVisible(false);
					} else if (menuItemID == R.id.menu_move) {
						// remove move if in root
						if (isOnDeviceRoot) {
							menuItem.setVisible(false);
						} else {
							menuItem.setVisible(true);
						}
					}
				}
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Called when a menu item has been clicked on.
	 * 
	 * @param mode
	 *            - the ActionMode object
	 * @param item
	 *            - the MenuItem that was clicked on
	 */
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		
		// allow the menu if this is the visible fragment
		if (this.isVisible()) {
			// Disabling sync also ends multi-select through exitMultipleItems; the superclass
			// result is ignored and true is returned.
			if (item.getItemId() == R.id.menu_disable_sync) {
			
				super.onActionItemClicked(mode, item);
				
				// finish ActionMode
				exitMultipleItems();
				
				return true;
			} 
			
			return super.onActionItemClicked(mode, item);
		}
		
		return false;
	}
	
	@Override
	protected Boolean allowDeleteForItems(ArrayList<IBMECMItem> selectedItems)
	{
		// Delete is never offered for on-device items.
		return false;
	}
	
	protected void showConflictResolutionSheet(final IBMECMOfflineContentItem confictedItem, View view) {

		Context context = getActivity();
		String[] items;
		
		item = confictedItem;
		
		items = new String[] {
				getString(R.string.action_sheet_resolve_local), 
				getString(R.string.action_sheet_resolve_remote)
			};
		
		
		// measure widest title string for positioning
		ArrayAdapter<String> myFlowOutMenuAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_1, items);
		
		// The popup width is the widest of the two option strings.
		int measureContentWidth = DisplayUtils.measureContentWidth(myFlowOutMenuAdapter, getActivity());
		int listPopupOffset = (int) getResources().getDimension(
				R.dimen.overflow_menu_right_displacement);
		
		final ListPopupWindow listPopupWindow = new ListPopupWindow(context);

		listPopupWindow.setAnchorView(view);
		
		listPopupWindow.setWidth(measureContentWidth);
		listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
		// Shifts the popup left by its width less the displacement; for example a width of 300 and
		// a displacement of 40 give an offset of -260.
		listPopupWindow.setHorizontalOffset(-(measureContentWidth - listPopupOffset));
		
		listPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
		listPopupWindow.setAdapter(myFlowOutMenuAdapter);
		listPopupWindow.setDropDownGravity(Gravity.LEFT);
		
		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long index)
			{
				// Position 0 is the local option and 1 the remote option, in the order of the
				// items array.
				switch(position)
				{
					case 0:
						// keep the local copy on top of the latest remote version
						
						repository.retrieveItemByVsId(item.getVSId(), IBMECMContentItemVersionStatus.INPROCESS, new UICompletionHandler<IBMECMContentItem>() {
							@Override
							public void onCompletedUI(IBMECMContentItem lastVersionItem) {
								// The local copy takes the latest in-process version's properties,
								// name and version numbers, is marked Modified, saved by UUID, and
								// a refresh then requests a sync; retrieval errors and save
								// failures are silently ignored.
								item.setProperties(lastVersionItem.getProperties());
								item.setName(lastVersionItem.getName());
								item.setMajorVersion(lastVersionItem.getMajorVersion());
								item.setMinorVersion(lastVersionItem.getMinorVersion());
								item.setStatus(SyncDB.Status.Modified.name());
								
								try {
									SyncSystemContentProvider
										.getInstance()
										.updateItemByUUID(item);
									doRefresh();
								} catch (SyncSystemException e) {
								}
							}
							
							@Override
							public void onErrorUI(IBMECMRuntimeException exp) {
							}
						});
						// Dismissed right away, before the retrieval above completes.
						listPopupWindow.dismiss();
						break;
					case 1:
						// take the remote copy
						try {
							SyncSystemContentProvider
								.getInstance()
								.resolveConlictWithRemoteCopy(item.getUuid());
							// Only after the provider accepts the remote copy is the recovery flag
							// set and a refresh run; if it throws, neither happens.
							runRecoverySync = true;
							doRefresh();
						} catch (SyncSystemException e) {
						}
						listPopupWindow.dismiss();
						break;
				}
			}
		});
		
		if (listPopupWindow.isShowing()) {
			listPopupWindow.dismiss();
		} else {
			listPopupWindow.show();
		}
	}

	/**
	 * Overriden by fragment. Shall provide the ability to show a back navigation arrow
	 * if necessary. For example, we push the first folder on it's own fragment.
	 * 
	 * @return - true or false depending on whether it makes sense to render the back button
	 */
	@Override
	public Boolean shouldShowBackButton() {
		// A back arrow is shown whenever a folder is being browsed.
		return itemToBrowse != null;
	}
	
	@Override
	protected void performPropertiesAction(IBMECMContentItem item, IBMECMCompletionHandler onComplete)
	{
		if(browseListener != null)
		{
			// Only offline items reach the listener, after being given their parent and their
			// favorite and sync flags from the data provider.
			if (item instanceof IBMECMOfflineContentItem) {
				((IBMECMOfflineContentItem) item).setParent(getParentItem());
				((IBMECMOfflineContentItem) item).setIsFavoriteEnabled(browseBaseDataProvider.itemIsFavorited(item));
				((IBMECMOfflineContentItem) item).setSyncEnabled(browseBaseDataProvider.itemIsSynced(item));
				browseListener.onViewContentItemProperties(this, item, getParentItem());
			}
		}
	}
	
	@Override
	protected boolean shouldLoadRepository() {
		// The repository is loaded only with cellular or Wi-Fi connectivity.
		return ConnectivityValidator.getInstance(getContext()).is3gConnected() || ConnectivityValidator.getInstance(getContext()).isWiFiConnected();

	}
	

	@Override
	protected void loadContent(IBMECMCompletionHandler<IBMECMResultSet<? extends IBMECMItem>> onComplete) {
		// With no item to browse, a new offline item is set and nothing is retrieved, so
		// onComplete is not called in that branch.
		if (getItemToBrowse() == null) {
			setItemToBrowse(new IBMECMOfflineContentItem(-1));
		} else {
			retrieveFolderContent(onComplete);
		}
	}
	 
	 
}
