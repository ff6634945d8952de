package com.fentenor;

/**
 * Set once the visual experiments' first-contact (UV) event was tracked in this process.
 */
public class ExperimentFlags2 {
    public static volatile boolean enabled = false;
}
