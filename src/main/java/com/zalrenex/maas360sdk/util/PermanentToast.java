/*
 * Keeps a long toast visible by calling show again every few seconds on the main thread until
 * cancel stops the loop.
 */
package com.zalrenex.maas360sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast that stays on screen until cancelled: a long toast shown again before it times out.
 */
public class PermanentToast {

	/**
	 * Shorter than a long toast's display time, so the toast is shown again before it disappears.
	 */
	private static final long SHOW_AGAIN_MS = 3000;

	private final Toast mToast;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mShowing;
	private final Runnable mShowAgain = new Runnable() {
		@Override
		public void run() {
			mToast.show();
			// Schedules itself again, which keeps the loop going until removeCallbacks is called.
			mHandler.postDelayed(this, SHOW_AGAIN_MS);
		}
	};

	private PermanentToast(Toast toast) {
		mToast = toast;
	}

	public static PermanentToast makeText(Context context, CharSequence text) {
		return new PermanentToast(Toast.makeText(context, text, Toast.LENGTH_LONG));
	}

	public void show() {
		// Clears any pending repeat first, so calling show twice does not start two loops.
		mHandler.removeCallbacks(mShowAgain);
		mShowing = true;
		mShowAgain.run();
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void cancel() {
		mHandler.removeCallbacks(mShowAgain);
		mShowing = false;
		mToast.cancel();
	}
}
