/*
 * Runs the emulator check and stores its result in NativeTool.isSimulator. The write and the
 * notify happen under the EmulatorDetector.class monitor, so a thread waiting on that monitor sees
 * the value once it wakes.
 */
package com.bridalix.drisk;

import android.content.Context;

final class SimulatorCheckTask implements Runnable
{
    final Context appContext;

    SimulatorCheckTask(Context ctx)
    {
        this.appContext = ctx;
    }

    public void run()
    {
        synchronized(EmulatorDetector.class)
        {
            NativeTool.isSimulator = EmulatorDetector.isEmulator(this.appContext);
            EmulatorDetector.class.notify();
        }
    }
}
