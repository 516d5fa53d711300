package com.zalrenex.maas360.android.ipc.util;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;
import com.zalrenex.maas360.util.Maas360Logger;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class with methods to work with MaaS Parcelable objects
 *
 */
public class Utils {

    private static final String loggerName = Utils.class.getSimpleName();

    /**
     * Version of the IPC library
     */
    public static final int IPC_LIB_VERSION = 500;

    /**
     * @param secretKey
     *            to be used for encryption
     * @param payloadtoEncrypt
     *            to be encrypted
     * @return encrypted blob from decrypted payload
     */
    public static String encryptParcelData(final String secretKey, final byte[] payloadtoEncrypt) {
        // The key is converted with the platform default charset, so the decrypting side must
        // convert it the same way.
        return encryptParcelData(secretKey.getBytes(), payloadtoEncrypt);
    }

    /**
     * @param secretKey
     *            to be used for encryption
     * @param payloadtoEncrypt
     *            to be encrypted
     * @return encrypted blob from decrypted payload
     */
    public static String encryptParcelData(final byte[] secretKey, final byte[] payloadtoEncrypt) {
        String encryptedPayload = null;
        SecretKey sKey;
        try {
            // AES accepts only 16, 24 or 32 key bytes. Any other length makes init throw, and the
            // method then returns null.
            sKey = new SecretKeySpec(secretKey, "AES");
            // The transformation is plain "AES", so mode and padding are the provider defaults.
            // decryptParcelData must use the same string for the two to match.
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, sKey);
            encryptedPayload = Base64.encodeToString(cipher.doFinal(payloadtoEncrypt),
                    Base64.DEFAULT);
        } catch (final Exception e) {
            Maas360Logger.e(loggerName, "Error in encryption", e);
        }

        return encryptedPayload;
    }

    /**
     * @param secretKey
     *            to be used for decryption
     * @param encryptedPayload
     *            encrypted data
     * @return decrypted data
     */
    public static byte[] decryptParcelData(final byte[] secretKey, final String encryptedPayload)
            throws BadPaddingException {
        byte[] decryptedPayload = null;
        SecretKey sKey;
        try {
            sKey = new SecretKeySpec(secretKey, "AES");
            final byte[] encBytes = Base64.decode(encryptedPayload, Base64.DEFAULT);
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, sKey);
            decryptedPayload = cipher.doFinal(encBytes);
        } catch (final javax.crypto.BadPaddingException e) {
            Maas360Logger.e(loggerName, "Data corrupted", e);
            throw e;
        } catch (final Exception e) {
            Maas360Logger.e(loggerName, "Error in decryption", e);
        }
        return decryptedPayload;
    }

    /**
     * @param secretKey
     *            to be used for decryption
     * @param encryptedPayload
     *            encrypted data
     * @return decrypted data
     */
    public static byte[] decryptParcelData(final String secretKey, final String encryptedPayload)
            throws BadPaddingException {
        return decryptParcelData(secretKey.getBytes(), encryptedPayload);
    }

    /**
     * Encrypt the data of MaaS360Parcel object with provided encryption key.
     * 
     * @param encryptionKey
     *            key used for encryption
     * @param parcelObj
     *            {@link IMaaS360Parcelable} object to be serialized.
     * @return Encrypted class name and serialized data of {@link IMaaS360Parcelable} object.
     */
    public static String[] writeToParcel(final String encryptionKey,
            final IMaaS360Parcelable parcelObj) {
        String[] parcelStrings = null;
        // Returns null when the object is null or the key is empty. Otherwise element 0 is the
        // encrypted class name and element 1 the encrypted data, and either one may be null if
        // encryption failed.
        if ((null != parcelObj) && (!TextUtils.isEmpty(encryptionKey))) {
            final String dataChunk = encryptParcelData(encryptionKey, parcelObj.writeToString());
            final String className = encryptParcelData(encryptionKey, parcelObj.getClass().getName()
                    .getBytes());
            parcelStrings = new String[] {
                    className, dataChunk
            };
        }
        return parcelStrings;
    }

    /**
     * Method to encode and decode the given string.
     * 
     * @param string
     *            to be clear text
     * @param encode
     *            if true - encodes the given string else decode
     * @return encode/decode string
     */
    public static String getBase64EncodedOrDecodedString(final String string, final boolean encode) {
        // Null or empty input gives "", never null. DEFAULT encoding wraps lines with newlines.
        if (TextUtils.isEmpty(string)) {
            return "";
        } else if (encode) {
            return new String(Base64.encode(string.getBytes(), Base64.DEFAULT));
        } else {
            return new String(Base64.decode(string.getBytes(), Base64.DEFAULT));
        }
    }

    /**
     * Generates random 64 bit key to be used for encryption
     * 
     * @return random hex key of at least 8 characters
     */
    public static String getRandom64BitKey() {
        final SecureRandom secureRandom = new SecureRandom();
        // A 32-bit value gives at most 8 hex digits, and fewer when it has leading zeros. For
        // example, 0x3fa1 gives "3fa1". Each loop pass appends one hex digit (a 4-bit value from 0
        // to 15), so the result is always exactly 8 characters.
        String key = new BigInteger(32, secureRandom).toString(16);
        if (key.getBytes().length < 8) {
            while (key.getBytes().length < 8) {
                key = key.concat(new BigInteger(4, secureRandom).toString(16));
            }
        }
        return key;
    }

    /**
     * Generates broadcast intent for the specified {@link Event}.
     * <p>
     * <b>Not for SDK App use.</b>
     * </p>
     *
     * @param eventName
     */
    public static Intent getBroadcastIntent(final Event eventName) {
        final Intent intent = new Intent();
        intent.setAction(MAAS360_BROADCAST_ACTION);
        // The event travels as its ordinal, so sender and receiver must share the same Event
        // constant order. Reordering Event changes what every existing value means.
        intent.putExtra(MAAS360_BROADCAST_EVENT, eventName.ordinal());
        return intent;
    }

    /**
     * Generates remote broadcast intent for the specified {@link Event}.
     * <p>
     * <b>For internal use , SDK App should use {@link #getBroadcastIntent(Event)}.</b>
     * </p>
     *
     * @param eventName
     *            event to be broadcast
     */
    public static Intent getRemoteBroadcastIntent(final Event eventName) {
        final Intent intent = new Intent();
        intent.setAction(MAAS360_REMOTE_BROADCAST_ACTION);
        intent.putExtra(MAAS360_BROADCAST_EVENT, eventName.ordinal());
        return intent;
    }

    /**
     * Retrieves {@link Event} from broadcast intent
     * 
     * @param broadcastIntent
     *            received broadcast intent
     * @return {@link Event} - if {@link #MAAS360_BROADCAST_EVENT} event extra is present in the specified
     *         broadcast intent and the value of the extra is valid.
     */
    public static Event getEvent(final Intent broadcastIntent) {
        Event event = null;
        if (!MAAS360_BROADCAST_ACTION.equals(broadcastIntent.getAction())
                && !MAAS360_REMOTE_BROADCAST_ACTION.equals(broadcastIntent
                        .getAction())) {
            Maas360Logger.e(loggerName, "Received unknown action " + broadcastIntent.getAction());
        } else {
            // A missing extra reads as -1. It falls outside the range check below, so a missing
            // extra gives null just like an out-of-range value.
            int eventValue = broadcastIntent.getIntExtra(
                    MAAS360_BROADCAST_EVENT, -1);
            if (eventValue >= 0 && eventValue < Event.values().length) {
                event = Event.values()[eventValue];
            } else {
                Maas360Logger.e(loggerName, "Received unknown event extra " + eventValue);
            }
        }
        return event;
    }

    /**
     * Check for exception we need to retry for SDK activation
     * 
     * @param statusCode
     *            {@link AuthenticationStatus}
     * @return true if activation should be retried
     */
    public static boolean shouldRetrySDKActivation(final AuthenticationStatus statusCode) {
        // Only these three statuses count as retryable. Every other failure is final for
        // activation.
        return statusCode == AuthenticationStatus.MAAS_NOT_INITIALIZED
                || statusCode == AuthenticationStatus.UNABLE_TO_CONNECT_MAAS
                || statusCode == AuthenticationStatus.SDK_NOT_ACTIVATED;
    }

    /**
     * Broadcast action name. To be used by the SDK App to get notified from MaaS App.
     */
    public static final String MAAS360_BROADCAST_ACTION = "MAAS360_BROADCAST_ACTION";

    /**
     * Broadcast action name to be used internally by MaaS App to communicate with SDK Apps.
     * <p>
     * Note: Only for internal use
     * </p>
     */
    public static final String MAAS360_REMOTE_BROADCAST_ACTION = "com.zalrenex.maas360sdk.ipc.service.REMOTE_MAAS_INTENT";

    /**
     * Broadcast event extra name
     */
    private static final String MAAS360_BROADCAST_EVENT = "MAAS360_BROADCAST_EVENT";
}
