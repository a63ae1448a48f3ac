/*
 * Bottom-anchored dialog that lets the user take a photo or pick one from the gallery, launched on
 * the owning Activity with startActivityForResult. The camera result comes back under
 * FLAG_CHOOSE_PHONE (6) and the gallery pick under SELELCT_FILE_TO_UPLOAD_ITEM (108). Every
 * constructor clears images through FileUtil.delImgAll. The context must be an Activity for the
 * casts to succeed.
 */
package net.selrozo.b2b2c.android.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.Constants;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.FileUtil;

public class PhotoDialog extends Dialog implements View.OnClickListener {

    /**
     * Static, so it is shared by every PhotoDialog. Each camera launch overwrites it with the
     * newest file name, such as 1500000000000.JPG.
     */
    public static String localTempImageFileName = "";
    private static final int FLAG_CHOOSE_PHONE = 6;
    public static final int SELELCT_FILE_TO_UPLOAD_ITEM = 108;
    private int goodsPositon;
    private String id = "";
    private boolean isChild = false;
    private String imageFilePath = "";

    private MyShopApplication myApplication;
    public static final int SELELCT_FILE_TO_UPLOAD = 101;
    private Context context;

    private static final String demoImg = Constants.CACHE_DIR + "/demo.jpg";
    private static final String moreImg = Constants.CACHE_DIR_UPLOADING_IMG + "/morePic.jpg";

    public PhotoDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
        myApplication = (MyShopApplication) context.getApplicationContext();

        this.context = context;
        FileUtil.delImgAll();
    }

    public PhotoDialog(Context context, String id) {
        super(context, R.style.transparentFrameWindowStyle);
        myApplication = (MyShopApplication) context.getApplicationContext();
        this.context = context;
        this.id = id;
        FileUtil.delImgAll();
    }

    public PhotoDialog(Context context,
                       DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.transparentFrameWindowStyle);
        myApplication = (MyShopApplication) context.getApplicationContext();
        this.context = context;
        FileUtil.delImgAll();
    }

    /**
     * 设置返回键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.dismiss();
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_choose);
        // Full width, content height and bottom gravity make the dialog a sheet along the lower
        // edge of the screen.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);// 满屏
        getWindow().setGravity(Gravity.BOTTOM);// 显示在底部
        // 设置出现消失动画
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        initDataLines();
    }

    public void initDataLines() {
        Button camle = (Button) findViewById(R.id.btn_camle);
        camle.setOnClickListener(this);
        Button tuku = (Button) findViewById(R.id.btn_tuku);
        tuku.setOnClickListener(this);
        Button cancle = (Button) findViewById(R.id.btn_cancle);
        cancle.setOnClickListener(this);
    }

    public void doGoToPhone() {
        String state = Environment.getExternalStorageState();
        // 获取外部储存的状态
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // If no camera app handles the intent, the ActivityNotFoundException is caught and
            // nothing further happens.
            try {
                localTempImageFileName = "";
                localTempImageFileName = String.valueOf((System
                        .currentTimeMillis()))
                        + ".JPG";
                // Photos go under FileUtil.FRIENDSPHOTO, which is created with any missing parents
                // on first use.
                File filePath = new File(FileUtil.FRIENDSPHOTO);// 目录
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定文件的路径
                File f = new File(filePath, localTempImageFileName);
                // The path string joins directory and name with "/", matching f. It is handed to
                // MyShopApplication through setImgPath before launch, so it outlives the dismissed
                // dialog.
                imageFilePath = filePath + "/" + localTempImageFileName;
                myApplication.setImgPath(imageFilePath);
                Uri u = Uri.fromFile(f);
                // EXTRA_OUTPUT makes the camera app write the full image to this URI instead of
                // returning a thumbnail.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                ((Activity) context).startActivityForResult(intent, FLAG_CHOOSE_PHONE);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        // Each choice dismisses the dialog before launching; ids other than the three buttons are
        // ignored.
        switch (v.getId()) {
            case R.id.btn_cancle:
                dismiss();
                break;
            case R.id.btn_tuku:
                // 图库选择
                dismiss();
                showFileChooser();
                break;
            case R.id.btn_camle:
                // 拍照
                dismiss();
                doGoToPhone();
                break;
        }
    }

    /**
     * 选择图片要上传
     */
    private void showFileChooser() {
        // GET_CONTENT with CATEGORY_OPENABLE limits results to images that can be opened as a
        // stream, and the chooser lets the user pick which app supplies them.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            ((Activity) context).startActivityForResult(Intent.createChooser(intent, "请选择文件"), SELELCT_FILE_TO_UPLOAD_ITEM);
        } catch (android.content.ActivityNotFoundException ex) {
            // Shown when no app can handle the chooser intent.
            Toast.makeText(context, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }
}
