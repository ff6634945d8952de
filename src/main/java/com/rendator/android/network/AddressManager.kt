/*
 * Holds the logged-in user's address list and default address as process-wide state.
 * loadUserAddress runs only when DataCenter reports a login, and requests addresses through
 * UserModel.userAddress(1, 20). On success it hands the response to loadDefaultAddress, which
 * stores the list, picks entries whose defaultX is 1 as the default and reports each to the
 * callback; a failed request reports null. Live subscriptions are kept in one CompositeDisposable
 * so that dispose can cancel them.
 */
package com.rendator.android.network

import android.util.Log
import com.tencent.map.geolocation.TencentLocation
import com.rendator.android.netdata.address.AddressBean
import com.rendator.android.netdata.address.AddressIndexResp
import com.rendator.android.network.api2.UserModel
import com.rendator.support.data.DataCenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

/**
 * <pre>
 *     desc   : 地址管理类
 * </pre>
 */
object AddressManager {
    // 全局地址参数
    private var addressList: ArrayList<AddressBean>? = null
    private var defaultAddress: AddressBean? = null
    private var location: TencentLocation? = null
    private var addresses: List<String>? = null
    // 全局观察者容器
    private val disposables = CompositeDisposable()
    
    fun getAddresses() : List<String>? { 
        return addresses
    }

    fun setDefaultAddress(data: AddressBean?) {
        this.defaultAddress = data
    }

    fun getDefaultAddress(): AddressBean? {
        return this.defaultAddress
    }

    fun getLocation(): TencentLocation? {
        return this.location
    }

    /**
     * 初始化加载用户地址信息
     */
    fun loadUserAddress(callback: AddressCallback?) {
        //是否登录
        if (DataCenter.isLogin()) {
            //拉取用户地址信息
            var addressDisposable: Disposable? = null
            // The variable is declared first so the doFinally lambda can remove this subscription
            // from the container once it ends or is cancelled; if the stream ends before the
            // assignment, the lambda sees null and removes nothing.
            addressDisposable = UserModel.userAddress(1, 20)
                    .doFinally { addressDisposable?.let { disposables.delete(it) } }
                    .subscribe(AddressSuccessHandler(callback), AddressErrorHandler(callback))
            // A stream that has already finished is already disposed, so it is not added; adding
            // it would leave an entry that doFinally has no chance to remove.
            if (!addressDisposable.isDisposed) disposables.add(addressDisposable)
        }
    }

    private class AddressSuccessHandler(
        private val callback: AddressCallback?
    ) : Consumer<AddressIndexResp.DataBean> {

        override fun accept(t: AddressIndexResp.DataBean) {
            handleAddressSuccess(t)
        }

        private fun handleAddressSuccess(bean: AddressIndexResp.DataBean) {
            loadDefaultAddress(bean, callback)
            // 日志监控
            Log.e("NetworkInitiator", "init user address success!")
        }
    }

    private class AddressErrorHandler(
        private val callback: AddressCallback?
    ) : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            handleAddressError(t)
        }

        private fun handleAddressError(e: Throwable) {
            callback?.onResult(null)
            // 日志监控
            Log.e(
                    "NetworkInitiator",
                    "init user address failed , cause of ${e.message}"
            )
        }
    }

    /**
     * 初始化加载默认地址
     */
    fun loadDefaultAddress(data: AddressIndexResp.DataBean, callback: AddressCallback? = null) { // 初始化地址参数
        this.addressList = data.list
        // This runs synchronously on the caller's thread. With two entries marked as default, the
        // callback fires twice and the later one stays default. With none, the callback is never
        // called and the old default stays.
        val addressDisposable = Observable.fromIterable(addressList)
                .filter(DefaultAddressFilter)
                .subscribe(DefaultAddressHandler(callback), DefaultAddressErrorHandler)
        if (!addressDisposable.isDisposed) disposables.add(addressDisposable)
    }

    private object DefaultAddressFilter : Predicate<AddressBean> {
        override fun test(it: AddressBean): Boolean {
            return it.defaultX == 1
        }
    }

    private class DefaultAddressHandler(
        private val callback: AddressCallback?
    ) : Consumer<AddressBean> {

        override fun accept(t: AddressBean) {
            handleDefaultAddress(t)
        }

        private fun handleDefaultAddress(bean: AddressBean) {
            setDefaultAddress(bean)
            callback?.onResult(getDefaultAddress())
        }
    }

    /**
     * Any error in the selection stream clears the stored default.
     */
    private object DefaultAddressErrorHandler : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            handleDefaultError(t)
        }

        private fun handleDefaultError(e: Throwable) {
            setDefaultAddress(null)
        }
    }

    /**
     * Disposing the container is one-way: subscriptions added to it later are disposed at once, so
     * loads started after this are cancelled.
     */
    fun dispose() {
        disposables.dispose()
    }
    
    interface AddressCallback {
        fun onResult(result: Any?)
    }
}
