/*
 * Shows a three-page list of merchant offers for one voice order, named by the order_sn and
 * order_id extras. On create it posts a status change for the order, cancels its notification and
 * starts a repeating location request. The first fix, or a missing permission or provider, stops
 * the client and builds the pages with that position. The top radio buttons and the ViewPager stay
 * in step: a swipe checks the matching button, and the click handlers move the pager. Back, by
 * button or by key with an empty fragment back stack, opens MainFragmentManager2 and finishes this
 * activity.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.Manifest;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;

import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.VpAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;

public class MerchantOfferActivity extends FragmentActivity {

    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.btnZH)
    RadioButton btnZH;
    @Bind(R.id.btnStance)
    RadioButton btnStance;
    @Bind(R.id.btnHot)
    RadioButton btnHot;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Holds the pages in pager order 0, 1, 2, and is filled only by initPages.
     */
    private ArrayList<Fragment> list = new ArrayList<>();
    private MerchantZHFragment merchantZHFragment;
    private MerchantStanceFragment merchantStanceFragment;
    private MerchantHotFragment merchantHotFragment;
    private FragmentManager fragmentManager;
    /**
     * Index of the page most recently selected by the pager.
     */
    private int currfragment = 0;
    private String order_sn = "";
    private String order_id = "";
    private LocationClient mLocationClient;
    private BDLocationListener mBDLocationListener;
    /**
     * Both stay 0.0 until a fix arrives, so pages built without a position receive "0.0" for each.
     */
    private double latitude;
    private double longitude;
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_offer_new);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        // Either extra is null when absent; initView guards order_id, but order_sn is passed on as
        // it is.
        order_sn = getIntent().getStringExtra("order_sn");
        order_id = getIntent().getStringExtra("order_id");

        initView();
    }

    private void initView() {
        //如果扔在通知栏，点击通知则清楚通知
        NotificationManager manager = (NotificationManager) MerchantOfferActivity.this.getSystemService(
                Context.NOTIFICATION_SERVICE);

        // With no order id, neither the status change nor the notification cancel happens.
        if (order_id != null && !ShopHelper.isEmpty(order_id)) {
            changeStatus();
            // Uses the order id as the notification id, e.g. order_id "42" cancels notification
            // 42; the id must be numeric text for parseInt.
            manager.cancel(Integer.parseInt(order_id));
        }

        //定位
        mLocationClient = new LocationClient(getApplicationContext());
        mBDLocationListener = new MyBDLocationListener();
        // The listener is registered before getLocation starts the client, so the first fix is not
        // missed.
        mLocationClient.registerLocationListener(mBDLocationListener);
        getLocation();
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Reads as: no fine-location permission, or both GPS and network providers off. Stopping
        // the client before initPages makes isStarted false, so a later callback skips initPages
        // and the pages are built only once.
        if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || !lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // no fix can come: the pages go at once, without a position
            mLocationClient.stop();
            initPages();
        }
    }

    /** 第一次定位后带上位置建三个排序页（无法定位时立即建） */
    private void initPages() {
        // Must run only once, since each run adds three more pages to the list; the isStarted
        // check in the listener and the stop calls see to that. Each page gets the same order and
        // position as text, e.g. latitude 31.2 becomes "31.2".
        fragmentManager = getSupportFragmentManager();
        merchantZHFragment = MerchantZHFragment.newInstance(order_sn, order_id, String.valueOf(latitude),
                String.valueOf(longitude));
        merchantStanceFragment = MerchantStanceFragment.newInstance(order_sn, order_id, String.valueOf(
                latitude), String.valueOf(longitude));
        merchantHotFragment = MerchantHotFragment.newInstance(order_sn, order_id, String.valueOf(latitude),
                String.valueOf(longitude));
        list.add(merchantZHFragment);
        list.add(merchantStanceFragment);
        list.add(merchantHotFragment);
        VpAdapter vpadapter = new VpAdapter(fragmentManager);
        vpadapter.setList(list);
        // Keeps up to two pages on each side of the current one, which with three pages holds all
        // of them in memory.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(vpadapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currfragment = position;
                ChangeGoodsBackgroud(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onPageSelected fires only on a change, so the button for page 0 is checked by hand.
        ChangeGoodsBackgroud(0);
    }

    /**
     * Posts the login key and order id. A 200 code with datas "1" is only logged, any other code
     * shows the server error, and a network failure is only logged, so the page loads either way.
     */
    private void changeStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("order_id", order_id);

        OkHttpUtil.postAsyn(MerchantOfferActivity.this,
                "https://www.shop.example/mobile/index.php?act=voice_order&op=alter_bj_state",
                new OkHttpUtil.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LogHelper.e("error", "改变状态失败！");
                    }

                    @Override
                    public void onResponse(String response) {
                        int code = JsonFormatUtil.toInteger(response, "code");
                        if (code == 200) {
                            String result = JsonFormatUtil.toString(response, "datas");
                            if (result.equals("1")) {
                                LogHelper.e("改变订单状态", "success");
                            }
                        } else {
                            ShopHelper.showError(MerchantOfferActivity.this, response);
                        }
                    }
                }, params);
    }

    /**
     * Receives fixes every 5000 ms while the client runs; only the first non-null one builds the
     * pages.
     */
    private class MyBDLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                String address = location.getAddrStr();
                LogHelper.i("地图：", "address:" + address + " latitude:" + latitude + " longitude:" + longitude);
                // The client is still started only on the first fix; stopping it here makes later
                // queued callbacks skip initPages.
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();//停止定位服务
                    initPages();
                }
            } else {
                LogHelper.e("地图", "为空");
            }
        }
    }

    public void getLocation() {
        //Location
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // The listener stops the client after its first fix, so at most one position from this
        // series is used.
        option.setScanSpan(5000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果
        mLocationClient.setLocOption(option);
        mLocationClient.start();//开始定位
    }

    /**
     * Attached by the binder through its debouncing listener; leaves by the same path as the back
     * key.
     */
    @OnClick(R.id.btnBack)
    void back() {
        showVoiceView();
    }

    /**
     * 根据位置更新顶部标签的选中状态
     *
     * @param poistion 位置
     */
    public void ChangeGoodsBackgroud(int poistion) {
        // Checks exactly one button per page, e.g. position 1 checks btnStance and clears the
        // other two; any other position changes nothing.
        switch (poistion) {
            case 0:
                btnZH.setChecked(true);
                btnStance.setChecked(false);
                btnHot.setChecked(false);
                break;
            case 1:
                btnZH.setChecked(false);
                btnStance.setChecked(true);
                btnHot.setChecked(false);
                break;
            case 2:
                btnZH.setChecked(false);
                btnStance.setChecked(false);
                btnHot.setChecked(true);
                break;
        }
    }

    // 显示语音界面
    private void showVoiceView() {
        startActivity(new Intent(MerchantOfferActivity.this, MainFragmentManager2.class));
        // install is a static reference; when it is null, only the activity start happens.
        if (MainFragmentManager2.install != null)
            MainFragmentManager2.install.VoiceIn();
        // Finishing removes this activity, so back from the new screen does not return here.
        finish();
    }

    /**
     * Only moves the pager; onPageSelected then updates the checked button.
     */
    public void changeFreagemt(int num) {
        viewPager.setCurrentItem(num);
    }

    /**
     * These handlers take a View, as a layout onClick attribute needs; the binder does not attach
     * them.
     */
    public void btnZHClick(View v) {
        changeFreagemt(0);
    }

    public void btnStanceClick(View v) {
        changeFreagemt(1);
    }

    public void btnHotClick(View v) {
        changeFreagemt(2);
    }

    public void btnAreaClick(View v) {
        changeFreagemt(3);
    }

    @Override
    public void onBackPressed() {
        // Only an empty fragment back stack leaves through showVoiceView; otherwise the default
        // handling pops the top entry.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showVoiceView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops a late fix from calling initPages after the views are
        // unbound.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
        }
        // Nulls the bound view fields through the binder's unbind.
        ButterKnife.unbind(this);
        // Removes this activity from the app's activity stack kept by AppManager.
        AppManager.getAppManager().finishActivity(this);
    }
}
