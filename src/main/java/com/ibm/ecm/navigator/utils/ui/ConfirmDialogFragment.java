/*
 * Shows a confirmation dialog that runs a callback supplied by the caller when OK is pressed.
 * Callers set the message, the callback and any optional button texts and colors through the
 * setters before showing the fragment. onCreateDialog reads the message while building the dialog,
 * and the show listener reads the button overrides when the dialog appears. None of these values
 * are stored in the fragment's arguments or saved state.
 */
package com.ibm.ecm.navigator.utils.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.widget.Button;

import com.ibm.ecm.navigator.utils.R;

public class ConfirmDialogFragment extends DialogFragment {

    public static final String CONFIRMATION_DIALOG = "confirmation dialog";
    private ActionSheetCallback confirmCallback;
    private String confirmMessage;
    
    private String positiveText;
    /**
     * Null keeps the button's default color; the Integer type lets null mean that no color was
     * set.
     */
    private Integer positiveTextColor;
    private String negativeText;
    private Integer negativeTextColor;


    public void setConfirmCallback(ActionSheetCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public void setConfirmMessage(String confirmMessage) {
        this.confirmMessage = confirmMessage;
    }

    /*
     * Create the dialog.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The buttons start with the OK and Cancel string resources; onShow replaces them with any
        // custom texts.
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(confirmMessage)
                .setPositiveButton( getResources().getString(R.string.action_sheet_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A confirm callback must be set before showing; without one (for example
                        // after the fragment is recreated), OK only closes the dialog.
                        if (confirmCallback != null) {
                            confirmCallback.callback();
                        }
                    }
                })
                .setNegativeButton( getResources().getString(R.string.action_sheet_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel closes the dialog without calling the confirm callback.
                        dismiss();
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button negativeButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                Button positiveButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                // Each override is applied only when its setter received a non-null value, so
                // unset texts and colors keep the resource defaults.
                if (positiveText != null) {
                	positiveButton.setText(positiveText);
                }
                if (positiveTextColor != null) {
                	positiveButton.setTextColor(positiveTextColor);
                }
                if (negativeText != null) {
                	negativeButton.setText(negativeText);
                }
                if (negativeTextColor != null) {
                	negativeButton.setTextColor(negativeTextColor);
                }
                // Fit the dialog width to its contents
                AlertDialog d = (AlertDialog) dialog;
                // Copies the current window attributes so that only the width changes;
                // WRAP_CONTENT makes the window as wide as the message and buttons need.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(d.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                d.show();
                d.getWindow().setAttributes(lp);
            }
        });
        


        return dialog;
    }
    
    public void setPositiveText(String text) {
    	positiveText = text;
    }
    
    public void setPositiveTextColor(Integer color) {
    	positiveTextColor = color;
    }
    
    public void setNegativeText(String text) {
    	negativeText = text;
    }
    
    public void setNegativeTextColor(Integer color) {
    	negativeTextColor = color;
    }
}
