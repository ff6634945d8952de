/*
 * Follows a push payload through the app. The client service receives a transmitted message and
 * posts one notification. Its content PendingIntent starts a transmit service that routes the
 * payload's path to a screen. Each hop is driven by hand, because Robolectric only records started
 * services and does not run them. So the test calls onReceiveMessageData directly, sends the
 * content intent, takes the recorded service intent from the shadow application and runs it with
 * handleIntent.
 */
package com.rendator.support.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.igexin.sdk.message.GTTransmitMessage;
import com.rendator.android.testing.Backend;
import com.rendator.android.testing.Screens;
import com.rendator.support.thirdparty.getui.GeTuiClientService;
import com.rendator.support.thirdparty.getui.GetuiTransmitService;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message arrives (GeTuiClientService), shows a notification, and its click opens the screen its path names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushNotificationClickOpensThePayloadsScreen() throws Exception {
        Backend.pointApp();
        Backend.loginAs("u501");
        Application app = RuntimeEnvironment.getApplication();
        GTTransmitMessage message = new GTTransmitMessage();
        message.setTaskId("task-1");
        message.setMessageId("msg-1");
        // The payload is UTF-8 JSON. Its title should become the notification title, and its path
        // ?code=563 is expected to route to the settings screen.
        message.setPayload("{\"path\":\"?code=563\",\"title\":\"Settings\",\"content\":\"Check your settings\"}"
                .getBytes(StandardCharsets.UTF_8));

        // setupService creates the service and runs its onCreate; the message is then passed
        // straight to the receive callback.
        Robolectric.setupService(GeTuiClientService.class).onReceiveMessageData(app, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts every notification the shadow manager holds, so exactly one must have been
        // posted.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Settings", shadowOf(notification).getContentTitle().toString());

        // Sending the content intent stands for a tap; Robolectric records the service start it
        // causes instead of running it.
        notification.contentIntent.send();
        Intent click = shadowOf(app).getNextStartedService();
        assertEquals(GetuiTransmitService.class.getName(), click.getComponent().getClassName());
        // handleIntent runs onHandleIntent on the test thread, so routing has already happened
        // when the next screen is read.
        Robolectric.buildIntentService(GetuiTransmitService.class, click).create().handleIntent();

        Activity opened = Screens.next();
        assertEquals("com.rendator.android.modules.concerns.setting.ui.SettingActivity", opened.getClass().getName());
    }
}
