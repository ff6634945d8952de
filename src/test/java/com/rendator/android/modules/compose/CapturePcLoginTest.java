/*
 * Checks the scan-to-log-in flow for a PC. A QR code is drawn into a PNG and handed to the scanner
 * as if picked from the album. The scanner must then finish after starting a page whose URL
 * carries the decoded text. A logged-in user, storage permissions and a silent ringer are all set
 * before the scanner opens. Native graphics make the bitmap hold real pixels that the decoder can
 * read.
 */
package com.rendator.android.modules.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Logging in on a PC: the QR code it shows, read from a picked picture, opens the PC login page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CapturePcLoginTest {

    @Test
    public void pickedQrCodeOpensThePcLoginPage() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A silent phone: the scanner builds no beep player (Robolectric's can't open a raw resource's descriptor).
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ARouter.getInstance().build("/app/capture_code_pc_login").withString("type", "publish").navigation();
        Activity scanner = Screens.next();

        // Choosing an image starts a pick activity for a result; Robolectric records it instead of
        // running it, so the test answers it by hand below.
        scanner.findViewById(R.id.ivChooseImage).performClick();
        Screens.idle();
        ShadowActivity shadow = shadowOf(scanner);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qr(app, "pc-session-42"))));

        // First wait for the scanner to finish, then let 1000 ms more pass so the page it starts
        // after decoding has been recorded.
        Screens.waitFor(scanner::isFinishing, 3000);
        Screens.waitFor(() -> false, 1000);
        StringBuilder started = new StringBuilder();
        // Drains every intent the application has seen started, joining each one's text, extras
        // and data, since the URL may sit in any of them; the joined string also serves as the
        // failure message.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.append(i).append(i.getExtras()).append(i.getData());
        }
        assertTrue(scanner.isFinishing());
        assertTrue(started.toString(), started.toString().contains("auth/qrcode?qrcode=pc-session-42"));
    }

    private static File qr(Context context, String text) throws Exception {
        // The matrix and the bitmap share one 200 by 200 size, so each module maps to pixel (x, y)
        // one to one.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set modules become opaque black and all others opaque white.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // The name is fixed in the cache dir, so each call overwrites the last file.
        File file = new File(context.getCacheDir(), "pc-login.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoder sees the exact pixels; the quality argument has no
            // effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
