package com.ibm.ecm.navigator.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Counts shakes from accelerometer readings: a reading over SHAKE_THRESHOLD_GRAVITY g is a shake,
 * readings closer than SHAKE_SLOP_TIME_MS to the last shake are ignored, and the count starts
 * again after SHAKE_COUNT_RESET_TIME_MS without one.
 */
public class ShakeDetector implements SensorEventListener {

	private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
	private static final int SHAKE_SLOP_TIME_MS = 500;
	private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;

	private OnShakeListener mListener;
	private long mShakeTimestamp;
	private int mShakeCount;

	public interface OnShakeListener {
		public void onShake(int count);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Without a listener, readings are not counted either.
		if (mListener == null) {
			return;
		}
		// Converted to g, so the threshold is in g; a device at rest reads about 1.
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		if (gForce > SHAKE_THRESHOLD_GRAVITY) {
			long now = System.currentTimeMillis();
			// Readings within 500 ms of the last counted shake belong to that shake.
			if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
				return;
			}
			// More than 3 s since the last shake, so counting restarts at 1.
			if (mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
				mShakeCount = 0;
			}
			mShakeTimestamp = now;
			mShakeCount++;
			mListener.onShake(mShakeCount);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
