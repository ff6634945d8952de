package com.fentenor;

/**
 * Keeps the saved experiment flags fresh: a refresh fetches them from the flag server in the
 * background (ExperimentFlagManager.refreshFlagsFromServer).
 */
public class ExperimentCache {
    private static final ExperimentCache INSTANCE = new ExperimentCache();

    public static ExperimentCache getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        ExperimentFlagManager.refreshFlagsFromServer();
    }
}
