package com.ibm.ecm.navigator;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.ibm.ecm.navigator.activities.LoginActivity;
import com.ibm.ecm.navigator.activities.MainActivity;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.authentication.IBMECMAuthenticationConstants;
import com.ibm.ecm.navigator.login.IBMECMAuthentication;
import com.ibm.ecm.navigator.mdm.MDMInitializer;
import com.ibm.ecm.navigator.sync.adapter.SyncSystemAdapter;
import com.ibm.ecm.navigator.sync.adapter.SyncSystemService;
import com.ibm.ecm.navigator.sync.storage.InFlightDBHelper;
import com.ibm.ecm.navigator.sync.storage.MainDBHelper;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.utils.connectivity.ConnectivityValidator;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.ContentServer;

/**
 * The host's part for the launcher and the tests: starts the content server stand-in, creates the
 * app's sync provider as the system does at process start, starts MainActivity and signs in on the
 * login screen it opens, as a user would.
 */
public class AppHost {

    public final ContentServer server;
    public ActivityController<MainActivity> main;
    public Activity login;
    private ShadowActivity.IntentForResult loginRequest;

    public AppHost(int port) throws Exception {
        server = ContentServer.start(port);
        // A fresh process: no singleton holding an earlier run's context in this JVM (the sandbox keeps statics).
        for (Field single : new Field[] {IBMECMAccountManager.class.getDeclaredField("ibmEcmAccountManager"),
                IBMECMAccountManager.class.getDeclaredField("mAccountManager"), IBMECMAuthentication.class.getDeclaredField("authentication"),
                MDMInitializer.class.getDeclaredField("mdmAppInitializer"), ConnectivityValidator.class.getDeclaredField("connectivityValidator"),
                MainDBHelper.class.getDeclaredField("helper"),
                InFlightDBHelper.class.getDeclaredField("helper"), SyncSystemService.class.getDeclaredField("sSyncAdapter")}) {
            // The fields are private and static, so access is opened and the instance argument is
            // null; a renamed field fails here with NoSuchFieldException.
            single.setAccessible(true);
            single.set(null, null);
        }
        // nor FileProvider's roots, cached from an earlier run's cache folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The map is cleared in place, so FileProvider keeps the same map object.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // What the system does for the app: create its sync provider, know its account type.
        Robolectric.setupContentProvider(SyncSystemContentProvider.class, "com.ibm.ecm.navigator.sync.provider");
        // The sync provider's authority must match the one sync() passes to the adapter.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAuthenticator(IBMECMAuthenticationConstants.IBM_ECM_ACCOUNT_TYPE);
    }

    /** Starts the launcher; returns the login screen it opened, or null when it signed in silently. */
    public Activity start() throws InterruptedException {
        // setup() takes MainActivity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle(2);
        // Only an activity started for a result counts as the login request; null means the
        // launcher signed in without one, and signIn must not be called then.
        loginRequest = shadowOf(main.get()).getNextStartedActivityForResult();
        login = loginRequest == null ? null : Robolectric.buildActivity(LoginActivity.class, loginRequest.intent).setup().get();
        settle(1);
        return login;
    }

    /** Types the desktop, user and password on the login screen and taps sign in; true when it closed. */
    public boolean signIn(String desktop, String user, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.login_desktop_url)).setText(desktop == null ? "" : server.url() + "/?desktop=" + desktop);
        ((EditText) login.findViewById(R.id.login_user)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // Gives the server's reply and the screens that follow ten seconds of looper time.
        settle(10);
        // A login screen still open means the sign-in did not succeed.
        if (!login.isFinishing()) {
            return false;
        }
        // Delivers the login result to MainActivity, as the system does for
        // startActivityForResult.
        shadowOf(main.get()).receiveResult(loginRequest.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        settle(10);
        return true;
    }

    /** Starts the app and signs in as the seeded user alice on the mobile desktop. */
    public MainActivity signedIn() throws InterruptedException {
        // With no login screen the app is already signed in, so no credentials are typed.
        if (start() != null && !signIn("mobile", "alice", "alice-pw")) {
            throw new AssertionError("sign-in failed");
        }
        return main.get();
    }

    /** Runs the sync as the system would: the adapter the sync service hands out, for the signed-in account. */
    public void sync() throws Exception {
        // Creating the service fills sSyncAdapter, which is then read through reflection.
        Robolectric.setupService(SyncSystemService.class);
        Field f = SyncSystemService.class.getDeclaredField("sSyncAdapter");
        f.setAccessible(true);
        final SyncSystemAdapter adapter = (SyncSystemAdapter) f.get(null);
        final Account account = IBMECMAccountManager.get(main.get()).getCurrentAccount();
        final String authority = "com.ibm.ecm.navigator.sync.provider";
        // Only this thread runs the main looper, so the sync runs on another thread while this
        // loop idles the looper until the sync ends.
        Thread t = new Thread(new Runnable() {
            public void run() {
                adapter.onPerformSync(account, new Bundle(), authority, main.get().getContentResolver().acquireContentProviderClient(authority), new SyncResult());
            }
        });
        t.start();
        while (t.isAlive()) {
            settle(1);
        }
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper for the given seconds while the server answers on its threads. */
    public static void settle(int seconds) throws InterruptedException {
        // Each second is 10 steps of 100 ms of looper time plus 20 ms of real sleep; settle(3)
        // therefore advances 3 s of looper clock in about 0.6 s of sleep.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
