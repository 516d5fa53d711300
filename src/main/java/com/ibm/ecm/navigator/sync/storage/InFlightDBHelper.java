/*
 * Keeps one shared helper for the in-flight sync database file and can refill that file from an
 * older database file. close clears the shared helper, so the next getInstance builds a new one.
 */
package com.ibm.ecm.navigator.sync.storage;

import android.content.Context;

/**
 * Implements the helper class for the InFlight db
 */
public class InFlightDBHelper extends SyncDBHelper {

	protected final static String INFLIGHT_SYNC_DB = "INFLIGHT_SYNC_DB.db";

	private static InFlightDBHelper helper = null;

	private InFlightDBHelper(Context context, String database, int version) {
		super(context, database, version);
	}

	/**
	 * A helper is made at once only when there is no oldDB. When oldDB names a file that exists,
	 * any current helper's database is dropped, a new helper is made and the old file is copied
	 * onto the in-flight path. Otherwise a missing helper is made at the end, so for example a
	 * nonexistent oldDB with no helper still yields a new helper.
	 */
	public synchronized static InFlightDBHelper getInstance(Context cntx, String oldDB, int version) {
		if (helper == null) {
			if (oldDB == null){
				helper = new InFlightDBHelper(cntx, INFLIGHT_SYNC_DB, version);
			}
		}

        // an existing old database replaces the current one
        if (oldDB != null && (cntx.getDatabasePath(oldDB)!= null) && (cntx.getDatabasePath(oldDB).exists())) {
			if (helper != null) {
				helper.drop(cntx);
			}
            helper = new InFlightDBHelper(cntx, INFLIGHT_SYNC_DB, version);

            helper.copyDB(cntx.getDatabasePath(oldDB), cntx.getDatabasePath(INFLIGHT_SYNC_DB), cntx);
        }

		if ( helper == null ){
			helper = new InFlightDBHelper(cntx, INFLIGHT_SYNC_DB, version);
		}

		return helper;
	}

	/**
	 * Clearing syncDBDao and the static helper makes the next getInstance create a fresh helper
	 * rather than return this closed one.
	 */
	public void close(){
		super.close();
		syncDBDao = null;
		helper = null;
	}
}
