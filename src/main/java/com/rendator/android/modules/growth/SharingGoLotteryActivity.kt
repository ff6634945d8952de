/*
 * Runs a one-shot lottery spinner screen. The first tap on the start image spins the wheel for
 * three seconds, records the tap time and asks the presenter to exchange the topic. The presenter
 * reports back through showExchangeDone, which flags the result and opens the result dialog once
 * the spin has finished. Later taps either retry the exchange or reopen the result, depending on
 * whether it has arrived. The topic id given at launch decides both where the wheel stops and
 * which result layout is shown.
 */
package com.rendator.android.modules.growth

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.rendator.android.R
import com.rendator.android.modules.base.dialog.ContentDialogFragment
import com.rendator.android.modules.base.mvp.MVPActivity
import com.rendator.android.modules.growth.contract.ExchangeContract
import com.rendator.android.modules.growth.presenter.SharingGoLotteryPresenter
import com.rendator.android.modules.growth.dialog.SharingGoPosterDialog
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.activity_sharing_go_lottery.*

@Route(path = "/app/sharing_go_lottery")
class SharingGoLotteryActivity : MVPActivity<ExchangeContract.Presenter>(), ExchangeContract.View2 {

    // Written by the generated injector from the "topicId" extra; @JvmField exposes it as a plain
    // field for that class to assign.
    @JvmField
    var topicId: String? = ""

    @JvmField
    var ymdTime: String = ""

    // Time of the first tap in milliseconds, where 0 means the wheel has not been spun yet. It is
    // never reset, so the wheel spins only once per activity.
    var lastClickTime = 0L
    private var posterDialog: SharingGoPosterDialog? = null

    @JvmField
    var lotteryId: Int = 0

    // Set only by showExchangeDone, and decides whether a later tap retries the exchange or
    // reopens the result.
    var resultReceived = false
        private set

    override fun initTitleBar() {
        showWhiteTitleBar("开奖有惊喜")
    }

    override fun setViewsValue() {
    }

    override fun findViews() {
        Glide.with(this)
                .load(R.drawable.spinners_sharing_go_lottery)
                .into(mIvSpinners)

        mIvStart.setOnClickListener {
            // Worked example: for topic "673016" the offset is 1, so the target is 45 × 33 = 1485
            // degrees plus a jitter in [-20, 20), landing between 1465 and 1505. Unknown topics
            // stop near 1440.
            if (lastClickTime <= 0) {
                //start
                val degrees = when (topicId) {
                    "673012" -> 5
                    "673016" -> 1
                    "673024" -> 7
                    "673027" -> 3
                    else -> 0
                }
                // four full turns, then stop on the topic's 45 degree segment with a little jitter
                mIvSpinners.animate()
                        .rotation(45f * (32 + degrees) + Math.random().toFloat() * 40 - 20)
                        .setDuration(3000)
                        .start()
                // The timestamp is taken as the animation starts, so the 3000 ms checks here and
                // in triggerShowResult line up with the 3000 ms duration.
                lastClickTime = System.currentTimeMillis()
                presenterOf(this).exchange(topicId ?: "", ymdTime)

            } else if (System.currentTimeMillis() - lastClickTime > 3000) {
                // Reached only once the spin is over; taps during the spin match neither branch
                // and are ignored. With no result yet the exchange is requested again, otherwise
                // the result dialog is shown again.
                if (!resultReceived) {
                    presenterOf(this).exchange(topicId ?: "", ymdTime)
                } else {
                    triggerShowResult()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending triggerShowResult retries posted on this view's handler, so none runs
        // after the activity is destroyed.
        mIvStart.handler.removeCallbacksAndMessages(null)
    }

    override fun showExchangeDone() {
        // Set before the trigger so that a tap after the spin reopens the dialog instead of
        // exchanging again.
        resultReceived = true
        triggerShowResult()
    }

    // Reposts itself every 200 ms until 3000 ms have passed since the first tap, then builds and
    // shows the result dialog. For example, a result arriving 1200 ms after the tap waits through
    // about nine retries.
    private fun triggerShowResult() {
        // wait until the spin animation has finished
        if (System.currentTimeMillis() - lastClickTime < 3000) {
            mIvStart.postDelayed({ triggerShowResult() }, 200)
            return
        }
        val resultContentView = LayoutInflater.from(this).inflate(R.layout.dialog_sharing_go_lottery_result, null)
        // Declared before the listeners and assigned only at the end; the listeners read it at
        // click time, by which point it holds the shown dialog.
        var dialog: ContentDialogFragment? = null
        class DismissClickListener : View.OnClickListener {
            override fun onClick(v: View) {
                dialog?.dismiss()
            }
        }
        resultContentView.findViewById<ImageView>(R.id.mIvClose).setOnClickListener(DismissClickListener())
        // Each listed topic id maps to its own result image, and any other id falls back to a
        // default one.
        resultContentView.findViewById<ImageView>(R.id.mIvResult).setImageResource(
                when (topicId) {
                    "673012" -> R.drawable.result_mac_dialog_sharing_go_lottery
                    "673024" -> R.drawable.result_bear_dialog_sharing_go_lottery
                    "673027" -> R.drawable.result_xiaomi_dialog_sharing_go_lottery
                    "673016" -> R.drawable.result_suppor_dialog_sharing_go_lottery
                    else -> R.drawable.result0_dialog_sharing_go_lottery
                })

        resultContentView.findViewById<ImageView>(R.id.mIvGet).let {
            class MyPrizeClickListener : View.OnClickListener {
                override fun onClick(v: View) {
                    ARouterAgent.build("/app/my_prize").navigation()
                }
            }
            it.setOnClickListener(MyPrizeClickListener())
        }

        resultContentView.findViewById<ImageView>(R.id.mIvCheck).let {
            class SharingGoClickListener : View.OnClickListener {
                override fun onClick(v: View) {
                    ARouterAgent.build("/app/sharing_go").navigation()
                }
            }
            it.setOnClickListener(SharingGoClickListener())
        }

        // The four listed topic ids get the win layout with share and get-prize buttons. Any other
        // id gets the no-win layout, which links back to the sharing screen.
        when (topicId) {
            "673012",
            "673024",
            "673027",
            "673016" -> {
                resultContentView.findViewById<TextView>(R.id.mTvNo).visibility = View.GONE
                resultContentView.findViewById<ImageView>(R.id.mIvCheck).visibility = View.GONE
                resultContentView.findViewById<TextView>(R.id.mTvYes).visibility = View.VISIBLE
                resultContentView.findViewById<ImageView>(R.id.mIvShare).run {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // Closes the result dialog before the poster dialog opens.
                        dialog?.dismiss()
                        showPosterDialog()
                    }
                }
                resultContentView.findViewById<ImageView>(R.id.mIvGet).visibility = View.VISIBLE
            }
            else -> {
                resultContentView.findViewById<TextView>(R.id.mTvNo).visibility = View.VISIBLE
                resultContentView.findViewById<ImageView>(R.id.mIvCheck).visibility = View.VISIBLE
                resultContentView.findViewById<TextView>(R.id.mTvYes).visibility = View.GONE
                resultContentView.findViewById<ImageView>(R.id.mIvShare).visibility = View.GONE
                resultContentView.findViewById<ImageView>(R.id.mIvGet).visibility = View.GONE
            }
        }


        // Each call builds a new dialog under the "result" tag, so reopening the result via a tap
        // shows a fresh instance.
        dialog = ContentDialogFragment().setContentView(resultContentView).setThemeRes(0)
        dialog.show(supportFragmentManager, "result")
    }

    fun showPosterDialog() {
        // Created lazily on the first share and reused on later ones.
        if (posterDialog == null) {
            posterDialog = SharingGoPosterDialog()
        }
        posterDialog?.show(supportFragmentManager, "poster")
    }

    companion object {
        /**
         * Casts the activity's presenter to the contract type used by the click handler.
         */
        fun presenterOf(activity: SharingGoLotteryActivity): ExchangeContract.Presenter =
                activity.presenterAs() as ExchangeContract.Presenter
    }

    // The presenter receives this view and the activity's disposables.
    override fun createPresenter(): ExchangeContract.Presenter =
            SharingGoLotteryPresenter(this, disposables)

    override fun getContentViewId(): Int = R.layout.activity_sharing_go_lottery
}
