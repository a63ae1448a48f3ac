/*
 * Bottom-anchored dialog that offers camera capture or a gallery pick for an image. Each button
 * dismisses the dialog first, then launches an external activity through startActivityForResult on
 * the owning Activity. The result arrives in that Activity's onActivityResult under
 * REQUEST_CODE_CAMERA or REQUEST_CODE_LOCAL. For camera shots the chosen file path is also handed
 * to MyShopApplication through setImgPath before launch, so it outlives the dismissed dialog. The
 * context passed in must be an Activity, or the casts fail.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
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

public class NewPhotoDialog extends Dialog implements View.OnClickListener {

    public static String localTempImageFileName = "";
    protected static final int REQUEST_CODE_MAP = 1;// 地图
    protected static final int REQUEST_CODE_CAMERA = 2;// 照相机
    protected static final int REQUEST_CODE_LOCAL = 3;// 本地图片
    private static final int FLAG_CHOOSE_PHONE = 6;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    public static final int SELELCT_FILE_TO_UPLOAD_ITEM = 108;
    private int goodsPositon;
    private String id = "";
    private boolean isChild = false;
    private String imageFilePath = "";

    // 拍照图片的保存目录
    public String FRIENDSPHOTO = Environment.getExternalStorageDirectory()
            + Constants.CACHE_DIR_UPLOADING_IMG;

    private MyShopApplication myApplication;
    public static final int SELELCT_FILE_TO_UPLOAD = 101;
    private Context context;

    public NewPhotoDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
        myApplication = (MyShopApplication) context.getApplicationContext();

        this.context = context;
        FileUtil.delImgAll();
    }

    /**
     * Unlike the other two constructors, this one keeps existing images, because it does not call
     * FileUtil.delImgAll.
     */
    public NewPhotoDialog(Context context, String id) {
        super(context, R.style.transparentFrameWindowStyle);
        myApplication = (MyShopApplication) context.getApplicationContext();
        this.context = context;
        this.id = id;
    }

    public NewPhotoDialog(Context context,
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
        // Full width, content height and bottom gravity make the choices appear as a sheet along
        // the lower edge of the screen.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);// 满屏
        getWindow().setGravity(Gravity.BOTTOM);// 显示在底部
        // 设置出现消失动画
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        // Must run after setContentView, since it looks up the buttons in that layout.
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

    @Override
    public void onClick(View v) {
        // Every branch dismisses the dialog before launching anything, so the dialog is gone when
        // the external activity returns.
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

            default:
                break;
        }
    }

    public void doGoToPhone() {
        // Without mounted external storage the camera is not started and only a toast is shown.
        if (!isSdcardExist()) {
            Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        File filePath = new File(FRIENDSPHOTO);// 目录
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定文件的路径
        cameraFile = (new File(filePath, (System.currentTimeMillis())
                + ".jpg"));
        // File names use the current time in milliseconds, e.g. 1500000000000.jpg, so each capture
        // gets a new file. The absolute path is kept here, in cameraFile and in MyShopApplication.
        imageFilePath = cameraFile.getAbsolutePath();
        myApplication.setImgPath(imageFilePath);
        // With EXTRA_OUTPUT set, the camera app writes the full-size image to this file (shared
        // through the app's FileProvider) rather than returning a thumbnail in the result.
        Uri mediaSourceURI = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", cameraFile);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // 指定存储路径，这样就可以保存原图了
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mediaSourceURI);
        try {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set by doGoToPhone to the file the camera was told to write; null until the first capture.
     */
    protected File cameraFile;

    public static boolean isSdcardExist() {
        // True only when external storage is mounted read-write; a read-only mount fails this
        // check.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 选择图片要上传
     */
    private void showFileChooser() {
        Intent getImageByalbum = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getImageByalbum = new Intent(Intent.ACTION_GET_CONTENT);
            getImageByalbum.setType("image/*");
        } else {
            getImageByalbum = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        ((Activity) context).startActivityForResult(getImageByalbum, REQUEST_CODE_LOCAL);

    }

}
