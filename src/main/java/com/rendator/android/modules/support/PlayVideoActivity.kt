/*
 * Plays a video from a routed URL in a GSY video player, with a thumbnail cover and with the
 * player's own title and back button hidden. setViewsValue builds the cover and starts playback,
 * and onDestroy releases every video the player manager holds.
 */
package com.rendator.android.modules.support

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alibaba.android.arouter.facade.annotation.Route
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import kotlinx.android.synthetic.main.activity_play_video.*

@Route(path = "/app/play_video")
class PlayVideoActivity : BaseActivity() {

    @JvmField
    var videoUrl:String? = ""
    @JvmField
    var placeholderUrl:String? = ""
    override fun getContentViewId(): Int {
        return R.layout.activity_play_video
    }

    override fun initData() {
    }

    override fun findViews() {
    }

    override fun initTitleBar() {
        showWhiteTitleBar("")
    }

    override fun setViewsValue() {
        val imageView = ImageView(this)
        if(placeholderUrl!=null){
            // The cover is decoded from the video itself at the frame 1000 microseconds in, and
            // the launcher icon shows while it loads or if it fails.
            Glide.with(this).setDefaultRequestOptions(RequestOptions()
                    .frame(1000L)
                    .centerCrop()
                    .error(R.drawable.ic_launcher)
                    .placeholder(R.drawable.ic_launcher))
                    .load(videoUrl).into(imageView)
            video_player.thumbImageView=imageView
            video_player.setIsTouchWiget(true)
        }
        if(videoUrl!=null){
            // A null URL skips setup and playback entirely.
            video_player.setUp(videoUrl!!, true, "")
            video_player.titleTextView.visibility = View.GONE
            video_player.backButton.visibility = View.GONE
            video_player.startPlayLogic()
        }

    }

    override fun onDestroy() {
        // All videos are released before super.onDestroy runs.
        GSYVideoManager.releaseAllVideos()
        super.onDestroy()
    }
}
