/*
 * Builds the home tab's entry tiles. Two tiles open their pages directly, and the three topic
 * tiles each run a two-request chain. The first request fetches the member's cart count and is
 * skipped for guests; the second fetches the topic content by special id. The page starts only
 * when the content loads, with the count and the raw content JSON as extras.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

/**
 * "首页"标签页：按车型找店、拆车件，以及易损件、汽车用品、车保三个专题页（带上购物车数和专题内容）
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.tvFindShop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before starting, so the value is already in place when the page is created.
                ChooseBrandActivity.thisActivity = "home";
                startActivity(new Intent(getActivity(), ChooseBrandActivity.class));
            }
        });
        view.findViewById(R.id.tvScrapPieces).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ScrapPiecesActivity.class));
            }
        });
        // The third argument is the special id sent to the server; "1", "2" and "3" select each
        // tile's topic.
        setTopic(view.findViewById(R.id.tvVulnerableParts), VulnerablePartsActivity.class, "1");
        setTopic(view.findViewById(R.id.tvCarArticles), CarArticlesActivity.class, "2");
        setTopic(view.findViewById(R.id.tvCarBao), CarBaoActivity.class, "3");
        return view;
    }

    /** 点击时取购物车商品数（专题页的角标，未登录为0），再打开专题页 */
    private void setTopic(View tile, final Class<?> page, final String specialId) {
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = MyShopApplication.getInstance().getLoginKey();
                // Guests skip the member request and pass "0" as the count.
                if (ShopHelper.isEmpty(key)) {
                    openTopic(page, specialId, "0");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("key", key);
                RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=member_index&op=index", params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // A failed member request still opens the topic with "0", so a missing
                        // count never blocks the page.
                        openTopic(page, specialId, data.getCode() == 200 ? JsonFormatUtil.toString(data.getJson(), "cart_count") : "0");
                    }
                });
            }
        });
    }

    /** 取专题special_id的内容（各块的数组），带上购物车数打开专题页 */
    private void openTopic(final Class<?> page, String specialId, final String carNum) {
        // specialId is appended to the query string as it is.
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/mobile/index.php?act=index&op=special&special_id=" + specialId, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    Intent intent = new Intent(getActivity(), page);
                    // Both extras are strings: the count as received, and the whole response JSON.
                    intent.putExtra("carNum", carNum);
                    intent.putExtra("json", data.getJson());
                    startActivity(intent);
                } else {
                    // On a non-200 code, no page opens and the server's error is shown.
                    ShopHelper.showApiError(getActivity(), data.getJson());
                }
            }
        });
    }
}
