/*
 * Runs keep-on-device sync end to end. Items are marked through the row's action bar, host.sync()
 * exchanges changes with the server, and results are checked in the server's store and in the
 * offline items and local files of SyncSystemContentProvider. Changes by another user are made
 * directly on host.server.store, filling private fields of store items by reflection. Lists are
 * read through browse, which finds the visible list fragment, and row, which matches a row by the
 * joined text of its views. Both are called again after a navigation that changes the shown list.
 * Each test starts from a fresh signed-in host, which tearDown stops.
 */
package com.ibm.ecm.navigator.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.ecm.navigator.AppHost;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.AddCheckInDocumentActivity;
import com.ibm.ecm.navigator.activities.DocumentPreviewActivity;
import com.ibm.ecm.navigator.activities.MainActivity;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
	private static final String AUTHORITY = "com.ibm.ecm.navigator.sync.provider";
	private AppHost host;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		host = new AppHost(0);
		main = host.signedIn();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Keeps a folder and a document on the device, opens them offline, takes in a server change, sends up a local edit, meets a conflict and keeps the local copy, then lets the document go and takes in more than a page of server changes. */
	@Test
	public void keepOnDevice() throws Exception {
		// Marks the Projects folder to keep, then opens Notes and marks Note 01 in the list that
		// opening it shows.
		BrowseBaseFragment browse = browse(main.getSupportFragmentManager().getFragments());
		syncAction(browse, "Projects", R.id.menu_enable_sync);
		row(browse, "Notes").findViewById(R.id.cellSurface).performClick();
		AppHost.settle(3);
		syncAction(browse(main.getSupportFragmentManager().getFragments()), "Note 01", R.id.menu_enable_sync);
		// The server now lists three sync items for alice. Later checks count on this list, and
		// addDocument takes its parent from the entry at index 1.
		assertEquals(3, host.server.store.syncItems("alice").size());
		host.sync();
		main.findViewById(R.id.nav_on_device).performClick();
		AppHost.settle(3);
		BrowseBaseFragment onDevice = browse(main.getSupportFragmentManager().getFragments());
		row(onDevice, "Projects");
		row(onDevice, "Note 01").findViewById(R.id.cellSurface).performClick();
		// A tap on the kept document starts the preview; content then reads the synced file on the
		// device.
		assertEquals(DocumentPreviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Note 01", content("Note 01"));
		// A document filed on the server by bob reaches the device on the next sync.
		addDocument("Agenda", "Agenda: budget");
		host.sync();
		assertEquals("Agenda: budget", content("Agenda"));
		// A local check-in travels up: after sync, the server's content is the edited text.
		editOnDevice(onDevice, "Note 01, edited on the device");
		host.sync();
		assertEquals("Note 01, edited on the device", new String(host.server.store.item("/Notes/Note 01").content, StandardCharsets.UTF_8));
		// Makes a newer server version without the device knowing. The private copy method clones
		// the item, the old one stops being current, and the clone gets major version 3 and is
		// added as bob's edit. A further local edit then makes the next sync report a conflict.
		Store.Item note = host.server.store.item("/Notes/Note 01");
		Method copy = Store.Item.class.getDeclaredMethod("copy");
		copy.setAccessible(true);
		Store.Item next = (Store.Item) copy.invoke(note);
		set(note, "current", false);
		set(next, "major", 3);
		host.server.store.add(next, "bob", "edit");
		editOnDevice(onDevice, "Note 01, edited again");
		host.sync();
		assertEquals(SyncDB.Status.Conflicting.name(), offline("Note 01").getStatus());
		// Switching tabs away and back shows the On device list again after the sync, before the
		// row's context actions are opened.
		main.findViewById(R.id.nav_repository).performClick();
		main.findViewById(R.id.nav_on_device).performClick();
		AppHost.settle(3);
		row(onDevice, "Note 01").findViewById(R.id.context_actions).performClick();
		ListView sheet = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
		// In the action sheet, position 0 keeps the local copy and position 1 takes the server's.
		// Clicking 0 sends the local text up on the next sync.
		assertEquals(main.getString(R.string.action_sheet_resolve_remote), sheet.getAdapter().getItem(1));
		assertEquals(main.getString(R.string.action_sheet_resolve_local), sheet.getAdapter().getItem(0));
		sheet.performItemClick(null, 0, 0);
		AppHost.settle(2);
		host.sync();
		assertEquals("Note 01, edited again", new String(host.server.store.item("/Notes/Note 01").content, StandardCharsets.UTF_8));
		main.findViewById(R.id.nav_repository).performClick();
		AppHost.settle(3);
		// Stopping sync for Note 01 drops alice's sync items from three to two. After the next
		// sync, no offline item carries its name.
		syncAction(browse(main.getSupportFragmentManager().getFragments()), "Note 01", R.id.menu_disable_sync);
		assertEquals(2, host.server.store.syncItems("alice").size());
		host.sync();
		for (IBMECMOfflineContentItem item : SyncSystemContentProvider.getInstance().getAll()) {
			assertNotEquals("Note 01", item.getName());
		}
		// i runs from 0 to 50, so 51 documents are added at once, and the last one, Minutes 50,
		// must arrive in a single sync.
		for (int i = 0; i <= 50; i++) {
			addDocument("Minutes " + i, "Minutes");
		}
		host.sync();
		assertEquals("Minutes", content("Minutes 50"));
	}

	/** The desktop offers the personal-folders plugin: Settings shows its auto-sync switch, and with it on the sync brings My Folder. */
	@Test
	public void myFolder() throws Exception {
		main.findViewById(R.id.nav_settings).performClick();
		AppHost.settle(2);
		View auto = main.findViewById(R.id.autoSync_switch);
		assertTrue(auto.isShown());
		// Two clicks toggle the switch and leave it in the state it started in before the sync.
		auto.performClick();
		auto.performClick();
		host.sync();
		main.findViewById(R.id.nav_on_device).performClick();
		AppHost.settle(3);
		row(browse(main.getSupportFragmentManager().getFragments()), "My Folder");
		// The kept My Folder must be flagged as the personal folder in its offline item.
		assertTrue(offline("My Folder").isPersonalFolder());
	}

	/** A pull on the On device tab with nothing to sync fills the sync bar and hides it again. */
	@Test
	public void pullOnDevice() throws Exception {
		main.findViewById(R.id.nav_on_device).performClick();
		AppHost.settle(3);
		BrowseBaseFragment onDevice = browse(main.getSupportFragmentManager().getFragments());
		// The test does not drag a pull gesture. Instead, the private listener of
		// SwipeRefreshLayout is read by reflection and its onRefresh is called directly.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(onDevice.getView().findViewById(R.id.swipe))).onRefresh();
		AppHost.settle(20);
		// After a refresh with nothing to sync, the progress bar must be gone.
		assertEquals(View.GONE, onDevice.getBrowseAdapter().getProgressBar().getVisibility());
	}

	/** Checks a new file in for the document on the device, as a local edit. */
	private void editOnDevice(BrowseBaseFragment onDevice, String text) throws Exception {
		// After the check-in menu item, tapping the row starts the check-in screen for a result.
		shadowOf(main).clickMenuItem(R.id.menu_checkin_file);
		AppHost.settle(1);
		row(onDevice, "Note 01").findViewById(R.id.cellSurface).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// The screen is built from the same request intent, and its result is handed back with
		// that intent once the submit has run.
		AddCheckInDocumentActivity add = Robolectric.buildActivity(AddCheckInDocumentActivity.class, request.intent).setup().get();
		AppHost.settle(2);
		AddJobsTest.pick(add, "note-01.txt", text);
		shadowOf(add).clickMenuItem(R.id.menu_submit);
		AppHost.settle(3);
		shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
	}

	/** Files a plain-text document in the kept folder, as another user. */
	private void addDocument(String name, String text) throws Exception {
		Store.Item doc = new Store.Item();
		// Fields are set by name on the new item. fileName is agenda.txt for every document, and
		// the parent is the id of alice's sync item at index 1.
		for (String[] field : new String[][] {{"classId", "Document"}, {"name", name}, {"fileName", "agenda.txt"}, {"mime", "text/plain"},
				{"parent", host.server.store.syncItems("alice").get(1).getItemId()}}) {
			set(doc, field[0], field[1]);
		}
		set(doc, "content", text.getBytes(StandardCharsets.UTF_8));
		host.server.store.add(doc, "bob", "add");
	}

	private static void set(Object target, String name, Object value) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones; a name that is not found throws NoSuchFieldException.
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}

	private static String content(String name) throws Exception {
		// Reads the whole local file of the one offline item with this name, decoded as UTF-8.
		return new String(Files.readAllBytes(new File(offline(name).getFilePath()).toPath()), StandardCharsets.UTF_8);
	}

	private static IBMECMOfflineContentItem offline(String name) throws Exception {
		// Exactly one match is required, so a missing item and two items of the same name both
		// fail here.
		List<IBMECMOfflineContentItem> items = SyncSystemContentProvider.getInstance().getItemsByKey(SyncDB.SyncItemKey.name, name, true);
		assertEquals(1, items.size());
		return items.get(0);
	}

	/** Long-presses the row, taps the sync action in the bar that opens and closes the bar. */
	private void syncAction(BrowseBaseFragment browse, String name, int action) throws Exception {
		// A long press opens the action bar for the row. The action is then found by id in the
		// main activity, and the bar is closed with its close button.
		row(browse, name).findViewById(R.id.cellSurface).performLongClick();
		AppHost.settle(1);
		main.findViewById(action).performClick();
		AppHost.settle(3);
		main.findViewById(android.support.v7.appcompat.R.id.action_mode_close_button).performClick();
		AppHost.settle(1);
	}


	private static View row(BrowseBaseFragment browse, String name) {
		ListView list = browse.getListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			// A row's text is its views' texts, each followed by "|". So a row showing "Note 01"
			// and "2 KB" reads "Note 01|2 KB|", which "Note 0|" does not match. Only rows
			// currently laid out are searched.
			if (texts(list.getChildAt(i)).contains(name + "|")) {
				return list.getChildAt(i);
			}
		}
		// The message shows the fragment, the row count and the first row's text.
		throw new AssertionError(name + " not listed in " + browse + " " + list.getChildCount() + " " + (list.getChildCount() > 0 ? texts(list.getChildAt(0)) : ""));
	}

	/** The last shown list screen, nested screens included. */
	static BrowseBaseFragment browse(List<Fragment> fragments) {
		BrowseBaseFragment shown = null;
		for (Fragment f : fragments) {
			// An added fragment's nested fragments are searched first, and a match there wins.
			// Otherwise the fragment itself counts if it is a visible list screen. Later fragments
			// override earlier ones, and null comes back when none qualifies.
			BrowseBaseFragment b = f.isAdded() ? browse(f.getChildFragmentManager().getFragments()) : null;
			shown = b != null ? b : f instanceof BrowseBaseFragment && f.isVisible() ? (BrowseBaseFragment) f : shown;
		}
		return shown;
	}

	static String texts(View v) {
		// A TextView, including subclasses such as buttons and edit fields, gives its text plus
		// "|". Groups give their children's texts in order, and other views give nothing.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return s.toString();
	}
}
