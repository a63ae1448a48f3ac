/*
 * Tests the store page and the screens it starts, under Robolectric against a stub server logged
 * in as the demo member. Each test opens one or more store pages by store_id and waits until the
 * header shows the store's name. The controllers are kept in opened so that tearDown can destroy
 * them after the main looper has run its pending work. Helpers find a tab's view by its fragment
 * class inside storeFragment and read adapter counts, so waits can watch lists fill. Tests then
 * click views and check toasts, started intents and the stub's tables.
 */
package net.selrozo.b2b2c.android.ui.store;

import static net.selrozo.b2b2c.android.StubServer.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.squareup.okhttp.Dispatcher;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.ui.home.SearchActivity;
import net.selrozo.b2b2c.android.ui.mine.LoginActivity;
import net.selrozo.b2b2c.android.ui.mine.NewMessageListActivity;
import net.selrozo.b2b2c.android.ui.mine.StoreKefuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class NewStoreInFoActivityTest {

    @Rule
    public StubServer stub = new StubServer();
    /**
     * Controllers of every page opened through open, destroyed after each test so no page outlives
     * it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() {
        stub.logIn("demo");
    }

    @After
    public void tearDown() {
        // Runs work still posted to the main looper before the pages are torn down.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** A store page as its callers open it, once its header shows the store's name. */
    private newStoreInFoActivity open(String storeId, final String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), newStoreInFoActivity.class).putExtra("store_id", storeId);
        ActivityController<newStoreInFoActivity> c = Robolectric.buildActivity(newStoreInFoActivity.class, intent).setup();
        opened.add(c);
        final newStoreInFoActivity activity = c.get();
        // Callers pass the name the stub holds for that id; the header showing it marks the store
        // answer as displayed.
        Await.until(() -> name.equals(text(activity, R.id.storeNameID)));
        return activity;
    }

    private static String text(Activity activity, int id) {
        View v = activity.findViewById(id);
        // Returns null while the view does not exist yet, so it can be used inside waits without
        // throwing.
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int count(View parent, int id) {
        AdapterView<?> v = (AdapterView<?>) parent.findViewById(id);
        // -1 means no adapter is set yet. This keeps a wait for a count of 2 or 7 going instead of
        // failing on null.
        return v.getAdapter() == null ? -1 : v.getAdapter().getCount();
    }

    private static RecyclerView goods(View tab) {
        return (RecyclerView) tab.findViewById(R.id.rvGoods);
    }

    private static View tab(newStoreInFoActivity activity, Class<?> cls) {
        // Tabs are child fragments of the fragment in storeFragment. The class must match exactly,
        // so a subclass is not found.
        Fragment store = activity.getSupportFragmentManager().findFragmentById(R.id.storeFragment);
        for (Fragment f : store.getChildFragmentManager().getFragments()) {
            if (f.getClass() == cls) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + cls);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void storePageShowsItsRankingAndAddsThenRemovesTheFavourite() throws Exception {
        final newStoreInFoActivity activity = open("1", "顺达汽配城");
        open("2", "黔城汽配"); // another store's page on top leaves this one as it was
        assertEquals("顺达汽配城", text(activity, R.id.storeNameID));
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tab)).getTabCount());
        // open waits only for the header, so the ranking's sales line is waited for separately
        // before the other ranking texts are read.
        Await.until(() -> "已售80".equals(text(activity, R.id.textSaleCount)));
        assertEquals("￥68.00", text(activity, R.id.textMoney));
        assertEquals("已售120", text(activity, R.id.textSaleCountOne));
        assertEquals("已售200", text(activity, R.id.textSaleCountTwo));

        activity.findViewById(R.id.collectNo).performClick();
        // Adding the favourite shows a toast and switches to collectYes. It also writes a
        // favorites_store record for member 1, and the store's collect count then reads 13.
        Await.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collectYes).getVisibility());
        assertEquals("1", stub.server.db().find("favorites_store", "store_id", "1").get("member_id"));
        assertEquals("13", stub.server.db().find("store", "store_id", "1").get("store_collect"));

        activity.findViewById(R.id.collectYes).performClick();
        // Removing the favourite deletes that record, so find returns null.
        Await.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collectNo).getVisibility());
        assertNull(stub.server.db().find("favorites_store", "store_id", "1"));
    }

    @Test
    public void vouchersAreListedInThePopupAndTheOtherTabsListGoodsNewGoodsAndVouchers() throws Exception {
        final newStoreInFoActivity activity = open("1", "顺达汽配城");
        activity.findViewById(R.id.textGetQuan).performClick();
        // The popup may not exist yet or may lack its adapter, so both are checked inside the
        // wait.
        Await.until(() -> popup() != null && count(popup().getContentView(), R.id.lvVoucher) == 2);
        ListView lv = (ListView) popup().getContentView().findViewById(R.id.lvVoucher);
        // getView builds the first row straight from the adapter, with no layout pass needed.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("新客立减", text(row, R.id.tvVoucherTitle));
        assertEquals("￥10", text(row, R.id.tvVoucherPrice));

        // The all-goods, new-goods and activities tabs each fill on their own. The activities tab
        // reuses the lvVoucher id for its list of two vouchers.
        Await.until(() -> goods(tab(activity, StoreAllGoodsFragment.class)).getAdapter().getItemCount() == 7);
        RecyclerView newest = goods(tab(activity, StoreNewGoodsFragment.class));
        // findViewHolderForAdapterPosition returns null until the RecyclerView has laid out that
        // row, hence the second condition.
        Await.until(() -> newest.getAdapter().getItemCount() == 7 && newest.findViewHolderForAdapterPosition(0) != null);
        assertEquals("瓦尔塔蓄电池", text(newest.findViewHolderForAdapterPosition(0).itemView, R.id.textGoodsName));
        Await.until(() -> count(tab(activity, StoreActivitiesFragment.class), R.id.lvVoucher) == 2);
    }

    @Test
    public void aGoodsRowsStoreButtonShowsTheStoreCreditUntilItsRatingsAreTapped() throws Exception {
        final newStoreInFoActivity activity = open("1", "顺达汽配城");
        final RecyclerView all = goods(tab(activity, StoreAllGoodsFragment.class));
        Await.until(() -> all.getAdapter().getItemCount() == 7 && all.findViewHolderForAdapterPosition(0) != null);
        final View row = all.findViewHolderForAdapterPosition(0).itemView;
        // The store credit panel inside each goods row starts hidden.
        assertEquals(View.GONE, row.findViewById(R.id.llStoreInfo).getVisibility());

        row.findViewById(R.id.btnStoreName).performClick();
        // The wait is on the first score; the other scores are read once it shows.
        Await.until(() -> "4.8".equals(text(row, R.id.tvStoreDescPoint)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.llStoreInfo).getVisibility());
        assertEquals("高", text(row, R.id.tvStoreDescText));
        assertEquals("4.7", text(row, R.id.tvStoreDeliveryPoint));
        assertEquals("低", text(row, R.id.tvStoreDeliveryText)); // below the stores' average

        // Tapping the ratings hides the panel again with no wait needed.
        row.findViewById(R.id.llStoreEval).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.llStoreInfo).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReusedGoodsRowShowsNoSloganForGoodsWithoutOne() throws Exception {
        // Gives goods 1, shown in row 0, a slogan, so the row carries one before it is rebound.
        stub.server.db().find("goods", "goods_id", "1").put("goods_jingle", "原厂品质");
        final newStoreInFoActivity activity = open("1", "顺达汽配城");
        final RecyclerView all = goods(tab(activity, StoreAllGoodsFragment.class));
        Await.until(() -> all.getAdapter().getItemCount() == 7 && all.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = all.findViewHolderForAdapterPosition(0);
        assertEquals("原厂品质", text(row.itemView, R.id.textGoodsJingle));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) all.getAdapter()).onBindViewHolder(row, 1);
        assertEquals("空气滤清器", text(row.itemView, R.id.textGoodsName));
        assertEquals("", text(row.itemView, R.id.textGoodsJingle));
    }

    @Test
    public void rankingIsAskedOnceAndAgainBySales() throws Exception {
        // The stub's handler appends to this list while the waits read it, hence a list built for
        // concurrent use.
        final List<String> orders = new CopyOnWriteArrayList<String>();
        stub.server.on("store/store_goods_rank", r -> {
            orders.add(r.param("ordertype"));
            // Answers with no ranked goods; only the ordertype that was asked for matters here.
            return Collections.singletonMap("goods_list", new ArrayList<Object>());
        });
        final newStoreInFoActivity activity = open("1", "顺达汽配城");
        // The index grid fills with 2 items. The ranking is expected to have been asked exactly
        // once, ordered by collectdesc.
        Await.until(() -> count(tab(activity, StoreIndexFragment2.class), R.id.sotreGoodsGridViewID) == 2);
        Await.until(() -> !orders.isEmpty());
        assertEquals(Collections.singletonList("collectdesc"), orders);

        // The sales button asks again with salenumdesc and is marked activated.
        activity.findViewById(R.id.btnSaleOrder).performClick();
        Await.until(() -> orders.size() == 2);
        assertEquals("salenumdesc", orders.get(1));
        assertTrue(activity.findViewById(R.id.btnSaleOrder).isActivated());
    }

    @Test
    public void aDiyStoreShowsItsCustomPage() throws Exception {
        final newStoreInFoActivity activity = open("2", "黔城汽配");
        final View index = tab(activity, StoreIndexFragment2.class);
        // Store 2 has a custom page: its three lists each fill with two items, and the custom
        // frame replaces the default one.
        Await.until(() -> count(index, R.id.fenleigrid) == 2 && count(index, R.id.item_list) == 2 && count(index, R.id.zhuanqugrid) == 2);
        assertEquals(View.VISIBLE, index.findViewById(R.id.new_frame).getVisibility());
        assertEquals(View.GONE, index.findViewById(R.id.old_frame).getVisibility());
    }

    /** The diy page's answers and the favourite's (added on one page, removed on the other) come after the pages were left. */
    @Test
    public void leavingBeforeTheAnswersArriveDoesNotCrash() throws Exception {
        // asked starts at 5: three page requests of the custom store, one favourite add and one
        // favourite removal. Each is held until release is counted down.
        final CountDownLatch asked = new CountDownLatch(5), release = new CountDownLatch(1);
        Map<String, Object> diy = new HashMap<String, Object>();
        diy.put("top_img", "");
        diy.put("content_img", "");
        diy.put("item_list", new ArrayList<Object>());
        stub.server.on("store/get_store_index_info", held(asked, release, r -> diy));
        stub.server.on("store/store_brand_class", held(asked, release, r -> new ArrayList<Object>()));
        stub.server.on("store/store_parts_list", held(asked, release, r -> new ArrayList<Object>()));
        stub.server.on("member_favorites_store/favorites_add", held(asked, release, r -> "1"));
        stub.server.on("member_favorites_store/favorites_del", held(asked, release, r -> "1"));
        Map<String, Object> favourite = new HashMap<String, Object>();
        favourite.put("member_id", "1");
        favourite.put("store_id", "2");
        // Store 2 starts as a favourite, so its page shows collectYes and its tap sends a removal.
        stub.server.db().insert("favorites_store", favourite);
        final Dispatcher http = OkHttpUtil.getClient().getDispatcher();
        String[][] stores = {{"1", "顺达汽配城"}, {"2", "黔城汽配"}};
        List<ActivityController<newStoreInFoActivity>> pages = new ArrayList<ActivityController<newStoreInFoActivity>>();
        for (final String[] store : stores) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), newStoreInFoActivity.class).putExtra("store_id", store[0]);
            final ActivityController<newStoreInFoActivity> c = Robolectric.buildActivity(newStoreInFoActivity.class, intent).setup();
            Await.until(() -> store[1].equals(text(c.get(), R.id.storeNameID)));
            pages.add(c);
        }
        // asked at 2 means the three page requests have arrived, and three open calls on the
        // OkHttp dispatcher show they are still unanswered.
        Await.until(() -> asked.getCount() == 2 && http.getRunningCallCount() + http.getQueuedCallCount() == 3);
        pages.get(0).get().findViewById(R.id.collectNo).performClick();
        // Runs the main looper between the clicks on the two pages.
        shadowOf(Looper.getMainLooper()).idle();
        pages.get(1).get().findViewById(R.id.collectYes).performClick();
        // Once both favourite requests are held too, the pages are destroyed before any of the
        // five answers is released.
        Await.until(() -> asked.getCount() == 0);
        for (ActivityController<newStoreInFoActivity> c : pages) {
            c.pause().stop().destroy();
        }
        release.countDown();
        // settle lets the late answers be handled; the test passes as long as none throws.
        Await.settle();
    }

    @Test
    public void menuItemsWorkAndCustomerServiceOpensTheStoreChat() throws Exception {
        final newStoreInFoActivity activity = open("1", "顺达汽配城");
        activity.findViewById(R.id.imgMenu).performClick();
        popup().getContentView().findViewById(R.id.textview_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The chat login must complete before the customer-service tap below.
        ShopHelper.LoginHX(activity, "hx_demo_8461");
        Await.until(ShopHelper::isLoginHX);
        activity.findViewById(R.id.textCall).performClick();
        // A one-element array lets the lambda keep the intent it polls for, since a lambda can
        // capture only effectively final locals.
        final Intent[] chat = new Intent[1];
        Await.until(() -> (chat[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(StoreKefuActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals("1", chat[0].getStringExtra("store_id"));
        assertEquals("101", chat[0].getStringExtra("seller_member_id"));
        // The chat opens as a group chat whose userId is the group id the stub holds for seller
        // 101.
        assertEquals(EMMessage.ChatType.GroupChat, chat[0].getSerializableExtra("chatType"));
        assertEquals(stub.server.db().find("chat_group", "seller_member_id", "101").get("hx_group_id"), chat[0].getStringExtra("userId"));

        activity.findViewById(R.id.imgMenu).performClick();
        popup().getContentView().findViewById(R.id.textview_msg).performClick();
        assertEquals(NewMessageListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneDialsAndLoggedOutChatAsksToLogIn() throws Exception {
        // An empty login key makes the member logged out for this test.
        MyShopApplication.getInstance().setLoginKey("");
        newStoreInFoActivity activity = open("1", "顺达汽配城");
        activity.findViewById(R.id.textPhone).performClick();
        // The phone button dials the store's number as a tel: URI.
        assertEquals("tel:0851-86000001", shadowOf(activity).getNextStartedActivity().getData().toString());
        shadowOf(Looper.getMainLooper()).idle(); // the binder's clicks are debounced until the looper runs
        activity.findViewById(R.id.textCall).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.imgMenu).performClick();
        popup().getContentView().findViewById(R.id.textview_msg).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity()); // one log-in screen each
    }

    @Test
    public void introductionShowsTheStoreAndItsCredit() throws Exception {
        newStoreInFoActivity store = open("1", "顺达汽配城");
        // The introduction button passes the store_id, and that same intent builds the
        // introduction screen.
        store.findViewById(R.id.textIntroduce).performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("store_id"));
        final StoreIntroduceActivity intro = Robolectric.buildActivity(StoreIntroduceActivity.class, next).setup().get();
        // Waits for both the store name and a non-empty credit line.
        Await.until(() -> "顺达汽配城".equals(text(intro, R.id.tvStoreName)) && text(intro, R.id.tvDescCredit).length() > 0);
        assertEquals("电话：0851-86000001", text(intro, R.id.tvStorePhone));
        assertEquals("描述相符：4.8", text(intro, R.id.tvDescCredit));
    }

    @Test
    public void inStoreSearchFindsGoodsByKeyword() throws Exception {
        newStoreInFoActivity store = open("1", "顺达汽配城");
        // The search box only starts the store search screen, passing the store's name along.
        store.findViewById(R.id.etSearchText).performClick();
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals("顺达汽配城", next.getStringExtra("store_name"));
        final StoreSearchActivity search = Robolectric.buildActivity(StoreSearchActivity.class, next).setup().get();
        final View root = search.getWindow().getDecorView();
        // With no keyword all 7 goods of the store are listed. 滤 narrows them to 4, and 轮胎 matches
        // none, which brings up the empty view.
        Await.until(() -> count(root, R.id.lvGoods) == 7);
        ((EditText) search.findViewById(R.id.etKeyword)).setText("滤");
        search.findViewById(R.id.btnSearch).performClick();
        Await.until(() -> count(root, R.id.lvGoods) == 4);
        ((EditText) search.findViewById(R.id.etKeyword)).setText("轮胎");
        search.findViewById(R.id.btnSearch).performClick();
        Await.until(() -> search.findViewById(R.id.llListEmpty).getVisibility() == View.VISIBLE);
        assertNotNull(text(search, R.id.tvListEmptyTitle));
    }
}
