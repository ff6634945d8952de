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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forwarding a post: the repost screen shows it, and "@" picks a user to mention from the suggestions. */
@RunWith(RobolectricTestRunner.class)
public class ForwardActivityTest {

    @Test
    public void forwardMentionsAPickedUser() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/forward").withInt("feedId", 1008).navigation();
        Activity forward = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(forward).contains("Notes on padding and straps."), 10000));

        EditText content = forward.findViewById(R.id.forwardContentEt);
        content.append("@");
        assertTrue(Screens.pickUser(forward, "Ch").isFinishing());
        assertEquals("@Chen ", content.getText().toString());
    }
}
