/*
 * Hosts a single process-wide SyncSystemAdapter and hands its binder to the sync framework; the
 * constants name the broadcast action and extras the adapter sends on errors.
 */
package com.ibm.ecm.navigator.sync.adapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncSystemService extends Service {
	
	public static final String SYNC_PROCESS_ERROR_EVENT = "SyncProcess.error.event";
	public static final String SYNC_PROCESS_ERROR = "SyncProcess.error";
	public static final String SYNC_PROCESS_RUN_MANUALLY = "SyncProcess.run.manually";
	
	/**
	 * Created lazily under the lock in onCreate, which Android runs before onBind.
	 */
	private static SyncSystemAdapter sSyncAdapter = null;
	
	private static final Object sSyncAdapterLock = new Object();
	
	@Override
	public void onCreate() {
		synchronized(sSyncAdapterLock) {
			if(sSyncAdapter == null){
	    		sSyncAdapter = new SyncSystemAdapter(getApplicationContext(), true);
	    }
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return sSyncAdapter.getSyncAdapterBinder();
	}
}
