/*
 * A callback pair for download requests: onSuccess receives a file name and onFailure receives the
 * error.
 */
package com.ibm.ecm.api.impl.http;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;

public interface ServerDownloadResponseCallBack {

	void onSuccess(String fileName);

	void onFailure(IBMECMRuntimeException exception);
}
