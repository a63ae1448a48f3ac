/*
 * Robolectric tests for the chat screen and its two subclasses, driven through the UI and checked
 * against the stub server's database, the app's stored state, toasts and started intents. In
 * @Before, each test gives the demo member a login key, hands the same key and chat password to
 * the app, and logs in to the chat service. open() keeps the screen's controller in chat so that
 * @After can destroy it. Helpers read rows straight from the message list's adapter, type and send
 * text, and simulate hold-to-talk recording on the main looper. EaseChatMessageList.type is
 * static, so each test sets it before opening a screen.
 */
package net.selrozo.b2b2c.android.ui.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.VoiceList;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.easeui.widget.EaseChatMessageList;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.ui.mine.LoginActivity;
import net.selrozo.b2b2c.android.ui.type.BuyStep1Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiError;

@RunWith(RobolectricTestRunner.class)
public class VoiceChartActivityTest {

    @Rule
    public StubServer stub = new StubServer();
    private MyShopApplication app;
    private ActivityController<? extends VoiceChartActivity> chat;

    @Before
    public void logIn() throws Exception {
        // Gives the seeded demo member the key "k", the same key handed to the app on the next
        // lines, so the app's requests and the database agree.
        stub.server.db().find("member", "username", "demo").put("key", "k");
        app = MyShopApplication.getInstance();
        app.setLoginKey("k");
        app.setBuyerHXPwd("hx_demo_8461");
        ShopHelper.LoginHX(app, "hx_demo_8461");
        // No test starts until the app's chat-login status reads "1", so every test begins with
        // the chat service logged in.
        Await.until(() -> "1".equals(app.getHxstatus()));
    }

    @After
    public void stop() {
        // chat is null when a test has already torn the screen down and cleared the field itself,
        // as aClosedChatNoLongerHearsDisconnections does; without this check that screen would be
        // destroyed twice.
        if (chat != null) {
            chat.destroy();
        }
    }

    private <T extends VoiceChartActivity> T open(Class<T> screen, Intent extras) {
        ActivityController<T> c = Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen));
        chat = c;
        return c.setup().get();
    }

    private VoiceChartActivity openKefu() {
        // The list type is static and the group-chat test sets it to 1, so it is reset here before
        // every one-to-one chat is opened.
        EaseChatMessageList.type = 0;
        return open(VoiceChartActivity.class, new Intent().putExtra("userId", "kefu").putExtra("chatType", EMMessage.ChatType.Chat));
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.message_list);
    }

    /** The row the list shows at a position (negative: from the end). */
    private static View row(Activity a, int position) {
        ListView list = list(a);
        // A negative position counts from the end: with 5 rows, -1 gives 4, the newest row.
        // getView is called with no view to reuse, so each call builds a fresh row from the
        // adapter's current data.
        int at = position < 0 ? list.getAdapter().getCount() + position : position;
        return list.getAdapter().getView(at, null, list);
    }

    private static EMMessage lastMessage(Activity a) {
        ListView list = list(a);
        // The adapter's items are the chat messages themselves, so tests can read the newest
        // message's type and send status directly.
        return (EMMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    private static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.et_sendmessage)).setText(text);
        a.findViewById(R.id.btn_send).performClick();
    }

    private static void record(Activity a, int seconds) {
        View speak = a.findViewById(R.id.btn_press_to_speak);
        // The arguments are down time, event time, action, x, y and meta state, all zero except
        // the action.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Holds the button for the given seconds plus 200 ms of main-looper time: 3 gives 3200 ms,
        // and 0 gives only 200 ms, which the too-short test relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 200));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void step2RequestBecomesAVoiceOrderThatTheListShows() throws Exception {
        app.setVoiceBrand("大众-朗逸");
        app.setVoiceBrandOneID("1");
        app.setVoiceCategory("制动系统-刹车片");
        EaseChatMessageList.type = 0;
        Activity step2 = open(CreateVoiceOrderStep2Activity.class, new Intent().putExtra("userId", "support_user")
                .putExtra("chatType", EMMessage.ChatType.Chat).putExtra("year", "2015").putExtra("vin", "LSVAB41Z0F2000001")
                .putExtra("pj_type", "原厂件").putExtra("img1", "http://www.shop.example/data/upload/a.jpg")
                .putExtra("img2", "").putExtra("img3", ""));
        send(step2, "前轮刹车片一套");
        // The order with id "4" must exist, created from the text message, before the recording
        // starts.
        Await.until(() -> stub.server.db().find("voice_order", "voice_order_id", "4") != null); // the text has reached the server
        record(step2, 3);
        // Two content entries mean the server has added the voice message to the order that the
        // text message created.
        Await.until(() -> stub.server.db().find("voice_order", "voice_order_id", "4") != null
                && ((List<?>) stub.server.db().find("voice_order", "voice_order_id", "4").get("content")).size() == 2);

        Map<String, Object> order = stub.server.db().find("voice_order", "voice_order_id", "4");
        assertEquals("原厂件", order.get("pj_type"));
        assertEquals("大众-朗逸", order.get("brand"));
        assertEquals("制动系统-刹车片", order.get("category"));
        assertEquals("LSVAB41Z0F2000001", order.get("vin"));
        // The second content entry is the recording, stored with chat_type "3".
        assertEquals("3", ((List<Map<String, Object>>) order.get("content")).get(1).get("chat_type"));

        final AtomicReference<ResponseData> answer = new AtomicReference<ResponseData>();
        java.util.HashMap<String, String> params = new java.util.HashMap<String, String>();
        params.put("key", "k");
        // Calls the order-list endpoint directly with the login key, and the callback stores the
        // response for the wait below.
        RemoteDataHandler.asyncLoginPostDataString("https://www.parts-shop.example/mobile/index.php?act=voice_order&op=order_list_new&curpage=1&page=10",
                params, app, answer::set);
        Await.until(() -> answer.get() != null);
        // Four orders come back, with the new one first, carrying the typed need, quote state "1"
        // and match count "2".
        List<VoiceList> orders = JsonFormatUtil.toBean(answer.get().getJson(), new TypeToken<List<VoiceList>>() { }.getType());
        assertEquals(4, orders.size());
        assertEquals("前轮刹车片一套", orders.get(0).getUser_need());
        assertEquals("1", orders.get(0).getBj_state());
        assertEquals("2", orders.get(0).getMatch_num());
        assertEquals(order.get("order_sn"), orders.get(0).getOrder_sn());
        assertFalse(answer.get().isHasMore());
    }

    @Test
    public void sentTextShowsInTheConversationAndReachesTheServer() throws Exception {
        Activity a = openKefu();
        assertEquals("客服", ((TextView) a.findViewById(R.id.tvCommonTitle)).getText().toString());
        send(a, "请问有库存吗");
        // The sent text shows at once as the last row, and the input field is cleared.
        assertEquals("请问有库存吗", ((TextView) row(a, -1).findViewById(R.id.tv_chatcontent)).getText().toString());
        assertEquals("", ((EditText) a.findViewById(R.id.et_sendmessage)).getText().toString());
        Await.until(() -> lastMessage(a).status() == EMMessage.Status.SUCCESS);
        // A message that was sent successfully is drawn at full alpha; the failure test expects
        // 0.5.
        assertEquals(1f, row(a, -1).getAlpha(), 0f);
        Map<String, Object> stored = stub.server.db().find("chat_message", "content", "请问有库存吗");
        assertEquals("hx_demo_8461", stored.get("from"));
        assertEquals("kefu", stored.get("to"));
    }

    @Test
    public void storeGroupChatShowsItsGoodsQuoteAndBuysIt() throws Exception {
        app.setSellerHXAdatar("http://www.shop.example/data/upload/shop/store_1.png");
        // Type 1 selects the store group-chat list, where the first row is a goods quote.
        EaseChatMessageList.type = 1;
        Activity a = open(AlreadyBaiJIaActivity.class, new Intent().putExtra("userId", "hx_group_1")
                .putExtra("chatType", EMMessage.ChatType.GroupChat).putExtra("showName", "顺风汽配")
                .putExtra("groupID", "1").putExtra("order_sn", "1700000001").putExtra("store_id", "1"));
        assertEquals("顺风汽配", ((TextView) a.findViewById(R.id.tvCommonTitle)).getText().toString());
        // The goods quote arrives asynchronously, so rows are read only once the list is no longer
        // empty.
        Await.until(() -> list(a).getAdapter().getCount() > 0);

        View goods = row(a, 0);
        assertEquals("前刹车片", ((TextView) goods.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("186.00", ((TextView) goods.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("顺风汽配", ((TextView) goods.findViewById(R.id.tv_userid)).getText().toString());
        // Paying from the quote row starts BuyStep1Activity with goods_id "3", cart_id "3|1" and
        // ifcart 0.
        goods.findViewById(R.id.LLPay).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(BuyStep1Activity.class.getName(), buy.getComponent().getClassName());
        assertEquals("3", buy.getStringExtra("goods_id"));
        assertEquals("3|1", buy.getStringExtra("cart_id"));
        assertEquals(0, buy.getIntExtra("ifcart", -1));
        // Builds the checkout screen from the captured intent to check that it loads the quoted
        // amount.
        final BuyStep1Activity step1 = Robolectric.buildActivity(BuyStep1Activity.class, buy).setup().get();
        final TextView amount = step1.findViewById(R.id.tvOrderAmount);
        Await.until(() -> amount.getText().length() > 0);
        assertEquals("￥186.00", amount.getText().toString());
    }

    @Test
    public void recordedVoiceRowPlaysWithItsAnimation() throws Exception {
        // Every media source reports a duration of 2000 ms, so playback ends inside the 3-second
        // idle below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity a = openKefu();
        record(a, 2);
        Await.until(() -> lastMessage(a).getType() == EMMessage.Type.VOICE && lastMessage(a).status() == EMMessage.Status.SUCCESS);

        View voice = row(a, -1);
        voice.findViewById(R.id.bubble).performClick();
        AnimationDrawable playing = (AnimationDrawable) ((ImageView) voice.findViewById(R.id.iv_voice)).getDrawable();
        assertTrue(playing.isRunning());
        // 3 seconds is more than the 2000 ms duration, so playback completes and the animation
        // must have stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(playing.isRunning());
    }

    @Test
    public void tooShortRecordingIsNotSent() {
        Activity a = openKefu();
        int before = list(a).getAdapter().getCount();
        // A 0-second recording is held for only 200 ms, which must raise the too-short toast and
        // add no row.
        record(a, 0);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(before, list(a).getAdapter().getCount());
    }

    @Test
    public void pictureSentOpensBig() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "part.png");
        // Writes an 8×8 PNG into the cache directory to serve as the picked picture.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        Activity a = openKefu();
        a.findViewById(R.id.btn_picture).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick intent as a gallery would, returning the file's Uri.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Await.until(() -> lastMessage(a).getType() == EMMessage.Type.IMAGE && lastMessage(a).status() == EMMessage.Status.SUCCESS);

        row(a, -1).findViewById(R.id.image).performClick();
        Intent big = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowBigImgActivity.class.getName(), big.getComponent().getClassName());
        Map<String, Object> stored = stub.server.db().find("chat_message", "type", "IMAGE");
        // The full-size image opens at the URL the server stored for the image message.
        assertEquals(stored.get("content"), big.getStringExtra("bigImg"));
        assertTrue(big.getStringExtra("bigImg").startsWith("http://www.shop.example/data/upload/chat/"));
    }

    @Test
    public void messageTheServiceCannotHandOnSaysSo() throws Exception {
        // Makes the chat callback endpoint throw, so the message cannot be passed on and sending
        // fails.
        stub.server.on("chat/callback", r -> {
            throw new ApiError("down");
        });
        Activity a = openKefu();
        send(a, "在吗");
        Await.until(() -> "消息发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(EMMessage.Status.FAIL, lastMessage(a).status());
        // A failed message's row is dimmed to half alpha.
        assertEquals(0.5f, row(a, -1).getAlpha(), 0f);
    }

    @Test
    public void goodsRowInStep2IsDeletedOnLongPress() throws Exception {
        EaseChatMessageList.type = 0;
        Activity a = open(CreateVoiceOrderStep2Activity.class, new Intent().putExtra("userId", "support_user")
                .putExtra("chatType", EMMessage.ChatType.Chat).putExtra("pj_type", "不限"));
        Await.until(() -> list(a).getAdapter().getCount() > 0);
        int before = list(a).getAdapter().getCount();
        View goods = row(a, 0);
        assertEquals("机油滤清器", ((TextView) goods.findViewById(R.id.tv_name)).getText().toString());

        // A long press opens a popup window, and clicking its content view deletes that goods row.
        goods.findViewById(R.id.top).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        assertEquals(before - 1, list(a).getAdapter().getCount());
    }

    @Test
    public void loggedInElsewhereLogsOutToLogin() throws Exception {
        VoiceChartActivity a = openKefu();
        // Simulates the chat connection dropping because the account logged in on another device.
        EMClient.getInstance().serviceDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        Await.until(a::isFinishing);
        assertTrue(ShadowToast.showedToast("您的账号已经在别处登录"));
        // Logging out clears the app's login key to "".
        assertEquals("", app.getLoginKey());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The chat client also ends up logged out.
        Await.until(() -> !EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void aClosedChatNoLongerHearsDisconnections() throws Exception {
        openKefu();
        // Tears the screen down fully and clears chat so that @After does not destroy it again.
        chat.pause().stop().destroy();
        chat = null;
        EMClient.getInstance().serviceDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
        // Five rounds of a 100 ms sleep and a main-looper idle give any late handler time to run;
        // a key that is still "k" shows that the closed screen did not react.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("k", app.getLoginKey());
    }

    @Test
    public void otherDisconnectionsSayWhyAndReconnectWhenTheNetworkIsUp() throws Exception {
        VoiceChartActivity a = openKefu();
        // A removed account gets its own toast, and the screen stays open.
        EMClient.getInstance().serviceDisconnected(EMError.USER_REMOVED);
        Await.until(() -> ShadowToast.showedToast("当前账号已经被移除"));

        ShadowConnectivityManager network = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Keeps the current active network so it can be restored after the offline case.
        NetworkInfo up = ((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, a server-unreachable disconnect is reported as the network being
        // unavailable.
        network.setActiveNetworkInfo(null);
        EMClient.getInstance().serviceDisconnected(EMError.SERVER_NOT_REACHABLE);
        Await.until(() -> ShadowToast.showedToast("当前网络不可用，请检查网络设置"));

        network.setActiveNetworkInfo(up);
        // Clearing the chat status means the wait below passes only if the reconnect sets it back
        // to "1".
        app.setHxstatus("");
        EMClient.getInstance().serviceDisconnected(EMError.SERVER_NOT_REACHABLE);
        Await.until(() -> ShadowToast.showedToast("服务器连接失败，请稍后重试"));
        Await.until(() -> "1".equals(app.getHxstatus()));
        // Unlike a login on another device, these disconnections leave the screen open.
        assertFalse(a.isFinishing());
    }
}
