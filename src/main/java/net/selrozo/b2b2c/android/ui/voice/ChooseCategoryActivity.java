/*
 * Lets the user pick a goods category up to three levels deep, optionally narrowed by a keyword,
 * then stores the chosen name path and id on the application object and closes. remoteData fills
 * the first-level column and auto-selects the first row, which calls getClassTwoJson; tapping a
 * second-level row calls getClassThreeJson, and selection ends when a level has no children or a
 * third-level row is tapped. Typing in the search box swaps the category panels for a suggestion
 * list filled by getTips; tapping a suggestion or pressing search sets keyword and reloads from
 * the top. The keyword field is appended to every category request, and beforeAddViewHolder tracks
 * the highlighted first-level row.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.utils.LogUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.AddViewHolder;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.GoodsClassInfo;
import net.selrozo.b2b2c.android.bean.OneType;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音商品分类选择界面（可根据关键字搜索）
 */
public class ChooseCategoryActivity extends Activity {

    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.llOneCategoryRoot)
    LinearLayout llOneCategoryRoot;
    @Bind(R.id.lTwoCategory)
    LinearLayout lTwoCategory;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.btnSearch)
    ImageButton btnSearch;
    @Bind(R.id.LLSearch)
    LinearLayout LLSearch;
    @Bind(R.id.LLgoodsBrand)
    LinearLayout LLgoodsBrand;
    @Bind(R.id.lThreeCategory)
    LinearLayout lThreeCategory;
    /**
     * Progress dialog; each category load creates a new one here before sending its request, and
     * its callback dismisses the one this field refers to.
     */
    private ProgressDialog mDialog;              //对话框
    /**
     * Empty at start, so the first load asks for all first-level classes; the same value is
     * appended to the second- and third-level URLs, so every level is filtered by one keyword.
     */
    private String keyword = "";                        //搜索关键字
    private MyShopApplication application;
    /**
     * The first-level row currently highlighted; the row click handler resets this one before
     * highlighting the tapped row, so only one row shows as selected.
     */
    private AddViewHolder beforeAddViewHolder;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_fragment_choose_vehicle_category);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        // Keeps the keyboard hidden when the screen opens, so the category columns are visible
        // until the user taps the search box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        application = (MyShopApplication) getApplication();
        // The watcher switches between the suggestion panel and the category panels as the text
        // changes.
        et_search.addTextChangedListener(new EditChangedListener());
        btnSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                keyword = et_search.getText().toString();
                LLgoodsBrand.setVisibility(View.VISIBLE);
                LLSearch.setVisibility(View.GONE);
                remoteData();
                // Clearing the box fires onTextChanged with empty text, which keeps the suggestion
                // list hidden; keyword was copied first, so the reload above still used the typed
                // text.
                et_search.setText("");
            }
        });

        // First load runs with the empty keyword.
        remoteData();
    }

    /**
     * 根据关键字加载一级分类
     */
    private void remoteData() {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("数据加载中，请稍后...");
        mDialog.show();

        // Old first-level rows are removed so a new keyword replaces the list instead of appending
        // to it.
        llOneCategoryRoot.removeAllViews();

        String url = "https://shop.example/mobile/index.php?act=goods_class&keyword=" + keyword;
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (llOneCategoryRoot == null) return;
                mDialog.dismiss();
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if (!ShopHelper.isStrEmpty(json)) {
                        try {
                            JSONObject root = new JSONObject(json);
                            // A missing "class_list" key throws JSONException, which is caught
                            // below and leaves the column empty.
                            String datas = root.getString("class_list");
                            ArrayList<OneType> typeList = OneType.newInstanceList(datas);
                            if (typeList != null && typeList.size() != 0) {
                                for (int i = 0; i < typeList.size(); i++) {
                                    OneType classItem = typeList.get(i);
                                    // Only index 0 is on: for a list [A, B, C], A is highlighted
                                    // and its children load with flag true, while B and C are
                                    // drawn unselected.
                                    boolean isOn = false;
                                    if (i == 0) {
                                        isOn = true;
                                    }
                                    showProductClassOne(classItem, isOn);
                                }
                            } else {
                                ShopHelper.showMessage(ChooseCategoryActivity.this, "没有搜索到相关的分类！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any code other than 200 shows the API error built from the raw body.
                    ShopHelper.showApiError(ChooseCategoryActivity.this, data.getJson());
                }
            }
        });
    }

    //显示一级分类
    @SuppressLint("NewApi")
    private void showProductClassOne(OneType testVoiceProductClass, boolean isOn) {
        // Each row has its own holder, final so the click listener below can highlight and record
        // it.
        final AddViewHolder addViewHolder = new AddViewHolder(this, R.layout.listivew_type_item);
        addViewHolder.setText(R.id.tvGoodsClassName, testVoiceProductClass.getGc_name());
        if (isOn) {
            beforeAddViewHolder = addViewHolder;
            setCurrentGoodsClass(addViewHolder);
            // flag true marks the automatic load, so a first row with no children is not chosen
            // and the screen stays open.
            getClassTwoJson(testVoiceProductClass.getGc_id(), testVoiceProductClass.getGc_name(), true);
        } else {
            resetCurrentGoodsClass(addViewHolder);
        }
        addViewHolder.setOnClickListener(R.id.classBg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset the old row, highlight the new one, then record it; recording first would
                // reset the tapped row itself and leave the old one highlighted.
                resetCurrentGoodsClass(beforeAddViewHolder);
                setCurrentGoodsClass(addViewHolder);
                beforeAddViewHolder = addViewHolder;
                // flag false marks a user tap, so a first-level class with no children is chosen
                // at once.
                getClassTwoJson(testVoiceProductClass.getGc_id(), testVoiceProductClass.getGc_name(), false);
            }
        });
        llOneCategoryRoot.addView(addViewHolder.getCustomView());
    }

    /**
     * Loads second-level classes for one first-level id; both lower columns are cleared first so
     * rows from the previously selected branch disappear.
     */
    private void getClassTwoJson(String id, String name, final boolean flag) {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("数据加载中，请稍后...");
        mDialog.show();
        lTwoCategory.removeAllViews();
        lThreeCategory.removeAllViews();
        // Kept for the callbacks, which build the stored name path starting with this first-level
        // name.
        final String oneName = name;
        String url = "https://shop.example/mobile/index.php?act=goods_class&op=get_match_child_all&gc_id=" + id + "&keyword=" + keyword;
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (lTwoCategory == null) return;
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if (!ShopHelper.isStrEmpty(json)) {
                        try {
                            JSONObject root = new JSONObject(json);
                            String datas = root.getString("class_list");
                            // An empty string, null or "[]" all mean the first-level class has no
                            // children.
                            if ("".equals(datas) || datas == null || datas.equals("[]")) {
                                //如果没有下一级的分类  则直接选中一级
                                if (!flag) {
                                    // The stored name is just the first-level name and the id is
                                    // the first-level id.
                                    application.setVoiceCategory(oneName);
                                    application.setVoiceCategoryID(id);
                                    finish();
                                }
                            } else {
                                ArrayList<GoodsClassInfo> testVoiceProductClasses = GoodsClassInfo.newInstanceList(datas);
                                showClassTwo(testVoiceProductClasses, oneName);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ShopHelper.showApiError(ChooseCategoryActivity.this, data.getJson());
                }
                // Dismissed after both the success and the error branch have run.
                mDialog.dismiss();
            }
        });
    }

    //显示二级分类
    @SuppressLint("NewApi")
    private void showClassTwo(List<GoodsClassInfo> testVoiceProductClasses, final String oneName) {
        // Each child becomes a tappable row; t is final per pass, so each listener keeps its own
        // class.
        for (int i = 0; i < testVoiceProductClasses.size(); i++) {
            final GoodsClassInfo t = testVoiceProductClasses.get(i);
            AddViewHolder addViewHolder = new AddViewHolder(this, R.layout.view_vehicle_model_list_item);
            addViewHolder.setText(R.id.text, t.getGcName());
            addViewHolder.setOnClickListener(R.id.text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping loads the third level; second-level rows get no highlight.
                    getClassThreeJson(t, oneName);
                }
            });
            lTwoCategory.addView(addViewHolder.getCustomView());
        }
    }

    /**
     * 根据二级分类获取三级分类
     *
     * @param t
     * @param oneName
     */
    private void getClassThreeJson(final GoodsClassInfo t, final String oneName) {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("数据加载中，请稍后...");
        mDialog.show();
        // Only the third column is cleared; the second column stays so the user can pick another
        // sibling.
        lThreeCategory.removeAllViews();
        String url = "https://shop.example/mobile/index.php?act=goods_class&op=get_child_all&gc_id=" + t.getGcId() + "&keyword=" + keyword;
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (lThreeCategory == null) return;
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    if (!ShopHelper.isStrEmpty(json)) {
                        try {
                            JSONObject root = new JSONObject(json);
                            String datas = root.getString("class_list");
                            // No third level, so the second-level class is the choice: names A and
                            // B are stored as "A-B" with the second-level id.
                            if ("".equals(datas) || datas == null || datas.equals("[]")) {
                                //没有下一级
                                application.setVoiceCategory(oneName + "-" + t.getGcName());
                                application.setVoiceCategoryID(t.getGcId());
                                finish();
                            } else {
                                ArrayList<GoodsClassInfo> testVoiceProductClasses = GoodsClassInfo.newInstanceList(datas);
                                // The second-level name is passed down so third-level taps can
                                // build the full path.
                                showClassThree(testVoiceProductClasses, oneName, t.getGcName());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ShopHelper.showApiError(ChooseCategoryActivity.this, data.getJson());
                }
                mDialog.dismiss();
            }
        });
    }

    /**
     * 显示三级分类
     *
     * @param testVoiceProductClasses
     * @param oneName
     * @param twoName
     */
    private void showClassThree(List<GoodsClassInfo> testVoiceProductClasses, final String oneName, final String twoName) {

        // One tappable row per third-level class; tapping any of them ends selection.
        for (int i = 0; i < testVoiceProductClasses.size(); i++) {
            final GoodsClassInfo t = testVoiceProductClasses.get(i);
            AddViewHolder addViewHolder = new AddViewHolder(this, R.layout.view_vehicle_model_list_item);
            addViewHolder.setText(R.id.text, t.getGcName());
            addViewHolder.setOnClickListener(R.id.text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For first A, second B and third C the stored name is "A-B-C", and the id is
                    // C's.
                    application.setVoiceCategory(oneName + "-" + twoName + "-" + t.getGcName());
                    application.setVoiceCategoryID(t.getGcId());
                    finish();
                }
            });
            lThreeCategory.addView(addViewHolder.getCustomView());
        }
    }


    //搜索框关键字输入监听
    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int counts, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int counts) {
            // Any non-empty text shows the suggestion list and requests tips on every change;
            // empty text restores the category panels.
            if (!ShopHelper.isStrEmpty(s.toString())) {
                LLSearch.setVisibility(View.VISIBLE);
                LLgoodsBrand.setVisibility(View.GONE);
                getTips(s.toString());
            } else {
                LLSearch.setVisibility(View.GONE);
                LLgoodsBrand.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 根据输入内容获取分类搜索提示
     *
     * @param keyword
     */
    private void getTips(final String keyword) {
        // Previous suggestions are removed before the request; the parameter keyword here is the
        // typed text, not the field.
        LLSearch.removeAllViews();
        String url = "https://shop.example/mobile/index.php?act=goods_class&op=search_tips&keyword=" + keyword;

        OkHttpUtil.getAsyn(this, url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Request errors are only logged; the suggestion list stays empty.
                LogUtil.i(">>>>>>>>商品分类bug", e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // Only the reply for the text now in the box is shown; replies for earlier text
                // are dropped, so rows from several requests in flight don't pile up.
                if (et_search == null || !keyword.equals(et_search.getText().toString())) return;
                if (!ShopHelper.isStrEmpty(response)) {
                    try {
                        JSONObject root = new JSONObject(response);
                        // The payload lives under "datas", and the status code is read separately
                        // from the same response.
                        String datas = root.getString("datas");
                        int code = JsonFormatUtil.toInteger(response, "code");
                        if (code == 200) {
                            // "class_list" inside datas is parsed into a list of GoodsClassInfo
                            // through Gson's TypeToken.
                            List<GoodsClassInfo> testCardTypes = JsonFormatUtil.toBean(datas, "class_list", new TypeToken<List<GoodsClassInfo>>() {
                            }.getType());
                            if (testCardTypes != null && testCardTypes.size() != 0) {
                                for (int i = 0; i < testCardTypes.size(); i++) {
                                    GoodsClassInfo testCardType = testCardTypes.get(i);
                                    // Each suggested class becomes a row carrying the typed text.
                                    SearchView(testCardType, keyword);
                                }
                            }

                        } else {
                            // A code other than 200 shows the error built from the whole response.
                            ShopHelper.showError(ChooseCategoryActivity.this, response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    //搜索提示列表item
    private void SearchView(final GoodsClassInfo testCardType1, final String keywords) {
        final AddViewHolder addViewHolder = new AddViewHolder(this, R.layout.view_vehicle_model_list_item);
        addViewHolder.setText(R.id.text, testCardType1.getGcName());
        addViewHolder.setOnClickListener(R.id.text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LLSearch.setVisibility(View.GONE);
                LLgoodsBrand.setVisibility(View.VISIBLE);
                // The keyword becomes the suggested class name shown on the row, not the text the
                // user typed.
                keyword = addViewHolder.getText(R.id.text);
                // Clearing the box fires the watcher with empty text, which keeps the category
                // panels shown.
                et_search.setText("");
                remoteData();
            }
        });
        LLSearch.addView(addViewHolder.getCustomView());
    }

    /**
     * The back button only closes the screen, leaving any stored category unchanged.
     */
    @OnClick(R.id.btnBack)
    void back() {
        finish();
    }

    @SuppressLint("NewApi")
    private void setCurrentGoodsClass(AddViewHolder addViewHolder) {
        // Selected style: orange text on a white background.
        addViewHolder.setTextColor(R.id.tvGoodsClassName, R.color.orange_700);
        addViewHolder.setLinearLayoutBackgroundColor(R.id.classBg, R.color.nc_white);
    }

    @SuppressLint("NewApi")
    private void resetCurrentGoodsClass(AddViewHolder addViewHolder) {
        // Unselected style: black text on the nc_bg background.
        addViewHolder.setTextColor(R.id.tvGoodsClassName, R.color.nc_black);
        addViewHolder.setLinearLayoutBackgroundColor(R.id.classBg, R.color.nc_bg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields, so no view callback may run after this point.
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
