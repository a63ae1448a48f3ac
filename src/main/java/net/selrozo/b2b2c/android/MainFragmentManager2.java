/*
 * Hosts the three bottom tabs (0 home, 1 voice, 2 mine) in one content container. Each tab's
 * fragment is created the first time it is chosen; after that tabs are only hidden and shown, so
 * each keeps its state. Bottom-bar clicks reach showTab through the listener set in onCreate,
 * while start-up, VoiceIn and the "3"/"9" broadcasts select tabs through
 * mainBottomBar.callOnClickAt. The activity publishes itself in the static install field and
 * registers its receiver in onCreate, unregisters it in onDestroy, and forwards activity results
 * to every created tab.
 */
package net.selrozo.b2b2c.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.custom.MainBottomBar;
import net.selrozo.b2b2c.android.ui.home.HomeFragment;
import net.selrozo.b2b2c.android.service.PollingService;
import net.selrozo.b2b2c.android.ui.mine.MineFragment;
import net.selrozo.b2b2c.android.ui.voice.VoiceOrderMainFragment;

/**
 * 主界面：底部三个按钮（0首页、1语音、2我的），每次只显示一个标签页
 */
public class MainFragmentManager2 extends FragmentActivity {

    /**
     * Set to the newest instance in onCreate and not cleared in this class, so other code can
     * reach the main screen through it.
     */
    public static MainFragmentManager2 install = null;

    private MainBottomBar mainBottomBar;
    /**
     * Indexed by tab position; a slot stays null until that tab is first shown.
     */
    private final Fragment[] tabs = new Fragment[3];

    /** 其他界面返回主界面前发的广播："3"显示语音页，"9"显示首页 */
    private final BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than "3" selects tab 0; with this filter that can only be "9".
            mainBottomBar.callOnClickAt("3".equals(intent.getAction()) ? 1 : 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment_manager);
        AppManager.getAppManager().addActivity(this);
        install = this;

        mainBottomBar = (MainBottomBar) findViewById(R.id.mainBottomBar);
        mainBottomBar.setOnClickListener(new MainBottomBar.OnClickListener() {
            @Override
            public void onClick(View btn, int index) {
                showTab(index);
            }
        });
        // Custom action strings; the receiver gets only broadcasts sent with exactly these two
        // actions.
        IntentFilter filter = new IntentFilter("3");
        filter.addAction("9");
        registerReceiver(tabReceiver, filter);
        // Opens the home tab on start; this must come after the bar's listener is set, or nothing
        // would be shown.
        mainBottomBar.callOnClickAt(0);
    }

    /** 登录后每次回到主界面查一次新的商家报价 */
    @Override
    protected void onResume() {
        super.onResume();
        // The service is started on every resume while logged in, not only the first; with no
        // login key nothing starts.
        if (!ShopHelper.isEmpty(MyShopApplication.getInstance().getLoginKey())) {
            startService(new Intent(this, PollingService.class));
        }
    }

    /** 显示语音界面 */
    public void VoiceIn() {
        mainBottomBar.callOnClickAt(1);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every existing tab is hidden first, so only the chosen one is visible after the commit.
        for (Fragment tab : tabs) {
            if (tab != null) {
                transaction.hide(tab);
            }
        }
        // The fragment is created and added only once; later switches reuse the same instance.
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
            if (tabs[index] != null) {
                transaction.add(R.id.content, tabs[index]);
            }
        }
        if (tabs[index] != null) {
            transaction.show(tabs[index]);
        }
        // The state-loss commit lets a switch triggered after onSaveInstanceState, for example by
        // a broadcast, go through instead of throwing; that hide/show may be lost if the activity
        // is recreated.
        transaction.commitAllowingStateLoss();
    }

    /** 各标签页的Fragment；还没有的标签页为空 */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return VoiceOrderMainFragment.newInstance();
            case 2:
                return new MineFragment();
            default:
                return null;
        }
    }

    /** 标签页里用NewPhotoDialog拍照/选图，结果回到本界面，转给各标签页 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every created tab gets every result, hidden or not, so each tab has to check requestCode
        // itself.
        for (Fragment tab : tabs) {
            if (tab != null) {
                tab.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the registered receiver would leak.
        unregisterReceiver(tabReceiver);
        AppManager.getAppManager().finishActivity(this);
    }
}
