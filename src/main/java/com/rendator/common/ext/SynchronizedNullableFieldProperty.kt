/*
 * Nullable form of the per-owner delegate, with values kept in a WeakIdentityHashMap keyed by
 * owner and read and written under the map's lock.
 */
package com.rendator.common.ext

import kotlin.reflect.KProperty

/**
 * 同步锁的属性依赖委托
 */
class SynchronizedNullableFieldProperty<R, T: Any?>(val initializer: (R) -> T? = { null }) {
    private val map = WeakIdentityHashMap<R, T?>()

    operator fun getValue(o: R, property: KProperty<*>): T? {
        synchronized(map) {
            // containsKey rather than a null check, so a stored null counts as set and the
            // initializer, null by default, runs once per owner.
            return if (map.containsKey(o)) {
                map[o]
            } else set(o, initializer(o))
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun set(o: R, v: T?): T? {
        map.put(o, v)
        return v
    }

    operator fun setValue(o: R, property: KProperty<*>, value: T?) = synchronized(map) { set(o, value) }
}
