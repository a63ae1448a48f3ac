/*
 * Tests the member complaint list and complaint detail screens against the stub server as member
 * demo. The list case inserts a fresh complaint, reaches the list from the user tab of the main
 * screen, checks both rows and cancels the new one through a confirm popup. The detail cases
 * follow a complaint's talk and its arbitration request, including the refusals for empty text and
 * for a complaint already in state 40. The last case destroys screens while their requests are
 * still held, checking that late answers raise no error.
 */
package net.selrozo.b2b2c.android.ui.mine;

import static net.selrozo.b2b2c.android.StubServer.held;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;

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

@RunWith(RobolectricTestRunner.class)
public class ComplaintListActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    @Before
    public void logIn() {
        stub.logIn("demo");
    }

    @After
    public void stopServer() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again in the next test
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Every detail test below opens the seeded complaint with id 1.
     */
    private ComplaintDetailActivity openDetail(String complainId) {
        // as the list row's details button starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintDetailActivity.class).putExtra("complain_id", complainId);
        return Robolectric.buildActivity(ComplaintDetailActivity.class, intent).setup().get();
    }

    @Test
    public void complaintIsListedAndCancelRemovesIt() throws Exception {
        // a new complaint as the complaint screen saves it
        Map<String, Object> fresh = new HashMap<String, Object>();
        // State 10 is the one shown as a new complaint with a cancel button, which row 0 checks
        // below.
        for (String[] kv : new String[][] {{"accuser_id", "1"}, {"accused_name", "广州汽配旗舰店"}, {"order_id", "1"}, {"order_goods_id", "2"},
                {"complain_subject_content", "商品与描述不符"}, {"complain_datetime", "1796500000"}, {"complain_state", "10"}}) fresh.put(kv[0], kv[1]);
        stub.server.db().insert("complain", fresh);
        // The user tab loads the member's counts; the complaint badge reads 2 once the seeded
        // complaint and the inserted one are both counted.
        final MainFragmentManager2 main = Robolectric.buildActivity(MainFragmentManager2.class).setup().get();
        main.findViewById(R.id.btn_user).performClick();
        Await.until(() -> text(main.getWindow().getDecorView(), R.id.complaint_num).equals("2"));
        main.findViewById(R.id.llComplaint).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(ComplaintListActivity.class.getName(), start.getComponent().getClassName());

        ComplaintListActivity list = Robolectric.buildActivity(ComplaintListActivity.class, start).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.lvComplaint);
        // Rows load asynchronously; 2 is the seeded complaint plus the inserted one, with the
        // inserted one in row 0.
        Await.until(() -> rows.getAdapter().getCount() == 2);
        View newest = rows.getAdapter().getView(0, null, rows);
        assertEquals("新投诉", text(newest, R.id.textOrderSuccess));
        assertEquals("投诉主题：商品与描述不符", text(newest, R.id.textOrderDel));
        assertEquals("前刹车片", text(newest, R.id.textGoodsName));
        // The seeded complaint is already in talk, and such a row hides its cancel button.
        View talking = rows.getAdapter().getView(1, null, rows);
        assertEquals("对话中", text(talking, R.id.textOrderSuccess));
        assertEquals(View.GONE, talking.findViewById(R.id.textCacle).getVisibility());

        // Cancel asks for confirmation in a popup; confirming deletes the complaint on the server
        // and the list reloads to one row.
        newest.findViewById(R.id.textCacle).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnDialogConfirm).performClick();
        Await.until(() -> rows.getAdapter().getCount() == 1);
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        assertNull(stub.server.db().find("complain", "complain_id", fresh.get("complain_id")));
    }

    @Test
    public void detailShowsTheComplaintAndItsTalkGrowsThenArbitrationIsAsked() throws Exception {
        final ComplaintDetailActivity detail = openDetail("1");
        final LinearLayout talk = (LinearLayout) detail.findViewById(R.id.llChatDetail);
        // The detail load is awaited through the talk list, which holds one entry for the seeded
        // complaint.
        Await.until(() -> talk.getChildCount() == 1);
        assertEquals("广州汽配旗舰店", text(detail.getWindow().getDecorView(), R.id.comStoreName));
        assertEquals("发货前已检查，请提供照片", text(detail.getWindow().getDecorView(), R.id.ssContent));
        // While the complaint is in talk the talk input is shown and LLCCInfo is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.LLpushChat).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.LLCCInfo).getVisibility());

        ((EditText) detail.findViewById(R.id.editSeason)).setText("照片已上传");
        detail.findViewById(R.id.btnPush).performClick();
        Await.until(() -> talk.getChildCount() == 2);
        assertEquals("提交会话成功！", ShadowToast.getTextOfLatestToast());
        // The new talk entry starts with the member name followed by an opening bracket; the rest
        // of its text is not checked.
        assertEquals("demo(", ((TextView) talk.getChildAt(1)).getText().toString().substring(0, 5));
        // The posted text is the second talk row stored for complaint 1.
        assertEquals("照片已上传", stub.server.db().findAll("complain_talk", "complain_id", "1").get(1).get("talk_content"));

        detail.findViewById(R.id.btnZC).performClick();
        Await.until(() -> "提交仲裁成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A granted arbitration request moves the complaint to state 40.
        assertEquals("40", stub.server.db().find("complain", "complain_id", "1").get("complain_state"));
    }

    @Test
    public void talkNeedsTextAndArbitrationIsAskedOnce() throws Exception {
        // Presetting state 40 makes the arbitration request come back refused with the state
        // message.
        stub.server.db().find("complain", "complain_id", "1").put("complain_state", "40");
        final ComplaintDetailActivity detail = openDetail("1");
        Await.until(() -> ((LinearLayout) detail.findViewById(R.id.llChatDetail)).getChildCount() == 1);
        // With the text field empty, push is refused with a toast before any request.
        detail.findViewById(R.id.btnPush).performClick();
        assertEquals("请输会话内容！", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the buttons take a click per frame
        detail.findViewById(R.id.btnZC).performClick();
        Await.until(() -> "当前状态不能申请仲裁".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingTheDetailBeforeAnAnswerArrivesIsSafe() throws Exception {
        final CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);
        // Talk and arbitration answers are routed through held with the shared latches, so they
        // stay back until release is counted down.
        for (String op : new String[] {"publish_complain_talk", "apply_handle"}) {
            stub.server.on("member_complain/" + op, held(asked, release, r -> "1"));
        }
        Intent one = new Intent(RuntimeEnvironment.getApplication(), ComplaintDetailActivity.class).putExtra("complain_id", "1");
        ActivityController<ComplaintDetailActivity> talked = Robolectric.buildActivity(ComplaintDetailActivity.class, one).setup();
        Await.until(() -> ((LinearLayout) talked.get().findViewById(R.id.llChatDetail)).getChildCount() == 1);
        ((EditText) talked.get().findViewById(R.id.editSeason)).setText("照片已上传");
        talked.get().findViewById(R.id.btnPush).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the buttons take a click per frame
        talked.get().findViewById(R.id.btnZC).performClick();

        // The detail load is held as well, so the second screen is destroyed with its first
        // request still open.
        stub.server.on("member_complain/complain_show", held(asked, release, r -> Collections.singletonMap("complain_info", Collections.singletonMap("complain_state", "10"))));
        ActivityController<ComplaintDetailActivity> opened = Robolectric.buildActivity(ComplaintDetailActivity.class, one).setup();
        // Both screens are destroyed before release lets the held answers through; Await.settle
        // then lets the late callbacks run, and the test passes if none of them throws.
        talked.pause().stop().destroy();
        opened.pause().stop().destroy();
        release.countDown();
        Await.settle();
    }
}
