/*
 * Runs as a transparent, dimmed activity that carries out one document action from a secure viewer
 * callback, picked by the intent's action: save the data URI to the document store, open it for
 * editing, or email it. For email, getEmailActivities finds candidate apps under the save-as
 * policy, and onCreate builds one targeted send intent per app. It launches that intent directly
 * when there is exactly one app, and shows an app chooser otherwise. The activity finishes at the
 * end of onCreate unless the chooser is shown; in that case the chooser's dismissal callback
 * finishes it.
 */
package com.zalrenex.maas360sdk.ipc.service;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalrenex.maas360.android.utilities.IntentUtils;
import com.zalrenex.maas360.android.utilities.MaaS360AppUtils;
import com.zalrenex.maas360.util.Maas360Logger;
import com.zalrenex.maas360sdk.exception.MaaS360SDKNotActivatedException;
import com.zalrenex.maas360sdk.external.MaaS360SDK;
import com.zalrenex.maas360sdk.external.MaaS360SSOActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint ("InlinedApi")
public class MaaS360SecureViewerCallbackProxyActivity extends MaaS360SSOActivity {

    private static final String TAG = MaaS360SecureViewerCallbackReceiver.class
            .getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout ll = new LinearLayout(this);
        ll.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // A dim amount of 0.75 with FLAG_DIM_BEHIND darkens what lies behind the transparent
        // layout while the callback runs or the chooser is up.
        getWindow().getAttributes().dimAmount = .75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(ll);

        Intent intent = getIntent();
        // Starts true so every path, including unknown actions and caught exceptions, ends by
        // finishing; only the chooser branch clears it.
        boolean finishImmediately = true;
        try {
            if ("com.zalrenex.maas360.android.secureviewer.SAVE_TO_DOCSTORE".equals(intent.getAction())) {
                Maas360Logger.i(TAG, "Received callback to save document from viewer");
                MaaS360SDK.saveDocumentToDocStore(MaaS360SecureViewerCallbackProxyActivity.this,
                        intent.getData());
            } else if ("com.zalrenex.maas360.android.secureviewer.SECURE_EDIT".equals(intent.getAction())) {
                Maas360Logger.i(TAG, "Received callback to edit document from viewer");
                MaaS360SDK.editDocument(MaaS360SecureViewerCallbackProxyActivity.this,
                        intent.getData());
            } else if ("com.zalrenex.maas360.android.secureviewer.EMAIL".equals(intent.getAction())) {
                Maas360Logger.i(TAG, "Received callback to email document from viewer");
                List<ResolveInfo> emailActivities = getEmailActivities();
                List<Intent> intentList = new ArrayList<Intent>();
                if (emailActivities != null && !emailActivities.isEmpty()) {
                    for (ResolveInfo resInfo : emailActivities) {
                        Intent i = new Intent(Intent.ACTION_SEND, intent.getData());

                        // Always send with just stream and type.
                        i.putExtra(Intent.EXTRA_STREAM, intent.getData());
                        // Intent.setType clears the data set through the constructor, so the
                        // document reaches the target only through EXTRA_STREAM, typed with the
                        // incoming intent's MIME type.
                        i.setType(intent.getType());
                        ComponentName comp = new ComponentName(resInfo.activityInfo.packageName,
                                resInfo.activityInfo.name);
                        i.setComponent(comp);
                        // Lets the receiving app read the document URI through a URI permission
                        // grant.
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // add origin SDK
                        if (MaaS360AppUtils.MaaS360AppPackageNames
                                .isMaaS360App(resInfo.activityInfo.packageName)) {
                            // Only apps that pass the same package check used in
                            // getEmailActivities get this extra, which marks the send as coming
                            // from the SDK.
                            i.putExtra("from_SDK", true);
                        }

                        intentList.add(i);
                    }

                    if (intentList.size() == 1) {
                        Maas360Logger.i(TAG, "Only 1 app found to e-mail doc. Opening");
                        startActivity(intentList.get(0));
                    } else {
                        Maas360Logger.i(TAG, "Showing chooser to e-mail doc");
                        finishImmediately = false; // Let the chooser finish the activity.
                        IntentUtils.IAppChooserListener listener = new IntentUtils.IAppChooserListener() {

                            @Override
                            public void onItemClicked(IntentUtils.ListItem item) {
                                startActivity(item.intent);
                            }

                            @Override
                            public void onChooserShown() {
                            }

                            @Override
                            public void onChooserDismissed() {
                                // Finishing here, rather than at the end of onCreate, keeps the
                                // activity alive behind the chooser until it is dismissed.
                                finish();
                            }
                        };

                        IntentUtils.showAppChooser(this, intentList, "Email", listener, MaaS360SDK
                                .getContext().isOnPrem());
                    }
                } else {
                    Toast.makeText(MaaS360SecureViewerCallbackProxyActivity.this,
                            "No e-mail apps found", Toast.LENGTH_SHORT).show();
                }
            } else {
                Maas360Logger.e(TAG, "Received unknown intent. Ignoring");
            }
        } catch (Exception e) {
            // Any exception, including the not-activated exception from the policy lookup in
            // getEmailActivities, is logged and shown as a generic toast. The activity still
            // closes unless the chooser branch already cleared finishImmediately.
            Maas360Logger.e(TAG, "Exception when processing secure viewer callback", e);
            Toast.makeText(MaaS360SecureViewerCallbackProxyActivity.this, "Error",
                    Toast.LENGTH_SHORT).show();
        }

        if (finishImmediately) {
            finish();
        }
    }

    // Looks up apps that handle mailto links and falls back to apps that accept message/rfc822
    // sends when none do. If policy forbids save-as, it then narrows the result to apps that pass
    // the package check. The policy lookup throws when the SDK is not activated, and the catch in
    // onCreate handles that.
    private List<ResolveInfo> getEmailActivities() throws MaaS360SDKNotActivatedException {
        PackageManager pm = getPackageManager();
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + "some@emaildomain.com"));
        List<ResolveInfo> emailActivities = pm.queryIntentActivities(emailIntent, 0);
        if (emailActivities == null || emailActivities.isEmpty()) {
            // nothing found
            // try again but with rfc822
            emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.setType("message/rfc822");
            emailActivities = pm.queryIntentActivities(emailIntent, 0);
        }

        // The filter runs only on a non-empty list; an empty result from both queries is returned
        // unchanged.
        if (!MaaS360SDK.getPolicy().isSaveAsAllowed()) {
            // if saveAs is not allowed, only maas360 apps allowed
            if (emailActivities != null && !emailActivities.isEmpty()) {
                List<ResolveInfo> filteredList = new ArrayList<ResolveInfo>();
                for (ResolveInfo resInfo : emailActivities) {
                    if (MaaS360AppUtils.MaaS360AppPackageNames
                            .isMaaS360App(resInfo.activityInfo.packageName)) {
                        filteredList.add(resInfo);
                    }
                }

                // Example: with three resolved apps of which one passes the package check, a
                // one-element list is returned and onCreate launches it directly; if none pass,
                // the empty list leads to the no-apps toast.
                return filteredList;
            }
        }

        return emailActivities;
    }

}
