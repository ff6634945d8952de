package com.rendator.android.modules.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The garden's brief editor (/app/garden_brief): an empty brief is not handed back to the manager. */
@RunWith(RobolectricTestRunner.class)
public class GardenManagerActivityTest {

    @Test
    public void anEmptyBriefIsNotSent() throws Exception {
        Backend.pointApp();
        ARouter.getInstance().build("/app/garden_brief").withString("topicId", "11").navigation();
        Activity brief = Screens.next();
        brief.findViewById(R.id.commit_btn).performClick();
        assertEquals("写一点内容再提交吧。", ShadowToast.getTextOfLatestToast());
        assertTrue(!brief.isFinishing());
    }
}
