/*
 * Robolectric tests that open documents in the Projects folder and drive preview, properties
 * editing, comments and printing against the stub server's Store. Three shadows are installed
 * through @Config: Printer records print calls, NoPdfRenderer makes every PdfRenderer construction
 * fail, and Page lets a test decide when a web view's page has finished. The static helpers act
 * the way a user would: row and tap find list rows by their text, cab opens the contextual bar,
 * started turns the next started intent into a running activity, and until polls with
 * AppHost.settle. The static field shown must point at the current screen, because until prints it
 * when a wait fails.
 */
package com.ibm.ecm.navigator.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.ecm.navigator.AppHost;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.MainActivity;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.preview.PdfNativeViewer;
import com.ibm.ecm.navigator.uilibrary.preview.TouchImageView;
import com.ibm.ecm.navigator.utils.ui.NavigatorProgressDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.Store;

/** Jobs on one document: preview, properties, edit, comments, print. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { DocumentJobsTest.Printer.class, DocumentJobsTest.NoPdfRenderer.class, DocumentJobsTest.Page.class })
public class DocumentJobsTest {
	private AppHost host;
	private MainActivity main;
	// The stub server's data, read directly to check what the app saved.
	private Store store;

	@Before
	public void setUp() throws Exception {
		host = new AppHost(0);
		main = host.signedIn();
		// shown is static and read by until on failure, so each test resets it to its own main
		// activity.
		shown = main;
		store = host.server.store;
		// Every test starts inside the Projects folder.
		tap(main, "Projects");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void previewShowsTextAndImageAndTogglesFullScreen() throws Exception {
		tap(main, "Read me");
		final FragmentActivity preview = started(main);
		// The web view appears only after loading, so until keeps settling until a shown WebView
		// is found.
		WebView web = until(() -> find(preview.getWindow().getDecorView(), WebView.class));
		String url = shadowOf(web).getLastLoadedUrl();
		// The preview loads the text from a local file, and that file's bytes are read back
		// through the last loaded url.
		assertEquals("Welcome to the projects folder.", new String(Files.readAllBytes(new File(url.substring("file:///".length())).toPath()), "UTF-8"));
		View bar = preview.findViewById(R.id.preview_bottom_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// A tap on the content hides the bottom bar, and a second tap brings it back.
		touch(web);
		assertEquals(View.GONE, bar.getVisibility());
		touch(web);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The preview activities were built by the test and never replace main's views, so rows
		// are still found on main's list.
		tap(main, "Logo");
		final FragmentActivity image = started(main);
		TouchImageView view = until(() -> find(image.getWindow().getDecorView(), TouchImageView.class));
		assertEquals(16, view.getDrawable().getIntrinsicWidth());
		tap(main, "Summary");
		final FragmentActivity pdf = started(main);
		// The PDF viewer is a fragment in the container rather than a view, so it is looked up
		// through the fragment manager.
		PdfNativeViewer viewer = until(() -> (PdfNativeViewer) pdf.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
		// NoPdfRenderer refuses the file, yet the viewer must still have downloaded it: the file
		// named by its pdfFileName field starts with the %PDF header.
		assertTrue(new String(Files.readAllBytes(new File((String) get(viewer, "pdfFileName")).toPath()), "US-ASCII").startsWith("%PDF"));
	}

	@Test
	public void propertiesShowClassAndValuesAndEditSaves() throws Exception {
		FragmentActivity props = properties("Invoice 1001");
		// texts joins every shown text with a bar, so a label and its value appear as adjacent
		// segments such as |Vendor|Acme Supplies|.
		String shown = texts(props.getWindow().getDecorView());
		assertTrue(shown, shown.contains("|Class|Invoice|") && shown.contains("|Vendor|Acme Supplies|"));
		shadowOf(props).clickMenuItem(R.id.menu_edit_properties);
		AppHost.settle(2);
		View vendor = field(props, "Vendor");
		// Clearing Vendor must raise the required-value error before a new value is typed.
		vendor.findViewById(R.id.clear_txt).performClick();
		AppHost.settle(1);
		assertEquals("A value is required.", ((TextInputLayout) vendor.findViewById(R.id.textInputWrapper)).getError().toString());
		((EditText) vendor.findViewById(R.id.attr_edit_field)).setText("Globex");
		// Done saves and finishes the screen, and the store then holds the value under
		// InvoiceVendor, not under the label Vendor.
		shadowOf(props).clickMenuItem(R.id.menu_done);
		AppHost.settle(3);
		assertTrue(props.isFinishing());
		assertEquals("Globex", ((Map<?, ?>) get(store.item("/Projects/Invoice 1001"), "props")).get("InvoiceVendor"));
		// Reopening the properties must show the saved value.
		props = properties("Invoice 1001");
		shown = texts(props.getWindow().getDecorView());
		assertTrue(shown, shown.contains("|Vendor|Globex|"));
		// The form's definitions fail to load: Done has nothing to save.
		host.server.stop();
		shadowOf(props).clickMenuItem(R.id.menu_edit_properties);
		AppHost.settle(2);
		shadowOf(props).clickMenuItem(R.id.menu_done);
		AppHost.settle(1);
		// Nothing was saved, so the screen stays open.
		assertFalse(props.isFinishing());
	}

	@Test
	public void commentsAddAndDeleteReachTheServer() throws Exception {
		// The controller is kept so the properties screen can later be paused and resumed to
		// refresh its badge.
		ActivityController<? extends Activity> props = controller(properties("Read me"));
		((Toolbar) props.get().findViewById(R.id.options_toolbar)).getMenu().performIdentifierAction(R.id.option_comments, 0);
		final FragmentActivity comments = started(props.get());
		((EditText) comments.findViewById(R.id.editText)).setText("Looks good");
		comments.findViewById(R.id.action_save_text).performClick();
		AppHost.settle(3);
		String readMe = id("/Projects/Read me");
		// store.social lists the comments recorded on the document's id.
		assertEquals(1, store.social(readMe, "comment").size());
		// The new comment is shown with the signed-in user's display name before its text.
		assertTrue(texts(comments.getWindow().getDecorView()).contains("|Alice Adams|Looks good|"));
		props.pause().resume();
		AppHost.settle(3);
		// After pause and resume, the comments badger's private count is read by reflection
		// through the toolbar.
		assertEquals(1, get(get(props.get().findViewById(R.id.options_toolbar), "commentsBadger"), "count"));
		commentAction(comments, 1);
		// Delete asks for confirmation, and confirm taps OK.
		confirm();
		assertEquals(0, store.social(readMe, "comment").size());
		assertFalse(texts(comments.getWindow().getDecorView()).contains("Looks good"));
		props.pause().resume();
		AppHost.settle(3);
		assertEquals(0, get(get(props.get().findViewById(R.id.options_toolbar), "commentsBadger"), "count"));
		// A comment being edited when the system recreates the screen
		((EditText) comments.findViewById(R.id.editText)).setText("Fine");
		comments.findViewById(R.id.action_save_text).performClick();
		AppHost.settle(3);
		commentAction(comments, 0);
		// controller(comments) works because started registered this activity; recreate tears it
		// down and builds a new instance, which must still show the edited text.
		Activity recreated = controller(comments).recreate().get();
		AppHost.settle(2);
		assertTrue(texts(recreated.getWindow().getDecorView()).contains("Fine"));
	}

	/** Picks an entry of the comment's actions: 0 edits, 1 deletes. */
	private static void commentAction(Activity comments, int position) throws InterruptedException {
		// The comment's actions open in a popup window, and its ListView is taken from the latest
		// popup.
		comments.findViewById(R.id.context_actions).performClick();
		AppHost.settle(1);
		ListView options = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
		// performItemClick needs the child view; position is passed both as the position and as
		// the id.
		options.performItemClick(options.getChildAt(position), position, position);
		AppHost.settle(1);
	}

	@Test
	public void printHandsTextAndImageToPrintManager() throws Exception {
		// Printer.jobs is static and outlives a test, so it is cleared first.
		Printer.jobs.clear();
		for (String name : new String[] { "Read me", "Logo" }) {
			FragmentActivity props = properties(name);
			((Toolbar) props.findViewById(R.id.options_toolbar)).getMenu().performIdentifierAction(R.id.option_print, 0);
			AppHost.settle(3);
			if (name.equals("Read me")) {
				// The text goes through a web view: printed once its page has loaded, without the page's scripts.
				assertEquals(Collections.emptyList(), Printer.jobs);
				assertFalse(Page.loading.view.getSettings().getJavaScriptEnabled());
				// loaded calls onPageFinished on the view's client, and only then does the job
				// appear.
				Page.loading.loaded();
			}
			props.finish();
		}
		// The test host makes no print adapter for a web view.
		assertEquals(Arrays.asList(id("/Projects/Read me"), id("/Projects/Logo") + ":adapter"), Printer.jobs);
		// A download that fails ends the wait and says why.
		FragmentActivity props = properties("Summary");
		// Stopping the server before Print makes the download fail.
		host.server.stop();
		((Toolbar) props.findViewById(R.id.options_toolbar)).getMenu().performIdentifierAction(R.id.option_print, 0);
		AppHost.settle(3);
		// No progress dialog may still be showing once the failure is handled.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof NavigatorProgressDialog && dialog.isShowing());
		}
		// The latest dialog must carry the print error title.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(props.getString(R.string.print_error_title)));
	}

	/** The form row of the field with the given label. */
	static View field(Activity activity, String label) {
		ArrayList<View> labels = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches text ignoring case and as a substring, so only the label
		// view's id decides the match, and the first matching label wins.
		activity.getWindow().getDecorView().findViewsWithText(labels, label, View.FIND_VIEWS_WITH_TEXT);
		for (View v : labels) {
			if (v.getId() == R.id.attr_label) {
				// The form row is the label's grandparent.
				return (View) v.getParent().getParent();
			}
		}
		// The failure lists every shown text, so the labels that were present can be seen.
		throw new AssertionError(label + " not in " + texts(activity.getWindow().getDecorView()));
	}

	/** The test host has no PDF renderer: it refuses every file, as the real one refuses a damaged file. */
	@Implements(PdfRenderer.class)
	public static class NoPdfRenderer {
		@Implementation
		protected void __constructor__(ParcelFileDescriptor input) throws IOException {
			// Throwing from the shadowed constructor makes each new PdfRenderer fail with
			// IOException.
			throw new IOException("no PDF renderer on the test host");
		}
	}

	/** A web view whose page has loaded only when the test says so. */
	@Implements(WebView.class)
	public static class Page extends ShadowWebView {
		/**
		 * The last web view that loaded a url; being static, it tracks one pending page at a time.
		 */
		static Page loading;
		@RealObject
		WebView view;

		@Implementation
		protected void loadUrl(String url) {
			super.loadUrl(url);
			// Set after the base shadow has recorded the url, so loaded can pass that url to
			// onPageFinished.
			loading = this;
		}

		void loaded() {
			// Calls the app's WebViewClient directly, so a client must have been set on the view.
			getWebViewClient().onPageFinished(view, getLastLoadedUrl());
		}
	}

	/** Records the print jobs the app hands to the system's print service. */
	@Implements(PrintManager.class)
	public static class Printer {
		/**
		 * Job names in call order, shared by every PrintManager.
		 */
		static final List<String> jobs = new ArrayList<String>();

		@Implementation
		protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
			// A job with an adapter is recorded as name plus :adapter, so a text job whose web
			// view gave none shows as the bare name.
			jobs.add(name + (adapter == null ? "" : ":adapter"));
			// No PrintJob is made; the call always returns null.
			return null;
		}
	}

	/** Opens the properties of a row of the shown list through its contextual bar. */
	private FragmentActivity properties(String name) throws Exception {
		cab(main, name, R.id.menu_properties);
		FragmentActivity props = started(main);
		// Extra settling lets the properties screen load its values before the test reads them.
		AppHost.settle(2);
		return props;
	}

	private String id(String path) throws Exception {
		// The store item's private id field, read by reflection.
		return (String) get(store.item(path), "id");
	}

	static void touch(View v) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart and sharing the down time t, make one tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		AppHost.settle(1);
	}

	/** The screen a failed wait prints. */
	static Activity shown;

	/** Runs the looper until the answer is there (at most 40 s). */
	static <T> T until(Callable<T> answer) throws Exception {
		// Each round calls settle(1) once, so at most 40 rounds run before the wait fails.
		for (int i = 0; i < 40; i++) {
			T value = answer.call();
			// null and Boolean.FALSE both mean not yet, so the answer can be a view or a
			// condition.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			AppHost.settle(1);
		}
		throw new AssertionError("not there in time: " + texts(shown.getWindow().getDecorView()));
	}

	static <T> T find(View v, Class<T> type) {
		// Depth-first; a matching view that is not shown is skipped, but its children are still
		// searched.
		if (type.isInstance(v) && v.isShown()) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The activity the caller started last, set up as the system would. */
	static FragmentActivity started(Activity caller) throws Exception {
		// Takes the next recorded started intent from the caller's shadow, which consumes it.
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		// The controller is built and registered in CONTROLLERS before setup runs the
		// create-to-resume life cycle.
		FragmentActivity a = (FragmentActivity) controller(intent).setup().get();
		AppHost.settle(2);
		return a;
	}

	// Maps each activity built through controller(Intent) to its controller, so it can be paused,
	// resumed or recreated later; nothing here removes entries, and the map is static across
	// tests.
	private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<Activity, ActivityController<? extends Activity>>();

	@SuppressWarnings("unchecked")
	static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
		// The class is loaded from the intent's component name, so the intent must name its
		// component.
		ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		CONTROLLERS.put(c.get(), c);
		return c;
	}

	static ActivityController<? extends Activity> controller(Activity activity) {
		// Returns null for an activity not built through controller(Intent).
		return CONTROLLERS.get(activity);
	}

	/** Taps the row of the shown list that has the given label. */
	static void tap(FragmentActivity activity, String label) throws Exception {
		row(activity, label).findViewById(R.id.cellSurface).performClick();
		AppHost.settle(2);
	}

	/** Long-presses the row with the label and picks the action from the contextual bar it opens. */
	static void cab(FragmentActivity activity, String label, int action) throws Exception {
		// A long press starts the list's multi-choice mode, whose ActionMode is read from
		// ListView's private mChoiceActionMode field.
		row(activity, label).findViewById(R.id.cellSurface).performLongClick();
		AppHost.settle(1);
		ActionMode mode = (ActionMode) get(browse(activity).getListView(), "mChoiceActionMode");
		mode.getMenu().performIdentifierAction(action, 0);
		AppHost.settle(2);
	}

	/** Taps OK on the confirmation dialog shown last. */
	static void confirm() throws InterruptedException {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// button1 is the positive button of an AlertDialog.
		dialog.findViewById(android.R.id.button1).performClick();
		AppHost.settle(3);
	}

	static View row(final FragmentActivity activity, final String label) throws Exception {
		// Retries until the list shows a row whose first text is the label; the trailing bar stops
		// "Read" from matching "Read me".
		return until(() -> {
			BrowseBaseFragment b = browse(activity);
			ListView list = b == null ? null : b.getListView();
			for (int i = 0; list != null && i < list.getChildCount(); i++) {
				if (texts(list.getChildAt(i)).startsWith(label + "|")) {
					return list.getChildAt(i);
				}
			}
			return null;
		});
	}

	static List<String> labels(FragmentActivity activity) {
		List<String> labels = new ArrayList<String>();
		ListView list = browse(activity).getListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			// A row's first shown text is taken as its label.
			labels.add(texts(list.getChildAt(i)).split("\\|")[0]);
		}
		return labels;
	}

	/** The list fragment the user sees. */
	static BrowseBaseFragment browse(FragmentActivity activity) {
		return browse(activity.getSupportFragmentManager().getFragments());
	}

	// Depth-first over the fragment tree: a shown BrowseBaseFragment wins, otherwise the children
	// of each added fragment are searched.
	private static BrowseBaseFragment browse(List<Fragment> fragments) {
		for (Fragment f : fragments) {
			if (f instanceof BrowseBaseFragment && f.getView() != null && f.getView().isShown()) {
				return (BrowseBaseFragment) f;
			}
			BrowseBaseFragment b = f.isAdded() ? browse(f.getChildFragmentManager().getFragments()) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	static String texts(View v) {
		if (v instanceof TextView) {
			// Each shown TextView adds its text and a bar; a hidden group is still walked, and its
			// hidden text views add nothing.
			return v.isShown() ? ((TextView) v).getText() + "|" : "";
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return s.toString();
	}

	static Object get(Object o, String name) throws Exception {
		// Walks up the class chain so a field declared in a superclass is found; the first class
		// that declares the name wins.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
