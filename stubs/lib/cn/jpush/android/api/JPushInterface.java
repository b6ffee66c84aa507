// Stand-in for JPush (cn.jpush.android.api.JPushInterface): no push service; the broadcast names MyPushReceiver reads.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Does nothing here, while the library starts its push service, so no registration id or
     * pushed message ever arrives.
     */
    public static void init(Context context) {
    }

    /** No push server: the callback is never called. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
    }

    /**
     * Nothing is scheduled or shown here, unlike the library.
     */
    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
    }

    public static void removeLocalNotification(Context context, long notificationId) {
    }

    public static void clearNotificationById(Context context, int notificationId) {
    }
}
