/*
 * Shows eight fixed images, an optional car-number label and an advert carousel, and routes taps
 * to other screens. onCreate reads the carNum and json extras, binds the views, then calls
 * initView. initView sets the images and parses json as an array; each element that carries
 * adv_list goes to showAdvList, which hands the advert items to initialize to build the
 * CycleViewPager pages. Carousel taps reach imgClick through mAdCycleViewListener, while the other
 * handlers open the cart, search, nearby-store or goods-list screens. gc_id is shared state:
 * getGoodsList writes it and loadGoodslist reads it.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.bean.AdvertList;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.CycleViewPager;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.ViewFactory;
import net.selrozo.b2b2c.android.ui.cart.NewCartActivity;
import net.selrozo.b2b2c.android.ui.type.GoodsDetailsActivity;
import net.selrozo.b2b2c.android.ui.type.GoodsListFragmentManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车保活动页面
 */
public class CarBaoActivity extends FragmentActivity {

    /**
     * Category id written by getGoodsList just before loadGoodslist sends it. It stays empty until
     * a goods tile is tapped, and llThree3 sets it back to empty.
     */
    private String gc_id="";
    /**
     * Raw json extra from the starting intent, parsed only in initView.
     */
    private String json = "";
    /**
     * carNum extra from the starting intent. It fills carNumID when its value is neither "0" nor
     * empty.
     */
    private String carNum = "";

    @Bind(R.id.carNumID)
    TextView carNumID;

    @Bind(R.id.img_b1)
    ImageView img_b1;
    @Bind(R.id.img_b2)
    ImageView img_b2;
    @Bind(R.id.img_b3)
    ImageView img_b3;
    @Bind(R.id.img_b4)
    ImageView img_b4;
    @Bind(R.id.img_b5)
    ImageView img_b5;
    @Bind(R.id.img_b6)
    ImageView img_b6;
    @Bind(R.id.img_b7)
    ImageView img_b7;
    @Bind(R.id.img_b8)
    ImageView img_b8;
    @Bind(R.id.fjStore)
    LinearLayout fjStore;

    /**
     * 图片轮播视图
     */
    private CycleViewPager cycleViewPager;
    /**
     * Carousel pages. There is one extra page at each end beyond infos, so three adverts give five
     * views.
     */
    private List<ImageView> views;
    /**
     * Advert data handed to the carousel alongside views, one entry per advert in list order.
     */
    private List<AdvertList> infos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_bao);
        // Must follow setContentView so the annotated views exist. initView and the carNum check
        // below read the fields set here.
        ButterKnife.bind(this);
        // Registers this activity with AppManager. The finishActivity call in onDestroy pairs with
        // it.
        AppManager.getAppManager().addActivity(this);
        carNum = getIntent().getStringExtra("carNum");
        json = getIntent().getStringExtra("json");

        // When ShopHelper.isEmpty accepts carNum, neither branch runs and carNumID keeps the
        // visibility set in the layout. Otherwise "0" or "" hides it and any other value is shown
        // as text.
        if (!ShopHelper.isEmpty(carNum)) {
            if (!carNum.equals("0") && !carNum.equals("")) {
                carNumID.setVisibility(View.VISIBLE);
                carNumID.setText(carNum);
            } else {
                carNumID.setVisibility(View.GONE);
            }
        }

        initView();
    }

    private void initView() {
        img_b1.setImageDrawable(getResources().getDrawable(R.drawable.b_one));
        img_b2.setImageDrawable(getResources().getDrawable(R.drawable.b_two));
        img_b3.setImageDrawable(getResources().getDrawable(R.drawable.b_three));
        img_b4.setImageDrawable(getResources().getDrawable(R.drawable.b_fore));
        img_b5.setImageDrawable(getResources().getDrawable(R.drawable.b_five));
        img_b6.setImageDrawable(getResources().getDrawable(R.drawable.b_six));
        img_b7.setImageDrawable(getResources().getDrawable(R.drawable.b_seven));
        img_b8.setImageDrawable(getResources().getDrawable(R.drawable.b_eight));

        if (!ShopHelper.isEmpty(json)) {
            try {
                JSONArray arr = new JSONArray(json);
                int count = arr == null ? 0 : arr.length();
                for (int index = 0; index < count; index++) {
                    JSONObject obj = arr.getJSONObject(index);
                    // Each element is re-parsed from its string form. isNull skips elements where
                    // adv_list is missing or holds JSON null. Every element that has adv_list
                    // calls initialize again, so the last such element is the one passed to
                    // setData last.
                    JSONObject JsonObj = new JSONObject(obj.toString());
                    if (!JsonObj.isNull("adv_list")) {
                        showAdvList(JsonObj);
                    }
                }
            } catch (JSONException e) {
                // A malformed element or advert block stops the loop at that point. Nothing
                // already passed to the carousel is undone.
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据返回数据显示广告列表
     */
    private void showAdvList(JSONObject jsonObj) throws JSONException {
        // adv_list is read as a string and parsed as an object that must contain item. A missing
        // item throws a JSONException up to initView.
        String advertJson = jsonObj.getString("adv_list");
        if (!ShopHelper.isStrEmpty(advertJson)) {
            String item = new JSONObject(advertJson).getString("item");
            // An item equal to the exact text [] skips the carousel. Any other text goes to
            // AdvertList.newInstanceList.
            if (!item.equals("[]")) {
                ArrayList<AdvertList> advertList1 = AdvertList.newInstanceList(item);
                if (advertList1.size() > 0 && advertList1 != null) {
                    initialize(advertList1);
                }
            }
        }
    }

    /**
     * 广告页轮播图实现
     */
    @SuppressLint("NewApi")
    private void initialize(ArrayList<AdvertList> list) {
        // The carousel fragment comes from the activity_car_bao layout and is looked up again on
        // every call.
        cycleViewPager = (CycleViewPager) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
        // list is non-empty when this is reached from showAdvList. An empty list would make the
        // infos.get calls below throw IndexOutOfBoundsException.
        views = new ArrayList<>();
        infos = new ArrayList<>();
        // Copies only image, data and type into new AdvertList objects. These three are the only
        // fields imgClick later uses.
        for (int i = 0; i < list.size(); i++) {
            AdvertList info = new AdvertList();
            info.setImage(list.get(i).getImage());
            info.setData(list.get(i).getData());
            info.setType(list.get(i).getType());
            infos.add(info);
        }
        // 将最后一个ImageView添加进来
        views.add(ViewFactory.getImageView(this,
                infos.get(infos.size() - 1).getImage()));
        // With adverts A, B and C, this loop adds the middle pages A, B, C. The surrounding calls
        // add a copy of C first and a copy of A last, giving C, A, B, C, A, while infos stays A,
        // B, C.
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(this, infos.get(i).getImage()));
        }
        // 将第一个ImageView添加进来
        views.add(ViewFactory.getImageView(this, infos.get(0).getImage()));
        // 设置循环，在调用setData方法前调用
        cycleViewPager.setCycle(true);
        // 设置数据及点击监听
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        //设置轮播
        cycleViewPager.setWheel(true);

        // 设置轮播时间
        cycleViewPager.setTime(2000);
        //设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * Assigned at construction, before initialize gives it to the carousel. It acts only while
     * cycle mode is on, which initialize sets to true.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(AdvertList info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                imgClick(imageView, info.getType(), info.getData());
            }
        }
    };

    /**
     * type selects the screen and data is passed along. For keyword, data is sent as both keyword
     * and gc_name; for special it is appended as an id to a fixed web address; for goods it is
     * sent as goods_id; for url it is sent unchanged. Any other type opens nothing. type must be
     * non-null because equals is called on it.
     */
    private void imgClick(View view, String type, String data) {
        if (type.equals("keyword")) {
            Intent intent = new Intent(this, GoodsListFragmentManager.class);
            intent.putExtra("keyword", data);
            intent.putExtra("gc_name", data);
            startActivity(intent);
        } else if (type.equals("special")) {
            Intent intent = new Intent(this, SubjectWebActivity.class);
            intent.putExtra("data",
                    "https://www.shop.example/mobile/index.php?act=index&op=special&special_id=" + data + "&type=html");
            startActivity(intent);
        } else if (type.equals("goods")) {
            Intent intent = new Intent(this, GoodsDetailsActivity.class);
            intent.putExtra("goods_id", data);
            startActivity(intent);
        } else if (type.equals("url")) {
            Intent intent = new Intent(this, SubjectWebActivity.class);
            intent.putExtra("data", data);
            startActivity(intent);
        }
    }


    @OnClick(R.id.category)
    void gotoCategory() {
        // Closes this screen instead of opening a new one, returning to whatever activity lies
        // below it.
        finish();
    }

    @OnClick(R.id.btnCart)
    void gotoCart() {
        startActivity(new Intent(this, NewCartActivity.class));
    }

    @OnClick(R.id.et_search)
    void doSearch() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    /**
     * 附近门店列表
     */
    @OnClick(R.id.fjStore)
    void fjStoreList() {
        Intent intent = new Intent(this, NearbyShopListActivity.class);
        // The sc_id sent to NearbyShopListActivity is fixed as the string "10" for every tap.
        intent.putExtra("sc_id", "10");
        startActivity(intent);
    }

    /**
     * 商品列表
     */
    @OnClick({R.id.llOne, R.id.llOne1, R.id.llOne3, R.id.llTwo1,
            R.id.llTwo2, R.id.llTwo3, R.id.llThree1, R.id.llThree2, R.id.llThree3})
    void getGoodsList(View view) {
        // Each of the nine views maps to one fixed gc_id string; tapping llOne, for example, sets
        // "3264" before loadGoodslist reads it. llThree3 sends an empty gc_id. An id not listed
        // here changes nothing and opens nothing.
        switch (view.getId()) {
            case R.id.llOne:
                gc_id = "3264";
                loadGoodslist();
                break;
            case R.id.llOne1:
                gc_id = "3265";
                loadGoodslist();
                break;
            case R.id.llOne3:
                gc_id = "3266";
                loadGoodslist();
                break;
            case R.id.llTwo1:
                gc_id = "3267";
                loadGoodslist();
                break;
            case R.id.llTwo2:
                gc_id = "5";
                loadGoodslist();
                break;
            case R.id.llTwo3:
                gc_id = "3268";
                loadGoodslist();
                break;
            case R.id.llThree1:
                gc_id = "3269";
                loadGoodslist();
                break;
            case R.id.llThree2:
                gc_id = "3270";
                loadGoodslist();
                break;
            case R.id.llThree3:
                gc_id = "";
                loadGoodslist();
                break;
        }
    }

    /**
     * Reads the gc_id field rather than taking a parameter, so gc_id must be set before this is
     * called. The url extra is always the same goods-list endpoint.
     */
    private void loadGoodslist() {
        Intent intent = new Intent(this, YSJGoodsListFragmentManager.class);
        intent.putExtra("gc_id", gc_id);
        intent.putExtra("url", "https://www.shop.example/mobile/index.php?act=goods&op=goods_list");
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.view_null);
        // unbind nulls the bound view fields through the binder. Handlers that read those fields
        // must not run after this point.
        ButterKnife.unbind(this);
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }

}
