/*
 * Robolectric tests that reach treasure 1001's comment list the way a user does. list routes to
 * the topic detail, waits for its more button and opens the list, which must show an existing
 * comment. send fills the dialog that Screens.dialog finds by the commentDialog tag and taps send.
 * Each test therefore opens that dialog first, with mCommentTv or a row's reply. The tests cover a
 * first comment that waits for the rules to be confirmed, an empty comment refused with a toast,
 * and a reply plus a like on the first row, with the reply also shown in the comment's own thread.
 */
package com.rendator.android.modules.support;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.arouter.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.rendator.android.testing.Screens.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Comments on a treasure: the list opened from its detail, commenting, replying and liking a comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    private static Activity list() throws Exception {
        // Builds the detail route for topic 1001; the second argument is left empty.
        RouterManager.INSTANCE.topicDetailPostcard("1001", "").navigation();
        Activity detail = Screens.next();
        // moreTv is polled until it exists before the click, for up to 10 s.
        assertTrue(Screens.waitFor(() -> detail.findViewById(R.id.moreTv) != null, 10000));
        detail.findViewById(R.id.moreTv).performClick();
        Activity list = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("Is the inner pot non-stick?"), 10000));
        return list;
    }

    private static void send(Activity activity, String text) throws Exception {
        // Both new comments and replies use the commentDialog tag, so one helper serves both.
        View input = dialog(activity, "commentDialog");
        ((TextView) input.findViewById(R.id.commentInput)).setText(text);
        input.findViewById(R.id.send).performClick();
    }

    @Test
    public void commentAfterAcceptingTheRulesShowsInTheList() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity list = list();
        list.findViewById(R.id.mCommentTv).performClick();
        send(list, "Does it come with the steamer tray?");
        // The rules dialog is confirmed after send, and only then must the comment appear in the
        // list.
        dialog(list, "commentRule").findViewById(R.id.confirm).performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("Does it come with the steamer tray?"), 10000));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity list = list();
        list.findViewById(R.id.mCommentTv).performClick();
        send(list, "");
        assertEquals("请输入评论哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyAndLikeAComment() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        // Marks the comment rules as accepted, so the reply goes out without the confirm step the
        // first test goes through.
        com.rendator.support.data.DataCenter.setCommentStatus(true);
        Activity list = list();
        RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        View row = rows.getChildAt(0);
        // The count before liking is read so exactly one more can be expected afterwards.
        int likes = Integer.parseInt(((TextView) row.findViewById(R.id.commentLikeCount)).getText().toString());
        row.findViewById(R.id.commentLike).performClick();
        row.findViewById(R.id.reply).performClick();
        send(list, "And the lid seal?");
        // The latest toast is the assertion message, so a failed reply shows why.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), Screens.waitFor(() -> Screens.texts(list).stream().anyMatch(t -> t.contains("And the lid seal?")), 10000));
        // The count is read from whatever row is now at position 0, since the list may have been
        // rebound after the reply.
        assertEquals(String.valueOf(likes + 1), ((TextView) rows.getChildAt(0).findViewById(R.id.commentLikeCount)).getText().toString());

        // Opens comment 1's thread directly by route. It must hold the new reply next to an
        // earlier one.
        ARouter.getInstance().build("/app/comment_item_detail").withString("topicID", "1001").withInt("commId", 1).navigation();
        Activity thread = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(thread).stream().anyMatch(t -> t.contains("And the lid seal?")), 10000));
        assertTrue(Screens.texts(thread).stream().anyMatch(t -> t.contains("Yes, no scratches.")));
    }
}
