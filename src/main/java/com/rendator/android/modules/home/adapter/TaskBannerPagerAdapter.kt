/*
 * Pages tasks as rounded, center-cropped image views, with one placeholder page when the list is
 * null or empty. instantiateItem returns the view itself as the page object, which is why
 * isViewFromObject compares the two directly and destroyItem casts back to View. A task page
 * navigates by the task's path when clicked, and the placeholder page uses the shared sign-in
 * listener.
 */
package com.rendator.android.modules.home.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.rendator.android.R
import com.rendator.android.netdata.flower.Task
import com.rendator.android.ui.CircleImageView
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.utils.SupportActivityUtils

class TaskBannerPagerAdapter(
    val tasks: List<Task>?,
    private val context: Context
) : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        // Never returns 0: a null or empty list yields one page, which instantiateItem fills with
        // the placeholder.
        return if (tasks == null || tasks.isEmpty())
            1
        else
            tasks.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val iv = CircleImageView(context)

        iv.type = CircleImageView.typeRoundRect
        iv.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        iv.scaleType = ImageView.ScaleType.CENTER_CROP
        container.addView(iv)
        // A null list counts as size 0, so with no tasks position 0 takes this branch; with 3
        // tasks, positions 0 to 2 load task icons instead.
        if (position>= tasks?.size?:0){
            GlideApp.with(context).load(R.drawable.default_game_banner).into(iv)
            iv.setOnClickListener(SignInClickListener.instance)
        }else{
            iv.setOnClickListener {
                ARouterAgent.navigateByPathCode(tasks!![position].path)
            }
            GlideApp.with(context).load(tasks!![position].icon).into(iv)
        }
        return iv
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    companion object {

        /**
         * Holds no state, so the single shared instance serves every placeholder page.
         */
        class SignInClickListener : View.OnClickListener{

            override fun onClick(view: View?) {
                // Logged-in users skip the login screen, but the event below is logged in both
                // cases.
                if (!DataCenter.isLogin()) {
                    SupportActivityUtils.startLoginActivity()
                }
                StatAgent.logEvent("c_sign_in", BundleBuilder.newBuilder()
                    .put("click_button","游戏页卡")
                    .build())

            }

            companion object {
                val instance = SignInClickListener()
            }

        }



    }
}
