/*
 * Shows an order's delivery information. onCreate reads order_id from the intent, finds the views
 * and calls loadData, which posts the login key and the order id to search_deliver_list. A 200
 * response with a non-empty body is read as a JSON object whose fields fill the company, tracking
 * number, time and status texts. Its deliver_info field, itself a JSON array string, is parsed
 * into WuliuDetail entries. showView then either builds a timeline row for each entry or shows the
 * tvTS text instead.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.OrderDeliverListViewAdapter;
import net.selrozo.b2b2c.android.baseadapter.AddViewHolder;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.WuliuDetail;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyExceptionHandler;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderWuLiuActivity extends BaseActivity{
	    private TextView textWuLiuCompany;
	    private TextView textWuLiuId;
	    private TextView startTime;
	    private TextView endTime;
	    private TextView tvTS;
	    private LinearLayout LLOrderDeliver;
	    private TextView tvWuliuDetail;
	    private TextView tvStatus;
	    private LinearLayout LLWuliuDetails;
	    private OrderDeliverListViewAdapter adapter;
	    private String orderId;
	    private MyShopApplication myApplication;
	    private String express_name;
	    private String shipping_code;
	    private String deliver_info;
	    private String is_type;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_order_wu_liu);
	        AppManager.getAppManager().addActivity(this);
	        MyExceptionHandler.getInstance().setContext(this);
	        setCommonHeader("物流信息");

	        // The application object supplies the login key and is also passed to
	        // RemoteDataHandler.
	        myApplication = (MyShopApplication) getApplicationContext();

	        // A missing extra leaves orderId null, and it is still sent as the order_id parameter.
	        orderId = getIntent().getStringExtra("order_id");

	        // Views must be found before loadData, because its callback writes into them.
	        initViews();

	        loadData();
	    }

	    public void initViews() {
	    	textWuLiuCompany = (TextView) findViewById(R.id.textWuLiuCompany);
	    	textWuLiuId = (TextView) findViewById(R.id.textWuLiuId);
	    	startTime = (TextView) findViewById(R.id.startTime);
	    	endTime = (TextView) findViewById(R.id.endTime);
	    	tvTS = (TextView) findViewById(R.id.tvTS);
	    	LLOrderDeliver = (LinearLayout) findViewById(R.id.LLOrderDeliver);
	    	tvWuliuDetail = (TextView) findViewById(R.id.tvWuliuDetail);
	    	tvStatus = (TextView) findViewById(R.id.tvStatus);
	    	LLWuliuDetails = (LinearLayout) findViewById(R.id.LLWuliuDetails);
	    }

	    private void loadData() {
	        HashMap<String, String> params = new HashMap<>();
	        params.put("key", myApplication.getLoginKey());
	        params.put("order_id", orderId);

	        RemoteDataHandler.asyncLoginPostDataString( "https://shop.example/mobile/index.php?act=member_order&op=search_deliver_list", params, myApplication, new RemoteDataHandler.Callback() {
	            @Override
	            public void dataLoaded(ResponseData data) {
	                String json = data.getJson();
	                if (!ShopHelper.isStrEmpty(json)) {
	                    if (data.getCode() == 200) {
	                    	JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(json);
								// JSONObject.getString throws JSONException for a missing key. The
								// catch below then skips all of the text and timeline updates for
								// this response.
								express_name = jsonObject.getString("express_name");
		                    	shipping_code = jsonObject.getString("shipping_code");
		                    	deliver_info = jsonObject.getString("deliver_info");
		                    	is_type = jsonObject.getString("is_type");
		                    	// The value is discarded, but the call still requires a state key
		                    	// in the response.
		                    	jsonObject.getString("state");
		                    	String state_desc = jsonObject.getString("state_desc");
		                    	String delay_time = jsonObject.getString("delay_time");//发货时间
		                    	String finnshed_time = jsonObject.getString("finnshed_time");//收货时间
		                    	// deliver_info is a string holding JSON, so it is parsed a second
		                    	// time into the list of entries.
		                    	List<WuliuDetail> wuliuDetails = JsonFormatUtil.toBean(deliver_info,
		                    			new TypeToken<List<WuliuDetail>>() {}.getType());
		                    	
		                    	textWuLiuCompany.setText("物流公司："+(express_name==null?"":express_name));
		                    	textWuLiuId.setText("物流编号："+(shipping_code==null?"":shipping_code));
		                    	// Example: a delay_time of "x" shows the label followed by "x".
		                    	startTime.setText(delay_time==null?"发货时间：":"发货时间："+delay_time);
		                    	endTime.setText(finnshed_time==null?"收货时间：":"收货时间："+finnshed_time);
		                    	tvStatus.setText("订单状态："+state_desc);
		                    	
		                    	showView(is_type, wuliuDetails);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
	                    } else {
	                        // A non-200 code is shown with showApiError. An empty body changes
	                        // nothing.
	                        ShopHelper.showApiError(OrderWuLiuActivity.this, json);
	                    }
	                }
	            }
	        });
	    }
	    
	    //判断是否显示物流详情
	    private void showView(String is_type,List<WuliuDetail> wuliuDetails) {
	    	// Only the exact value "SC" shows the timeline. Any other value hides LLOrderDeliver
	    	// and shows tvTS.
	    	if (is_type.equals("SC")) {
	    		LLOrderDeliver.setVisibility(View.VISIBLE);
	    		tvTS.setVisibility(View.GONE);
	    		tvWuliuDetail.setText("物流详情：");
	    		// Rows are added in the order they appear in the list. Index 0 gets the
	    		// highlighted style in showWuliuDetails.
	    		for (int i = 0; i < wuliuDetails.size(); i++) {
	    			showWuliuDetails(wuliuDetails.get(i),i);
				}
			}else {
				LLOrderDeliver.setVisibility(View.GONE);
				tvTS.setVisibility(View.VISIBLE);
			}
		}

	    private void showWuliuDetails(WuliuDetail wuliuDetail,int i) {
	    	AddViewHolder holder = new AddViewHolder(this,R.layout.item_timeline_wuliu);
	    	holder.setText(R.id.title, wuliuDetail.info);
	    	holder.setText(R.id.time, wuliuDetail.time);
	    	View view_0 = holder.getView(R.id.view_0);
	    	// The first row hides view_0 and uses the wl_one image and the wuliu color. Every
	    	// later row shows view_0 and uses wl_two with nc_text.
	    	if (i == 0) {
	    		view_0.setVisibility(View.INVISIBLE);
	    		holder.setImageResource(R.id.image1, R.drawable.wl_one);
	    		holder.setTextColor(R.id.title, R.color.wuliu);
	    		holder.setTextColor(R.id.time, R.color.wuliu);
			}else {
				view_0.setVisibility(View.VISIBLE);
				holder.setImageResource(R.id.image1, R.drawable.wl_two);
				holder.setTextColor(R.id.title, R.color.nc_text);
				holder.setTextColor(R.id.time, R.color.nc_text);
			}
	        // Rows are only appended. loadData runs only from onCreate, so the timeline is filled
	        // once for each activity.
	        LLWuliuDetails.addView(holder.getCustomView());
		}

	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        AppManager.getAppManager().finishActivity(this);
	    }
}
