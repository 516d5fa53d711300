/*
 * Runs jobs on the items of the Projects folder through the selection bar and checks both the list
 * shown and the server's Store: favorites, moving, deleting, and handing the cached file to
 * another app. setUp signs in, assigns the main screen to the shown field imported from
 * DocumentJobsTest, and opens Projects; cab, row, labels, started, get and confirm come from that
 * class too.
 */
package com.ibm.ecm.navigator.jobs;

import static com.ibm.ecm.navigator.jobs.DocumentJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.ibm.ecm.api.impl.stub.Favorite;
import com.ibm.ecm.navigator.AppHost;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.MainActivity;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.server.Store;

/** Jobs on items of a folder: favorites, move, delete, open in / export. */
@RunWith(RobolectricTestRunner.class)
public class DocumentActionJobsTest {
	private AppHost host;
	private MainActivity main;
	/**
	 * The server's store, read directly for parents, children and favorites.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		host = new AppHost(0);
		main = host.signedIn();
		shown = main;
		store = host.server.store;
		tap(main, "Projects");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void favoriteAddedShowsOnTheTabAndIsRemoved() throws Exception {
		cab(main, "Read me", R.id.menu_add_to_favorite);
		// favorites joins alice's favorite names in store order, each followed by a comma, so
		// after adding Read me the list is "Projects,Read me,".
		assertEquals("Projects,Read me,", favorites());
		main.findViewById(R.id.nav_favorites).performClick();
		row(main, "Read me");
		assertEquals(Arrays.asList("Projects", "Read me"), labels(main));
		cab(main, "Read me", R.id.menu_remove_from_favorite);
		assertEquals("Projects,", favorites());
		assertEquals(Arrays.asList("Projects"), labels(main));
	}

	@Test
	public void moveToAnotherFolder() throws Exception {
		cab(main, "Logo", R.id.menu_move);
		FragmentActivity move = started(main);
		tap(move, "Notes");
		shadowOf(move).clickMenuItem(R.id.menu_submit);
		AppHost.settle(3);
		// The moved item's parent must be the id of /Notes.
		assertEquals(id("/Notes"), get(store.item("/Notes/Logo"), "parent"));
		shadowOf(main).receiveResult(move.getIntent(), shadowOf(move).getResultCode(), shadowOf(move).getResultIntent());
		// After the result, the pause and resume of main leave Projects showing without Logo.
		host.main.pause().resume();
		AppHost.settle(3);
		assertEquals(Arrays.asList("Invoice 1001", "Read me", "Summary"), labels(main));
	}

	@Test
	public void deleteAfterConfirming() throws Exception {
		cab(main, "Read me", R.id.menu_delete);
		confirm();
		assertEquals(Arrays.asList("Invoice 1001", "Logo", "Summary"), labels(main));
		// The server holds three children of Projects once the delete is done.
		assertEquals(3, store.children(id("/Projects")).size());
	}

	@Test
	public void openInAndExportOfferTheCachedFile() throws Exception {
		String[] actions = { Intent.ACTION_VIEW, Intent.ACTION_SEND };
		int[] menus = { R.id.menu_open_with, R.id.menu_export };
		// Another app on the device that views and receives text.
		ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.Viewer");
		ShadowPackageManager pm = shadowOf(main.getPackageManager());
		pm.addActivityIfNotPresent(viewer);
		for (String action : actions) {
			IntentFilter filter = new IntentFilter(action);
			filter.addDataType("text/plain");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			pm.addIntentFilterForActivity(viewer, filter);
		}
		// Round 0 is open-with and expects ACTION_VIEW; round 1 is export and expects ACTION_SEND.
		for (int i = 0; i < 2; i++) {
			cab(main, "Read me", menus[i]);
			// the download ends on its own thread: wait for the chooser it leads to
			Intent chooser = shadowOf(main).getNextStartedActivity();
			// Skips started intents that are not the chooser and settles only while none is
			// queued, for up to 10 rounds.
			for (int wait = 0; wait < 10 && (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())); wait++) {
				if (chooser == null) {
					AppHost.settle(1);
				}
				chooser = shadowOf(main).getNextStartedActivity();
			}
			Intent offered = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(actions[i], offered.getAction());
			// The file is offered through the app's file provider with a read grant; VIEW carries
			// the uri as data, SEND as EXTRA_STREAM.
			assertTrue((offered.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			Uri uri = i == 0 ? offered.getData() : (Uri) offered.getParcelableExtra(Intent.EXTRA_STREAM);
			assertEquals("com.ibm.ecm.navigator.fileprovider", uri.getAuthority());
			InputStream in = main.getContentResolver().openInputStream(uri);
			// The \A delimiter makes the whole stream one token, so this compares the full
			// content.
			assertEquals("Welcome to the projects folder.", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
	}

	private String id(String path) throws Exception {
		// An item's id, read through the get helper from the store's item.
		return (String) get(store.item(path), "id");
	}

	private String favorites() {
		StringBuilder s = new StringBuilder();
		// Favorites of the seeded user alice, the one the app signed in as.
		for (Favorite f : store.favorites("alice")) {
			s.append(f.getName()).append(',');
		}
		return s.toString();
	}
}
