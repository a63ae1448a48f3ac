/*
 * Turns custom push messages into system notifications, event-bus posts and toasts. onReceive
 * handles only custom messages: it parses the extras string as JSON, and getData picks a handler
 * by the integer type field, from 1 to 7, ignoring any other value. Each handler fills the builder
 * created for that broadcast with a title, the message text, a sound resource and the launcher
 * icon. It then points the click either at a list or detail screen, or at the login screen with a
 * toast, depending on login state. Notification ids come from an order number or id in the extras
 * through toId, or are fixed at 0.
 */
package net.selrozo.b2b2c.android.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.bean.eventbus.EBMsgBean;
import net.selrozo.b2b2c.android.bean.eventbus.EBSgcMsgBean;
import net.selrozo.b2b2c.android.bean.eventbus.EBVoiceBean;
import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.ui.mine.LoginActivity;
import net.selrozo.b2b2c.android.ui.mine.NewMessageListActivity;
import net.selrozo.b2b2c.android.ui.mine.OrderListActivity;
import net.selrozo.b2b2c.android.ui.mine.ZNMsgDetailsActivity;
import net.selrozo.b2b2c.android.ui.sgc.AccidentCarActivity;
import net.selrozo.b2b2c.android.ui.sgc.SgcMsgListActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述     ${极光推送receiver，type=1是订单消息}$
 */
public class MyJGPushReceiver extends BroadcastReceiver {

    private static String TAG = "pushreceiver";
    /**
     * A new builder is created on every broadcast and the show methods configure it in place, so
     * its state lasts only for one onReceive call.
     */
    NotificationCompat.Builder mBuilder;
    /**
     * Taken from the context on each broadcast and used to post every notification.
     */
    private NotificationManager mNotificationManager;
    private Vibrator vibrator;

    @Override
    public void onReceive(Context context, Intent intent) {
            // The services and the builder are set before the action check, so they are refreshed
            // even when the action is ignored.
            vibrator = (Vibrator) context
                    .getSystemService(Context.VIBRATOR_SERVICE);
            mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(context);
            Bundle bundle = intent.getExtras();
        // Registration, notification-received and notification-opened actions are accepted but do
        // nothing. Only custom messages go on to getData.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            String pushContent = bundle.getString(JPushInterface.EXTRA_MESSAGE);    //发送的消息内容
            // The extras are a JSON string carrying the type and any order or message id used
            // below.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogHelper.i("接收消息>>>",extras);
            try {
                // If the extras are not valid JSON, the JSONException is caught and printed and no
                // notification is shown.
                JSONObject jObjExtras = new JSONObject(extras);
                getData(pushContent,jObjExtras,context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

        } else {

        }
    }

    /**
     * 按附加数据中的type分发推送消息
     */
    private void getData(String pushContent, JSONObject jObjExtras,Context context) {
        // optInt returns 0 when type is missing or not numeric, and 0 matches no branch, so such
        // messages are dropped. A string value such as "3" is coerced to 3.
        int type = jObjExtras.optInt("type");
        if (type == 1){//新订单
            showOrderNotify(pushContent,jObjExtras,context);
        }else if (type == 2){//语音订货新报价
            showVoiceNotify(pushContent,jObjExtras,context);
            // The voice event is posted after the notification has been built.
            EventBus.getDefault().post(new EBVoiceBean("1"));
        }else if (type == 3){//站内信,用以显示小红点
            // This is posted before showZXNotify runs, while types 2, 5 and 7 post their events
            // after building the notification.
            EventBus.getDefault().post(new EBMsgBean("1"));
            showZXNotify(pushContent,jObjExtras,context);
        }else if (type == 4){//站内信消息,用以显示弹窗
            showNotify(context,jObjExtras,pushContent);
        }else if (type == 5){
            // Type 5 uses the same title as type 2 but a different sound resource and a fixed
            // notification id of 0.
            showYYHFNotify(pushContent,jObjExtras,context);
            EventBus.getDefault().post(new EBVoiceBean("1"));
        }else if (type == 6){//事故车报价
            showSgcOrderNotify(pushContent,jObjExtras,context);
        }else if (type == 7){//事故车咨询
            showSgcChatNotify(context,jObjExtras,pushContent);
            EventBus.getDefault().post(new EBSgcMsgBean("1"));
        }
    }


    /**
     * 新订单
     */
    private void showOrderNotify(String pushContent, JSONObject jObjExtras,Context context) {
        // optString returns an empty string when the key is absent. That value becomes "0", which
        // toId maps to id 0.
        String order_id = jObjExtras.optString("order_id");
        order_id = order_id==null || order_id.isEmpty() ? "0" :order_id;
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/new_msg001");
        // The default content intent set here is replaced below by the login-dependent one before
        // build is called.
        mBuilder.setContentTitle("订单消息")
                .setContentText(pushContent)
                .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL,context))
                .setTicker("" + context.getPackageName())
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setWhen(System.currentTimeMillis())
                .setSound(sound)
                .setSmallIcon(R.mipmap.ic_launcher);

        // Login is checked with isLogin2 and the stored login key. showNotify tests only whether
        // the key is empty.
        if (ShopHelper.isLogin2(context,MyShopApplication.getInstance().getLoginKey())){
            Intent resultIntent = new Intent(context, OrderListActivity.class);
            resultIntent.putExtra("state_type","state_send");
            // SINGLE_TOP reuses the target activity if it is already on top instead of stacking a
            // new copy.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The request code and the notification id both come from order_id, so a later push
            // for the same order replaces the earlier notice. For example, "1234" gives id 1234,
            // while an empty or non-numeric id gives 0.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, toId(order_id), resultIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(toId(order_id), mBuilder.build());
        }else {
            Intent resultIntent = new Intent(context, LoginActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, toId(order_id), resultIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(toId(order_id), mBuilder.build());
            // The toast appears immediately, in addition to the notification that opens the login
            // screen.
            ShopHelper.showMessage(context,"请登录");
        }
    }

    /**
     * 语音下单：新报价
     */
    private void showVoiceNotify(String pushContent, JSONObject jObjExtras,Context context) {
        String order_sn = jObjExtras.optString("order_sn");
        // order_sn follows the same rule that turns empty into "0". Any value that Long.parseLong
        // rejects also ends up as id 0 through toId.
        order_sn = order_sn==null || order_sn.isEmpty() ? "0" :order_sn;
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/bjsound");
        mBuilder.setContentTitle("语音订货报价消息")
                .setContentText(pushContent)
                .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL,context))
                .setTicker("" + context.getPackageName())
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setWhen(System.currentTimeMillis())
                .setSound(sound)
                .setSmallIcon(R.mipmap.ic_launcher);

        if (ShopHelper.isLogin2(context,MyShopApplication.getInstance().getLoginKey())){
            Intent resultIntent = new Intent(context, MainFragmentManager2.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // An intent with action "3" is broadcast and VoiceIn is called on the main screen,
            // both before the notification is posted.
            MyShopApplication.getInstance().sendBroadcast(new Intent("3"));
            // VoiceIn is skipped while the static install reference is null.
            if (MainFragmentManager2.install != null){
                MainFragmentManager2.install.VoiceIn();
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, toId(order_sn), resultIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(toId(order_sn), mBuilder.build());
        }else {
            Intent resultIntent = new Intent(context, LoginActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, toId(order_sn), resultIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(toId(order_sn), mBuilder.build());
            ShopHelper.showMessage(context,"请登录");
        }
    }

    /**
     * 语音下单：预约回复
     */
    private void showYYHFNotify(String pushContent, JSONObject jObjExtras,Context context) {
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/new_msg001");
        mBuilder.setContentTitle("语音订货报价消息")
                .setContentText(pushContent)
                .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL,context))
                .setTicker("" + context.getPackageName())
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setWhen(System.currentTimeMillis())
                .setSound(sound)
                .setSmallIcon(R.mipmap.ic_launcher);

        if (ShopHelper.isLogin2(context,MyShopApplication.getInstance().getLoginKey())){
            Intent resultIntent = new Intent(context, MainFragmentManager2.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            MyShopApplication.getInstance().sendBroadcast(new Intent("3"));
            if (MainFragmentManager2.install != null){
                MainFragmentManager2.install.VoiceIn();
            }
            // The request code and id are fixed at 0, so each type-5 notice replaces any earlier
            // id-0 notice. That includes type 3 and type 7 notices and the login prompts from
            // showNotify.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(0, mBuilder.build());
        }else {
            Intent resultIntent = new Intent(context, LoginActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(0, mBuilder.build());
            ShopHelper.showMessage(context,"请登录");
        }
    }

    /**
     * 咨询消息
     */
    private void showZXNotify(String pushContent, JSONObject jObjExtras,Context context) {
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/new_msg001");
        mBuilder.setContentTitle("咨询消息")
                .setContentText(pushContent)
                .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL,context))
                .setTicker("" + context.getPackageName())
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setWhen(System.currentTimeMillis())
                .setSound(sound)
                .setSmallIcon(R.mipmap.ic_launcher);

        if (ShopHelper.isLogin2(context,MyShopApplication.getInstance().getLoginKey())){
            Intent resultIntent = new Intent(context, NewMessageListActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // This uses the same fixed id 0 as types 5 and 7, so only the latest of them stays
            // visible.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(0, mBuilder.build());
        }else {
            Intent resultIntent = new Intent(context, LoginActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(0, mBuilder.build());
            ShopHelper.showMessage(context,"请登录");
        }
    }

    /**
     * 简单站内信（无附加操作）：（仅用于type=4）
     * type为4的，显示对应消息，点击进入站内信详情
     */
    public void showNotify(Context context,JSONObject jObjExtras,String pushContent ) {
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/new_msg001");
        // Here order_id carries the message id, which is passed to the detail screen as msgID.
        String order_id = jObjExtras.optString("order_id");
        order_id = order_id==null || order_id.isEmpty() ? "0" :order_id;
        // Unlike the other handlers, this one also sets a badge number of 1 and a different ticker
        // text.
        mBuilder.setContentTitle("站内消息")
                .setContentText(pushContent)
                .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL,context))
                .setNumber(1)
                .setTicker(context.getPackageName() + "消息")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setSound(sound)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher);

        // Login is judged only by a non-empty login key, without the isLogin2 check used by the
        // other handlers.
        if (!ShopHelper.isStrEmpty(MyShopApplication.getInstance().getLoginKey())) {
            Intent resultIntent = new Intent(context, ZNMsgDetailsActivity.class);
            resultIntent.putExtra("msgID",order_id);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, toId(order_id), resultIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(toId(order_id), mBuilder.build());
        }else {
            Intent resultIntent = new Intent(context, LoginActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The login prompt uses id 0, while the logged-in branch uses the id parsed from
            // order_id.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(0, mBuilder.build());
            ShopHelper.showMessage(context,"请登录");
        }
    }


    /**
     * 事故车车主报价信息
     */
    private void showSgcOrderNotify(String pushContent, JSONObject jObjExtras,Context context) {
        // The id scheme matches showVoiceNotify: order_sn selects both the request code and the
        // notification id in both branches.
        String order_sn = jObjExtras.optString("order_sn");
        order_sn = order_sn==null || order_sn.isEmpty() ? "0" :order_sn;
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/new_msg001");
        mBuilder.setContentTitle("事故车报价信息")
                .setContentText(pushContent)
                .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL,context))
                .setTicker("" + context.getPackageName())
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setWhen(System.currentTimeMillis())
                .setSound(sound)
                .setSmallIcon(R.mipmap.ic_launcher);

        if (ShopHelper.isLogin2(context,MyShopApplication.getInstance().getLoginKey())){
            // The accident-car screen is opened with no extras, so order_sn only selects the
            // notification slot.
            Intent resultIntent = new Intent(context, AccidentCarActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, toId(order_sn), resultIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(toId(order_sn), mBuilder.build());
        }else {
            Intent resultIntent = new Intent(context, LoginActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, toId(order_sn), resultIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(toId(order_sn), mBuilder.build());
            ShopHelper.showMessage(context,"请登录");
        }
    }
    /**
     * 事故车车主系统咨询
     */
    public void showSgcChatNotify(Context context, JSONObject jObjExtras, String pushContent) {
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/new_msg001");
        mBuilder.setContentTitle("事故车咨询消息")
                .setContentText(pushContent)
                .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL,context))
                .setTicker("" + context.getPackageName())
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setWhen(System.currentTimeMillis())
                .setSound(sound)
                .setSmallIcon(R.mipmap.ic_launcher);

        if (ShopHelper.isLogin2(context,MyShopApplication.getInstance().getLoginKey())){
            Intent resultIntent = new Intent(context, SgcMsgListActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The same action-"3" broadcast and VoiceIn call as the voice handlers run here before
            // posting, with fixed id 0.
            MyShopApplication.getInstance().sendBroadcast(new Intent("3"));
            if (MainFragmentManager2.install != null){
                MainFragmentManager2.install.VoiceIn();
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(0, mBuilder.build());
        }else {
            Intent resultIntent = new Intent(context, LoginActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
            mBuilder.setContentIntent(pendingIntent);
            mNotificationManager.notify(0, mBuilder.build());
            ShopHelper.showMessage(context,"请登录");
        }
    }

    /**
     * 推送中的编号作通知id（非数字时为0）
     */
    private static int toId(String id) {
        try {
            // The long is cast to int, which keeps only the low 32 bits. "1234" gives 1234, but
            // "4294967297" (2^32 + 1) gives 1. Input that Long.parseLong rejects, such as "12a" or
            // a number beyond the long range, gives 0.
            return (int) Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 统一点击处理事件
     */
    public PendingIntent getDefalutIntent(int flags,Context context) {
        // This uses request code 1, an empty Intent and the given flags as PendingIntent flags.
        // Every handler in this class overrides the content intent with setContentIntent before
        // build, so this intent is never attached to a posted notification from here.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, new Intent(), flags);
        return pendingIntent;
    }
}
