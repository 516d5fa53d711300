/*
 * Schedules, replaces and cancels alarms that start a component intent, builds and shows an app
 * chooser dialog, collects import intents for the camera, file and image pickers, and broadcasts
 * widget refresh requests. Each scheduling method builds an explicit intent with the given action
 * and wraps it with request code 0 and FLAG_CANCEL_CURRENT. It then hands the intent to
 * MaaS360AlarmManager's asynchronous methods, so the alarm is registered later on that class's
 * single worker thread. The chooser path runs from showAppChooser, which sorts ListItem rows into
 * an internal group and an other group and passes them to AppsListAdapter. The adapter reports row
 * taps to the IAppChooserListener and dismisses the dialog it is handed after creation.
 */
package com.zalrenex.maas360.android.utilities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalrenex.maas360.util.Maas360Logger;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility class for helping out with Intent processing.
 */
public class IntentUtils {
    public static final String ACTION_REFRESH_WIDGETS = "com.zalrenex.maas360.widgets.ACTION_REFRESH_WIDGETS";
    public static final String EXTRA_WIDGETS_ALLOWED = "WIDGETS_ALLOWED";

    private static final String TAG = IntentUtils.class.getSimpleName();
    
    private static final int APP_NAME_VIEW_ID = 0x10006;
    private static final int APP_IMAGE_VIEW_ID = 0x10005;
    private static final String CONTENT_TAG = "CONTENT";
    private static final String DIVIDER_TAG = "DIVIDER";
    
    /**
     * The pattern gives second-resolution stamps of eight digits, an underscore and six digits,
     * used only as a file name prefix.
     */
    private static final DateFormat ourDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
    
    /**
     * Registers a repeating alarm on the elapsed-realtime clock, so firstElapseTime is read as
     * time since boot, not as wall-clock time. The alarm is requested only when the wrapper
     * returns a non-null PendingIntent. The request is queued, so it may not be registered yet
     * when this method returns.
     */
    public static PendingIntent createPendingIntent(Context ctx, long firstElapseTime, long timeInterval,
            String action, Class handler) {
        Intent intent = new Intent(ctx, handler);
        intent.setAction(action);
        // Because the request code is always 0 and FLAG_CANCEL_CURRENT is set, a second call with
        // an equal intent (same action and handler class) cancels the earlier PendingIntent and
        // replaces it, and the earlier returned object no longer fires.
        PendingIntent pIntent = Maas360PendingIntent.getService(ctx, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        if (pIntent != null) {
            MaaS360AlarmManager.setRepeatingAsync(TAG, ctx, AlarmManager.ELAPSED_REALTIME_WAKEUP, firstElapseTime,
                    timeInterval, pIntent);
        }
        return pIntent;
    }

    /**
     * Same flow as createPendingIntent but on the wall clock: RTC_WAKEUP reads firstElapseTime as
     * an absolute epoch-millisecond trigger, not as a delay.
     */
    public static PendingIntent createRTCPendingIntent(Context ctx, long firstElapseTime, long timeInterval,
            String action, Class<? extends IntentService> handler) {
        Intent intent = new Intent(ctx, handler);
        intent.setAction(action);
        PendingIntent pIntent = Maas360PendingIntent.getService(ctx, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        if (pIntent != null) {
            MaaS360AlarmManager.setRepeatingAsync(TAG, ctx, AlarmManager.RTC_WAKEUP, firstElapseTime, timeInterval,
                    pIntent);
        }
        return pIntent;
    }

    /**
     * One-shot exact alarm on the elapsed-realtime clock. Here firstElapseTime is a delay added to
     * SystemClock.elapsedRealtime(), so 60000 fires about one minute after the call, counting time
     * asleep.
     */
    public static PendingIntent createNotRepeatingElapsedRTPendingIntent(Context ctx, long firstElapseTime,
            String action, Class handler) {
        Intent intent = new Intent(ctx, handler);
        intent.setAction(action);
        PendingIntent pIntent = Maas360PendingIntent.getService(ctx, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        MaaS360AlarmManager.setExactAsync(TAG, ctx, AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + firstElapseTime, pIntent);
        return pIntent;
    }

    public static PendingIntent createNonRepeatingTimer(Context ctx, long firstElapseTime, String action,
            Class<? extends IntentService> handler) {
        // Passes null extras, so the intent carries only the action and the target class.
        return createNonRepeatingTimer(ctx, firstElapseTime, action, handler, null);
    }

    /**
     * Converts a relative delay into a wall-clock time. With firstElapseTime 5000 the alarm is set
     * for System.currentTimeMillis() + 5000, five seconds from now by the device clock, so a later
     * clock change shifts when it fires.
     */
    public static PendingIntent createNonRepeatingTimer(Context ctx, long firstElapseTime, String action,
            Class handler, Map<String, String> extras) {
        return createNonRepeatingTimerAbsolute(ctx, System.currentTimeMillis() + firstElapseTime, action, handler,
                extras);
    }

    public static PendingIntent createNonRepeatingTimerAbsolute(Context ctx, long absoluteTime, String action,
            Class handler, Map<String, String> extras) {
        Intent intent = new Intent(ctx, handler);
        intent.setAction(action);
        // Extras are copied as strings. Extras take no part in intent matching, so two timers that
        // differ only in extras still replace each other under FLAG_CANCEL_CURRENT, and the later
        // extras are the ones delivered.
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        PendingIntent pIntent = Maas360PendingIntent.getService(ctx, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        if (pIntent != null) {
            MaaS360AlarmManager.setExactAsync(TAG, ctx, AlarmManager.RTC_WAKEUP, absoluteTime, pIntent);
        }
        return pIntent;
    }

    /**
     * Cancellation is queued on the same single worker thread as the scheduling calls, so it runs
     * after any set request queued before it.
     */
    public static void cancelIntent(Context ctx, PendingIntent intent) {
        MaaS360AlarmManager.cancelAsync(TAG, ctx, intent);
    }
    
    /**
     * Builds and shows a chooser listing internal apps first, then a divider, then other apps. One
     * row is added per resolving activity, so an intent matched by three activities gives three
     * rows, each carrying a copy of the intent aimed at its own activity. Returns the dialog after
     * it has been shown.
     */
    public static AlertDialog showAppChooser(Activity context, List<Intent> intents, String title, final IAppChooserListener listener, boolean isOnPremApp) {
        final PackageManager pm = context.getPackageManager();
        
        List<ListItem> items = new ArrayList<IntentUtils.ListItem>();
        List<ListItem> maasAppItems = new ArrayList<IntentUtils.ListItem>();
        List<ListItem> otherAppItems = new ArrayList<IntentUtils.ListItem>();
        
        for (Intent intent : intents) {
            // LabeledIntent entries are used as given and always placed in the internal group
            // under their own label, without resolving them against installed activities.
            if(intent instanceof LabeledIntent) {
                LabeledIntent labeledIntent = (LabeledIntent)intent;
                maasAppItems.add(new ListItem(labeledIntent.loadLabel(pm).toString(), intent));
                continue;
            }
            // An intent that no activity handles adds no rows and no divider.
            List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo resInfo : resInfos) {
                // Copying before setComponent leaves the caller's intent unchanged and makes each
                // row launch exactly the activity it was resolved to.
                Intent rowIntent = new Intent(intent);
                rowIntent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
                if(MaaS360AppUtils.isInternalMaaS360App(resInfo.activityInfo.packageName, isOnPremApp)) {
                    maasAppItems.add(new ListItem(resInfo.loadLabel(pm).toString(), rowIntent));
                } else {
                    otherAppItems.add(new ListItem(resInfo.loadLabel(pm).toString(), rowIntent));
                }
            }
        }
        items.addAll(maasAppItems);
        // A divider is added only when both groups have rows. With two internal and three other
        // apps the list holds six entries, and the divider sits at position 2.
        if(!maasAppItems.isEmpty() && !otherAppItems.isEmpty()) {
            items.add(new ListItem()); //this adds a divider
        }
        items.addAll(otherAppItems);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        AppsListAdapter adapter = new AppsListAdapter(items, context, listener);
        // Row views set their own click listeners and report to the listener themselves; this
        // handler only dismisses the dialog.
        builder.setAdapter(adapter,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        
        AlertDialog chooserDialog = builder.create();
        // The adapter needs the dialog so that a row tap can close it. It can only be set after
        // create(), and it is in place before show(), so no row can be tapped earlier.
        adapter.setDialog(chooserDialog);
        
        // Dismiss fires for every close path, including a row tap and the back key, so
        // onChooserDismissed follows onItemClicked when a row is chosen.
        chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(listener != null) {
                    listener.onChooserDismissed();
                }
            }
        });
        chooserDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            
            @Override
            public void onShow(DialogInterface dialog) {
                if(listener != null) {
                    listener.onChooserShown();
                }
            }
        });
        
        // The show listener fires once the window appears, so onChooserShown can arrive after this
        // method has returned.
        chooserDialog.show();
        return chooserDialog;
    }
    
    /**
     * Builds the import choices: a fixed docstore action first, then one explicit intent per
     * activity that handles camera capture, generic file picking and image picking, in that order.
     * A component that answers more than one query appears only once, under the first query that
     * found it. The returned Uri is null when the capture file could not be created, and in that
     * case no camera entries are added.
     */
    @TargetApi(18)
    public static Pair<Uri, List<Intent>> getImportIntents(Context context) {
        List<Intent> intentList = new ArrayList<Intent>();
        // Added without resolving, so it is listed even if no activity handles the action.
        intentList.add(new Intent("com.zalrenex.maas360.docstore_IMPORT_EXTERNAL_FILES")); // MaaS360 Docstore
        Set<ComponentName> alreadyAddedComponents = new HashSet<ComponentName>();
        Intent takePhotoIntent;
        Uri cameraImageCaptureUri;
        takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // If the file cannot be created, the IOException removes only the camera option; it
            // does not fail the whole list.
            File imageFile = getCameraImageCaptureFile();
            cameraImageCaptureUri = Uri.fromFile(imageFile);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageCaptureUri);
            takePhotoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        } catch (IOException e) {
            Maas360Logger.e(TAG, e);
            // We got an exception so the best way is to not support launching camera.
            takePhotoIntent = null;
            cameraImageCaptureUri = null;
        }

        if(takePhotoIntent != null) {
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(takePhotoIntent, 0);
            for (ResolveInfo resInfo : resolveInfos) {
                ComponentName component = new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
                if(!alreadyAddedComponents.contains(component)) {
                    Intent intent = new Intent(takePhotoIntent);
                    intent.setComponent(component);
                    intentList.add(intent);
                    alreadyAddedComponents.add(component);
                }
            }
        }
        

        Intent externalFileUsingSystemIntent = new Intent(Intent.ACTION_GET_CONTENT);
        externalFileUsingSystemIntent.setType("file/*");
        // EXTRA_ALLOW_MULTIPLE exists from API 18, so older devices get single-file picking.
        if(Build.VERSION.SDK_INT >= 18) {
            externalFileUsingSystemIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        externalFileUsingSystemIntent.addCategory(Intent.CATEGORY_OPENABLE);
        externalFileUsingSystemIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
       
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(externalFileUsingSystemIntent, 0);
        for (ResolveInfo resInfo : resolveInfos) {
            ComponentName component = new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
            if(!alreadyAddedComponents.contains(component)) {
                Intent intent = new Intent(externalFileUsingSystemIntent);
                intent.setComponent(component);
                intentList.add(intent);
                alreadyAddedComponents.add(component);
            }
        }

        Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.setType("image/*");
        if(Build.VERSION.SDK_INT >= 18) {
            imageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        imageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);


       
        resolveInfos = context.getPackageManager().queryIntentActivities(imageIntent, 0);
        for (ResolveInfo resInfo : resolveInfos) {
            ComponentName component = new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
            if(!alreadyAddedComponents.contains(component)) {
                Intent intent = new Intent(imageIntent);
                intent.setComponent(component);
                intentList.add(intent);
                alreadyAddedComponents.add(component);
            }
        }
        
        return new Pair<Uri, List<Intent>>(cameraImageCaptureUri, intentList);

    }
    
    /**
     * Each call creates a new empty .jpg in the public Pictures directory. createTempFile inserts
     * a generated part between the prefix and the suffix, so two calls within the same second
     * still get distinct files.
     */
    private static File getCameraImageCaptureFile() throws IOException {
        String timeStamp = ourDateFormat.format(new Date());
        String imageFileName = "MaaS360_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }


    /**
     * Sends the refresh action without EXTRA_WIDGETS_ALLOWED, unlike the overload below.
     */
    public static void refreshWidgets(Context context) {
        context.sendBroadcast(new Intent(ACTION_REFRESH_WIDGETS));
    }
    
    public static void refreshWidgets(Context context, boolean widgetsAllowed) {
        context.sendBroadcast(new Intent(ACTION_REFRESH_WIDGETS).putExtra(EXTRA_WIDGETS_ALLOWED, widgetsAllowed));
    }
    
    
    /**
     * A row tap gives onItemClicked and then onChooserDismissed; onChooserShown comes when the
     * dialog window appears.
     */
    public static interface IAppChooserListener {
        public void onItemClicked(ListItem item);
        public void onChooserShown();
        public void onChooserDismissed();
    }
    
    /**
     * A chooser row: either a named intent or, from the no-argument constructor, a divider with a
     * null name and a null intent.
     */
    public static class ListItem {
        public final String name;
        public final Intent intent;
        public final boolean isDivider;
        public ListItem() {
            this.name = null;
            this.intent = null;
            this.isDivider = true;
        }
        
        public ListItem(String text, Intent intent) {
            this.name = text;
            this.intent = intent;
            this.isDivider = false;
        }
        
        /**
         * Returns null for a divider.
         */
        @Override
        public String toString() {
            return name;
        }
    }
    

    
    /**
     * Builds row views in code rather than from layouts. It reuses a convertView only when the
     * view's tag shows it was built for the same kind of row. Data set observers are not stored,
     * so the list is fixed once the adapter is created.
     */
    static class AppsListAdapter implements ListAdapter {
        private final List<ListItem> mItems;
        private final Activity mContext;
        final IAppChooserListener mListener;
        /**
         * Set by setDialog after the dialog exists. While it is still null, a row tap reports the
         * item but closes nothing.
         */
        AlertDialog mDialog;
        
        public AppsListAdapter(List<ListItem> items, Activity context, IAppChooserListener listener) {
            mItems = items;
            mContext = context;
            mListener = listener;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // false makes the list ask isEnabled for each position, which lets the divider be
            // disabled.
            return false;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. Since hasStableIds is false, the list relies on positions
            // instead.
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Content rows and the divider share type 0, which is why the row builders check the
            // view tag before reusing a convertView.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ListItem item = mItems.get(position);
            return item.isDivider ?  inflateDividerLayout(position, convertView) : inflateItemLayout(position, convertView, item);
        }
        
        private View inflateItemLayout(final int position, View convertView, final ListItem item) {
            final PackageManager pm = mContext.getPackageManager();
            final LinearLayout appLayout;
            final ImageView appImage;
            final TextView appName;
            // A recycled view is reused only if it was built as a content row. A divider view
            // passed back is ignored and a new row is built.
            if(convertView != null && CONTENT_TAG.equals(convertView.getTag())) {
                appLayout = (LinearLayout) convertView;
                appImage = (ImageView)appLayout.findViewById(APP_IMAGE_VIEW_ID);
                appName = (TextView) appLayout.findViewById(APP_NAME_VIEW_ID);
            } else {
                appLayout = new LinearLayout(mContext);
                appLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
    
                // Converts 10dp and 40dp to pixels; at a display density of 2.0 these become 20
                // and 80 px.
                int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
                int imageViewSide = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
                
                appImage = new ImageView(mContext);
                appImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(imageViewSide, imageViewSide);
                imageViewLayoutParams.bottomMargin = margin;
                imageViewLayoutParams.topMargin = margin;
                imageViewLayoutParams.rightMargin = margin;
                imageViewLayoutParams.topMargin = margin;
                imageViewLayoutParams.leftMargin = margin;
                appImage.setLayoutParams(imageViewLayoutParams);
                appImage.setId(APP_IMAGE_VIEW_ID);
               
                appLayout.addView(appImage);
    
                appName = new TextView(mContext);
                appName.setTextSize(18);
                appName.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.bottomMargin = margin;
                // The top margin is twice the others: 20dp against 10dp.
                textViewLayoutParams.topMargin = margin * 2;
                textViewLayoutParams.rightMargin = margin;
                appName.setLayoutParams(textViewLayoutParams);
                appName.setId(APP_NAME_VIEW_ID);
               
                appLayout.addView(appName);
                
                appLayout.setTag(CONTENT_TAG);
            }

            // Text and icon are set on every call, so a recycled row shows the current item, not
            // the one it showed before.
            appName.setText(item.name);
            if(item.intent instanceof LabeledIntent) {
                appImage.setImageDrawable(((LabeledIntent) item.intent).loadIcon(pm));
            } else {
                // Each row intent already names a component, so this normally yields one match; if
                // several match, the icon of the last one is shown.
                List<ResolveInfo> resInfos = pm.queryIntentActivities(item.intent, 0);
                for (ResolveInfo resInfo : resInfos) {
                    appImage.setImageDrawable(resInfo.loadIcon(pm));
                }
            }
            
            // The listener is replaced on each bind so that a recycled row reports its current
            // item.
            appLayout.setOnClickListener(new View.OnClickListener() {
               
                @Override
                public void onClick(View v) {
                    mListener.onItemClicked(item);
                    if(mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            });
            
            return appLayout;
        }
        
        private View inflateDividerLayout(int position, View convertView) {
            final LinearLayout headerLayout;
            if(convertView != null && DIVIDER_TAG.equals(convertView.getTag())) {
                headerLayout = (LinearLayout) convertView;
            } else {
                headerLayout = new LinearLayout(mContext);
                headerLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.darker_gray));
                // The divider is a 5dp gray strip; isEnabled returns false for it, so it cannot be
                // tapped or selected.
                int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
                headerLayout.setLayoutParams(params);
                headerLayout.setTag(DIVIDER_TAG);
            }
            return headerLayout;
        }

        @Override
        public int getViewTypeCount() {
            // Returns a single view type, matching getItemViewType, which only ever returns 0.
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            
        }

        @Override
        public boolean isEnabled(int position) {
            ListItem item = mItems.get(position);
            return !item.isDivider;
        }

        /**
         * Taps close the dialog only after this has been called.
         */
        public void setDialog(AlertDialog dialog) {
            mDialog = dialog;
            
        }

    }
}
