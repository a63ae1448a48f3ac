/*
 * Shows a waiting screen with a ripple animation and text chosen by the type extra. A type of "1"
 * shows how many merchants are quoting, and any other value shows an order-being-generated
 * message. The order_sn extra is passed on when the user taps tvEdit, which opens the confirm
 * screen for type "1" or the first photo step for type "0". Both the on-screen back button and the
 * hardware back key go to AccidentCarActivity and close this screen.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.skyfishjy.library.RippleBackground;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.AppManager;

public class SgcWaitingActivity extends Activity {

    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.tvEdit)
    TextView tvEdit;
    @Bind(R.id.tvOne)
    TextView tvOne;
    @Bind(R.id.num)
    TextView num;
    @Bind(R.id.tvTwo)
    TextView tvTwo;
    @Bind(R.id.tvBJ)
    TextView tvBJ;
    @Bind(R.id.tvBottom)
    TextView tvBottom;
    @Bind(R.id.ripple)
    RippleBackground rippleBackground;

    private TranslateAnimation myAnimation_Translate;

    /**
     * These values are read from the launching intent in onCreate. The defaults here are replaced
     * there before initView reads them.
     */
    private String ppNum = "";
    private String type = "0";
    private String order_sn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sgc_waiting);
        // Registered with AppManager here and removed from it in onDestroy.
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);

        // initView depends on type being set, so the extras are read before it runs.
        ppNum = getIntent().getStringExtra("ppNum");
        type = getIntent().getStringExtra("type");
        order_sn = getIntent().getStringExtra("order_sn");

        initView();
    }

    private void initView() {
        // Only "1" gets the count layout, with ppNum shown between the two labels. Every other
        // value, including "0", hides num and tvTwo and shows the fixed order text.
        if (type.equals("1")) {
            tvOne.setVisibility(View.VISIBLE);
            num.setVisibility(View.VISIBLE);
            tvTwo.setVisibility(View.VISIBLE);
            tvOne.setText("有");
            num.setText(ppNum);
            tvTwo.setText("家商家");
            tvBJ.setText("正在报价...");
            tvBottom.setText("等待商家报价...");
        } else {
            tvOne.setVisibility(View.VISIBLE);
            num.setVisibility(View.GONE);
            tvTwo.setVisibility(View.GONE);
            tvOne.setText("系统正在生成订单...");
            tvBJ.setText("请耐心等候...");
            tvBottom.setText("预计时间：30分钟");
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling finish after starting AccidentCarActivity removes this screen from the
                // back stack.
                startActivity(new Intent(SgcWaitingActivity.this, AccidentCarActivity.class));
                finish();
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types other than "1" and "0" leave this click with no effect. Both branches
                // finish this screen, so back does not return to it.
                if (type.equals("1")) {
                    Intent intent = new Intent(SgcWaitingActivity.this, WaitConfirmActivity.class);
                    intent.putExtra("order_sn", order_sn);
                    intent.putExtra("status", "1");
                    startActivity(intent);
                    finish();
                } else if (type.equals("0")) {
                    Intent intent = new Intent(SgcWaitingActivity.this, CreateAcciCarPhotoStep1.class);
                    intent.putExtra("order_sn", order_sn);
                    startActivity(intent);
                    finish();
                }
            }
        });

        rippleBackground.startRippleAnimation();

        myAnimation_Translate = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        myAnimation_Translate.setDuration(5000);
        myAnimation_Translate.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.accelerate_decelerate_interpolator));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断是否按了返回键
        boolean flag = true;
        // Only the first back press is handled here. Key repeats and other keys go to the default
        // handling, whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(this, AccidentCarActivity.class));
            finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
