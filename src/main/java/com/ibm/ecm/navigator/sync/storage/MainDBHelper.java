/*
 * Keeps one shared helper for the main sync database file, created on demand by getInstance and
 * optionally refilled from an older database file. When oldDB names an existing file, any current
 * helper's database is dropped, a new helper is created and the old file is copied onto the main
 * database path. When oldDB is given but no such file exists, the current helper is returned
 * unchanged, which is null if none was made before. close clears the shared helper.
 */
package com.ibm.ecm.navigator.sync.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.j256.ormlite.dao.Dao;

import java.util.concurrent.atomic.AtomicInteger;

public class MainDBHelper extends SyncDBHelper {
	protected final static String MAIN_SYNC_DB = "MAIN_SYNC_DB.db";

	private static final AtomicInteger usageCounter = new AtomicInteger(0);
	private static MainDBHelper helper = null;

	private Dao<SyncContentItemORM, Integer> syncDBDao = null;
	
	private MainDBHelper(Context context, String database, int version) {
		super(context, database, version);
	}
	
	public synchronized static MainDBHelper getInstance(Context cntx, String oldDB, int version) {	
		if (helper == null && oldDB == null) {
			helper = new MainDBHelper(cntx, MAIN_SYNC_DB, version);
		}
        else if (oldDB != null && (cntx.getDatabasePath(oldDB)!= null) && (cntx.getDatabasePath(oldDB).exists())){
			if ( helper != null ){
				helper.drop(cntx);
			}
			helper = new MainDBHelper(cntx, MAIN_SYNC_DB, version);
			helper.copyDB(cntx.getDatabasePath(oldDB), cntx.getDatabasePath(MAIN_SYNC_DB), cntx);
		}

		return helper;
	}
	
	/**
	 * Tests whether the path opens as a read-only SQLite database: success leaves checkDB set and
	 * yields true, while an SQLiteException leaves it null and yields false.
	 */
	private boolean checkDataBase(String defDb){
		SQLiteDatabase checkDB = null;
		
	    try{
	    	checkDB = SQLiteDatabase.openDatabase(defDb, null, SQLiteDatabase.OPEN_READONLY);
	    	checkDB.close();	 
    	}catch(SQLiteException e){
    		//do nothing - database does not exist yet
    	}
 
		return checkDB != null ? true : false;
    }

	/**
	 * Clearing syncDBDao and the static helper means the next getInstance with no oldDB creates a
	 * new helper.
	 */
	public void close(){
		super.close();

		syncDBDao = null;
		helper = null;
	}	
}
