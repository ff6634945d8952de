/*
 * Each key is wrapped in an IdentityWeakReference whose hash comes from System.identityHashCode.
 * Stored wrappers are registered with the queue, while lookups build a throwaway wrapper without
 * one. Every public call first drains the queue, removing the entries whose keys were collected.
 */
package com.rendator.common.ext

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

/**
 * A map whose keys are compared by identity and held weakly: an entry goes once its key is
 * garbage collected.
 */
class WeakIdentityHashMap<K, V> {

    private val queue = ReferenceQueue<Any?>()
    private val map = HashMap<IdentityWeakReference, V>()

    operator fun get(key: K): V? {
        expunge()
        return map[IdentityWeakReference(key, null)]
    }

    fun put(key: K, value: V): V? {
        expunge()
        return map.put(IdentityWeakReference(key, queue), value)
    }

    fun containsKey(key: K): Boolean {
        expunge()
        return map.containsKey(IdentityWeakReference(key, null))
    }

    private fun expunge() {
        while (true) {
            val ref = queue.poll() ?: break
            map.remove(ref as IdentityWeakReference)
        }
    }

    private class IdentityWeakReference(key: Any?, queue: ReferenceQueue<Any?>?) :
            WeakReference<Any?>(key, queue) {
        private val hash = System.identityHashCode(key)

        override fun hashCode(): Int = hash

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // A cleared reference equals only itself, which lets expunge remove the exact dead
            // entry through its kept hash; a null key never matches a lookup.
            return other is IdentityWeakReference && other.get() === get() && get() != null
        }
    }
}
