/*
 * Exercises the treasure publish form against the test backend through fillTheForm. That helper
 * sets a simulated location, opens the form with a hashtag and gets past the first-time guide. It
 * then adds an album photo, types a title and waits until the price dialog tagged "more" opens.
 * The tests then set a price or an auction and finish. Finally they check the topic the backend
 * stored, the garden's treasure tab, what another user sees, and what the edit form reads back.
 */
package com.rendator.android.modules.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.modules.topic.NewTopicDetailActivityTest;
import com.rendator.android.netdata.publish.HashTag;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.common.utils.SPUtils;
import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Publishing a treasure: the page's tip, a photo from the album, a title that picks the category, the located city, a price or an auction; editing one. */
@RunWith(RobolectricTestRunner.class)
public class PublishTreasureTest {

    @Test
    public void treasureIsPublishedWithPhotoCategoryCityHashtagAndPrice() throws Exception {
        String url = Backend.pointApp();
        Backend.loginAs("u501");
        DialogFragment more = fillTheForm();
        ((EditText) more.getView().findViewById(R.id.et_price)).setText("8");
        more.getView().findViewById(R.id.tv_finish).performClick();

        Activity success = Screens.next();
        assertEquals(PublishSuccessActivity.class, success.getClass());
        JSONObject topic = StandIn.topic(url, success.getIntent().getStringExtra("topic_id"));
        assertEquals("Orchid in a pot", topic.getString("topicTitle"));
        // The orchid title made the form show category Plants, which is saved as categoryId 1.
        assertEquals(1, topic.getInt("categoryId"));
        assertEquals(8, topic.getInt("price"));
        // The city comes from the simulated location, so the address only has to contain Hangzhou.
        assertTrue(topic.getString("topicAddress").contains("Hangzhou"));
        assertEquals("Weekend finds", topic.getJSONArray("hashtags").getJSONObject(0).getString("name"));
        // The picture field holds the photo's local file URI.
        assertTrue(topic.getString("topicPic").startsWith("file:"));

        // The garden lists it among its treasures (宝贝).
        ARouter.getInstance().build("/app/theme_detail").withInt("id", 15).navigation();
        Activity garden = Screens.next();
        ViewPager pager = garden.findViewById(R.id.view_pager);
        // Wait for the pager to get its adapter before turning to tab 2.
        assertTrue(Screens.waitFor(() -> pager.getAdapter() != null, 10000));
        pager.setCurrentItem(2);
        Fragment treasures = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        // The fragment's view may not exist yet, hence the null check inside the wait.
        assertTrue(Screens.waitFor(() -> treasures.getView() != null && Screens.texts(treasures.getView()).contains("Orchid in a pot"), 10000));
    }

    @Test
    public void auctionIsPublishedForItsHoursAndTakesBids() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        View more = fillTheForm().getView();
        ((RadioGroup) more.findViewById(R.id.rg_type)).check(R.id.rb_grab);  // 竞拍
        ((SeekBar) more.findViewById(R.id.sb_duration)).setProgress(2);  // 3 hours
        ((EditText) more.findViewById(R.id.et_price)).setText("8");
        more.findViewById(R.id.tv_finish).performClick();
        // The success screen carries the new topic's id, which the other user and the edit below
        // both use.
        String id = Screens.next().getIntent().getStringExtra("topic_id");

        // Another user finds it in auction.
        Backend.loginAs("u502");
        // Opened as u502, who did not publish it.
        Activity detail = NewTopicDetailActivityTest.open(id, "Orchid in a pot");
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).stream().anyMatch(t -> t.startsWith("距离竞拍结束还有")), 5000));
        // During an auction the llIWant block is not shown to this user.
        assertFalse(detail.findViewById(R.id.llIWant).isShown());

        // Its giver's edit form reads its hours back.
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/publish_treasure").withString("topic_id", id).navigation();
        FragmentActivity edit = (FragmentActivity) Screens.next();
        assertTrue(Screens.waitFor(() -> "Orchid in a pot".equals(((EditText) edit.findViewById(R.id.et_title)).getText().toString()), 10000));
        // Next on the edit form opens the same "more" dialog, filled from the saved topic.
        edit.findViewById(R.id.tv_next).performClick();
        Screens.idle();
        View again = ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("more")).getView();
        assertEquals(R.id.rb_grab, ((RadioGroup) again.findViewById(R.id.rg_type)).getCheckedRadioButtonId());
        // Progress 2 was set above, and the form shows it as 3 hours, one more than the progress.
        assertEquals("3", ((TextView) again.findViewById(R.id.tv_duration)).getText().toString());
    }

    @Test
    public void anEditKeepsTheAmountSent() throws Exception {
        // The two strings share topicCtime and differ in topicAddress, a lone city against a
        // province and city pair.
        Backend.pointApp("\"topicCtime\": 1700050400, \"topicAddress\": \"Hangzhou\"", "\"topicCtime\": 1700050400, \"topicAddress\": \"Zhejiang,Hangzhou\"");
        Backend.loginAs("u501");
        // False keeps the first-time guide from opening over the edit form.
        SPUtils.getInstance().put("first_publish_treasure", false);
        // Topic 1003 is edited twice: the first edit finds amount 1 and sends 2, so the second
        // must find 2.
        for (String amount : new String[] {"1", "2"}) {
            ARouter.getInstance().build("/app/publish_treasure").withString("topic_id", "1003").navigation();
            FragmentActivity edit = (FragmentActivity) Screens.next();
            assertTrue(Screens.waitFor(() -> "Monstera cutting".equals(((EditText) edit.findViewById(R.id.et_title)).getText().toString()), 10000));
            edit.findViewById(R.id.tv_next).performClick();
            Screens.idle();
            View more = ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("more")).getView();
            assertEquals(amount, ((EditText) more.findViewById(R.id.et_amount)).getText().toString());
            ((EditText) more.findViewById(R.id.et_amount)).setText("2");
            more.findViewById(R.id.tv_finish).performClick();
            assertEquals(PublishSuccessActivity.class, Screens.next().getClass());
        }
    }

    /** Fills the publish form as u501 (a photo, a title that picks the category, the located city) up to its price settings. */
    private static DialogFragment fillTheForm() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().put("first_publish_treasure", true);  // its guide shows
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // A GPS fix stamped with the current time; the form reads it for its city, Hangzhou.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.3);
        here.setLongitude(120.2);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        // Garden 15 here is the same one whose treasure tab is checked later.
        ARouter.getInstance().build("/app/publish_treasure")
                .withParcelable("hash_tag", new HashTag(15, "Weekend finds", 3)).navigation();
        FragmentActivity form = (FragmentActivity) Screens.next();
        TextView city = form.findViewById(R.id.tv_location);
        assertTrue(Screens.waitFor(() -> city.getText().toString().contains("Hangzhou"), 5000));
        // The guide opens as a second screen because the first-time flag is true.
        assertEquals(LayerActivity.class, Screens.next().getClass());
        TextView tips = form.findViewById(R.id.tv_tips);
        assertTrue(Screens.waitFor(() -> tips.getText().toString().equals("Clear photos and an honest description help your treasure find a new home."), 5000));

        // An empty form is refused.
        form.findViewById(R.id.tv_next).performClick();
        // Next with no photo or video is refused with this toast.
        assertEquals("请至少上传一张图片或者一段视频", ShadowToast.getTextOfLatestToast());

        // A photo from the album is uploaded and checked.
        ((RecyclerView) form.findViewById(R.id.rv_media)).getChildAt(0).performClick();
        // Lets the tap's work run so the image sheet is attached before it is looked up by tag.
        Screens.idle();
        DialogFragment sheet = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("image");
        sheet.getDialog().findViewById(R.id.tv_album).performClick();
        // Gives the album tap 300 ms to start its pick intent.
        Screens.waitFor(() -> false, 300);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(pick);
        // The photo comes back as the answer to that same intent, as if picked from the album.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(app))));

        EditText title = form.findViewById(R.id.et_title);
        title.requestFocus();
        title.setText("Orchid in a pot");
        // Moving focus off the title is what lets the form pick the category from it.
        form.findViewById(R.id.et_abstract).requestFocus();
        TextView category = form.findViewById(R.id.tv_category);
        assertTrue(Screens.waitFor(() -> "Plants".equals(category.getText().toString()), 5000));

        // "Next" is refused while the photo is still uploading.
        for (int i = 0; i < 40 && form.getSupportFragmentManager().findFragmentByTag("more") == null; i++) {
            // Up to 40 tries, 200 ms apart, about 8 s, until the upload ends and "more" opens.
            form.findViewById(R.id.tv_next).performClick();
            Screens.waitFor(() -> false, 200);
        }
        DialogFragment more = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("more");
        // If the dialog never opened, the last toast tells why.
        assertNotNull(ShadowToast.getTextOfLatestToast(), more);
        return more;
    }

    /**
     * Writes a 64 by 64 JPEG of one flat color, small and quick to upload; it is package-visible
     * so the dynamic tests reuse it.
     */
    static File photo(Context context) throws Exception {
        File file = new File(context.getCacheDir(), "orchid.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
