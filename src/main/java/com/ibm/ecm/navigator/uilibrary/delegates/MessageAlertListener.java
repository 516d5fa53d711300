/*
 * Host contract for showing message dialogs, built either from a message and its type or from a
 * runtime exception, and for building an alert dialog with an optional log-off choice.
 */
package com.ibm.ecm.navigator.uilibrary.delegates;

import android.support.v7.app.AlertDialog;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.MessageType;

public interface MessageAlertListener {
    public void onShowMessageDialog(Message message, MessageType messageType);
    public AlertDialog getAlertDialog(boolean withLogoffOption);
    public void onShowMessageDialog(IBMECMRuntimeException e);
}
