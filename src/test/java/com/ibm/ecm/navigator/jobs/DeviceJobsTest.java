/*
 * Robolectric tests of two things a signed-in app offers at device level: a documents provider
 * that other apps reach through a ContentResolver, and the problem report opened from Settings or
 * by a shake. Each test gets a fresh AppHost that is signed in by setUp and stopped by tearDown.
 * Provider calls go through off, which runs the call on a second thread while the test thread
 * keeps calling AppHost.settle. children queries a folder twice with a settle between the queries.
 * rows turns the cursor it gets into an ordered map from a display column to the document id.
 */
package com.ibm.ecm.navigator.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;

import com.ibm.ecm.navigator.AppHost;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.LoginActivity;
import com.ibm.ecm.navigator.activities.MainActivity;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.activities.ReportActivity;
import com.ibm.ecm.navigator.utils.ReportHandler;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
	private AppHost host;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		host = new AppHost(0);
		// signedIn returns the main activity after sign-in, and the tests use it as their Context
		// and ContentResolver.
		main = host.signedIn();
	}

	@After
	public void tearDown() {
		// @After runs even when the test fails, so the host is stopped every time.
		host.stop();
	}

	/** Another app lists the roots, browses a folder, reads a document and an image's thumbnail and creates one; signed out, the app asks for sign-in. */
	@Test
	public void documentsProviderForOtherApps() throws Exception {
		final ContentResolver resolver = main.getContentResolver();
		final Bundle byName = new Bundle();
		// The sort order is passed as a query argument, and the ascending lists below depend on
		// it.
		byName.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, Document.COLUMN_DISPLAY_NAME + " ASC");
		// The roots query returns a single row, keyed by its title, which must equal the
		// provider's name string.
		Map<String, String> root = rows(off(() -> resolver.query(DocumentsContract.buildRootsUri(DOCS), null, (Bundle) null, null)), Root.COLUMN_TITLE);
		assertEquals(Collections.singleton(main.getString(R.string.doc_provider_name)), root.keySet());
		// The top-level entries keep this order, which is not alphabetical, so the sort argument
		// does not reorder them.
		assertEquals(Arrays.asList("Documents", "Favorites", "Teamspaces", "On Device"), new ArrayList<String>(children(resolver, "navigator_root", byName).keySet()));
		// The id of Projects is read from the children of "/", so the test relies on no fixed id
		// for it.
		final String projects = children(resolver, "/", byName).get("Projects");
		Map<String, String> files = children(resolver, projects, byName);
		assertEquals(Arrays.asList("Invoice 1001", "Logo", "Read me", "Summary"), new ArrayList<String>(files.keySet()));
		final Bundle byNameDown = new Bundle();
		byNameDown.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, Document.COLUMN_DISPLAY_NAME + " DESC");
		// A DESC sort reverses the same four names, which shows the sort argument reaches the
		// folder's children.
		assertEquals(Arrays.asList("Summary", "Read me", "Logo", "Invoice 1001"), new ArrayList<String>(children(resolver, projects, byNameDown).keySet()));
		final Uri tree = DocumentsContract.buildTreeDocumentUri(DOCS, "navigator_root");
		// A document uri built under the navigator_root tree resolves to the same Read me row, as
		// a picker holding tree access would query it.
		assertEquals(Collections.singleton("Read me"), rows(off(() -> resolver.query(DocumentsContract.buildDocumentUriUsingTree(tree, files.get("Read me")), null, (Bundle) null, null)), Document.COLUMN_DISPLAY_NAME).keySet());
		final Uri readme = DocumentsContract.buildDocumentUri(DOCS, files.get("Read me"));
		// The document is opened for reading and its whole content is decoded as UTF-8; the read
		// also runs off the test thread.
		assertEquals("Welcome to the projects folder.", new String(off(() -> IOUtils.toByteArray(
				new FileInputStream(resolver.openFileDescriptor(readme, "r").getFileDescriptor()))), StandardCharsets.UTF_8));
		final Bundle size = new Bundle();
		// EXTRA_SIZE asks for a 32 by 32 thumbnail, and the decoded bitmap must come back 32
		// pixels wide.
		size.putParcelable(ContentResolver.EXTRA_SIZE, new Point(32, 32));
		AssetFileDescriptor logo = off(() -> resolver.openTypedAssetFileDescriptor(DocumentsContract.buildDocumentUri(DOCS, files.get("Logo")), "image/*", size, null));
		assertEquals(32, BitmapFactory.decodeStream(new FileInputStream(logo.getFileDescriptor())).getWidth());
		// createDocument must return a uri, and a fresh listing of Projects must then contain the
		// new name.
		assertNotNull(off(() -> DocumentsContract.createDocument(resolver, DocumentsContract.buildDocumentUri(DOCS, projects), "text/plain", "Minutes")));
		assertTrue(children(resolver, projects, byName).containsKey("Minutes"));
		// Once the current account is invalidated, the children query returns null instead of a
		// cursor, and a login screen in password-confirmation mode is started.
		IBMECMAccountManager.get(main).invalidateCurrentAccount();
		assertNull(off(() -> resolver.query(DocumentsContract.buildChildDocumentsUri(DOCS, projects), null, byName, null)));
		// The login intent is read from the application's shadow, not the activity's.
		Intent login = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(LoginActivity.PASSWORD_CONFIRMATION_MODE, login.getStringExtra(LoginActivity.MODE));
	}

	/**
	 * Authority of the documents provider; every uri in this class is built on it.
	 */
	private static final String DOCS = "com.ibm.ecm.navigator.docprovider.documents";

	/** Runs a call on another thread, as another app's calls arrive, while the main looper runs. */
	private static <T> T off(Callable<T> call) throws Exception {
		// A FutureTask lets the loop poll isDone, and get then rethrows any failure of the call.
		FutureTask<T> task = new FutureTask<T>(call);
		new Thread(task).start();
		// Polling with settle instead of blocking on get keeps the main looper turning, so work
		// the call posts to the main thread can run.
		while (!task.isDone()) {
			AppHost.settle(1);
		}
		// The task is already done here, so get returns at once; a failure of the call arrives
		// wrapped in ExecutionException.
		return task.get();
	}

	/** The children of a folder by name: asked once, and again when the provider has loaded them, as a picker does on its change notice. */
	private static Map<String, String> children(final ContentResolver resolver, final String id, final Bundle sort) throws Exception {
		// The first answer is thrown away, because it may not yet hold the folder's children.
		off(() -> resolver.query(DocumentsContract.buildChildDocumentsUri(DOCS, id), null, sort, null));
		AppHost.settle(1);
		return rows(off(() -> resolver.query(DocumentsContract.buildChildDocumentsUri(DOCS, id), null, sort, null)), Document.COLUMN_DISPLAY_NAME);
	}

	/** Document ids by the given column. */
	private static Map<String, String> rows(Cursor cursor, String column) {
		// LinkedHashMap keeps cursor order, which the ordered assertions depend on; a duplicate
		// display name keeps its first position but takes the later id.
		Map<String, String> rows = new LinkedHashMap<String, String>();
		while (cursor.moveToNext()) {
			// Column indexes are looked up by name on each row, so the projection's order does not
			// matter.
			rows.put(cursor.getString(cursor.getColumnIndex(column)), cursor.getString(cursor.getColumnIndex(Document.COLUMN_DOCUMENT_ID)));
		}
		return rows;
	}

	/** The Settings button and a shake each open the report, which mails the device details and the screenshot (no logcat on the host). */
	@Test
	public void reportFromSettingsAndShakeAttachesFiles() throws Exception {
		// Settings is opened from the drawer and given time to lay out before Report is pressed.
		main.findViewById(R.id.nav_settings).performClick();
		AppHost.settle(2);
		main.findViewById(R.id.report_button).performClick();
		// The report is taken from the next started activity, and two attachments are expected on
		// each path.
		assertEquals(2, attachments(shadowOf(main).getNextStartedActivity()).size());
		// An accelerometer reading of 40 on the x axis, well above gravity, acts as a shake; the
		// shadow sensor manager hands it to every registered listener.
		SensorEvent shake = SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[] {40, 0, 0}).build();
		shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(shake);
		assertEquals(2, attachments(shadowOf(main).getNextStartedActivity()).size());
		// The default uncaught-exception handler is matched by class-name prefix, so ReportHandler
		// or one of its nested or anonymous classes passes.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith(ReportHandler.class.getName()));
	}

	private static ArrayList<Uri> attachments(Intent report) {
		assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
		// ReportActivity is launched from the captured intent, and the chooser it starts carries
		// the mail intent in EXTRA_INTENT.
		ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
		Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// message/rfc822 is the MIME type of an email message.
		assertEquals("message/rfc822", email.getType());
		return email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	}
}
