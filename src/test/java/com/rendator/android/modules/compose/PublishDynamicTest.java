package com.rendator.android.modules.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.modules.order.OrderListTest;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Publishing a dynamic into a garden. */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // text measured as drawn
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void dynamicIsPublishedIntoTheGarden() throws Exception {
        String url = Backend.pointApp();
        Backend.loginAs("u501");
        ARouter.getInstance().build("/app/publish_hashtag")
                .withInt("topic_id", 15).withString("hash_tag", "Weekend finds").navigation();
        Activity form = Screens.next();
        assertEquals(DynamicGuidanceActivity.class, Screens.next().getClass());
        assertTrue(Screens.texts(form).contains("Weekend finds"));

        form.findViewById(R.id.tv_publish).performClick();
        assertEquals("写点什么或者加一张图片吧", ShadowToast.getTextOfLatestToast());

        // "+添加话题": the picker's tabs are the hashtag categories; a tag picked there joins the form's.
        form.findViewById(R.id.tv_add_hashtag).performClick();
        Activity picker = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(picker).containsAll(Arrays.asList("Household", "Interests", "Gardens", "Plants")), 10000));
        TextView selected = ((TabLayout) picker.findViewById(R.id.tabLayout)).getTabAt(0).getCustomView().findViewById(R.id.titleText);
        assertEquals("Household".length(), selected.getLayout().getLineEnd(0));  // the selected, larger label is whole
        OrderListTest.click(picker.getWindow().getDecorView(), "Plants");
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(Screens.texts(form).contains("Plants"));

        ((EditText) form.findViewById(R.id.et_description)).setText("Repotted the monstera today");
        form.findViewById(R.id.tv_publish).performClick();
        Activity success = Screens.next();
        assertEquals(PublishSuccessActivity.class, success.getClass());
        assertTrue(form.isFinishing());
        JSONObject topic = StandIn.topic(url, success.getIntent().getStringExtra("topic_id"));
        assertEquals("Repotted the monstera today", topic.getString("topicAbstract"));
        assertEquals(20, topic.getInt("topicType"));
        assertEquals("Weekend finds", topic.getJSONArray("hashtags").getJSONObject(0).getString("name"));
        assertEquals("Plants", topic.getJSONArray("hashtags").getJSONObject(1).getString("name"));
    }
}
