/*
 * Gates garden creation behind an invite check, then lets the user pick a cover image, upload it
 * and submit a garden with its name and reason. The compose form appears in two ways: `onResume`
 * calls `inviteCheck` and the check passes, or `submitInviteCode` succeeds. Until then the
 * code-entry form is shown. The image button opens a popup that goes through a permission request
 * to the gallery or the camera. `onActivityResult` stores the chosen file in `coverImagePath`.
 * `submitGarden` validates the inputs, then `compressAndUpload` fills `imageUrl` and calls
 * `composeTopic`, with `mDialog` shown across both steps.
 */
package com.rendator.android.modules.garden

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.SCommonModel
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.basic.util.FileManager
import com.rendator.common.basic.util.RealPathUtil
import com.rendator.common.basic.util.Utils
import com.rendator.common.utils.permission.PermissionListener
import com.rendator.support.constants.PermissionConstant
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_compose_topic.*
import org.jetbrains.anko.progressDialog
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

@Route(path = "/app/compose_topic")
class CreateGardenActivity:BaseActivity(){

    /**
     * Set by `startCapture` before the camera opens. The camera result carries no path, so
     * `onActivityResult` reads the photo from this field.
     */
    private var photoFile: File? = null
    private var photoUri: Uri? = null
    /**
     * Request codes that `onActivityResult` uses to tell a camera result from a gallery result.
     */
    private val cameraRequestCode: Int = 1001
    private val galleryRequestCode: Int = 1002
    /**
     * Empty means no cover has been chosen yet, and submitGarden will not submit.
     */
    private var coverImagePath: String = ""

    /**
     * Set only by a successful upload in `compressAndUpload`, and read by `composeTopic`, which
     * that same success callback triggers.
     */
    private var imageUrl: String = ""

    override fun findViews() {

    }

    override fun initData() {

    }

    /**
     * Runs on every resume, so the visible form is decided again each time the user returns, for
     * example from the invite-code screen.
     */
    override fun onResume() {
        super.onResume()

        // The compose form is only shown once the invite code has been accepted
        disposables.add(SCommonModel.inviteCheck(1).subscribe(Consumer {
            if (it.pass){
                code_container.visibility = View.GONE
                compose_container.visibility = View.VISIBLE
                (toolbar?.getItem(R.id.menu1) as TextView).visibility = View.VISIBLE
            } else {
                code_container.visibility = View.VISIBLE
                compose_container.visibility = View.GONE
            }
        }, Consumer {
            code_container.visibility = View.VISIBLE
            compose_container.visibility = View.GONE
        }))
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_compose_topic
    }

    /**
     * The `menu1` item starts hidden and is made visible only after the invite passes, in
     * `onResume` or `submitInviteCode`.
     */
    override fun initTitleBar() {
        createToolbar(R.layout.custom_white_toolbar_with_text_menu, object : ICustomToolbarOnClick {
            override fun customToolbarOnClick(itemId: Int) {
                when(itemId){
                    R.id.back -> this@CreateGardenActivity.finish()
                }
            }
        })
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setTitle("创建花园", R.id.title)
        (toolbar?.getItem(R.id.menu1) as TextView).apply {
            text = "我的邀请码"
            visibility = View.GONE
            setOnClickListener(InviteCodeClickListener)
        }
    }

    override fun setViewsValue() {
        // Code entry is the default state until the check in `onResume` answers.
        code_container.visibility = View.VISIBLE
        compose_container.visibility = View.GONE
        commit_btn.setOnClickListener {
            submitInviteCode()
        }
        image_btn.setOnClickListener {
            showImageSourceChooser()
        }
        compose_btn.setOnClickListener {
            submitGarden()
        }
    }

    private fun submitInviteCode() {
        // Only empty text is rejected; text made only of spaces is sent.
        if (TextUtils.isEmpty(code_editor.text.toString())){
            Toast.makeText(this, "请输入邀请码", Toast.LENGTH_SHORT).show()
        } else {
            // Any success from `authInvite` switches to the compose form; the result value is not
            // inspected.
            disposables.add(SCommonModel.authInvite(1, code_editor.text.toString()).subscribe(Consumer {
                code_container.visibility = View.GONE
                compose_container.visibility = View.VISIBLE
                (toolbar?.getItem(R.id.menu1) as TextView).visibility = View.VISIBLE
            }, Consumer {
                Toast.makeText(this, it.message ?: "网络错误", Toast.LENGTH_SHORT).show()
            }))
        }
    }

    private fun showImageSourceChooser(){
        val contentView = LayoutInflater.from(this).inflate(R.layout.video_source_chooser_dialog, null)
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        contentView.findViewById<View>(R.id.gallery_btn).setOnClickListener {
            requestPermissionsWithListener(PermissionConstant.STORAGE, object : PermissionListener {
                override fun onNeedNotice(permission: String) {

                }

                override fun onGranted() {
                    openGallery()
                }

                override fun onDenied() {
                    Toast.makeText(this@CreateGardenActivity, getString(R.string.storage_denied), Toast.LENGTH_SHORT).show()
                }

            })
            // The popup is dismissed right after the request is made, without waiting for the
            // permission result.
            popupWindow.dismiss()
        }
        contentView.findViewById<View>(R.id.camera_btn).setOnClickListener {

            requestPermissionsWithListener(PermissionConstant.STORAGE_CAMERA, object : PermissionListener {
                override fun onGranted() {
                    startCapture(MediaStore.ACTION_IMAGE_CAPTURE, cameraRequestCode)
                }

                override fun onDenied() {
                    Toast.makeText(this@CreateGardenActivity, "您拒绝了授权", Toast.LENGTH_SHORT).show()
                }

                override fun onNeedNotice(permission: String) {

                }

            })

            popupWindow.dismiss()
        }
        contentView.findViewById<View>(R.id.cancel_btn).setOnClickListener {
            popupWindow.dismiss()
        }
        popupWindow.apply {
            animationStyle = R.style.create_video_PopupWindow_anim_style
            // The constructor's last argument already made the window focusable before it is
            // shown.
            showAtLocation(this@CreateGardenActivity.root_view, Gravity.BOTTOM, 0, 0)
            isOutsideTouchable = false
            isFocusable = true
        }
        // Dims the screen behind the popup. The dismiss listener sets alpha back to 1 whichever
        // button or action closes it.
        Utils.backgroundAlpha(0.5f, this@CreateGardenActivity)
        popupWindow.setOnDismissListener { Utils.backgroundAlpha(1f, this@CreateGardenActivity) }
    }

    private fun openGallery() {
        Intent().apply {
            action = Intent.ACTION_GET_CONTENT
            type = "image/*"
        }.also {
            startActivityForResult(it, galleryRequestCode)
        }
    }

    private fun startCapture(action: String, requestCode: Int) {
        // The file must exist before the camera starts, because the camera app writes into the Uri
        // passed as `EXTRA_OUTPUT`.
        val file = createCacheFile("camera", action)
        photoFile = file
        photoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "${packageName}.FileProvider", file)
        } else {
            Uri.fromFile(file)
        }
        Intent(action).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        }.also {
            startActivityForResult(it, requestCode)
        }
    }

    private fun createCacheFile(dir: String, action: String): File {
        // The name is the current time in milliseconds; for example, 1234 gives "camera/1234.jpg".
        val filename = System.currentTimeMillis()
        val parentFile = File(Utils.getApp().externalCacheDir, dir)
        // `mkdir` creates only this last directory, so `externalCacheDir` itself must already
        // exist.
        if (!parentFile.exists() || !parentFile.isDirectory) parentFile.mkdir()

        // Only video capture gets ".mp4"; image capture and every other action get ".jpg".
        val ext = when (action) {
            MediaStore.ACTION_VIDEO_CAPTURE -> ".mp4"
            else -> ".jpg"
        }
        val filePath = "$filename$ext"
        return File(parentFile, filePath).also {
            if (!it.exists() || !it.isFile) it.createNewFile()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed pick changes nothing and keeps any earlier cover.
        if (Activity.RESULT_OK == resultCode) {
            image_container.visibility = View.GONE
            cover_image.visibility = View.VISIBLE
            if (requestCode == galleryRequestCode) {
                // The Uri is turned into a filesystem path because `compressAndUpload` builds a
                // `File` from it. Missing data or an unresolved Uri gives an empty path.
                val path = data?.data?.let { RealPathUtil.getRealImagePath(this, it) } ?: ""
                coverImagePath = path
                Glide.with(this).load(path).into(cover_image)
            } else if (requestCode == cameraRequestCode) {
                Glide.with(this).load(photoFile).into(cover_image)
                // If photoFile is null the path is empty, which submitGarden treats as no cover
                // chosen.
                coverImagePath = photoFile?.absolutePath ?: ""
            }
        }
    }

    private fun submitGarden(){
        // The checks run in order: cover, then name, then reason. Only the first missing one shows
        // its toast.
        if (TextUtils.isEmpty(coverImagePath)){
            Toast.makeText(this, "请选择花园的封面图", Toast.LENGTH_SHORT).show()
        } else if (TextUtils.isEmpty(title_editor.text.toString())){
            Toast.makeText(this, "请输入花园名称", Toast.LENGTH_SHORT).show()
        } else if (TextUtils.isEmpty(abs_editor.text.toString())){
            Toast.makeText(this, "请输入申请理由", Toast.LENGTH_SHORT).show()
        }else {
            // `composeTopic` runs only after the upload has succeeded and set `imageUrl`.
            compressAndUpload(Runnable {
                composeTopic()
            })
        }
    }

    // Compresses the cover image, uploads it and runs the callback with the uploaded url stored
    private fun compressAndUpload(callback: Runnable) {
        val originFile = File(coverImagePath)
        // The compressed copy goes into an "avatar" directory under the storage root; `mkdir`
        // creates only that last level.
        var compressPath = "${FileManager.getRootStorageDirectory(this)}/avatar/"
        val compressDir = File(compressPath)
        if (!compressDir.exists() || !compressDir.isDirectory) compressDir.mkdir()
        // The dialog stays up through compression, upload and submission. It is dismissed on a
        // compression error, an upload error, or when `composeTopic` gets its answer.
        mDialog.show()
        // Luban leaves files under 100 KB uncompressed. The rename listener returns "file.jpg", so
        // each run writes to the same target name in this directory.
        Luban.with(this).load(originFile).ignoreBy(100).setTargetDir(compressPath).setCompressListener(object: OnCompressListener{
            override fun onSuccess(file: File?) {
                val path = file?.absolutePath!!
                disposables.add(SCommonModel.uploadFile(path).subscribe(Consumer {
                    // The upload callback's thread depends on the model's scheduler, so the view
                    // work and the `imageUrl` write are moved to the main thread.
                    runOnUiThread {
                        Toast.makeText(this@CreateGardenActivity, "上传成功", Toast.LENGTH_SHORT).show()
                        imageUrl = it
                        callback.run()
                    }
                }, object : ErrorConsumer(){
                    override fun onMessage(msg: String) {
                        runOnUiThread {
                            Toast.makeText(this@CreateGardenActivity, msg, Toast.LENGTH_SHORT).show()
                            mDialog.dismiss()
                        }
                    }
                }))
            }

            override fun onStart() {

            }

            // A compression failure only closes the dialog; no message is shown.
            override fun onError(e: Throwable?) {
                mDialog.dismiss()
            }
        }).setRenameListener {
            "file.jpg"
        }.launch()
    }

    private fun composeTopic(){
        // On success the activity finishes. On failure the form stays filled, and pressing compose
        // again compresses and uploads the cover again.
        disposables.add(SCommonModel.composeTopic(title_editor.text.toString(), abs_editor.text.toString(), imageUrl).subscribe(Consumer {
            Toast.makeText(this, "提交成功，请等待审核..", Toast.LENGTH_SHORT).show()
            mDialog.dismiss()
            finish()
        }, Consumer {
            Toast.makeText(this, it.message ?: "网络错误", Toast.LENGTH_SHORT).show()
            mDialog.dismiss()
        }))
    }

    /**
     * Created lazily on its first `show` in `compressAndUpload`, and reused after that.
     */
    val mDialog: ProgressDialog by lazy { progressDialog("上传中", "提示") }
}
