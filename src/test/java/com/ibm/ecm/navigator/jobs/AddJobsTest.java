/*
 * Drives the add and check-in screens of the signed-in app under Robolectric and checks what the
 * content server then holds: property values, content text or image size. Each test builds
 * AddCheckInDocumentActivity from the intent the main screen started for a result, answers its
 * file picker or camera request through receiveResult, submits, and reads the server's Store under
 * its lock. The static helpers here (startAdd, pick, values, field, tap, browse, texts) are also
 * used by AddFolderShareJobsTest, so they take the activity or host as a parameter instead of
 * reading this class's fields.
 */
package com.ibm.ecm.navigator.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ibm.ecm.navigator.AppHost;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.AddCheckInDocumentActivity;
import com.ibm.ecm.navigator.activities.MainActivity;
import com.ibm.ecm.navigator.activities.SaveInFolderBrowseActivity;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.ContentServer;
import stubs.server.Store;

/** Adding documents: from a picked file, from an entry template, from the camera, and as a new version. */
@RunWith(RobolectricTestRunner.class)
public class AddJobsTest {
	/**
	 * The app and its content server for one test; created in setUp and stopped in tearDown.
	 */
	AppHost host;
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		host = new AppHost(0);
		main = host.signedIn();
		// Waits up to 20 settle rounds for the folder list, since tap fails with an AssertionError
		// on rows not yet shown.
		for (int i = 0; i < 20 && !texts(main.getWindow().getDecorView()).contains("Projects|"); i++) {
			AppHost.settle(1);
		}
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Picks a file in Notes, where no entry template applies, takes the Invoice class; OK stays off while the required Vendor is empty. */
	@Test
	public void addFileChoosingClass() throws Exception {
		tap(main, "Notes");
		// In Notes the add-file entry is expected to be visible in the options menu.
		assertTrue(shadowOf(main).getOptionsMenu().findItem(R.id.menu_add_file).isVisible());
		AddCheckInDocumentActivity add = startAdd(main, R.id.menu_add_file);
		pick(add, "minutes.txt", "Minutes of the meeting");
		Spinner spinner = (Spinner) add.findViewById(R.id.class_value);
		// Selects the spinner entry whose text is Invoice; with no such entry the selection stays
		// as it was and the Vendor field lookup fails.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().equals("Invoice")) {
				spinner.setSelection(i);
			}
		}
		AppHost.settle(2);
		MenuItem ok = shadowOf(add).getOptionsMenu().findItem(R.id.menu_submit);
		// With Invoice chosen the form has a required Vendor: OK stays disabled while it is empty,
		// and typing enables it at once, with no settle in between.
		assertFalse(ok.isEnabled());
		field(add, "Vendor").setText("Globex");
		assertTrue(ok.isEnabled());
		field(add, "Amount").setText("300");
		shadowOf(add).clickMenuItem(R.id.menu_submit);
		AppHost.settle(4);
		assertTrue(add.isFinishing());
		Map<String, Object> doc = values("/Notes/minutes.txt");
		assertEquals("Globex", doc.get("InvoiceVendor"));
		// The amount typed as text is expected back as the integer 300.
		assertEquals(300, doc.get("InvoiceAmount"));
		assertEquals("Minutes of the meeting", text("/Notes/minutes.txt"));
	}

	/** In Projects the entry template applies: its class and status; the folder is changed through the save-in browser. */
	@Test
	public void addFileWithTemplate() throws Exception {
		tap(main, "Projects");
		AddCheckInDocumentActivity add = startAdd(main, R.id.menu_add_file);
		pick(add, "minutes.txt", "Minutes of the meeting");
		// The template's rows in window order, each text closed by a bar: entry template, save-in
		// folder, class and status.
		assertTrue(texts(add.getWindow().getDecorView()).contains("Entry template|New invoice|Save in folder|Projects|Class|Invoice|Status|Open|"));
		field(add, "Vendor").setText("Globex");
		// A single down event on the save-in value makes the form start the folder browser for a
		// result.
		touch(add.findViewById(R.id.save_in_value));
		ShadowActivity.IntentForResult browse = shadowOf(add).getNextStartedActivityForResult();
		SaveInFolderBrowseActivity saveIn = Robolectric.buildActivity(SaveInFolderBrowseActivity.class, browse.intent).setup().get();
		AppHost.settle(2);
		tap(saveIn, "Notes");
		shadowOf(saveIn).clickMenuItem(R.id.menu_submit);
		// Hands the browser's result (Notes picked and OK tapped) back to the form, which shows
		// Notes as the save-in folder.
		shadowOf(add).receiveResult(browse.intent, shadowOf(saveIn).getResultCode(), shadowOf(saveIn).getResultIntent());
		AppHost.settle(1);
		assertEquals("Notes", ((TextView) add.findViewById(R.id.save_in_value)).getText().toString());
		shadowOf(add).clickMenuItem(R.id.menu_submit);
		AppHost.settle(4);
		assertTrue(add.isFinishing());
		Map<String, Object> doc = values("/Notes/minutes.txt");
		assertEquals("Globex", doc.get("InvoiceVendor"));
		assertEquals("Open", doc.get("InvoiceStatus"));
		assertEquals("Minutes of the meeting", text("/Notes/minutes.txt"));
	}

	/** The camera writes a sideways picture into the file its intent names; it is stored upright. */
	@Test
	public void takePhoto() throws Exception {
		// Registers a camera app, so an ACTION_IMAGE_CAPTURE intent resolves to an activity.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "org.example.camera";
		camera.activityInfo.name = "org.example.camera.Camera";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		// Installs MediaScanner under the media store authority, so provider calls the app makes
		// there while handling the photo reach it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		AddCheckInDocumentActivity add = startAdd(main, R.id.menu_take_photo);
		Intent shot = shadowOf(add).getNextStartedActivityForResult().intent;
		// The test plays the camera: it writes the picture to the file the capture intent names in
		// EXTRA_OUTPUT.
		File out = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A JPEG 40 wide and 20 high; the EXIF orientation written next marks it as turned 90
		// degrees.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", out);
		ExifInterface exif = new ExifInterface(out.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		shadowOf(add).receiveResult(shot, Activity.RESULT_OK, null);
		AppHost.settle(3);
		shadowOf(add).clickMenuItem(R.id.menu_submit);
		AppHost.settle(4);
		assertTrue(add.isFinishing());
		BufferedImage stored;
		// Reads the server's store under its lock, as text and values do.
		synchronized (host.server.store) {
			stored = ImageIO.read(new ByteArrayInputStream(host.server.store.item("/photo.jpg").content));
		}
		// Stored upright, the 40 by 20 picture turned 90 degrees becomes 20 wide and 40 high.
		assertEquals(20, stored.getWidth());
		assertEquals(40, stored.getHeight());
	}

	/** Check-in mode, a tap on the document, a picked file: the server holds version 2, checked in again. */
	@Test
	public void checkInNewVersion() throws Exception {
		tap(main, "Projects");
		// In check-in mode a tap on a document starts the add screen for a result instead of
		// opening the document.
		shadowOf(main).clickMenuItem(R.id.menu_checkin_file);
		AppHost.settle(1);
		tap(main, "Read me");
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		AddCheckInDocumentActivity add = Robolectric.buildActivity(AddCheckInDocumentActivity.class, request.intent).setup().get();
		AppHost.settle(2);
		pick(add, "readme-v2.txt", "Welcome, second edition.");
		shadowOf(add).clickMenuItem(R.id.menu_submit);
		AppHost.settle(4);
		assertTrue(add.isFinishing());
		shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		AppHost.settle(2);
		// After the result the main screen is still in Projects.
		assertEquals("Projects", main.getSupportActionBar().getTitle().toString());
		Map<String, Object> doc = values("/Projects/Read me");
		assertEquals(2, doc.get("MajorVersionNumber"));
		// IsReserved false shows the document was checked in again and is no longer reserved.
		assertEquals(false, doc.get("IsReserved"));
		assertEquals("Welcome, second edition.", text("/Projects/Read me"));
	}

	/** The system's media scanner, as far as a camera request with a file target needs it: the file's own uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		/**
		 * Every other provider operation does nothing and returns null or 0.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Picks the menu entry of the shown folder and starts the add screen it asks for. */
	static AddCheckInDocumentActivity startAdd(MainActivity main, int menu) throws InterruptedException {
		shadowOf(main).clickMenuItem(menu);
		// Takes the request off the queue, so the next for-result request read from the add screen
		// is its own, such as the file picker.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		AddCheckInDocumentActivity add = Robolectric.buildActivity(AddCheckInDocumentActivity.class, intent).setup().get();
		AppHost.settle(2);
		return add;
	}

	/** Answers the file picker the screen opened with a new file. */
	static void pick(Activity add, String name, String text) throws Exception {
		// Must be called while the screen's next for-result request is the picker; the picker is
		// answered with the new file's file: uri as data.
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		// The file holds the text as UTF-8 in the app's cache dir and is named as given, so the
		// server item takes that name.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		AppHost.settle(3);
	}

	/**
	 * The server values and text of an item for this test's host.
	 */
	Map<String, Object> values(String path) {
		return values(host, path);
	}

	String text(String path) throws Exception {
		synchronized (host.server.store) {
			// Decodes the stored content as UTF-8, matching how pick writes it.
			return new String(host.server.store.item(path).content, StandardCharsets.UTF_8);
		}
	}

	/** The property values the server holds for an item path, none when it holds no such item. */
	static Map<String, Object> values(AppHost host, String path) {
		// Store access is held under the store's lock; an unknown path raises a Fault, which
		// becomes an empty map, so get on it gives null instead of throwing.
		synchronized (host.server.store) {
			try {
				return host.server.store.values(host.server.store.item(path));
			} catch (ContentServer.Fault e) {
				return new java.util.HashMap<String, Object>();
			}
		}
	}

	static void touch(View v) {
		// One ACTION_DOWN at 0,0 with time 0 and no matching up event, so only handlers that react
		// to the down itself fire.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** The edit field of the form row with the given label. */
	static EditText field(Activity activity, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case, so only
		// those with the label id are taken.
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v.getId() == R.id.attr_label) {
				// The edit field sits two levels up from the label, inside the same form row.
				return (EditText) ((View) v.getParent().getParent()).findViewById(R.id.attr_edit_field);
			}
		}
		// Fails with every visible text of the window, to show which labels were there.
		throw new AssertionError(label + " not in " + texts(activity.getWindow().getDecorView()));
	}

	/** Taps the row of the shown list that has the given label. */
	static void tap(FragmentActivity activity, String label) throws InterruptedException {
		// Only rows laid out as list children are searched, so a row scrolled out of view is not
		// found; the first row whose texts start with the label is clicked.
		ListView list = browse(activity.getSupportFragmentManager().getFragments()).getListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).startsWith(label + "|")) {
				list.getChildAt(i).findViewById(R.id.cellSurface).performClick();
				AppHost.settle(2);
				return;
			}
		}
		throw new AssertionError(label + " not in " + texts(list));
	}

	/**
	 * Depth-first over the fragments: returns the first visible BrowseBaseFragment, else searches
	 * the children of each added fragment, and returns null when none is found.
	 */
	static BrowseBaseFragment browse(List<Fragment> fragments) {
		for (Fragment f : fragments) {
			if (f instanceof BrowseBaseFragment && f.isVisible()) {
				return (BrowseBaseFragment) f;
			}
			BrowseBaseFragment b = f.isAdded() ? browse(f.getChildFragmentManager().getFragments()) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/**
	 * An INVISIBLE or GONE view gives nothing, a TextView gives its text and a bar, and a group
	 * joins its children in order; e.g. a row showing Read me and Summary gives "Read
	 * me|Summary|".
	 */
	static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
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
