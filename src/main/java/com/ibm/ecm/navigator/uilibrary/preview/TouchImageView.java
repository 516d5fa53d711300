/*
 * All zoom and pan state lives in one Matrix that is set as the image matrix. fitImage resets it
 * to the fit scale whenever the drawable or the view size changes. zoomBy scales it around a focus
 * point, clamped between the fit scale and MAX_ZOOM times that, and scrolling translates it. Every
 * change ends in applyMatrix, which centres or clamps the mapped image before handing the matrix
 * to the view. Touches reach the pinch detector first and the tap and scroll detector only while
 * no pinch is in progress.
 */
package com.ibm.ecm.navigator.uilibrary.preview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that fits its image in the view and lets the user zoom it with a pinch or a
 * double tap (a second double tap fits it again) and move the zoomed image with a finger.
 */
public class TouchImageView extends ImageView {

	/**
	 * A multiple of fitScale, not an absolute scale.
	 */
	private static final float MAX_ZOOM = 5f;
	/**
	 * Applied to the current scale on a double tap, still capped by MAX_ZOOM.
	 */
	private static final float DOUBLE_TAP_ZOOM = 2.5f;

	private final Matrix matrix = new Matrix();
	/**
	 * Scratch buffer for Matrix.getValues, reused on every getScale call.
	 */
	private final float[] values = new float[9];
	/**
	 * Scale at which the whole image fits; it is the lower bound in zoomBy and the reference for
	 * the double-tap toggle.
	 */
	private float fitScale = 1f;
	private GestureDetector.OnDoubleTapListener doubleTapListener;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		super(context);
		// The MATRIX scale type makes the view draw with setImageMatrix instead of its own
		// scaling.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (doubleTapListener != null && doubleTapListener.onDoubleTap(e))
					return true;
				// A 1% tolerance lets a scale just above fit count as fit; with fitScale 0.5, a
				// scale above 0.505 snaps back to fit, otherwise the image zooms 2.5 times to
				// 1.25.
				if (getScale() > fitScale * 1.01f)
					fitImage();
				else
					zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll distances are the previous position minus the current one, so they are
				// negated to move the image with the finger.
				matrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}
		});
	}

	/**
	 * Sets the listener told of taps and double taps first; a double tap it does not consume
	 * zooms the image.
	 */
	public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
		doubleTapListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Withholding events from the gesture detector during a pinch keeps finger movement from
		// also scrolling the image.
		if (!scaleDetector.isInProgress())
			gestureDetector.onTouchEvent(event);
		// Always true so the view keeps receiving the rest of each gesture.
		return true;
	}

	private void fitImage() {
		Drawable drawable = getDrawable();
		// It returns while gestureDetector is still null, so a call made before the constructor
		// finishes leaves the matrix untouched.
		if (drawable == null || gestureDetector == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
			return;
		// For example, a 1080×1920 view and a 2000×1000 image give min(0.54, 1.92) = 0.54, so the
		// image spans the width.
		fitScale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
		// setScale discards any earlier zoom and pan.
		matrix.setScale(fitScale, fitScale);
		applyMatrix();
	}

	private float getScale() {
		matrix.getValues(values);
		// X and Y are always scaled by the same factor, so the X scale stands for both.
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float scale = getScale();
		// With fitScale 0.54, a 2.5 factor from fit gives 1.35, and no zoom goes past 2.7;
		// postScale then applies the ratio target/scale.
		float target = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, scale * factor));
		matrix.postScale(target / scale, target / scale, focusX, focusY);
		applyMatrix();
	}

	/** Keeps the image centred where it is smaller than the view and the view covered elsewhere. */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		if (drawable == null)
			return;
		RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// Maps the image's own bounds into view coordinates under the current matrix.
		matrix.mapRect(bounds);
		matrix.postTranslate(offset(bounds.left, bounds.right, getWidth()), offset(bounds.top, bounds.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	/**
	 * Returns the shift along one axis. An image no larger than the view is centred: for size
	 * 1000, start 100 and end 700 give 400/2 - 100 = 100. A larger image has a gap at its start or
	 * end closed: start 50 gives -50.
	 */
	private static float offset(float start, float end, int size) {
		if (end - start <= size)
			return (size - (end - start)) / 2 - start;
		if (start > 0)
			return -start;
		return end < size ? size - end : 0;
	}
}
