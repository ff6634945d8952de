/*
 * Turns a view's clicks into a debounced RxJava stream, so a burst of taps emits only the last one
 * once the interval has passed quietly. One shared instance holds the interval, and one shared
 * counter numbers clicks across all bound views.
 */
package com.rendator.common.utils.xutils

import android.view.View

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.util.concurrent.TimeUnit

/**
 *
 * @description 防止按钮多次点击
 */
class ClickUtils private constructor(/**
     * 防止多次点击的时间间隔
     */
    var mills: Long) {

    /**
     * 绑定控件
     *
     * @param view 需要点击的控件
     * @return Debounce后的Observable可以任意选择订阅线程和监听线程
     */
    fun click(view: View): Observable<Int> {

        // The interval is read here, so a later get call does not change streams already built.
        return Observable.create<Int>(ClickStream(view)).debounce(mills, TimeUnit.MILLISECONDS)
    }

    class ClickStream(private val mView: View) : ObservableOnSubscribe<Int> {

        override fun subscribe(emitter: ObservableEmitter<Int>) {
            // Each subscription replaces the view's previous click listener.
            mView.setOnClickListener { emitter.onNext(++count) }//正常一次点击
        }
    }


    companion object {
        var count = 0
        var instance: ClickUtils? = null

        operator fun get(mills: Long): ClickUtils {
            if (instance == null) {
                synchronized(ClickUtils::class) {
                    if (instance == null) {
                        instance = ClickUtils(mills)
                    }
                }
            }

            instance?.mills = mills//从而更新最新的防多次点击的时间间隔
            return instance!!
        }

        fun reset() {
            if (instance != null) {
                count = 0
            }
        }
    }
}
