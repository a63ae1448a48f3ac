/*
 * Shows one image, whose URL arrives in the "bigImg" extra, in a zoomable photo view through the
 * shared image loader. A long press asks whether to save the image. On confirm, a progress dialog
 * opens and Task downloads the same URL again on a background thread into the bitmap field. When
 * the task ends it posts message 291 to the main-thread handler, which dismisses the dialog and
 * either saves the bitmap under Constants.DOWN_IMG or reports failure. onDestroy recycles the
 * bitmap.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.Constants;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.common.SystemHelper;
import net.selrozo.b2b2c.android.custom.NCDialog;
import net.selrozo.b2b2c.android.easeui.widget.photoview.EasePhotoView;
import net.selrozo.b2b2c.android.ncinterface.INCOnDialogConfirm;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.FileUtil;

public class ShowBigImgActivity extends Activity {

    /**
     * Filled from the intent in onCreate and read again by the save task, so the saved file is the
     * image on screen; null if the extra is absent.
     */
    private String imgUrl = "";
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Written by Task on a worker thread, read by the handler on the main thread and recycled in
     * onDestroy; the local of the same name in GetImageInputStream shadows it.
     */
    private Bitmap bitmap;
    /**
     * Created only when a save is confirmed; the handler dismisses it.
     */
    private ProgressDialog mDialog;

    @Bind(R.id.bigImg)
    EasePhotoView bigImg;
    @Bind(R.id.btnBack)
    ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_img);

        AppManager.getAppManager().addActivity(this);
        // Must run before bigImg and btnBack are used below, since they stay null until bound.
        ButterKnife.bind(this);

        imgUrl = getIntent().getStringExtra("bigImg");
        imageLoader.displayImage(imgUrl, bigImg, options, animateFirstListener);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bigImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                NCDialog ncDialog = new NCDialog(ShowBigImgActivity.this);
                ncDialog.setText1("是否保存图片到本地?");
                ncDialog.setOnDialogConfirm(new INCOnDialogConfirm() {
                    @Override
                    public void onDialogConfirm() {
                        mDialog = new ProgressDialog(ShowBigImgActivity.this);
                        mDialog.setMessage("图片保存中，请稍等...");
                        mDialog.show();
                        Task task = new Task();
                        task.execute(imgUrl);
                    }
                });
                ncDialog.showPopupWindow();
                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * Runs blocking network I/O, so it is called only from Task.doInBackground. Any exception is
     * caught and printed, giving null, which the handler treats as a failed save. Only a 6000 ms
     * connect timeout is set.
     */
    public Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            InputStream inputStream = connection.getInputStream();
            // decodeStream yields null when the bytes are not a decodable image, which also ends
            // as a failed save.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * With no Looper given, the handler binds to the constructing thread, here the main thread,
     * because field initializers run while the activity is built.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // bigImg is nulled by unbind in onDestroy, so a result that arrives after the activity
            // is gone is dropped.
            if (bigImg == null) return;
            if (msg.what == 291) {
                mDialog.dismiss();
                if (bitmap == null) {
                    ShopHelper.showMessage(ShowBigImgActivity.this, "图片保存失败");
                    return;
                }
                // The file write happens on the main thread, inside handleMessage.
                FileUtil.SavaImage(bitmap, Constants.DOWN_IMG);
                ShopHelper.showMessage(ShowBigImgActivity.this, "图片已经保存在" + Constants.DOWN_IMG + "中");
            }
        }
    };

    /**
     * Inner, non-static class so it can write the outer bitmap field and reach the handler.
     */
    class Task extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {
            bitmap = GetImageInputStream(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // onPostExecute already runs on the main thread; the message only routes completion
            // through the handler's 291 check.
            Message message = new Message();
            message.what = 291;
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

        // The guard skips a null bitmap (nothing saved) and one already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // Pairs with addActivity in onCreate to keep the activity stack registry in step.
        AppManager.getAppManager().finishActivity(this);
    }
}
