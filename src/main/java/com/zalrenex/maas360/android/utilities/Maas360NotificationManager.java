package com.zalrenex.maas360.android.utilities;

import android.app.Notification;
import android.app.NotificationManager;

import com.zalrenex.maas360.util.Maas360Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class provides mechanisms to notify user of device information
 */
public class Maas360NotificationManager {

    public static final String TYPE_MDM = "MDM";
    public static final String TYPE_EMAIL = "EMAIL";
    public static final String TYPE_CALENDAR = "CALENDAR";
    public static final String TYPE_CONTACTS = "CONTACTS";
    public static final String TYPE_DOCS = "DOCS";

    private static final String TAG = Maas360NotificationManager.class.getSimpleName();

    /**
     * Identifies a posted notification by tag and id within one type. A null tag is treated as
     * distinct from every non-null tag.
     */
    private static class NotificationId {
        public String mTag;
        public int mId;

        public NotificationId(String tag, int id) {
            mTag = tag;
            mId = id;
        }

        @Override
        public boolean equals(Object obj) {
            boolean retValue = false;
            if (obj != null && obj instanceof NotificationId) {
                NotificationId other = (NotificationId) obj;
                if (mId == other.mId) {
                    // Two null tags are equal. A null and a non-null tag never are, even though
                    // their hash codes can coincide.
                    if (mTag == null && other.mTag == null) {
                        retValue = true;
                    } else if (mTag != null && other.mTag != null) {
                        retValue = mTag.equals(other.mTag);
                    }
                }
            }

            return retValue;
        }

        @Override
        public int hashCode() {
            // A null tag hashes like the string "null", so it collides with tag "null" and id
            // alike. That is harmless because equals still tells them apart.
            return (mTag + ":" + mId).hashCode();
        }
    }

    /**
     * Remembers, per type, what has been posted so cancelAll(nm, type) can cancel them. Only the
     * synchronized helpers below touch it.
     */
    private static final HashMap<String, Set<NotificationId>> sNotificationsByType = new HashMap<String, Set<NotificationId>>();

    /**
     * Posts a notification of the given type and remembers it so it can be
     * cancelled later
     * 
     * @param nm
     *            {@link NotificationManager}
     * @param type
     *            - Notification type
     * @param id
     *            - Notification Id
     * @param notification
     *            {@link Notification}
     */
    public static void notify(NotificationManager nm, String type, int id, Notification notification) {
        notify(nm, type, null, id, notification);
    }

    /**
     * Posts a notification of the given type and tag and remembers it so it
     * can be cancelled later
     * 
     * @param nm
     *            {@link NotificationManager}
     * @param type
     *            - Notification type
     * @param tag
     *            - Notification tag
     * @param id
     *            - Notification Id
     * @param notification
     *            {@link Notification}
     */
    public static void notify(NotificationManager nm, String type, String tag, int id, Notification notification) {
        Maas360Logger.i(TAG, "notify type=" + type + " tag=" + tag + " id=" + id);
        // The platform tag is "type" or "type:tag". For example, type EMAIL with tag inbox and id
        // 3 posts under "EMAIL:inbox" with id 3. cancel and removeNotifications must build the
        // same string.
        nm.notify(type + (tag != null ? ":" + tag : ""), id, notification);

        // Recorded after posting, so a failing notify leaves nothing tracked. Posting the same
        // type, tag and id again adds no duplicate.
        addNotification(type, tag, id);
    }

    /**
     * Cancel the notification corresponding to the specified type and id.
     * 
     * @param nm
     *            {@link NotificationManager}
     * @param type
     *            - Notification type
     * @param id
     *            - Notification Id
     */
    public static void cancel(NotificationManager nm, String type, int id) {
        cancel(nm, type, null, id);
    }

    /**
     * Cancel the notification corresponding to the specified type, tag and id.
     * 
     * @param nm
     *            {@link NotificationManager}
     * @param type
     *            - Notification type
     * @param tag
     *            - Notification tag
     * @param id
     *            - Notification Id
     */
    public static void cancel(NotificationManager nm, String type, String tag, int id) {
        Maas360Logger.i(TAG, "cancel type=" + type + " tag=" + tag + " id=" + id);
        // Same key scheme as notify. Without it the platform would not find the notification to
        // cancel.
        nm.cancel(type + (tag != null ? ":" + tag : ""), id);

        removeNotification(type, tag, id);
    }

    /**
     * Cancel the notifications corresponding to all types.
     * 
     * @param nm
     *            {@link NotificationManager}
     */
    public static void cancelAll(NotificationManager nm) {
        Maas360Logger.i(TAG, "cancelAll");
        cancelAll(nm, null);
    }

    /**
     * Cancel the notifications of the given type, or of all types if type is
     * null.
     * 
     * @param nm
     *            {@link NotificationManager}
     * @param type
     *            Notification type - one of Maas360NotificationManager.TYPE_*
     */
    public static void cancelAll(NotificationManager nm, String type) {
        Maas360Logger.i(TAG, "cancelAll type=" + type);
        // A null type clears all tracking and cancels every notification of the app, including
        // ones never posted through this class.
        removeNotifications(nm, type);
    }

    private static synchronized void addNotification(String type, String tag, int id) {
        Set<NotificationId> notificationList = sNotificationsByType.get(type);
        // Creates the type's set on first use. The put below is then the step that stores it.
        if (notificationList == null) {
            notificationList = new HashSet<NotificationId>();
        }
        notificationList.add(new NotificationId(tag, id));
        sNotificationsByType.put(type, notificationList);
    }

    private static synchronized void removeNotification(String type, String tag, int id) {
        Set<NotificationId> notificationList = sNotificationsByType.get(type);
        if (notificationList != null) {
            notificationList.remove(new NotificationId(tag, id));
            sNotificationsByType.put(type, notificationList);
        }
    }

    private static synchronized void removeNotifications(NotificationManager nm, String type) {
        if (type == null) {
            sNotificationsByType.clear();
            nm.cancelAll();
        } else {
            Set<NotificationId> notificationList = sNotificationsByType.get(type);
            if (notificationList != null) {
                Iterator<NotificationId> i = notificationList.iterator();
                while (i.hasNext()) {
                    NotificationId notId = i.next();
                    // Rebuilds the same platform tag used at posting time: the bare type when
                    // there was no tag.
                    if (notId.mTag != null) {
                        nm.cancel(type + ":" + notId.mTag, notId.mId);
                    } else {
                        nm.cancel(type, notId.mId);
                    }
                }
                // The whole type entry is dropped after its notifications are cancelled, so a
                // later add starts a fresh set.
                sNotificationsByType.remove(type);
            }
        }
    }
}
