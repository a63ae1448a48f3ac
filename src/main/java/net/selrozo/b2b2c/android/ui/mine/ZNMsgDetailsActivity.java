/*
 * Shows one system message. onCreate reads the id passed in the msgID extra, and initData fetches
 * that message from the server. The parsed bean goes to initView, which fills in the title,
 * formatted time and body. The status bar is tinted orange and the back button finishes the
 * screen. Without an id no request is made, and an error message is shown instead.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.okhttp.Request;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.ZNMsgBean;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.DateUtil;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;

public class ZNMsgDetailsActivity extends Activity {
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvTime)
    TextView tvTime;
    @Bind(R.id.tvContent)
    TextView tvContent;
    @Bind(R.id.btnBack)
    ImageButton btnBack;

    /**
     * Message id taken from the launching intent. It is null when the extra is missing, and
     * initData checks it before making any request.
     */
    private String msg_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zn_msg_detail);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.orange_700);

        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        msg_id = intent.getStringExtra("msgID");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZNMsgDetailsActivity.this.finish();
            }
        });

        initData();

    }

    private void initData(){
        if (!ShopHelper.isEmpty(msg_id)) {
            // Uri.encode percent-escapes the id so characters such as & or spaces cannot break the
            // query string. The login key is appended without encoding.
            String requestUrl = "https://www.shop.example/mobile/index.php?act=member_index&op=system_message_detail&key=" + MyShopApplication.getInstance().getLoginKey()+"&message_id="+Uri.encode(msg_id);
            OkHttpUtil.getAsyn(this, requestUrl, new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    // A null tvTitle means onDestroy has already unbound the views, so a late
                    // response is ignored.
                    if (tvTitle == null) return;
                    if (!ShopHelper.isEmpty(response)) {
                        Integer code = JsonFormatUtil.toInteger(response, "code");
                        // Only code 200 is parsed into a bean; any other code passes the whole
                        // response to showError.
                        if (code == 200) {
                            ZNMsgBean datas = JsonFormatUtil.toBean(response, "datas",
                                    new  TypeToken<ZNMsgBean>(){}.getType());
                            initView(datas);
                        }else {
                            ShopHelper.showError(ZNMsgDetailsActivity.this,response);
                        }

                    }
                }
            });
        } else {
            ShopHelper.showMessage(this, "信息不存在或者网络错误！");
        }
    }

    private void initView(ZNMsgBean znMsgBean){
        tvTitle.setText(znMsgBean.message_title);
        // message_time is passed through DateUtil.timedate for display rather than shown raw.
        tvTime.setText(DateUtil.timedate(znMsgBean.message_time));
        tvContent.setText(znMsgBean.message_body);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Setting ORs in only the translucent-status bit, and clearing ANDs with its complement,
        // so all other window flags are kept.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
