package com.ibm.ecm.navigator.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.ibm.ecm.navigator.R;
import com.ibm.ecm.navigator.utils.ActivityUtils;
import com.ibm.ecm.navigator.utils.ReportHandler;
import com.ibm.ecm.navigator.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends a problem report by e-mail to the administrator: the logs, the device details with the
 * crash, if any, and the screenshot, attached through the file provider. A plain Activity, as it
 * also runs right after a crash.
 */
public class ReportActivity extends Activity {

    public static final Logger logger = LoggerFactory.getLogger(ReportActivity.class);

    private static final String FILE_PROVIDER = "com.ibm.ecm.navigator.fileprovider";
    private static final String STACK_TRACE = "ReportActivity.stackTrace";
    private static final String SCREENSHOT = "ReportActivity.screenshot";

    /**
     * The crash is passed as text, since the report may start in another process.
     */
    public static Intent createIntent(Context context, Throwable throwable, String screenshotPath) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (throwable != null) {
            intent.putExtra(STACK_TRACE, StringUtils.stackTraceToString(throwable));
        }
        intent.putExtra(SCREENSHOT, screenshotPath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In a fresh process the handler, which knows the address, is not installed yet.
        if (ReportHandler.getEmailAddress() == null) {
            ReportHandler.install(this);
        }
        String stackTrace = getIntent().getStringExtra(STACK_TRACE);
        String device = "Version: " + ActivityUtils.getAppVersion(this) + "\nDevice: " + Build.MANUFACTURER + " "
                + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")\n"
                + (stackTrace == null ? "" : "\n" + stackTrace);
        String[] paths = {ReportHandler.saveSystemLog(), ReportHandler.saveEventLog(),
                ReportHandler.saveDeviceConfigInfo("device-info", device), getIntent().getStringExtra(SCREENSHOT)};
        ArrayList<Uri> attachments = new ArrayList<Uri>();
        for (String path : paths) {
            try {
                if (path != null) {
                    attachments.add(FileProvider.getUriForFile(this, FILE_PROVIDER, new File(path)));
                }
            } catch (IllegalArgumentException e) {
                logger.error("Report file cannot be shared: " + path, e);
            }
        }
        Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[] {ReportHandler.getEmailAddress()});
        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_subject));
        email.putExtra(Intent.EXTRA_TEXT, getString(R.string.report_body));
        email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(email, getString(R.string.report_chooser)));
        } catch (ActivityNotFoundException e) {
            logger.error("No e-mail application", e);
        }
        finish();
    }
}
