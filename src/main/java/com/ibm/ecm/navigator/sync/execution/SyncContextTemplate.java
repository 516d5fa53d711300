/*
 * Runs a SyncContextExecutor snippet with SyncDB.DB_MODE switched to "MAIN_DB_MODE" or to null,
 * restoring the previous mode afterwards; failures are logged, never rethrown.
 */
package com.ibm.ecm.navigator.sync.execution;

import com.ibm.ecm.navigator.sync.storage.SyncDB;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * run snippet of code with different context
 */
public class SyncContextTemplate {
	public static final Logger logger = LoggerFactory.getLogger(SyncContextTemplate.class);
	
	public void runAsMain(SyncContextExecutor snippet) {
		// The old mode is saved so nested calls, such as runAsSync inside runAsMain, return to the
		// outer mode.
		String currentMode = (String) SyncDB.DB_MODE.get();
		SyncDB.DB_MODE.set("MAIN_DB_MODE");
		try {
			logger.debug("runAsMain executed");
			snippet.execute();
		} catch (Throwable t) {
			logger.error("runAsMain failed", t);
		} finally {
			SyncDB.DB_MODE.set(currentMode);
		}
	}
	
	public void runAsSync(SyncContextExecutor snippet) {
		String currentMode = (String) SyncDB.DB_MODE.get();
		// A null mode, unlike "MAIN_DB_MODE", marks sync context.
		SyncDB.DB_MODE.set(null);
		try {
			logger.debug("runAsSync executed");
			snippet.execute();
		} catch (Throwable t) {
			logger.error("runAsSync failed", t);
		} finally {
			SyncDB.DB_MODE.set(currentMode);
		}
	}
}
