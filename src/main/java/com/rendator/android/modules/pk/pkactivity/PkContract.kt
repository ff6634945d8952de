package com.rendator.android.modules.pk.pkactivity

import com.rendator.android.modules.base.mvp.def.MvpView
import com.rendator.android.netdata.pk.RoomData

/**
 * 答题 PK 对战页的约定
 */
interface PkContract {

    interface PkView : MvpView {
        /**
         * A newer room snapshot from polling, or null once the room is gone.
         */
        fun onRoomDataLoaded(data: RoomData?)
    }
}
