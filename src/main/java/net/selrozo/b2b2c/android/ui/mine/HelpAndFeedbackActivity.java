/*
 * Shows the help and feedback screen. onCreate inflates the layout, registers the activity with
 * AppManager, binds the views and sets the header, and onDestroy undoes the binding and the
 * registration. The four help entries only show a fixed message. The online-contact entry opens a
 * chat with the "kefu" user when the stored chat status is "1"; otherwise it shows a message and
 * calls ShopHelper.registerHX to register again. The phone entry hands a fixed number to
 * ShopHelper.call.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMMessage;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.ui.chat.BuyerChatTestActivity;

public class HelpAndFeedbackActivity extends BaseActivity {

    @Bind(R.id.help1_tv)
    TextView help1Tv;
    @Bind(R.id.help2_tv)
    TextView help2Tv;
    @Bind(R.id.help3_tv)
    TextView help3Tv;
    @Bind(R.id.help4_tv)
    TextView help4Tv;
    @Bind(R.id.fl_contact_online)
    FrameLayout flContactOnline;
    @Bind(R.id.ll_call_customer_phone)
    LinearLayout llCallCustomerPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_page_faq);
        AppManager.getAppManager().addActivity(this);
        // Binding has to follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.bind(this);
        setCommonHeader("帮助与反馈");

    }

    @OnClick(R.id.help1_tv)
    void click1(){
        ShopHelper.showMessage(this,"该功能未开通");

    }
    @OnClick(R.id.help2_tv)
    void click2(){
        ShopHelper.showMessage(this,"该功能未开通");
    }
    @OnClick(R.id.help3_tv)
    void click3(){
        ShopHelper.showMessage(this,"该功能未开通");
    }
    @OnClick(R.id.help4_tv)
    void click4(){
        ShopHelper.showMessage(this,"该功能未开通");
    }
    @OnClick(R.id.fl_contact_online)
    void callOnLine(){

        // Only the exact string "1" counts as connected, and every other status value takes the
        // retry branch.
        String hxstatus= MyShopApplication.getInstance().getHxstatus();
        if(hxstatus.equals("1")){
            Intent intent=new Intent(HelpAndFeedbackActivity.this,BuyerChatTestActivity.class);
            intent.putExtra("userId","kefu");
            // The chat type is passed as an enum value, which Java makes Serializable, so it
            // travels as a Serializable extra.
            intent.putExtra("chatType", EMMessage.ChatType.Chat);
            startActivity(intent);
        }else{
            // Chat service not connected: notify and register again
            ShopHelper.showMessage(HelpAndFeedbackActivity.this,"连接失败，我重试！");
            String username=MyShopApplication.getInstance().getBuyerHXPwd();
            ShopHelper.registerHX(HelpAndFeedbackActivity.this,username);
        }
    }
    @OnClick(R.id.ll_call_customer_phone)
    void call() {
        ShopHelper.call(HelpAndFeedbackActivity.this, "400-000-0000");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding runs after super.onDestroy and clears the bound view fields before the
        // activity is removed from AppManager.
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
