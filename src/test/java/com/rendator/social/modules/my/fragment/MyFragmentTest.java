package com.rendator.social.modules.my.fragment;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The "my" tab: default info at once, then my name and counts from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void showsMyNameAndCounts() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = screen.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MyFragment.Companion.newInstance(new Bundle())).commitNow();
        assertTrue(Screens.waitFor(() -> Screens.texts(host).contains("我送出的"), 3000));
        assertTrue(Screens.waitFor(() -> Screens.texts(host).contains("Lin"), 10000));
        assertTrue(Screens.texts(host).contains("120"));
        assertTrue(Screens.texts(host).contains("2"));
        screen.destroy();  // the tab leaves the event bus, or a later test's logout would make it ask for my info
    }
}
