package com.rendator.android.modules.support;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.rendator.android.modules.topic.NewTopicDetailActivityTest.ask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forwarding a post: the repost screen shows it, "@" picks a user to mention from the suggestions; an auction's preview. */
@RunWith(RobolectricTestRunner.class)
public class ForwardActivityTest {

    @Test
    public void forwardMentionsAPickedUser() throws Exception {
        String base = Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/forward").withInt("feedId", 1008).navigation();
        Activity forward = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(forward).contains("Notes on padding and straps."), 10000));

        EditText content = forward.findViewById(R.id.forwardContentEt);
        content.append("@");
        assertTrue(Screens.pickUser(forward, "Ch").isFinishing());
        assertEquals("@Chen ", content.getText().toString());
        // the preview of an auction prices it at its top bid, not its start (80); this screen draws no price
        assertTrue(ask(base, "/jd063/rePost/info", "{\"feedId\":1002}").contains("\"topicPrice\": 90"));
    }
}
