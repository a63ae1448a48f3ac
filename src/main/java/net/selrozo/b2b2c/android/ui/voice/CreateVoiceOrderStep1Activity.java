/*
 * First step of creating a voice order. The screen shows the chosen vehicle brand and part
 * category, which are held on the application object, and moves on to the chat-based step two.
 * onCreate and onResume both reread brand and category from the application and call initView.
 * Whatever the application holds when the user comes back is therefore shown. gotoVoiceStep2 needs
 * a brand and an active chat login. back sends a broadcast and opens the main screen. The activity
 * adds itself to AppManager on create and is finished through it on destroy.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMMessage;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.easeui.widget.EaseChatMessageList;
import net.selrozo.b2b2c.android.ui.home.ChooseBrandActivity;

public class CreateVoiceOrderStep1Activity extends BaseActivity{
    /**
     * An empty string means nothing is chosen yet. gotoVoiceStep2 tests brandStr with isStrEmpty
     * before going on.
     */
    private String brandStr = "";
    private String productClass = "";
    private MyShopApplication application;
    @Bind(R.id.nextStep)
    TextView nextStep;
    @Bind(R.id.btnBack)
    ImageButton btnBack;
    //选择的车型和零件类别
    @Bind(R.id.tv_vehicle_model)
    TextView tv_vehicle_model;
    @Bind(R.id.tv_product_category)
    TextView tv_product_category;
    //车型类别
    @Bind(R.id.rb_1)
    RadioButton rb_1;
    @Bind(R.id.rb_2)
    RadioButton rb_2;
    @Bind(R.id.rb_3)
    RadioButton rb_3;
    @Bind(R.id.rb_4)
    RadioButton rb_4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_page_create_vocie_order_1);
        AppManager.getAppManager().addActivity(this);
        // Binding must come after setContentView, because the binder looks the views up in the
        // layout that was just set.
        ButterKnife.bind(this);
        // onResume relies on this cached field. Android always runs onCreate before onResume, so
        // the field is set by then.
        application = (MyShopApplication) getApplication();
        brandStr = application.getVoiceBrand();
        productClass = application.getVoiceCategory();
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rereading on every resume picks up a brand or category that was stored on the
        // application while this screen was in the background.
        brandStr = application.getVoiceBrand();
        productClass = application.getVoiceCategory();
        initView();
    }

    /**
     * initView only writes to the views. It checks the radio button matching carType "1" to "4"
     * and copies a non-empty brand and category into their text views. An empty value leaves
     * whatever text the view already shows.
     */
    private void initView() {
        if (!ShopHelper.isStrEmpty(carType)) {
            if (carType.equals("1"))
            {
                rb_1.setChecked(true);
                rb_1.setPressed(true);
            }
            else if (carType.equals("2"))
            {
                rb_2.setChecked(true);
                rb_1.setPressed(true);

            }else if (carType.equals("3"))
            {
                rb_3.setChecked(true);
                rb_1.setPressed(true);
            }
            else if (carType.equals("4"))
            {
                rb_4.setChecked(true);
                rb_4.setPressed(true);
            }
        }
        if (!ShopHelper.isStrEmpty(brandStr)) {
                tv_vehicle_model.setText(brandStr);
        }
        if (!ShopHelper.isStrEmpty(productClass)) {
               tv_product_category.setText(productClass);
        }
    }

    @OnClick(R.id.nextStep)
    void gotoVoiceStep2() {
        // With no brand chosen, the user only gets a prompt message and stays on this screen.
        if (ShopHelper.isStrEmpty(brandStr))
        {
            ShopHelper.showMessage(this,"必须选择一个品牌");
        }
        else
        {
            // When the chat login is active, step two opens as a one-to-one chat with the user id
            // "demo_service".
            if (ShopHelper.isLoginHX()) {//判断是否登录了环信
                Intent intent = new Intent(this, CreateVoiceOrderStep2Activity.class);
                // EaseChatMessageList.type is a static shared with the chat message list. It is
                // reset to 0 before the chat screen opens.
                EaseChatMessageList.type = 0;
                intent.putExtra("userId", "demo_service");
                intent.putExtra("chatType", EMMessage.ChatType.Chat);
                startActivity(intent);
            } else {
                // Without a login, this starts a chat login with the buyer's password and shows a
                // connection-failed message. Nothing here retries, so the user must tap again once
                // the login has finished.
                ShopHelper.LoginHX(this, MyShopApplication.getInstance().getBuyerHXPwd());
                ShopHelper.showMessage(this, "服务器连接失败，请稍后重试！");
            }
        }

    }

    /**
     * initView reads carType to pick the radio button to check. When it is empty, no button is
     * checked.
     */
    private String carType = "";

    @OnClick({R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4})
    void clickType(View view) {
        switch (view.getId()) {

        }
    }
    @OnClick(R.id.btnBack)
    void back() {
        // A broadcast with action "3" goes out before the main screen is opened. Any receiver
        // registered for that action handles it.
        Intent mIntent = new Intent("3");
        sendBroadcast(mIntent);
        startActivity(new Intent(this, MainFragmentManager2.class));
    }
    @OnClick(R.id.tv_vehicle_model)
    void chooseModel() {
        // The static ChooseBrandActivity.thisActivity is set to "voice" before the picker starts,
        // so the picker can read it.
        ChooseBrandActivity.thisActivity = "voice";
        startActivity(new Intent(this, ChooseBrandActivity.class));
    }
    @OnClick(R.id.tv_product_category)
    void chooseCategory() {
        startActivity(new Intent(this, ChooseCategoryActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears the bound view fields before AppManager finishes the activity.
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
