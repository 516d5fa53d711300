package com.ibm.ecm.navigator.activities;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.ibm.ecm.navigator.utils.ActivityUtils;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity in front, for the problem report's screenshot.
 */
public class ReportingActivity extends AppCompatActivity {

    private static WeakReference<Activity> foregroundInstance = new WeakReference<Activity>(null);

    /**
     * The resumed activity, or null when none is in front.
     */
    public static Activity getForegroundInstance() {
        return foregroundInstance.get();
    }

    @Override
    protected void onResume() {
        super.onResume();
        foregroundInstance = new WeakReference<Activity>(this);
        ActivityUtils.registerShakeListener();
    }

    @Override
    protected void onPause() {
        ActivityUtils.unRegisterShakeListener();
        if (foregroundInstance.get() == this) {
            foregroundInstance = new WeakReference<Activity>(null);
        }
        super.onPause();
    }
}
