/*
 * Raw android.util.Pair subclass; constructor passes both objects straight to Pair.
 */
package com.ibm.ecm.navigator.sync.storage;

import android.util.Pair;

public class SyncItemWithContent extends Pair {
	public SyncItemWithContent(Object first, Object second) {
		super(first ,second);
	}

}
