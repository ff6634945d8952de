/*
 * A bottom dialog for writing a comment that can carry text, up to ten @-mentions and one image,
 * which is either a GIF chosen in getGifView or a local picture chosen with Matisse. Each image
 * choice goes through setAnnex, which stores selectedAnnex and needUpload and refreshes the submit
 * button. On submit, mention names in the text are swapped for their links. A local image is then
 * compressed and uploaded, and publishComment is called from the upload callback; in every other
 * case publishComment is called at once. Subclasses supply publishComment, and the uploader is
 * released in onDestroy.
 */
package com.rendator.android.modules.zwc.comment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.tbruyelle.rxpermissions2.RxPermissions
import com.rendator.android.R
import com.rendator.android.common2.ProgressDialogHelper
import com.rendator.android.gif.GlideImageEngine
import com.rendator.android.modules.support.SearchUserActivity
import com.rendator.android.modules.zwc.comment.getgifview.GetGifView
import com.rendator.android.netdata.GetGifResp
import com.rendator.android.netdata.detail.Annex
import com.rendator.android.netdata.detail.Origin
import com.rendator.android.netdata.detail.Thumb
import com.rendator.android.netdata.search.SearchUserResp
import com.rendator.android.network.ResultListener
import com.rendator.android.ui.widgt.AtEditText
import com.rendator.common.dialog.BottomDialog
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.Design
import com.rendator.common.utils.PermissionUtils
import com.rendator.common.utils.ToastUtils
import com.rendator.common.utils.WidgetUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import kotlinx.android.synthetic.main.dialog_compose_comment.*

abstract class CommentComposeDialog : BottomDialog() {

    companion object {
        /**
         * The request codes are used to route onActivityResult to image-pick or user-pick
         * handling, so the two values must stay distinct.
         */
        private const val REQUEST_PICK_IMAGE = 1002
        private const val REQUEST_PICK_USER = 1001
    }

    private var hint: String? = null
    // The uploader stays alive for the whole dialog and is released in onDestroy; its requests are
    // tied to the dialog's disposables.
    private val uploader = CommentImageUploader()
    private var progressDialog: Dialog? = null
    // This is null when no image is attached. It is set only through setAnnex, so the submit
    // button stays in sync with it.
    private var selectedAnnex: Annex? = null
    // true when the selected image is a local file that still has to be uploaded
    private var needUpload = false

    fun setHint(hint: String?) {
        this.hint = hint
    }

    override fun contentView(): Int = R.layout.dialog_compose_comment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tap makes the GIF panel visible and reloads it from the start, passing true to
        // resetAndLoad.
        gifBtn.setOnClickListener {
            getGifView.apply {
                WidgetUtils.setVisibility(this, View.VISIBLE)
                resetAndLoad(true)
            }
        }
        albumBtn.setOnClickListener {
            requestStoragePermission()
        }
        atBtn.setOnClickListener {
            // The same ten-mention limit is checked here and in onMentionStarted, so typing a
            // mention and tapping the button cannot go past it.
            if (commentEditor.atUserList.size >= 10) {
                Toast.makeText(requireActivity(), "最多可以@10个人哦", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            startActivityForResult(
                Intent(activity, SearchUserActivity::class.java),
                REQUEST_PICK_USER
            )
        }
        deleteImgIv.setOnClickListener {
            clearImage()
        }
        // An empty or null hint keeps the hint from the layout.
        hint?.takeIf {
            it.isNotEmpty()
        }?.let {
            commentEditor.hint = it
        }
        submitBtn.setOnClickListener {
            submitComment()
        }

        commentEditor.setAtEditTextCallBack(object : AtEditText.AtEditTextCallBack {
            override fun onMentionStarted() {
                if (commentEditor.atUserList.size >= 10) {
                    Toast.makeText(requireActivity(), "最多可以@10个人哦", Toast.LENGTH_SHORT).show()
                    return
                }
                startActivityForResult(
                    Intent(activity, SearchUserActivity::class.java),
                    REQUEST_PICK_USER
                )
            }
        })

        commentEditor.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }
        })

        getGifView.setOnGetGifViewListener(object : GetGifView.OnGetGifViewListener {
            // Only the thumb URL is shown in the preview, while origin and thumb are both copied
            // into the annex. needUpload is false because the GIF already has remote URLs. If the
            // thumb path is empty, the current attachment is left unchanged.
            override fun onGifSelected(gifInfo: GetGifResp.GifInfo) {

                val normalUrl = gifInfo.getThumbPath()

                if (normalUrl.isNullOrEmpty()) return

                WidgetUtils.setVisibility(commentImgCv, View.VISIBLE)
                WidgetUtils.setVisibility(gifLabelTv, View.GONE)
                GlideApp.with(Design.getApplicationContext())
                    .load(normalUrl)
                    .into(commentImgIv)
                val origin = Origin(
                    gifInfo.origin?.img,
                    gifInfo.origin?.h,
                    gifInfo.origin?.w
                )
                val thumb =
                    Thumb(
                        gifInfo.thumb?.img,
                        gifInfo.thumb?.h,
                        gifInfo.thumb?.w
                    )
                val annex = Annex().apply {
                    this.origin = origin
                    this.thumb = thumb
                }
                setAnnex(annex, false)
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked. A cancelled pick normally returns null data, so user and list
        // are null, and both branches then do nothing.
        when (requestCode) {
            REQUEST_PICK_USER -> {
                // The picked user must come back as a serializable SearchUserResp.User under
                // "selectUser". Any other type makes the safe cast give null, and the result is
                // ignored.
                val user = data?.getSerializableExtra("selectUser") as? SearchUserResp.User
                if (user != null) {
                    commentEditor.appendUserName(user.name, user.link)
                }
            }
            REQUEST_PICK_IMAGE -> {
                val list = data?.let {
                    Matisse.obtainPathResult(it)
                }
                showSelectedImage(list)
            }
        }
    }

    private fun submitComment() {
        val content = commentEditor.text.toString()
        val content2Send: String
        // This check uses the untrimmed text, so whitespace-only text with no image still gets
        // past it. updateSubmitButton trims, however, so the button is hidden in that case.
        if (content.isEmpty() && selectedAnnex == null) {
            Toast.makeText(requireActivity(), "说点什么吧", Toast.LENGTH_SHORT).show()
            return
        }

        if (content.isNotEmpty()) {
            // Mentions are processed in atUserList order, each against the text left after the
            // previous one. Example: text "hi Ann and Bob" with Ann→L1 then Bob→L2. Splitting on
            // "Ann" gives ["hi ", " and Bob"], so temp becomes "hi L1" and the rest is " and Bob".
            // Bob then adds " and L2", giving "hi L1 and L2". A name that is not found in the
            // remaining text (for example, one that appears before an earlier mention) stays as
            // plain text.
            if (commentEditor.atUserList.isNotEmpty()) {
                val temp = StringBuilder()
                var detailTemp = content
                commentEditor.atUserList.forEach { model ->
                    val name = model.userName!!.trim()
                    val alist = detailTemp.split(name)
                    // If the name appears more than once, the split yields three or more parts.
                    // Only the text before the first match is consumed, so later copies stay in
                    // detailTemp for later mentions or for the tail.
                    if (alist.size >= 2) {
                        temp.append(alist[0])
                        temp.append(model.link)
                        detailTemp = detailTemp.removePrefix(alist[0])
                        detailTemp = detailTemp.removePrefix(name)
                    }
                }
                temp.append(detailTemp)
                content2Send = temp.toString()
            } else {
                content2Send = content
            }
        } else {
            content2Send = ""
        }
        // Only a local image with a non-empty origin path is uploaded first. The return means
        // publishComment is then called only from the upload success callback, not here.
        selectedAnnex?.apply {
            if (!origin?.img.isNullOrEmpty() && needUpload) {
                uploadCommentImage(content2Send, origin!!.img!!, this)
                return
            }
        }

        // The annex list holds at most one element and is empty for a text-only comment.
        publishComment(content2Send, mutableListOf<Annex>().apply {
            if (selectedAnnex != null) add(selectedAnnex!!)
        })
    }

    override fun onStart() {
        super.onStart()
        // Show the soft keyboard unless the window already shows it
        view?.postDelayed(object : Runnable {
            override fun run() {
                if (activity?.window?.attributes?.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                    return
                }
                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }, 100)
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        // This is the reverse of onStart: the keyboard is toggled on cancel only when the activity
        // window asked for it to be visible.
        if (activity?.window?.attributes?.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    abstract fun publishComment(content: String, annexes: List<Annex>)

    protected fun isForwardChecked(): Boolean {
        // A hidden checkbox counts as unchecked, so the forward option applies only after
        // showForwardOption has been called.
        return forwardCb.visibility == View.VISIBLE && forwardCb.isChecked
    }

    protected fun showForwardOption() {
        forwardCb.visibility = View.VISIBLE
        forwardTv.visibility = View.VISIBLE
    }

    private fun updateSubmitButton() {
        val content = commentEditor?.text?.toString()?.trim()
        if (content.isNullOrEmpty() && selectedAnnex == null) {
            WidgetUtils.setVisibility(submitBtn, View.GONE)
        } else {
            WidgetUtils.setVisibility(submitBtn, View.VISIBLE)
        }
    }

    private fun requestStoragePermission() {
        PermissionUtils.externalStorage(object : PermissionUtils.RequestPermissionListener {
            override fun onRequestPermissionSuccess() {
                openImagePicker()
            }

            override fun onRequestPermissionFailure(permissions: MutableList<String>?) {
                Toast.makeText(requireActivity(), "请前往设置打开存储权限", Toast.LENGTH_SHORT).show()

            }

            override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>?) {
                Toast.makeText(requireActivity(), "请前往设置打开存储权限", Toast.LENGTH_SHORT).show()
            }
        }, RxPermissions(this), null)
    }

    private fun openImagePicker() {
        // The picker allows one image only, so showSelectedImage reads just the first path.
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .maxSelectablePerMediaType(1, 1)
            .showSingleMediaType(true)
            .countable(true)
            .restrictOrientation(-1)
            .thumbnailScale(0.85f)
            .imageEngine(GlideImageEngine())
            .forResult(REQUEST_PICK_IMAGE)
    }

    private fun showSelectedImage(result: MutableList<String>?) {
        if (result == null || result.isEmpty()) return
        val path = result[0]
        if (path.isNullOrEmpty()) return
        WidgetUtils.setVisibility(commentImgCv, View.VISIBLE)
        WidgetUtils.setVisibility(gifLabelTv, View.GONE)
        GlideApp.with(Design.getApplicationContext())
            .load(path)
            .into(commentImgIv)

        val origin = Origin(
            path
        )
        val annex = Annex().apply {
            this.origin = origin
        }
        // The size is decoded before setAnnex, so origin carries h and w from the local file until
        // the upload replaces img.
        decodeImageSize(annex)
        setAnnex(annex, true)
    }

    private fun setAnnex(annex: Annex?, needUpload: Boolean) {
        this.selectedAnnex = annex
        // True marks a local file path that must be uploaded before publishing; false marks a GIF
        // or a cleared attachment.
        this.needUpload = needUpload
        updateSubmitButton()
    }

    private fun clearImage() {
        setAnnex(null, false)
        commentImgIv.setImageBitmap(null)
        WidgetUtils.setVisibility(commentImgCv, View.GONE)
        WidgetUtils.setVisibility(gifLabelTv, View.GONE)
    }

    private fun uploadCommentImage(content: String, imagePath: String, annex: Annex) {
        showProgressDialog("上传图片..")
        uploader.compressAndUpload(
            Design.getContext(), imagePath,
            object : ResultListener {
                // needUpload is cleared and origin.img is replaced with the remote path before
                // publishing. If publishComment then throws, a later submit publishes the remote
                // annex without uploading again.
                override fun onUploaded(commentImagePath: String) {
                    Log.i(
                        "devtag01",
                        "uploadCommentImg onSuccess url = $commentImagePath"
                    )
                    needUpload = false
                    dismissProgressDialog()
                    annex.origin?.img = commentImagePath
                    // The thumb is the uploaded URL plus a resize query. Thumb takes height before
                    // width, so 80 and 110 match the h/80 and w/110 in the query.
                    annex.thumb =
                        Thumb("$commentImagePath?imageView2/1/w/110/h/80", 80, 110)
                    try {
                        publishComment(content, mutableListOf<Annex>().apply {
                            add(annex)
                        })

                    } catch (e: Exception) {
                        ToastUtils.showShort("评论发送失败！")
                    }
                }

                override fun onProgress(code: Int) {
                }

                override fun onUploadFailed(msg: String) {
                    Log.i("devtag01", "uploadCommentImg onFail")
                    dismissProgressDialog()
                    ToastUtils.showShort("图片上传失败")
                }
            }, disposables
        )
    }

    private fun decodeImageSize(annex: Annex) {
        if (annex.origin?.img.isNullOrEmpty()) {
            return
        }
        val options = BitmapFactory.Options()
        // Only the image bounds are read, so no pixel memory is allocated. If decoding fails,
        // BitmapFactory reports -1 for outHeight and outWidth, and those values are stored.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(annex.origin?.img, options)
        annex?.origin?.h = options.outHeight
        annex?.origin?.w = options.outWidth
    }

    protected fun showProgressDialog(msg: String, title: String = "提示") {
        // Any earlier progress dialog is dismissed first, so at most one stays showing and
        // referenced.
        progressDialog?.dismiss()
        progressDialog = ProgressDialogHelper.createProgressDialog(activity, title, msg, false)
        progressDialog?.show()
    }

    protected fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The upload is released when the fragment is destroyed, not when its view is, so an
        // upload can still finish after onDestroyView.
        uploader.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
