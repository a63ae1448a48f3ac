/*
 * Shows a fixed sequence of guide images, moving one image forward for each tap on the single
 * image view, and leaves for another screen after the last image. The click listener keeps its
 * place in the count field. isFrom is read once from the launching intent and picks where the
 * screen goes after the last image.
 */
package net.selrozo.b2b2c.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.common.AppManager;

public class NewGuideActivity extends Activity {

    @Bind(R.id.imageView)
    ImageView imageView;


    int[] image = {R.drawable.new_guide1, R.drawable.new_guide2, R.drawable.new_guide3,
            R.drawable.new_guide4, R.drawable.new_guide5, R.drawable.new_guide6};
    int count = 0;
    /**
     * Stays "0" when the intent carries no isFrom extra. Only "0" and "1" lead anywhere after the
     * last image.
     */
    private String isFrom="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_guide);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        isFrom = getIntent().hasExtra("isFrom") ? getIntent().getStringExtra("isFrom") : isFrom;

        imageView.setImageResource(image[0]);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onCreate already shows image 0, so the first tap starts at index 1: it shows
                // image[1] and leaves count at 2. After image[5] is shown, count equals 6, and the
                // next tap navigates.
                if (count == 0) {
                    count = 1;
                }
                if (count == image.length) {
                    if(isFrom.equals("0")){
                        startActivity(new Intent(NewGuideActivity.this, WelcomeActivity.class));
                        finish();
                    }else if(isFrom.equals("1")){
                        startActivity(new Intent(NewGuideActivity.this, MainFragmentManager2.class));
                        MainFragmentManager2.install.VoiceIn();
                    }

                } else if (count < image.length) {
                    imageView.setImageResource(image[count]);
                    count++;
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        AppManager.getAppManager().finishActivity(this);
    }



}
