/*
 * Fetches the user's invite code once in initData through ApiRepository.getInviteCode(1) and shows
 * it in the text view. The button copies whatever that view currently displays to the clipboard.
 */
package com.rendator.android.modules.garden

import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.network.api2.ApiRepository
import kotlinx.android.synthetic.main.activity_topic_create_code.*

@Route(path = "/app/invite_code")
class TopicCreateCodeActivity:BaseActivity(){

    override fun findViews() {
    }


    override fun setViewsValue() {
        commit_btn.setOnClickListener {
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the displayed text rather than the server value, so a tap before the request
            // succeeds copies the layout's initial text.
            clipboardManager.text = text.text
            Toast.makeText(this,"复制成功", Toast.LENGTH_SHORT).show()
        }
    }

    override fun initData() {
        // The subscription goes into the activity's shared disposables collection together with
        // its other subscriptions.
        disposables.add(ApiRepository.getInviteCode(1)
        .subscribe({
            text.text = it.invitationCode
        },{
            // A failure whose message is null falls back to the generic network-error toast.
            Toast.makeText(this,it.message?:"网络错误",Toast.LENGTH_SHORT).show()
        }))
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_topic_create_code
    }


    override fun initTitleBar() {
        showLineTitleBar("我的邀请码")
    }

}
