/*
 * Lists recommended users, optionally below a header row at position 0. When showLoginHeader is
 * set, the header is built in code: view type -1 when logged in, -2 when logged out with a login
 * button. getItemCount, onBindViewHolder and onItemClose all shift positions by one for that
 * header. Each user row is a RecommendUserViewHolder2 that reports its close action back through
 * onItemClose. The adapter then removes that user and fires EmptyCallback once the list becomes
 * empty.
 */
package com.rendator.android.modules.garden.adapter.feed.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.rendator.android.R
import com.rendator.android.modules.garden.adapter.feed.viewholder.RecommendUserViewHolder2
import com.rendator.android.netdata.feed.RecommendBean
import com.rendator.common.ext.getDdp
import com.rendator.support.data.DataCenter
import com.rendator.support.utils.SupportActivityUtils
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class RecommendUserAdapter2(
    private val context: Context,
    private val pageSource: String,
    private val showLoginHeader: Boolean,
    private val userSource: String? = null,
    private val emptyCallback: EmptyCallback? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    RecommendUserViewHolder2.OnItemCloseListener {

    /**
     * Called only from onItemClose after the last user is removed, not when the list starts out
     * empty.
     */
    interface EmptyCallback {
        fun onEmpty()
    }

    /**
     * getUsers returns this same list, so callers that change it must notify the adapter
     * themselves.
     */
    private val users: MutableList<RecommendBean> = ArrayList()

    fun getUsers() = users

    /**
     * With the header shown, closing adapter position 3 removes users[2].
     */
    override fun onItemClose(position: Int) {
        // The header row, when shown, shifts data positions by one
        val relativePosition = if (showLoginHeader) {
            position - 1
        } else {
            position
        }

        // Out-of-range results, such as -1 for the header row or a stale position, are ignored.
        if (relativePosition in 0 until users.size) {
            users.removeAt(relativePosition)
            notifyDataSetChanged()
            if(users.size == 0) {
                emptyCallback?.onEmpty()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Header types -1 and -2 are built here with fixed content, and every other type inflates
        // a user row.
        when (viewType) {
            -1 -> {
                val layout = LinearLayout(context).apply {
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                        // Left, top and right margins use getDdp(10); the bottom margin is 0.
                        setMargins(getDdp(10), getDdp(10), getDdp(10), 0)
                    }
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_HORIZONTAL
                    addView(ImageView(context).apply {
                        imageResource = R.drawable.empty_star_iocn
                    })
                    addView(TextView(context).apply {
                        text = "暂无关注动态"
                        gravity = Gravity.CENTER_HORIZONTAL
                        textSize = 16f
                    })
                    addView(TextView(context).apply {
                        text = "去发现一些有趣的灵魂吧～"
                        gravity = Gravity.CENTER_HORIZONTAL
                        textSize = 14f
                    })
                    addView(TextView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                            // This margin is a raw pixel value, unlike the getDdp margins on the
                            // container.
                            topMargin = 40
                        }
                        textSize = 18f
                        textColor = Color.BLACK
                        textColor = Color.BLACK
                        text = "你可能感兴趣的用户"
                    })
                }
                // The header content is static, so a bare holder is enough; onBindViewHolder skips
                // it because it is not a RecommendUserViewHolder2.
                return object : RecyclerView.ViewHolder(layout) {}
            }
            -2 -> {
                val layout = LinearLayout(context).apply {
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                        setMargins(getDdp(10), getDdp(10), getDdp(10), 0)
                    }
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_HORIZONTAL
                    addView(TextView(context).apply {
                        setPadding(0, 40, 0, 20)
                        gravity = Gravity.CENTER_HORIZONTAL
                        text = "登录后查看关注的好友状态"
                        textSize = 16f
                    })
                    addView(TextView(context).apply {
                        text = "登录"
                        textColor = Color.WHITE
                        textSize = 18f
                        setPadding(40, 8, 40, 8)
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                            topMargin = 40
                        }
                        backgroundDrawable = ContextCompat.getDrawable(this.context, R.drawable.theme_big_radius)
                        textSize = 14f
                        // The listener is a shared singleton object with no per-row state.
                        setOnClickListener(LoginClickListener)
                    })
                    addView(TextView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                            topMargin = 20
                        }
                        textSize = 18f
                        textColor = Color.BLACK
                        text = "你可能感兴趣的用户"
                    })
                }
                return object : RecyclerView.ViewHolder(layout) {}
            }
            else -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.list_item_more_user, parent, false)
                // The adapter passes itself as the close listener, so closes come back to
                // onItemClose.
                return RecommendUserViewHolder2(itemView, context, userSource, this@RecommendUserAdapter2, pageSource)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Login state is read each time the type is queried, so a refresh after logging in or out
        // switches the header between -2 and -1.
        if (showLoginHeader && position == 0) {
            return if (DataCenter.isLogin()) {
                -1
            } else {
                -2
            }
        }

        return 1
    }

    override fun getItemCount(): Int {
        // For example, 5 users with the header give 6 items.
        return if (showLoginHeader) users.size + 1 else users.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val relativePosition = if (showLoginHeader) {
            position - 1
        } else {
            position
        }

        // Header holders fail the type check, so a relativePosition of -1 is never used as an
        // index.
        if (position >= 0 && holder is RecommendUserViewHolder2) {
            val bean = users[relativePosition]
            holder.bind(bean)
        }
    }

    private object LoginClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            SupportActivityUtils.startLoginActivity()
        }

    }
}
