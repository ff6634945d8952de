/*
 * Screen for editing a garden's brief text. It fills the editor with the brief passed in, and on
 * commit returns the new text to the caller as the "brief" extra with RESULT_OK. Empty input is
 * rejected with a toast and the screen stays open. The topicId, brief and banner fields are filled
 * from intent extras by this activity's injector class.
 */
package com.rendator.android.modules.garden

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import kotlinx.android.synthetic.main.activity_graden_brief.*

@Route(path = "/app/garden_brief")
class GardenBriefActivity: BaseActivity() {

    @JvmField
    var topicId:String? = ""

    @JvmField
    var brief:String? = ""

    @JvmField
    var banner:String? = ""

    override fun getContentViewId(): Int {
        return R.layout.activity_graden_brief
    }


    override fun findViews() {
    }

    override fun initTitleBar() {
        showLineTitleBar("编辑简介")
    }

    override fun setViewsValue() {
        if(!TextUtils.isEmpty(brief)){
            brief_editor.setText(brief)
            // Selecting the prefilled text lets the first keystroke replace it.
            brief_editor.selectAll()
        }
        commit_btn.setOnClickListener {
            commitBrief(brief_editor.text.toString())
        }
    }

    override fun initData() {
    }

    private fun commitBrief(brief:String){
        // TextUtils.isEmpty checks only for null or zero length, so whitespace-only text is still
        // accepted and returned.
        if(TextUtils.isEmpty(brief)){
            Toast.makeText(this,"写一点内容再提交吧。",Toast.LENGTH_SHORT).show()
        }else{
            var intent = Intent()
            intent.putExtra("brief",brief)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }
}
