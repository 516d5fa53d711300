package com.ibm.ecm.navigator.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.uilibrary.delegates.AuthenticationListener;
import com.ibm.ecm.navigator.uilibrary.delegates.BusyIndicatorListener;
import com.ibm.ecm.navigator.uilibrary.delegates.MessageAlertListener;
import com.ibm.ecm.navigator.utils.ActivityUtils;
import com.ibm.ecm.navigator.utils.ExceptionUtil;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.MessageType;
import com.ibm.ecm.navigator.utils.ui.NavigatorProgressDialog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the app's screens: shows the message dialogs and the busy indicator its fragments ask
 * for.
 */
public abstract class NavigatorBaseActivity extends ReportingActivity implements MessageAlertListener, BusyIndicatorListener {
    public static final Logger logger = LoggerFactory.getLogger(NavigatorBaseActivity.class);

    private AlertDialog alertDialog;
    private ProgressDialog busyIndicator;

    @Override
    public void onShowMessageDialog(Message message, MessageType messageType) {
        ActivityUtils.showMessageDialog(this, message, messageType, null);
    }

    @Override
    public void onShowMessageDialog(IBMECMRuntimeException e) {
        logger.error(e.getMessage(), e);
        onShowMessageDialog(ExceptionUtil.convertExceptionToMessage(e), MessageType.ERROR);
    }

    /**
     * The dialog on screen while one is showing; otherwise a new one, with a log off button when
     * asked and this screen can log off.
     */
    @Override
    public AlertDialog getAlertDialog(boolean withLogoffOption) {
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new AlertDialog.Builder(this).create();
            if (withLogoffOption && this instanceof AuthenticationListener) {
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.logout),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((AuthenticationListener) NavigatorBaseActivity.this).logoff();
                            }
                        });
            }
        }
        return alertDialog;
    }

    @Override
    public void onShowBusyIndicator() {
        onShowBusyIndicator(null);
    }

    @Override
    public void onShowBusyIndicator(String message) {
        if (busyIndicator == null || !busyIndicator.isShowing()) {
            busyIndicator = NavigatorProgressDialog.createProgressDialog(this, message);
            busyIndicator.show();
        } else {
            busyIndicator.setMessage(message);
        }
    }

    @Override
    public void onHideBusyIndicator() {
        if (busyIndicator != null && busyIndicator.isShowing()) {
            busyIndicator.dismiss();
        }
    }
}
