/*
 * Takes a photo with the system camera, decodes any barcode or QR code in it with ZXing, and opens
 * the store search with the decoded text as the keyword. The camera is launched on create and
 * again on each button press. A returned photo is decoded; on success this screen finishes, so
 * going back skips it. No output file is passed to the camera, so only the small thumbnail Bitmap
 * in the result's data extra is decoded.
 */
package net.selrozo.b2b2c.android.bracode.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.ui.home.StoreSearchListActivity;

import java.util.Collections;

/**
 * 扫一扫：用相机拍条码或二维码，识别出的文字用来搜索店铺
 */
public class CaptureActivity extends BaseActivity {

    /**
     * onActivityResult matches this request code to tell the camera's result apart from other
     * results.
     */
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setCommonHeader("扫一扫");
        ((TextView) findViewById(R.id.tvCaptureTip)).setText("拍摄条码或二维码，识别后搜索店铺");
        findViewById(R.id.btnCapture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePicture();
            }
        });
        // Runs in every onCreate, so when the activity is recreated, for example on rotation, the
        // camera is launched again.
        takePicture();
    }

    private void takePicture() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            ShopHelper.showMessage(this, "没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled capture and a result without extras, and leaves the
        // screen open for another try.
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // If the data extra is missing, the cast gives null and decode returns null, which leads
        // to the retry hint below.
        String code = decode((Bitmap) data.getExtras().get("data"));
        if (ShopHelper.isEmpty(code)) {
            ShopHelper.showMessage(this, "未识别到条码，请重新拍摄");
            return;
        }
        Intent intent = new Intent(this, StoreSearchListActivity.class);
        intent.putExtra("keyword", code);
        startActivity(intent);
        // Finishing after starting the search removes the scanner from the back stack.
        finish();
    }

    /** 识别图片里的条码，没有时返回null */
    static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Holds one ARGB int per pixel, row by row, with the stride equal to the width; a 160 by
        // 120 thumbnail needs 19,200 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Converts the pixels to luminance; HybridBinarizer then thresholds them locally into
        // black and white for the reader.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            // A new reader with only the TRY_HARDER hint tries its default set of formats and
            // spends more effort searching each image.
            return new MultiFormatReader().decode(binary, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
