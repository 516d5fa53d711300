package com.ibm.ecm.navigator.utils.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog for downloads: a 0-100 bar that the back key or an outside tap cannot dismiss.
 * createProgressDialog makes the spinner shown while waiting for the server.
 */
public class NavigatorProgressDialog extends ProgressDialog {

    public NavigatorProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // setMax(100) makes setProgress values percentages: 40 fills the bar to 40%.
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Indeterminate: no progress value is shown, only the spinning wheel.
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
