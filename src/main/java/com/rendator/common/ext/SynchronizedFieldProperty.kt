/*
 * Keeps one non-null value per owner object in a WeakIdentityHashMap, reading and writing it under
 * the map's lock to give delegated properties lazy per-instance values.
 */
package com.rendator.common.ext

import kotlin.reflect.KProperty

/**
 * 同步锁的属性依赖委托
 */
class SynchronizedFieldProperty<R, T : Any>(val initializer: (R) -> T = { throw IllegalStateException("Not initialized.") }) {
    private val map = WeakIdentityHashMap<R, T>()

    operator fun getValue(o: R, property: KProperty<*>): T {
        synchronized(map) {
            // A missing entry runs the initializer, which by default throws IllegalStateException,
            // then stores and returns its result.
            return map[o] ?: run { setValue(o, property, initializer(o)) }
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun set(o: R, v: T): T {
        map.put(o, v)
        return v
    }

    operator fun setValue(o: R, property: KProperty<*>, value: T) = synchronized(map) { set(o, value) }
}
