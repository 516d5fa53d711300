/*
 * Stores one secret per package name in the default SharedPreferences, as a single JSON map
 * encrypted with Utils.encryptParcelData under the key from CommonEncryptionKey. A write decrypts
 * the current blob, adds or replaces one entry, and re-encrypts the whole map. A read decrypts the
 * blob and looks up one entry, and a delete drops the blob for every package at once.
 */
package com.zalrenex.maas360.android.ipc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalrenex.maas360.util.Maas360Logger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;

public class SharedInterAppSecret {

  private static final String TAG = SharedInterAppSecret.class.getSimpleName();

  /**
   * One preference entry holds the whole encrypted map, so every package's secret lives in the
   * same stored string.
   */
  private static final String PREF_KEY = "MaaS360SDKInterAppSecret";

  public static void setSharedSecret(final Context context, final String packagename,
          final String secret) {
    final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    final SharedPreferences.Editor editor = sharedPreferences.edit();
    final String sharedSecretString = sharedPreferences.getString(PREF_KEY, null);
    Map<String, String> secretMap;
    if (sharedSecretString == null) {
      secretMap = new HashMap<String, String>();
    } else {
      // The stored map is encrypted, decrypt it before parsing
      byte[] decryptedSecrets = null;
      try {
        // A bad-padding failure lands in the catch below. Any other failure is logged inside Utils
        // and yields null. Both cases leave decryptedSecrets null.
        decryptedSecrets = Utils.decryptParcelData(CommonEncryptionKey.getEncryptionKey(),
                sharedSecretString);
      } catch (final BadPaddingException e) {
        Maas360Logger.e(TAG, "Corrupted data.");
      }
      // On null the old entries are not recovered, so the rewritten blob holds only the new
      // secret.
      secretMap = decryptedSecrets == null ? new HashMap<String, String>()
              : new Gson().fromJson(new String(decryptedSecrets), Map.class);
    }
    // Putting a package name that is already present replaces its earlier secret.
    secretMap.put(packagename, secret);
    final String value = new Gson().toJson(secretMap);
    final String encryptedValue = Utils.encryptParcelData(CommonEncryptionKey.getEncryptionKey(),
            value.getBytes());
    editor.putString(PREF_KEY, encryptedValue);
    editor.commit();
  }

  public static void deleteAll(final Context context) {
    final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    final SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.remove(PREF_KEY);
    editor.commit();
  }

  /**
   * Returns null when no blob is stored, when the package has no entry, or when decryption reports
   * bad padding.
   */
  public static String getSharedSecret(final Context context, final String packagename) {
    String result = null;
    final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    final String encryptedSharedSecretPref = sharedPreferences.getString(PREF_KEY,
            null);
    if (encryptedSharedSecretPref != null) {
      byte[] sharedSecretByteArray;
      try {
        sharedSecretByteArray = Utils.decryptParcelData(CommonEncryptionKey.getEncryptionKey(),
                encryptedSharedSecretPref);
      } catch (final BadPaddingException e) {
        Maas360Logger.e(TAG, "Corrupted data.");
        return result;
      }
      final Map<String, String> secretMap = new Gson().fromJson(new String(sharedSecretByteArray),
              Map.class);
      result = secretMap.get(packagename);
    }
    return result;
  }

}
