package com.fentenor.elrito;

/**
 * Receives the experiment flags (ExperimentFlagManager.getFlags), on the main thread.
 */
public interface OnAdHocReceivedData {
    void onReceivedData(ExperimentFlags flags);
}
