/*
 * Exercises the HTTP layer against the stub server, started and stopped around each test by the
 * StubServer rule. Before each test a keyed, paged route serving the member table is registered.
 * The post helper sends a key through RemoteDataHandler and waits until the callback has filled
 * the one-slot answer array. The tests cover paging flags, an error code turned into a toast, the
 * raw body delivered through OkHttpUtil, and the URL-keyed cache.
 */
package net.selrozo.b2b2c.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.HashMap;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.common.CacheHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Reply;

/** The HTTP layer's branches that every screen rests on, against the web API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteDataHandlerTest {

    /**
     * The act and op query values select the route registered as test/members.
     */
    private static final String MEMBERS = "https://www.mall.example/mobile/index.php?act=test&op=members";
    @Rule
    public StubServer stub = new StubServer();
    /**
     * A one-element array so the callback lambda can store the answer and the test can read it
     * back.
     */
    private final ResponseData[] answer = new ResponseData[1];

    @Before
    public void registerMemberList() {
        // A keyed, paged list, as the shop's lists are.
        stub.server.on("test/members", r -> {
            // Rejects a request whose key matches no member; the wrong-key test shows this answer
            // as code 400.
            r.member();
            // Pages the member table and puts the rows under "list".
            return Reply.page(r, r.db().table("member"), "list");
        });
    }

    private void post(String url, String key) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", key);
        RemoteDataHandler.asyncLoginPostDataString(url, params, MyShopApplication.getInstance(),
                data -> answer[0] = data);
        // Waits until the callback has run; the caller must reset answer[0] first, or the wait
        // ends at once on the old answer.
        Await.until(() -> answer[0] != null);
    }

    @Test
    public void pagedAnswerGivesDatasAndHasMore() throws Exception {
        // Gives demo the key k1 on the server, so the post below is accepted.
        stub.server.db().find("member", "username", "demo").put("key", "k1");
        // With page=1, one row per page, the first page reports more rows to come.
        post(MEMBERS + "&curpage=1&page=1", "k1");
        assertEquals(200, answer[0].getCode());
        assertTrue(answer[0].isHasMore());
        assertTrue(JsonFormatUtil.toString(answer[0].getJson(), "list").contains("\"username\":\"demo\""));
        // Cleared so the next post waits for its own answer.
        answer[0] = null;
        post(MEMBERS + "&curpage=2&page=1", "k1");
        // The second one-row page reports no more.
        assertEquals(false, answer[0].isHasMore());
    }

    @Test
    public void errorAnswerIsShownByShowApiError() throws Exception {
        // A key that no member holds is refused with 400, and showApiError turns that answer into
        // the log-in toast.
        post(MEMBERS, "wrong");
        assertEquals(400, answer[0].getCode());
        ShopHelper.showApiError(Robolectric.buildActivity(Activity.class).setup().get(), answer[0].getJson());
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wholeBodyReachesOkHttpCallersAndCacheAnswersTheSameUrl() throws Exception {
        final String[] body = new String[1];
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The string callback receives the whole response body, so the test can read the code from
        // it itself.
        OkHttpUtil.getAsyn(screen, MEMBERS, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                body[0] = "error";
            }

            @Override
            public void onResponse(String response) {
                body[0] = response;
            }
        });
        Await.until(() -> body[0] != null);
        assertEquals(400, (int) JsonFormatUtil.toInteger(body[0], "code"));
        ShopHelper.showError(screen, body[0]);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());

        // Stores the body under this exact URL; any other URL, even one that only adds a page, is
        // a separate cache entry.
        CacheHelper.editor(screen, MEMBERS, body[0]);
        assertEquals(body[0], CacheHelper.getTxtFromSnapshot(screen, MEMBERS));
        assertEquals("", CacheHelper.getTxtFromSnapshot(screen, MEMBERS + "&curpage=2"));
    }
}
