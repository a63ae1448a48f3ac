/*
 * Tests saving a full-size picture. The picture is opened from its bigImg URL, long-pressed, and
 * saving is confirmed in a popup. Each test then compares the toast and the number of files in
 * Constants.DOWN_IMG before and after. A picture the server has adds one file with the saved
 * message. A missing one shows a single failure toast and adds nothing. Destroying the screen
 * mid-save gives neither a file nor a toast.
 */
package net.selrozo.b2b2c.android.ui.voice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import net.selrozo.b2b2c.android.Await;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.StubServer;
import net.selrozo.b2b2c.android.common.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowBigImgActivityTest {

    @Rule
    public StubServer stub = new StubServer();

    private static int savedCount() {
        // list() gives null when the folder does not exist yet, which counts as 0. Tests compare
        // counts, so files left by earlier runs do not matter.
        String[] names = new File(Constants.DOWN_IMG).list();
        return names == null ? 0 : names.length;
    }

    /** A small picture that the server has, as a chat sends it: its URL. */
    private String pictureOnServer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG is encoded on the JVM with ImageIO and stored on the server under "chat";
        // saveFile's returned path is appended to the host.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        return "http://www.shop.example" + stub.server.db().saveFile("chat", "part.png", png.toByteArray());
    }

    /** Opens the picture big, long-presses it and confirms saving. */
    private static ActivityController<ShowBigImgActivity> saveBig(String url) {
        ActivityController<ShowBigImgActivity> big = Robolectric.buildActivity(ShowBigImgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowBigImgActivity.class).putExtra("bigImg", url)).setup();
        // The long press opens the confirmation popup, and its confirm button starts the save. The
        // controller is returned so a test can destroy the screen mid-save.
        big.get().findViewById(R.id.bigImg).performLongClick();
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dialog.getContentView().findViewById(R.id.btnDialogConfirm).performClick();
        return big;
    }

    @Test
    public void longPressSavesThePictureToTheDownloadFolder() throws Exception {
        String url = pictureOnServer();
        int before = savedCount();
        saveBig(url);
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片已经保存在" + Constants.DOWN_IMG + "中", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, savedCount());
    }

    @Test
    public void failedDownloadIsNotReportedAsSaved() throws Exception {
        int before = savedCount();
        saveBig("http://www.shop.example/data/upload/chat/missing.gif");
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        assertEquals(before, savedCount());
        // A failed save must show exactly one toast, not a saved message followed by a failure.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void leavingWhileSavingEndsTheSaveQuietly() throws Exception {
        String url = pictureOnServer();
        int before = savedCount();
        ActivityController<ShowBigImgActivity> big = saveBig(url);
        // The one-second sleep lets the download start before the screen is destroyed.
        Thread.sleep(1000);
        big.pause().stop().destroy();
        // Ten rounds of sleeping and idling give any result posted by the save a chance to run.
        // Neither a file nor a toast may appear.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(before, savedCount());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
