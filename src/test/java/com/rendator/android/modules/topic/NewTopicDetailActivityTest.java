package com.rendator.android.modules.topic;

import android.app.Activity;
import android.widget.TextView;

import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.arouter.RouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A treasure's detail, opened the way the feed opens it, and liking it there. */
@RunWith(RobolectricTestRunner.class)
public class NewTopicDetailActivityTest {

    private Activity open(String topicId) throws Exception {
        RouterManager.INSTANCE.topicDetailPostcard(topicId, "").navigation();
        Activity activity = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).stream().anyMatch(t -> t.startsWith("Rice cooker, 3L")), 10000));
        return activity;
    }

    @Test
    public void detailShowsTheTreasureAndItsGiver() throws Exception {
        Backend.pointApp();
        Backend.loginAs("501");
        Activity activity = open("1001");
        assertTrue(Screens.texts(activity).contains("Zhou"));
    }

    @Test
    public void likeTogglesTheTreasureOnTheBackend() throws Exception {
        Backend.pointApp();
        Backend.loginAs("501");
        Activity activity = open("1001");
        TextView count = activity.findViewById(R.id.tvRightLike);
        assertEquals("1", count.getText().toString());
        activity.findViewById(R.id.llRightLike).performClick();
        assertTrue(Screens.waitFor(() -> count.getText().toString().equals("喜欢"), 10000));
        activity.findViewById(R.id.llRightLike).performClick();
        assertTrue(Screens.waitFor(() -> count.getText().toString().equals("1"), 10000));
    }
}
