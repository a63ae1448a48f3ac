/*
 * Shows one store's page: a header with the store name, title image and a collected or
 * not-collected icon pair, above four tabs whose pages are child fragments for that store.
 * onCreateView inflates and binds the view and subscribes to EventBus. Nothing is filled in until
 * an EBStoreBean arrives for the store id in the hosting activity's intent; that event copies the
 * store fields, then builds the pager and the header. Taps on the collect icons are timed and
 * deferred through a Timer, whose task posts to a Handler that sends the add or remove favorite
 * request. onDestroyView drops the handler, unbinds the views and unsubscribes.
 */
package net.selrozo.b2b2c.android.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.bean.eventbus.EBStoreBean;
import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.common.SystemHelper;
import net.selrozo.b2b2c.android.custom.NCNewStoreVoucherPopupWindow;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StoreFragment extends Fragment {

    @Bind(R.id.tab)
    TabLayout tab;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.storeInFoPic)
    ImageView storeInFoPic;
    @Bind(R.id.storeNameID)
    TextView storeNameID;
    @Bind(R.id.collectNo)
    ImageView collectNo;
    @Bind(R.id.collectYes)
    ImageView collectYes;


    /**
     * Titles in tab order. getTabView and the adapter's getPageTitle both read this list by
     * position, so it must be filled before either runs.
     */
    private List<String> titleList = new ArrayList<>();
    private ArrayList<Fragment> fragments= new ArrayList<>();
    /**
     * One icon per tab position 0 to 3, indexed directly by getTabView, so it must stay the same
     * length as titleList.
     */
    private int[] tabIcons = {
            R.drawable.nc_tab_img_bg,
            R.drawable.nc_tab_goods_bg,
            R.drawable.nc_tab_new_bg,
            R.drawable.nc_tab_sale_bg
    };
    private Intent intent = null;
    private PopupWindow popupWindow;
    private String member_id = "";
    private NCNewStoreVoucherPopupWindow pwVoucher;
    /**
     * Stays null until the store event arrives. onEventMainThread treats a non-null value as
     * meaning the store is already loaded.
     */
    private String store_id; //店铺id
    private String store_avatar = ""; //店铺logo
    private String store_title_img = "";
    private String store_name;
    /**
     * initView compares this with the string "true". Any other value, including this default,
     * shows collectNo.
     */
    private String is_favorate = "false"; //收藏状态
    private Timer delayTimer;
    /**
     * A tap within interval ms of the previous one increments count; otherwise count restarts at
     * 1. For example, taps at 0, 300 and 1000 ms after a long pause give counts 1, 2 and 1,
     * because the gaps are 300 (within 500) and then 700.
     */
    private int count = 0;          //连续点击次数
    private long interval = 500;   //判断间隔时间
    private long firstTime = 0;     //上一次点击时间

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


    /**
     * Runs when a delayed task fires. It resets count and cancels the most recently created Timer,
     * then sends one favorite request.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (count==1) {
            }else if (count>1){
            }
            delayTimer.cancel();
            count=0;
            MyShopApplication.getInstance().getLoginKey();
            int id = msg.arg1;
            // arg1 is the action passed to delay: 0 from collectNo adds the favorite, and 1 from
            // collectYes removes it.
            if (id == 0 ){
                AddFav();
            }else {
                DeleteFav();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Takes no arguments. The store is identified later by the store_id extra on the hosting
     * activity's intent.
     */
    public static StoreFragment newInstance(){
        StoreFragment fragment = new StoreFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.test_store_fragment,container,false);
        ButterKnife.bind(this,view);
        // The subscription is paired with the unregister in onDestroyView, so it lasts as long as
        // the view. The event is handled only after ButterKnife has bound the fields, so initView
        // can use them.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    //初始化View
    private void initView() {
        // Reads the fields set by onEventMainThread. An empty name or image leaves whatever the
        // layout shows, and exactly one of the two collect icons ends up visible.
        if( !ShopHelper.isEmpty(store_name)){
            storeNameID.setText(store_name);
        }
        if(!ShopHelper.isEmpty(store_title_img)){
            imageLoader.displayImage(store_title_img,storeInFoPic,options,animateFirstListener);
        }

        if (is_favorate.equals("true")){
            collectNo.setVisibility(View.GONE);
            collectYes.setVisibility(View.VISIBLE);
        }else {
            collectNo.setVisibility(View.VISIBLE);
            collectYes.setVisibility(View.GONE);
        }
    }


    private int currIndex;

    //添加viewpager
    private void initViewPager() {
        // Appends to titleList and fragments without clearing them, so it must run once per list
        // lifetime. onEventMainThread ensures this by ignoring events once store_id is set.
        titleList.add("店铺首页");
        titleList.add("全部商品");
        titleList.add("商品上新");
        titleList.add("店铺活动");

        tab.addTab(tab.newTab().setText(titleList.get(0)));
        tab.addTab(tab.newTab().setText(titleList.get(1)));
        tab.addTab(tab.newTab().setText(titleList.get(2)));
        tab.addTab(tab.newTab().setText(titleList.get(3)));

        tab.setTabTextColors(getResources().getColor(R.color.nc_text),getResources().getColor(R.color.nc_red));

        // Each page gets the store id, which is why the pager can only be built after the event
        // has set store_id.
        Fragment storeIndex= StoreIndexFragment2.newInstance(store_id);
        Fragment storeAllGoods= StoreAllGoodsFragment.newInstance(store_id);
        Fragment storeNew= StoreNewGoodsFragment.newInstance(store_id);
        Fragment activities= StoreActivitiesFragment.newInstance(store_id);

        fragments.add(storeIndex);
        fragments.add(storeAllGoods);
        fragments.add(storeNew);
        fragments.add(activities);
        TabFragmentPagerAdapter tabFragmentPagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(),fragments);

        // A limit of 3 with four pages keeps every page alive once created, since from any
        // position the other three are within three steps.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(new TabFragmentPagerAdapter(getChildFragmentManager(),fragments));
        viewpager.setCurrentItem(0);
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // setupWithViewPager rebuilds the tabs from the adapter, taking titles from getPageTitle,
        // which reads the same titleList. The custom tab views are applied afterwards.
        tab.setupWithViewPager(viewpager);
        tab.setTabsFromPagerAdapter(tabFragmentPagerAdapter);

        // Must come after the tabs exist, because setupTabIcons dereferences getTabAt(0) to
        // getTabAt(3) directly.
        setupTabIcons();
    }

    /**
     * tv and iv are only the first tab's text and icon. Selecting position 0 marks them selected
     * and any other position clears them; the other tabs' custom views are not touched here.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        //新的页卡索引
        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    tv.setSelected(true);
                    iv.setSelected(true);
                    break;
                case 1:
                    tv.setSelected(false);
                    iv.setSelected(false);
                    break;
                case 2:
                    tv.setSelected(false);
                    iv.setSelected(false);
                    break;
                case 3:
                    tv.setSelected(false);
                    iv.setSelected(false);
                default:
                    break;
            }
            currIndex =position;
        }
        //当前页卡索引，移动的偏移量（%），移动的偏移位置
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        @Override
        public void onPageScrollStateChanged(int arg0) {}
    }

    /**
     * Serves pages from the list passed in at construction. The one-argument constructor leaves
     * mFragmentsList null, so getItem and getCount need the two-argument form.
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter
    {
        ArrayList<Fragment> mFragmentsList;

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public TabFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
            super(fm);
            mFragmentsList = fragmentsList;
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragmentsList.get(position);
        }

        @Override
        public int getCount()
        {
            return mFragmentsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the outer titleList at the same position as the page, so titles and fragments
            // must be added in matching order.
            return titleList.get(position);
        }

    }

    @OnClick({R.id.collectNo,R.id.collectYes})
    void doClick(View v){
        // firstTime and count are shared by both icons, so a collectYes tap soon after a collectNo
        // tap continues the same count. Each tap replaces the pending task in delay, so in a burst
        // only the last tap's action runs, interval ms after it.
        switch (v.getId()) {
            case R.id.collectNo:
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime <= interval){//两次点击小于500ms 也就是连续点击
                    count ++;
                } else {
                    count = 1;
                }
                delay(0);
                // Recorded after delay is scheduled, so the next tap measures its gap from this
                // one.
                firstTime = secondTime;
                break;
            case R.id.collectYes:
                long tamp = System.currentTimeMillis();
                if (tamp - firstTime <= interval){//两次点击小于500ms 也就是连续点击
                    count ++;
                } else {
                    count = 1;
                }
                delay(1);
                firstTime = tamp;
                break;
        }
    }

    //延时方法
    private TimerTask task;
    /**
     * Cancelling the previous TimerTask keeps it from firing. The new task runs on a fresh Timer
     * after interval ms and hands action to the handler as msg.arg1.
     */
    private void delay(final int action) {
        if (task != null) {
            task.cancel();
        }

        task = new TimerTask() {
            @Override
            public void run() {
                Message message=new Message();
                message.arg1=action;
                // handler 在 onDestroyView 后被置空
                Handler currentHandler = handler;
                if (currentHandler != null) {
                    currentHandler.sendMessage(message);
                }
            }
        };
        delayTimer = new Timer();
        delayTimer.schedule(task , interval );//在 interval 时间内点击有效
    }

    private void setupTabIcons() {
        // getTabAt returns null for an index with no tab, so exactly these four tabs must already
        // exist.
        tab.getTabAt(0).setCustomView(getTabView(0));
        tab.getTabAt(1).setCustomView(getTabView(1));
        tab.getTabAt(2).setCustomView(getTabView(2));
        tab.getTabAt(3).setCustomView(getTabView(3));

        tab.setTabTextColors(getResources().getColor(R.color.nc_text),getResources().getColor(R.color.nc_red));

    }

    private TextView tv;
    private ImageView iv;
    public View getTabView(int position) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab, null);
        TextView txt_title = (TextView) v.findViewById(R.id.txt_title);
        txt_title.setText(titleList.get(position));
        ImageView img_title = (ImageView) v.findViewById(R.id.img_title);
        // position must be 0 to 3 to index tabIcons and titleList.
        img_title.setImageResource(tabIcons[position]);

        // Only position 0 keeps references in tv and iv, which the page-change listener toggles.
        // Position 0 starts selected to match the pager's initial item, and positions 1 to 3 start
        // unselected.
        if (position == 0){
            tv = txt_title ;
            iv = img_title;
            txt_title.setSelected(true);
            img_title.setSelected(true);
        }else if (position == 1){
            txt_title.setSelected(false);
            img_title.setSelected(false);
        }else if (position == 2){
            txt_title.setSelected(false);
            img_title.setSelected(false);
        }else if (position == 3){
            txt_title.setSelected(false);
            img_title.setSelected(false);
        }

        return v;
    }

    //登录状态下添加收藏
    public void AddFav(){
        // Does nothing while store_id is empty. Otherwise it posts the login key and the store id.
        // A 200 response whose body is exactly "1" shows a toast and switches to the collected
        // icon, a non-200 response with a body goes to showApiError, and an empty body is ignored.
        if (!ShopHelper.isEmpty(store_id)) {
            String url = "https://www.shop.example/mobile/index.php?act=member_favorites_store&op=favorites_add";
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("key", MyShopApplication.getInstance().getLoginKey());
            params.put("store_id",store_id);

            RemoteDataHandler.asyncLoginPostDataString(url, params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    // collectYes is null after the views are unbound, so a response that arrives
                    // after onDestroyView returns before touching any view.
                    if (collectYes == null) return;
                    String json = data.getJson();
                    if(!ShopHelper.isStrEmpty(json)){
                        if(data.getCode() == 200){
                            if (json.equals("1")){
                                Toast.makeText(getActivity(),"收藏成功",Toast.LENGTH_SHORT).show();
                                collectYes.setVisibility(View.VISIBLE);
                                collectNo.setVisibility(View.GONE);
                            }
                        }else{
                            ShopHelper.showApiError(getActivity(), data.getJson());
                        }
                    }
                }
            });
        }
    }

    //登录状态下取消收藏
    public void DeleteFav() {
        // Mirrors AddFav with the same checks and response handling, but success hides collectYes
        // and shows collectNo.
        if (!ShopHelper.isEmpty(store_id)) {
            String url = "https://www.shop.example/mobile/index.php?act=member_favorites_store&op=favorites_del";
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("key", MyShopApplication.getInstance().getLoginKey());
            params.put("store_id",store_id);

            RemoteDataHandler.asyncLoginPostDataString(url, params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    if (collectYes == null) return;
                    String json = data.getJson();
                    if(!ShopHelper.isStrEmpty(json)){
                        if(data.getCode() == 200){
                            if (json.equals("1")){
                                Toast.makeText(getActivity(),"取消成功",Toast.LENGTH_SHORT).show();
                                collectYes.setVisibility(View.GONE);
                                collectNo.setVisibility(View.VISIBLE);
                            }
                        }else{
                            ShopHelper.showApiError(getActivity(), data.getJson());
                        }
                    }
                }
            });
        }
    }


    /**
     * The event carries the whole store header. The fields are copied before initViewPager and
     * initView because both read them. The comparison calls equals on the event's store id, so the
     * event must carry a non-null one.
     */
    @Subscribe
    public void onEventMainThread(EBStoreBean event){
        // 只接收本页店铺的数据，且只接收一次（上层再打开的店铺页也会发出此事件）
        if (store_id != null || !event.getStore_id().equals(getActivity().getIntent().getStringExtra("store_id"))) {
            return;
        }
        store_id = event.getStore_id();
        store_avatar = event.getStore_avatar();
        is_favorate=event.getIs_favorate();
        store_name = event.getStore_name();
        member_id = event.getMember_id();
        store_title_img = event.getStore_title_img();

        initViewPager();
        initView();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null){
            handler = null;
        }
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
