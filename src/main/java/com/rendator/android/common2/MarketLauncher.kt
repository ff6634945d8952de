/*
 * Opens the app's own store page and shows a review prompt only when the server allows it.
 * showReviewPrompt asks ApiRepository.shouldEvaluate about a scene, and ReviewResponseHandler
 * receives the reply; request errors go to ErrorLogConsumer. When the reply's isShow flag is true,
 * the handler logs a stat event, inflates and shows the dialog, then attaches two click listeners
 * that share that dialog. The positive listener reports the evaluation, opens the store through
 * openMarket, logs the click and dismisses. The negative listener logs a non-click and dismisses.
 */
package com.rendator.android.common2

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.rendator.android.R
import com.rendator.android.netdata.comment.AppEvaluationResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.jetbrains.anko.alert

object MarketLauncher {

    /**
     * An empty pkg returns without doing anything. Any exception from parsing or starting the
     * intent is caught, printed, and shown as a short toast, so the caller never sees it.
     * FLAG_ACTIVITY_NEW_TASK lets actCxt be a non-activity context.
     */
    fun openMarket(pkg: String, actCxt: Context) {
        try {
            if(TextUtils.isEmpty(pkg)) {
                return
            }
            val uri = Uri.parse("market://details?id=${pkg}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            actCxt.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()

            Toast.makeText(actCxt, "无法打开应用商店", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * An empty reviewScene returns null and sends no request. Otherwise the returned Disposable
     * lets the caller cancel the subscription, for example when the activity goes away.
     */
    fun showReviewPrompt(reviewScene: String, context: Activity): Disposable? {
        return if (!TextUtils.isEmpty(reviewScene)) {
            ApiRepository.shouldEvaluate(reviewScene)
                    .subscribe(ReviewResponseHandler(context), ErrorLogConsumer)
        } else {
            null
        }
    }


    class ReviewResponseHandler(val activity: Activity) : Consumer<AppEvaluationResp> {
        override fun accept(it: AppEvaluationResp) {
            showReviewDialog(it)
        }

        private fun showReviewDialog(resp: AppEvaluationResp) {
            // isShow is nullable, so both false and null leave the screen untouched. Only an
            // explicit true logs the event and shows the dialog.
            if (resp.isShow == true) {
                StatAgent.logEvent("app_dialog",
                        BundleBuilder.newBuilder()
                                .put("target_path_code", "应用商店")
                                .put("target_url", "应用商店")
                                .put("target_name", "应用商店")
                                .build()
                )
                val view = LayoutInflater.from(activity).inflate(R.layout.dialog_invite_review, null)
                // The dialog is shown before the listeners are set. Each listener keeps this
                // DialogInterface so it can dismiss the dialog itself.
                val dialog = activity.alert {
                    customView = view
                }.show()

                view.findViewById<TextView>(R.id.positiveBtn)
                        .setOnClickListener(PositiveClickListener(dialog, this, view))
                view.findViewById<TextView>(R.id.negativeBtn)
                        .setOnClickListener(NegativeClickListener(dialog))

                // Picks one of three image and text pairs from the current time modulo 3. For
                // example, 1000 ms gives remainder 1, which selects the second image.
                if (System.currentTimeMillis() % 3L == 0L) {
                    view.findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.review_dialog_image_01)
                    view.findViewById<TextView>(R.id.textView).setText("产品小哥哥MAX邀请你给乐园App写个好评鸭～")
                } else if (System.currentTimeMillis() % 3L == 1L) {
                    view.findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.review_dialog_image_02)
                    view.findViewById<TextView>(R.id.textView).setText("彭于晏 邀请你给乐园App写个好评鸭～")
                } else {
                    view.findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.review_dialog_image_03)
                    view.findViewById<TextView>(R.id.textView).setText("千山万水总是情，给个好评行不行～")
                }
            }
        }

        /**
         * The doEvaluation call is fire-and-forget: its result goes to NoOpConsumer and its errors
         * to IgnoreErrorConsumer. The store therefore opens whatever the request's outcome, using
         * the handler's activity for both the package name and the context.
         */
        class PositiveClickListener(val dialog: DialogInterface, val handler: ReviewResponseHandler, val contentView: View) : View.OnClickListener {
            override fun onClick(v: View?) {
                ApiRepository.doEvaluation().subscribe(NoOpConsumer, IgnoreErrorConsumer)
                openMarket(handler.activity.packageName, handler.activity)
                StatAgent.logEvent("app_dialog",
                        BundleBuilder.newBuilder().put("target_path_code", "应用商店")
                                .put("target_url", "应用商店")
                                .put("target_name", "应用商店")
                                .put("click", true)
                                .put("click_name", "好评鼓励")
                                .build()
                )
                dialog.dismiss()
            }
        }

        /**
         * Logs click as false with no click_name, then only dismisses; no request is sent.
         */
        class NegativeClickListener(val dialog: DialogInterface) : View.OnClickListener {
            override fun onClick(v: View?) {
                StatAgent.logEvent("app_dialog",
                        BundleBuilder.newBuilder().put("target_path_code", "应用商店")
                                .put("target_url", "应用商店")
                                .put("target_name", "应用商店")
                                .put("click", false)
                                .build()
                )
                dialog.dismiss()
            }
        }
    }

    /**
     * Logs one fixed message under the "noticeReview" tag; the throwable itself is not included in
     * the log.
     */
    object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable?) {
            this.logError(it)
        }

        private fun logError(e: Throwable?) {
            Log.e("noticeReview", "app evaluation request failed !")
        }
    }
}
