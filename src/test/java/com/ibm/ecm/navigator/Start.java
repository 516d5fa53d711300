package com.ibm.ecm.navigator;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ibm.ecm.navigator.activities.LoginActivity;
import com.ibm.ecm.navigator.activities.MainActivity;
import com.ibm.ecm.navigator.authentication.IBMECMAuthenticationConstants;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ContentServer;

/**
 * Host of the app: starts the content server stand-in and the launcher, types on the login screen
 * as a user would (-Dnavigator.desktop, -Dnavigator.user, -Dnavigator.password; by default a
 * seeded user; an empty user stops at the login screen) and prints the texts each screen shows.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(Integer.getInteger("navigator.port", 0));
        try {
            // What the system does for the app: create its sync provider, know its account type.
            Robolectric.setupContentProvider(SyncSystemContentProvider.class, "com.ibm.ecm.navigator.sync.provider");
            shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAuthenticator(IBMECMAuthenticationConstants.IBM_ECM_ACCOUNT_TYPE);
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle(2);
            ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
            if (login != null) {
                Activity loginScreen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
                settle(2);
                print("Login", loginScreen);
                String user = System.getProperty("navigator.user", "alice");
                if (user.isEmpty()) {
                    return;
                }
                ((EditText) loginScreen.findViewById(R.id.login_desktop_url)).setText(server.url() + "/?desktop=" + System.getProperty("navigator.desktop", "mobile"));
                ((EditText) loginScreen.findViewById(R.id.login_user)).setText(user);
                ((EditText) loginScreen.findViewById(R.id.login_password)).setText(System.getProperty("navigator.password", "alice-pw"));
                loginScreen.findViewById(R.id.login_button).performClick();
                settle(10);
                if (!loginScreen.isFinishing()) {
                    print("Login", loginScreen);
                    return;
                }
                shadowOf(main).receiveResult(login.intent, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
            }
            settle(10);
            print("Main", main);
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper for the given seconds while the server answers on its threads. */
    private static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void print(String screen, Activity activity) {
        System.out.println("=== " + screen + " screen");
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 ? text.getHint() : text.getTransformationMethod() == null
                    ? text.getText() : text.getTransformationMethod().getTransformation(text.getText(), text);
            if (shown != null && shown.length() > 0) {
                System.out.println(view instanceof EditText ? "[" + shown + "]" : shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
