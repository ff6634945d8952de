/*
 * Rx consumer that writes each item it receives into the disk LRU cache under the single key given
 * at construction.
 */
package com.rendator.android.network.api2

import com.rendator.support.thirdparty.disk.DiskLruCacheHelper
import io.reactivex.functions.Consumer
import java.io.Serializable

class CacheWriter(val helper: DiskLruCacheHelper, val key: String) : Consumer<Any> {

    override fun accept(it: Any) {
        // The cast throws ClassCastException for a non-Serializable item, so nothing is written
        // for it.
        helper.put(key, it as Serializable)
    }
}
