/*
 * Registers a contacts provider with fixed rows, grants the read-contacts permission and opens the
 * address-book screen through ARouter with an SMS text. The tests check that only contacts with a
 * phone number are listed and that the search box filters by name. They also check that pressing
 * invite starts an sms: intent carrying that text for the ticked contacts only. Every test points
 * the app at the local server and then calls open().
 */
package com.rendator.android.modules.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rendator.android.R;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Inviting friends from the address book: contacts with a number are listed, filtered, and texted. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest {

    /** The phone's contacts: Alice and Bob have numbers, Carol has none. */
    public static class Contacts extends ContentProvider {
        /**
         * Answers two kinds of query: the contact list, and the phone numbers of a single contact.
         * For the second kind, the contact id is taken from the selection text after its '='.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                // MatrixCursor.addRow needs exactly as many values as the projection has columns.
                // This relies on the screen asking for two columns, id first and then name.
                MatrixCursor c = new MatrixCursor(projection);
                c.addRow(new Object[] {1L, "Alice"});
                c.addRow(new Object[] {2L, "Bob"});
                c.addRow(new Object[] {3L, "Carol"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(projection);
            // A selection ending in "=2" yields the id "2".
            String id = selection.substring(selection.indexOf('=') + 1);
            if (id.equals("1")) {
                c.addRow(new Object[] {"13900000011"});
            } else if (id.equals("2")) {
                c.addRow(new Object[] {""});
                c.addRow(new Object[] {"13900000022"});
            }
            return c;
        }

        /**
         * Only query is used by the screen; the other provider methods are inert stubs.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Activity open() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the screen's contacts queries to the
        // provider above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The smstext extra is expected to come back as the sms_body of the invite intent.
        ARouter.getInstance().build("/app/address_book").withString("smstext", "Join me").navigation();
        Activity activity = Screens.next();
        // Contacts load asynchronously, so open() returns only once the list shows the second
        // contact.
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).contains("Bob"), 10000));
        return activity;
    }

    @Test
    public void listsContactsWithANumberAndFiltersByName() throws Exception {
        Backend.pointApp();
        Activity activity = open();
        assertTrue(Screens.texts(activity).contains("13900000022"));
        assertTrue(Screens.texts(activity).contains("Alice"));
        assertFalse(Screens.texts(activity).contains("Carol"));
        ((EditText) activity.findViewById(R.id.etAddressBookSearch)).setText("lic");
        // "lic" occurs only in the first contact's name, so the second must disappear from the
        // list.
        assertTrue(Screens.waitFor(() -> !Screens.texts(activity).contains("Bob"), 5000));
        assertTrue(Screens.texts(activity).contains("Alice"));
    }

    @Test
    public void inviteTextsTheTickedContacts() throws Exception {
        Backend.pointApp();
        Activity activity = open();
        activity.findViewById(R.id.tvAddressBookInvite).performClick();
        // With nothing ticked, invite starts no activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        RecyclerView list = activity.findViewById(R.id.rvAddressBook);
        // Clicking the second row ticks that contact. The expected number is its non-empty one, so
        // the empty entry was skipped.
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.tvAddressBookInvite).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("sms:13900000022", sms.getDataString());
        assertEquals("Join me", sms.getStringExtra("sms_body"));
    }

    @Test
    public void selectingAllAfterASearchTextsOnlyWhoIsShown() throws Exception {
        Backend.pointApp();
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.etAddressBookSearch)).setText("ali");
        assertTrue(Screens.waitFor(() -> Screens.texts(activity).contains("Alice") && !Screens.texts(activity).contains("Bob"), 5000));
        ((CheckBox) activity.findViewById(R.id.cbAddressBookAll)).setChecked(true);
        activity.findViewById(R.id.tvAddressBookInvite).performClick();
        assertEquals("sms:13900000011", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
