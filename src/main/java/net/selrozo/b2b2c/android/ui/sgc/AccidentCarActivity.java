package net.selrozo.b2b2c.android.ui.sgc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.AccidentCarAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.AccidentCarBean;
import net.selrozo.b2b2c.android.bean.eventbus.EBSgcBean;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.ncinterface.INCOnDialogSgcJZ;
import net.selrozo.b2b2c.android.ncinterface.INCOnDialogSgcPhoto;
import net.selrozo.b2b2c.android.ui.dialog.SgcChooseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 事故车首页
 */
public class AccidentCarActivity extends Activity {

    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.btnIm)
    Button btnIm;
    @Bind(R.id.msgNumID)
    TextView msgNumID;
    @Bind(R.id.custom_view)
    SwipeRefreshLayout xrefreshview;
    @Bind(R.id.llBuyers)
    ListView llBuyers;
    @Bind(R.id.llListEmpty)
    LinearLayout llListEmpty;
    @Bind(R.id.ivListEmpty)
    ImageView ivListEmpty;
    @Bind(R.id.tvListEmptyTitle)
    TextView tvListEmptyTitle;
    @Bind(R.id.tvListEmptySubTitle)
    TextView tvListEmptySubTitle;
    @Bind(R.id.publish)
    LinearLayout publish;

    private ArrayList<AccidentCarBean> accidentCarBeenList;
    private AccidentCarAdapter accidentCarAdapter;
    public int pageno = 1;
    boolean isHasMore = true;//是否有更多数据
    boolean isLastRow = false;
    private String isRefrsh = "0";
    private ProgressDialog dialog;
    private SgcChooseDialog sgcChooseDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accident_car);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        EventBus.getDefault().register(this);
        initView();
        xrefreshview.post(new Runnable() {
            @Override
            public void run() {
                xrefreshview.setRefreshing(true);
                pageno = 1;
                loadData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //有信息更新状态 刷新列表
        if (isRefrsh.equals("1")) {
            pageno = 1;
            loadData();
        }
        isRefrsh = "0";
        getCount();
    }

    private void initView() {
        setEmpty();
        accidentCarBeenList = new ArrayList<>();
        accidentCarAdapter = new AccidentCarAdapter(this);
        llBuyers.setAdapter(accidentCarAdapter);
        accidentCarAdapter.notifyDataSetChanged();
        //项目信息单击事件
        llBuyers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AccidentCarBean accidentCarBean = (AccidentCarBean) llBuyers.getItemAtPosition(i);
                //投标中打开投标中界面
                if (accidentCarBean.info_status.equals("0")) {
                    Intent intent = new Intent(AccidentCarActivity.this, SgcWaitingActivity.class);
                    intent.putExtra("type", "0");//投标中
                    intent.putExtra("ppNum", "0");//匹配
                    intent.putExtra("order_sn", accidentCarBean.order_sn);
                    startActivity(intent);
                } else if (accidentCarBean.info_status.equals("1")) {
                    if (accidentCarBean.bj_count != null && Integer.parseInt(accidentCarBean.bj_count) > 0) {
                        Intent intent = new Intent(AccidentCarActivity.this, ResultTableActivity.class);
                        intent.putExtra("order_sn", accidentCarBean.order_sn);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(AccidentCarActivity.this, SgcWaitingActivity.class);
                        intent.putExtra("type", "1");//匹配中
                        intent.putExtra("ppNum", accidentCarBean.match_num);//匹配数量
                        intent.putExtra("order_sn", accidentCarBean.order_sn);
                        startActivity(intent);
                    }
                } else if (accidentCarBean.info_status.equals("3")) {
                    Intent intent = new Intent(AccidentCarActivity.this, WaitConfirmActivity.class);
                    intent.putExtra("order_sn", accidentCarBean.order_sn);
                    intent.putExtra("status", "0");
                    startActivity(intent);
                }
            }
        });
        //项目信息滚动事件
        llBuyers.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                if (isHasMore && isLastRow && scrollState == SCROLL_STATE_IDLE) {
                    isLastRow = false;
                    pageno++;
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
                    isLastRow = true;
                }
            }
        });
        //下拉刷新
        xrefreshview.setRefreshing(false);
        xrefreshview.setColorSchemeResources(R.color.primary);
        xrefreshview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageno = 1;
                loadData();
            }
        });
    }

    //加载数据
    private void loadData() {
        if (pageno != 1) {
            dialog = new ProgressDialog(this);
            // 设置ProgressDialog提示信息
            dialog.setMessage("数据加载中，请稍等...");
            // 显示
            dialog.show();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        String url = "https://www.shop.example/mobile/index.php?act=member_accident&op=order_list&curpage=" + pageno + "&page=10";
        RemoteDataHandler.asyncLoginPostDataString(url, params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (xrefreshview == null) return;
                String json = data.getJson();
                if (!ShopHelper.isStrEmpty(json)) {
                    if (data.getCode() == 200) {
                        if (!data.isHasMore()) {
                            isHasMore = false;
                        } else {
                            isHasMore = true;
                        }
                        if (pageno == 1) {
                            accidentCarBeenList.clear();
                            accidentCarBeenList = new ArrayList<>();
                            hideListEmpty();
                        }
                        List<AccidentCarBean> accidentCarBeans = JsonFormatUtil.toBean(json, new TypeToken<List<AccidentCarBean>>() {
                        }.getType());
                        if (accidentCarBeans != null && accidentCarBeans.size() > 0) {
                            for (int i = 0; i < accidentCarBeans.size(); i++) {
                                AccidentCarBean accidentCarBean = accidentCarBeans.get(i);
                                accidentCarBeenList.add(accidentCarBean);
                            }
                        }
                        if (accidentCarBeenList != null && accidentCarBeenList.size() > 0) {
                            xrefreshview.setVisibility(View.VISIBLE);
                            llListEmpty.setVisibility(View.GONE);
                            //获取数据
                            accidentCarAdapter.setmDatas(accidentCarBeenList);
                            accidentCarAdapter.notifyDataSetChanged();
                        } else {
                            llListEmpty.setVisibility(View.VISIBLE);
                            xrefreshview.setVisibility(View.GONE);
                        }
                    } else {
                        ShopHelper.showApiError(AccidentCarActivity.this, json);
                    }
                }
                if (pageno != 1) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                if (data.getCode() != 200 && pageno > 1) {
                    pageno--;
                }
                setRefreshingFalse();
            }
        });
    }

    //点击事件处理
    @OnClick({R.id.btnBack, R.id.btnIm, R.id.publish})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnIm:
                //调用 IM “我的消息”
                startActivity(new Intent(this, SgcMsgListActivity.class));
                break;
            case R.id.publish:
                if (ShopHelper.isLogin(this, MyShopApplication.getInstance().getLoginKey())) {
                    if (MyShopApplication.getInstance().getIsConfirm().equals("1")) {//已认证
                        if (sgcChooseDialog == null) {
                            sgcChooseDialog = new SgcChooseDialog(this);
                        }
                        //点击回调
                        sgcChooseDialog.setIncOnDialogSgcJZ(new INCOnDialogSgcJZ() {
                            @Override
                            public void onDialogSgcJZ() {
                                MyShopApplication.getInstance().setVoiceBrandTwoID("");
                                MyShopApplication.getInstance().setVoiceBrandOneID("");
                                MyShopApplication.getInstance().setVoiceBrand("");
                                Intent intent = new Intent(AccidentCarActivity.this, CreateAccidentCarJZStep1Activty.class);
                                startActivity(intent);
                            }
                        });
                        sgcChooseDialog.setIncOnDialogSgcPhoto(new INCOnDialogSgcPhoto() {
                            @Override
                            public void onDialogSgcPhoto() {
                                Intent intent = new Intent(AccidentCarActivity.this, CreateAcciCarPhotoStep1.class);
                                startActivity(intent);
                            }
                        });
                        sgcChooseDialog.showPopupWindow();
                    } else {//未认证
                        ShopHelper.showMessage(this, "请认证成为修理厂，才能使用事故件功能！");
                    }
                }
                break;
        }
    }

    //暂无数据显示处理
    protected void showListEmpty() {
        if (llListEmpty != null) {
            llListEmpty.setVisibility(View.VISIBLE);
        }
    }

    protected void hideListEmpty() {
        if (llListEmpty != null) {
            llListEmpty.setVisibility(View.GONE);
        }
    }

    private void setRefreshingFalse() {
        if (xrefreshview != null) {
            xrefreshview.setRefreshing(false);
        }
    }

    //无数据时提示
    private void setEmpty() {
        ivListEmpty.setImageResource(R.drawable.ic_error_red_600_24dp);
        tvListEmptyTitle.setText("没有搜索到相关的事故车订单信息");
        tvListEmptySubTitle.setText("发布事故车订单可在此显示");
    }

    /**
     * 事故车订单状态变化时标记需要刷新，onResume时重新加载列表
     */
    @Subscribe
    public void onEventMainThread(EBSgcBean ebSgcBean) {
        if (ebSgcBean.getIsRefresh().equals("1")) {
            isRefrsh = "1";
        }
    }

    //获取消息未读数量
    private void getCount() {
        if (!ShopHelper.isEmpty(MyShopApplication.getInstance().getLoginKey())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("key", MyShopApplication.getInstance().getLoginKey());
            OkHttpUtil.postAsyn(this, "https://www.shop.example/mobile/index.php?" + "act=member_chat&op=get_msg_count", new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    if (!ShopHelper.isEmpty(response)) {
                        if (JsonFormatUtil.toInteger(response, "code") == 200) {
                            String unread_total = JsonFormatUtil.toString(response, "datas");
                            if (unread_total.equals("0")) {
                                if (msgNumID != null) {
                                    msgNumID.setVisibility(View.GONE);
                                }
                            } else {
                                if (msgNumID != null) {
                                    msgNumID.setVisibility(View.VISIBLE);
                                    if (Integer.parseInt(unread_total) <= 99) {
                                        msgNumID.setText("" + unread_total);
                                    }
                                }
                            }
                        } else {
                            ShopHelper.showError(AccidentCarActivity.this, response);
                        }
                    }
                }
            }, params);
        } else {
            msgNumID.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
