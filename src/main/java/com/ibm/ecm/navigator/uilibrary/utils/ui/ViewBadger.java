package com.ibm.ecm.navigator.uilibrary.utils.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.ibm.ecm.navigator.uilibrary.R;

public class ViewBadger extends Drawable {

	/**
	 * The text font size
	 */
	private final static int BADGE_NUMBER_TXT_SIZE = 24;

	/**
	 * Non-mandatory. Extra offset added to x coordinate if the badge's text has
	 * one digit.
	 */
	private final static float EXTRA_X_OFFSET_1_DIGIT_COUNT = 12;

	/**
	 * Non-mandatory. Extra offset added to x coordinate if the badge's text has
	 * two digits.
	 */
	private final static float EXTRA_X_OFFSET_2_DIGITS_COUNT = 13.8f;

	/**
	 * Non-mandatory. Extra offset added to y coordinate
	 */
	private final static float EXTRA_Y_OFFSET = 3;

	/**
	 * The number this badge is showing
	 */
	private int count = 0;

	/** Handles text drawing */
	private Paint textPaint;

	/** Handles background drawing */
	private Paint badgePaint;

	/** Controls the text position */
	private Rect txtRect = new Rect();

	/**
	 * Stays false until a positive count is set, and once true it never goes back.
	 */
	private boolean isPaintingCanvas = false;

	public ViewBadger(Context context) {

		super();

		badgePaint = new Paint();
		badgePaint.setColor(context.getResources().getColor(R.color.ibm_blue));
		badgePaint.setAntiAlias(true);
		badgePaint.setStyle(Paint.Style.FILL);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(BADGE_NUMBER_TXT_SIZE);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);

	}

	@Override
	public void draw(Canvas canvas) {
		if ((isPaintingCanvas) && count > 0) {
			Rect localRect = getBounds();
			float x;
			float y;
			float leftLim = localRect.right - localRect.left;
			float topLim = localRect.bottom - localRect.top;
			float radius;

			// set radius depending on digits on the counter.
			if (count < 10) {
				// The radius is a quarter of the smaller bound side plus a margin, larger for two
				// digits; e.g. 40x40 bounds and a count of 5 give radius 13 and x 39.
				radius = ((Math.min(leftLim, topLim)) / 4) + 3;
				x = leftLim - radius + EXTRA_X_OFFSET_1_DIGIT_COUNT;
			} else {
				radius = ((Math.min(leftLim, topLim)) / 4) + 5;
				x = leftLim - radius + EXTRA_X_OFFSET_2_DIGITS_COUNT;
			}

			// The circle sits at the top right of the bounds; the offsets let it extend beyond
			// them.
			y = radius + EXTRA_Y_OFFSET;

			canvas.drawCircle(x, y, radius, badgePaint);

			// Draw the number in the center of the circle.
			String badgeTxt = String.valueOf(count);
			textPaint.getTextBounds(badgeTxt, 0, badgeTxt.length(), txtRect);
			float textHeight = txtRect.bottom - txtRect.top;
			// With centred alignment, x already centres the text across; adding half the text
			// height moves the baseline so the digits sit around y.
			float textY = y + (textHeight / 2f);
			float finalX = x;
			float finalY = textY - (float) 0.2;
			if (count >= 10) {
				finalX = x - 1;
				finalY = textY - 1;
			}

			canvas.drawText(badgeTxt, finalX, finalY, textPaint);
		}
	}

	@Override
	public int getOpacity() {
		// Returns 0, which is PixelFormat.UNKNOWN; alpha and colour filter are ignored.
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	public void setCount(int count) {
		this.count = count;
		// A zero or negative count does not invalidate, so an earlier badge stays on screen until
		// the next redraw, which then draws nothing.
		if (count > 0) {
			isPaintingCanvas = true;
			invalidateSelf();
		}

	}
}
