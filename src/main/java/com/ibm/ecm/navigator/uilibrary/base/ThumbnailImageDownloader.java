package com.ibm.ecm.navigator.uilibrary.base;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ibm.ecm.navigator.utils.ui.UIUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picasso request handler that decodes base64 thumbnail data carried in the request URI.
 */
public class ThumbnailImageDownloader extends RequestHandler {

	/** The thumbnail scheme */
	public static final String SCHEME = "icn_thumbnail";

	/** The width and height in pixels */
	private int imagePixels = 0;

	public ThumbnailImageDownloader(Context context,int dpi) {

		// The density-independent size given is converted once to pixels for the current display.
		imagePixels = UIUtils.dpToPx(context, dpi);

	}

	/**
	 * Set the width and height
	 * 
	 * @param pixels
	 *            The width and height in pixels
	 */
	public void setImagePixels(int pixels) {
		this.imagePixels = pixels;
	}

	public int getImagePixels() {
		return this.imagePixels;
	}

	/**
	 * Determine if this class will handle the request based on the
	 * {@link ThumbnailImageDownloader#SCHEME scheme}.
	 * 
	 * @param data
	 *            The request data
	 * @return True if the scheme is {@link ThumbnailImageDownloader#SCHEME},
	 *         false otherwise
	 */
	@Override
	public boolean canHandleRequest(Request data) {
		String scheme = data.uri.getScheme();
		boolean matchScheme = SCHEME.equals(scheme);

		return matchScheme;
	}

	@Override
	public Result load(Request data, int networkPolicy) throws IOException {
		final String dataString = data.uri.toString();
		// The URI text after the scheme and its colon is the base64 payload; for
		// "icn_thumbnail:AAAA" this skips 14 characters and leaves "AAAA".
		final String thumbnailData = dataString.substring(SCHEME.length() + 1);
		// Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException rather than
		// IOException.
		final byte[] bitmapData = Base64.decode(thumbnailData, 0);
		InputStream in = new ByteArrayInputStream(bitmapData);
		// BitmapFactory returns null when the bytes are not a decodable image; the result is
		// reported as loaded from network even though no network is used.
		return new Result(BitmapFactory.decodeStream(in), Picasso.LoadedFrom.NETWORK);
	}

}
