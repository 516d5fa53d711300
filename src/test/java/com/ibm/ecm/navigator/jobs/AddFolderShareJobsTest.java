/*
 * Drives the signed-in app under Robolectric through folder creation, adding into a folder kept on
 * the device, the automation hook and receiving a file another app shares, then checks what the
 * content server or the sync storage holds. Each test gets a fresh AppHost in setUp and stops it
 * in tearDown, so no server or screen state carries from one test to the next. Screens started for
 * a result are built by hand from the intent the main screen asked for, and their result is handed
 * back with receiveResult. Row lookup, tapping, file picking and server values come from
 * AddJobsTest's static helpers.
 */
package com.ibm.ecm.navigator.jobs;

import static com.ibm.ecm.navigator.jobs.AddJobsTest.browse;
import static com.ibm.ecm.navigator.jobs.AddJobsTest.field;
import static com.ibm.ecm.navigator.jobs.AddJobsTest.pick;
import static com.ibm.ecm.navigator.jobs.AddJobsTest.tap;
import static com.ibm.ecm.navigator.jobs.AddJobsTest.texts;
import static com.ibm.ecm.navigator.jobs.AddJobsTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.ibm.ecm.navigator.AppHost;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.AddCheckInDocumentActivity;
import com.ibm.ecm.navigator.activities.CreateFolderActivity;
import com.ibm.ecm.navigator.activities.MainActivity;
import com.ibm.ecm.navigator.activities.documentSelection.IncomingDocumentActivity;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.utils.BackDoor;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Creating folders, adding into a folder kept on the device, and taking in files other apps share. */
@RunWith(RobolectricTestRunner.class)
public class AddFolderShareJobsTest {
	/**
	 * The app and its content server for one test; created in setUp and stopped in tearDown.
	 */
	private AppHost host;
	/**
	 * The main screen after sign-in; menu clicks, row taps and text checks all go through its
	 * window.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		host = new AppHost(0);
		main = host.signedIn();
		// The folder list fills after sign-in, so this waits up to 20 settle rounds until a
		// visible text ends in Projects; tap and rowAction look rows up by label and throw an
		// AssertionError on a list not yet shown.
		for (int i = 0; i < 20 && !texts(main.getWindow().getDecorView()).contains("Projects|"); i++) {
			AppHost.settle(1);
		}
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** A folder named in the root is created and opened. */
	@Test
	public void createFolder() throws Exception {
		// Clicks the create-folder entry in the root and builds the form screen it asked for; main
		// stays paused until finishCreate.
		CreateFolderActivity create = startCreate(R.id.menu_create_folder);
		((EditText) create.findViewById(R.id.folder_name)).setText("Budgets");
		finishCreate(create);
		// texts joins the window's visible texts in order, so the first one being Budgets shows
		// the new folder opened, not just listed.
		assertTrue(texts(main.getWindow().getDecorView()).startsWith("Budgets|"));
		// Reads the server's properties for the new item; values gives an empty map when no item
		// has that path, so this also fails if nothing was created.
		assertEquals("Budgets", values(host, "/Budgets").get("FolderName"));
	}

	/** The folder template's name field makes the folder, which appears in Projects. */
	@Test
	public void createFolderWithTemplate() throws Exception {
		// Opens Projects first, so the template entry is taken from the folder that is then shown.
		tap(main, "Projects");
		CreateFolderActivity create = startCreate(R.id.menu_add_folder_using_entry_template);
		field(create, "Folder Name").setText("Alpha");
		finishCreate(create);
		// Bars on both sides make this match a whole text, not one that merely starts or ends with
		// Alpha.
		assertTrue(texts(main.getWindow().getDecorView()).contains("|Alpha|"));
		assertEquals("Alpha", values(host, "/Projects/Alpha").get("FolderName"));
	}

	/** A file added into Projects kept on the device waits in the sync storage as a new item. */
	@Test
	public void addIntoFolderOnDevice() throws Exception {
		// Marks Projects for keeping on the device and syncs, then switches to the on-device tab
		// and opens Projects there, so the add that follows goes through the on-device list.
		rowAction("Projects", R.id.menu_enable_sync);
		host.sync();
		main.findViewById(R.id.nav_on_device).performClick();
		AppHost.settle(3);
		tap(main, "Projects");
		AddCheckInDocumentActivity add = AddJobsTest.startAdd(main, R.id.menu_add_file);
		pick(add, "draft.txt", "Draft written offline");
		shadowOf(add).clickMenuItem(R.id.menu_submit);
		AppHost.settle(3);
		assertTrue(add.isFinishing());
		// Looks the item up by file name; exactly one match is expected, with status New and a
		// stored file holding the picked text.
		List<IBMECMOfflineContentItem> items = SyncSystemContentProvider.getInstance().getItemsByKey(SyncDB.SyncItemKey.name, "draft.txt", true);
		assertEquals(1, items.size());
		assertEquals(SyncDB.Status.New.name(), items.get(0).getStatus());
		assertEquals("Draft written offline", new String(Files.readAllBytes(new File(items.get(0).getFilePath()).toPath()), StandardCharsets.UTF_8));
	}

	/** The UI-automation hook on the shown list: adds its picture to Projects, checks in Summary, adds to Projects on the device. */
	@Test
	public void automationBackDoor() throws Exception {
		// The hook is expected to upload this asset's bytes; the server content and the on-device
		// file are compared with it byte for byte.
		byte[] picture = Files.readAllBytes(new File("src/main/assets/add_by_calabash.jpg").toPath());
		tap(main, "Projects");
		// BackDoor is given the main screen and the browse fragment shown now; it is set up again
		// after switching to the on-device list, since the shown list is then another one.
		BackDoor.getInstance().init(main, browse(main.getSupportFragmentManager().getFragments()));
		// The hook returns the literal string successfull when its job was started.
		assertEquals("successfull", BackDoor.getInstance().addFile("Snapshot", "onLine"));
		AppHost.settle(4);
		assertTrue(Arrays.equals(picture, host.server.store.item("/Projects/Snapshot").content));
		assertEquals("successfull", BackDoor.getInstance().checkInDocument("Summary", "onLine"));
		AppHost.settle(4);
		// Major version 2 shows the check-in made a new version of Summary, whose content is now
		// the picture.
		assertEquals(2, values(host, "/Projects/Summary").get("MajorVersionNumber"));
		assertTrue(Arrays.equals(picture, host.server.store.item("/Projects/Summary").content));
		// Back leaves Projects, so rowAction can find the Projects row in the list above it.
		main.onBackPressed();
		AppHost.settle(2);
		rowAction("Projects", R.id.menu_enable_sync);
		host.sync();
		main.findViewById(R.id.nav_on_device).performClick();
		AppHost.settle(3);
		tap(main, "Projects");
		BackDoor.getInstance().init(main, browse(main.getSupportFragmentManager().getFragments()));
		assertEquals("successfull", BackDoor.getInstance().addFile("Offline snapshot", "offline"));
		AppHost.settle(2);
		List<IBMECMOfflineContentItem> items = SyncSystemContentProvider.getInstance().getItemsByKey(SyncDB.SyncItemKey.name, "Offline snapshot", true);
		assertEquals(SyncDB.Status.New.name(), items.get(0).getStatus());
		assertTrue(Arrays.equals(picture, Files.readAllBytes(new File(items.get(0).getFilePath()).toPath())));
		// The new item also shows as a whole row text in the on-device Projects list.
		assertTrue(texts(main.getWindow().getDecorView()).contains("|Offline snapshot|"));
	}

	/** Another app shares a file; it is added into the folder picked and the app reopens there. */
	@Test
	public void receiveSharedFile() throws Exception {
		// The shared file lies in the app's cache dir and is sent as a file: uri in EXTRA_STREAM,
		// as a sending app would pass it.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.txt");
		Files.write(file.toPath(), "Shared from another app".getBytes(StandardCharsets.UTF_8));
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		// Builds the receiving screen from the send intent, as the system would start it.
		IncomingDocumentActivity incoming = Robolectric.buildActivity(IncomingDocumentActivity.class, send).setup().get();
		AppHost.settle(3);
		tap(incoming, "Projects");
		shadowOf(incoming).clickMenuItem(R.id.menu_add);
		// The add entry starts the add screen for a result; it is built from that same request
		// intent.
		ShadowActivity.IntentForResult request = shadowOf(incoming).getNextStartedActivityForResult();
		AddCheckInDocumentActivity add = Robolectric.buildActivity(AddCheckInDocumentActivity.class, request.intent).setup().get();
		AppHost.settle(3);
		shadowOf(add).clickMenuItem(R.id.menu_submit);
		AppHost.settle(4);
		// The add screen's result goes back to the receiving screen, which then starts the main
		// screen; delivering that intent to host.main with newIntent reopens the app in the picked
		// folder.
		shadowOf(incoming).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		host.main.newIntent(shadowOf(incoming).getNextStartedActivity());
		AppHost.settle(3);
		assertTrue(texts(main.getWindow().getDecorView()).startsWith("Projects|"));
		assertTrue(texts(main.getWindow().getDecorView()).contains("|shared.txt|"));
		// "Shared from another app" is 23 UTF-8 bytes; the server holds the size as a double,
		// hence 23.0.
		assertEquals(23.0, values(host, "/Projects/shared.txt").get("ContentSize"));
	}

	/**
	 * Builds the form from the peeked request, leaving it queued so finishCreate can take the same
	 * intent back with getNextStartedActivityForResult; main is paused as the system pauses a
	 * screen another covers.
	 */
	private CreateFolderActivity startCreate(int menu) throws InterruptedException {
		shadowOf(main).clickMenuItem(menu);
		CreateFolderActivity create = Robolectric.buildActivity(CreateFolderActivity.class,
				shadowOf(main).peekNextStartedActivityForResult().intent).setup().get();
		host.main.pause();
		AppHost.settle(3);
		return create;
	}

	/** Taps OK and returns to the main screen with the result, as the system does. */
	private void finishCreate(CreateFolderActivity create) throws InterruptedException {
		shadowOf(create).clickMenuItem(R.id.menu_submit);
		AppHost.settle(3);
		assertTrue(create.isFinishing());
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(create).getResultCode(),
				shadowOf(create).getResultIntent());
		// Resumes main after the result, pairing the pause in startCreate.
		host.main.resume();
		AppHost.settle(3);
	}

	/** Long-presses the row, taps the action in the bar that opens, and closes the bar. */
	private void rowAction(String name, int action) throws Exception {
		// Long-presses every visible row whose text starts with the name; only rows currently laid
		// out as list children are searched.
		android.widget.ListView list = browse(main.getSupportFragmentManager().getFragments()).getListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).startsWith(name + "|")) {
				list.getChildAt(i).findViewById(R.id.cellSurface).performLongClick();
			}
		}
		AppHost.settle(1);
		// The action is looked up by id in main's window, where the selection bar shows it.
		main.findViewById(action).performClick();
		AppHost.settle(3);
		// Closes the selection bar, so no selection is left open for the steps that follow.
		main.findViewById(android.support.v7.appcompat.R.id.action_mode_close_button).performClick();
		AppHost.settle(1);
	}

}
