/*
 * Robolectric tests of the session life cycle: first start, sign-in errors, silent sign-in on
 * restart, expired sessions, sign-out followed by a change of user, the Settings tab, and folder
 * browsing. Each test gets a new AppHost and either starts it and signs in step by step or takes a
 * signed-in main activity. Checks read the stub server Store's sessions, the AccountManager
 * accounts under TYPE, and the visible text that shown collects from shown views only. Where no
 * public call exists, the helpers use reflection, for example to reach the swipe layout's refresh
 * listener.
 */
package com.ibm.ecm.navigator.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.SearchRecentSuggestions;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.navigator.AppHost;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.LoginActivity;
import com.ibm.ecm.navigator.activities.MainActivity;
import com.ibm.ecm.navigator.activities.ReportActivity;
import com.ibm.ecm.navigator.authentication.IBMECMAuthenticationConstants;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.uilibrary.search.SearchDataProviderSuggestion;
import com.ibm.ecm.navigator.utils.Message;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;

/** Start, sign in, session expiry, sign out, settings and browsing, driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
	/**
	 * Account type the app stores its accounts under; every account lookup here filters by it.
	 */
	private static final String TYPE = IBMECMAuthenticationConstants.IBM_ECM_ACCOUNT_TYPE;
	private AppHost host;
	private Application app;

	@Before
	public void setUp() throws Exception {
		host = new AppHost(0);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The first start (MDM set-up without its agent) opens the login; a later start signs in silently. */
	@Test
	public void startOpensLoginThenSignsInSilently() throws Exception {
		// The first start returns an activity, unlike the later start below.
		assertNotNull(host.start());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Asserts that no alert dialog was shown; if one was, its visible text becomes the failure
		// message.
		assertNull(dialog == null ? null : shown(dialog.getWindow().getDecorView()), dialog);
		assertTrue(host.signIn("mobile", "alice", "alice-pw"));
		host.main.pause().stop().destroy();
		// a new process: the SDK keeps no desktop, the account is all that is left
		IBMECMFactory.getInstance().getCurrentApplication().unloadCurrentDesktop();
		// With the desktop unloaded and every server session cleared, only the stored account can
		// sign the next start in.
		host.server.store.sessions.clear();
		assertNull(host.start());
		AppHost.settle(5);
		// After settling there is exactly one session, and it belongs to alice.
		assertEquals("[alice]", sessionUsers().toString());
		assertTrue(shown(host.main.get().getWindow().getDecorView()).contains("Projects|"));
	}

	/** The login screen's messages, the refused "admin" desktop, then a sign-in that keeps the account. */
	@Test
	public void signInShowsErrorsThenRootFolder() throws Exception {
		Activity login = host.start();
		assertFalse(host.signIn("mobile", "alice", ""));
		assertEquals(login.getString(R.string.login_empty_field), message(login));
		assertFalse(host.signIn("mobile", "alice", "wrong"));
		assertEquals(login.getString(R.string.login_wrong_password), message(login));
		assertFalse(host.signIn("admin", "alice", "alice-pw"));
		assertEquals(login.getString(R.string.desktop_can_not_be_accessible_from_the_device), message(login));
		// None of the three refused attempts left a session on the server.
		assertTrue(sessionUsers().isEmpty());
		assertTrue(host.signIn("mobile", "alice", "alice-pw"));
		Account account = AccountManager.get(app).getAccountsByType(TYPE)[0];
		assertEquals("alice", account.name);
		// There is a single session, so its key is the token; the account stores it as a
		// JSESSIONID cookie.
		String token = host.server.store.sessions.keySet().iterator().next();
		assertEquals("JSESSIONID=" + token, AccountManager.get(app).peekAuthToken(account, IBMECMAuthenticationConstants.IBM_ECM_AUTH_TYPE));
		String root = shown(browse().getListView());
		assertTrue(root, root.contains("Notes|") && root.contains("Projects|"));
	}

	/** An ended session is opened again by the SDK on a pull of the list; a sync that failed on it asks for the password. */
	@Test
	public void expiredSessionSignsInAgain() throws Exception {
		host.signedIn();
		// Every server session ends without the app being told.
		host.server.store.sessions.clear();
		BrowseBaseFragment root = browse();
		// A pull on the list makes the SDK sign in again with the stored account, leaving one
		// session for alice.
		pull(root);
		assertEquals("[alice]", sessionUsers().toString());
		assertTrue(shown(root.getListView()).contains("Notes|"));

		Message error = new Message();
		error.setNumber("1003");
		// A sync error numbered 1003 from a manual run makes the app start the login in
		// password-confirmation mode.
		app.sendBroadcast(new Intent("SyncProcess.error.event").putExtra("SyncProcess.error", error)
				.putExtra("SyncProcess.run.manually", true));
		AppHost.settle(1);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.PASSWORD_CONFIRMATION_MODE, intent.getStringExtra(LoginActivity.MODE));
		// Session keys are captured before the password is entered; a changed set shows that a new
		// session was opened.
		String before = host.server.store.sessions.keySet().toString();
		Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// In password-confirmation mode the user field is locked.
		assertFalse(login.findViewById(R.id.login_user).isEnabled());
		((EditText) login.findViewById(R.id.login_password)).setText("alice-pw");
		login.findViewById(R.id.login_button).performClick();
		AppHost.settle(5);
		assertTrue(login.isFinishing());
		assertFalse(before.equals(host.server.store.sessions.keySet().toString()));
	}

	/** Sign out from the Settings tab, then sign in as another user, who becomes the account. */
	@Test
	public void signOutThenSignInAgain() throws Exception {
		MainActivity main = host.signedIn();
		openDrawerEntry(main, R.id.nav_settings);
		main.findViewById(R.id.log_out).performClick();
		// Confirms the sign-out dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle(5);
		assertTrue(sessionUsers().isEmpty());
		// Signing out ends the session and removes the stored password, but the account itself
		// stays.
		assertNull(AccountManager.get(app).getPassword(AccountManager.get(app).getAccountsByType(TYPE)[0]));
		// Main opens the login for a result in logoutMode.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("logoutMode", request.intent.getStringExtra(LoginActivity.MODE));
		Activity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
		// The login form comes prefilled with the previous user.
		assertEquals("alice", ((EditText) login.findViewById(R.id.login_user)).getText().toString());
		((EditText) login.findViewById(R.id.login_user)).setText("bob");
		((EditText) login.findViewById(R.id.login_password)).setText("bob-pw");
		login.findViewById(R.id.login_button).performClick();
		AppHost.settle(5);
		// The login's result is handed back to main by hand, since the test built the login
		// activity itself.
		shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		AppHost.settle(5);
		assertEquals("[bob]", sessionUsers().toString());
		Account[] accounts = AccountManager.get(app).getAccountsByType(TYPE);
		// Signing in as bob replaces alice, leaving a single account.
		assertEquals(1, accounts.length);
		assertEquals("bob", accounts[0].name);
		// back on the tab it left, with the new shell
		assertEquals("Bob Brown", ((TextView) main.findViewById(R.id.user_name_label)).getText().toString());
	}

	/** The user's name, the version, clearing the search history, Report and Help. */
	@Test
	public void settingsTab() throws Exception {
		MainActivity main = host.signedIn();
		// Registers the suggestion provider under its authority so that SearchRecentSuggestions
		// can save a query into it.
		Robolectric.setupContentProvider(SearchDataProviderSuggestion.class, "com.ibm.ecm.navigator.uilibrary.search.SearchDataProviderSuggestion");
		new SearchRecentSuggestions(main, "com.ibm.ecm.navigator.uilibrary.search.SearchDataProviderSuggestion", 1).saveRecentQuery("invoice", null);
		AppHost.settle(1);
		openDrawerEntry(main, R.id.nav_settings);
		TextView name = (TextView) main.findViewById(R.id.user_name_label);
		assertEquals("Alice Adams", name.getText().toString());
		name.performClick();
		// Tapping the user name shows a toast that starts with the version.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Version: 3.4.1.1,"));
		main.findViewById(R.id.clear_history_now).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle(1);
		Cursor history = app.getContentResolver().query(android.net.Uri.parse(
				"content://com.ibm.ecm.navigator.uilibrary.search.SearchDataProviderSuggestion/suggestions"), null, null, null, null);
		// After the clear is confirmed, the suggestions table holds no rows.
		assertEquals(0, history.getCount());
		main.findViewById(R.id.report_button).performClick();
		assertEquals(ReportActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.help_button).performClick();
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		// Help opens a view intent on the server's /help/mobile page.
		assertEquals(host.server.url() + "/help/mobile", help.getDataString());
	}

	/** The drawer's Repository entry, a folder opened and paged through, back to the root. */
	@Test
	public void browseFolders() throws Exception {
		MainActivity main = host.signedIn();
		// Going to Settings first means the Repository entry has to bring the list back.
		openDrawerEntry(main, R.id.nav_settings);
		openDrawerEntry(main, R.id.nav_repository);
		ListView list = browse().getListView();
		row(list, "Notes|").performClick();
		AppHost.settle(3);
		BrowseBaseFragment notes = browse();
		assertEquals("Notes", notes.getFragmentTitle());
		list = notes.getListView();
		// The first page of Notes has 25 rows; selecting the last one loads more, giving 30 items
		// once the footer is left out.
		assertEquals(25, list.getAdapter().getCount());
		list.setSelection(24);
		AppHost.settle(3);
		assertEquals(30, list.getAdapter().getCount() - list.getFooterViewsCount());
		main.onBackPressed();
		AppHost.settle(1);
		assertTrue(shown(browse().getListView()).contains("Projects|"));
		// The thumbnails of every list come from one loader: opening the folder again starts none.
		long loaders = 0;
		// The first round only records the number of Picasso dispatcher threads, and the second
		// must find the same number.
		for (int i = 0; i < 2; i++) {
			row(browse().getListView(), "Projects|").performClick();
			AppHost.settle(3);
			assertTrue(shown(browse().getListView()).contains("Logo|"));
			assertTrue(i == 0 || loaders == thumbnailLoaders());
			loaders = thumbnailLoaders();
			main.onBackPressed();
			AppHost.settle(1);
		}
	}

	private static long thumbnailLoaders() {
		// Counts the live threads named Picasso-Dispatcher.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
	}

	private void openDrawerEntry(MainActivity main, int id) throws InterruptedException {
		main.findViewById(id).performClick();
		AppHost.settle(2);
	}

	private List<String> sessionUsers() {
		List<String> users = new ArrayList<String>();
		// The store is locked while its sessions map is iterated.
		synchronized (host.server.store) {
			for (Store.Session s : host.server.store.sessions.values()) {
				users.add(s.user.id);
			}
		}
		// Sorted so that the string form is stable, for example [alice] or [bob].
		Collections.sort(users);
		return users;
	}

	/** The user's pull on the list: the layout's refresh listener. */
	private static void pull(BrowseBaseFragment fragment) throws Exception {
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe);
		// mListener is SwipeRefreshLayout's private listener; calling onRefresh on it directly
		// skips the gesture.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		AppHost.settle(5);
	}

	private static String message(Activity login) {
		return ((TextView) login.findViewById(R.id.login_message)).getText().toString();
	}

	private BrowseBaseFragment browse() {
		// Looks up the visible list fragment among the main activity's fragments through
		// AddJobsTest.browse.
		return AddJobsTest.browse(host.main.get().getSupportFragmentManager().getFragments());
	}

	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Matches with contains, so callers pass the text with its bar, for example Notes|.
			if (shown(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i).findViewById(R.id.cellSurface);
			}
		}
		throw new AssertionError(text + " not in " + shown(list));
	}

	private static String shown(View v) {
		// A view that is not shown returns nothing, so a hidden group is skipped as a whole.
		if (!v.isShown()) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(shown(((ViewGroup) v).getChildAt(i)));
			}
		}
		return s.toString();
	}
}
