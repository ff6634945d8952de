/*
 * Shows a report form that loads the reasons for one report type and sends the report. initData
 * reads the type and target ids from the intent, then requests the reason list and builds the
 * adapter. That adapter holds the selected reason, which the send handler reads, so sending before
 * the list loads finds no reason. The send handler requires a reason and a text of at least 20
 * characters, then posts the report. On success a dialog's button sets result 200 and finishes.
 * Both requests' disposables go into the base activity's disposables.
 */
package com.rendator.android.modules.zwc.common

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.widget.Toast

import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.ReportDislikeReq
import com.rendator.common.utils.xutils.CommItemDecoration

import kotlinx.android.synthetic.main.activity_dis_like.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.dip

@Route(path = "/app/dislike")
class DisLikeActivity : BaseActivity() {
    override fun initData() {
        type = intent.getStringExtra("type")
        topicId = intent.getStringExtra("topicId")
        userId = intent.getStringExtra("userId")
        commentId = intent.getStringExtra("commentId")
        auditId = intent.getStringExtra("auditId")
        // When the auditId extra was passed as a String, or not passed at all, this yields -1
        // rather than null.
        auditIdValue = intent.getIntExtra("auditId",-1)
        val audId = auditIdValue ?: -1
        // A numeric audit id is used only if no string audit id came in and it is positive; an Int
        // extra of 57 gives auditId "57", while -1 or 0 leaves auditId empty.
        if(TextUtils.isEmpty(auditId) && audId > 0){
            auditId = auditIdValue?.toString()
        }
        // An audit id replaces the id that matches the report type
        if(!TextUtils.isEmpty(auditId)){
            // Any other type keeps all three ids as passed.
            when(type){
                "topic"->topicId = auditId
                "comment"->commentId = auditId
                "user"->userId = auditId
            }
        }
        // Without a type no reasons load and reasonAdapter stays null, so the send check below
        // always stops at the reason.
        type?.let {
            val disposable = ApiRepository.getDislikeReasonList(it)
                    .subscribe({
                        // A response without report or reasons also leaves reasonAdapter null.
                        val reasons = it.report?.reasons ?: return@subscribe
                        reasonAdapter = DisLikeReasonAdapter(this@DisLikeActivity, reasons)
                        recyclerView.apply {
                            layoutManager = LinearLayoutManager(this@DisLikeActivity,LinearLayoutManager.VERTICAL,false)
                            addItemDecoration( CommItemDecoration.createVertical(this@DisLikeActivity,ContextCompat.getColor(this@DisLikeActivity,
                                    R.color.colorWhiteTwo),
                                    this@DisLikeActivity.dip(1) ))
                            adapter = reasonAdapter
                        }
                    },object: ErrorConsumer(){
                        override fun onMessage(msg: String) {
                            Toast.makeText(this@DisLikeActivity,msg, Toast.LENGTH_SHORT).show()
                        }
                    })
            disposables.add(disposable)
        }
    }

    var reasonAdapter: DisLikeReasonAdapter? = null
    /**
     * The JvmField fields are plain Java fields so the generated injector can assign them
     * directly.
     */
    @JvmField var type:String? = ""
    @JvmField var userId:String? = ""
    @JvmField var topicId:String? = ""
    @JvmField var commentId:String? = ""
    @JvmField var auditId:String? = ""
    @JvmField var auditIdValue:Int? = null

    override fun initTitleBar() {
        showLineTitleBar("举报")
    }

    override fun findViews() {
        sendTv.setOnClickListener {
            // The plain let runs even when the adapter is null; a null reason and an empty one
            // both stop the send.
            reasonAdapter?.reason.let {
                if(TextUtils.isEmpty(it)){
                    Toast.makeText(this@DisLikeActivity,"请选择举报类型", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }
            // The length counts every character, spaces included, so 19 characters are rejected
            // and 20 pass.
            if(reasonEv.text.toString().length < 20){
                Toast.makeText(this@DisLikeActivity,"请输入至少20个字", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            type?.let {
                // auditId is not sent separately; it reaches the request only through the id it
                // replaced in initData.
                val req = ReportDislikeReq(it).also {
                    it.userId = this@DisLikeActivity.userId
                    it.topicId = this@DisLikeActivity.topicId
                    it.commentId = this@DisLikeActivity.commentId
                    it.reason = reasonAdapter?.reason
                    it.content = reasonEv.text.toString()
                }
                // Both the success and the error path dismiss this dialog before showing their
                // result.
                showProgressDialog()
                val disposable = ApiRepository.reportDislike(req)
                        .subscribe({
                            dismissProgressDialog()
                            alert {
                                title = "举报成功!"
                                message = "平台将会在24小时之内给出回复"
                                positiveButton("好的"){
                                    it.dismiss()
                                    // The caller can treat result code 200 as a sent report.
                                    setResult(200)
                                    finish()
                                }
                            }.show()
                        },object: ErrorConsumer(){
                            override fun onMessage(msg: String) {
                                dismissProgressDialog()
                                Toast.makeText(this@DisLikeActivity,msg,Toast.LENGTH_SHORT).show()
                            }
                        })
                disposables.add(disposable)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setViewsValue() {
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_dis_like
    }

    companion object
}
