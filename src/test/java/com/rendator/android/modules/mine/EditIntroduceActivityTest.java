/*
 * Opens the intro editor with the current text passed as an extra. One test saves a new intro and
 * checks it on the user's home; the other clears the intro and checks the refusal toast. Both
 * tests log in before calling open, which only routes to the editor and takes the next screen.
 */
package com.rendator.android.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Editing my intro saves it on the backend; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class EditIntroduceActivityTest {

    private Activity open() throws Exception {
        // The editor's starting text comes from the introduction extra, as the first test's
        // assertion shows.
        ARouter.getInstance().build("/app/introduce_index").withString("introduction", "Gives away books and plants.").navigation();
        return Screens.next();
    }

    @Test
    public void savedIntroShowsOnMyHome() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open();
        EditText input = activity.findViewById(R.id.mInputEv);
        assertEquals("Gives away books and plants.", input.getText().toString());
        input.setText("Books only now.");
        activity.findViewById(R.id.mSaveTv).performClick();
        // A successful save is expected to finish the editor.
        assertTrue(Screens.waitFor(activity::isFinishing, 10000));

        // The user home is opened through the router helper and must show the new intro as loaded
        // from the backend.
        com.rendator.support.thirdparty.arouter.RouterManager.INSTANCE.userHomeIndex("u501");
        Activity home = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(home).contains("Books only now."), 10000));
    }

    @Test
    public void emptyIntroIsRefused() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.mInputEv)).setText("");
        activity.findViewById(R.id.mSaveTv).performClick();
        // Idle so the toast is shown before it is read.
        Screens.idle();
        assertEquals("请输入介绍", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the editor open.
        assertTrue(!activity.isFinishing());
    }
}
