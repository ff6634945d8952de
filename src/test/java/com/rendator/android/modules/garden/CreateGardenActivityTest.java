/*
 * Tests the garden creation page at /app/compose_topic, which opens with the invite-code form
 * visible. With the right code, the compose form opens; sending it without a cover image raises a
 * toast, and menu1 opens a page that shows the user's code. An empty code raises a toast, and a
 * wrong one leaves the compose form hidden.
 */
package com.rendator.android.modules.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Creating a garden: an invite code opens the form and the page of the user's code. */
@RunWith(RobolectricTestRunner.class)
public class CreateGardenActivityTest {

    private Activity openCreate() throws Exception {
        ARouter.getInstance().build("/app/compose_topic").navigation();
        Activity create = Screens.next();
        // A condition that never holds turns waitFor into a plain one-second wait for the page to
        // load; its result is ignored.
        Screens.waitFor(() -> false, 1000);
        assertEquals(View.VISIBLE, create.findViewById(R.id.code_container).getVisibility());
        return create;
    }

    @Test
    public void theInviteCodeOpensTheForm() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity create = openCreate();
        ((EditText) create.findViewById(R.id.code_editor)).setText("GARDEN2024");
        create.findViewById(R.id.commit_btn).performClick();
        assertTrue(Screens.waitFor(() -> create.findViewById(R.id.compose_container).getVisibility() == View.VISIBLE, 10000));

        create.findViewById(R.id.compose_btn).performClick();
        // No cover image has been chosen, so sending stops at the cover check.
        assertEquals("请选择花园的封面图", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.menu1).performClick();
        Activity code = Screens.next();
        assertTrue(Screens.waitFor(() -> "GARDEN2024".equals(((TextView) code.findViewById(R.id.text)).getText().toString()), 10000));
    }

    @Test
    public void aWrongInviteCodeKeepsTheFormClosed() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity create = openCreate();
        // With the editor still empty, the toast asks for an invite code.
        create.findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.code_editor)).setText("WRONG");
        create.findViewById(R.id.commit_btn).performClick();
        // Waiting for a different toast shows that the wrong code got an answer before the compose
        // form's visibility is checked.
        assertTrue(Screens.waitFor(() -> !"请输入邀请码".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.GONE, create.findViewById(R.id.compose_container).getVisibility());
    }
}
