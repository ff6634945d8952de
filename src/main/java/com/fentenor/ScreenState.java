/*
 * Holds one of four integer states in a volatile field: 0 initially or after reset, 1 running, 2
 * paused and 3 stopped. Each setter logs the value before and after the change.
 */
package com.fentenor;

import com.ixtario.ad.util.Logger2;

public class ScreenState {
  private volatile int state = 0;

  private void setState(int state) {
    Logger2.logLongError("RealScreen", "setState -------- before state =  " + this.state);
    this.state = state;
    Logger2.logLongError("RealScreen", "setState -------- after state = " + this.state);
  }

  public boolean isRunning() {
    return this.state == 1;
  }

  public boolean isPaused() {
    return this.state == 2;
  }

  public boolean isStopped() {
    return this.state == 3;
  }

  public void start() {
    this.setState(1);
  }

  public void stop() {
    this.setState(3);
  }

  public void pause() {
    this.setState(2);
  }

  public void reset() {
    this.setState(0);
  }
}
