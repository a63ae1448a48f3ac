/*
 * Shows a screen with ten fixed category tiles, an optional number badge and an advertising
 * carousel, driven by the carNum and json Intent extras. onCreate reads the extras and binds the
 * views. initView then sets the tile images and parses json, passing each element that has an
 * adv_list to showAdvList, which turns its item array into AdvertList entries for initialize to
 * load into the CycleViewPager. A carousel tap is routed by the ad's type in imgClick. A tile tap
 * stores a type code in the type field, and loadGoodslist opens the goods list with it, so type
 * must be set before loadGoodslist runs.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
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
 * 功能：易损件
 */

public class VulnerablePartsActivity extends FragmentActivity {
    /**
     * These fields are filled by the generated ViewBinder during ButterKnife.bind in onCreate and
     * are null before that and again after unbind.
     */
    @Bind(R.id.carNumID)
    TextView         carNumID;
    @Bind(R.id.img1)
    ImageView img1;
    @Bind(R.id.img2)
    ImageView img2;
    @Bind(R.id.img3)
    ImageView img3;
    @Bind(R.id.img4)
    ImageView img4;
    @Bind(R.id.img5)
    ImageView img5;
    @Bind(R.id.img6)
    ImageView img6;
    @Bind(R.id.img7)
    ImageView img7;
    @Bind(R.id.img8)
    ImageView img8;
    @Bind(R.id.img9)
    ImageView img9;
    @Bind(R.id.img10)
    ImageView img10;
    /**
     * Written by getGoodsList just before loadGoodslist reads it; it is the only state passed
     * between those two methods.
     */
    private String type="";
    private String carNum = "";
    /**
     * Raw JSON array text from the "json" Intent extra, parsed once in initView.
     */
    private String json = "";

    private CycleViewPager cycleViewPager;
    /**
     * Filled in initialize: views holds one extra image at each end compared with infos.
     */
    private List<ImageView> views;
    private List<AdvertList> infos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vulner_parts);
        // Must come before carNumID is used below; until bind runs the field is still null.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        carNum = getIntent().getStringExtra("carNum");
        json = getIntent().getStringExtra("json");
        if (!ShopHelper.isEmpty(carNum)) {
            // "0" and "" both hide the badge and any other value is shown as its text; when
            // ShopHelper.isEmpty is true the layout's own visibility is left unchanged.
            if (carNum.equals("0") || carNum.equals("")) {
                carNumID.setVisibility(View.GONE);
            } else {
                carNumID.setVisibility(View.VISIBLE);
                carNumID.setText(carNum);
            }
        }
        initView();
    }

    private void initView(){
        img1.setImageDrawable(getResources().getDrawable(R.drawable.one));
        img2.setImageDrawable(getResources().getDrawable(R.drawable.two));
        img3.setImageDrawable(getResources().getDrawable(R.drawable.three));
        img4.setImageDrawable(getResources().getDrawable(R.drawable.fore));
        img5.setImageDrawable(getResources().getDrawable(R.drawable.five));
        img6.setImageDrawable(getResources().getDrawable(R.drawable.six));
        img7.setImageDrawable(getResources().getDrawable(R.drawable.seven));
        img8.setImageDrawable(getResources().getDrawable(R.drawable.eight));
        img9.setImageDrawable(getResources().getDrawable(R.drawable.nine));
        img10.setImageDrawable(getResources().getDrawable(R.drawable.ten));
        if (!ShopHelper.isEmpty(json)) {
            try {
                JSONArray arr = new JSONArray(json);
                // The JSONArray constructor either returns an array or throws, so count is simply
                // its length.
                int count = arr == null ? 0 : arr.length();
                for (int index = 0; index < count; index++) {
                    JSONObject obj = arr.getJSONObject(index);
                    // Each element is reparsed from its text and only those whose adv_list key
                    // exists and is not JSON null reach showAdvList; with several such elements
                    // each call rebuilds views and infos and calls setData again.
                    JSONObject JsonObj = new JSONObject(obj.toString());
                    if (!JsonObj.isNull("adv_list")) {
                        showAdvList(JsonObj);
                    }
                }
            } catch (JSONException e) {
                // A malformed array or element stops the loop there; ads already loaded and the
                // tile images set above stay in place.
                e.printStackTrace();
            }
        }
    }
    private void showAdvList(JSONObject jsonObj) throws JSONException {
        //广告
        String advertJson = jsonObj.getString("adv_list");
        if (!ShopHelper.isStrEmpty(advertJson)) {
            JSONObject advertJsonObj = new JSONObject(advertJson);
            String item = advertJsonObj.getString("item");
            // An item equal to the literal text "[]" means no ads, and the carousel is then left
            // without data.
            if (!item.equals("[]")) {
                ArrayList<AdvertList> advertList = AdvertList.newInstanceList(item);
                // initialize reads both the first and last entries, so it is only called with at
                // least one ad.
                if (advertList.size() > 0 && advertList != null) {
                    initialize(advertList);
                }
            }
        }
    }

    @SuppressLint("NewApi") private void initialize(ArrayList<AdvertList> list) {
        // The carousel is a fragment declared in the layout and looked up by id, not created here.
        cycleViewPager = (CycleViewPager) getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        views = new ArrayList<ImageView>();
        infos = new ArrayList<AdvertList>();
        // Copies image, data and type into new AdvertList objects, keeping the order of list.
        for (int i = 0; i < list.size(); i++) {
            AdvertList info = new AdvertList();
            info.setImage(list.get(i).getImage());
            info.setData(list.get(i).getData());
            info.setType(list.get(i).getType());
            infos.add(info);
        }

        // For ads A, B, C the finished views list is C, A, B, C, A: the last image first, all
        // images in order, then the first image again.
        views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getImage()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(this, infos.get(i).getImage()));
        }
        views.add(ViewFactory.getImageView(this, infos.get(0).getImage()));

        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(2000);
        cycleViewPager.setIndicatorCenter();
    }
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(AdvertList info, int position, View imageView) {
            // Clicks only act in cycle mode, which initialize turns on with setCycle(true).
            if (cycleViewPager.isCycle()) {
                imgClick(imageView, info.getType(), info.getData());
            }
        }
    };
    /**
     * type selects the target screen and data is its argument; a type other than the four handled
     * here does nothing.
     */
    private void imgClick(View view, String type, String data) {
        if (type.equals("keyword")) {
            Intent intentKey = new Intent(this, GoodsListFragmentManager.class);
            intentKey.putExtra("keyword", data);
            intentKey.putExtra("gc_name", data);
            startActivity(intentKey);
        } else if (type.equals("special")) {
            Intent intentSpecial = new Intent(this, SubjectWebActivity.class);
            // For "special", data is only an id that is inserted into the special-page address;
            // for "url" below, data is passed on as the whole address.
            intentSpecial.putExtra("data", "https://www.partsmall.example/mobile/index.php?act=index&op=special&special_id=" + data + "&type=html");
            startActivity(intentSpecial);
        } else if (type.equals("goods")) {
            Intent intent = new Intent(this, GoodsDetailsActivity.class);
            intent.putExtra("goods_id", data);
            startActivity(intent);
        } else if (type.equals("url")) {
            Intent intentUrl = new Intent(this, SubjectWebActivity.class);
            intentUrl.putExtra("data", data);
            startActivity(intentUrl);
        }
    }
    //返回
    @OnClick(R.id.category)
    void gotoCategory() {
        finish();
    }

    //购物车
    @OnClick(R.id.btnCart)
    void gotoCart() {
        startActivity(new Intent(this, NewCartActivity.class));
    }

    //搜索
    @OnClick(R.id.et_search)
    void doSearch() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    @OnClick({R.id.llOne,R.id.llTwo,R.id.llThree,R.id.llFore,R.id.llFive,R.id.llSix,R.id.llSeven,R.id.llEight,R.id.llNine,R.id.llTen})
     void getGoodsList(View view) {
        // Each tile maps to a fixed type code, e.g. tapping llThree sets type to "8" and opens the
        // list; an id not listed leaves type unchanged and opens nothing.
        switch (view.getId()){
            case R.id.llOne:
                type = "3";
                loadGoodslist();
                break;
            case R.id.llTwo:
                type = "2";
                loadGoodslist();
                break;
            case R.id.llThree:
                type = "8";
                loadGoodslist();
                break;
            case R.id.llFore:
                type = "7";
                loadGoodslist();
                break;
            case R.id.llFive:
                type = "6";
                loadGoodslist();
                break;
            case R.id.llSix:
                type = "4";
                loadGoodslist();
                break;
            case R.id.llSeven:
                type = "9";
                loadGoodslist();
                break;
            case R.id.llEight:
                type = "10";
                loadGoodslist();
                break;
            case R.id.llNine:
                type = "11";
                loadGoodslist();
                break;
            case R.id.llTen:
                type = "12";
                loadGoodslist();
                break;
        }
    }
    private void loadGoodslist() {
        // The receiving screen gets the fixed goods-list endpoint in "url" and the tile's code in
        // "type".
        Intent intent = new Intent(this, YSJGoodsListFragmentManager.class);
        intent.putExtra("type", type);
        intent.putExtra("url", "https://www.partsmall.example/mobile/index.php?act=goods&op=ysj_goods_list");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Swaps in the view_null layout and unbinds the views, then removes the activity from the
        // AppManager list that onCreate added it to.
        super.onDestroy();
        setContentView(R.layout.view_null);
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
