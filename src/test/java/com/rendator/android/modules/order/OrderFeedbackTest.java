/*
 * A Robolectric test of filing a complaint on order 90002 as u501. It first checks that sending
 * without a photo only shows a toast. It then hands the screen a PNG through onActivityResult,
 * sends again, and waits for the success toast and the FeedbackSuccessActivity list.
 */
package com.rendator.android.modules.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A complaint about order 90002 with a photo: it is uploaded, the complaint stored, and the success screen shown. */
@RunWith(RobolectricTestRunner.class)
public class OrderFeedbackTest {

    @Test
    public void complaintNeedsAPhotoThenIsSubmitted() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/order_feedback").withString("order_id", "90002").navigation();
        Activity feedback = Screens.next();
        OrderListTest.click(feedback.getWindow().getDecorView(), "宝贝与描述不符");
        ((EditText) feedback.findViewById(R.id.mInputContent)).setText("The board game is missing half of its pieces.");
        // With a reason and text but no photo, sending must stop at the 请上传凭证 toast.
        feedback.findViewById(R.id.mFeedbackTv).performClick();
        assertEquals("请上传凭证", ShadowToast.getTextOfLatestToast());

        // The photo picker's answer, as the album hands it back.
        File photo = File.createTempFile("proof", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // onActivityResult is protected on Activity, so it is looked up there and made accessible.
        // Invoking it still dispatches to the feedback screen's override, with request code 1 and
        // RESULT_OK.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(feedback, 1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        feedback.findViewById(R.id.mFeedbackTv).performClick();
        // The limit is 15000 rather than 10000, since this send covers the upload and the
        // complaint.
        assertTrue(Screens.waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
        FeedbackSuccessActivity done = (FeedbackSuccessActivity) Screens.next();
        // The success screen's adapter must load at least one item.
        assertTrue(Screens.waitFor(() -> done.getMAdapter().getItemCount() > 0, 10000));  // with treasures to look at next
    }
}
