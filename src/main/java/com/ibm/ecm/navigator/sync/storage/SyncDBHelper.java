/*
 * Manages one SQLite file of SyncContentItemORM rows through ORMLite: it creates the table on
 * first open and adds any missing columns on upgrade. The DAO is cached in syncDBDao and shared by
 * getSyncDbDao, toXML and the upgrade steps. drop closes the helper before deleting the file,
 * toXML dumps the rows as XML, and copyDB copies a database file byte for byte.
 */
package com.ibm.ecm.navigator.sync.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class SyncDBHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * Null until first requested, then reused for the helper's lifetime.
	 */
	protected Dao<SyncContentItemORM, Integer> syncDBDao = null;
	
	private String dbName = null;
	private Context context = null;
	
	/**
	 * dbName is both the SQLite file name passed to the parent and the file that drop deletes.
	 */
	protected SyncDBHelper(Context context, String dbName, int version) {
		super(context, dbName, null, version);
		this.dbName = dbName;
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connection) {
		try {
			// IfNotExists keeps this from failing when the table already exists; an SQL failure is
			// only logged, leaving no table.
			TableUtils.createTableIfNotExists(connection, SyncContentItemORM.class);
			Log.i(SyncDBHelper.class.getName(), dbName + " created");
		} catch(SQLException sqlx) {
			Log.e(SyncDBHelper.class.getName(), sqlx.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connection, int oldVersion, int newVersion) {
		Log.i(SyncDBHelper.class.getName(), dbName + " onUpgrade called");
		String tableName = DatabaseTableConfig.extractTableName(SyncContentItemORM.class);
		// Each table_info row describes one existing column, with its name at index 1, which
		// columnExisting reads; the same cursor is rescanned for every check and closed after all
		// four.
		Cursor c = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
		// Add column only if it hasn't already been added
		if(!columnExisting(c, "fileSize")) {
			try {
				// A failed ALTER is only logged and the remaining columns are still tried; the
				// checks run the same way whatever oldVersion and newVersion are.
				getSyncDbDao().executeRaw("ALTER TABLE `" + tableName + "` ADD COLUMN fileSize INTEGER;");
			} catch(SQLException e) {
				Log.w(SyncDBHelper.class.getName(), "Failed to add column fileSize to table");
			}	
		}
		if(!columnExisting(c, SyncDB.SyncItemKey.privileges.name())) {
			try {
				getSyncDbDao().executeRaw("ALTER TABLE `" + tableName + "` ADD COLUMN " + SyncDB.SyncItemKey.privileges.name() + " INTEGER;");
			} catch(SQLException e) {
				Log.w(SyncDBHelper.class.getName(), "Failed to add column " + SyncDB.SyncItemKey.privileges.name() + " to table");
			}	
		}
		if(!columnExisting(c, SyncDB.SyncItemKey.lastModifier.name())) {
			try {
				getSyncDbDao().executeRaw("ALTER TABLE `" + tableName + "` ADD COLUMN " + SyncDB.SyncItemKey.lastModifier.name() + " STRING;");
			} catch(SQLException e) {
				Log.w(SyncDBHelper.class.getName(), "Failed to add column " + SyncDB.SyncItemKey.lastModifier.name() + " to table");
			}	
		}
		if(!columnExisting(c, SyncDB.SyncItemKey.teamspaceId.name())) {
			try {
				getSyncDbDao().executeRaw("ALTER TABLE `" + tableName + "` ADD COLUMN " + SyncDB.SyncItemKey.teamspaceId.name() + " STRING;");
			} catch(SQLException e) {
				Log.w(SyncDBHelper.class.getName(), "Failed to add column " + SyncDB.SyncItemKey.teamspaceId.name() + " to table");
			}	
		}
	
		c.close();
	}
	
	/**
	 * Scans from the first row with a case-sensitive equals; an empty cursor gives false.
	 */
	private boolean columnExisting(Cursor c, String columnName) {
		boolean found = false;
		if(c.moveToFirst()) {
			while(true) {
				String name = c.getString(1);
				if(name.equals(columnName)) {
					found = true;
					break;
				}
				if(!c.moveToNext()) {
					break;
				}
			}
		}
		return found;
	}
	
	public Dao<SyncContentItemORM, Integer> getSyncDbDao() throws SQLException {
		if(syncDBDao == null) {
			syncDBDao = getDao(SyncContentItemORM.class);
		}
		return syncDBDao;
	}
	
	public String getDBName() {
		return dbName;
	}

	/**
	 * Closing first releases the open connection before the file is removed.
	 */
	public void drop(Context context) {
		close();
		context.getDatabasePath(dbName).delete();
	}
	
	/**
	 * Each row is written by the Simple XML Persister into one writer, so the result is the
	 * documents back to back with no enclosing root. Any failure is logged and an empty string
	 * returned, discarding what was already written.
	 */
	public String toXML() {
		String results = "";
		List<SyncContentItemORM> items = null;
		StringWriter writer = null;
		try {
			if(syncDBDao == null) {
				syncDBDao = getDao(SyncContentItemORM.class);
			}
			items = syncDBDao.queryForAll();
			writer = new StringWriter();
			Serializer serializer = new Persister();
			for(SyncContentItemORM item : items) {
				serializer.write(item, writer);
			}
			results = writer.toString();
		} catch(Exception e) {
			Log.e(SyncDBHelper.class.getName(), e.getMessage());
		} finally {
			if(writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
		return results;
	}
	
	/**
	 * Copies in 1024-byte chunks; if dbFrom does not exist nothing happens and dbTo is untouched.
	 * A copy IOException becomes a RuntimeException, while close errors are only printed.
	 */
	protected void copyDB(File dbFrom, File dbTo, Context context) {
	    InputStream is = null;
	    OutputStream os = null;
	    if (dbFrom.exists()){
	        try {
	            is = new FileInputStream(dbFrom);
	            os = new FileOutputStream(dbTo);
	            byte[] buffer = new byte[1024];            
	            int length;
	            // read returns -1 at end of stream, which ends the loop.
	            while ((length = is.read(buffer)) > 0) {
	                os.write(buffer, 0, length);
	            }
	        } catch (IOException e) {
	        	throw new RuntimeException("Error creating source database", e);
			} finally {
				try {
					if (os != null) {
						os.flush();
						os.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	    }
	}
	
}
