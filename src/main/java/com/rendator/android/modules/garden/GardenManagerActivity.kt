/*
 * Shows today's and this week's counters for a garden topic and lets the user edit the garden's
 * brief and banner. initData fills the counters and caches the current description and banner. A
 * brief edit goes through the brief screen and comes back in onActivityResult. A banner edit picks
 * a gallery image, compresses it with Luban and uploads it. Both paths end in saveGarden, which
 * always sends banner and brief together, so each edit resends the other cached value. After a
 * successful save, a back press reports RESULT_OK.
 */
package com.rendator.android.modules.garden

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.common2.ProgressDialogHelper
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.basic.util.FileManager
import com.rendator.common.basic.util.RealPathUtil
import com.rendator.common.utils.permission.PermissionListener
import com.rendator.support.constants.PermissionConstant
import com.rendator.support.thirdparty.arouter.ARouterAgent
import kotlinx.android.synthetic.main.activity_garden_manager.*
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

@Route(path = "/app/garden_manager")
class GardenManagerActivity:BaseActivity() {

    /**
     * Filled from the "topicId" extra and sent with every load, save and brief-screen request.
     */
    @JvmField
    var topicId:String = ""

    /**
     * description and banner hold the server's current values. They are set on load and replaced
     * only after a save succeeds, so each edit can resend the half it did not change.
     */
    var description = ""
    var banner = ""

    /**
     * Created on first use in compressAndUploadImage, and shown from the start of compression
     * until the upload finishes or fails.
     */
    val mDialog: ProgressDialog by lazy {
        ProgressDialogHelper.createDefaultProgressDialog(this)
    }


    override fun getContentViewId(): Int {
        return R.layout.activity_garden_manager
    }

    override fun findViews() {

    }

    /**
     * The only caller is saveGarden's success path, which passes true.
     */
    fun markChanged(changed: Boolean) {
        hasChanged = changed
    }

    override fun initTitleBar() {
        showLineTitleBar("花园管理")
    }


    override fun initData() {
        // it.info supplies the cached texts, and it.today and it.week fill the first and second
        // rows of counters.
        val subscription = ApiRepository.getGardenAchievement(topicId)
                .subscribe({
                    description = it.info.descr
                    banner = it.info.banner
                    added_sponsor_count.text = it.today.sponCount.toString()
                    added_dynamic_count.text = it.today.feedCount.toString()
                    added_goods_count.text = it.today.topicCount.toString()

                    added_sponsor_count1.text = it.week.sponCount.toString()
                    added_dynamic_count1.text = it.week.feedCount.toString()
                    added_goods_count1.text = it.week.topicCount.toString()
                }, {
                    // A fixed message is shown when the throwable carries none.
                    Toast.makeText(this,it.message?:"网络错误" , Toast.LENGTH_SHORT).show()
                })
        // Each request is added to disposables so it is disposed with the activity.
        disposables.add(subscription)
    }

    override fun setViewsValue() {
        brief_text.setOnClickListener {
            // Passes the current cached values; the edited brief returns under
            // editBriefRequestCode.
            ARouterAgent.build("/app/garden_brief")
                    .withString("brief",description)
                    .withString("topicId",topicId)
                    .withString("banner",banner)
                    .navigation(this,editBriefRequestCode)
        }
        cover_text.setOnClickListener {
            pickBannerImage()
        }
    }

    /**
     * Read only by onBackPressed; nothing here resets it to false.
     */
    private var hasChanged = false

    /**
     * These two request codes route onActivityResult to the image branch or the brief branch.
     */
    private val imageRequestCode = 1001

    private val editBriefRequestCode = 1002

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for both request codes.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == editBriefRequestCode) {
                val brief = data?.getStringExtra("brief")
                // Uses the cached banner, so only the brief changes; a missing extra skips the
                // save.
                brief?.also {
                    saveGarden(topicId,banner,it)
                }
            }else if(requestCode == imageRequestCode) {
                val uri = data?.data
                // A null Uri or an unresolved path leads to the toast that asks for read
                // permission.
                val realPath = uri?.let { RealPathUtil.getRealImagePath(this, it) }
                if (realPath != null) {
                    compressAndUploadImage(realPath)
                } else {
                    Toast.makeText(this, "请开启读取权限", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Local values and hasChanged are updated only on success, so a failed save leaves description
     * and banner as they were.
     */
    private fun saveGarden(topicId:String,banner:String,brief:String) {
        val subscription = ApiRepository.saveGarden(topicId, banner, brief)
                .subscribe({
                    description = brief
                    this.banner = banner
                    Toast.makeText(this, "修改成功！", Toast.LENGTH_SHORT).show()
                    markChanged(true)
                }, {
                    Toast.makeText(this, it.message?:"网络错误", Toast.LENGTH_SHORT).show()
                })
        disposables.add(subscription)
    }

    override fun onBackPressed() {
        // Once any save has succeeded, back press finishes with RESULT_OK so the opener can
        // refresh; otherwise the default back handling runs.
        if (hasChanged) {
            setResult(RESULT_OK)
            finish()
        }else{
            super.onBackPressed()
        }
    }

    private fun pickBannerImage() {
        requestPermissionsWithListener(PermissionConstant.STORAGE,
                object : PermissionListener {
                    override fun onGranted() {
                        openGallery()
                    }

                    override fun onNeedNotice(permission: String) {
                        // The activity is named explicitly because inside the listener object,
                        // this refers to the listener.
                        AlertDialog.Builder(this@GardenManagerActivity)
                                .setTitle("权限提示")
                                .setMessage("请前往设置打开存储权限才能访问您的照片哦")
                                .setPositiveButton("前往设置") { di, _ ->
                                    di.dismiss()
                                    val intent = Intent().apply {
                                        // This settings action, with a package Uri for this app,
                                        // opens the app's details page, where the permission can
                                        // be turned on.
                                        action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                        data = Uri.fromParts("package", packageName, null)
                                    }
                                    startActivity(intent)
                                }
                                .setNegativeButton("残忍拒绝", DismissOnClickListener)
                                .create()
                                .show()
                    }

                    override fun onDenied() {
                        Toast.makeText(this@GardenManagerActivity, "请前往设置打开存储权限", Toast.LENGTH_SHORT).show()
                        notifyPermissionRationale(PermissionConstant.STORAGE)
                    }
                })

    }

    private fun compressAndUploadImage(realPath:String){
        val file = File(realPath)
        // mkdir creates only the last folder, so the root storage directory must already exist for
        // the target folder to be created.
        val path = FileManager.getRootStorageDirectory(this) + "/avatar/"
        val dir = File(path)
        if (!dir.exists()||!dir.isDirectory)
            dir.mkdir()

        mDialog.show()
        // Together with FixedNameRenamer, every compressed output is written under one name in
        // this folder, replacing the previous file; ignoreBy(100) leaves files under that
        // threshold uncompressed.
        Luban.with(this)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(path)
                .setRenameListener(FixedNameRenamer)
                .setCompressListener(object : OnCompressListener {
                    override fun onSuccess(file: File?) {
                        // A null file uploads an empty path. The upload result becomes the new
                        // banner and is saved with the cached description.
                        ApiRepository.uploadFileToCos(file?.absolutePath?:"")
                                .subscribe({
                                    mDialog.dismiss()
                                    saveGarden(topicId,it,description)
                                }, object : ErrorConsumer() {
                                    override fun onMessage(msg: String) {
                                        mDialog.dismiss()
                                        Toast.makeText(this@GardenManagerActivity, msg, Toast.LENGTH_SHORT).show()
                                    }
                                }).also {
                                    disposables.add(it)
                                }
                    }

                    // A compression failure only hides the dialog and shows no message.
                    override fun onError(e: Throwable?) {
                        mDialog.dismiss()
                    }

                    override fun onStart() {
                    }

                })
                .launch()
    }

    private fun openGallery(){
        val intent = Intent()
        intent.action = Intent.ACTION_GET_CONTENT
        intent.type = "image/*"
        try {
            // Catching here keeps the activity alive when no app can handle an image GET_CONTENT
            // request.
            startActivityForResult(intent,imageRequestCode)
        }catch (e:Throwable){
            e.printStackTrace()
            Toast.makeText(this, "无法打开本地相册", Toast.LENGTH_SHORT).show()
        }
    }
}
