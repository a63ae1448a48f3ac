/*
 * Shows a list of brands sorted by name, with a side letter index, loaded from a brand search
 * request. onCreateView inflates the layout once and reuses it, registers with EventBus and
 * schedules the first loadData("") one second later; each EBCarBrand event then calls loadData
 * with its keyword. loadData uses a cached response for the same URL if there is one. Otherwise it
 * fetches the response and caches it when code is 200. Either way showView parses brand_list,
 * sorts and indexes it in bindAZIndex, and installs an ABCIndexAdapter that is told the calling
 * screen through typeActivity.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.ABCIndexAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.TestCardType;
import net.selrozo.b2b2c.android.bean.eventbus.EBCarBrand;
import net.selrozo.b2b2c.android.common.CacheHelper;
import net.selrozo.b2b2c.android.common.JsonUtil;
import net.selrozo.b2b2c.android.common.LogHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.indexview.Binder;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.indexview.IndexView;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.indexview.PinyinComparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Package 包名 net.selrozo.b2b2c.android.ui.home
 * @desc 功能：品牌
 */

public class ZMCarBrandFragment extends Fragment {

    private ListView listView;
    private IndexView indexView;
    private ABCIndexAdapter abcIndexAdapter;
    private LinearLayout lTwoCarType;
    private Handler handler;

    /**
     * Taken from the "thisActivity" argument that newInstance sets; stays "" when the fragment has
     * no arguments.
     */
    public String typeActivity = "";

    /**
     * Kept across view recreation so the layout is inflated only once and returned again on later
     * onCreateView calls.
     */
    private View  viewLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            typeActivity = getArguments().getString("thisActivity");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (viewLayout == null) {
            viewLayout = inflater.inflate(R.layout.fragmrnt_zm_car_brand, container, false);
        }
        ButterKnife.bind(viewLayout);
        // Each registration here is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initView();
        return viewLayout;
    }

    private void initView() {
        indexView = (IndexView) viewLayout.findViewById(R.id.indexView);
        listView = (ListView) viewLayout.findViewById(R.id.listview);
        lTwoCarType = (LinearLayout) viewLayout.findViewById(R.id.lTwoCarType);

        handler = new Handler();
        // The first load runs 1000 ms after the view is created; onDestroyView clears this post if
        // the view goes away first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData("");
            }
        }, 1000);
    }

    /**
     * Replaced on each successful showView and holds the list in sorted order, because bindAZIndex
     * sorts it in place.
     */
    public List<TestCardType> testCardTypeList;

    public void loadData(String keyword) {
        // The keyword is URL-encoded and becomes part of the URL, so each distinct keyword has its
        // own cache entry.
        String url = "https://www.partsmall.example/mobile/index.php?act=brand&keyword=" + URLEncoder.encode(keyword) + "&sort=0";

        MyShopApplication.getInstance().addCacheKey(url);
        // The full URL is the cache key; a non-empty entry skips the network request entirely.
        String cache = CacheHelper.getTxtFromSnapshot(MyShopApplication.getInstance(), url);
        if (TextUtils.isEmpty(cache)) {
            OkHttpUtil.getAsyn(getActivity(), url, new OkHttpUtil.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    LogHelper.e("error", e.getMessage());
                }

                @Override
                public void onResponse(final String result) {
                    // An empty body is ignored, a code other than 200 goes to showError, and
                    // onError only logs, so in those cases the list keeps what it showed before.
                    if (!ShopHelper.isStrEmpty(result)) {
                        int code = JsonUtil.getInt(result, "code");
                        if (code == 200) {
                            // Caching before showing means the next loadData with this keyword
                            // takes the cache branch.
                            CacheHelper.editor(MyShopApplication.getInstance(), url, result);
                            showView(result);
                        } else {
                            ShopHelper.showError(getActivity(), result);
                        }
                    }
                }
            });
        } else {
            showView(cache);
        }
    }

    private void showView(String result) {
        if (!ShopHelper.isEmpty(result)) {
            testCardTypeList = JsonFormatUtil.toBean(result, "datas", "brand_list",
                    new TypeToken<List<TestCardType>>() {
                    }.getType());
            // A null or empty list shows a message and leaves the current adapter in place.
            if (testCardTypeList == null || testCardTypeList.size() == 0) {
                ShopHelper.showMessage(getActivity(), "没有搜索到相关的分类！");
            } else {
                bindAZIndex(testCardTypeList);

                // Replaces the adapter bindAZIndex just set with one that has initIndex set to 1;
                // both read the same sorted list.
                abcIndexAdapter = new ABCIndexAdapter(getActivity(), testCardTypeList,lTwoCarType,typeActivity);
                abcIndexAdapter.initIndex = 1;
                listView.setAdapter(abcIndexAdapter);
                abcIndexAdapter.notifyDataSetChanged();
            }
        }
    }

    //排序
    private void bindAZIndex(List<TestCardType> items) {
        // Sorts in place by brand_name with PinyinComparator.
        Collections.sort(items, new PinyinComparator<TestCardType>() {
            public int compare(TestCardType s1, TestCardType s2) {
                return compare(s1.getBrand_name(), s2.getBrand_name());
            }
        });
        listView.setAdapter(new ABCIndexAdapter(getActivity(), items, lTwoCarType, typeActivity));
        // The Binder reads the brand_name of each row through listView.getAdapter at call time, so
        // it follows the adapter installed after it.
        Binder binder = new Binder(listView, indexView) {
            @Override
            public String getListItemKey(int position) {
                TestCardType mTestCardType = ((TestCardType) listView.getAdapter().getItem(position));
                return mTestCardType.getBrand_name();
            }
        };
        binder.bind();
    }

    /**
     * Stores thisActivity in the arguments, so onCreate can restore typeActivity from them.
     */
    public static ZMCarBrandFragment newInstance(String thisActivity) {
        ZMCarBrandFragment zmCarTypeFragment = new ZMCarBrandFragment();
        Bundle bundle = new Bundle();
        bundle.putString("thisActivity", thisActivity);
        zmCarTypeFragment.setArguments(bundle);
        return zmCarTypeFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Passing null removes every pending post, including the delayed first load.
            handler.removeCallbacksAndMessages(null);
        }
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EBCarBrand carBrand) {
        String keyword = carBrand.getKeyword();
        loadData(keyword);
    }
}
