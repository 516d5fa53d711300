package com.zalrenex.maas360sdk.ipc.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.zalrenex.maas360.android.ipc.aidl.MaaS360RemoteService;
import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.util.AuthenticationStatus;
import com.zalrenex.maas360.android.ipc.util.CommonEncryptionKey;
import com.zalrenex.maas360.android.ipc.util.SharedInterAppSecret;
import com.zalrenex.maas360.android.ipc.util.Utils;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.core.MaaS360SDKContextWrapper;
import com.zalrenex.maas360sdk.exception.MaaS360SDKNotActivatedException;

import javax.crypto.BadPaddingException;

/**
 * It is responsible<br>
 * - To connect to IPC service <br>
 * - Perform cryptographic key exchange <br>
 * - Execute IPC service methods. Errors are reported to
 * MaaS360SDKContextWrapper.
 */
public abstract class MaaS360RemoteMethod implements ServiceConnection {
	private static final String TAG = MaaS360RemoteMethod.class.getSimpleName();

	/**
	 * Authenticate with MaaS360, set up the shared secret between the calling
	 * App and MaaS360, then call execute remote method for the invoked call.
	 * The service is always unbound afterwards.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Maas360Logger.d(TAG, "Connected to MaaS app : " + name.getPackageName());
		/*
		 * Authenticate the app. If not authorized, inform SDKContext
		 */
		MaaS360RemoteService mdmInterface = MaaS360RemoteService.Stub
				.asInterface(service);
		// Declared outside the try so the catch and finally blocks can use it; if
		// getSharedInstance throws, it is still null there.
		MaaS360SDKContextWrapper sdkContext = null;
		try {
			sdkContext = MaaS360SDKContextWrapper.getSharedInstance(true);
			// The result is compared against ordinal values, so AuthenticationStatus must keep its
			// order in step with the MaaS360 app.
			int ret = mdmInterface.authenticate(sdkContext.getDeveloperKey(),
					sdkContext.getLicenseKey(), 500);
			if (ret != AuthenticationStatus.AUTHENTICATION_SUCCESSFUL.ordinal()
					&& ret != AuthenticationStatus.AUTHENTICATION_SUCCESSFUL_KEY_EXCHANGE_NEEDED
							.ordinal()) {
				/*
				 * A container blocked failure is ignored for the selective
				 * wipe status change event, and a not enrolled failure is
				 * ignored for the remove MDM control event.
				 */
				if ((ret == AuthenticationStatus.MAAS_CONTAINER_BLOCKED
						.ordinal() && Event.SELECTIVE_WIPE_STATUS_CHANGE == getRemoteEvent())) {
					Maas360Logger
							.i(TAG,
									"Container blocked. Selective wipe status update event.");
				} else if(ret == AuthenticationStatus.MAAS_NOT_ENROLLED.ordinal() 
					&& Event.REMOVE_MDM_CONTROL == getRemoteEvent()){
					
					Maas360Logger
					.i(TAG,
							"Container blocked. Removed MDM contol update event.");
				}
				else {
					Maas360Logger
							.e(TAG,
									sdkContext.getApplicationContext()
											.getPackageName()
											+ " is not authorized");
					// The status is rebuilt from the ordinal, so a value outside the enum range
					// would throw here.
					sdkContext.onAppAuthFailed(name.getPackageName(),
							AuthenticationStatus.values()[ret]);
					// Returning still runs the finally block, so the service is unbound.
					return;
				}
			} else {
				Maas360Logger.i(TAG, "Auth success. Status : " + ret);
			}

			/* Get existing shared secret */
			String sharedSecret = SharedInterAppSecret.getSharedSecret(
					sdkContext.getApplicationContext(), name.getPackageName());
			/* Key exchange */
			if (TextUtils.isEmpty(sharedSecret)
					|| ret == AuthenticationStatus.AUTHENTICATION_SUCCESSFUL_KEY_EXCHANGE_NEEDED
							.ordinal()) {
				Maas360Logger.i(TAG, "Exchanging key.");
				sharedSecret = generateSharedSecret(mdmInterface);
				SharedInterAppSecret.setSharedSecret(
						sdkContext.getApplicationContext(),
						name.getPackageName(), sharedSecret);
				Maas360Logger.d(TAG,
						"Saved shared secret for " + name.getPackageName());
			} else {
				Maas360Logger.d(TAG, "Found existing shared secret for "
						+ name.getPackageName());
			}

			/* Execute the specific IPC call */
			executeRemoteMethod(sdkContext, sharedSecret, mdmInterface);
		} catch (RemoteException e) {
			Maas360Logger.e(TAG, e);
			sdkContext.onAppAuthFailed(name.getPackageName(),
					AuthenticationStatus.UNABLE_TO_CONNECT_MAAS);
		} catch (MaaS360SDKNotActivatedException sdkNotActivated) {
			Maas360Logger.e(TAG, sdkNotActivated);
			sdkContext.onAppAuthFailed(name.getPackageName(),
					AuthenticationStatus.SDK_NOT_ACTIVATED);
		} catch (BadPaddingException e) {
			Maas360Logger.e(TAG, e);
			SharedInterAppSecret.deleteAll(sdkContext.getApplicationContext());
			Maas360Logger.i(TAG, "Corrupt data. Retry connection to MaaS");
			sdkContext.executeRemoteMethod(this);
		} catch (Exception e) {
			Maas360Logger.e(TAG, e);
			sdkContext.onAppAuthFailed(name.getPackageName(),
					AuthenticationStatus.UNKNOWN_ERROR);
		} finally {
			/* Always unbind service after interaction is over. */
			sdkContext.getApplicationContext().unbindService(this);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Maas360Logger.d(TAG, "Disconnected service from MaaS");
	}

	/**
	 * The shared secret is the common encryption key followed by the part
	 * received from the server and the random part sent by this app.
	 */
	private String generateSharedSecret(MaaS360RemoteService mdmInterface)
			throws RemoteException {
		Maas360Logger.d(TAG, "Exchanging keys to arrive at Shared Secret");
		// The client part goes out Base64-encoded, and the reply is Base64-decoded before use.
		String sentClientEncryptionKey = Utils.getRandom64BitKey();
		byte[] responseEncryption = mdmInterface.keyExchange(Base64.encode(
				sentClientEncryptionKey.getBytes(), Base64.DEFAULT));

		String receivedServerEncryptionKey = new String(Base64.decode(
				responseEncryption, Base64.DEFAULT));
		// The order is common key, then server part, then client part. Both sides must join them
		// in this order to get the same secret.
		return new StringBuilder(new String(
				CommonEncryptionKey.getEncryptionKey()))
				.append(receivedServerEncryptionKey)
				.append(sentClientEncryptionKey).toString();
	}

	/** Execute IPC service methods */
	protected abstract void executeRemoteMethod(MaaS360SDKContextWrapper context,
			String sharedSecret, MaaS360RemoteService aidlInterface)
			throws Exception;

	/** Remote event caused us to connect with the IPC service */
	protected abstract Event getRemoteEvent();
}
