/*
 * Checks that the capture screen reads a QR code from a camera photo. picture draws a 200x200
 * black-and-white bitmap, either blank or from a ZXing-encoded string. shoot answers the camera
 * request that the screen starts on setup, supplying that bitmap as the photo. A readable code
 * opens the store search with the decoded text as keyword, and a blank photo shows a retry toast
 * and leaves the screen open.
 */
package net.selrozo.b2b2c.android.bracode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.selrozo.b2b2c.android.ui.home.StoreSearchListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * With a null code no matrix is built and every pixel is white, so the photo has no code in
     * it.
     */
    private static Bitmap picture(String code) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The UTF-8 hint lets non-Latin text such as the store keyword be encoded and decoded
        // without loss.
        BitMatrix m = code == null ? null : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Copies the matrix pixel by pixel: set modules are black and the rest white.
                bitmap.setPixel(x, y, m != null && m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    private static Intent shoot(CaptureActivity activity, Bitmap bitmap) {
        // The screen must already have asked for a photo with ACTION_IMAGE_CAPTURE during setup,
        // or this intent is missing.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The bitmap travels in the "data" extra, where a camera app returns its thumbnail.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        // Null when the photo starts no new screen, as happens for a photo without a code.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aScannedCodeSearchesTheStores() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Intent search = shoot(activity, picture("顺达"));
        assertEquals(StoreSearchListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("顺达", search.getStringExtra("keyword"));
    }

    @Test
    public void aPictureWithoutACodeAsksToShootAgain() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        shoot(activity, picture(null));
        assertEquals("未识别到条码，请重新拍摄", ShadowToast.getTextOfLatestToast());
        // A failed read leaves the screen open so the user can shoot again.
        assertFalse(activity.isFinishing());
    }
}
