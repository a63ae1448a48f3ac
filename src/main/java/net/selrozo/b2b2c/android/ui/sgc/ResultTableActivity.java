/*
 * Builds a quote comparison table for one order: the order number from the launching intent is
 * posted to the quote endpoint, and the reply fills a fixed left column of row titles plus a
 * horizontally scrolling grid with one column per seller. Each grid cell shows a seller's price
 * and part type for that row, and the bottom row sums each seller's prices and counts two part
 * types. Columns are padded with empty cells when there are fewer than four sellers. Tapping a
 * seller header opens that shop, and tapping a price cell asks the server for a chat group with
 * that seller and opens the group chat.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.SgcDataItem;
import net.selrozo.b2b2c.android.bean.SgcDataPrice;
import net.selrozo.b2b2c.android.bean.SgcListItem;
import net.selrozo.b2b2c.android.bean.VoiceHXGroup;
import net.selrozo.b2b2c.android.bean.test.TableModel;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.easeui.widget.EaseChatMessageList;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.table.AbsCommonAdapter;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.table.AbsViewHolder;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.table.MyTableListView;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.table.SyncHorizontalScrollView;

/**
 * Views are bound by ButterKnife in onCreate and released in onDestroy, so the bound fields are
 * only usable between those two calls.
 */
public class ResultTableActivity extends Activity {

    @Bind(R.id.btnBack)
    ImageButton btnBack;
    //第一列的标题
    @Bind(R.id.tv_table_title_left)
    TextView tv_table_title_left;
    //右上边的容器
    @Bind(R.id.title_horsv)
    SyncHorizontalScrollView titleHorScv;
    //第一列
    @Bind(R.id.left_container_listview)
    MyTableListView leftListView;
    //右边的内容
    @Bind(R.id.content_horsv)
    SyncHorizontalScrollView contentHorScv;

    //右上的标题
    @Bind(R.id.right_title_container)
    LinearLayout right_title_container;
    //右边的内容
    @Bind(R.id.right_content_container)
    LinearLayout right_content_container;

    //底部横向滚动
    @Bind(R.id.bottom_horsv1)
    SyncHorizontalScrollView bottomHorsv;

    //底部内容
    @Bind(R.id.bottom_content)
    LinearLayout bottom_content;
    @Bind(R.id.tvTS)
    TextView tvTS;

    //左边列的适配器
    private AbsCommonAdapter<TableModel> mLeftAdapter;
    /**
     * Shared by loadData and both of its callbacks; either callback dismisses it, so the dialog
     * closes whether the request succeeds or fails.
     */
    private ProgressDialog mDialog;
    /**
     * Stays empty when the intent carries no order_sn extra, and loadData then shows the parameter
     * error instead of sending a request.
     */
    private String order_sn = "";
    private SgcListItem sgcListItem;
    /**
     * One entry per seller column, in server order; each entry's item list is read by row index,
     * so position i must match row i of sgcListItem.item.
     */
    private List<SgcDataItem> sgcDataItemList;
    //商家不足四个时补充的空白列数
    private int nullSize = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind so the annotated ids can be found in the
        // inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sgc_result_table);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        order_sn = getIntent().getStringExtra("order_sn");
        // loadData is called before initView, but showView, which the request callback calls, uses
        // mLeftAdapter and the scroll linkage that initView sets up.
        loadData();
        initView();
    }

    /**
     * Sends the login key and order number to the quote endpoint; on code 200 it parses the
     * list_item and data_item parts of datas, picks the padding width, then builds the table
     * through showView.
     */
    private void loadData() {
        if (!ShopHelper.isEmpty(order_sn)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("key", MyShopApplication.getInstance().getLoginKey());
            params.put("order_sn", order_sn);
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("数据加载中，请稍等...");
            mDialog.show();
            OkHttpUtil.postAsyn(this, "https://www.shop.example/mobile/index.php?act=member_accident&op=get_quote", new OkHttpUtil.ResultCallback<String>() {
                // A failed request only closes the dialog, leaving the table empty with no
                // message.
                @Override
                public void onError(Request request, Exception e) {
                    if (mDialog != null) mDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    if (!ShopHelper.isEmpty(response)) {
                        // Any non-200 code goes to ShopHelper.showError with the raw response; an
                        // empty response does nothing except close the dialog.
                        if (JsonFormatUtil.toInteger(response, "code") == 200) {
                            sgcListItem = JsonFormatUtil.toBean(response, "datas", "list_item", new TypeToken<SgcListItem>() {
                            }.getType());

                            sgcDataItemList = JsonFormatUtil.toBean(response, "datas", "data_item", new TypeToken<List<SgcDataItem>>() {
                            }.getType());
                            // Padding depends on the seller count: 1 seller gives 4 blank columns,
                            // 2 give 5, 3 give 2, and any other count keeps the previous value (0
                            // on first load).
                            if (sgcDataItemList.size() == 1) {
                                nullSize = 4;
                            } else if (sgcDataItemList.size() == 2) {
                                nullSize = 5;
                            } else if (sgcDataItemList.size() == 3) {
                                nullSize = 2;
                            }
                            // showView then setContentDatas fill the header, bottom summary and
                            // grid from the two parsed fields, so both must be set first.
                            showView();
                        } else {
                            ShopHelper.showError(ResultTableActivity.this, response);
                        }
                    }
                    if (mDialog != null) mDialog.dismiss();
                }
            }, params);
        } else {
            // No request or dialog is created in this branch.
            ShopHelper.showMessage(this, "参数错误");
        }
    }

    /**
     * Wires the back button, colours the legend text, links the header and content scroll views,
     * and installs the left-column adapter that showView later fills.
     */
    private void initView() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // ShopHelper.setColor receives the legend and the four colour words it should highlight,
        // matching the four low-price colours used in setContentDatas.
        tvTS.setText(ShopHelper.setColor(this, "蓝色为原厂件最低报价，绿色为品牌件最低报价，紫色为订制件最低报价，黄色为二手件最低报价", "蓝色", "绿色", "紫色", "黄色"));
        tv_table_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        //设置titleHorScv、contentHorScv和bottomHorsv的联动
        titleHorScv.setScrollView(contentHorScv);
        // The three are linked in a ring, so scrolling the header row, the grid or the totals row moves
        // all three sideways together.
        contentHorScv.setScrollView(bottomHorsv);
        bottomHorsv.setScrollView(titleHorScv);

        //为listview 配置adapter
        mLeftAdapter = new AbsCommonAdapter<TableModel>(this, R.layout.table_left_item) {
            @Override
            public void convert(AbsViewHolder helper, TableModel item, int pos) {
                //设置第一列的值
                TextView tv_table_content_left = (TextView) helper.getView(R.id.tv_table_content_item_left);
                tv_table_content_left.setText(item.getLeftTitle());
            }
        };
        // Each left row shows only TableModel.getLeftTitle, the row title copied from
        // sgcListItem.item in showView.
        leftListView.setAdapter(mLeftAdapter);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }

    /**
     * 显示头部和内容
     */
    private void showView() {
        // The top-left cell shows the list title name with its age in brackets on a second line.
        tv_table_title_left.setText(sgcListItem.title.name + "\n(" + sgcListItem.title.age + ")");

        //动态添加右边滑动的头部标题
        View titleView = getLayoutInflater().inflate(R.layout.activity_sgc_result_content_hor, null);
        LinearLayout LLContent1 = (LinearLayout) titleView.findViewById(R.id.LLContent1);
        // Header cells are added in the same order as sgcDataItemList, so header column i lines up
        // with grid column i built in setContentDatas.
        for (int i = 0; i < sgcDataItemList.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.table_right_title, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_table_title_0);
            textView.setText(sgcDataItemList.get(i).title.seller_name);
            // The loop index is copied to a final local so each click listener opens the shop of
            // its own column.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ResultTableActivity.this, ShopDetailsActivity.class);
                    intent.putExtra("seller_member_id", sgcDataItemList.get(finalI).title.seller_member_id);
                    intent.putExtra("store_id", sgcDataItemList.get(finalI).title.store_id);
                    startActivity(intent);
                }
            });
            LLContent1.addView(view);
        }
        // Blank headers keep the column count the same as the padded grid and bottom rows, so the
        // three horizontal strips stay aligned.
        if (sgcDataItemList.size() < 4) {
            for (int i = 0; i < nullSize; i++) {
                View view = getLayoutInflater().inflate(R.layout.table_right_title, null);
                LLContent1.addView(view);
            }
        }

        right_title_container.addView(titleView);

        // The bottom strip reuses the header layout and gets one summary cell per seller in the
        // same column order.
        View bottomView = getLayoutInflater().inflate(R.layout.activity_sgc_result_content_hor, null);
        LinearLayout LLContent2 = (LinearLayout) bottomView.findViewById(R.id.LLContent1);
        for (int i = 0; i < sgcDataItemList.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.table_bottom_item, null);
            TextView textView = (TextView) view.findViewById(R.id.tvContent);
            int yuanNum = 0;
            int pinNum = 0;
            double priceNum = 0.0;
            List<SgcDataPrice> itemData = sgcDataItemList.get(i).item;
            // Part types other than the two counted ones are still included in the price sum;
            // items with an empty pj_type or price are skipped for that count or sum only.
            for (int j = 0; j < itemData.size(); j++) {
                if (!ShopHelper.isEmpty(itemData.get(j).pj_type)) {
                    if (itemData.get(j).pj_type.equals("原厂件")) {
                        //原厂件计数
                        yuanNum++;
                    } else if (itemData.get(j).pj_type.equals("品牌件")) {
                        //品牌件计数
                        pinNum++;
                    }
                }
                if (!ShopHelper.isEmpty(itemData.get(j).price)) {
                    // Double.parseDouble throws NumberFormatException when a non-empty price is
                    // not numeric.
                    priceNum += Double.parseDouble(itemData.get(j).price);
                }
            }

            // For a seller with a 原厂件 at "120" and a 品牌件 at "35.5", this gives 原:1, 品:1 and ￥
            // 155.5.
            final String total = "原:" + yuanNum + "\t\t" + "品:" + pinNum + "\n" + "￥ " + priceNum;
            textView.setText(total);

            LLContent2.addView(view);
        }

        if (sgcDataItemList.size() < 4) {
            for (int i = 0; i < nullSize; i++) {
                View view = getLayoutInflater().inflate(R.layout.table_bottom_item, null);
                LLContent2.addView(view);
            }
        }

        bottom_content.addView(bottomView);

        //第一列的列表
        List<TableModel> mDatas = new ArrayList<>();
        // One left-column row is created per entry in sgcListItem.item; the grid in
        // setContentDatas uses the same count of rows.
        for (int i = 0; i < sgcListItem.item.size(); i++) {
            TableModel tableMode = new TableModel();
            tableMode.setLeftTitle(sgcListItem.item.get(i));
            mDatas.add(tableMode);
        }

        mLeftAdapter.addData(mDatas, false);
        mDatas.clear();

        // The grid is built last, after the header and left column, from the same seller order and
        // row count.
        setContentDatas();
    }

    /**
     * 设置表中的数据
     */
    private void setContentDatas() {
        // Clearing first means a repeated call rebuilds the grid instead of appending a second
        // copy.
        right_content_container.removeAllViews();
        //动态添加右边滑动的内容
        for (int i = 0; i < sgcListItem.item.size(); i++) {
            View hangView = getLayoutInflater().inflate(R.layout.activity_sgc_result_content_verticle, null);
            LinearLayout LLContent = (LinearLayout) hangView.findViewById(R.id.LLContent);
            // For each row i, every seller j is read at item.get(i), so each seller's item list
            // needs at least as many entries as there are row titles.
            for (int j = 0; j < sgcDataItemList.size(); j++) {
                View view = getLayoutInflater().inflate(R.layout.table_right_item, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_table_content_right_item0);

                // Shows the price and, on a second line in brackets, the part type.
                String str = "￥" + sgcDataItemList.get(j).item.get(i).price + "\n" + "(" + sgcDataItemList.get(j).item.get(i).pj_type + ")";
                if (!ShopHelper.isEmpty(str)) {
                    textView.setText(str);
                } else {
                    textView.setText("");
                }
                //low == 1的样式设置
                if (sgcDataItemList.get(j).item.get(i).low == 1) {
                    //判断哪个需要显示成低价的
                    if (sgcDataItemList.get(j).item.get(i).pj_type.equals("原厂件")) {
                        // Cells marked low == 1 get one of four colours chosen by part type; a low
                        // cell of any other type keeps the text colour its layout gave it.
                        textView.setTextColor(getResources().getColor(R.color.text_Fcode));
                    } else if (sgcDataItemList.get(j).item.get(i).pj_type.equals("品牌件")) {
                        textView.setTextColor(getResources().getColor(R.color.nc_green_dark));
                    } else if (sgcDataItemList.get(j).item.get(i).pj_type.equals("订制件")) {
                        textView.setTextColor(getResources().getColor(R.color.text_xuni));
                    } else if (sgcDataItemList.get(j).item.get(i).pj_type.equals("二手件")) {
                        textView.setTextColor(getResources().getColor(R.color.text_tuangou));
                    }
                } else {
                    // Cells that are not the lowest quote are reset to the regular dark text
                    // colour.
                    textView.setTextColor(getResources().getColor(R.color.nc_text_dark));
                }
                // The column index is captured so a tap contacts the seller whose column the cell
                // is in.
                final int finalJ = j;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getGroupID posts this seller's member id and opens the chat only after
                        // the server returns a chat group.
                        getGroupID(sgcDataItemList.get(finalJ).title.seller_member_id);
                    }
                });
                LLContent.addView(view);
            }

            // Each row is padded with the same nullSize blanks as the header and bottom strip,
            // keeping the grid rectangular.
            if (sgcDataItemList.size() < 4) {
                for (int j = 0; j < nullSize; j++) {
                    View view = getLayoutInflater().inflate(R.layout.table_right_item, null);
                    LLContent.addView(view);
                }
            }
            right_content_container.addView(hangView);
        }
    }

    //点击报价后联系商家的会话操作：
    private void getGroupID(String seller_id) {
        // This local dialog shadows the mDialog field, so loadData's dialog is unaffected and each
        // tap gets its own dialog.
        final ProgressDialog mDialog = new ProgressDialog(this);
        mDialog.setMessage("联系商家中，请稍后...");
        mDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("seller_id", seller_id);
        OkHttpUtil.postAsyn(this, "https://www.shop.example/mobile/index.php?act=member_sendmsg_sgc&op=_init_chat",
                new OkHttpUtil.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!ShopHelper.isEmpty(response)) {
                            if (JsonFormatUtil.toInteger(response, "code") == 200) {
                                // ShopHelper.IsGroupEmpty decides whether the reply carries a chat
                                // group; otherwise the user sees the retry message and no chat
                                // opens.
                                if (!ShopHelper.IsGroupEmpty(response)) {
                                    VoiceHXGroup voiceHXGroup = JsonFormatUtil.toBean(response, "datas", "chat_group", new TypeToken<VoiceHXGroup>() {
                                    }.getType());
                                    gotoChat(voiceHXGroup);
                                } else {
                                    ShopHelper.showMessage(ResultTableActivity.this, "进入聊天失败，请稍后重试！");
                                }
                            } else {
                                ShopHelper.showError(ResultTableActivity.this, response);
                            }
                        }
                        mDialog.dismiss();
                    }
                }, params);
    }

    /**
     * Opens the group chat only when ShopHelper.isLoginHX reports a logged-in chat session and the
     * group has an hx_group_id; an empty id does nothing.
     */
    private void gotoChat(VoiceHXGroup voiceHXGroup) {
        if (ShopHelper.isLoginHX()) {
            if (!ShopHelper.isEmpty(voiceHXGroup.hx_group_id)) {
                Intent intent = new Intent(ResultTableActivity.this, SgcChatActivity.class);
                // This static field is set before starting the chat screen, so it affects every
                // EaseChatMessageList that reads it afterward.
                EaseChatMessageList.type = 1;
                intent.putExtra("userId", voiceHXGroup.hx_group_id);
                intent.putExtra("chatType", EMMessage.ChatType.GroupChat);
                intent.putExtra("groupID", voiceHXGroup.r_id);
                intent.putExtra("showName", voiceHXGroup.store_name);
                intent.putExtra("store_id", voiceHXGroup.store_id);
                startActivity(intent);
            }
        } else {
            // A login attempt is started with the stored chat password but the chat is not
            // reopened, so the user has to tap the price again.
            ShopHelper.LoginHX(ResultTableActivity.this, MyShopApplication.getInstance().getBuyerHXPwd());
            ShopHelper.showMessage(ResultTableActivity.this, "服务器连接失败，请稍后重试！");
        }
    }

    @Override
    protected void onDestroy() {
        // Views are unbound and the activity is removed from AppManager's list; callbacks still
        // pending after this would touch unbound fields.
        super.onDestroy();
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
