package com.ibm.ecm.navigator.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.activities.ReportActivity;
import com.ibm.ecm.navigator.activities.ReportingActivity;
import com.ibm.ecm.navigator.app.IBMNavigator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for handling project reporting. This class requires
 * installation in order for crashes to be handled.
 */
public class ReportHandler {
	private static final String TAG = ReportHandler.class.getSimpleName();

	private static Context sAppContext;
	private static String sEmailAddress;
	private static int count = 0;

	private static final String[] EVENT_LOG_CMD = { "logcat", "-d", "-b", "events",
			"-v", "time" };
	private static final String[] SYSTEM_LOG_CMD = { "logcat", "-d", "-v", "time" };

	private static Resources mResources;

	/* define logger instance */
	public static final Logger logger = LoggerFactory
			.getLogger(ReportHandler.class);

	/**
	 * Install a custom exception handler. This must be called before the
	 * application can report crashes.
	 * 
	 * @param context
	 *            The {@code Context}.
	 */
	public static void install(Context context) {
		// The application context is kept rather than the passed context so it outlives any single
		// activity and can start the report activity from the crash handler.
		sAppContext = context.getApplicationContext();
		mResources = ((IBMNavigator) sAppContext.getApplicationContext())
				.getResources();
		// The resource default is used both when the key is absent and when the stored address is
		// an empty string.
		SharedPreferences pref = context.getSharedPreferences(
				"adminEmailAddress", 0);
		sEmailAddress = pref.getString("adminEmailAddress",
				mResources.getString(R.string.report_email_address));
		if (sEmailAddress.isEmpty()) {
			sEmailAddress = mResources
					.getString(R.string.report_email_address);
		}

		logger.debug("sEmailAddress: " + sEmailAddress);

		// This replaces the process-wide default handler, so an uncaught exception on any thread
		// ends up in UncaughtHandler.
		Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler());
	}

	public static String getEmailAddress() {
		return sEmailAddress;
	}

	// Take a screen shot and return a full-qualified path of the file
	public static String makeScreenshot(Activity foreground) {
		String filepath = null;
		// The bitmap is a private copy, so it is recycled once written; null means no capture was
		// possible and no file is made.
		Bitmap bm = getScreenshot(foreground);
		if (bm != null) {
			filepath = saveScreenShot(bm);
			bm.recycle();
		}
		return filepath;
	}

	// Get a bitmap of the current screen
	public static Bitmap getScreenshot(Activity foreground) {
		Bitmap b = null;
		try {
			// get the view
			Activity activity = ReportingActivity.getForegroundInstance();
			// the activity may be null, for example, this is a service.
			if (activity == null) {
				// Try to use the passing activity
				if (foreground == null) {
					return null;
				} else {
					activity = foreground;
				}
			}
			Window window = activity.getWindow();
			if (window == null) {
				return null;
			}
			View view = window.getDecorView();
			if (view != null) {
				// Begin capture it
				view.buildDrawingCache();
				Bitmap bitmap = view.getDrawingCache();
				// The drawing cache belongs to the view and may be destroyed below, so an
				// immutable copy is taken before that.
				b = bitmap.copy(bitmap.getConfig(), false);

				// destroy the capture, since we don't need it anymore
				if (!view.isDrawingCacheEnabled()) {
					view.destroyDrawingCache();
				}
			}
		} catch (Exception e) {
			logger.error("Make Screenshot failed", e); //$NON-NLS-1$
		}
		return b;
	}

	// Save screenshot and save it to a temporary location. Return the full
	// qualified path of the image.
	public static String saveScreenShot(Bitmap bm) {
		FileOutputStream fos = null;

		try {
			// Make a temp file to hold screenshot
			File out = File.createTempFile("ReportScreenshot", ".jpg", sAppContext.getCacheDir()); //$NON-NLS-1$
			fos = new FileOutputStream(out);

			// Compress bitmap to the temp file
			bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			return out.getAbsolutePath();
		} catch (IOException iox) {
			logger.error(iox.getMessage(), iox);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException iox) {
					logger.error(iox.getMessage(), iox);
				}
			}
		}

		return null;
	}

	public static String saveDeviceConfigInfo(String title, String content) {
		try {
			// The title becomes the temp-file prefix; File.createTempFile throws
			// IllegalArgumentException for prefixes shorter than three characters.
			File out = File.createTempFile(title, ".txt", sAppContext.getCacheDir());
			FileWriter fw = new FileWriter(out);
			fw.write(content);
			fw.close();
			return out.getAbsolutePath();
		} catch (IOException iox) {
			iox.printStackTrace();
		}

		return null;
	}

	public static String saveEventLog() {
		return captureCommand("event-log", EVENT_LOG_CMD); //$NON-NLS-1$
	}

	public static String saveSystemLog() {
		return captureCommand("system-log", SYSTEM_LOG_CMD); //$NON-NLS-1$
	}

	private static String captureCommand(String tmp, String[] command) {
		FileOutputStream fos = null;
		InputStream is = null;
		Process process = null;

		try {
			File out = File.createTempFile(tmp, ".txt", sAppContext.getCacheDir()); //$NON-NLS-1$
			fos = new FileOutputStream(out);

			ProcessBuilder processBuilder = new ProcessBuilder(command);
			// Stderr is merged into stdout so error output lands in the same file and only one
			// stream has to be drained.
			processBuilder.redirectErrorStream(true);
			process = processBuilder.start();
			is = process.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));

			String line;
			while (true) {
				if ((line = br.readLine()) == null) {
					break;
				}
				bw.append(line).append('\n');
			}
			// The writer is flushed so buffered lines reach the file before fos is closed in
			// finally.
			bw.flush();

			return out.getAbsolutePath();
		} catch (IOException iox) {
			logger.error(iox.getMessage(), iox);
		} finally {
			if (process != null) {
				process.destroy();
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException iox) {
					logger.error(iox.getMessage(), iox);
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException iox) {
					logger.error(iox.getMessage(), iox);
				}
			}
		}
		return null;
	}

	// Implementation of the UncaughtExceptionHandler
	private static class UncaughtHandler implements
			Thread.UncaughtExceptionHandler {
		private static Thread mThread;

		@Override
		public void uncaughtException(Thread thread, final Throwable ex) {
			// The crashing thread is kept so reportingIssue can name it in the fatal log entry.
			mThread = thread;
			// A worker thread has no looper for the dialog or the toast until one is prepared.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			String msg = StringUtils.stackTraceToString(ex);
			logger.error(msg);

			// Ask the user whether to report the crash, otherwise exit
			Activity a = ActivityUtils.getCurrentActivity();
			if (a != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(a);
				builder.setTitle(mResources.getString(R.string.ERROR))
						.setMessage(
								mResources.getString(R.string.unexpected_error_occurred))
						.setPositiveButton(
								mResources.getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										reportingIssue(ex);
									}
								})
						.setNegativeButton(
								mResources.getString(R.string.no),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										System.exit(1); // kill off the crashed
														// app
									}
								}).show();
			} else {
				try {
					Toast.makeText(
							((IBMNavigator) sAppContext.getApplicationContext()),
							mResources.getString(R.string.unexpected_error_occurred),
							Toast.LENGTH_LONG).show();
					// The 4000 ms pause gives the long toast time to show before the report starts
					// and the process exits.
					Thread.sleep(4000);
					reportingIssue(ex);
					System.exit(1); // kill off the crashed app
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// This runs a message loop on the handler's thread so the dialog can be shown and its
			// button clicks delivered.
			Looper.loop();
		}

		public static void reportingIssue(final Throwable ex) {
			try {
				logger.debug("mCrashing: " + mCrashing + ",try #" + count);
				// This count includes calls that return early because a report is already under
				// way.
				count = count + 1;
				// A second call returns without reporting again, but the finally block still runs,
				// so every call ends by killing the process.
				if (mCrashing) { // has the crash been handled yet?
					return;
				}
				mCrashing = true;
				logger.error("FATAL EXCEPTION, thread: " + mThread.getName()
						+ ", #" + mThread.getId(), ex);

				String screenShot = makeScreenshot(ActivityUtils
						.getCurrentActivity());
				Intent intent = ReportActivity.createIntent(sAppContext, ex,
						screenShot);
				sAppContext.startActivity(intent);
			} catch (Throwable t) {
				try {
					logger.error("Error reporting crash", t); //$NON-NLS-1$
				} catch (Throwable t2) {
					// literally running out of error handling...
				}
			} finally {
				// kill the process
				logger.debug("Killing the Navigator process:" //$NON-NLS-1$
						+ android.os.Process.myPid());
				// The process is killed whether the report activity started or failed; System.exit
				// only runs if the kill has not taken effect.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}

		}
	}

	/**
	 * This is volatile so the flag set on one thread is seen by crash handling on another.
	 */
	private static volatile boolean mCrashing = false;
}
