/*
 * Shows a screen with a count label, nine fixed images, an optional rotating advert banner and
 * tappable tiles that open other screens. onCreate reads the "carNum" and "json" extras and binds
 * the views. initView then sets the images and scans the json array for entries that hold
 * "adv_list". showAdvList turns each such entry into AdvertList items, and initialize loads them
 * into the CycleViewPager fragment. Banner taps reach imgClick through mAdCycleViewListener, while
 * tile taps set the shared type field before loadGoodslist passes it on.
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

public class CarArticlesActivity extends FragmentActivity {

    /**
     * Shows the carNum extra, and is hidden when that value is "0".
     */
    @Bind(R.id.carNumID)
    TextView carNumID;

    @Bind(R.id.fjStore)
    LinearLayout fjStore;


    /**
     * Replaced in onCreate by the intent extra, which getStringExtra returns as null when the
     * extra is absent.
     */
    private String carNum = "";


    /**
     * Expected to hold JSON array text; only elements whose adv_list is present and non-null
     * affect the screen.
     */
    private String json = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_articles);
        // Binding must follow setContentView so the views exist, and must precede any use of the
        // bound fields below.
        ButterKnife.bind(this);
        // The activity is registered with AppManager here and handed to its finishActivity in
        // onDestroy.
        AppManager.getAppManager().addActivity(this);
        carNum = getIntent().getStringExtra("carNum");
        json = getIntent().getStringExtra("json");
        // When carNum is empty by ShopHelper's test, the label keeps its layout visibility. For
        // "5" it is shown with the text 5, and for "0" it is hidden.
        if (!ShopHelper.isEmpty(carNum)) {
            if (carNum.equals("0") || carNum.equals("")) {
                carNumID.setVisibility(View.GONE);
            } else {
                carNumID.setVisibility(View.VISIBLE);
                carNumID.setText(carNum);
            }
        }

        initView();

    }


    @Bind(R.id.img_y1)
    ImageView img_y1;
    @Bind(R.id.img_y2)
    ImageView img_y2;
    @Bind(R.id.img_y3)
    ImageView img_y3;
    @Bind(R.id.img_y4)
    ImageView img_y4;
    @Bind(R.id.img_y5)
    ImageView img_y5;
    @Bind(R.id.img_y6)
    ImageView img_y6;
    @Bind(R.id.img_y7)
    ImageView img_y7;
    @Bind(R.id.img_y8)
    ImageView img_y8;
    @Bind(R.id.img_y9)
    ImageView img_y9;

    /**
     * The nine drawables are fixed resources set before any parsing, so they appear even when json
     * is empty or malformed.
     */
    private void initView() {

        img_y1.setImageDrawable(getResources().getDrawable(R.drawable.y_one));
        img_y2.setImageDrawable(getResources().getDrawable(R.drawable.y_two));
        img_y3.setImageDrawable(getResources().getDrawable(R.drawable.y_three));
        img_y4.setImageDrawable(getResources().getDrawable(R.drawable.y_fore));
        img_y5.setImageDrawable(getResources().getDrawable(R.drawable.y_five));
        img_y6.setImageDrawable(getResources().getDrawable(R.drawable.y_six));
        img_y7.setImageDrawable(getResources().getDrawable(R.drawable.y_seven));
        img_y8.setImageDrawable(getResources().getDrawable(R.drawable.y_eight));
        img_y9.setImageDrawable(getResources().getDrawable(R.drawable.y_nine));


        if (!ShopHelper.isEmpty(json)) {

            // A JSONException from a malformed array, or from showAdvList, stops the loop at that
            // element and is only printed, leaving any banner not yet built unset.
            try {

                JSONArray arr = new JSONArray(json);
                int count = arr == null ? 0 : arr.length();
                for (int j = 0; j < count; j++) {
                    JSONObject obj = arr.getJSONObject(j);
                    // Each element is re-parsed from its string form into a fresh JSONObject
                    // before the adv_list check.
                    JSONObject JsonObj = new JSONObject(obj.toString());
                    // isNull is true both when the key is absent and when its value is JSON null,
                    // so either case skips the banner.
                    if (!JsonObj.isNull("adv_list")) {
                        /**
                         * 轮播
                         */
                        showAdvList(JsonObj);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }


    /**
     * Assigned only in initialize; the banner listener reads it, and that listener is handed to
     * the pager only by setData inside initialize.
     */
    private CycleViewPager cycleViewPager;

    /**
     * 顶部广告轮播
     *
     * @param jsonObj
     */
    private void showAdvList(JSONObject jsonObj) throws JSONException {
        // adv_list is expected to hold an object with an "item" array. getString throws
        // JSONException when a key is missing, and that exception propagates to initView's catch.
        String advertJson = jsonObj.getString("adv_list");
        if (ShopHelper.isStrEmpty(advertJson)) {
            return;
        }
        JSONObject jsonObj_item = new JSONObject(advertJson);
        String item = jsonObj_item.getString("item");
        // Only the literal text "[]" is caught here; any other empty form reaches newInstanceList.
        if (item.equals("[]")) {
            return;
        }
        // initialize is reached only with a non-empty list, which its infos.get(0) and
        // last-element reads rely on.
        ArrayList<AdvertList> adverts = AdvertList.newInstanceList(item);
        if (adverts.size() > 0 && adverts != null) {
            initialize(adverts);
        }
    }


    @SuppressLint("NewApi")
    private void initialize(ArrayList<AdvertList> list) {
        //初始化轮播控件
        cycleViewPager = (CycleViewPager) getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        // Fresh lists are made on every call, so a later adv_list entry replaces the data loaded
        // from an earlier one.
        views = new ArrayList<ImageView>();
        infos = new ArrayList<AdvertList>();
        //复制广告数据
        for (int i = 0; i < list.size(); i++) {
            // Only image, data and type are copied into new AdvertList objects; these are the
            // fields that the view factory and imgClick use.
            AdvertList info = new AdvertList();
            info.setImage(list.get(i).getImage());
            info.setData(list.get(i).getData());
            info.setType(list.get(i).getType());
            infos.add(info);
        }
        // 将最后一个ImageView添加进来
        views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getImage()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(this, infos.get(i).getImage()));
        }
        // 将第一个ImageView添加进来
        views.add(ViewFactory.getImageView(this, infos.get(0).getImage()));

        // 设置循环，在调用setData方法前调用
        cycleViewPager.setCycle(true);
        // 加载数据
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        //设置轮播
        cycleViewPager.setWheel(true);
        // 设置轮播时间
        cycleViewPager.setTime(2000);
        //设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();


    }


    private List<ImageView> views;
    private List<AdvertList> infos;


    /**
     * A click is acted on only in cycle mode, which initialize always turns on before setData.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(AdvertList info, int position, View imageView) {
            // The advert's type and data decide the destination; the clicked view is passed on but
            // not used for routing.
            if (cycleViewPager.isCycle()) {
                imgClick(imageView, info.getType(), info.getData());
            }
        }
    };


    /**
     * Chooses the target by exact, case-sensitive match on type, and any other value starts
     * nothing. For keyword, data fills both the keyword and gc_name extras; for special it becomes
     * the id in a fixed page address. For goods it is the goods id, and for url it is passed
     * as-is.
     */
    private void imgClick(View v, String type, String data) {
        if (type.equals("keyword")) {//关键字
            Intent intent = new Intent(this, GoodsListFragmentManager.class);
            intent.putExtra("keyword", data);
            intent.putExtra("gc_name", data);
            startActivity(intent);
        } else if (type.equals("special")) {//H5专题
            Intent intent = new Intent(this, SubjectWebActivity.class);
            intent.putExtra("data", "https://www.shop.example/mobile/index.php?act=index&op=special&special_id=" + data + "&type=html");
            startActivity(intent);
        } else if (type.equals("goods")) {//商品详情
            Intent intent = new Intent(this, GoodsDetailsActivity.class);
            intent.putExtra("goods_id", data);
            startActivity(intent);
        } else if (type.equals("url")) {//H5地址
            Intent intent = new Intent(this, SubjectWebActivity.class);
            intent.putExtra("data", data);
            startActivity(intent);
        }
    }


    @OnClick(R.id.category)
    void gotoCategory() {
        // Finishing returns the user to whichever screen started this activity.
        this.finish();
    }


    @OnClick(R.id.btnCart)
    void gotoCart() {
        Intent intent = new Intent(this, NewCartActivity.class);
        startActivity(intent);
    }


    /**
     * 去往附近门店
     */
    @OnClick(R.id.fjStore)
    void gotoStorelist() {

        // The sc_id extra is a fixed value, not derived from anything on this screen.
        Intent intent = new Intent(this, NearbyShopListActivity.class);
        intent.putExtra("sc_id", "9");
        startActivity(intent);

    }


    @OnClick(R.id.et_search)
    void doSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
    }


    /**
     * Shared between getGoodsList and loadGoodslist, and keeps the last tile's value until the
     * next tap.
     */
    private String type = "";

    /**
     * 跳转商品列表
     *
     * @param view
     */
    @OnClick({R.id.llOne, R.id.llOne1, R.id.llOne3, R.id.llTwo1, R.id.llTwo2, R.id.llTwo3,
            R.id.llThree1, R.id.llThree2, R.id.llThree3})
    void getGoodsList(View view) {

        // Tiles map llOne to "1", llOne1 to "2", llOne3 to "3", llTwo1 to llTwo3 to "4" through
        // "6", and llThree1 to llThree3 to "7" through "9". Any other id leaves type unchanged and
        // starts nothing.
        switch (view.getId()) {
            case R.id.llOne:
                type = "1";
                loadGoodslist();
                break;
            case R.id.llOne1:
                type = "2";
                loadGoodslist();
                break;
            case R.id.llOne3:
                type = "3";
                loadGoodslist();
                break;
            case R.id.llTwo1:
                type = "4";
                loadGoodslist();
                break;
            case R.id.llTwo2:
                type = "5";
                loadGoodslist();
                break;
            case R.id.llTwo3:
                type = "6";
                loadGoodslist();
                break;
            case R.id.llThree1:
                type = "7";
                loadGoodslist();
                break;
            case R.id.llThree2:
                type = "8";
                loadGoodslist();
                break;
            case R.id.llThree3:
                type = "9";
                loadGoodslist();
                break;
        }

    }


    /**
     * Reads the type field that getGoodsList sets immediately before each call, so the string sent
     * is one of "1" to "9".
     */
    private void loadGoodslist() {

        Intent intent = new Intent(this, YSJGoodsListFragmentManager.class);
        intent.putExtra("type", type);
        intent.putExtra("url", "https://www.shop.example/mobile/index.php?act=goods&op=cars_goods_list");
        startActivity(intent);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super.onDestroy the content view is swapped for view_null, then unbind clears the
        // bound fields through the generated binder.
        setContentView(R.layout.view_null);
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }


}
