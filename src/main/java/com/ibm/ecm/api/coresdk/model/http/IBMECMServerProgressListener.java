package com.ibm.ecm.api.coresdk.model.http;

/**
 * The callback for updating the upload or download progress
 */
public interface IBMECMServerProgressListener {
	/**
	 * Reports transfer progress: total size, bytes so far, and the size of the latest chunk.
	 */
	void onProgress(long totalBytes, long totalBytesRead, long chunk);
}
