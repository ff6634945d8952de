/*
 * Lets the user edit their introduction: the current text comes in the "introduction" extra and is
 * prefilled, and saving sends it through UserModel.editIntroduction. On success it posts
 * UpdateUserInfoEvent, returns the new text under the same extra key with RESULT_OK and closes. On
 * failure it shows the error and stays open.
 */
package com.rendator.android.modules.mine

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.rendator.android.R
import com.rendator.android.common2.ProgressDialogHelper
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.network.api2.UserModel
import com.rendator.support.thirdparty.eventbus.event.UpdateUserInfoEvent
import kotlinx.android.synthetic.main.activity_edit_introduce.*

import org.greenrobot.eventbus.EventBus

@Route(path = "/app/introduce_index")
class EditIntroduceActivity : BaseActivity() {

    //region props
    private var introduction: String? = null
    //endregion

    override fun initData() {
        // Null when the extra is absent, in which case setViewsValue leaves the field blank; this
        // has to run before setViewsValue for the prefill to appear.
        this.introduction = intent.getStringExtra("introduction")
    }

    override fun initTitleBar() {
        showWhiteTitleBar("编辑个人介绍")
    }

    override fun findViews() {
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_edit_introduce
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setViewsValue() {
        if (introduction != null) {
            mInputEv.setText(introduction)
            // Selects the prefilled text so typing replaces it.
            mInputEv.selectAll()
        }
        mSaveTv.setOnClickListener {
            val content = mInputEv.text.toString()
            // Only a completely empty input is refused; whitespace-only text is still sent.
            if (content != "") {
                val dialog = ProgressDialogHelper.createDefaultProgressDialog(this)
                // The dialog is dismissed in both the success and the error callback.
                dialog.show()
                UserModel.editIntroduction(content)
                        .subscribe(
                                {
                                    dialog.dismiss()
                                    // Lets other screens reload user info before this one closes.
                                    EventBus.getDefault().post(UpdateUserInfoEvent())
                                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
                                    setResult(Activity.RESULT_OK, Intent().putExtra("introduction", content))
                                    this.finish()
                                },
                                {
                                    dialog.dismiss()
                                    Toast.makeText(this, it.message ?: "保存失败", Toast.LENGTH_SHORT).show()
                                }
                        )

            } else {
                Toast.makeText(this, "请输入介绍", Toast.LENGTH_SHORT).show()
            }

        }
    }
}
