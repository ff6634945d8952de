/*
 * Exercises the address book of user u501: adding an address with a picked area, making an
 * existing one the default, and deleting addresses down to one. openIndex opens the list and waits
 * for a known address line. It is also reused after each change to read the saved state from a
 * fresh screen. The checks read the flat list of screen texts and look at the text right after a
 * name-and-phone line to see whether it is the default marker.
 */
package com.rendator.android.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The address book of user u501 (two addresses, the Hangzhou one default). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private Activity openIndex() throws Exception {
        ARouter.getInstance().build("/app/address_index").navigation();
        Activity index = Screens.next();
        // The list loads later, so a known address line is awaited before anything is clicked.
        assertTrue(Screens.waitFor(() -> Screens.texts(index).contains("Zhejiang Hangzhou Xihu 12 Wensan Rd"), 10000));
        return index;
    }

    @Test
    public void addADefaultAddressWithAPickedArea() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity index = openIndex();
        index.findViewById(R.id.mAddAddress).performClick();
        Activity edit = Screens.next();
        ((EditText) edit.findViewById(R.id.mAddressName)).setText("Lin (home)");
        ((EditText) edit.findViewById(R.id.mAddressMobile)).setText("13800000009");
        ((EditText) edit.findViewById(R.id.mAddressDetail)).setText("7 Test Rd");
        // The area picker is opened and must load its regions, but its choice is delivered by hand
        // below.
        edit.findViewById(R.id.mChoiceAddressView).performClick();
        Activity area = Screens.next();
        assertTrue(Screens.waitFor(() -> Screens.texts(area).contains("Zhejiang"), 10000));
        // Result code 200 with an address extra of name#code parts joined by &; the edit screen
        // later shows the three names joined with spaces, followed by the street.
        shadowOf(edit).receiveResult(area.getIntent(), 200,
                new Intent().putExtra("address", "Zhejiang#330000&Hangzhou#330100&Shangcheng#330102"));
        // Idle so the edit screen applies the area before saving.
        Screens.idle();
        // Marks the new address as the default before saving.
        edit.findViewById(R.id.defaultAddress).performClick();
        edit.findViewById(R.id.mSaveBt).performClick();
        assertTrue(Screens.waitFor(edit::isFinishing, 10000));
        List<String> texts = Screens.texts(openIndex());
        assertTrue(texts.contains("Zhejiang Hangzhou Shangcheng 7 Test Rd"));
        // The phone appears masked, e.g. 13800000009 as 138****0009; the text after the new
        // entry's line must be the default marker.
        assertEquals("默认", texts.get(texts.indexOf("Lin (home)  138****0009") + 1));
        // The address that was the default before is no longer marked.
        assertFalse("默认".equals(texts.get(texts.indexOf("Lin  138****0001") + 1)));
    }

    @Test
    public void editAnAddressIntoTheDefault() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Activity index = openIndex();
        RecyclerView list = index.findViewById(R.id.mRecyclerView);
        // Row 1 is the second address, whose detail is 88 Caoxi Rd.
        list.getChildAt(1).findViewById(R.id.edit_btn).performClick();
        Activity edit = Screens.next();
        assertEquals("88 Caoxi Rd", ((EditText) edit.findViewById(R.id.mAddressDetail)).getText().toString());
        edit.findViewById(R.id.defaultAddress).performClick();
        edit.findViewById(R.id.mSaveBt).performClick();
        assertTrue(Screens.waitFor(edit::isFinishing, 10000));
        List<String> texts = Screens.texts(openIndex());
        // The edited address now carries the default marker, and the former default does not.
        assertEquals("默认", texts.get(texts.indexOf("Lin (office)  138****0001") + 1));
        assertFalse("默认".equals(texts.get(texts.indexOf("Lin  138****0001") + 1)));
    }

    @Test
    public void deleteAnAddressButNeverTheLastOne() throws Exception {
        Backend.pointApp("{\"id\": 3, \"userId\": \"u502\"", "{\"id\": 4, \"userId\": \"u501\", \"name\": \"Lin\", \"tel\": \"13800000001\", \"provinceId\": 310000, "
                + "\"cityId\": 310100, \"districtId\": 310104, \"address\": \"1 Nanjing Rd\", \"default\": 0}, {\"id\": 3, \"userId\": \"u501\"");  // four addresses
        Backend.loginAs("u501");
        Activity index = openIndex();
        RecyclerView list = index.findViewById(R.id.mRecyclerView);
        // Deletes the second row and confirms in the alert dialog.
        list.getChildAt(1).findViewById(R.id.del_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> !Screens.texts(index).contains("Shanghai Shanghai City Xuhui 88 Caoxi Rd"), 10000));
        // After the removal, the row that was below has moved up to index 1; its detail is kept to
        // check the next delete.
        String below = ((TextView) list.getChildAt(1).findViewById(R.id.address_detail)).getText().toString();
        list.getChildAt(1).findViewById(R.id.del_btn).performClick();  // the one that was below it
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(() -> !Screens.texts(index).contains(below), 10000));
        assertEquals(2, list.getChildCount());  // the last one stays
        list.getChildAt(1).findViewById(R.id.del_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the adapter count, not the child count, until one item is left.
        assertTrue(Screens.waitFor(() -> list.getAdapter().getItemCount() == 1, 10000));
        // With one address left, the delete shows an alert carrying the refusal message instead of
        // a confirmation.
        list.getChildAt(0).findViewById(R.id.del_btn).performClick();
        assertEquals("无法删除，至少要有一个合法地址", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A freshly opened index must still lack the deleted address.
        assertFalse(Screens.texts(openIndex()).contains("Shanghai Shanghai City Xuhui 88 Caoxi Rd"));
    }
}
