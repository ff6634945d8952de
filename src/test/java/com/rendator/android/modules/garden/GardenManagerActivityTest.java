/*
 * Exercises the garden manager and brief screens end to end. The brief test checks that an empty
 * submission is refused and leaves the screen open. The manager test waits for the counts, edits
 * the brief and picks a new cover. It then reopens the manager for topic 15 to check that both
 * changes were kept. Robolectric does not deliver one screen's result to another, so each result
 * is passed back by hand through receiveResult.
 */
package com.rendator.android.modules.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Managing a garden (/app/garden_manager): its counts, its brief (/app/garden_brief) and its cover. */
@RunWith(RobolectricTestRunner.class)
public class GardenManagerActivityTest {

    @Test
    public void anEmptyBriefIsNotSent() throws Exception {
        Backend.pointApp();
        ARouter.getInstance().build("/app/garden_brief").withString("topicId", "11").navigation();
        Activity brief = Screens.next();
        brief.findViewById(R.id.commit_btn).performClick();
        assertEquals("写一点内容再提交吧。", ShadowToast.getTextOfLatestToast());
        // The brief screen must still be open, so the empty text never led it to finish.
        assertTrue(!brief.isFinishing());
    }

    @Test
    public void managerShowsCountsAndSavesTheEditedBriefAndANewCover() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        // Granted before the manager opens, so the cover step below runs with storage access
        // already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/app/garden_manager").withString("topicId", "15").navigation();
        Activity manager = Screens.next();
        TextView weekGoods = manager.findViewById(R.id.added_goods_count1);
        assertTrue(Screens.waitFor(() -> "0".equals(weekGoods.getText().toString()), 10000));  // seeded treasures are older

        manager.findViewById(R.id.brief_text).performClick();
        Activity brief = Screens.next();
        EditText editor = brief.findViewById(R.id.brief_editor);
        // The editor opens filled with the garden's current brief from the seed.
        assertEquals("Picked by the gardeners.", editor.getText().toString());
        editor.setText("Finds for a slow Sunday.");
        brief.findViewById(R.id.commit_btn).performClick();
        assertTrue(brief.isFinishing());
        // Hands the brief screen's result code and intent to the manager as its activity result,
        // which is what leads to the success toast awaited next.
        shadowOf(manager).receiveResult(brief.getIntent(), shadowOf(brief).getResultCode(), shadowOf(brief).getResultIntent());
        assertTrue(Screens.waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // Clears the brief's success toast so the next wait only passes on a toast that follows
        // the cover change.
        ShadowToast.reset();
        manager.findViewById(R.id.cover_text).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Builds a real 360 by 160 JPEG file in the manager's cache, at quality 90, so the pick
        // result below points at a decodable image.
        File photo = new File(manager.getCacheDir(), "cover.jpg");
        Bitmap bitmap = Bitmap.createBitmap(360, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(manager).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(Screens.waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        manager.onBackPressed();  // the garden page refreshes on RESULT_OK
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());

        // Reopening the manager for the same topic reads the saved data again. The brief editor
        // must show the new text, and the banner extra handed to it must be the file URI of the
        // new cover.
        ARouter.getInstance().build("/app/garden_manager").withString("topicId", "15").navigation();
        Activity again = Screens.next();
        // Waiting for the counts to fill means the garden data has loaded before the brief screen
        // is opened with it.
        assertTrue(Screens.waitFor(() -> ((TextView) again.findViewById(R.id.added_goods_count1)).length() > 0, 10000));
        again.findViewById(R.id.brief_text).performClick();
        Activity reopened = Screens.next();
        assertEquals("Finds for a slow Sunday.", ((EditText) reopened.findViewById(R.id.brief_editor)).getText().toString());
        assertTrue(reopened.getIntent().getStringExtra("banner").startsWith("file:"));
    }
}
