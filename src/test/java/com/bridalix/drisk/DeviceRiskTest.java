/*
 * Exercises the device-risk library under Robolectric. It checks that the emulated application is
 * classed as an emulator, then calls the virus handler with different strategies to see whether it
 * returns, shows a toast or starts the warning screen. The toast case runs on a worker thread, so
 * its toast exists only after the main looper is drained. The dialog case builds the started
 * warning activity from its intent and presses the dialog's positive button.
 */
package com.bridalix.drisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.bridalix.drisk.ack.Strategy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Example of the device-risk library: the emulator check, and what each strategy does with a found virus. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRiskTest {

    @Test
    public void aDeviceWithoutACpuAbiCountsAsAnEmulator() {
        // Expects the Robolectric device to be classed as an emulator.
        assertTrue(EmulatorDetector.isEmulator(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aToastStrategyOffTheMainThreadReturnsAndShowsTheToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread worker = new Thread(() -> DeviceUtils2.handleVirusStrategy(app, "fake.virus", "Uninstall it", Strategy.TOAST));
        // As a daemon, the worker cannot keep the JVM alive if the handler blocks.
        worker.setDaemon(true);
        worker.start();
        worker.join(3000);
        // The join has a 3000 ms cap, so a live thread here means the handler blocked instead of
        // returning.
        assertFalse(worker.isAlive());
        // The toast is posted to the main looper, so it is not visible until the looper is idled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("当前环境存在病毒应用:fake.virus", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void virusStrategyOpensTheWarningUnlessItIsNone() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtils2.handleVirusStrategy(app, "fake.virus", "Uninstall it", Strategy.NONE);
        // The NONE strategy must start no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());

        DeviceUtils2.handleVirusStrategy(app, "fake.virus", "Uninstall it", Strategy.DIALOG_EXIT);
        Intent warning = shadowOf(app).getNextStartedActivity();
        assertEquals(IjiamiActivityOfflineVirus.class.getName(), warning.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen has already shown its dialog when
        // this returns.
        IjiamiActivityOfflineVirus screen = Robolectric.buildActivity(IjiamiActivityOfflineVirus.class, warning).setup().get();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("退出", dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effect reaches the activity only after the main looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
