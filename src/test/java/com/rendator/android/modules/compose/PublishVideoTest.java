/*
 * Drives the thank-you composer at /app/publish_video_new end to end under Robolectric. Each test
 * points the app at the test backend, logs in as u501, opens the composer for order 90002 and
 * topic 1012, and works it through its views and toasts. The first test checks the two send guards
 * and then sends with a template. It reads the user's list back through StandIn.data to find the
 * new topic id, and follows it to the topic detail, order completion, order list and user zone
 * pages. The second test changes the card's hashtag in the backend data, attaches a photo through
 * the album result, and checks the garden page that the post's first tag opens.
 */
package com.rendator.android.modules.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.arouter.RouterManager;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A thank-you for an order, sent with one of the recommended templates. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {

    @Test
    public void thankYouIsPublishedWithATemplate() throws Exception {
        // pointApp returns the backend base URL, which StandIn.data needs later to read the
        // published list back.
        String url = Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/publish_video_new").withString("order_id", "90002")
                .withString("topic_id", "1012").withString("topic_title", "Board game").navigation();
        FragmentActivity screen = (FragmentActivity) Screens.next();
        RecyclerView templates = screen.findViewById(R.id.mThxTemplateList);
        // Exactly two template rows must be bound within 5 s before one can be clicked; the second
        // one, at index 1, is used below.
        assertTrue(Screens.waitFor(() -> templates.getChildCount() == 2, 5000));
        assertTrue(Screens.texts(screen).contains("#Thanks#"));

        // Without a template, some media is needed.
        screen.findViewById(R.id.mSendThx).performClick();
        // With no template picked and no media attached, sending is refused with the
        // upload-at-least-one-image-or-video toast.
        assertEquals("请至少上传一张图片或者一段视频", ShadowToast.getTextOfLatestToast());

        // Picking a template moves the text input to mTemplateEtTks; "Thx" has three characters,
        // fewer than the five the next toast asks for.
        templates.getChildAt(1).performClick();
        ((EditText) screen.findViewById(R.id.mTemplateEtTks)).setText("Thx");
        screen.findViewById(R.id.mSendThx).performClick();
        assertEquals("写满5个字更温暖哟", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.mTemplateEtTks)).setText("Thank you, the kids love it");
        screen.findViewById(R.id.mSendThx).performClick();
        // Sending is asynchronous, so the test polls up to 5 s for the dialog tagged "success" to
        // be added.
        assertTrue(Screens.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("success") != null, 5000));
        DialogFragment done = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("success");
        // Confirming the dialog and letting the main looper idle should leave the composer
        // finishing.
        done.getDialog().findViewById(R.id.confirmTv).performClick();
        Screens.idle();
        assertTrue(screen.isFinishing());

        // A pageSize of 50 keeps the new post within one page of the user's list.
        JSONArray mine = StandIn.data(url, "aa039/thx/topic/getmylst4radio", "{\"pageSize\":50}").getJSONArray("list");
        String id = null;
        // Every entry is scanned and the last one whose topicAbstract equals the sent text gives
        // the topicId; if none matches, id stays null.
        for (int i = 0; i < mine.length(); i++) {
            id = "Thank you, the kids love it".equals(mine.getJSONObject(i).optString("topicAbstract")) ? mine.getJSONObject(i).getString("topicId") : id;
        }
        RouterManager.INSTANCE.topicDetailPostcard(id, "").navigation();  // it opens in the video layout
        Activity detail = Screens.next();
        // Up to 10 s is allowed for the detail to load its label, the empty-comments text, the
        // product name and the recipient's name.
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).containsAll(Arrays.asList("感谢信", "还没有评论，快来抢沙发", "Rice cooker, 3L", "Ma")), 10000));  // Lin thanks Ma
        // the order now tells that its thank-you was sent, and its row offers it
        ARouter.getInstance().build("/app/order_completion").withString("order_id", "90002").navigation();
        Activity order = Screens.next();
        // The completion page must report the thank-you as sent, with 10 flowers credited.
        assertTrue(Screens.waitFor(() -> Screens.texts(order).contains("感谢信发送成功，到账红花10朵"), 10000));
        // Tab index 4 of the order list is where the row's view-thank-you action is expected.
        ARouter.getInstance().build("/app/order_list").withInt("tabIndex", 4).navigation();
        Activity list = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("看感谢信"), 10000));
        ARouter.getInstance().build("/app/new_user").navigation();
        Activity zone = Screens.next();
        // startsWith is used because more text follows the count on the same line.
        assertTrue(Screens.waitFor(() -> Screens.texts(zone).stream().anyMatch(t -> t.startsWith("我有130朵红花")), 10000));  // the 10 it announced
    }

    @Test
    public void thankYouWithAPhotoMakesTheCardsNewHashtag() throws Exception {
        // The two arguments change the backend's thxHashTag from Thanks to Top12 before the screen
        // loads, so the composer shows a hashtag it has not seen.
        String url = Backend.pointApp("\"thxHashTag\": \"Thanks\"", "\"thxHashTag\": \"Top12\"");  // a name, though it has digits
        Backend.loginAs("u501");
        // Camera and storage permissions are granted up front so the image chooser can go straight
        // to the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/app/publish_video_new").withString("order_id", "90002")
                .withString("topic_id", "1012").withString("topic_title", "Board game").navigation();
        FragmentActivity screen = (FragmentActivity) Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(screen).contains("#Top12#"), 5000));  // shown as a new hashtag
        ((RecyclerView) screen.findViewById(R.id.mRvVideo)).getChildAt(0).performClick();
        Screens.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("image") != null, 3000);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("image")).getDialog().findViewById(R.id.tv_album).performClick();
        // The album intent the chooser started is answered with RESULT_OK and a file URI from
        // PublishTreasureTest.photo, as the system picker would answer it.
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PublishTreasureTest.photo(screen))));
        ((EditText) screen.findViewById(R.id.mEtTks)).setText("Thank you, the kids love it");
        screen.findViewById(R.id.mSendThx).performClick();
        assertTrue(Screens.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("success") != null, 10000));

        // With an empty body, the first entry of the user's list is read as the post just made.
        JSONObject mine = StandIn.data(url, "aa039/thx/topic/getmylst4radio", "{}").getJSONArray("list").getJSONObject(0);
        // The id of the post's first tag opens the garden page of the new hashtag, where the post
        // is expected.
        ARouter.getInstance().build("/app/theme_detail").withInt("id", mine.getJSONArray("tags").getJSONObject(0).getInt("id")).navigation();
        Activity garden = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(garden).contains("Top12")
                && Screens.texts(garden).stream().anyMatch(t -> t.contains("Thank you, the kids love it")), 10000));
    }
}
