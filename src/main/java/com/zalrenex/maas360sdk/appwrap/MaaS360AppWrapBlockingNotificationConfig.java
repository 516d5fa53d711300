/*
 * Fixed notification settings handed to the SDK by the activator task as a shared singleton. It
 * gives a generic title and ticker text and uses the host application's own icon as the small
 * icon. It returns null for content info, content text, custom view, large icon and style.
 */
package com.zalrenex.maas360sdk.appwrap;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zalrenex.maas360.android.dlpsdk.IMaaS360SDKNotificationConfig;
import com.zalrenex.maas360.android.dlpsdk.MaaS360SecureApplication;

public class MaaS360AppWrapBlockingNotificationConfig implements IMaaS360SDKNotificationConfig {
	private static final String CONTENT_TITLE = "You have a new notification.";
	private static final String TICKER_TEXT = "You have a new notification.";

	private static MaaS360AppWrapBlockingNotificationConfig notificationConfig = new MaaS360AppWrapBlockingNotificationConfig();

	public static MaaS360AppWrapBlockingNotificationConfig getInstance() {
		return notificationConfig;
	}

	@Override
	public String getContentTitle() {
		return CONTENT_TITLE;
	}

	@Override
	public String getTickerText() {
		return TICKER_TEXT;
	}

	@Override
	public String getContentInfo() {
		return null;
	}

	@Override
	public String getContentText() {
		return null;
	}

	@Override
	public RemoteViews getContentView() {
		return null;
	}

	@Override
	public int getSmallIconResId() {
		// Uses the icon resource id from the application's manifest entry; the application object
		// must already exist when this is called.
		return MaaS360SecureApplication.getApplication().getApplicationInfo().icon;
	}

	@Override
	public Bitmap getLargeIcon() {
		return null;
	}

	@Override
	public NotificationCompat.Style getStyle() {
		return null;
	}
}
