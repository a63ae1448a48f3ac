/*
 * Shows a message passed in the "msg" Intent extra and offers two actions: confirm opens
 * EditUserAuthenticationActivity, and back closes this screen. onCreate binds the views, publishes
 * this instance in the static install field and registers it with AppManager, and onDestroy
 * unbinds the views and removes the instance from AppManager.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.ShopHelper;

public class ShowAuthMsgActivity extends Activity {
    @Bind(R.id.msg)
    TextView mMessage;
    @Bind(R.id.btnCpnfirm)
    Button btnCpnfirm;
    @Bind(R.id.btnBack)
    ImageButton btnBack;

    /**
     * Replaced by the Intent extra in onCreate and null when that extra is absent; the empty check
     * below then keeps the layout's own text.
     */
    String txt_msg = "";

    /**
     * Points at the most recently created instance; it is assigned in onCreate and not reset in
     * onDestroy.
     */
    public static ShowAuthMsgActivity install = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_auth_msg);
        ButterKnife.bind(this);
        install = this;
        AppManager.getAppManager().addActivity(this);
        txt_msg = getIntent().getStringExtra("msg");
        if (!ShopHelper.isEmpty(txt_msg)) {
            mMessage.setText(txt_msg);
        }
        btnCpnfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so backing out of the authentication screen
                // returns to this message.
                startActivity(new Intent(ShowAuthMsgActivity.this, EditUserAuthenticationActivity.class));
            }
        });


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Views are unbound first, then the instance is removed from the AppManager registry it
        // joined in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
