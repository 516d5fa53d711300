package com.ibm.ecm.api.coresdk.model;

import java.io.Serializable;

/**
 * This interface represents a device with multiple emulators.
 *
 */
public interface IBMECMSyncDevice extends Serializable{

	/**
	 * This method gets a registered identifier of an emulator of a device.
	 * @return An integer representing a registered identifier of an emulator of a device.
	 */
	public int getRegistrationId();

	/**
	 * This method gets a device identifier of an emulator of a device.
	 * @return A string representing the device identifier of an emulator of a device.
	 */
	public String getId();

}
