package com.ibm.ecm.navigator.utils.security;

public class EncryptionFactory {


	/**
	 * Returns null for ZalrenexMDM or a null type, since only SingleDES and AES have an engine
	 * here.
	 */
	public static Encryptor createEncryptionEngine(encryptionTypes decryptionType){
		Encryptor returnEngine = null;
		if(decryptionType == encryptionTypes.SingleDES){
			returnEngine = new EncryptorDES();
		}else if(decryptionType == encryptionTypes.AESWithRandomGeneratedSeed){
			returnEngine = new EncryptorAES();
		}

		return returnEngine;
	}

	public enum encryptionTypes {
		SingleDES,
		AESWithRandomGeneratedSeed,
		/**
		 * No engine is created for this value by the factory.
		 */
		ZalrenexMDM
	};

}
