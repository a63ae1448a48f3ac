/*
 * Shows the message layout, keeps the order_sn extra it was started with, and on creation clears
 * every notification this app has posted.
 */
package net.selrozo.b2b2c.android.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;

import net.selrozo.b2b2c.android.R;

public class MessageActivity extends Activity{

    /**
     * order_sn
     */
    String order_sn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        //初始化数据
        order_sn = getIntent().getStringExtra("order_sn");
        NotificationManager mManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mManager.cancelAll();   //清除notification集合
    }


}
