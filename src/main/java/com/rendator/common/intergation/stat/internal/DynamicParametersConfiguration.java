/*
 * Supplies event parameters that are computed again each time an event is tracked.
 */
package com.rendator.common.intergation.stat.internal;

public interface DynamicParametersConfiguration {
    BundleBuilder apply();
}
