package com.ibm.ecm.navigator.uilibrary.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.ibm.ecm.navigator.uilibrary.utils.ui.ImageUtil;

import org.apache.commons.io.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images turned upright by their EXIF orientation tag. Images not given by a file Uri
 * are copied to a temporary file in the cache folder first, since ExifInterface reads paths.
 */
public class ImageAdapter {

	/**
	 * @return true when the image's EXIF orientation asks for a rotation
	 */
	public static boolean hasOrientationEXIF(Context context, Uri uri) {
		try {
			// A file Uri already has a path ExifInterface can read, so no copy is made.
			if ("file".equals(uri.getScheme()))
				return isRotated(uri.getPath());
			// openInputStream may return null; copyToTempFile turns that into an IOException,
			// which here means not rotated.
			File temp = copyToTempFile(context, context.getContentResolver().openInputStream(uri));
			try {
				return isRotated(temp.getPath());
			} finally {
				// The copy is removed whether or not the tag could be read, so the cache folder
				// does not fill up.
				temp.delete();
			}
		} catch (IOException | NumberFormatException e) {
			// A missing stream, an unreadable file or a non-numeric orientation tag all count as
			// not rotated.
			return false;
		}
	}

	/**
	 * @param scaleDown true to sample the image down to the size of the screen
	 * @return the upright bitmap, or null if the data is not a decodable image
	 */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, boolean scaleDown) throws IOException {
		if ("file".equals(uri.getScheme()))
			return ImageUtil.getOrientedBitmapImage(context, uri.getPath(), getMaxDimension(context, scaleDown));
		return getCorrectlyOrientedImage(context, context.getContentResolver().openInputStream(uri), scaleDown);
	}

	public static Bitmap getCorrectlyOrientedImage(Context context, ByteArrayOutputStream data, boolean scaleDown) throws IOException {
		// Works on a copy of the bytes; the caller's buffer is left as it is.
		return getCorrectlyOrientedImage(context, new ByteArrayInputStream(data.toByteArray()), scaleDown);
	}

	/**
	 * Decodes image bytes (such as a thumbnail already decoded from base64) to a bitmap.
	 * @return the bitmap, or null for null or undecodable data
	 */
	public static Bitmap byteBase46ToBitMap(byte[] data) {
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private static Bitmap getCorrectlyOrientedImage(Context context, InputStream in, boolean scaleDown) throws IOException {
		File temp = copyToTempFile(context, in);
		try {
			return ImageUtil.getOrientedBitmapImage(context, temp.getPath(), getMaxDimension(context, scaleDown));
		} finally {
			temp.delete();
		}
	}

	private static boolean isRotated(String path) throws IOException {
		String value = new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION);
		// An absent tag means upright. Integer.parseInt throws NumberFormatException on other
		// text.
		return value != null && ImageUtil.getDegreesFromExifOrientation(Integer.parseInt(value)) != 0;
	}

	private static File copyToTempFile(Context context, InputStream in) throws IOException {
		if (in == null)
			throw new IOException("No image stream");
		// createTempFile picks a new name each call, so decodes running at once never share a
		// file.
		File temp = File.createTempFile("image", null, context.getCacheDir());
		FileUtils.copyInputStreamToFile(in, temp);
		return temp;
	}

	/** The screen's longer side when scaling down, else 0 (no scaling). */
	private static int getMaxDimension(Context context, boolean scaleDown) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// For example, a 1080x1920 screen gives 1920.
		return scaleDown ? Math.max(metrics.widthPixels, metrics.heightPixels) : 0;
	}
}
