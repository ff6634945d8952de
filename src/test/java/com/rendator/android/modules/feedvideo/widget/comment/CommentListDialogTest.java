/*
 * Tests the comment dialogs reached from a row of a PK's playback list. videoRow hosts
 * VideoPlaybackFragment in a test activity, waits for the first video row, and opens that row's
 * CommentListDialog. Both tests log in as u501, switch comments on through DataCenter, open the
 * compose dialog from the list, and after sending read topic 1009's comments back with ask. One
 * test adds an @mention picked from the user suggestions and checks both the list text and the
 * stored link to user u503. The other picks a GIF after a search and checks the success toast and
 * the stored image path.
 */
package com.rendator.android.modules.feedvideo.widget.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.rendator.android.modules.pk.playback.VideoPlaybackFragment;
import com.rendator.android.modules.pk.playback.VideoPlaybackFragmentTest;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.data.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.rendator.android.modules.topic.NewTopicDetailActivityTest.ask;
import static com.rendator.android.testing.Screens.dialog;
import static com.rendator.android.testing.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A video's comment list (from a row of a PK's playback list), a comment that @mentions a user picked from the suggestions, and one that carries a GIF from the picker. */
@RunWith(RobolectricTestRunner.class)
public class CommentListDialogTest {

    /** A video's row in a PK's playback list, its comment list opened. */
    private static VideoPlaybackFragmentTest.Host videoRow() throws Exception {
        // setup takes the host activity through create, start and resume, so the fragment can be
        // committed at once with commitNow.
        VideoPlaybackFragmentTest.Host page = Robolectric.buildActivity(VideoPlaybackFragmentTest.Host.class).setup().get();
        page.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoPlaybackFragment.Companion.newInstance("7001", "1", null)).commitNow();
        assertTrue(Screens.waitFor(() -> Screens.texts(page).contains("A short video of the shelf."), 8000));
        RecyclerView rows = page.findViewById(R.id.feedVideoRecycler);
        // The comments control of the first row opens the list dialog, which is then found by its
        // tag.
        rows.getChildAt(0).findViewById(R.id.mCommentsLl).performClick();
        View list = dialog(page, "CommentListDialog");
        // The list counts as loaded once a known comment appears.
        assertTrue(Screens.waitFor(() -> texts(list).contains("Nice shelf."), 10000));
        return page;
    }

    @Test
    public void commentWithAMentionJoinsTheList() throws Exception {
        String base = Backend.pointApp();
        Backend.loginAs("u501");
        // Comments are switched on in DataCenter before any dialog is opened.
        DataCenter.setCommentStatus(true);
        VideoPlaybackFragmentTest.Host page = videoRow();
        View list = dialog(page, "CommentListDialog");
        list.findViewById(R.id.mCommentCL).performClick();
        View compose = dialog(page, "commentDialog");
        compose.findViewById(R.id.atBtn).performClick();
        // After pickUser with the prefix "Ch", the editor is expected to hold the chosen mention
        // followed by a space.
        Screens.pickUser(page, "Ch");

        EditText editor = compose.findViewById(R.id.commentEditor);
        assertEquals("@Chen ", editor.getText().toString());
        editor.append("which shelf is that?");
        compose.findViewById(R.id.submitBtn).performClick();
        // The list shows the mention as plain text, while the stored comment keeps it as a link
        // carrying userId u503. The backslash-quote in the expected text matches the escaped quote
        // in the raw JSON that ask returns.
        assertTrue(Screens.waitFor(() -> texts(list).contains("@Chen which shelf is that?"), 10000));
        assertTrue(ask(base, "/v1/topics/comments", "{\"topicId\":\"1009\"}").contains("userId=u503\\\">@Chen</a> which shelf"));
    }

    @Test
    public void commentWithAGifPickedFromTheHotListOrASearch() throws Exception {
        String base = Backend.pointApp();
        Backend.loginAs("u501");
        DataCenter.setCommentStatus(true);
        VideoPlaybackFragmentTest.Host page = videoRow();
        dialog(page, "CommentListDialog").findViewById(R.id.mCommentCL).performClick();
        View compose = dialog(page, "commentDialog");
        compose.findViewById(R.id.gifBtn).performClick();
        RecyclerView gifs = compose.findViewById(R.id.rv_viewGetGif_recyclerView);
        // Before any search, the hot list binds three GIFs; searching for "cat" narrows it to one.
        assertTrue(Screens.waitFor(() -> gifs.getChildCount() == 3, 10000));
        ((EditText) compose.findViewById(R.id.et_viewGetGif_searchText)).setText("cat");
        compose.findViewById(R.id.tv_viewGetGif_search).performClick();
        assertTrue(Screens.waitFor(() -> gifs.getChildCount() == 1, 10000));
        gifs.getChildAt(0).performClick();
        // Picking a GIF hides the picker panel and shows the preview of the chosen image.
        assertEquals(View.GONE, compose.findViewById(R.id.getGifView).getVisibility());
        assertEquals(View.VISIBLE, compose.findViewById(R.id.commentImgCv).getVisibility());
        compose.findViewById(R.id.submitBtn).performClick();
        assertTrue(Screens.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The stored comment must carry the image path of the GIF that was picked.
        assertTrue(ask(base, "/v1/topics/comments", "{\"topicId\":\"1009\"}").contains("/img/gif3-240x240.png"));
    }
}
