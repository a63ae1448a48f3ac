/*
 * Shows a two-level brand picker: top-level brands in one column and, for the selected brand, its
 * sub-brands in a second column. Each brand list is fetched from a remote endpoint, and a
 * successful response is cached under its request URL and read back before any network call. The
 * first brand is highlighted and its sub-brands load automatically. Later taps move the highlight,
 * tracked through beforeAddViewHolder, and reload the second column. Choosing a final brand either
 * opens NearbyShopListActivity or stores the choice on the application and finishes the activity,
 * depending on the thisActivity argument.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.net.URLEncoder;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.AddViewHolder;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.TestCardType;
import net.selrozo.b2b2c.android.bean.eventbus.EBCarBrand;
import net.selrozo.b2b2c.android.common.CacheHelper;
import net.selrozo.b2b2c.android.common.JsonUtil;
import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HotCarBrandFragment extends Fragment {
    /**
     * Kept across view recreation, since onCreateView inflates only when it is null, so a
     * returning fragment reuses the same layout tree.
     */
    private View viewLayout;
    private LinearLayout llOneClassRoot;//一级类
    private LinearLayout lTwoClass;

    /**
     * Row currently highlighted in the first column. It is set once showBrandOne runs for index 0,
     * so it stays null until a non-empty list has been shown.
     */
    private AddViewHolder beforeAddViewHolder;
    /**
     * Used only for the delayed first load; onDestroyView clears its pending callbacks so that
     * load does not run after the view is gone.
     */
    private Handler handler;

    /**
     * Decides what choosing a brand does: "home" opens the shop list, "voice" stores the choice
     * and finishes the activity, and any other value, including this default, makes the choice do
     * nothing.
     */
    public String typeActivity = "";

    public List<TestCardType> testCardTypeList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance; without them typeActivity keeps its default.
        if (getArguments() != null)
            typeActivity = getArguments().getString("thisActivity");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (viewLayout == null) {
            viewLayout = inflater.inflate(R.layout.fragmrnt_hot_car_brand, container, false);
        }

        // Registered on each view creation and unregistered in onDestroyView, so the two calls
        // stay paired for each view lifetime.
        EventBus.getDefault().register(this);
        initView();
        return viewLayout;
    }

    private void initView() {
        llOneClassRoot = (LinearLayout) viewLayout.findViewById(R.id.llOneClassRoot);
        lTwoClass = (LinearLayout) viewLayout.findViewById(R.id.lTwoClass);
        handler = new Handler();
        // The first load uses an empty keyword and runs one second after the views are looked up,
        // not at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                remoteData("");
            }
        }, 1000);
    }
    private void remoteData(String keyword) {
        // Cleared before the cached or fetched list is added, so a new keyword replaces the rows
        // instead of appending to them. The second column is not cleared here; it changes only
        // when showBrandTwo runs.
        llOneClassRoot.removeAllViews();
        final String url = "https://www.shop.example/mobile/index.php?act=brand&keyword=" + URLEncoder.encode(keyword) + "&sort=1";

        MyShopApplication.getInstance().addCacheKey(url);
        // The full URL, keyword included, is the cache key, so each keyword has its own cached
        // response. A non-empty cached text is shown without any network call.
        String json = CacheHelper.getTxtFromSnapshot(MyShopApplication.getInstance(), url);
        if (TextUtils.isEmpty(json)) {
            OkHttpUtil.getAsyn(getActivity(), url, new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    LogHelper.e("error", e.getMessage());
                }

                @Override
                public void onResponse(String content) {
                    // The response may arrive after the fragment is detached, when getActivity()
                    // is null; it is then dropped and not cached.
                    if (getActivity() == null) return;
                    if (!ShopHelper.isStrEmpty(content)) {
                        // Only responses whose code field is 200 are cached, so error replies are
                        // requested again next time.
                        if (JsonUtil.getInt(content, "code") == 200) {
                            CacheHelper.editor(MyShopApplication.getInstance(), url, content);
                            showView(content);
                        } else {
                            ShopHelper.showError(getActivity(), content);
                        }
                    }
                }
            });
        } else {
            showView(json);
        }
    }

    private void showView(String json) {
        if (!ShopHelper.isEmpty(json)) {
            testCardTypeList = JsonFormatUtil.toBean(json, "datas", "brand_list", new TypeToken<List<TestCardType>>() {
            }.getType());

            if (testCardTypeList != null && testCardTypeList.size() != 0) {
                for (int i = 0; i < testCardTypeList.size(); i++) {
                    TestCardType classItem = testCardTypeList.get(i);
                    // Only index 0 is marked as selected, and that also loads its sub-brands. A
                    // list of three brands gives one highlighted row and two reset rows.
                    boolean isOn = false;
                    if (i == 0) {
                        isOn = true;
                    }
                    showBrandOne(classItem, isOn);
                }

            } else {
                // Reached when parsing gives null or an empty list; the first column then stays
                // empty.
                ShopHelper.showMessage(getActivity(), "没有搜索到相关的分类！");
            }

        }
    }

    private void showBrandOne(final TestCardType testVoiceBrand, boolean isOn) {
        final AddViewHolder addViewHolder = new AddViewHolder(getActivity(), R.layout.home_view_vehicle_brand_list_linear_item);
        addViewHolder.setImage(R.id.iv_logo, testVoiceBrand.getBrand_pic());
        addViewHolder.setText(R.id.tv_name, testVoiceBrand.getBrand_name());
        if (isOn) {
            beforeAddViewHolder = addViewHolder;
            setCurrentGoodsClass(addViewHolder);
            // tapped is false here, so a brand with no sub-brands only clears the second column
            // and does not navigate or finish.
            getBrandTwoJson(testVoiceBrand.getBrand_id(), testVoiceBrand.getBrand_name(), false);
        } else {
            resetCurrentGoodsClass(addViewHolder);
        }

        addViewHolder.setOnClickListener(R.id.oneBrand, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous row is reset before the new one is highlighted, so tapping the row
                // that is already selected leaves it highlighted.
                resetCurrentGoodsClass(beforeAddViewHolder);
                setCurrentGoodsClass(addViewHolder);

                beforeAddViewHolder = addViewHolder;
                // tapped is true here, so in showBrandTwo a brand with no sub-brands acts as the
                // final choice.
                getBrandTwoJson(testVoiceBrand.getBrand_id(), testVoiceBrand.getBrand_name(), true);
            }
        });
        llOneClassRoot.addView(addViewHolder.getCustomView());
    }

    //开始 展示二级类
    private void getBrandTwoJson(final String id, final String oneBrand, final boolean tapped) {

        // An empty id skips the request and leaves the second column as it was.
        if (!ShopHelper.isEmpty(id)) {
            final String url = "https://www.shop.example/mobile/index.php?act=brand&op=show_pjbrand&bid=" + id;

            MyShopApplication.getInstance().addCacheKey(url);
            String json = CacheHelper.getTxtFromSnapshot(MyShopApplication.getInstance(), url);
            if (TextUtils.isEmpty(json)) {
                OkHttpUtil.getAsyn(getActivity(), url, new OkHttpUtil.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Network errors are shown to the user here, while remoteData only logs
                        // them.
                        ShopHelper.showMessage(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onResponse(String content) {
                        if (getActivity() == null) return;
                        if (!ShopHelper.isStrEmpty(content)) {

                            if (JsonUtil.getInt(content, "code") == 200) {
                                CacheHelper.editor(MyShopApplication.getInstance(), url, content);

                                List<TestCardType> testVoiceBrands = JsonFormatUtil.toBean(content, "datas", "brand_list", new TypeToken<List<TestCardType>>() {
                                }.getType());
                                showBrandTwo(testVoiceBrands, id, oneBrand, tapped);
                            } else {
                                ShopHelper.showError(getActivity(), content);
                            }
                        }
                    }
                });
            } else {
                // Cached text is parsed from the same datas and brand_list path as a fresh
                // response.
                List<TestCardType> testVoiceBrands = JsonFormatUtil.toBean(json, "datas", "brand_list", new TypeToken<List<TestCardType>>() {
                }.getType());
                showBrandTwo(testVoiceBrands, id, oneBrand, tapped);
            }
        }
    }



    private void showBrandTwo(List<TestCardType> testVoiceBrands, final String bid, final String oneName, boolean tapped) {
        // Cleared first so the column holds only the current brand's sub-brands, even when the new
        // list is empty.
        lTwoClass.removeAllViews();
        if (testVoiceBrands != null && testVoiceBrands.size() > 0) {
            for (int i = 0; i < testVoiceBrands.size(); i++) {
                // t, bid and oneName are captured by the listener, so each row carries its own
                // sub-brand together with its parent brand.
                final TestCardType t = testVoiceBrands.get(i);
                AddViewHolder addViewHolder = new AddViewHolder(getActivity(), R.layout.view_vehicle_model_list_item);
                addViewHolder.setText(R.id.text, t.getBrand_name());
                addViewHolder.setOnClickListener(R.id.text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (typeActivity.equals("home")) {
                            Intent intent = new Intent(getActivity(), NearbyShopListActivity.class);
                            intent.putExtra("bid", bid);
                            intent.putExtra("cxid", t.getBrand_id());
                            intent.putExtra("oneBrand", oneName);
                            intent.putExtra("twoBrand", t.getBrand_name());
                            getActivity().startActivity(intent);
                        } else if (typeActivity.equals("voice")) {
                            // The stored label joins the parent and sub-brand names with a hyphen:
                            // parent A and sub-brand B give "A-B". Both ids are stored before the
                            // activity finishes.
                            MyShopApplication.getInstance().setVoiceBrand(oneName + "-" + t.getBrand_name());
                            MyShopApplication.getInstance().setVoiceBrandTwoID(t.getBrand_id());
                            MyShopApplication.getInstance().setVoiceBrandOneID(bid);
                            getActivity().finish();
                        }
                    }
                });
                lTwoClass.addView(addViewHolder.getCustomView());
            }

        } else if (tapped) {
            if (typeActivity.equals("home")) {
                Intent intent = new Intent(getActivity(), NearbyShopListActivity.class);
                intent.putExtra("bid", bid);
                intent.putExtra("cxid", "");
                intent.putExtra("oneBrand", oneName);
                intent.putExtra("twoBrand", "");
                getActivity().startActivity(intent);
            } else if (typeActivity.equals("voice")) {
                MyShopApplication.getInstance().setVoiceBrand("" + oneName);
                MyShopApplication.getInstance().setVoiceBrandTwoID("");
                MyShopApplication.getInstance().setVoiceBrandOneID(bid);
                getActivity().finish();
            }
        }
    }



    /**
     * Marks a first-column row as selected by hiding its right divider, setting the orange name
     * color and setting a white background.
     */
    private void setCurrentGoodsClass(AddViewHolder addViewHolder) {
        addViewHolder.setVisible(R.id.rightLine, false);
        addViewHolder.setTextColor(R.id.tv_name, R.color.orange_700);
        addViewHolder.setLinearLayoutBackgroundColor(R.id.oneBrand, R.color.nc_white);
    }

    /**
     * Undoes setCurrentGoodsClass by showing the divider again and setting the black name color
     * and the background color.
     */
    private void resetCurrentGoodsClass(AddViewHolder addViewHolder) {
        addViewHolder.setVisible(R.id.rightLine, true);
        addViewHolder.setTextColor(R.id.tv_name, R.color.nc_black);
        addViewHolder.setLinearLayoutBackgroundColor(R.id.oneBrand, R.color.nc_bg);
    }

    /**
     * Stores thisActivity in the fragment arguments, which onCreate reads into typeActivity and
     * which survive fragment recreation.
     */
    public static HotCarBrandFragment newInstance(String thisActivity) {
        HotCarBrandFragment fragment = new HotCarBrandFragment();
        Bundle args = new Bundle();
        args.putString("thisActivity", thisActivity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each EBCarBrand event on the default bus reruns the first-level search with its keyword,
     * which also selects that result's first brand and loads its sub-brands.
     */
    @Subscribe
    public void onEventMainThread(EBCarBrand event) {
        String keyword = event.getKeyword();
        remoteData(keyword);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // handler is null if initView never ran; removing all its callbacks cancels the pending
        // first load.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }
}
