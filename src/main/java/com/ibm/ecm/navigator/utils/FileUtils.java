package com.ibm.ecm.navigator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.MimeTypeMap;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * File helpers for downloads, uploads and the check-in temp folder.
 */
public final class FileUtils {

	private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

	private FileUtils() {
	}

	/**
	 * The MIME type for the file's extension, or application/octet-stream when it has none known.
	 */
	public static String getMimeTypeForFile(File file) {
		String name = file.getName();
		// lastIndexOf makes "report.final.PDF" resolve by "pdf"; a trailing dot gives an empty
		// extension and the fallback.
		int dot = name.lastIndexOf('.');
		String mimeType = dot < 0 ? null : MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
		return mimeType != null ? mimeType : "application/octet-stream";
	}

	public static long getFreeSpaceBytes(String path) {
		return new File(path).getUsableSpace();
	}

	/**
	 * Creates filesDir/TEMP_DOCUMENTS, where files to add or check in are staged.
	 */
	public static void createTempfolder(Context context) {
		File folder = new File(context.getFilesDir(), "TEMP_DOCUMENTS");
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	public static void copyFileUsingStream(File source, File dest) throws IOException {
		// Both streams close even on failure; an existing dest is overwritten.
		try (InputStream is = new FileInputStream(source); OutputStream os = new FileOutputStream(dest)) {
			IOUtils.copy(is, os);
		}
	}

	public static File getFileFromBitmap(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		try (OutputStream os = new FileOutputStream(file)) {
			// Always JPEG at quality 100, whatever extension path has; alpha is not kept.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		}
		return file;
	}

	/**
	 * Writes the stream to path and closes it.
	 */
	public static File getFileFromInputStream(InputStream in, String path) throws IOException {
		File file = new File(path);
		org.apache.commons.io.FileUtils.copyInputStreamToFile(in, file);
		return file;
	}

	public static ByteArrayOutputStream getByteArrayOutputStreamFromFile(File file) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The whole file is held in memory.
		org.apache.commons.io.FileUtils.copyFile(file, os);
		return os;
	}

	public static File getFileFromByteArrayOutputStream(ByteArrayOutputStream os, String path) throws IOException {
		File file = new File(path);
		try (OutputStream fos = new FileOutputStream(file)) {
			os.writeTo(fos);
		}
		return file;
	}

	/**
	 * A name safe to use as a file in the item's cache folder: the item id stands in for a missing
	 * name, and path separators, characters file systems refuse and all-dot names become "_".
	 */
	public static String normalizeFileName(String fileName, String itemId) {
		String name = (fileName == null || fileName.trim().isEmpty()) ? itemId : fileName;
		// For example "a/b:c" becomes "a_b_c" and ".." becomes "_"; "..a" is left as it is.
		return name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_").replaceAll("^\\.+$", "_");
	}

	public static String readableFileSize1(long size) {
		return readableFileSize1((double) size);
	}

	/**
	 * Size in the largest binary unit that keeps it at least 1, with up to one decimal, for example
	 * 1536 gives "1.5 KB".
	 */
	public static String readableFileSize1(double size) {
		// Negative sizes also show as "0 B".
		if (size <= 0) {
			return "0 B";
		}
		// The log to base 1024 picks the unit: 1536 gives 1.06, which truncates to KB; 1023 gives
		// B. Values under 1 clamp to B, huge ones to TB. Separators follow the default locale.
		int unit = Math.max(0, Math.min((int) (Math.log10(size) / Math.log10(1024)), SIZE_UNITS.length - 1));
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, unit)) + " " + SIZE_UNITS[unit];
	}

	public static String getStringFromFile(String path, String charset) throws IOException {
		return org.apache.commons.io.FileUtils.readFileToString(new File(path), charset);
	}

	/**
	 * Writes the text as UTF-8, replacing the file.
	 */
	public static void writeStringtoFile(String path, String data) throws IOException {
		org.apache.commons.io.FileUtils.writeStringToFile(new File(path), data, "UTF-8");
	}
}
