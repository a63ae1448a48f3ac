/*
 * Shows one store's home page inside a Fragment, keyed by the store_id passed through newInstance.
 * onCreateView binds the views and sets up two ordering tabs, and choosing a tab asks the server
 * for the store's top three goods. initData then loads the store info, from a cached snapshot if
 * one exists and from the network if not. shoeView renders that info as a slide carousel and a
 * recommended-goods grid, and when the store has DIY content it swaps frames and starts
 * initNewView's three requests. Every async callback first checks a bound view for null so that it
 * does nothing once the view has been unbound.
 */
package net.selrozo.b2b2c.android.ui.store;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.ItemListAdapter;
import net.selrozo.b2b2c.android.adapter.MyGridAdapter;
import net.selrozo.b2b2c.android.adapter.StoreGoodsMyGridViewListAdapter;
import net.selrozo.b2b2c.android.adapter.ZhuanQuAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.GoodsList;
import net.selrozo.b2b2c.android.bean.ItemListStorePart;
import net.selrozo.b2b2c.android.bean.ItemListStoreTop;
import net.selrozo.b2b2c.android.bean.StoreIndex;
import net.selrozo.b2b2c.android.bean.StoreIndexHome1;
import net.selrozo.b2b2c.android.bean.StoreIndex_GridItem;
import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.CacheHelper;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.common.SystemHelper;
import net.selrozo.b2b2c.android.custom.MyGridView;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.CycleViewPagerStore;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.ViewFactory;
import net.selrozo.b2b2c.android.ui.home.SubjectWebActivity;
import net.selrozo.b2b2c.android.ui.type.GoodsDetailsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家信息页面
 */
public class StoreIndexFragment2 extends Fragment{

    /**
     * Kept for the fragment's lifetime, so a later onCreateView reuses the same tree instead of
     * inflating again.
     */
    private View rootView;

    @Bind(R.id.sotreGoodsGridViewID)
    MyGridView sotreGoodsGridViewID;
    @Bind(R.id.textMoney)
    TextView textMoney;
    @Bind(R.id.textSaleCount)
    TextView textSaleCount;
    @Bind(R.id.llRank)
    LinearLayout llRank;
    @Bind(R.id.imgBig)
    ImageView imgBig;
    @Bind(R.id.textSaleCountOne)
    TextView textSaleCountOne;
    @Bind(R.id.imgSmallOne)
    ImageView imgSmallOne;
    @Bind(R.id.textSaleCountTwo)
    TextView textSaleCountTwo;
    @Bind(R.id.imgSmallTwo)
    ImageView imgSmallTwo;
    @Bind(R.id.btnSaleOrder)
    Button btnSaleOrder;
    @Bind(R.id.btnCollectOrder)
    Button btnCollectOrder;
    @Bind(R.id.ret1)
    RelativeLayout ret1;
    @Bind(R.id.ret2)
    RelativeLayout ret2;
    @Bind(R.id.ret3)
    RelativeLayout ret3;
    @Bind(R.id.viewflipper)
    View viewflipper;
/*
图文信息

 */
    @Bind(R.id.old_frame)
    LinearLayout old_frame;
    @Bind(R.id.new_frame)
    LinearLayout new_frame;
    /**
     * Holds store_diy from the latest store info; shoeView switches to the custom frame when it is
     * non-empty.
     */
    private  String store_diy1 =null;
    @Bind(R.id.top_img)
    ImageView top_img;
    @Bind(R.id.content_img)
    ImageView content_img;
    @Bind(R.id.item_list)
    MyGridView item_list;

    //分类区域
    @Bind(R.id.fenleigrid)
    MyGridView fenleigrid;
    /**
     * Replaced whole by each brand-class response and handed to the fenleigrid adapter.
     */
    private List<StoreIndex_GridItem> fenleiList;

    //专区信息
    @Bind(R.id.zhuanqugrid)
    MyGridView zhuanqugrid;
    /**
     * Replaced whole by each parts response and handed to the zhuanqugrid adapter.
     */
    private List<ItemListStorePart> zhuanquList;


    /**
     * Created in initView before any data arrives; shoeView later fills it with the recommended
     * goods.
     */
    private StoreGoodsMyGridViewListAdapter goodsListViewAdapter;
    /**
     * Last chosen ranking order, "collectdesc" (popularity) or "salenumdesc" (sales), set only
     * through setOrderStateType.
     */
    private String ordertype;
    private String store_id;
    /**
     * Rebuilt by initialize with one entry per slide; views holds two more entries than this list.
     */
    private List<StoreIndex> infos;
    private List<ImageView> views;
    /**
     * Found in initialize; the carousel click listener reads it, so clicks can only come after
     * initialize has run.
     */
    private CycleViewPagerStore cycleViewPager;
    protected ImageLoader imageLoader=ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private List<ItemListStoreTop> topList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        store_id=bundle.getString("store_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only on the first call; later calls reuse the tree kept in rootView.
        if(rootView==null){
            rootView=inflater.inflate(R.layout.test_store_index1,container,false);
        }
        // Binding again on every call is needed because onDestroyView unbinds and clears the bound
        // fields.
        ButterKnife.bind(this, rootView);
        // Listeners go on before initView, whose setOrderStateType call sets the default tab and
        // fires the first ranking request.
        initStateTabButton();
        initView();
        // A reused rootView may still be attached to its old container, and returning a view that
        // already has a parent would make the framework's addView throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /*
    绘制diy页面
     */
    private void initNewView(){
        // Fires three independent GETs whose replies may arrive in any order; each reply fills
        // only its own grid.
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/mobile/index.php?act=store&op=get_store_index_info&store_id="+ store_id, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
               // A null bound field means the view was unbound after the request went out, so the
               // reply is dropped.
               if (item_list == null) return;
               // An empty body leaves the header images and list as they were.
               if(!data.getJson().isEmpty()){
                   try {
                       JSONObject obj=new JSONObject(data.getJson());
                      // A missing key makes getString throw, and the catch below skips the rest of
                      // this reply.
                      imageLoader.displayImage(obj.getString("top_img"),top_img,options);
                       imageLoader.displayImage(obj.getString("content_img"),content_img,options);
                       // item_list arrives as a JSON string that is parsed into the list backing
                       // the item grid's adapter.
                       topList=JsonFormatUtil.toBean(obj.getString("item_list"),new TypeToken<List<ItemListStoreTop>>(){}.getType());
                       ItemListAdapter adapter=new ItemListAdapter(getActivity(),topList);
                       item_list.setAdapter(adapter);
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }
            }
        });
        // Brand classes for the category grid, parsed straight from the body as a list.
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/mobile/index.php?act=store&op=store_brand_class&store_id="+ store_id, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (fenleigrid == null) return;
                if(!data.getJson().isEmpty()){
                    fenleiList=(List<StoreIndex_GridItem>)JsonFormatUtil.toBean(data.getJson(),new TypeToken<List<StoreIndex_GridItem>>(){}.getType());
                    MyGridAdapter adapter=new MyGridAdapter(getActivity(),R.layout.fenleigrid_item,fenleiList);
                    fenleigrid.setAdapter(adapter);
                }
            }
        });
        // Store parts for the zone grid, parsed straight from the body as a list.
        RemoteDataHandler.asyncDataStringGet("https://www.shop.example/mobile/index.php?act=store&op=store_parts_list&store_id="+ store_id, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (zhuanqugrid == null) return;
                if(!data.getJson().isEmpty()){
                    zhuanquList=(List<ItemListStorePart>)JsonFormatUtil.toBean(data.getJson(),new TypeToken<List<ItemListStorePart>>(){}.getType());
                   ZhuanQuAdapter adapter=new ZhuanQuAdapter(getActivity(),zhuanquList);
                    zhuanqugrid.setAdapter(adapter);
                }
            }
        });
    }

    private void initView() {
        // Attached empty so that shoeView only has to set the list and notify.
        goodsListViewAdapter = new StoreGoodsMyGridViewListAdapter(getActivity());
        sotreGoodsGridViewID.setAdapter(goodsListViewAdapter);
        //初始化商品列表
        setOrderStateType("collectdesc");
        // The literal text "null" counts as missing too, and in that case only a toast is shown
        // and no store info is loaded.
        if (store_id == null || "".equals(store_id) || "null".equals(store_id)) {
            Toast.makeText(getActivity(),"店铺不存在",Toast.LENGTH_LONG).show();
        }else {
            initData(store_id);
        }
        sotreGoodsGridViewID.setFocusable(false);

    }

    /**
     * 取网络数据更新界面
     */
    private void initOrderData(String type) {
        // num is "3" because showRankingView has exactly three slots, for indexes 0, 1 and 2.
        if (!ShopHelper.isEmpty(store_id)) {
            String url = "https://www.shop.example/mobile/index.php?act=store&op=store_goods_rank";
            HashMap<String, String> params = new HashMap<>();
            //获取key，登录接口会返回
            params.put("key", MyShopApplication.getInstance().getLoginKey());
            params.put("store_id", store_id);
            params.put("ordertype",type);
            params.put("num","3");
            RemoteDataHandler.asyncLoginPostDataString(url, params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(final ResponseData data) {
                    if (llRank == null) return;
                    if (data != null) {
                        String json = data.getJson();
                        if (!ShopHelper.isEmpty(json)) {
                            // Any status other than 200 passes the body to showApiError and
                            // changes no views.
                            if (data.getCode() == HttpURLConnection.HTTP_OK) {
                                try {
                                    JSONObject jsonObject1 = new JSONObject(json);
                                    String rankJson = jsonObject1.getString("goods_list");
                                    // An empty goods_list hides the whole ranking block.
                                    if(rankJson.equals("")||rankJson==null||rankJson.equals(null)){
                                        llRank.setVisibility(View.GONE);
                                    }else{
                                        JSONArray jsonArray = new JSONArray(rankJson);
                                        // Each item goes out with its index, and showRankingView
                                        // ignores indexes above 2.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            showRankingView(jsonObject, i);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //显示异常信息
                                ShopHelper.showApiError(getActivity(),data.getJson());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 取网络数据更新界面 判断是否存在自定义的页面
     *
     * @param store_id
     */
    private void initData(final String store_id) {
        if (!ShopHelper.isEmpty(store_id)) {
            // The login key is part of the URL, and the URL is the cache key, so each login key
            // gets its own cached copy.
            final String url = "https://www.shop.example/mobile/index.php?act=store&op=store_info&store_id=" + store_id + "&key=" + MyShopApplication.getInstance().getLoginKey();
            MyShopApplication.getInstance().addCacheKey(url);
            String json = CacheHelper.getTxtFromSnapshot(MyShopApplication.getInstance(), url);
            // A network request is made only when there is no snapshot; a cached copy is rendered
            // without asking the server again.
            if (TextUtils.isEmpty(json)) {
                RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (viewflipper == null) return;
                        String content = data.getJson();
                        if (data.getCode() == HttpURLConnection.HTTP_OK) {
                            // Stores the body under the same URL key, so the next initData for
                            // this store and key renders from cache.
                            CacheHelper.editor(MyShopApplication.getInstance(), url, content);
                            shoeView(content);
                        } else {
                            //显示异常信息
                            ShopHelper.showApiError(getActivity(),data.getJson());
                        }
                    }
                });
            } else {
                shoeView(json);
            }
        }
    }

    //绘制视图
    private void shoeView(String json){
        // store_info, rec_goods_list and store_diy must all be present; a missing one throws, and
        // the catch skips everything after it, including the goods list.
        try {
            JSONObject obj = new JSONObject(json);
            String store_info = obj.getString("store_info");
            String rec_goods_list = obj.getString("rec_goods_list");
            StoreIndex storeInFo = StoreIndex.newInstanceList(store_info);//店铺信息
            store_diy1 = obj.getString("store_diy");//获取当前店铺diy信息
            //如果有自定义模板，则初始化自定义模板数据
            if(!store_diy1.isEmpty()){
                initNewView();
                old_frame.setVisibility(View.GONE);
                new_frame.setVisibility(View.VISIBLE);
            }
            if (storeInFo != null) {
                ArrayList<GoodsList> goodsList = GoodsList.newInstanceList(rec_goods_list);//店铺推荐商品
                // The carousel is shown only with at least one slide, so initialize always
                // receives a non-empty list from here.
                if (storeInFo != null && storeInFo.getMb_sliders() != null && storeInFo.getMb_sliders().size() > 0) {
                    viewflipper.setVisibility(View.VISIBLE);
                    initialize(storeInFo.getMb_sliders());
                } else {
                    viewflipper.setVisibility(View.GONE);
                }
                // Replaces the grid's goods with the store's recommended goods and redraws.
                goodsListViewAdapter.setGoodsList(goodsList);
                goodsListViewAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the tapped slide's type and link on for navigation; initialize always turns cycling
     * on, so taps are handled.
     */
    private CycleViewPagerStore.ImageCycleViewListener mAdCycleViewListener = new CycleViewPagerStore.ImageCycleViewListener() {

        @Override
        public void onImageClick(StoreIndex info, int postion, View imageView) {
            if (cycleViewPager.isCycle()) {
                //点击轮播图后按类型跳转，地址是：info.getLink()
                OnScrollImageViewClick(imageView, info.getType(), info.getLink());
            }
        }
    };

    @SuppressLint("NewApi")
    private void initialize(ArrayList<StoreIndex> list) {
        // The viewflipper id names a child fragment here, while the bound field of the same id is
        // its container view.
        cycleViewPager = (CycleViewPagerStore) getChildFragmentManager()
                .findFragmentById(R.id.viewflipper);
        views = new ArrayList<>();
        infos = new ArrayList<>();
        if (list != null && list.size() != 0) {
            // Copies only the image URL, link and type of each slide into new StoreIndex objects.
            for (int i = 0; i < list.size(); i++) {
                StoreIndex info = new StoreIndex();
                info.setImgUrl(list.get(i).getImgUrl());
                info.setLink(list.get(i).getLink());
                info.setType(list.get(i).getType());
                infos.add(info);
            }
        }

        //首尾各多加一张图，用于循环滚动
        views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1)
                .getImgUrl()));
        // With slides A, B and C, views becomes [C, A, B, C, A]: the copy of the last slide goes
        // first and the copy of the first goes last, so scrolling past either end lands on a
        // matching image.
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getImgUrl()));
        }
        views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getImgUrl()));
        // 在加载数据前设置是否循环
        cycleViewPager.setCycle(true);
        cycleViewPager.setDataStore(views, infos, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(5000);
    }

    /*滚动图点击时间事件*/
    public void OnScrollImageViewClick(View view, String type, String data) {
        //等到详情类型为商品跳转到商品详情页面
        //等到详情类型为活动等跳转到指定的web页面

        if (type.equals("1")) {
            // Type "1" opens a web page with the link passed as data, and type "2" opens goods
            // details with the link as goods_id; any other type, or an empty link, does nothing.
            if (!ShopHelper.isEmpty(data)) {
                Intent intent = new Intent(getActivity(), SubjectWebActivity.class);
                intent.putExtra("data", data);
                getActivity().startActivity(intent);
            }
        } else if (type.equals("2")) {
            if (!ShopHelper.isEmpty(data)) {
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra("goods_id", data);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * 显示销售热样 数据
     *
     * @param jsonObj 商品Json
     * @param i       序号
     */
    private void showRankingView(JSONObject jsonObj, int i) {
        // Returns at once if the views have been unbound.
        if (imgBig == null || imgSmallOne == null || imgSmallTwo == null) {
            return;
        }
        // The index picks the slot: 0 fills the large image with sales and price, while 1 and 2
        // fill the small images with sales only; each shows its container and links its image to
        // that goods' details.
        if (!jsonObj.equals("[]") && i == 0) {
            StoreIndexHome1 bean = StoreIndexHome1.newInstanceList(jsonObj);
            imageLoader.displayImage(bean.getGoods_image_url(),imgBig,options,animateFirstListener);
            ret1.setVisibility(View.VISIBLE);
            textSaleCount.setText("已售" + bean.getGoods_salenum());
            textMoney.setText("￥" + bean.getGoods_price());
            OnImageViewClick(imgBig, bean.getGoods_id());
        } else if (!jsonObj.equals("[]") && i == 1) {
            StoreIndexHome1 bean = StoreIndexHome1.newInstanceList(jsonObj);
            imageLoader.displayImage(bean.getGoods_image_url(),imgSmallOne,options,animateFirstListener);
            ret2.setVisibility(View.VISIBLE);
            textSaleCountOne.setText("已售" + bean.getGoods_salenum());
            OnImageViewClick(imgSmallOne, bean.getGoods_id());
        } else if (!jsonObj.equals("[]") && i == 2) {
            StoreIndexHome1 bean = StoreIndexHome1.newInstanceList(jsonObj);
            imageLoader.displayImage(bean.getGoods_image_url(),imgSmallTwo,options,animateFirstListener);
            ret3.setVisibility(View.VISIBLE);
            textSaleCountTwo.setText("已售" + bean.getGoods_salenum());
            OnImageViewClick(imgSmallTwo, bean.getGoods_id());
        }
    }
    /**
     * 销量冠军三个的单独点击事件
     *
     * @param view
     * @param data
     */
    public void OnImageViewClick(final View view, final String data) {
        // Each call replaces the view's earlier listener, so a new ranking points each slot at its
        // new goods id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
                intent.putExtra("goods_id", data);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化销量以及人气 tab按钮状态切换事件
     */
    private void initStateTabButton() {
        //人气从高到低
        btnCollectOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOrderStateType("collectdesc");
            }
        });

        //销量从高到低
        btnSaleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOrderStateType("salenumdesc");
            }
        });

    }

    /**
     * 设置tab按钮的切换样式效果
     *
     * @param type
     */
    private void setOrderStateType(String type) {
        this.ordertype = type;
        this.ordertype=type;
        // Both tabs are cleared first so that at most one is active; an unknown type leaves
        // neither active but still sends the request.
        btnCollectOrder.setActivated(false);
        btnSaleOrder.setActivated(false);
        if (ordertype.equals("collectdesc")) {
            btnCollectOrder.setActivated(true);
        } else if (ordertype.equals("salenumdesc")) {
            btnSaleOrder.setActivated(true);
        }
        // Every tab press sends a new ranking request with the chosen order.
        initOrderData(type);
    }

    /**
     * Puts store_id into the arguments that onCreate reads.
     */
    public static StoreIndexFragment2 newInstance(String store_id){
        Bundle args=new Bundle();
        StoreIndexFragment2 fragment=new StoreIndexFragment2();
        args.putString("store_id",store_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound fields, and the pending callbacks check those fields for null
        // before touching any view.
        ButterKnife.unbind(this);
    }

}
