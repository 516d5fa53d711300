/*
 * Converts arrays to sets and deep-copies SDK base objects by serializing them into an in-memory
 * byte array and reading them back. Each call is independent.
 */
package com.ibm.ecm.api.impl.util;

import com.ibm.ecm.api.coresdk.model.IBMECMBaseObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArrayUtil {

	private static final Logger logger = LoggerFactory.getLogger(ArrayUtil.class);

	/**
	 * A null array yields null, not an empty set. Duplicates collapse by equals/hashCode, so
	 * {"a","b","a"} gives a two-element set, and the array's order is not kept.
	 */
	public static <T> Set<T> asSet(T[] items) {
		Set<T> itemSet;
		if (items == null) {
			itemSet = null;
		} else {
			itemSet = new HashSet<>();
			for (T item : items) {
				itemSet.add(item);
			}
		}

		return itemSet;
	}

	/**
	 * Deep copy this IBMECMBaseObject.
	 * 
	 * @param sdkObject to be copied
	 * @return the object copy
	 */
	public static IBMECMBaseObject deepCopyBaseObject(IBMECMBaseObject sdkObject) {
		IBMECMBaseObject sdkObjectOutput = null;
		try {
			if (sdkObject != null) {
				ByteArrayOutputStream bOutput = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bOutput);
				// The whole object graph must be serializable. A NotSerializableException is an
				// IOException, so it ends in the catch below and the method returns null.
				out.writeObject(sdkObject);
				// Closing flushes the stream, so toByteArray holds the complete serialized form.
				out.close();

				ByteArrayInputStream bInput = new ByteArrayInputStream(bOutput.toByteArray());
				ObjectInputStream oInput = new ObjectInputStream(bInput);
				sdkObjectOutput = (IBMECMBaseObject) oInput.readObject();
			}
		} catch (IOException e) {
			// Failures return null, the same result as a null input, and are logged only at debug
			// level.
			logger.debug("Failed to deep copy IBMECMBaseObject. Message: {}", e.getMessage());
		} catch (ClassNotFoundException cnfe) {
			logger.debug("Failed to deep copy IBMECMBaseObject. Message: {}", cnfe.getMessage());
		}

		return sdkObjectOutput;
	}

}
