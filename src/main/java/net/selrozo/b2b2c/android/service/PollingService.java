/*
 * Polls the server once per start for new merchant quotes on the logged-in user's voice orders and
 * posts one status-bar notification per quote. onCreate prepares one shared notification builder
 * and the notification manager; each onStart then runs a background thread that calls loadData
 * only when a login key exists and the network is up. loadData asks for the new-quote count, and
 * when that count differs from the stored message count it calls loadNewInfo. loadNewInfo fetches
 * the unread quotes, and showNotify posts one notification per quote; tapping it opens
 * MerchantOfferActivity.
 */
package net.selrozo.b2b2c.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;

import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.VoiceStore;
import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.ui.voice.MerchantOfferActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PollingService extends Service {
    /***动作标识符**/
    public static final String ACTION = "com.example.service.PollingService";
    /*** 通知栏消息**/
    private Notification mNotification;
    /*** 通知栏消息管理器**/
    private NotificationManager mManager;
    /**
     * Set by initService in onCreate; showNotify calls notify on it, so it must be set before any
     * response arrives.
     */
    public NotificationManager mNotificationManager;
    int notifyId = 100;
    /**
     * A single builder shared by all notifications: initNotify sets the defaults once and
     * showNotify overwrites the title, text, ticker and click intent for each quote.
     */
    NotificationCompat.Builder mBuilder;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only works when started.
        return null;
    }

    @Override
    public void onCreate() {
        // initNotify must run first so that mBuilder exists, and initService sets the manager;
        // both finish before onStart can start polling.
        initNotify();
        initService();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Every start request spawns a new thread that does exactly one poll; the service does not
        // repeat the poll by itself.
        new PollingThread().start();
    }

    /**
     * 轮询线程
     */
    class PollingThread extends Thread {
        @Override
        public void run() {

            // Three gates: a non-empty login key, a non-null MainFragmentManager2.install (it is
            // the Context for the network check), and an available network; if any fails, this
            // start does nothing.
            if (!ShopHelper.isEmpty(MyShopApplication.getInstance().getLoginKey())) {
                if (MainFragmentManager2.install != null) {
                    if (ShopHelper.isNetworkAvailable(MainFragmentManager2.install)) {
                        loadData();
                    }
                }
            }
        }
    }


    private void loadData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        // The request is asynchronous, so the thread ends right away and the result comes back in
        // this callback; errors are ignored.
        OkHttpUtil.postAsyn(this, "https://www.mall.example/mobile/index.php?act=voice_order&op=new_bj_count", new OkHttpUtil.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String result) {
                if (!ShopHelper.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // datas is read before the code is checked, so a reply with no "datas" key
                        // throws JSONException, which is caught and only printed.
                        String data = json.getString("datas");
                        if (json.optInt("code") == 200) {
                            String new_bj_count = JsonFormatUtil.toString(data, "new_bj_count");
                            // A count other than the stored one calls loadNewInfo and is stored.
                            if (!MyShopApplication.getInstance().getMsgCount().equals(new_bj_count)) {
                                MyShopApplication.getInstance().setMsgCount(new_bj_count);
                                loadNewInfo();
                            } else {
                                LogHelper.e("没有收到新的报价商家信息", "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, params);
    }

    /**
     * 获取下单用户的未读信息
     */
    private void loadNewInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        OkHttpUtil.postAsyn(this, "https://www.mall.example/mobile/index.php?act=voice_order&op=unread_data", new OkHttpUtil.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String result) {
                if (!ShopHelper.isStrEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String datas = json.getString("datas");
                        if (json.optInt("code") == 200) {
                            // datas is parsed as a JSON array of VoiceStore; a null or empty list
                            // posts nothing.
                            List<VoiceStore> voiceLists = JsonFormatUtil.toBean(datas, new TypeToken<List<VoiceStore>>() {
                            }.getType());
                            if (voiceLists != null && voiceLists.size() != 0) {
                                for (int i = 0; i < voiceLists.size(); i++) {
                                    // Each quote gets its own showNotify call, so three unread
                                    // quotes give three notifications in turn.
                                    showNotify(voiceLists.get(i));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, params);
    }


    /**
     * 初始化notification
     */
    private void initNotify() {

        //Resource
        Uri sound = Uri.parse("android.resource://" + getPackageName() + "/raw/bjsound");

        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("测试标题")//设置通知栏标题
                .setContentText("测试内容") //设置通知栏显示内容
                .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL)) //设置通知栏点击意图
                .setTicker("测试通知来啦") //通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setPriority(Notification.PRIORITY_DEFAULT) //设置该通知优先级
                .setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setSound(sound);
    }


    public void showNotify(VoiceStore voiceStore) {

        // Overwrites the shared builder's text for this quote; values from the previous call do
        // not carry over because all four are set again.
        mBuilder.setAutoCancel(true)//点击后让通知将消失
                .setContentTitle("商家报价通知") //更新通知栏标题
                .setContentText("收到一家商家报价：价格：" + voiceStore.off_price + "--运费：" + voiceStore.freight)
                .setTicker("点我");

        Intent resultIntent = new Intent(this, MerchantOfferActivity.class);
        resultIntent.putExtra("order_sn", voiceStore.order_sn);
        resultIntent.putExtra("order_id", voiceStore.order_id);
        // With SINGLE_TOP, an instance of MerchantOfferActivity already on top of the stack is
        // reused instead of a new one being stacked.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.parseInt(voiceStore.order_id),
                resultIntent, 0);
        mBuilder.setContentIntent(pendingIntent);

        // The parsed order_id is the notification id, so quotes for different orders show side by
        // side, while a second quote for the same order replaces the first; a non-numeric order_id
        // throws NumberFormatException.
        mNotificationManager.notify(Integer.parseInt(voiceStore.order_id),
                mBuilder.build());
    }

    private void initService() {
        mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }


    public PendingIntent getDefalutIntent(int flags) {
        // Builds the default click intent from an empty Intent with request code 1; showNotify
        // replaces it with a per-quote intent before anything is posted.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), flags);
        return pendingIntent;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //服务停止
        System.out.println("Service:" + "onDestroy");

    }

    /** * 初始化通知栏 */
    private void initNotifiManager() {
        mManager = (NotificationManager) this
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        int icon = R.mipmap.ic_launcher;
        mNotification = new Notification();
        mNotification.icon = icon;
        mNotification.tickerText = "New Message";
        mNotification.defaults |= Notification.DEFAULT_SOUND;
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;

    }


    /***自定义通知栏消息（类似短信通知）**/
    private void showNotification() {

    }


}
