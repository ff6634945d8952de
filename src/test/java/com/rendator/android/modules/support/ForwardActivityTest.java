package com.rendator.android.modules.support;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forwarding a post: the repost screen shows it, and "@" picks a user to mention from the suggestions. */
@RunWith(RobolectricTestRunner.class)
public class ForwardActivityTest {

    @Test
    public void forwardMentionsAPickedUser() throws Exception {
        Backend.pointApp();
        Backend.loginAs("501");
        ARouter.getInstance().build("/app/forward").withInt("feedId", 1008).navigation();
        Activity forward = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(forward).contains("How I pack a camera bag"), 10000));

        EditText content = forward.findViewById(R.id.forwardContentEt);
        content.append("@");
        ShadowActivity.IntentForResult asked = shadowOf(forward).getNextStartedActivityForResult();
        Activity search = Screens.start(asked.intent);
        ((EditText) search.findViewById(R.id.searchEditor)).setText("Ch");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView users = search.findViewById(R.id.recyclerView);
        assertTrue(Screens.waitFor(() -> users.getChildCount() == 1, 10000));
        users.getChildAt(0).performClick();
        assertTrue(search.isFinishing());

        shadowOf(forward).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("@Chen ", content.getText().toString());
    }
}
