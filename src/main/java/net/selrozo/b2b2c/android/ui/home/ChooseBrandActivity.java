/*
 * Lets the user pick a car brand in two ways: by paging between two brand-list fragments, or by
 * typing a keyword that fetches brand suggestions from the server. Either path ends by posting an
 * EBCarBrand event carrying the chosen text on the default EventBus. The text watcher, the search
 * button and taps on suggestion rows switch the screen between the suggestion list (scroll) and
 * the pager area (content). On creation the screen also starts a location client; its first fix is
 * written into the application object and then the client stops. onDestroy cancels the timed
 * dialog dismissal, stops location and unbinds the views.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.utils.LogUtil;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.VpAdapter;
import net.selrozo.b2b2c.android.baseadapter.AddViewHolder;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.TestCardType;
import net.selrozo.b2b2c.android.bean.eventbus.EBCarBrand;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseBrandActivity extends FragmentActivity {

    @Bind(R.id.btnSearch)
    ImageButton btnSearch;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.content)
    LinearLayout content;
    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.scroll)
    ScrollView scroll;
    @Bind(R.id.LLSearch)
    LinearLayout llSearch;
    @Bind(R.id.btnHot)
    RadioButton btnHot;
    @Bind(R.id.btnZM)
    RadioButton btnZM;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Public, static and empty here; both fragments receive its current value when they are
     * created.
     */
    public static String thisActivity="";

    private LocationClient mLocationClient;
    private BDLocationListener mBDLocationListener;
    private String startAddr = "";
    private double latitude;
    private double longitude;
    private Handler handler;
    private ProgressDialog mDialog;

    private FragmentManager fragmentManager;
    private HotCarBrandFragment hotCarBrandFragment;
    private ZMCarBrandFragment zmCarBrandFragment;
    ArrayList<Fragment> list = new ArrayList<Fragment>();
    /**
     * Tracks the selected pager page; it is updated only from onPageSelected.
     */
    int currfragment = 0;
    /**
     * Holds the last submitted search text or tapped suggestion, which is what gets posted in
     * EBCarBrand.
     */
    private String keyword="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car_brand);
        // Binding must follow setContentView and come before initView, which uses the bound
        // fields.
        ButterKnife.bind(this);

        AppManager.getAppManager().addActivity(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //关闭软键盘
        initView();
    }

    private void initView() {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("数据加载中，请稍后...");
        // The dialog is closed by a 2000 ms timer, not by any load finishing; onDestroy removes
        // that pending runnable from the handler.
        mDialog.show();
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        }, 2000);

        mLocationClient = new LocationClient(getApplicationContext()); // 实例化LocationClient类
        mBDLocationListener = new MyBDLocationListener();
        // The listener is registered before getLocation starts the client, so the first fix
        // reaches it.
        mLocationClient.registerLocationListener(mBDLocationListener); // 注册监听函数

        //定位
        getLocation();

        //fragment添加
        fragmentManager = getSupportFragmentManager();
        hotCarBrandFragment = HotCarBrandFragment.newInstance(thisActivity);
        zmCarBrandFragment = ZMCarBrandFragment.newInstance(thisActivity);
        // The list order sets the page index: the hot fragment is page 0 and the other is page 1,
        // matching the cases in ChangeGoodsBackgroud.
        list.add(hotCarBrandFragment);
        list.add(zmCarBrandFragment);
        VpAdapter vpadapter = new VpAdapter(fragmentManager);
        vpadapter.setList(list);
        // With only two pages, a limit of 1 keeps both fragments loaded.
        viewPager.setOffscreenPageLimit(1); //设置viewPager缓冲个数
        viewPager.setAdapter(vpadapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //当前滑动的位置，position当前选中的page位置
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            //当前选中的page，position选中的page位置
            @Override
            public void onPageSelected(int position) {
                currfragment = position;
                ChangeGoodsBackgroud(position);
            }

            //当前滑动状态
            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
        // The pager does not report its first page through onPageSelected, so the radio state for
        // page 0 is set here by hand.
        ChangeGoodsBackgroud(0);

        et_search.addTextChangedListener(new EditChangedListener());
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyword = et_search.getText().toString();
                // With text present, the pager area is shown and the field is cleared. Clearing
                // fires the text watcher with empty text, which also hides the suggestions.
                if (!ShopHelper.isEmpty(keyword)){
                    content.setVisibility(View.VISIBLE);
                    scroll.setVisibility(View.GONE);
                    et_search.setText("");
                }
                // The event is posted even when the field was empty, in which case it carries an
                // empty keyword.
                EventBus.getDefault().post(new EBCarBrand(keyword));
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Mirrors the pager position onto the two radio buttons; any position other than 0 or 1 leaves
     * them unchanged.
     */
    public void ChangeGoodsBackgroud(int poistion) {
        switch (poistion){
            case 0:
                btnHot.setChecked(true);
                btnZM.setChecked(false);
                break;
            case 1:
                btnHot.setChecked(false);
                btnZM.setChecked(true);
                break;
        }
    }


    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int counts, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int counts) {
            // Every edit that leaves text shows the suggestion list and sends a new request. Empty
            // text, including the clear done after a search or a tap, returns to the pager area.
            if (!ShopHelper.isStrEmpty(s.toString())) {
                scroll.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                getTips(s.toString());
            } else {
                scroll.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void getTips(String s) {
        // Old suggestions are cleared when the request is sent; the response then appends the new
        // rows.
        llSearch.removeAllViews();
        String encodedKeyword;
        try {
            // Encoding keeps spaces and non-ASCII text valid in the query string, so "a b" is sent
            // as "a+b". If UTF-8 were unsupported, the raw text would be sent.
            encodedKeyword = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedKeyword = s;
        }
        String url = "https://www.shop.example/mobile/index.php?act=brand&op=search_tips&keyword=" + encodedKeyword;
        OkHttpUtil.getAsyn(this, url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtil.e("提示", "请求失败！");
            }

            @Override
            public void onResponse(String content) {
                // unbind in onDestroy nulls llSearch, so a reply that arrives after the screen is
                // gone stops here.
                if (llSearch == null) return;
                if (!ShopHelper.isStrEmpty(content)) {
                    try {
                        // "datas" is read before the code is checked, so a reply without that key
                        // goes to the JSONException handler instead of showError.
                        String datas = new JSONObject(content).getString("datas");

                        if (JsonFormatUtil.toInteger(content, "code") == 200) {

                            List<TestCardType> testCardTypes = JsonFormatUtil.toBean(datas,
                                    "brand_list", new TypeToken<List<TestCardType>>() {
                                    }.getType());

                            // Each entry in brand_list becomes one row through SearchView, in list
                            // order; a null or empty list leaves the suggestion area empty.
                            if (testCardTypes != null && testCardTypes.size() != 0) {
                                for (int i = 0; i < testCardTypes.size(); i++) {
                                    SearchView(testCardTypes.get(i));
                                }
                            }

                        } else {
                            ShopHelper.showError(ChooseBrandActivity.this, content);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Inflates one suggestion row showing the brand name. Tapping it reads the name back from the
     * row, returns to the pager area, clears the field and posts the name, the same way the search
     * button does.
     */
    private void SearchView(final TestCardType testCardType) {
        final AddViewHolder addViewHolder = new AddViewHolder(this, R.layout.view_vehicle_model_list_item);
        addViewHolder.setText(R.id.text, testCardType.getBrand_name());
        addViewHolder.setOnClickListener(R.id.text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scroll.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                keyword = addViewHolder.getText(R.id.text);
                et_search.setText("");
                EventBus.getDefault().post(new EBCarBrand(keyword));
            }
        });
        llSearch.addView(addViewHolder.getCustomView());
    }

    /**
     * 获取当前地理位置
     */
    public void getLocation() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
        // With a 5000 ms span, the client keeps requesting fixes every five seconds until the
        // listener gets a non-null location and stops it.
        option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向

        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result is only logged; the client keeps running and tries again on the next
            // interval.
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                String address = location.getAddrStr();
                startAddr = address;

                LogHelper.i("地图：", "address:" + startAddr + " latitude:" + latitude + " longitude:" + longitude);
                // Coordinates are stored as strings on the application object, so 31.2 becomes
                // "31.2".
                MyShopApplication.getInstance().setLat(String.valueOf(latitude));
                MyShopApplication.getInstance().setLon(String.valueOf(longitude));
                MyShopApplication.getInstance().setAddr(startAddr);
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();// 定位成功后停止定位
                }
            } else {
                LogHelper.i(">>>>>>地图", "为空");
            }

        }

    }

    /**
     * 切换页面
     */
    public void changeFreagemt(int num) {
        // When the page actually changes, setCurrentItem triggers onPageSelected, which updates
        // currfragment and the radio buttons.
        viewPager.setCurrentItem(num);
    }

    /**
     * Switches to page 0; the View parameter is not used.
     */
    public void btnGoodsDetailClick(View view) {
        changeFreagemt(0);
    }

    /**
     * Switches to page 1; the View parameter is not used.
     */
    public void btnGoodsBodyClick(View view) {
        changeFreagemt(1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.view_null);

        // Removing all callbacks cancels the pending dialog dismissal if the screen closes within
        // the 2000 ms.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mLocationClient != null) {
            // Unregistering before stop means no further fixes reach the listener of a destroyed
            // screen.
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
            mLocationClient.stop();
        }
        // After this call the bound fields are null, which the null check in the suggestion
        // callback relies on.
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
