/*
 * Collects a feedback report for an order and submits it to one of two backends, chosen by the
 * newFeedback flag. In the new flow, category radio buttons are built from server data and contact
 * fields are shown. The old flow keeps the layout's own buttons and hides the contact fields.
 * Photos come from the album picker or the camera and all go into allImages, which the thumbnail
 * adapter, the limit checks and the upload pipeline read. On submit, the images are compressed and
 * uploaded one by one on an IO thread, and only when every upload completes is the matching
 * request posted.
 */
package com.rendator.android.modules.order

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.gif.GlideImageEngine
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.base.dialog.ProgressDialogFragment
import com.rendator.android.modules.support.adapter.PublishImageAdapter
import com.rendator.android.modules.support.dialog.ChoiceImageTypeDialog
import com.rendator.android.netdata.order.CategoryData
import com.rendator.android.network.ToastErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.api2.OrderService
import com.rendator.android.network.api2.UserModel
import com.rendator.android.network.req.OrderFeedback
import com.rendator.android.network.req.OrderFeedbackReq
import com.rendator.common.basic.util.Utils
import com.rendator.common.utils.permission.NormalPermissionListener
import com.rendator.support.constants.PermissionConstant
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_order_feedback.*

import top.zibin.luban.Luban

import java.io.File

@Route(path = "/app/order_feedback")
class OrderFeedbackActivity : BaseActivity(), PublishImageAdapter.OnMediaRemovedListener, ChoiceImageTypeDialog.Callback {


    /**
     * Filled from the route extra "order_id" when ARouter injection runs, otherwise left empty; it
     * goes into both request types.
     */
    @Autowired(name = "order_id")
    @JvmField
    var orderId = ""

    @Autowired(name = "topic_id")
    @JvmField
    var topicId = ""

    @Autowired(name = "topic_user_id")
    @JvmField
    var topicUserId = ""


    /**
     * Copied unchanged into the new-flow request; 3 is used when the caller passes nothing.
     */
    @Autowired
    @JvmField
    var fromChannel = 3

    /**
     * True selects the new flow: server-built category buttons, visible contact fields,
     * OrderFeedback and an uploaded image list. False selects OrderFeedbackReq with a comma-joined
     * image string.
     */
    @Autowired
    @JvmField
    var newFeedback = false


    /**
     * Assigned in initData before any read; submission takes contact values from the text fields,
     * not from these.
     */
    lateinit var phone: String
    lateinit var nickName: String


    /**
     * The two request codes must differ because onActivityResult picks the album or camera branch
     * by this value alone.
     */
    private val albumRequestCode = 0x01
    private val cameraRequestCode = 0x03
    var categories = arrayListOf<CategoryData>()
    /**
     * Every selected image path, from either source, kept in pick order; its size enforces the
     * limit of three in both the add button and the album picker.
     */
    private val allImages by lazy { arrayListOf<String>() }
    private var imageAdapter: PublishImageAdapter? = null


    /**
     * Kept so onActivityResult can read the captured photo's path from this file rather than from
     * the returned intent.
     */
    private var cameraFile: File? = null
    private var cameraUri: Uri? = null
    /**
     * Makes a folder named dirName under the app's external cache directory and an empty file
     * inside it, named by the current millisecond count plus ".jpg". mkdir creates only one level,
     * so the cache directory itself must already exist.
     */
    private fun createCacheImageFile(dirName: String, suffix: String): File {
        val cacheDir = Utils.getApp().externalCacheDir
        val cacheImageDir = File(cacheDir, dirName)
        if (!cacheImageDir.exists() || !cacheImageDir.isDirectory) {
            cacheImageDir.mkdir()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val cacheImageFile = File(cacheImageDir, fileName)
        if (!cacheImageFile.exists() || !cacheImageFile.isFile) {
            cacheImageFile.createNewFile()
        }
        return cacheImageFile
    }

    private fun launchCamera(action: String, requestCode: Int) {
        //创建缓存文件
        val cacheImageFile = createCacheImageFile("camera", action)
        // Stored before the camera starts because the result arrives later in onActivityResult,
        // which has no other reference to this file.
        cameraFile = cacheImageFile
        //利用FileProvider,生成Uri
        cameraUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "$packageName.FileProvider", cacheImageFile)
        } else {
            Uri.fromFile(cacheImageFile)
        }


        //cacheImageFile为在外部缓存目录中创建的文件，会将拍摄到的照片存进这个文件
        val intent = Intent(action).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        }
        startActivityForResult(intent, requestCode)
    }


    /**
     * Builds the adapter on first use with allImages and registers this activity for removal
     * callbacks. Later calls only signal a change and do not pass the list again.
     */
    private fun refreshImageAdapter() {
        if (imageAdapter == null) {
            imageAdapter = PublishImageAdapter(this, allImages, ArrayList(), ArrayList())
            imageAdapter?.apply {
                listener = this@OrderFeedbackActivity
            }
            mImageRecyclerView.adapter = imageAdapter
        } else {
            imageAdapter?.notifyDataSetChanged()
        }
    }


    override fun getContentViewId(): Int = R.layout.activity_order_feedback

    override fun initTitleBar() {
        showWhiteTitleBar("反馈")
    }

    override fun initData() {

        // Appends non-null categories and builds the radio buttons from them. A failed request
        // shows the error in a toast and leaves the group empty in the new flow.
        getCompositeDisposable()?.add(ApiRepository.getFeedBackCategory(Any()).subscribe({
            it?.list?.let {
                categories.addAll(it.filterNotNull())
                refreshTypeOptions()
            }
        }, {
            Toast.makeText(this, ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
        }))

        phone = DataCenter.getPhone()
        val userInfo = DataCenter.getUserInfo()
        nickName = userInfo.userName
        // With no stored phone, the address list is fetched and the first entry whose defaultX is
        // 1 supplies the contact name and number. If no entry matches, or the request fails, the
        // fields stay blank and the user must type them.
        if (TextUtils.isEmpty(phone)) {
            getCompositeDisposable()?.add(UserModel.userAddress().subscribe({ dataBean ->
                dataBean?.list?.let {

                    for (bean in it) {
                        if (bean.defaultX == 1) {
                            nickName = bean.name
                            phone = bean.tel
                            fillContactFields()
                            // Stops at the first default address, so later matches cannot
                            // overwrite it.
                            return@subscribe
                        }
                    }
                }
            }, {

            }))
        } else {
            fillContactFields()
        }
    }

    private fun fillContactFields() {
        order_contact_phone_tv.setText(phone)
        order_contact_tv.setText(nickName)
    }

    /**
     * Only the new flow builds buttons. Each button's view id is set to its categoryId, so
     * checkedRadioButtonId later yields that category directly.
     */
    private fun refreshTypeOptions() {
        if (newFeedback) {
            for (item in categories) {
                // Inflated without a parent, so the button takes its layout params from the
                // RadioGroup when it is added.
                val button = LayoutInflater.from(this).inflate(R.layout.view_feedback_radiobutton, null) as RadioButton
                button.text = item.categoryName
                button.id = item.categoryId
                mTypeRadioGroup.addView(button)
            }
        }
    }

    override fun findViews() {
        // Thumbnails scroll horizontally in a single row.
        mImageRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        if (newFeedback) {
            // Clears the layout's own buttons so that only server categories appear once
            // refreshTypeOptions adds them.
            mTypeRadioGroup.removeAllViews()
            contactInfoLine.visibility = View.VISIBLE
            contactInfo.visibility = View.VISIBLE
        } else {
            contactInfoLine.visibility = View.GONE
            contactInfo.visibility = View.GONE
        }

    }


    override fun setViewsValue() {
        // One colour span is applied to the first character of each of the three notice labels.
        val span = ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTomato))

        mTypeNotice.text = SpannableString(mTypeNotice.text).also {
            it.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        mContentNotice.text = SpannableString(mContentNotice.text).also {
            it.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        mImageNotice.text = SpannableString(mImageNotice.text).also {
            it.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }

        mAddImage.setOnClickListener { v ->
            if (allImages.size >= 3) {
                Toast.makeText(this, "最多只能选择三张图片哦", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            ChoiceImageTypeDialog.newInstance().show(supportFragmentManager, "choice_type")
        }

        mFeedbackTv.setOnClickListener { v ->
            if (mTypeRadioGroup.checkedRadioButtonId == -1) {
                Toast.makeText(this, "请选择您需要反馈的类型", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mInputContent.text) || mInputContent.text.length < 20) {
                Toast.makeText(this, "请输入问题描述不得少于20字", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (allImages.size <= 0) {
                Toast.makeText(this, "请上传凭证", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (newFeedback) {
                if (TextUtils.isEmpty(order_contact_tv.text)) {
                    Toast.makeText(this, "请输入联系人", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(order_contact_phone_tv.text)) {
                    Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }


            submitFeedbackForm()
        }
    }


    override fun onCameraChosen() {
        this.requestPermissionsWithListener(PermissionConstant.CAMERA, object : NormalPermissionListener(this) {
            override fun onGranted() {
                launchCamera(MediaStore.ACTION_IMAGE_CAPTURE, cameraRequestCode)
            }

            override fun onDenied() {
                Toast.makeText(this@OrderFeedbackActivity, "请前往设置打开相机权限", Toast.LENGTH_SHORT).show()
                notifyPermissionRationale(PermissionConstant.CAMERA)
            }
        })
    }

    override fun onAlbumChosen() {
        this.requestPermissionsWithListener(PermissionConstant.STORAGE, object : NormalPermissionListener(this) {
            override fun onGranted() {
                // The album may add only the remaining slots. With one image already held, up to 2
                // can be picked. The add-button check keeps this at 1 or more.
                configureMatisse(MimeType.ofImage(), 3 - allImages.size, albumRequestCode)
            }

            override fun onDenied() {
                Toast.makeText(this@OrderFeedbackActivity, "请前往设置打开存储权限", Toast.LENGTH_SHORT).show()
                notifyPermissionRationale(PermissionConstant.STORAGE)
            }

        })
    }


    private fun configureMatisse(mimeTypes: Set<MimeType>, maxSelectable: Int, requestCode: Int) {
        Matisse.from(this)
                .choose(mimeTypes)
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(maxSelectable)
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(GlideImageEngine())
                .forResult(requestCode)

    }


    private fun submitFeedbackForm() {

        // Finds the 1-based position of the checked button among the group's children. If the
        // third child is checked, index is 3 and type is sent as "3". The old request sends this
        // position; the new one sends the button's id (which holds categoryId in newFeedback mode). The default
        // of 1 is never used here, because the click handler refuses to submit without a checked
        // button.
        val imageId = StringBuilder()
        // Both request objects are built here, but only the one matching newFeedback is sent.
        // hasAdd marks the first uploaded id so the joined string has no leading comma: ids a, b,
        // c give "a,b,c".
        var hasAdd = true
        val imageList = ArrayList<String>()
        val count = mTypeRadioGroup.childCount
        var index = 1
        for (i in 0 until count) {
            val radio = mTypeRadioGroup.getChildAt(i) as RadioButton
            if (radio.isChecked) {
                index = i + 1
            }
        }

        // Content and type are read from the views now, before any upload starts.
        val data = OrderFeedbackReq().apply {
            order_id = orderId
            content = mInputContent.text.toString()
            type = index.toString()
        }

        val feedBackReq = OrderFeedback().apply {
            userId = DataCenter.getUserId()
            contactName = order_contact_tv.text.toString()
            contactNum = order_contact_phone_tv.text.toString()
            this.orderId = this@OrderFeedbackActivity.orderId
            topicId = this@OrderFeedbackActivity.topicId
            topicUserId = this@OrderFeedbackActivity.topicUserId
            fromChannel = this@OrderFeedbackActivity.fromChannel
            foregroundCategoryId = mTypeRadioGroup.checkedRadioButtonId
            desc = mInputContent.text.toString()
        }

        // 压缩并逐张上传图片，全部上传完成后再提交反馈
        getCompositeDisposable()?.add(Observable.just(allImages)
                .subscribeOn(Schedulers.io())
                .map {
                    // just emits the whole list once, and Luban compresses every file
                    // synchronously on the IO thread, returning the compressed files as a list.
                    Luban.with(this)
                            .load(it)
                            .get()
                }
                .flatMap {
                    // Splits the compressed list so each file is uploaded as its own stream.
                    // flatMap does not promise that upload results arrive in selection order.
                    Observable.fromIterable(it)
                }
                .flatMap {
                    ApiRepository.uploadFileToCos(it.absolutePath)
                }
                .doOnNext {
                    // Each value is the id of one uploaded image. The new flow keeps them as a
                    // list; the old flow joins them into one string.
                    if (newFeedback) {
                        imageList.add(it)
                    } else {
                        if (hasAdd) {
                            imageId.append(it)
                        } else {
                            imageId.append(",").append(it)
                        }
                        hasAdd = false
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                }, {
                    // Any compression or upload failure ends the chain here, so nothing is
                    // submitted and the user must tap again.
                    ToastErrorConsumer(this).accept(it)
                }, {
                    // Runs only after every upload has succeeded. The upload dialog closes here,
                    // and the submit call then opens its own cancellable dialog.
                    dismissProgressDialog()
                    if (newFeedback) {
                        feedBackReq.imageList = imageList
                        submitFeedback(feedBackReq)
                    } else {
                        data.pic = imageId.toString()
                        submitFeedbackReq(data)
                    }
                }, {
                    // The disposable is registered and passed to the progress dialog, so
                    // cancelling the dialog can stop the compression and uploads.
                    addDisposable(it)
                    showProgressDialog(ProgressDialogFragment.DisposableCancellable(it))
                }))
    }


    private fun submitFeedbackReq(feedBackReq: OrderFeedbackReq) {
        // On success, opens the success screen, sets result code 200 for the caller and closes
        // this screen; errors go to a toast.
        getCompositeDisposable()?.add(OrderService.feedback(feedBackReq).subscribe({
            Toast.makeText(this, "反馈成功", Toast.LENGTH_SHORT).show()
            dismissProgressDialog()
            ARouterAgent.build("/app/order_feedback_success").navigation()
            setResult(200)
            finish()
        }, ToastErrorConsumer(this), {}, {
            addDisposable(it)
            showProgressDialog(ProgressDialogFragment.DisposableCancellable(it))
        }))
    }

    private fun submitFeedback(feedBackReq: OrderFeedback) {
        // Same completion handling as submitFeedbackReq, but for the new-flow request and
        // endpoint.
        getCompositeDisposable()?.add(ApiRepository.submitOrderFeedback(feedBackReq).subscribe({
            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show()
            dismissProgressDialog()
            ARouterAgent.build("/app/order_feedback_success").navigation()
            setResult(200)
            finish()
        }, ToastErrorConsumer(this), {}, {
            addDisposable(it)
            showProgressDialog(ProgressDialogFragment.DisposableCancellable(it))
        }))
    }

    override fun onMediaRemoved(media: String) {
        // Removes only the first matching path, so if one path was added twice, one copy stays.
        if (allImages.contains(media)) {
            allImages.remove(media)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled album or camera result is ignored and allImages is left unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == albumRequestCode) {
            // Matisse returns file paths, which are appended after any images already held.
            val selectedImages = Matisse.obtainPathResult(data)
            allImages.addAll(selectedImages)
            refreshImageAdapter()
        } else if (requestCode == cameraRequestCode) {
            // The photo was written to cameraFile through EXTRA_OUTPUT, so its path is added
            // directly.
            cameraFile?.let {
                it.absolutePath?.let {
                    allImages.add(it)
                    refreshImageAdapter()
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
