/*
 * Runs a background sync of offline content items against the current desktop's default repository
 * when the Android sync framework calls onPerformSync. It first copies the user's auth token into
 * the webkit cookie store, checks connectivity and the cellular policy, and binds the repository
 * to both the content provider and the server data provider. Then it either runs a normal or
 * recovery executor inside begin, upload, execute and commit with progress steps, or runs a
 * self-test suite. Failures roll back through the provider and may broadcast an error using
 * SyncSystemService's action and extra names. The provider's syncing flag stops overlapping runs.
 */
package com.ibm.ecm.navigator.sync.adapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;

import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.login.User;
import com.ibm.ecm.navigator.sync.exceptions.SyncExecutionException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.execution.RecoverySyncExecutor;
import com.ibm.ecm.navigator.sync.execution.SyncContextExecutor;
import com.ibm.ecm.navigator.sync.execution.SyncContextTemplate;
import com.ibm.ecm.navigator.sync.execution.SyncExecutor;
import com.ibm.ecm.navigator.sync.provider.SyncServerDataProvider;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.connectivity.ConnectivityValidator;
import com.ibm.ecm.navigator.utils.connectivity.WebkitCookieManagerProxy;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.net.CookieHandler;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Created once by SyncSystemService; the account manager fetched here is what login() reads the
 * current user from.
 */
public class SyncSystemAdapter extends AbstractThreadedSyncAdapter {

	public static final Logger logger = LoggerFactory.getLogger(SyncSystemAdapter.class);
    private final IBMECMAccountManager mAccountManager;
    
	public SyncSystemAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		mAccountManager = IBMECMAccountManager.get(context);
	}
	
	@Override
	public void onPerformSync(Account account, Bundle bundle, String authority, ContentProviderClient provider, SyncResult syncResult) {

		logger.info("onPerformSync is being called.");
		long startTime = System.currentTimeMillis();
		
		// getLocalContentProvider gives null when the provider lives in another process, hence the
		// null check below; a non-null provider must be a SyncSystemContentProvider or the cast
		// throws.
		SyncSystemContentProvider syncProvider = (SyncSystemContentProvider) provider
				.getLocalContentProvider();
		// login() runs first, so the cookie store is refreshed even when the call then returns
		// because a sync is already in progress.
		if (!login() || syncProvider == null || syncProvider.isSyncing()) {
			return;
		}

		// Missing extras read as false, so a request with no bundle flags is treated as an
		// automatic, non-test sync.
		boolean runTests = bundle.getBoolean("RUN_TEST");
		boolean isManualSync = bundle.getBoolean("MANUAL_SYNC");
		boolean isAutomaticSync = (!isManualSync);
		// Builds whose fingerprint starts with "generic" are treated as on Wi-Fi, so syncs still
		// run there.
		boolean isSimulator = Build.FINGERPRINT.startsWith("generic");
		boolean wifiConnected = (ConnectivityValidator.getInstance(getContext()).isWiFiConnected() || isSimulator);
		boolean cellularConnected = false;
		// Cellular is only probed when Wi-Fi is absent, so the logged 3g value is false whenever
		// Wi-Fi is up.
		if (!wifiConnected) {
			// only update on 3g if necessary
			cellularConnected = (ConnectivityValidator
					.getInstance(getContext()).is3gConnected());
		}

		logger.debug("Available connectivity: wifi=" + wifiConnected
				+ " 3g=" + cellularConnected);
		if (!wifiConnected && !cellularConnected) {
			syncProvider.syncing(false);
			logger.info("onPerformSync is over without network connected.");
			return;
		}

		// Manual syncs always proceed over cellular; automatic ones need the provider's cellular
		// setting. Example: automatic, wifi=false, 3g=true, isSyncOverCellular()=false, so it
		// stops here.
		if (isAutomaticSync && !wifiConnected && !syncProvider.isSyncOverCellular()) {
			syncProvider.syncing(false);
			logger.info("onPerformSync is over without wifi connected.");
			return;
		}
		
		IBMECMDesktop desktop = retrieveCurrentDesktop();
		IBMECMRepository repository = (desktop != null) ? desktop.getDefaultRepository() : null;
		// Without a desktop or a default repository it stops with no progress, rollback or
		// broadcast.
		if (desktop == null || repository == null) {
			return;
		}
		
		// The same repository goes to the provider and to the shared server data provider, which
		// is then attached to the provider; both executors below receive this pair.
		syncProvider.setRepository(repository);
		SyncServerDataProvider serverDataProvider = SyncServerDataProvider.getInstance();
		serverDataProvider.setRepository(repository);
		syncProvider.setServerDataProvider(serverDataProvider);
		
		// Recovery comes from the RECOVERY_SYNC extra, a flag stored on the provider, or a dirty
		// store. If isDirty() throws, the exception is swallowed and a normal sync runs.
		boolean runRecoveryMode = (bundle.getBoolean("RECOVERY_SYNC") || syncProvider.isRunRecoveryMode());
		boolean dirty = false;
		if (!runRecoveryMode) {
			try {
				dirty = syncProvider.isDirty();
				runRecoveryMode = dirty;
			} catch (SyncSystemException e) {
			}
		}

		logger.info("**********************************");
		logger.info("Start to run sync with following information.");
		logger.info("runTests?:" + runTests);
		logger.info("isAutomaticSync?:" + isAutomaticSync);
		logger.info("isSimulator?:" + isSimulator);
		logger.info("wifiConnected?:" + wifiConnected);
		logger.info("threeGConnected?:" + cellularConnected);
		logger.info("isRecoveryMode?:" + runRecoveryMode);
		logger.info("isDirty?:" + dirty);
		logger.info("**********************************");
		
		try {
			// Set inside the try so that the finally block resets it on every outcome, including
			// failures thrown by the executor.
			syncProvider.syncing(true);
			if (!runTests) {
				SyncExecutor syncExecutor;
				if (runRecoveryMode) {
					// The stored recovery request is cleared before execution, so it covers this
					// run only unless something sets it again.
					syncProvider.setRunRecoveryMode(false);
					syncExecutor = new RecoverySyncExecutor(syncProvider, serverDataProvider);
					// dirty can only be true when recovery came from isDirty(), so reset() runs
					// for that case and not for recovery requested by extra or flag.
					if (dirty) {
						syncProvider.reset();
					}
				} else {
					syncExecutor = new SyncExecutor(syncProvider, serverDataProvider);
				}
				
				// Order is begin, upload, execute, commit. Progress rises by 5, 20, 30 and 30 over
				// its current value; from 0 it would end at 85.
				syncProvider.begin();
				syncProvider.progress(syncProvider.progress() + 5);
				syncProvider.upload();
				syncProvider.progress(syncProvider.progress() + 20);
				syncExecutor.execute();
				syncProvider.progress(syncProvider.progress() + 30);
				syncProvider.commit();
				syncProvider.progress(syncProvider.progress() + 30);
			} else {
				logger.info(" --- onPerformSync run tests " + runTests);
				if (runTests) {
					runTestSuite(syncProvider);
				}
			}
		} catch (Throwable e) {
			try {
				e.printStackTrace();
				if (e instanceof SyncExecutionException) {
					Message customMsg = ((SyncExecutionException)e).getCustomMessage();
					if (customMsg!= null) {
						sendErrorBroadcastEvent(customMsg, isAutomaticSync);
					}
				}
				logger.error("onPerformSync failed " + e.getMessage());
				syncResult.stats.numAuthExceptions = 0;
				syncProvider.progress(5);
				syncProvider.rollback();
				syncProvider.progress(98);
			} catch (SyncSystemException e1) {
				logger.error("onPerformSync rollback failed " + e1.getMessage());
			}
		} finally {
			syncProvider.syncing(false);
			logger.error("Sync*** complete");
			logger.info("The elapsed time is " + (System.currentTimeMillis() - startTime) + "ms for running onPerformSync()");
		}
	}
	
	/**
	 * Broadcasts the error message with the manual-run extra set to the negation of
	 * isAutomaticSync, using the action and extra names defined on SyncSystemService.
	 */
	private void sendErrorBroadcastEvent(Message msg, boolean isAutomaticSync) {
		Intent intent = new Intent();
		intent.setAction(SyncSystemService.SYNC_PROCESS_ERROR_EVENT);
		intent.putExtra(SyncSystemService.SYNC_PROCESS_ERROR, msg);
		intent.putExtra(SyncSystemService.SYNC_PROCESS_RUN_MANUALLY, (!isAutomaticSync));
		getContext().sendBroadcast(intent);
		logger.info("Error message [error code:" + msg.toString() + "] broadcast event was sent");
	}
	
	/**
	 * Cancels through the provider's static getInstance(), not the instance reached through the
	 * ContentProviderClient in onPerformSync.
	 */
	@Override
	public void onSyncCanceled() {
		super.onSyncCanceled();
		SyncSystemContentProvider syncProvider = SyncSystemContentProvider.getInstance();
		syncProvider.cancelSync();
	}
	
	/**
	 * Returns true whenever a user exists and is not invalidated, even when no token was written.
	 * The invalidation check uses a fresh IBMECMAccountManager.get rather than the field.
	 */
	private boolean login() {
		boolean result = false;
		User currentUser = mAccountManager.getUser();
		if (currentUser != null) {

			if (IBMECMAccountManager.get(getContext()).isCurrentUserInvalidated()) {
				logger.error("SyncSystemAdapter cannot login, user " + currentUser.getName()
						+ " is invalidated!");
				return result;
			}

			// Requires that the default CookieHandler has been set to a WebkitCookieManagerProxy;
			// any other handler makes the cast throw ClassCastException.
			CookieHandler proxy = CookieHandler.getDefault();// WebkitCookieManagerProxy
			CookieManager cookies =
					((WebkitCookieManagerProxy) proxy).getWebkitCookieManager();

			String authToken = currentUser.getAuthToken();
			if((authToken != null) && (!authToken.isEmpty())){
				// The whole token string is stored as the cookie for the user's desktop URL, and
				// only when it is non-empty.
				cookies.setCookie(currentUser.getDesktopUrl(), currentUser.getAuthToken());
			}
			logger.info("SyncSystemAdapter: Cookies store is updated with auth token of user account [" + currentUser.getName() + "] for sync process");
			result = true;
		} else {
			logger.error("SyncSystemAdapter cannot login, account not found!");
		}
		return result;
	}
	
	/**
	 * Three phases. First, through runAsMain, it clears data and runs the tests with
	 * isTestingPhase true, leaving a "mainAdd" item. Then, inside begin and commit, it checks
	 * mainAdd, clears, and runs the tests with false, leaving an "inflightAdd" item with an
	 * updated file. Finally, through runAsMain again, it checks that item. Exceptions inside the
	 * executors are only logged.
	 */
	private void runTestSuite(final SyncSystemContentProvider syncProvider) throws SyncSystemException, SyncExecutionException {
		new SyncContextTemplate().runAsMain(new SyncContextExecutor() {			
			@Override
			public void execute() {
				try {
					clearData(syncProvider);
					runTests(syncProvider, true);
				} catch (SyncSystemException e) {
					logger.error("main onPerformSync failed " + e.getMessage());
				}
			}
		});
		
		syncProvider.begin();
		boolean done = testPromotedFromMain(syncProvider);
		logger.info(" --->testPromotedFromMain " + done);
		
		clearData(syncProvider);
		runTests(syncProvider, false);
		syncProvider.commit();
		
		new SyncContextTemplate().runAsMain(new SyncContextExecutor() {			
			@Override
			public void execute() {
				try {
					boolean promotedFromInflight = testPromotedFromInflight(syncProvider);
					logger.info(" <--- testPromotedFromInflight " + promotedFromInflight);
				} catch (SyncSystemException e) {
					logger.error("main onPerformSync failed " + e.getMessage());
				}
			}
		});
	}
	
	/**
	 * Each test loads its own fixture and clears it afterwards, so their order does not matter.
	 * The last load step must come after them because it leaves the item the promotion checks look
	 * for.
	 */
	private void runTests(SyncSystemContentProvider syncProvider, boolean isTestingPhase) throws SyncSystemException {
		boolean addPassed = testAdd(syncProvider);
		boolean getByUUIDPassed = testGetByUUID(syncProvider);
		boolean getByNamePassed = testGetByName(syncProvider);
		boolean getByNameWithSuspendedPassed = testGetByNameWithSuspended(syncProvider);
		boolean getByAnyNamePassed = testGetByAnyName(syncProvider);
		boolean getByLikeNamePassed = testGetByLikeName(syncProvider);
		boolean updateByUUIDPassed = testUpdateByUUID(syncProvider);
		boolean removeByNamePassed = testRemoveByName(syncProvider, isTestingPhase);
		boolean removeByUUIDPassed = testRemoveByUUID(syncProvider, isTestingPhase);
		
		if (isTestingPhase) {
			loadMainData(syncProvider);
		} else {
			loadInflightDataData(syncProvider);
		}
		
		String stamp = isTestingPhase ? " ---> " : " <--- ";
		logger.info(stamp + "testAdd " + addPassed);
		logger.info(stamp + "testGetByUUID " + getByUUIDPassed);
		logger.info(stamp + "testGetByName " + getByNamePassed);
		logger.info(stamp + "testGetByAnyName " + getByAnyNamePassed);
		logger.info(stamp + "testGetByLikeName " + getByLikeNamePassed);
		logger.info(stamp + "testGetByNameWithSuspended " + getByNameWithSuspendedPassed);
		logger.info(stamp + "testUpdateByUUID " + updateByUUIDPassed);
		logger.info(stamp + "testRemoveByName " + removeByNamePassed);
		logger.info(stamp + "testRemoveByUUID " + removeByUUIDPassed);
	}
	
	/**
	 * The fixture holds three items. In the testing phase the removed testAdd2 must remain with
	 * Suspended status and getAll must still return 3; otherwise it must be gone, leaving 2. A
	 * false result from clearing also fails the test.
	 */
	private boolean testRemoveByName(SyncSystemContentProvider syncProvider, boolean isTestingPhase) throws SyncSystemException {
		boolean passed = true;
		loadData(syncProvider);
		syncProvider.removeItemsByKey(SyncDB.SyncItemKey.name, "testAdd2");
		List<IBMECMOfflineContentItem> items = syncProvider.getAll();
		if (!isTestingPhase) {
			if (items.size() == 2) {
				passed = true;
			} else {
				passed = false;
			}
		} else {
			List<IBMECMOfflineContentItem> removedItems = syncProvider.getItemsByKey(SyncDB.SyncItemKey.name, "testAdd2", false);
			if (items.size() == 3 && removedItems.get(0).getStatus().equals(SyncDB.Status.Suspended.name())) {
				passed = true;
			} else {
				passed = false;
			}
		}
		
		if (!passed || !clearData(syncProvider)) {
			passed = false;
		}
		return passed;
	}
	
	/**
	 * Same expectations as testRemoveByName, but the item is first looked up by name and then
	 * removed as an object.
	 */
	private boolean testRemoveByUUID(SyncSystemContentProvider syncProvider, boolean isTestingPhase) throws SyncSystemException {
		boolean passed = true;
		loadData(syncProvider);
		List<IBMECMOfflineContentItem> getItemList = syncProvider.getItemsByKey(SyncDB.SyncItemKey.name, "testAdd2", true);
		syncProvider.removeItem(getItemList.get(0));
		List<IBMECMOfflineContentItem> items = syncProvider.getAll();
		if (!isTestingPhase) {
			if (items.size() == 2) {
				passed = true;
			} else {
				passed = false;
			}
		} else {
			List<IBMECMOfflineContentItem> removedItems = syncProvider.getItemsByKey(SyncDB.SyncItemKey.name, "testAdd2", false);
			if (items.size() == 3 && removedItems.get(0).getStatus().equals(SyncDB.Status.Suspended.name())) {
				passed = true;
			} else {
				passed = false;
			}
		}
		
		if (!passed || !clearData(syncProvider)) {
			passed = false;
		}
		return passed;
	}
	
	/**
	 * Passes only when there is exactly one inflightAdd item, its file starts with "hello
	 * updated", and SYNC_FILES_ROOT holds exactly one entry.
	 */
	private boolean testPromotedFromInflight(SyncSystemContentProvider syncProvider) throws SyncSystemException {
		boolean passed = false;

		List<IBMECMOfflineContentItem> allItems = syncProvider.getItemsByKey(SyncDB.SyncItemKey.name, "inflightAdd", true);
		int size = allItems.size();
		
		try {
			if (size == 1) {
				passed = true;
			} else {
				passed = false;
			}
			
			// With no matching item, get(0) throws; that exception and any read error are wrapped
			// in SyncSystemException, and clearData is then skipped.
			FileReader fr = new FileReader(allItems.get(0).getFilePath());
			BufferedReader bufferedReader = new BufferedReader(fr);
			StringBuffer streamReader = new StringBuffer();
		    String inputStr;
		    // Each line gets a "\n" appended, so the content "hello updated" reads back as "hello
		    // updated\n" and the startsWith check still holds.
		    while ((inputStr = bufferedReader.readLine()) != null)
		    	streamReader.append(inputStr + "\n");
		    fr.close();
		    
		    if (passed && streamReader.toString().startsWith("hello updated")) {
		    	passed = true;
		    } else {
		    	passed = false;
		    }
		    
			if (passed && SyncDB.SYNC_FILES_ROOT.listFiles().length == 1) {
				passed = true;
		    } else {
		    	passed = false;
		    }
			
		} catch (Exception e) {
			throw new SyncSystemException("read file failed ", e);
		}
		
		clearData(syncProvider);
		
		return passed;
	}
	
	/**
	 * Passes when exactly one "mainAdd" item is found; it clears the data whatever the result.
	 */
	private boolean testPromotedFromMain(SyncSystemContentProvider syncProvider) throws SyncSystemException {
		boolean passed = false;

		List<IBMECMOfflineContentItem> allItems = syncProvider.getItemsByKey(SyncDB.SyncItemKey.name, "mainAdd", true);
		int size = allItems.size();
		if (size == 1) {
			passed = true;
		} else {
			passed = false;
		}
		clearData(syncProvider);
		
		return passed;
	}
	
	/**
	 * Renames the first non-suspended "testAdd" match and expects exactly one item under the new
	 * name.
	 */
	private boolean testUpdateByUUID(SyncSystemContentProvider syncProvider) throws SyncSystemException {
		boolean passed = false;
		loadData(syncProvider);
		List<IBMECMOfflineContentItem> items = syncProvider.getItemsByKey(SyncDB.SyncItemKey.name, "testAdd", true);
		items.get(0).setName("ChangedName");
		syncProvider.updateItemByUUID(items.get(0));
		items = syncProvider.getItemsByKey(SyncDB.SyncItemKey.name, "ChangedName", true);
		if (items.size() == 1) {
			passed = true;
		}
		clearData(syncProvider);
		
		return passed;
	}
	
	/**
	 * The fixture has two "testAdd" rows, New and Suspended; with false the test expects both,
	 * while testGetByName expects 1 with true.
	 */
	private boolean testGetByNameWithSuspended(SyncSystemContentProvider syncProvider) throws SyncSystemException {
		boolean passed = false;
		
		loadData(syncProvider);
		List<IBMECMOfflineContentItem> items = syncProvider.getItemsByKey(SyncDB.SyncItemKey.name, "testAdd", false);
		if (items.size() == 2) {
			passed = true;
		}
		
		clearData(syncProvider);
		return passed;
	}
	
	private boolean testGetByName(SyncSystemContentProvider syncProvider) throws SyncSystemException {
		boolean passed = false;
		
		loadData(syncProvider);
		List<IBMECMOfflineContentItem> items = syncProvider.getItemsByKey(SyncDB.SyncItemKey.name, "testAdd", true);
		if (items.size() == 1) {
			passed = true;
		}
		clearData(syncProvider);
		
		return passed;
	}
	
	/**
	 * With a null name and true, the test expects the two non-suspended rows, testAdd (New) and
	 * testAdd2 (InSync).
	 */
	private boolean testGetByAnyName(SyncSystemContentProvider syncProvider) throws SyncSystemException {
		boolean passed = false;
		
		loadData(syncProvider);
		List<IBMECMOfflineContentItem> items = syncProvider.getItemsByKey(SyncDB.SyncItemKey.name, null, true);
		
		if (items.size() == 2) {
			passed = true;
		}
		clearData(syncProvider);
		
		return passed;
	}
	
	/**
	 * "testA*" with true is expected to match the same two non-suspended rows.
	 */
	private boolean testGetByLikeName(SyncSystemContentProvider syncProvider) throws SyncSystemException {
		boolean passed = false;
		
		loadData(syncProvider);
		List<IBMECMOfflineContentItem> items = syncProvider.getItemsByKey(SyncDB.SyncItemKey.name, "testA*", true);
		if (items.size() == 2) {
			passed = true;
		}
		clearData(syncProvider);
		
		return passed;
	}
	
	/**
	 * Adds a fourth item on top of the fixture. The getItemByUUID result is discarded; the check
	 * compares the uuid of the passed item with that of the returned item using ==.
	 */
	private boolean testGetByUUID(SyncSystemContentProvider syncProvider) throws SyncSystemException {
		boolean passed = false;
		
		loadData(syncProvider);
		IBMECMOfflineContentItem item = new IBMECMOfflineContentItem();
		item.setName("testAdd");
		IBMECMOfflineContentItem addedItem = syncProvider.addItem(item, "testAdd.txt",
				(new String("hello")).getBytes());
		syncProvider.getItemByUUID(addedItem.getUuid());
		passed = (item.getUuid() == addedItem.getUuid());
		
		clearData(syncProvider);
		
		return passed;
	}
	
	/**
	 * Expects the three-item fixture from loadData.
	 */
	private boolean testAdd(SyncSystemContentProvider syncProvider) throws SyncSystemException {
		boolean passed = false;

		loadData(syncProvider);
		List<IBMECMOfflineContentItem> allItems = syncProvider.getAll();
		passed = (allItems.size() == 3);
		
		clearData(syncProvider);
		
		return passed;
	}
	
	/**
	 * Fixture: "testAdd" as New, "testAdd" as Suspended, and "testAdd2" as InSync, each with its
	 * own file and content.
	 */
	private void loadData(SyncSystemContentProvider syncProvider) throws SyncSystemException {
		IBMECMOfflineContentItem item = new IBMECMOfflineContentItem();
		item.setName("testAdd");
		item.setStatus(SyncDB.Status.New.name());
		syncProvider.addItem(item, "testAdd.txt",
				(new String("hello")).getBytes());
		
		item = new IBMECMOfflineContentItem();
		item.setName("testAdd");
		item.setStatus(SyncDB.Status.Suspended.name());
		syncProvider.addItem(item, "testAdd1.txt",
				(new String("hello1")).getBytes());
		
		item = new IBMECMOfflineContentItem();
		item.setName("testAdd2");
		item.setStatus(SyncDB.Status.InSync.name());
		syncProvider.addItem(item, "testAdd2.txt",
				(new String("hello2")).getBytes());
	}
	
	/**
	 * Leaves one New "mainAdd" item, which testPromotedFromMain expects to find after the phase
	 * switch.
	 */
	private void loadMainData(SyncSystemContentProvider syncProvider) throws SyncSystemException {
		IBMECMOfflineContentItem item = new IBMECMOfflineContentItem();
		item.setName("mainAdd");
		item.setStatus(SyncDB.Status.New.name());
		syncProvider.addItem(item, "testAdd.txt",
				(new String("hello")).getBytes());
	}
	
	/**
	 * Uses the item returned by addItem for its uuid, then replaces that item's file with "hello
	 * updated" content and the extension "txt".
	 */
	private void loadInflightDataData(SyncSystemContentProvider syncProvider) throws SyncSystemException {
		IBMECMOfflineContentItem item = new IBMECMOfflineContentItem();
		item.setName("inflightAdd");
		item.setStatus(SyncDB.Status.New.name());
		item = syncProvider.addItem(item, "testAdd.txt",
				(new String("hello")).getBytes());
		syncProvider.updateItemFile(item.getUuid(), new ByteArrayInputStream("hello updated".getBytes()), "txt");
	}
	
	private boolean clearData(SyncSystemContentProvider syncProvider) throws SyncSystemException {
		boolean done = syncProvider.removeAll();		
		return done;
	}
	
    /**
     * Returns null if the factory, the current application or its desktop is missing.
     */
    private IBMECMDesktop retrieveCurrentDesktop() {
        IBMECMDesktop desktop = null;
        IBMECMFactory ecmFactory = IBMECMFactory.getInstance();
        if (ecmFactory != null) {
            IBMECMApplication application = ecmFactory.getCurrentApplication();
            if (application != null) {
                desktop = application.getCurrentDesktop();
        	}
        }
        return desktop;
    }
}
