package com.rendator.android.modules.pk.pkactivity

import com.rendator.android.modules.base.mvp.BasePresenter2
import com.rendator.android.modules.pk.room.RoomPollPresenter
import com.rendator.android.netdata.pk.RoomData
import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the room of the running match and keeps it fresh through RoomPollPresenter.
 */
class PkPresenter(disposables: CompositeDisposable?) : BasePresenter2<PkContract.PkView>(disposables) {

    private var roomData: RoomData? = null
    private val roomPoller = RoomPollPresenter()

    fun setRoomData(data: RoomData) {
        roomData = data
    }

    fun roomData(): RoomData? = roomData

    /**
     * Each newer snapshot replaces the held room before the view hears of it; null means the
     * room is gone, and polling then has stopped.
     */
    fun startPolling() {
        roomPoller.setListener(object : RoomPollPresenter.RoomListener {
            override fun onRoomUpdated(newData: RoomData?) {
                if (newData != null) {
                    roomData = newData
                }
                view?.onRoomDataLoaded(newData)
            }
        })
        roomPoller.startPolling(roomData?.roomNumber ?: "", roomData)
    }

    fun pausePolling() {
        roomPoller.stopPolling()
    }

    fun resumePolling() {
        roomPoller.resumePolling()
    }

    fun releasePolling() {
        roomPoller.stop()
    }

    override fun detachView() {
        super.detachView()
        roomPoller.stop()
    }
}
