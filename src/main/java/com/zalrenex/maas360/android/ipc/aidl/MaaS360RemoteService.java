/*
 * Binder IPC contract with the MaaS360 app, in two halves that must agree on transaction codes and
 * on Parcel write and read order. Stub is the service side: onTransact checks the interface token,
 * reads the arguments, calls the abstract method and writes the status followed by the result.
 * Proxy is the client side: it writes the token and arguments, sends the transaction, lets
 * readException rethrow any error the service reported, then reads the result. Codes run
 * consecutively from FIRST_CALL_TRANSACTION: authenticate, keyExchange, the nine String[] getters,
 * hasSSOTimerExpired, then checkForSSO.
 */
package com.zalrenex.maas360.android.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Bound-service interface of the MaaS360 app, written as the aidl tool would generate it. Each
 * String[] result is {encrypted class name, encrypted data} (see Utils.writeToParcel).
 */
public interface MaaS360RemoteService extends IInterface {

	int authenticate(String developerKey, String licenseKey, int sdkVersion) throws RemoteException;

	byte[] keyExchange(byte[] clientKey) throws RemoteException;

	String[] getMaaS360Context() throws RemoteException;

	String[] getFirstPartyAppContext() throws RemoteException;

	String[] getPolicies() throws RemoteException;

	String[] getUserGroupInfo() throws RemoteException;

	String[] getDeviceIdentityAttributes() throws RemoteException;

	String[] getSelectiveWipeStatus() throws RemoteException;

	String[] getDeviceSecurityInfo() throws RemoteException;

	String[] getRemoveMDMControlStatus() throws RemoteException;

	String[] getAppConfiguration() throws RemoteException;

	boolean hasSSOTimerExpired(String[] encryptedSSOTime) throws RemoteException;

	void checkForSSO(String[] encryptedSSOTime) throws RemoteException;

	/**
	 * The service subclasses Stub and implements the interface methods; the constructor registers
	 * this object under DESCRIPTOR so asInterface can find it locally.
	 */
	public static abstract class Stub extends Binder implements MaaS360RemoteService {
		/**
		 * Each Proxy request starts with this token, and onTransact checks it, so both processes
		 * need the same string.
		 */
		private static final String DESCRIPTOR = "com.zalrenex.maas360.android.ipc.aidl.MaaS360RemoteService";
		static final int TRANSACTION_authenticate = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_keyExchange = IBinder.FIRST_CALL_TRANSACTION + 1;
		/** The nine String[] getters follow in the order declared above. */
		static final int TRANSACTION_getMaaS360Context = IBinder.FIRST_CALL_TRANSACTION + 2;
		/**
		 * getMaaS360Context + 8, the last getter; both getItem methods depend on the getter codes
		 * having no gaps.
		 */
		static final int TRANSACTION_getAppConfiguration = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_hasSSOTimerExpired = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_checkForSSO = IBinder.FIRST_CALL_TRANSACTION + 12;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * In the service's own process the Binder returns the Stub itself and calls skip
		 * parceling; from another process the caller gets a Proxy. A null binder gives null.
		 */
		public static MaaS360RemoteService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof MaaS360RemoteService) {
				return (MaaS360RemoteService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Maps a getter code to its method by its offset from the first getter. For example,
		 * FIRST_CALL_TRANSACTION + 4 gives offset 2, so getPolicies runs. onTransact only passes
		 * codes +2 to +10, so the default branch is reached only at offset 8, getAppConfiguration.
		 */
		private String[] getItem(int code) throws RemoteException {
			switch (code - TRANSACTION_getMaaS360Context) {
			case 0: return getMaaS360Context();
			case 1: return getFirstPartyAppContext();
			case 2: return getPolicies();
			case 3: return getUserGroupInfo();
			case 4: return getDeviceIdentityAttributes();
			case 5: return getSelectiveWipeStatus();
			case 6: return getDeviceSecurityInfo();
			case 7: return getRemoveMDMControlStatus();
			default: return getAppConfiguration();
			}
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Answers the framework's descriptor query before any token check.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside this interface's range fall through to Binder's own handling.
			if (code < TRANSACTION_authenticate || code > TRANSACTION_checkForSSO) {
				return super.onTransact(code, data, reply, flags);
			}
			// Throws SecurityException if the token the caller wrote differs from DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			if (code == TRANSACTION_authenticate) {
				int result = authenticate(data.readString(), data.readString(), data.readInt());
				// The status goes first because Proxy.call reads it with readException before
				// reading the result.
				reply.writeNoException();
				reply.writeInt(result);
			} else if (code == TRANSACTION_keyExchange) {
				byte[] result = keyExchange(data.createByteArray());
				reply.writeNoException();
				reply.writeByteArray(result);
			} else if (code == TRANSACTION_hasSSOTimerExpired) {
				boolean result = hasSSOTimerExpired(data.createStringArray());
				reply.writeNoException();
				// The boolean is sent as 1 or 0, and Proxy reads any non-zero value as true.
				reply.writeInt(result ? 1 : 0);
			} else if (code == TRANSACTION_checkForSSO) {
				checkForSSO(data.createStringArray());
				reply.writeNoException();
			} else {
				String[] result = getItem(code);
				reply.writeNoException();
				reply.writeStringArray(result);
			}
			return true;
		}

		private static class Proxy implements MaaS360RemoteService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Every request Parcel begins with the interface token that enforceInterface checks on
			 * the service side.
			 */
			private static Parcel request() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			/** Sends the request and returns the reply, which the caller reads and recycles. */
			private Parcel call(int code, Parcel data) throws RemoteException {
				// The request Parcel is always recycled. The reply is recycled here only if the
				// call fails; on success the caller owns it and must recycle it.
				Parcel reply = Parcel.obtain();
				try {
					mRemote.transact(code, data, reply, 0);
					reply.readException();
					return reply;
				} catch (RemoteException | RuntimeException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			/**
			 * Handles all nine getters, which send no arguments and receive a String[].
			 */
			private String[] getItem(int code) throws RemoteException {
				Parcel reply = call(code, request());
				try {
					return reply.createStringArray();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public int authenticate(String developerKey, String licenseKey, int sdkVersion) throws RemoteException {
				Parcel data = request();
				data.writeString(developerKey);
				data.writeString(licenseKey);
				data.writeInt(sdkVersion);
				Parcel reply = call(TRANSACTION_authenticate, data);
				try {
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public byte[] keyExchange(byte[] clientKey) throws RemoteException {
				Parcel data = request();
				data.writeByteArray(clientKey);
				Parcel reply = call(TRANSACTION_keyExchange, data);
				try {
					return reply.createByteArray();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public String[] getMaaS360Context() throws RemoteException {
				// These codes have to match the offsets in Stub.getItem; for example,
				// getFirstPartyAppContext uses offset 1 on both sides.
				return getItem(TRANSACTION_getMaaS360Context);
			}

			@Override
			public String[] getFirstPartyAppContext() throws RemoteException {
				return getItem(TRANSACTION_getMaaS360Context + 1);
			}

			@Override
			public String[] getPolicies() throws RemoteException {
				return getItem(TRANSACTION_getMaaS360Context + 2);
			}

			@Override
			public String[] getUserGroupInfo() throws RemoteException {
				return getItem(TRANSACTION_getMaaS360Context + 3);
			}

			@Override
			public String[] getDeviceIdentityAttributes() throws RemoteException {
				return getItem(TRANSACTION_getMaaS360Context + 4);
			}

			@Override
			public String[] getSelectiveWipeStatus() throws RemoteException {
				return getItem(TRANSACTION_getMaaS360Context + 5);
			}

			@Override
			public String[] getDeviceSecurityInfo() throws RemoteException {
				return getItem(TRANSACTION_getMaaS360Context + 6);
			}

			@Override
			public String[] getRemoveMDMControlStatus() throws RemoteException {
				return getItem(TRANSACTION_getMaaS360Context + 7);
			}

			@Override
			public String[] getAppConfiguration() throws RemoteException {
				// TRANSACTION_getAppConfiguration has the same value as
				// TRANSACTION_getMaaS360Context + 8.
				return getItem(TRANSACTION_getAppConfiguration);
			}

			@Override
			public boolean hasSSOTimerExpired(String[] encryptedSSOTime) throws RemoteException {
				Parcel data = request();
				data.writeStringArray(encryptedSSOTime);
				Parcel reply = call(TRANSACTION_hasSSOTimerExpired, data);
				try {
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
				}
			}

			@Override
			public void checkForSSO(String[] encryptedSSOTime) throws RemoteException {
				Parcel data = request();
				data.writeStringArray(encryptedSSOTime);
				// The reply holds only the status, so it is recycled right away, although call has
				// already rethrown any remote error.
				call(TRANSACTION_checkForSSO, data).recycle();
			}
		}
	}
}
