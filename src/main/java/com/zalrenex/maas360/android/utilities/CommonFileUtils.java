package com.zalrenex.maas360.android.utilities;

import com.zalrenex.maas360.util.Maas360Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A Utility class that has some commonly used functions in the MaaS360 Realm.
 * 
 */
public class CommonFileUtils {

    /** The Constant HEXES. */
    final static String HEXES = "0123456789abcdef";

    private static final int DEFAULT_BUFFER_SIZE = 8192;

    static byte[] encodedParams = null;

    private static String loggerName = CommonFileUtils.class.getSimpleName();

    /**
     * Gets a hexadecimal value of a byte[ ].
     * @param raw the value to generate hex from.
     * @return the hex equivalent of the raw byte[ ] value.
     */
    public static String getHex(final byte[] raw) {
        // A failed hash arrives here as null, so md5 and sha1 return null instead of a string.
        if (raw == null) {
            return null;
        }
        final StringBuilder hex = new StringBuilder(2 * raw.length);
        for (final byte b : raw) {
            // Each byte becomes two lowercase hex digits, high nibble first. Masking with 0xF0
            // removes sign extension, so byte -1 (0xFF) gives "ff".
            hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F)));
        }
        return hex.toString();
    }

    /**
     * Generates the MD5 file hash value of a String file path.
     * @param filePath the path of the file to generate checksum for.
     * @return the MD5 value of the file as a String.
     */
    public static String md5(final String filePath) {
        return md5(new File(filePath));
    }

    /**
     * Generates the MD5 file hash value of a File object.
     * @param file the file to generate checksum for.
     * @return the MD5 value of the file as a String.
     */
    public static String md5(final File file) {
        return getHex(createFileHash(file, "MD5"));
    }

    /**
     * Generates the SHA1 file hash value of a String file path.
     * @param filePath the path of the file to generate checksum for.
     * @return the SHA1 value of the file as a String.
     */
    public static String sha1(final String filePath) {
        return sha1(new File(filePath));
    }

    /**
     * Generates the SHA1 file hash value of a File object.
     * @param file the file to generate checksum for.
     * @return the SHA1 value of the file as a String.
     */
    public static String sha1(final File file) {
        return getHex(createFileHash(file, "SHA-1"));
    }

    /**
     * Generates the SHA1 file hash value of an InputStream.
     * @param inputStream the inputStream to generate checksum for.
     * @return the SHA1 value of the inputStream as a String.
     */
    public static String sha1(final InputStream inputStream) {
        return getHex(createHash(inputStream, "SHA-1"));
    }

    /**
     * Creates the hash.
     * @param file the file to generate the hash on.
     * @param method the type of hash algorithm to use. This is based on the Java
     *            MessageDigest identifiers. Examples - MD5, SHA-1 etc.
     * @return the byte[ ] array representing the hash of the file. This needs to
     *         be converted into a readable format for comparison.
     */
    public static byte[] createFileHash(final File file, final String method) {
        byte[] fileHash = null;
        try {
            // createHash closes this stream once it has read it to the end.
            final InputStream in = new FileInputStream(file);
            fileHash = createHash(in, method);
        } catch (final FileNotFoundException exception) {
            // Do not report File not found errors.
        }
        return fileHash;
    }

    /**
     * Creates the hash on an inputStream.
     * @param inputStream the inputStream to generate the hash on.
     * @param method the type of hash algorithm to use. This is based on the Java
     *            MessageDigest identifiers. Examples - MD5, SHA-1 etc.
     * @return the byte[ ] array representing the hash of the file. This needs to
     *         be converted into a readable format for comparison.
     */
    private static byte[] createHash(final InputStream inputStream, final String method) {
        byte[] fileHash = null;
        try {
            final byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            final MessageDigest complete = MessageDigest.getInstance(method);
            int numRead = 0;
            // Reads until end of stream (-1). Reads that return 0 bytes are skipped.
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            }
            // The stream is closed here, so sha1(InputStream) consumes and closes the caller's
            // stream.
            inputStream.close();
            fileHash = complete.digest();
        } catch (final NoSuchAlgorithmException nsae) {
            Maas360Logger.e(loggerName, "NoSuchAlgorithmException", nsae);
        } catch (final IOException ioe) {
            // Do not report read errors.
        }
        return fileHash;
    }
}
