/*
 * Hosts the main topic list. It sets an immersive status bar with dark icons and sizes a
 * placeholder view to the status bar height. It reuses the topic fragment already in the container
 * or creates and adds one, and sets the video player type. Tapping the title scrolls that fragment
 * to the top.
 */
package com.rendator.android.modules.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.support.v7.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.zackratos.ultimatebar.UltimateBar
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.rendator.android.R
import com.rendator.android.modules.feedvideo.player2.IjkVideoPlayer
import com.rendator.android.modules.home.flowertask.DocTopicFragment
import com.rendator.android.modules.home.flowertask.MainTopicFragment
import com.rendator.common.utils.xutils.StatusBarUtil

@Route(path = "/app/main")
class MainActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        UltimateBar.with(this)
                .statusDark(true)
                .create()
                .immersionBar()
        //获取状态栏高度
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        findViewById<View>(R.id.stateBar).apply {
            // The height is changed on the existing params and they are assigned back so the view
            // lays out again with the new size.
            layoutParams = layoutParams.apply { height = statusBarHeight }
        }

        // After recreation the fragment manager still holds the fragment, so it is reused instead
        // of adding a second copy; only when none is found is a new one created and committed.
        val topicFragment = supportFragmentManager.findFragmentById(R.id.container_view) as? MainTopicFragment
                ?: DocTopicFragment.Factory.createFragment("刷一刷").also {
                    supportFragmentManager.beginTransaction()
                            .add(R.id.container_view, it)
                            .commit()
                }

        findViewById<TextView>(R.id.titleTextTv)?.setOnClickListener(TitleClickListener(topicFragment))
        PlayerFactory.setPlayManager(IjkVideoPlayer::class.java)
        GSYVideoType.setShowType(-4)

    }

    /**
     * Holds the fragment found or created in onCreate and asks it to scroll to the top on each
     * click.
     */
    private class TitleClickListener(private val topicFragment: MainTopicFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            topicFragment.scrollToTop()
        }
    }

}
