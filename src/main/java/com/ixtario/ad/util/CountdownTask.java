/*
 * Each Timer tick posts the binder's countdown step to the binder's handler under binder.lock; the
 * timer is cancelled once the progress bar reads 0, and a nulled handler means nothing is posted.
 */
package com.ixtario.ad.util;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final AdLoader.AdBinder binder;
    final Timer timer;

    CountdownTask(AdLoader.AdBinder binder, Timer timer) {
        this.binder = binder;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (binder.views.skipProgress.getProgress() == 0) {
            timer.cancel();
        }
        binder.lock.lock();

        try {
            if (binder.handler != null)
                binder.handler.post(binder);
        } catch (Exception e) {
            Logger2.logError(e);
        }
        finally {
            binder.lock.unlock();
        }
    }
}
