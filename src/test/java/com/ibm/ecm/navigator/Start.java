package com.ibm.ecm.navigator;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        // The port comes from -Dnavigator.port and defaults to 0.
        AppHost host = new AppHost(Integer.getInteger("navigator.port", 0));
        try {
            Activity login = host.start();
            if (login != null) {
                print("Login", login);
                String user = System.getProperty("navigator.user", "alice");
                if (user.isEmpty()) {
                    return;
                }
                if (!host.signIn(System.getProperty("navigator.desktop", "mobile"), user, System.getProperty("navigator.password", "alice-pw"))) {
                    // After a refused sign-in the login screen is printed again, so its error text
                    // or dialog shows.
                    print("Login", login);
                    return;
                }
            }
            print("Main", host.main.get());
        } finally {
            // The server stops even when the run returns early or throws.
            host.stop();
        }
    }

    private static void print(String screen, Activity activity) {
        System.out.println("=== " + screen + " screen");
        printTexts(activity.getWindow().getDecorView());
        // Only the most recent dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped along with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint; otherwise the transformation is applied, so a
            // password prints as it appears on screen.
            CharSequence shown = text.getText().length() == 0 ? text.getHint() : text.getTransformationMethod() == null
                    ? text.getText() : text.getTransformationMethod().getTransformation(text.getText(), text);
            if (shown != null && shown.length() > 0) {
                // EditText contents are bracketed to tell fields apart from labels.
                System.out.println(view instanceof EditText ? "[" + shown + "]" : shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
