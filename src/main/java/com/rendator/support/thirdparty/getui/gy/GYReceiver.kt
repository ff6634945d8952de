package com.rendator.support.thirdparty.getui.gy

import android.content.Context
import android.util.Log
import com.g.gysdk.GYResponse
import com.g.gysdk.GyMessageReceiver

/**
 * <pre>
 *     个推极验 sdk广播
 * </pre>
 */
open class GYReceiver : GyMessageReceiver() {

    companion object {
        private const val TAG = "GYReceiver"
    }

    /**
     * 初始化完成后回调
     *
     * @param context 上下文
     * @param result  true表示初始化成功
     */
    override fun onInit(context: Context?, result: Boolean) {
        // Only logs. Subclasses registered through GYHelper.registerReceiver can override this.
        Log.i(TAG, "GYReceiver onInit result = ${result}")
    }

    /**
     * 错误信息回调
     *
     * @param context  上下文
     * @param response 错误响应
     */
    override fun onError(context: Context?, response: GYResponse?) {
        Log.i(TAG, "GYReceiver onError response = ${response}")
    }

    /**
     * Every uid the SDK delivers goes through saveGYUid, which ignores null or empty values and
     * persists the rest.
     */
    override fun onGyUidReceived(context: Context?, gyUid: String?) {
        Log.i(TAG, "GYReceiver onGyUidReceived gyUid = ${gyUid}")
        GYHelper.saveGYUid(gyUid)
    }

}
