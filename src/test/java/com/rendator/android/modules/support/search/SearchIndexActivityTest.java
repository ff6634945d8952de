/*
 * Robolectric tests for the search screen, opened by route with an index extra that picks the
 * starting result page. search types the keyword, taps the search button, runs pending work and
 * returns the screen, whose result pages are then checked by their texts. The tests cover a
 * keyword found on the shared and treasure pages but not among gardens, garden and user searches,
 * a garden list that stays at 20 after scrolling to its end, and a blank keyword refused with a
 * toast.
 */
package com.rendator.android.modules.support.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search (/app/search_index): a keyword opens result pages for things shared, treasures, gardens and users. */
@RunWith(RobolectricTestRunner.class)
public class SearchIndexActivityTest {

    private Activity search(int index, String keyword) throws Exception {
        // index picks the result page shown first; index 2 lands on the gardens page, as checked
        // below.
        ARouter.getInstance().build("/app/search_index").withInt("index", index).navigation();
        Activity search = Screens.next();
        ((EditText) search.findViewById(R.id.search_edit)).setText(keyword);
        search.findViewById(R.id.search_btn).performClick();
        // Runs the work queued by the tap before the screen is returned.
        Screens.idle();
        return search;
    }

    @Test
    public void keywordFindsTreasuresOnTheSharedAndTreasurePages() throws Exception {
        Backend.pointApp();
        Activity search = search(0, "lamp");
        assertTrue(Screens.waitFor(() -> Screens.texts(search).contains("Desk lamp"), 10000));
        // Tripod must be absent, so the keyword is shown to filter the results and not just to
        // load them.
        assertTrue(!Screens.texts(search).contains("Tripod"));
        ViewPager pager = search.findViewById(R.id.result_pager);
        pager.setCurrentItem(1);
        assertTrue(Screens.waitFor(() -> Screens.texts(search).contains("Desk lamp"), 10000));
        pager.setCurrentItem(2);
        // lamp matches no garden, so the third page shows its empty text.
        assertTrue(Screens.waitFor(() -> Screens.texts(search).contains("没有找到相关花园，换个词试试吧～"), 10000));
    }

    @Test
    public void keywordFindsGardensAndUsers() throws Exception {
        Backend.pointApp();
        Activity gardens = search(2, "Plants");
        assertEquals(2, ((ViewPager) gardens.findViewById(R.id.result_pager)).getCurrentItem());
        assertTrue(Screens.waitFor(() -> Screens.texts(gardens).contains("Plants"), 10000));
        Activity users = search(3, "Zhou");
        assertTrue(Screens.waitFor(() -> Screens.texts(users).contains("Zhou"), 10000));
    }

    @Test
    public void gardensFoundAreListedOnceWhenTheListEndIsReached() throws Exception {
        // Builds 20 entries with ids 101 to 120, names Lane 1 to Lane 20 and sort 6 to 25, all
        // owned by u501. The trailing comma and space join them to the entries already in the
        // hashtags array.
        StringBuilder lanes = new StringBuilder("\"hashtags\": [");
        for (int i = 1; i <= 20; i++) {  // more gardens than the screen holds
            lanes.append("{\"id\": ").append(100 + i).append(", \"name\": \"Lane ").append(i)
                    .append("\", \"type\": 1, \"parentType\": 1, \"ownerId\": \"u501\", \"sort\": ").append(5 + i).append("}, ");
        }
        Backend.pointApp("\"hashtags\": [", lanes.toString());
        Activity gardens = search(2, "Lane");
        assertTrue(Screens.waitFor(() -> Screens.texts(gardens).contains("Lane 1"), 10000));
        RecyclerView list = null;
        // The gardens list lives in the TagSearchFragment among the activity's fragments. Its view
        // exists by now, because Lane 1 is already shown.
        for (Fragment page : ((FragmentActivity) gardens).getSupportFragmentManager().getFragments()) {
            if (page instanceof TagSearchFragment) {
                list = page.getView().findViewById(R.id.rv_result_shareItems);
            }
        }
        // All 20 gardens must be in the list before any scrolling.
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling 100000 px reaches the end of the list. After a one-second wait the count must
        // still be 20, so reaching the end adds no repeats.
        list.scrollBy(0, 100000);
        // With a condition that is always false, waitFor simply waits the full 1000 ms.
        Screens.waitFor(() -> false, 1000);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyKeywordAsksForOne() throws Exception {
        Backend.pointApp();
        // Two spaces must count as an empty keyword.
        search(0, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }
}
