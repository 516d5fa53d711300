/*
 * Encrypts and decrypts strings with EncryptionHelper and builds EncryptionInfo for secure
 * streams. The key is a shared secret that SharedInterAppSecret looks up for the package
 * getInstalledMaaSAppPackageName returns. The one-argument string methods and both stream builders
 * look the secret up again on every call. If the secret is null or empty, they return null instead
 * of throwing, and only the string methods log. The two-argument overloads skip the lookup and use
 * the caller's key.
 */
package com.zalrenex.maas360sdk.util;

import android.text.TextUtils;
import android.util.Base64;

import com.zalrenex.maas360.android.dlpsdk.encrypt.EncryptionHelper;
import com.zalrenex.maas360.android.ipc.util.SharedInterAppSecret;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.core.MaaS360SDKContextWrapper;
import com.zalrenex.secure.EncryptionInfo;

public class MaaS360SDKEncryptionHelper {
	
	private static final String TAG = MaaS360SDKEncryptionHelper.class.getSimpleName();
	/**
	 * Fixed initialization vector, Base64-encoded into every EncryptionInfo this class builds.
	 */
	private static final byte[] iv = new byte[]{'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'o', 'i', 'u', 'y', 't', 'r', 'e'};
	
	public static String encrypt(String strToEncrypt) throws Exception{
		 MaaS360SDKContextWrapper mContextWrapper = MaaS360SDKContextWrapper.getSharedInstance(false);
		 String maasPkgName = mContextWrapper.getInstalledMaaSAppPackageName();
		 String randomDeviceIdentifier = 
			 SharedInterAppSecret.getSharedSecret(mContextWrapper.getApplicationContext(), maasPkgName);
		 String encryptedString = null;
		 // With an empty or null secret the method returns null, so callers must handle a null
		 // ciphertext.
		 if(!TextUtils.isEmpty(randomDeviceIdentifier)){
			 encryptedString = EncryptionHelper.encrypt(strToEncrypt, randomDeviceIdentifier);
		 } else{
			 Maas360Logger.e(TAG, "Empty key");
		 }
		 
		 return encryptedString;
	}
	
	public static String encrypt(String strToEncrypt, String encKey) throws Exception{
		return EncryptionHelper.encrypt(strToEncrypt, encKey);
	}
	
	
	/**
	 * Uses the same secret lookup as encrypt, so text encrypted by the one-argument encrypt can be
	 * decrypted here only while that secret stays the same.
	 */
	public static String decrypt(String strToDecrypt) throws Exception{
		MaaS360SDKContextWrapper mContextWrapper = MaaS360SDKContextWrapper.getSharedInstance(false);
		String maasPkgName = mContextWrapper.getInstalledMaaSAppPackageName();
		String randomDeviceIdentifier = 
			 SharedInterAppSecret.getSharedSecret(mContextWrapper.getApplicationContext(), maasPkgName);
		String decryptedString = null;
		if(!TextUtils.isEmpty(randomDeviceIdentifier)){
			decryptedString = EncryptionHelper.decrypt(strToDecrypt, randomDeviceIdentifier);
		} else{
			Maas360Logger.e(TAG, "Empty key");
		}
		return decryptedString;
	}
	
	public static String decrypt(String strToDecrypt, String encKey) throws Exception{
		return EncryptionHelper.decrypt(strToDecrypt, encKey);
	}
	
	
	public static EncryptionInfo getMaaS360SecureOutputStreamEncryptionInfo() throws Exception{
		 MaaS360SDKContextWrapper mContextWrapper = MaaS360SDKContextWrapper.getSharedInstance(false);
		 String maasPkgName = mContextWrapper.getInstalledMaaSAppPackageName();
		 String randomDeviceIdentifier = 
			 SharedInterAppSecret.getSharedSecret(mContextWrapper.getApplicationContext(), maasPkgName);
		 EncryptionInfo encryptionInfo = null;
		 if(!TextUtils.isEmpty(randomDeviceIdentifier)){
			 // The stream key is not the secret itself but its bytes, taken in the platform's
			 // default charset and then Base64-encoded.
			 String encKey = Base64.encodeToString(randomDeviceIdentifier.getBytes(), Base64.DEFAULT);
			 // Output streams always get padding 0, while input streams take padding from the
			 // caller.
			 encryptionInfo = new EncryptionInfo(encKey, 0, EncryptionInfo.EncryptionAlgo.AES_256_CBC_PCKS7, Base64.encodeToString(iv, Base64.DEFAULT));
		 }
		return encryptionInfo;
	 }
	
	/**
	 * Returns null when the secret is empty, and passes padding to EncryptionInfo unchanged.
	 */
	public static EncryptionInfo getMaaS360SecureInputStreamEncryptionInfo(int padding) throws Exception{
		 MaaS360SDKContextWrapper mContextWrapper = MaaS360SDKContextWrapper.getSharedInstance(false);
		 String maasPkgName = mContextWrapper.getInstalledMaaSAppPackageName();
		 String randomDeviceIdentifier = 
			 SharedInterAppSecret.getSharedSecret(mContextWrapper.getApplicationContext(), maasPkgName);
		 EncryptionInfo encryptionInfo = null;
		 if(!TextUtils.isEmpty(randomDeviceIdentifier)){
			 String encKey = Base64.encodeToString(randomDeviceIdentifier.getBytes(), Base64.DEFAULT);
			 encryptionInfo = new EncryptionInfo(encKey, padding, EncryptionInfo.EncryptionAlgo.AES_256_CBC_PCKS7, Base64.encodeToString(iv, Base64.DEFAULT));
		 }
		return encryptionInfo;
	}

}
