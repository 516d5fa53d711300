/*
 * Builds a determinate horizontal progress dialog for file uploads that the user can leave only
 * through its Cancel button.
 */
package com.ibm.ecm.navigator.utils.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ibm.ecm.navigator.utils.R;

/**
 * Utility to show a dialog when a file is being uploaded.
 */
public class UploadFileProgressDialog extends ProgressDialog {
	
    public UploadFileProgressDialog(final Context context) {
        super(context);
        // Back presses and touches outside are disabled, so the dialog closes only through its
        // button or through the caller.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setProgressStyle(STYLE_HORIZONTAL);
        setIndeterminate(false);
       
        // The cancel action uses the positive button slot; it shows a short toast, then cancel()
        // closes the dialog and notifies any cancel listener.
        setButton(BUTTON_POSITIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast cancelled = Toast.makeText(context, context.getString(R.string.operationCancelled), Toast.LENGTH_SHORT);
                cancelled.show();
                cancel();
            }
        });
    }
}
