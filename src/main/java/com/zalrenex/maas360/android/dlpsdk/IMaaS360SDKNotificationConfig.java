/*
 * Declares the values a notification is built from: small icon resource, title, text, info,
 * ticker, custom view, large icon and NotificationCompat style. MaaS360DLPSDK keeps one such
 * object as its blocking notification.
 */
package com.zalrenex.maas360.android.dlpsdk;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public interface IMaaS360SDKNotificationConfig {
    public int getSmallIconResId();
    public String getContentTitle();
    public String getContentText();
    public String getContentInfo();
    public String getTickerText();
    public RemoteViews getContentView();
    public Bitmap getLargeIcon();
    public NotificationCompat.Style getStyle();
}
