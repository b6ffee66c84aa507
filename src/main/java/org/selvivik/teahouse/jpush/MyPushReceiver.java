/*
 * Handles broadcasts from the JPush SDK. Every broadcast is logged, but only two actions do
 * anything: a notification arriving and a notification being opened. For both, the JSON extra is
 * parsed into an event_type number and a params string, and that number decides what happens. On
 * arrival, the type may post EventBus events, open CallOutDialog or PushServiceDialog when
 * AppUtils.isBackground reports false, and clear the shown notification. On opening, the type
 * picks the screen to launch; bindToString-style logging of the extras is done by bundleToString.
 */
package org.selvivik.teahouse.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.sylevel.library.utils.AppUtils;
import com.sylevel.library.utils.StringUtils;

import java.text.MessageFormat;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.selvivik.teahouse.event.HandelWaringEvent;
import org.selvivik.teahouse.event.StorePushEvent;
import org.selvivik.teahouse.net.url.WebUrls;
import org.selvivik.teahouse.old_ui.common.WebDetailsActivity;
import org.selvivik.teahouse.old_ui.waiter.msg.MsgActivity;
import org.selvivik.teahouse.old_ui.waring.WarningInfoActivity;
import org.selvivik.teahouse.ui.wechat.CallOutDialog;

public class MyPushReceiver extends BroadcastReceiver{
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Logs the action and all extras before dispatching, so even unhandled actions leave a
        // trace with their data.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            String title = "新的通知";
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            String params = "";
            // type stays -1 when the extra is empty or is not valid JSON. optInt gives 0 when
            // event_type is missing or not numeric, and both values fall to the default case.
            int type = -1;
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if(!StringUtils.isEmpty(extra)) {
                JSONObject object = null;
                try {
                    object = new JSONObject(extra);
                    type = object.optInt("event_type");
                    params = object.optString("params");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                switch (type){
                    case 16:
                        // Type 16 reads result from the params object (0 if absent) and broadcasts
                        // it on EventBus; no dialog is shown.
                        int result = object.optJSONObject("params").optInt("result");
                        EventBus.getDefault().post(new HandelWaringEvent(result));
                        break;

                    case 100:
                        // Type 100 opens CallOutDialog only when the app is not in the background,
                        // passing both the params text and the whole raw extra, then clears the
                        // notification the dialog replaces. In the background the notification
                        // stays, and tapping it is handled in the opened branch.
                        if(!AppUtils.isBackground(context)) {
                            context.startActivity(new Intent(context, CallOutDialog.class).putExtra("params", params).putExtra("extra", extra).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            JPushInterface.clearNotificationById(context, notifactionId);
                        }
                        break;
                    case 4007:
                        // Type 4007 only removes the notification, with no dialog.
                        JPushInterface.clearNotificationById(context, notifactionId);
                        break;
                    default:
                        // Nothing is shown in the background or for type 4005. Otherwise
                        // PushServiceDialog gets title, alert, type, params and notification id,
                        // and the notification is cleared. For example, type 11 in the foreground
                        // shows the dialog, while 4005 leaves the notification in place.
                        if(AppUtils.isBackground(context) ||  type == 4005) {
                            break;
                        }
                        Intent dialogIntent = new Intent(context, PushServiceDialog.class);
                        // NEW_TASK is needed because the receiver's context has no activity task
                        // of its own.
                        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        dialogIntent.putExtra("title", title);
                        dialogIntent.putExtra("content", content);
                        dialogIntent.putExtra("type", type);
                        dialogIntent.putExtra("params", params);
                        dialogIntent.putExtra("id", notifactionId);
                        context.startActivity(dialogIntent);
                        JPushInterface.clearNotificationById(context, notifactionId);
                        break;
                }
                // Runs after the switch for any type from 4000 up, including 4005 and 4007 which
                // broke out early. Store pushes are therefore posted whatever the foreground
                // state.
                if(type >= 4000){
                    EventBus.getDefault().post(new StorePushEvent(type));
                }
            }


        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            //打开自定义的Activity
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String params = "";
            if(!StringUtils.isEmpty(extra)) {
                JSONObject object = null;
                int type = -1;
                try {
                    object = new JSONObject(extra);
                    type = object.optInt("event_type");
                    params = object.optString("params");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent i = null;
                // The same params are read here as an object for their ids; the optString copy
                // above keeps them as text for CallOutDialog.
                JSONObject paramsObject = object.optJSONObject("params");
                // Each case either builds an intent to start after the switch or starts its screen
                // at once. Unknown types, including -1 and 0, return without opening anything.
                switch (type) {
                    case 11:
                    case 13:
                    case 12:
                    case 14:
                    case 10:
                    case 19:
                    case 22:
                    case 23:
                        // Warning types open WarningInfoActivity for the infoId in params, at
                        // position 0.
                        i = new Intent(context, WarningInfoActivity.class).putExtra("id", paramsObject.optInt("infoId")).putExtra("position", 0);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;

                    case 15:
                    case 18:
                        // Types 15 and 18 open the message list with no extras.
                        i = new Intent(context, MsgActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        break;

                    case 4001:
                    case 4002:
                    case 4003:
                    case 4004:
                    case 4005:
                    case 4006:
                    case 4007:
                        // Store order types open the web page at storeOrderDetailUrl with an
                        // orderId query, so orderId 57 gives a URL ending in ?orderId=57.
                        // String.valueOf stops MessageFormat from grouping digits, so 12345 stays
                        // 12345 and does not become 12,345.
                        context.startActivity(new Intent(context, WebDetailsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("URL", MessageFormat.format("{0}?orderId={1}", WebUrls.storeOrderDetailUrl, String.valueOf(paramsObject.optInt("orderId")))));
                        break;

                    case 100:
                        // The tap itself opens CallOutDialog here with no background check.
                        context.startActivity(new Intent(context, CallOutDialog.class).putExtra("params", params).putExtra("extra", extra).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;

                    default:
                        return;
                }
                // Stays null for cases that already started their screen.
                if (i != null) {
                    context.startActivity(i);
                }
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Reads false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 将所有的 intent extra 数据拼接为字符串
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Notification id and connection state are stored as int and boolean, so they need
            // typed getters; all other keys are read as strings.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }
            else if(key.equals(JPushInterface.EXTRA_EXTRA)){
                // An empty extra adds no line, and an extra that is not JSON logs an error and
                // adds nothing.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each top-level JSON field gets its own line, so {"event_type":11} adds
                        // "value: [event_type - 11]" under the extra key.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
