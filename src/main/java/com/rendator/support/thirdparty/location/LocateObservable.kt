/*
 * Emits at most one Tencent location fix, requested at admin-area level, then completes. The
 * single fix comes from removing the listener on its first callback. Subscription must happen on
 * the main thread. Listener is both the location callback and the subscriber's Disposable, so
 * disposing and the first callback each stop updates.
 */
package com.rendator.support.thirdparty.location

import android.content.Context
import android.os.Looper
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.rendator.common.basic.util.Logger
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * <pre>
 *     腾讯地图定位
 * </pre>
 */
class LocateObservable(val context: Context) : Observable<TencentLocation>() {

    override fun subscribeActual(observer: Observer<in TencentLocation>?) {
        // Off the main thread the observer only gets an IllegalStateException, and no request is
        // made.
        if (!checkMainThread(observer)) return
        val request = TencentLocationRequest.create()
        request.requestLevel = TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA
        val locationManager = TencentLocationManager.getInstance(context)
        val listener = Listener(observer, locationManager)
        // onSubscribe runs before the request, so the observer can dispose before any callback
        // arrives.
        observer?.onSubscribe(listener)
        val result = locationManager.requestLocationUpdates(request, listener)
        // A non-zero result means the request was refused; the observer receives a Throwable with
        // no message.
        if (result != 0) {
            observer?.onError(Throwable())
        }
    }

    private fun checkMainThread(observer: io.reactivex.Observer<*>?): Boolean {
        return if (Looper.myLooper() != Looper.getMainLooper()) {
            observer?.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
            false
        } else {
            true
        }
    }

    class Listener(val observer: Observer<in TencentLocation>?,
                   val manager: TencentLocationManager)
        : MainThreadDisposable(), TencentLocationListener {

        override fun onDispose() {
            // MainThreadDisposable runs onDispose on the main thread, so removal happens there.
            manager.removeUpdates(this)
        }

        override fun onLocationChanged(location: TencentLocation?, errorCode: Int, reason: String?) {
            Logger.d("location", "onLocationChange:${Thread.currentThread().name}")
            // Updates are removed before the disposed check, so they stop even if the subscriber
            // has already disposed.
            manager.removeUpdates(this)
            if (isDisposed) return
            if (errorCode == TencentLocation.ERROR_OK) {
                // With ERROR_OK but a null location, the observer completes without receiving any
                // item.
                if (location != null) observer?.onNext(location)
                observer?.onComplete()
            } else {
                observer?.onError(Throwable())
            }
        }

        /**
         * Status changes are ignored; only onLocationChanged drives the stream.
         */
        override fun onStatusUpdate(name: String?, status: Int, desc: String?) {

        }
    }
}
