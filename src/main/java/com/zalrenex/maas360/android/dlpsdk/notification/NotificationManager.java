/*
 * Wraps the platform notification service with the same notify and cancel calls. While the DLP SDK
 * instance reports the container locked and notification suppression on, each posted notification
 * is swapped for a blocking one. That one takes its text and icons from the SDK's configured
 * notification, or from generic defaults. It keeps the original's content and delete intents,
 * number and flags, so tapping or dismissing still behaves as before. A process-wide instance is
 * held statically and must be set through setInstance before getInstance returns it.
 */
package com.zalrenex.maas360.android.dlpsdk.notification;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.zalrenex.maas360.android.dlpsdk.IMaaS360SDKNotificationConfig;
import com.zalrenex.maas360.android.dlpsdk.MaaS360DLPSDK;
import com.zalrenex.maas360.android.dlpsdk.MaaS360SecureApplication;

public class NotificationManager {

    private static final String DEFAULT_NOTIFICATION_TEXT = "You have a new notification";
	private static NotificationManager mInstance;
	
	private Context mContext;
	private android.app.NotificationManager mNotificationManager;
	
	public NotificationManager(Context context, android.app.NotificationManager notficationManager) {
		mContext = context;
		mNotificationManager = notficationManager;
	}
	
	/**
	 * Returns null until setInstance has been called. Callers must not assume an instance exists.
	 */
	public static NotificationManager getInstance() {
		return mInstance;
	}
	
	public static void setInstance(NotificationManager manager) {
		mInstance = manager;
	}
	
	public void notify(String tag, int id, Notification notification) {
		// All three conditions must hold before the content is replaced. With no SDK instance, or
		// with suppression off, the original notification is posted unchanged.
		if (MaaS360DLPSDK.getInstance() != null && MaaS360DLPSDK.getInstance().isContainerLocked()
				&& MaaS360DLPSDK.getInstance().isShouldSuppressNotificationsOnContainerLock()) {
			Notification blockingNotification = getBlockingNotification(notification);
			mNotificationManager.notify(tag, id, blockingNotification);
		} else {
			mNotificationManager.notify(tag, id, notification);
		}
	}
	
	public void notify(int id, Notification notification) {
		// Passing a null tag means cancel(int) matches notifications posted here, since both go
		// through the null tag.
		notify(null, id, notification);
	}

	private Notification getBlockingNotification(Notification notification) {
		// Reached only from notify after the SDK instance was seen non-null, so it is not
		// null-checked here.
		IMaaS360SDKNotificationConfig userDefinedNotificationConfig = MaaS360DLPSDK.getInstance().getBlockingNotification();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
		if (userDefinedNotificationConfig != null) {
			// The content view, large icon and style are applied only when supplied. The text
			// fields and the small icon below are set even if the config returns null or zero for
			// them.
			if(userDefinedNotificationConfig.getContentView() != null) {
				builder.setContent(userDefinedNotificationConfig.getContentView());
			}

			if(userDefinedNotificationConfig.getLargeIcon() != null) {
				builder.setLargeIcon(userDefinedNotificationConfig.getLargeIcon());
			}
			if (userDefinedNotificationConfig.getStyle() != null) {
				builder.setStyle(userDefinedNotificationConfig.getStyle());
			}
			builder
				.setContentText(userDefinedNotificationConfig.getContentText())
				.setTicker(userDefinedNotificationConfig.getTickerText())
				.setContentTitle(userDefinedNotificationConfig.getContentTitle())
				.setContentInfo(userDefinedNotificationConfig.getContentInfo())
				.setContentIntent(notification.contentIntent)
				.setDeleteIntent(notification.deleteIntent)
				.setSmallIcon(userDefinedNotificationConfig.getSmallIconResId())
				.setNumber(notification.number);
		} else {
			// With no configured notification, the same generic text fills both the title and the
			// ticker. The app's own icon stands in for the small icon.
			builder.setContentTitle(DEFAULT_NOTIFICATION_TEXT)
				.setSmallIcon(MaaS360SecureApplication.getApplication().getApplicationInfo().icon)
				.setTicker(DEFAULT_NOTIFICATION_TEXT)
				.setContentIntent(notification.contentIntent)
				.setDeleteIntent(notification.deleteIntent)
				.setNumber(notification.number);
		}
		
		Notification blockingNotification = builder.build();
		// The flags are copied after build, overwriting what the builder set. Flags such as
		// ongoing or auto-cancel on the original therefore carry over to the blocking
		// notification.
		blockingNotification.flags = notification.flags;
		return blockingNotification;
	}
	
	public void cancel(int id) {
		cancel(null, id);
	}
	
	public void cancel(String tag, int id) {
		mNotificationManager.cancel(tag, id);
	}
	
	public void cancelAll() {
		mNotificationManager.cancelAll();
	}
}
