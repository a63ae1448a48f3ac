/*
 * Shows a waiting screen for offers on an order while a ripple animation runs and the number of
 * shops is displayed. When the intent reports a non-zero bid count, a store avatar card fades in,
 * and a second card later slides down from above. onCreate reads four intent extras and fills
 * defaults, initView sets up the animations, and doClick wires taps that open
 * MerchantOfferActivity for the order. A shared Handler and runnable re-show the sliding card:
 * onStart and onResume schedule it while a counter stays below 100, and onPause, onStop and
 * onDestroy cancel it. Back, by button or key, posts an event and a broadcast and returns to
 * MainFragmentManager2.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.skyfishjy.library.RippleBackground;

import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.bean.eventbus.EBVoiceBean;
import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.common.SystemHelper;

import org.greenrobot.eventbus.EventBus;

public class WaitingOfferActivity extends Activity {

    @Bind(R.id.num)
    TextView num;
    @Bind(R.id.btnBack)
    ImageButton back;
    @Bind(R.id.count1)
    TextView tvCount1;
    @Bind(R.id.count)
    TextView tvCount;
    @Bind(R.id.storeImg1)
    ImageView storeImg1;
    @Bind(R.id.storeImg)
    ImageView storeImg;
    @Bind(R.id.ripple)
    RippleBackground rippleBackground;
    @Bind(R.id.third)
    LinearLayout third;
    @Bind(R.id.third1)
    LinearLayout third1;
    @Bind(R.id.nextCheck)
    LinearLayout nextCheck;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Slide played each time runnable shows the third card; it is built in initView before
     * anything can post runnable.
     */
    private TranslateAnimation myAnimation_Translate;
    /**
     * Stays null when bjCount is "0", and every lifecycle method checks it, so no slide is ever
     * scheduled in that case.
     */
    private Handler handler;
    /**
     * Counts onStart and onResume calls since initView; once it reaches 100, no further posts are
     * made.
     */
    private int count = 0;
    /**
     * Kept as text: it is only compared with "0" and shown as is in both count views.
     */
    private String bjCount = "0";
    private String shopCount = "0";
    private String newStoreAvatar = "";
    private String order_sn = "";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_offer1);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        // getStringExtra returns null for an absent extra, so the defaults below replace missing
        // values.
        shopCount = getIntent().getStringExtra("shopCount");
        bjCount = getIntent().getStringExtra("bjCount");
        newStoreAvatar = getIntent().getStringExtra("newStoreAvatar");
        order_sn = getIntent().getStringExtra("order_sn");
        if (ShopHelper.isEmpty(newStoreAvatar)) {//判断是否为空
            newStoreAvatar = MyShopApplication.getInstance().getSellerHXAdatar();//为空则获取默认头像
        }
        // These defaults give num some text and keep bjCount.equals in initView from running on
        // null.
        if (shopCount == null) {
            shopCount = "0";
        }
        if (bjCount == null) {
            bjCount = "0";
        }
        initView();
        doClick();
    }

    /**
     * 初始化页面内容
     */
    private void initView() {

        num.setText(shopCount);

        // Fades third1 from 30% to full opacity over five seconds.
        final AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(5000);

        rippleBackground.startRippleAnimation();


        // In units of the parent's size, Y goes from -1.0 (one full parent height above) to 0, so
        // the card slides down into place over five seconds while X stays put.
        myAnimation_Translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        myAnimation_Translate.setDuration(5000);
        myAnimation_Translate.setInterpolator(
                AnimationUtils.loadInterpolator(this,
                        android.R.anim.accelerate_decelerate_interpolator));
        // With no bids, both cards stay hidden and the method returns before creating the handler,
        // which turns off all later scheduling.
        if (bjCount.equals("0")) {
            third.setVisibility(View.GONE);
            third1.setVisibility(View.GONE);
            return;
        }
        // third1 shows first, while third waits for runnable or the end of the fade.
        third.setVisibility(View.GONE);
        third1.setVisibility(View.VISIBLE);
        tvCount.setText(bjCount);
        tvCount1.setText(bjCount);
        imageLoader.displayImage(newStoreAvatar, storeImg, options, animateFirstListener);
        imageLoader.displayImage(newStoreAvatar, storeImg1, options, animateFirstListener);
        third1.startAnimation(aa);

        handler = new Handler();
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // One second into the fade, runnable shows third and starts its slide, so both
                // cards can be on screen until the fade ends.
                handler.postDelayed(runnable, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end of the fade, third1 is hidden and only third remains.
                third1.setVisibility(View.GONE);
                third.setVisibility(View.VISIBLE);
            }
        });
        count = 0;
    }

    /**
     * 点击事件
     */
    private void doClick() {

        // The offer button appears only when an order number was passed.
        if (!ShopHelper.isEmpty(order_sn)) {
            nextCheck.setVisibility(View.VISIBLE);
            nextCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WaitingOfferActivity.this, MerchantOfferActivity.class);
                    intent.putExtra("order_sn", order_sn);
                    startActivity(intent);
                }
            });
        } else {
            nextCheck.setVisibility(View.GONE);
        }
        // Unlike nextCheck, both cards are wired whatever order_sn holds, and each opens the same
        // offer screen.
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WaitingOfferActivity.this, MerchantOfferActivity.class);
                intent.putExtra("order_sn", order_sn);
                startActivity(intent);
            }
        });

        third1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WaitingOfferActivity.this, MerchantOfferActivity.class);
                intent.putExtra("order_sn", order_sn);
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onStart() {
        // On launch with bids, onStart and onResume each add one, so count is 2 and runnable has
        // been posted twice, three seconds out.
        super.onStart();
        if (handler != null) {
            count++;
            if (count < 100) {
                handler.postDelayed(runnable, 3000);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler != null) {
            count++;
            if (count < 100) {
                handler.postDelayed(runnable, 3000);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // removeCallbacks drops every pending post of runnable, including the one from the
            // fade listener.
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }


    /**
     * Runs on the main thread, since handler is created there in initView; it shows third and
     * replays the slide from above.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            third.setVisibility(View.VISIBLE);
            third.startAnimation(myAnimation_Translate);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ripple is stopped before unbind nulls rippleBackground. The pending runnable is
        // removed because it would read third after unbind cleared it.
        rippleBackground.stopRippleAnimation();
        ButterKnife.unbind(this);
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        AppManager.getAppManager().finishActivity(this);
    }


    /**
     * Called through the debouncing listener the view binder sets on btnBack.
     */
    @OnClick(R.id.btnBack)
    void back() {
        backMian();
    }

    /**
     * 回退方法
     */
    private void backMian() {
        // Posts EBVoiceBean("1") on the default EventBus and broadcasts an intent with action "3"
        // before opening MainFragmentManager2 and finishing.
        EventBus.getDefault().post(new EBVoiceBean("1"));
        Intent intent = new Intent(WaitingOfferActivity.this, MainFragmentManager2.class);
        MyShopApplication.getInstance().sendBroadcast(new Intent("3"));
        startActivity(intent);
        // install is a static field that can be null, so VoiceIn runs only when it is set.
        if (MainFragmentManager2.install != null)
            MainFragmentManager2.install.VoiceIn();
        finish();
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event is handled, and repeats from a held key go to default
        // handling; returning true stops the default back action from running as well.
        if ((keyCode == event.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            backMian();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
