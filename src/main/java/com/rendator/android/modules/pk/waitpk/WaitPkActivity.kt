/*
 * Shows the two players of a PK room while the room waits to start, and polls the room until the
 * match begins or the room is gone. onCreate reads the RoomData extra, binds it, registers a
 * listener on RoomPollPresenter and starts polling with that first room. Each update then either
 * rebinds the page, hands off to PkNavigator, or closes the page. onPause stops polling, onResume
 * resumes it only once a room has been bound, and onDestroy stops the poller.
 */
package com.rendator.android.modules.pk.waitpk

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.modules.pk.room.PkNavigator
import com.rendator.android.modules.pk.room.RoomPollPresenter
import com.rendator.android.netdata.pk.RoomData
import com.rendator.android.netdata.pk.RoomUser
import com.rendator.common.cleanarchitecture.AvatarView
import com.rendator.common.utils.ToastUtils

/**
 * 答题 PK 等待页：房间处于等待（1）或即将开始（2）时展示双方，轮询房间直到对战开始或出结果
 */
class WaitPkActivity : AppCompatActivity() {

    private val roomPoller = RoomPollPresenter()
    /**
     * Last room shown on the page; onResume checks it so polling resumes only after a room was
     * bound.
     */
    private var roomData: RoomData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wait_pk)
        // Same key PkNavigator writes; without it there is no room to wait for.
        val data = intent?.getParcelableExtra<RoomData>("roomData")
        if (data == null) {
            ToastUtils.showShort("对战数据出错！")
            finish()
            return
        }
        findViewById<ImageView>(R.id.activityWaitPkBackIv).setOnClickListener { onBackPressed() }
        bindRoom(data)
        roomPoller.setListener(object : RoomPollPresenter.RoomListener {
            override fun onRoomUpdated(newData: RoomData?) {
                // A room that is gone closes the page; once the match starts (3) or ends (4)
                // PkNavigator opens the next page and closes this one.
                if (newData == null) {
                    finish()
                } else if ((newData.status ?: 0) >= 3) {
                    roomPoller.stop()
                    PkNavigator.navigate(this@WaitPkActivity, newData, true)
                } else {
                    bindRoom(newData)
                }
            }
        })
        // A missing room number is passed as an empty string.
        roomPoller.startPolling(data.roomNumber ?: "", data)
    }

    private fun bindRoom(data: RoomData) {
        roomData = data
        // Slot 0 goes on the left and slot 1 on the right; a missing user shows an empty avatar
        // url with the default avatar and the name "?".
        val users = data.roomUserList ?: emptyList()
        bindUser(users.getOrNull(0), R.id.activityWaitPkLeftAvatar, R.id.activityWaitPkLeftNameTv)
        bindUser(users.getOrNull(1), R.id.activityWaitPkRightAvatar, R.id.activityWaitPkRightNameTv)
        // Only status 2 shows the starting text; any other status, null and 1 included, shows the
        // waiting text.
        findViewById<TextView>(R.id.activityWaitPkStatusTv).text =
            if (data.status == 2) "对战即将开始" else "等待对方加入…"
    }

    private fun bindUser(user: RoomUser?, avatarId: Int, nameId: Int) {
        findViewById<AvatarView>(avatarId).loadAvatarImg(user?.userMessage?.avatar ?: "", "common_default_user_avatar")
        findViewById<TextView>(nameId).text = user?.userMessage?.name ?: "?"
    }

    override fun onPause() {
        super.onPause()
        // Only paused here; stop() in onDestroy ends the poller for good.
        roomPoller.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        if (roomData != null) {
            roomPoller.resumePolling()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        roomPoller.stop()
    }
}
