/*
 * Provides an activity, built on WLDroidGap, that applies DLP policy to clipboard access and
 * outgoing intents. It also signals when the app comes to the foreground or goes to the
 * background. getSystemService hands out wrapper clipboard managers while copy-paste
 * auto-enforcement is on. The startActivity and startActivities overrides pass each intent through
 * MaaS360DLPSDKUtils.processIntent when export is restricted and auto-enforced, and start only
 * what comes back. Foreground tracking shares one flag: onTrimMemory sets it, and a lifecycle
 * callback registered in onCreate clears it, which in turn calls the onAppForeground and
 * onAppBackground hooks. Every check reads the static SDK instance at call time, so policy changes
 * take effect on the next call.
 */
package com.zalrenex.maas360.android.dlpsdk.worklight;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.sec.clipboard.ClipboardExManager;
import android.util.Log;

import com.zalrenex.maas360.android.dlpsdk.MaaS360DLPSDK;
import com.zalrenex.maas360.android.dlpsdk.MaaS360DLPSDKUtils;
import com.zalrenex.maas360.copyblocker.CustomClipboardManager;
import com.zalrenex.maas360.copyblocker.ICopypasteRestrictChecker;
import com.zalrenex.maas360.copyblocker.SamsungClipboardManager;
import com.zalrenex.maas360.util.Maas360Logger;
import com.worklight.androidgap.WLDroidGap;

import java.util.ArrayList;
import java.util.List;

/**
 * Maas360DLPWLDroidGap overrides WLDroidGap to override startActivity calls and
 * block share intents which do not conform to policies
 */
public class MaaS360DLPWLDroidGap extends WLDroidGap implements ICopypasteRestrictChecker {
  /**
   * Used as the log tag for every message from this class.
   */
  private static final String loggerName = MaaS360DLPWLDroidGap.class.getSimpleName();

  public MaaS360DLPWLDroidGap() {
    // Starts as background, so the first activity resume after creation calls onAppForeground
    // once.
    mAppInBackground = true;

  }

  /**
   * Volatile so that a write from one thread is seen by reads of the flag on other threads.
   */
  private volatile boolean mAppInBackground;

  private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

  @Override
  public void onCreate(Bundle savedBundleState) {
    super.onCreate(savedBundleState);
    Log.i(loggerName, "onCreate()");
    // Registered on the Application, so it fires for every activity in the app, not only this one.
    // Only onActivityResumed does any work.
    mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

      @Override
      public void onActivityStopped(Activity activity) {

      }

      @Override
      public void onActivityStarted(Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

      }

      @Override
      public void onActivityResumed(Activity activity) {
        // Check-and-clear means onAppForeground runs once per background period, however many
        // activities resume afterwards.
        if (mAppInBackground) {
          mAppInBackground = false;
          onAppForeground();
        }
      }

      @Override
      public void onActivityPaused(Activity activity) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {

      }

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

      }
    };
    // The anonymous callback holds a reference to this activity. It stays registered with the
    // Application until onDestroy removes it.
    super.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);

  }

  @Override
  public void onDestroy() {
    // The null check and reset keep a repeated onDestroy from unregistering twice.
    if (mLifecycleCallbacks != null) {
      super.getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
      mLifecycleCallbacks = null;
    }
    super.onDestroy();
  }


  /**
   * Logic for app foreground if any.
   */
  protected void onAppForeground() {

  }

  /**
   * Logic for app background if any.
   */
  protected void onAppBackground() {

  }

  /**
   * Is used to check whether app currently in foreground or background
   * 
   * @return true if app is in foreground otherwise false
   */
  public boolean isAppInForeground() {
    boolean isForeground = false;
    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    // Only the top running task is requested. An empty list leaves the result false.
    List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
    if (!taskInfo.isEmpty()) {
      String currentActivity = taskInfo.get(0).topActivity.getPackageName();
      // Compares the top activity's package with this app's package, ignoring case.
      isForeground = currentActivity.equalsIgnoreCase(getPackageName());
    }
    return isForeground;
  }


  // ///////////////////////////////////////////////
  // Override system service for copy paste restriction
  // /////////////////////////////////////////////
  /**
   * Returns ClipboardManager class to avoid copy paste
   * 
   */
  @Override
  public Object getSystemService(String name) {
    Maas360Logger.i(loggerName, "Call to getSystemService() " + name);

    Object obj;
    // When there is no SDK instance or copy-paste auto-enforcement is off, every name goes
    // straight to the platform.
    if (MaaS360DLPSDK.getInstance() != null
        && MaaS360DLPSDK.getInstance().getAutoEnforceInfo().shouldAutoEnforceRestrictCopyPaste()) {
      try {
        if (name.equals(Context.CLIPBOARD_SERVICE) || name.equals("clipboardEx")) {
          // Samsung's specific CLIPBOARD service name is "clipboardEx". We
          // checked the same to make a generic code for both types.
          if (!SamsungClipboardManager.initialized)
            SamsungClipboardManager.initialize(this);
          // If either wrapper is missing, both are rebuilt, replacing any wrapper that already
          // existed.
          if ((CustomClipboardManager.getInstance() == null)
              || (SamsungClipboardManager.getInstance() == null)) {
            // Uses super rather than this override to get the real platform manager, so building
            // the wrapper does not re-enter this method.
            ClipboardManager cm = (ClipboardManager) super.getSystemService(Context.CLIPBOARD_SERVICE);
            CustomClipboardManager ccm = new CustomClipboardManager(MaaS360DLPWLDroidGap.this, null,
                cm);
            CustomClipboardManager.setInstance(ccm);
            // Registers this activity as the checker, so isDataProtectionRestrictCopyPaste
            // supplies the copy-paste decision.
            CustomClipboardManager.setCopyPasteRestrictChecker(MaaS360DLPWLDroidGap.this);
            // Get Samsung's ClipboardExManager
            ClipboardExManager clipboardExManager = (ClipboardExManager) super.getSystemService("clipboardEx");

            // Wrap it in a SamsungClipboardManager
            SamsungClipboardManager scm = new SamsungClipboardManager(MaaS360DLPWLDroidGap.this,
                null, clipboardExManager);
            SamsungClipboardManager.setInstance(scm);
          }

          if (name.equals(Context.CLIPBOARD_SERVICE))
            obj = CustomClipboardManager.getInstance();
          else if (name.equals("clipboardEx"))
            obj = SamsungClipboardManager.getInstance();
          else
            obj = super.getSystemService(name);

        } else {
          obj = super.getSystemService(name);
        }
      } catch (Exception e) {
        Maas360Logger.e(loggerName, "Exception in getSystemService()", e);
        obj = super.getSystemService(name);
      } catch (Error e) {
        Maas360Logger.e(loggerName, "Error in getSystemService()", e);
        obj = super.getSystemService(name);
      }
    } else {
      Maas360Logger.d(loggerName, "Auto enforce mode disabled. Returning super call");
      obj = super.getSystemService(name);
    }
    return obj;

  }

  @Override
  public boolean isDataProtectionRestrictCopyPaste() {
    // Reads the current flag on each call with no null check. This activity is registered as
    // checker only after getSystemService has seen the SDK instance non-null.
    return MaaS360DLPSDK.getInstance().isRestrictCopyPaste();
  }

  @Override
  public void onTrimMemory(final int level) {
    super.onTrimMemory(level);
    // UI_HIDDEN is the trim level sent when the app's UI stops being visible. The flag is set so
    // the next resume reports foreground again.
    if (level == TRIM_MEMORY_UI_HIDDEN) {
      mAppInBackground = true;
      onAppBackground();
    }
  }



  // ///////////////////////////////////////////////
  // Intent overrides for open-in restriction
  // /////////////////////////////////////////////
  @Override
  public void startActivities(Intent[] intents) {
    // The export-restriction policy flag and its auto-enforce flag must both be on. Otherwise the
    // intents go through untouched.
    if (MaaS360DLPSDK.getInstance() != null
        && MaaS360DLPSDK.getInstance().isRestrictExport()
        && MaaS360DLPSDK.getInstance().getAutoEnforceInfo()
            .shouldAutoEnforceRestrictExport()) {
      final List<Intent> newIntents = new ArrayList<Intent>();
      // Each intent is processed on its own and null results are dropped. For example, with three
      // intents where one returns null, only the other two are started.
      for (Intent intent : intents) {
        Intent newIntent = MaaS360DLPSDKUtils.processIntent(this, intent);
        if (newIntent != null) {
          newIntents.add(newIntent);
        }
      }
      // If every intent was dropped, nothing is started and the no-app handler runs instead.
      if (newIntents.isEmpty()) {
        MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
      } else {
        try {
          super.startActivities(newIntents.toArray(new Intent[0]));
        } catch (ActivityNotFoundException e) {
          MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
        }
      }
    } else {
      Maas360Logger.d(loggerName, "Auto-enforce restrict export disabled.");
      super.startActivities(intents);
    }
  }

  @Override
  public void startActivities(Intent[] intents, Bundle options) {
    // Same filtering as the one-argument version, with the options bundle forwarded unchanged.
    if (MaaS360DLPSDK.getInstance() != null
        && MaaS360DLPSDK.getInstance().isRestrictExport()
        && MaaS360DLPSDK.getInstance().getAutoEnforceInfo()
            .shouldAutoEnforceRestrictExport()) {
      final List<Intent> newIntents = new ArrayList<Intent>();
      for (Intent intent : intents) {
        Intent newIntent = MaaS360DLPSDKUtils.processIntent(this, intent);
        if (newIntent != null) {
          newIntents.add(newIntent);
        }
      }
      if (newIntents.isEmpty()) {
        MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
      } else {
        try {
          super.startActivities(newIntents.toArray(new Intent[0]), options);
        } catch (ActivityNotFoundException e) {
          MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
        }
      }
    } else {
      Maas360Logger.d(loggerName, "Auto-enforce restrict export disabled.");
      super.startActivities(intents, options);
    }
  }

  @Override
  public void startActivity(Intent intent) {
    if (MaaS360DLPSDK.getInstance() != null
        && MaaS360DLPSDK.getInstance().isRestrictExport()
        && MaaS360DLPSDK.getInstance().getAutoEnforceInfo()
            .shouldAutoEnforceRestrictExport()) {
      // A single intent that processIntent returns as null is never started, and the no-app
      // handler runs instead.
      Intent newIntent = MaaS360DLPSDKUtils.processIntent(this, intent);
      if (newIntent == null) {
        MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
      } else {
        try {
          super.startActivity(newIntent);
        } catch (ActivityNotFoundException e) {
          MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
        }
      }
    } else {
      Maas360Logger.d(loggerName, "Auto-enforce restrict export disabled.");
      super.startActivity(intent);
    }
  }

  @Override
  public void startActivity(Intent intent, Bundle options) {
    // Same as the one-argument startActivity, with the options bundle forwarded unchanged to
    // whichever intent is started.
    if (MaaS360DLPSDK.getInstance() != null
        && MaaS360DLPSDK.getInstance().isRestrictExport()
        && MaaS360DLPSDK.getInstance().getAutoEnforceInfo()
            .shouldAutoEnforceRestrictExport()) {
      // check export and start the returned intent, if any
      Intent newIntent = MaaS360DLPSDKUtils.processIntent(this, intent);
      if (newIntent == null) {
        MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
      } else {
        try {
          super.startActivity(newIntent,options);
        } catch (ActivityNotFoundException e) {
          MaaS360DLPSDKUtils.handleNoAppFoundForIntent(this);
        }
      }
    } else {
      Maas360Logger.d(loggerName, "Auto-enforce restrict export disabled.");
      super.startActivity(intent,options);
    }
  }



}
