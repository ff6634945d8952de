/*
 * Drives the dynamic publish form end to end. The form is opened by route with a garden's id and
 * hashtag, then fed a description, a picked hashtag or album photos, and published until the
 * success screen appears. Photo results are handed to the form through the album intent it
 * started. publishWhenUploaded keeps pressing publish while the upload refusal toast shows. The
 * first test reads the saved topic back from the backend; the last opens the topic's detail page
 * to see which garden name it shows.
 */
package com.rendator.android.modules.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.modules.order.OrderListTest;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.common.utils.FileUtils;
import com.rendator.common.utils.SPUtils;
import com.rendator.support.thirdparty.arouter.RouterManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Publishing a dynamic into a garden. */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // text measured as drawn
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void dynamicIsPublishedIntoTheGarden() throws Exception {
        String url = Backend.pointApp();
        Backend.loginAs("u501");
        SPUtils.getInstance().put("first_publish_dynamic", true);  // its guide shows
        ARouter.getInstance().build("/app/publish_hashtag")
                .withInt("topic_id", 15).withString("hash_tag", "Weekend finds").navigation();
        Activity form = Screens.next();
        // The guide is the second screen started because the first-time flag was set to true
        // above.
        assertEquals(DynamicGuidanceActivity.class, Screens.next().getClass());
        assertTrue(Screens.texts(form).contains("Weekend finds"));

        form.findViewById(R.id.tv_publish).performClick();
        // Publishing with no text and no image is refused with this toast, and no new screen
        // opens.
        assertEquals("写点什么或者加一张图片吧", ShadowToast.getTextOfLatestToast());

        // "+添加话题": the picker's tabs are the hashtag categories; a tag picked there joins the form's.
        form.findViewById(R.id.tv_add_hashtag).performClick();
        Activity picker = Screens.next();
        // The picker's tabs load from the backend, so the test waits for all four category names.
        assertTrue(Screens.waitFor(() -> Screens.texts(picker).containsAll(Arrays.asList("Household", "Interests", "Gardens", "Plants")), 10000));
        TextView selected = ((TabLayout) picker.findViewById(R.id.tabLayout)).getTabAt(0).getCustomView().findViewById(R.id.titleText);
        assertEquals("Household".length(), selected.getLayout().getLineEnd(0));  // the selected, larger label is whole
        OrderListTest.click(picker.getWindow().getDecorView(), "Plants");
        // Robolectric does not carry the picker's result back, so its result code and intent are
        // given to the form by hand.
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(Screens.texts(form).contains("Plants"));

        ((EditText) form.findViewById(R.id.et_description)).setText("Repotted the monstera today");
        form.findViewById(R.id.tv_publish).performClick();
        Activity success = Screens.next();
        assertEquals(PublishSuccessActivity.class, success.getClass());
        // A successful publish finishes the form as it opens the success screen.
        assertTrue(form.isFinishing());
        // The topic is read back from the backend by the id the success screen was given.
        JSONObject topic = StandIn.topic(url, success.getIntent().getStringExtra("topic_id"));
        assertEquals("Repotted the monstera today", topic.getString("topicAbstract"));
        assertEquals(20, topic.getInt("topicType"));
        // The route's hashtag comes first and the picked one second.
        assertEquals("Weekend finds", topic.getJSONArray("hashtags").getJSONObject(0).getString("name"));
        assertEquals("Plants", topic.getJSONArray("hashtags").getJSONObject(1).getString("name"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // real JPEGs: a photo over 80 KB is compressed into the compress folder
    public void aPhotoAddedWhileTheCompressedOneBeforeItWaitsToUploadKeepsThatOne() throws Exception {
        FragmentActivity form = gadgetsForm();
        Intent album = album(form);
        // Random colors at JPEG quality 100 keep this 600 by 600 file large, past the 80 KB limit.
        // Seed 7 makes the bytes the same on every run.
        File big = new File(form.getCacheDir(), "noise.jpg");
        int[] pixels = new int[600 * 600];
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        try (FileOutputStream out = new FileOutputStream(big)) {
            Bitmap.createBitmap(pixels, 600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        // its compressed copy is written off the main thread; its upload starts only when the main thread runs again
        File compressed = new File(FileUtils.getRootCacheFile(), "compress");
        // Polls at most 250 times at 20 ms, about 5 s, until the compress folder holds a file; a
        // null list means the folder does not exist yet.
        for (int i = 0; i < 250 && (compressed.list() == null || compressed.list().length == 0); i++) {
            Thread.sleep(20);
        }
        // This second photo arrives while the first one's compressed copy still waits for its
        // upload to start.
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PublishTreasureTest.photo(form))));
        Activity success = publishWhenUploaded(form);
        // The latest toast is the failure message, showing why publish was refused.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), success instanceof PublishSuccessActivity);
    }

    @Test
    public void photoOnlyDynamicIsPublishedIntoTheGardenNamedInAnotherCase() throws Exception {
        FragmentActivity form = gadgetsForm();
        Intent album = album(form);
        // Only a photo is added; the description stays empty.
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PublishTreasureTest.photo(form))));
        Activity success = publishWhenUploaded(form);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), success instanceof PublishSuccessActivity);

        RouterManager.INSTANCE.dynamicDetailPostcard(success.getIntent().getStringExtra("topic_id"), false, "").navigation();
        Activity detail = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).contains("Gadgets"), 10000));  // the existing garden
        // The lower-case name passed by the route must not appear on the detail page.
        assertFalse(Screens.texts(detail).contains("gadgets"));
    }

    /**
     * Opens the form for garden 12 with its hashtag typed in lower case, as u501 with album read
     * permission. It returns the form with the guidance screen already taken off.
     */
    private static FragmentActivity gadgetsForm() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/app/publish_hashtag").withInt("topic_id", 12).withString("hash_tag", "gadgets").navigation();
        FragmentActivity form = (FragmentActivity) Screens.next();
        Screens.next();  // the first-time guidance
        return form;
    }

    /**
     * Clicks the first media cell to open the image sheet and lets it show, then chooses the
     * album. It returns the intent that choice started, which receiveResult needs to match the
     * form's pending request.
     */
    private static Intent album(FragmentActivity form) throws Exception {
        ((RecyclerView) form.findViewById(R.id.rv_media)).getChildAt(0).performClick();
        Screens.idle();
        ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("image")).getDialog().findViewById(R.id.tv_album).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Presses publish up to 40 times, 200 ms apart, about 8 s, while the toast says the photo or
     * video has not uploaded yet. Any other toast, or none, ends the loop, and the next started
     * screen is returned either way.
     */
    private static Activity publishWhenUploaded(Activity form) throws Exception {
        for (int i = 0; i < 40; i++) {  // refused while a photo is still uploading
            // Clearing first means only a toast from this press can keep the loop going.
            ShadowToast.reset();
            form.findViewById(R.id.tv_publish).performClick();
            if (!"图片或视频还没有上传成功".equals(ShadowToast.getTextOfLatestToast())) {
                break;
            }
            Screens.waitFor(() -> false, 200);
        }
        return Screens.next();
    }
}
