/*
 * Feeds the scan screen a real QR image as if picked from the gallery. One helper encodes text
 * with ZXing into a 200x200 PNG in a temp file. Another opens /app/capture_code with a given type
 * and delivers that file's URI through onActivityResult. NATIVE graphics mode makes Bitmap pixels
 * and PNG output real, so the app decodes an actual image. A publish scan is expected to return
 * the decoded text; a home scan of a channel link is expected to open the named topic's page.
 */
package com.rendator.support.thirdparty.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Scanning a QR code from a picked picture: the scan screen hands the code's text back, or opens a channel code's page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {

    private static Uri qrPicture(String text) throws Exception {
        // QRCodeWriter scales the code, quiet zone included, to the 200x200 size asked for. The
        // loop below can then copy one matrix bit per pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument is ignored for PNG, which is lossless, so the decoder sees the
            // exact pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The scan screen of the given type, handed a picked picture of a code with text. */
    private static Activity scan(String type, String text) throws Exception {
        Backend.pointApp();
        // Gives every MediaPlayer data source empty media info, so Robolectric's shadow player
        // accepts any source the screen sets.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        ARouter.getInstance().build("/app/capture_code").withString("type", type).navigation();
        Activity scan = Screens.next();
        // onActivityResult is protected on Activity, hence reflection. 1002 is the request code
        // this result is delivered under, with the picture's URI as data.
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(scan, 1002, Activity.RESULT_OK, new Intent().setData(qrPicture(text)));
        // Lets the screen's queued work run, so its result or next screen exists before the
        // checks.
        Screens.idle();
        return scan;
    }

    @Test
    public void pickedPictureWithACodeReturnsItsText() throws Exception {
        // Type publish: the decoded text is expected back under the data extra with result 1006,
        // and the scan screen closes.
        Activity scan = scan("publish", "XWS-PUBLISH-42");
        assertTrue(scan.isFinishing());
        assertEquals(1006, shadowOf(scan).getResultCode());
        assertEquals("XWS-PUBLISH-42", shadowOf(scan).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void homeScanOfAChannelCodeOpensItsTreasure() throws Exception {
        // topicId 1007 in the link is expected to reach the opened page, which is checked by its
        // text once loaded.
        scan("home", "https://scan.example/channel/?topicId=1007");
        Activity treasure = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(treasure).stream().anyMatch(t -> t.startsWith("Kids' raincoat")), 10000));
    }
}
