/*
 * Sends each analytics call to every registered backend through one shared instance. Each logEvent
 * or timer call drops an empty event name. It then adds the common parameters and then the dynamic
 * ones to the caller's Bundle, and passes that same Bundle to each delegate in registration order.
 * The Firebase and Sensors delegates are registered when the instance is first created, and other
 * delegates join through registerDelegate.
 */
package com.rendator.common.intergation.stat.internal;

import android.os.Bundle;

import com.rendator.common.intergation.stat.internal.delegate.IStatDelegate;
import com.rendator.common.intergation.stat.internal.delegate.impl.FirebaseDelegate;
import com.rendator.common.intergation.stat.internal.delegate.impl.SensorsDelegate;
import com.rendator.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StatDelegateCenter implements IStatDelegate {


    /**
     * Holds at most one delegate per concrete class; see hasRegister.
     */
    private List<IStatDelegate> mDelegates = new ArrayList<>(10);
    /**
     * Starts as an empty builder so events can merge it with no null check. A replacement given to
     * configCommonParameters must not be null, since every event calls build on it.
     */
    private BundleBuilder mCommonParameters = BundleBuilder.newBuilder();
    /**
     * Optional; while it is null, events get only the common parameters.
     */
    private DynamicParametersConfiguration mConfiguration;

    /**
     * The Holder class defers building the instance, and with it both delegates, until get is
     * first called, and JVM class initialization makes that happen once.
     */
    public static StatDelegateCenter get() {
        return Holder.INSTANCE;
    }

    private StatDelegateCenter() {
        registerDelegate(new FirebaseDelegate())
                .registerDelegate(new SensorsDelegate());
    }

    public void configCommonParameters(BundleBuilder bundle) {
        mCommonParameters = bundle;
    }

    public void configDyanmicParameters(DynamicParametersConfiguration configuration) {
        this.mConfiguration = configuration;
    }

    public StatDelegateCenter registerDelegate(IStatDelegate delegate) {

        if (delegate == null) {
            return this;
        }

        // Duplicates are judged by class name, so registering a second FirebaseDelegate does
        // nothing even when it is a different object.
        if (!hasRegister(delegate)) {
            mDelegates.add(delegate);
        }
        return this;
    }

    public void unregisterDelegate(IStatDelegate delegate) {
        if (delegate != null) {
            // Removes by equals, which the shown delegates don't override, so only the exact
            // registered object is removed.
            mDelegates.remove(delegate);
        }
    }

    private boolean hasRegister(IStatDelegate delegate) {

        for (IStatDelegate d : mDelegates) {
            if (StringUtils.equals(d.getClass().getName(), delegate.getClass().getName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void logEvent(String eventName, Bundle parameters) {

        if (StringUtils.isEmpty(eventName)) {
            return;
        }

        // A Bundle the caller passes in is changed in place by the merges below.
        if (parameters == null) {
            parameters = new Bundle();
        }
        // The merge order decides clashes: common values overwrite the caller's, and dynamic
        // values overwrite both. For example, caller 'page'='a' with common 'page'='b' reaches the
        // delegates as 'b'.
        parameters.putAll(mCommonParameters.build());

        if (mConfiguration != null) {
            // apply runs on every event, so the dynamic values are read fresh each time.
            parameters.putAll(mConfiguration.apply().build());
        }

        // Every delegate receives the same Bundle instance.
        for (IStatDelegate delegate : mDelegates) {
            delegate.logEvent(eventName, parameters);
        }
    }

    @Override
    public void trackTimerStart(String eventName, Bundle parameters) {

        // Uses the same empty-name check, null handling and merge order as logEvent.
        if (StringUtils.isEmpty(eventName)) {
            return;
        }

        if (parameters == null) {
            parameters = new Bundle();
        }
        parameters.putAll(mCommonParameters.build());

        if (mConfiguration != null) {
            parameters.putAll(mConfiguration.apply().build());
        }

        for (IStatDelegate delegate : mDelegates) {
            delegate.trackTimerStart(eventName, parameters);
        }
    }

    @Override
    public void trackTimerEnd(String eventName, Bundle parameters) {

        // Uses the same empty-name check, null handling and merge order as logEvent.
        if (StringUtils.isEmpty(eventName)) {
            return;
        }

        if (parameters == null) {
            parameters = new Bundle();
        }
        parameters.putAll(mCommonParameters.build());

        if (mConfiguration != null) {
            parameters.putAll(mConfiguration.apply().build());
        }

        for (IStatDelegate delegate : mDelegates) {
            delegate.trackTimerEnd(eventName, parameters);
        }
    }

    public void destroy() {
        // The singleton stays alive after this, and later events reach no delegate until some are
        // registered again.
        mDelegates.clear();
    }

    static class Holder {
        public static final StatDelegateCenter INSTANCE = new StatDelegateCenter();
    }
}
