package com.rendator.android.modules.topic

import android.view.View
import com.rendator.android.netdata.detail.NewTopicDetailResp
import com.rendator.common.utils.BarUtils
import com.rendator.support.thirdparty.arouter.ARouterAgent
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Any click delegates to the activity's followGiverFor. The view argument is not used.
 */
internal class ActionClickListener(
        private val resp: NewTopicDetailResp,
        private val activity: NewTopicDetailActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.followGiverFor()
    }
}

internal class TopicApplyClickListener(
        private val resp: NewTopicDetailResp,
        private val activity: NewTopicDetailActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // This opens the apply route and passes the activity's topicId as "topic_id".
        ARouterAgent.build("/app/topic_apply")
                .a("topic_id", activity.topicId)
                .j()
    }
}

/**
 * The tick value is ignored, and each emission recomputes the text from bidStartTime (0 if info is
 * null). Elements 0, 1 and 2 are hours, minutes and seconds, so [1, 5, 30] gives "…1小时5分钟30秒".
 */
internal class BidStartFormatter(private val resp: NewTopicDetailResp, private val activity: NewTopicDetailActivity) : Function<Long, String> {
    override fun apply(t: Long): String = formatBidStartCountdown(t)

    private fun formatBidStartCountdown(time: Long): String {
        val ls = activity.getHourMinuteDiff(resp.info?.bidStartTime ?: 0L)
        return "距离竞拍开始还有${ls[0]}小时${ls[1]}分钟${ls[2]}秒"
    }
}

/**
 * This works the same way as BidStartFormatter, but counts down to bidEndTime.
 */
internal class BidEndFormatter(private val resp: NewTopicDetailResp, private val activity: NewTopicDetailActivity) : Function<Long, String> {
    override fun apply(t: Long): String = formatBidEndCountdown(t)

    private fun formatBidEndCountdown(time: Long): String {
        val ls = activity.getHourMinuteDiff(resp.info?.bidEndTime ?: 0L)
        return "距离竞拍结束还有${ls[0]}小时${ls[1]}分钟${ls[2]}秒"
    }
}

// Swallows the error without any handling
internal object IgnoreErrorConsumer : Consumer<Throwable> {
    private fun handleError(throwable: Throwable) {
    }

    override fun accept(throwable: Throwable) {
        handleError(throwable)
    }
}

// Swallows the error without any handling
internal object IgnoreErrorConsumer2 : Consumer<Throwable> {
    private fun handleError(throwable: Throwable) {
    }

    override fun accept(throwable: Throwable) {
        handleError(throwable)
    }
}

/**
 * This wraps BarUtils so the height can be passed as a () -> Int. It is read again on every call,
 * not cached.
 */
internal object StatusBarHeightProvider: () -> Int {
    override fun invoke(): Int {
        return getStatusBarHeight()
    }

    fun getStatusBarHeight(): Int {
        return BarUtils.getStatusBarHeight()
    }
}

internal object ActionBarHeightProvider: () -> Int {
    override fun invoke(): Int {
        return getActionBarHeight()
    }

    fun getActionBarHeight(): Int {
        return BarUtils.getActionBarHeight()
    }
}
