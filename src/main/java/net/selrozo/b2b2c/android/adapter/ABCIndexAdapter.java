/*
 * Two-level brand picker. This adapter fills a list of first-level brands, and when one is chosen
 * it loads that brand's second-level brands and draws them as rows inside a LinearLayout supplied
 * by the caller. A tap on a first-level row stores its id in bid and moves the highlight through
 * selectIndex and notifyDataSetChanged. It then calls getBrandTwoJson, which takes the children
 * from the cache or fetches them, and passes them to showBrandTwo. thisType decides what a
 * second-level choice does: "home" opens NearbyShopListActivity, and "voice" stores the choice on
 * the application object and finishes the host activity.
 */
package net.selrozo.b2b2c.android.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.okhttp.Request;

import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.AddViewHolder;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.TestCardType;
import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.CacheHelper;
import net.selrozo.b2b2c.android.common.JsonUtil;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.common.SystemHelper;
import net.selrozo.b2b2c.android.ui.home.NearbyShopListActivity;

/**
 * 列表适配器
 */
public class ABCIndexAdapter extends BaseAdapter {
    /**
     * Id of the first-level brand that was last selected or loaded automatically. showBrandTwo
     * sends it as the "bid" extra, so it must be set before a second-level row is tapped.
     */
    private String bid = "";
    private String cxid = "";
    private ProgressDialog mDialog;
    /**
     * Row drawn as selected. It starts at 0, so the first brand is highlighted before any tap.
     */
    private int selectIndex;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private LocationManager locationManager;
    private String locationProvider;
    /**
     * Compared against "home" and "voice". Any other value makes second-level taps and empty
     * results do nothing.
     */
    private String thisType = "";

    public static final int SHOW_LOCATION = 0;

    private List<TestCardType> list;
    private LinearLayout linearLayout;
    /**
     * When this is 1, the next getView call loads the first brand's children once without a tap,
     * and getView then resets it to 0.
     */
    public int initIndex;
    private Context context;

    public ABCIndexAdapter(Context context, List<TestCardType> list,
                           LinearLayout linearLayout, String thisType) {
        this.context = context;
        this.list = list;
        this.linearLayout = linearLayout;
        this.thisType = thisType;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TestCardType item = list.get(position);
        ViewHolder viewHolder;
        // A new row is inflated and its child views are cached in a ViewHolder tag. Recycled rows
        // reuse the holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_view_vehicle_brand_list_linear_item, null);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.oneBrand = (LinearLayout) convertView.findViewById(R.id.oneBrand);
            viewHolder.rightLine = (TextView) convertView.findViewById(R.id.rightLine);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The selected row gets no right divider, orange_700 text and an nc_white background.
        // Every other row shows the divider, with nc_text_dark text on nc_bg. Both branches set
        // all three properties, so a recycled row never keeps styling from its previous position.
        if (selectIndex == position) {
            viewHolder.rightLine.setVisibility(View.GONE);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.orange_700));
            viewHolder.oneBrand.setBackgroundColor(context.getResources().getColor(R.color.nc_white));

        } else {
            viewHolder.rightLine.setVisibility(View.VISIBLE);
            viewHolder.name.setTextColor(context.getResources().getColor(R.color.nc_text_dark));
            viewHolder.oneBrand.setBackgroundColor(context.getResources().getColor(R.color.nc_bg));
        }

        imageLoader.displayImage(item.getBrand_pic(), viewHolder.pic, options, animateFirstListener);
        viewHolder.name.setText(item.getBrand_name());

        viewHolder.oneBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bid = item.getBrand_id();
                // notifyDataSetChanged redraws the visible rows, so the highlight moves from the
                // old selectIndex to this row.
                selectIndex=position;
                notifyDataSetChanged();
                getBrandTwoJson(item.getBrand_id(),item.getBrand_name(), true);
            }
        });

        // The automatic load passes tapped = false. If the first brand has no children,
        // showBrandTwo only leaves the panel empty and does not navigate or finish.
        if (initIndex == 1) {
            bid = list.get(0).getBrand_id();
            getBrandTwoJson(list.get(0).getBrand_id(),item.getBrand_name(), false);
            initIndex = 0;
        }

        return convertView;
    }

    class ViewHolder {
        ImageView pic;
        TextView name;
        LinearLayout    oneBrand;
        TextView        rightLine;
    }

    /**
     * Loads the second-level brands for a first-level id. The url is also the cache key: a
     * non-empty cached snapshot is parsed at once, and otherwise an asynchronous GET runs. The
     * progress dialog is dismissed on every path, including errors and empty responses.
     */
    private void getBrandTwoJson(final String id, final String oneBrand, final boolean tapped){
        mDialog = new ProgressDialog(context);
        mDialog.setMessage("数据加载中，请稍后...");
        mDialog.show();
        final String url = "https://www.partsmall.example/mobile/index.php?act=brand&op=show_pjbrand&bid=" +id;
        MyShopApplication.getInstance().addCacheKey(url);
        String json = CacheHelper.getTxtFromSnapshot(MyShopApplication.getInstance(),url);
        if(TextUtils.isEmpty(json)) {
            OkHttpUtil.getAsyn(context,url, new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    mDialog.dismiss();
                    ShopHelper.showMessage(context, e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    mDialog.dismiss();
                    if (!ShopHelper.isStrEmpty(response)) {
                        // Only a response with code 200 is cached and shown, so later requests for
                        // the same url take the cached branch. Other codes go to showError, and an
                        // empty response only closes the dialog.
                        if (JsonUtil.getInt(response, "code") == 200) {
                            CacheHelper.editor(MyShopApplication.getInstance(), url, response);
                            List<TestCardType> testVoiceBrands = JsonFormatUtil.toBean(response, "datas", "brand_list", new TypeToken<List<TestCardType>>() {
                            }.getType());
                            showBrandTwo(testVoiceBrands, id, oneBrand, tapped);
                        } else {
                            ShopHelper.showError(context, response);
                        }
                    }
                }
            });
        }else{
            if(mDialog != null)
                mDialog.dismiss();
            List<TestCardType> testVoiceBrands = JsonFormatUtil.toBean(json, "datas", "brand_list", new TypeToken<List<TestCardType>>() {
            }.getType());
            showBrandTwo(testVoiceBrands, id, oneBrand, tapped);
        }
    }

    /**
     * Rebuilds the second-level panel. With children, each child becomes one tappable row. With no
     * children and tapped = true, it skips the second level and acts on the first-level brand
     * alone, sending empty strings for the second-level values.
     */
    private void showBrandTwo(List<TestCardType> testVoiceBrands, final String oneID, final String oneBrand, boolean tapped){
        // The panel is cleared first so rows of the previously selected brand never remain, even
        // when the new list is empty.
        linearLayout.removeAllViews();
        if(testVoiceBrands!=null && testVoiceBrands.size()>0){
            for(int i=0; i <testVoiceBrands.size();i++){
                final TestCardType t = testVoiceBrands.get(i);
                AddViewHolder addViewHolder = new AddViewHolder(context, R.layout.view_vehicle_model_list_item);
                addViewHolder.setText(R.id.text, t.getBrand_name());
                addViewHolder.setOnClickListener(R.id.text, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: in "home" mode, tapping child X under brand B opens
                        // NearbyShopListActivity with bid = B's id from the field, cxid = X's id,
                        // oneBrand = B's name and twoBrand = X's name.
                        if (thisType.equals("home")) {
                            cxid = t.getBrand_id();
                            Intent intent = new Intent(context, NearbyShopListActivity.class);
                            intent.putExtra("bid", bid);
                            intent.putExtra("cxid", cxid);
                            intent.putExtra("oneBrand", oneBrand);
                            intent.putExtra("twoBrand", t.getBrand_name());
                            context.startActivity(intent);
                        }else if(thisType.equals("voice")){
                            // Voice mode saves the joined label "first-second" and both ids on the
                            // application object, then finishes the host. For this to work,
                            // context must be an Activity.
                            MyShopApplication.getInstance().setVoiceBrand(oneBrand+"-"+t.getBrand_name());
                            MyShopApplication.getInstance().setVoiceBrandTwoID(t.getBrand_id());
                            MyShopApplication.getInstance().setVoiceBrandOneID(oneID);
                            ((Activity)context).finish();
                        }
                    }
                });
                linearLayout.addView(addViewHolder.getCustomView());
            }
        }else if(tapped){
            if(thisType.equals("home")){
                Intent intent = new Intent(context, NearbyShopListActivity.class);
                intent.putExtra("bid", bid);
                intent.putExtra("cxid", "");
                intent.putExtra("oneBrand", oneBrand);
                intent.putExtra("twoBrand", "");
                context.startActivity(intent);
            }else if(thisType.equals("voice")){
                MyShopApplication.getInstance().setVoiceBrand(""+oneBrand);
                MyShopApplication.getInstance().setVoiceBrandTwoID("");
                MyShopApplication.getInstance().setVoiceBrandOneID(oneID);
                ((Activity)context).finish();
            }
        }
    }
}
