/*
 * Splash screen that decides, each time it resumes, whether to show the guide or move on to the
 * main screen. A boolean "first" in the private "config" preferences marks the first launch and
 * reads as true until it is set. That launch opens the guide and clears the flag. Later launches
 * wait, then open MainFragmentManager2 and finish.
 */
package net.selrozo.b2b2c.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Timer;
import java.util.TimerTask;

import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyExceptionHandler;

public class WelcomeActivity extends Activity {

    @Bind(R.id.welcomeBG)
    ImageView welcomeBG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_view);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        // Hands this activity to the shared exception handler as its context.
        MyExceptionHandler.getInstance().setContext(this);

        welcomeBG.setImageResource(R.drawable.welcome_bg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        doJump();
    }

    private void doJump() {
        //判断是否是第一次进入应用
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        boolean first = sp.getBoolean("first", true);
        if (first) {
            startActivity(new Intent(this, NewGuideActivity.class));
            // The flag is stored only after the guide is started, so the next resume takes the
            // timed branch.
            sp.edit().putBoolean("first", false).commit();
        } else {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // The task runs on the Timer's own thread. One second of scheduling delay
                        // plus this two-second sleep puts the jump about three seconds after
                        // resume.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Intent it = new Intent();
                    it.setClass(WelcomeActivity.this, MainFragmentManager2.class);
                    startActivity(it);
                    finish();
                }
            };
            timer.schedule(task, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.view_null);

        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
