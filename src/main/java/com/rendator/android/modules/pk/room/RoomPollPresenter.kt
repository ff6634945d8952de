/*
 * Polls the PK room info for one room number once a second on the main looper and passes newer
 * room data to a RoomListener. Each poll run fetches the room and schedules the next run without
 * waiting for the response. stopPolling and resumePolling pause and restart the loop. stop ends it
 * for good by setting stopped, disposing the latest request and dropping the listener and handler.
 */
package com.rendator.android.modules.pk.room

import android.os.Handler
import android.os.Looper
import com.rendator.android.netdata.pk.GetRoomInfoResp
import com.rendator.android.netdata.pk.RoomData
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.PkGetRoomReq

import io.reactivex.disposables.Disposable

/**
 * 每秒轮询一次 PK 房间信息，房间数据更新时通知监听者
 */
class RoomPollPresenter {

    companion object {}

    private var listener: RoomListener? = null
    private var roomData: RoomData? = null
    private var disposable: Disposable? = null
    private var stopped = false
    private var handler: Handler? = Handler(Looper.getMainLooper())
    private var roomNumber: String = ""

    fun startPolling(roomNumber: String, roomData: RoomData?) {
        if (roomNumber.isEmpty()) return
        this.roomNumber = roomNumber
        this.roomData = roomData
        scheduleNextPoll()
    }

    fun stopPolling() {
        handler?.removeCallbacks(pollTask)
    }

    fun resumePolling() {
        scheduleNextPoll()
    }

    fun stop() {
        stopped = true
        disposable?.dispose()
        listener = null
        handler?.removeCallbacks(pollTask)
        handler = null
    }

    private fun scheduleNextPoll() {
        if (stopped) return
        handler?.removeCallbacks(pollTask)
        handler?.postDelayed(pollTask, 1000)
    }

    private val pollTask = Runnable {
        fetchRoomInfo()
        scheduleNextPoll()
    }

    private fun fetchRoomInfo() {
        // Each poll overwrites disposable, so stop disposes only the most recent request.
        disposable = ApiRepository.getPkRoomInfo(PkGetRoomReq(roomNumber))
                .subscribe(this::handleResponse, RoomPollErrorHandler())
    }

    private fun handleResponse(getRoomInfoResp: GetRoomInfoResp) {
        if (getRoomInfoResp.success != true) return
        val newData = getRoomInfoResp.data
        val newRoomNumber = getRoomInfoResp.data?.roomNumber
        if (newData != null && !newRoomNumber.isNullOrEmpty()) {
            // Only strictly newer data passes. If the stored currentTime is 1000 and the new one
            // is 1000, this returns early. A missing time counts as 0, so two missing times also
            // return.
            if ((roomData?.currentTime ?: 0L) >= (newData.currentTime ?: 0L)) return
            roomData = newData
            listener?.onRoomUpdated(newData)
            return
        }
        // A successful response without data or a room number is reported as null, and polling
        // then stops for good.
        listener?.onRoomUpdated(null)
        stop()
    }

    fun setListener(listener: RoomListener?) {
        this.listener = listener
    }

    private class RoomPollErrorHandler : ErrorConsumer() {
        override fun onMessage(msg: String) {
            // 轮询出错时忽略
        }
    }

    interface RoomListener {
        fun onRoomUpdated(newData: RoomData?)
    }

}
