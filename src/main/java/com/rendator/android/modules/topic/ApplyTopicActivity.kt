/*
 * Runs the screen where a user applies to a topic: it fetches pre-order info for the routed topic
 * id, lets the user pick a shipping address, write a reason and attach either images or one video,
 * then submits an ApplyReq. Each attached media item starts uploading as soon as it is added, and
 * its Media.state tracks progress: 2 while uploading, 1 once uploaded, -1 on failure. Submission
 * is refused until every item is in state 1. The draft Publish is shared with the media grid's
 * adapter, so list changes here must be followed by adapter notifications at matching positions.
 * On open, a draft stored under a user-and-topic key is offered for restore, and leaving with
 * changes offers to save one.
 */
package com.rendator.android.modules.topic

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v4.app.DialogFragment
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rendator.android.R
import com.rendator.android.analytics.SensorsTracker
import com.rendator.android.gif.GlideImageEngine
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.compose.adapter.MediaAdapter
import com.rendator.android.modules.compose.publish.PublishImageDialog
import com.rendator.android.modules.mine.AddressIndexActivity
import com.rendator.android.netdata.address.AddressBean
import com.rendator.android.netdata.order.Address
import com.rendator.android.netdata.order.PreOrderInfoResp
import com.rendator.android.netdata.order.Topic
import com.rendator.android.netdata.publish.Media
import com.rendator.android.netdata.publish.Publish
import com.rendator.android.network.AddressManager
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.ResultListener
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.api2.OrderService
import com.rendator.android.network.req.ApplyReq
import com.rendator.android.network.req.CheckImgReq
import com.rendator.android.network.req.PreOrderInfoReq
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.basic.util.Logger
import com.rendator.common.basic.util.Utils
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.SPUtils
import com.rendator.common.utils.permission.NormalPermissionListener
import com.rendator.common.utils.xutils.StatusBarUtil
import com.rendator.support.constants.PermissionConstant
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_apply_topic.*
import org.jetbrains.anko.alert
import org.jetbrains.anko.dip
import org.jetbrains.anko.toast
import java.io.File

/**
 * Opened through the router with a topic_id extra that is injected into topicId; the media grid,
 * the image-source dialog and the toolbar all call back into this activity.
 */
@Route(path = "/app/topic_apply")
class ApplyTopicActivity : BaseActivity(), MediaAdapter.MediaActionListener, PublishImageDialog.Callback, ICustomToolbarOnClick {

    /**
     * Used by the pre-order request and the submit call, and appended to the draft storage key;
     * when it is null both requests are skipped.
     */
    @Autowired(name = "topic_id")
    @JvmField
    var topicId: String? = ""

    /**
     * Filled from the pre-order response or from the address picker result; submit is refused
     * while it is null.
     */
    var address: Address? = null
        private set
    /**
     * Passed back to the picker as selected_id; before any pick, the default address id is used
     * instead, or 0 when there is none.
     */
    var selectedAddressId: Int? = null
        private set
    /**
     * Built in findViews over draftPublish's lists; loadDraft and the add and upload methods
     * mutate those lists and then notify it by adapter position.
     */
    var mediaAdapter: MediaAdapter? = null
        private set
    /**
     * Set by launchCamera just before capture; cameraFile is read back in onActivityResult to find
     * the captured file.
     */
    private var photoUri: Uri? = null
    private var cameraFile: File? = null

    /**
     * draftPublish is the working draft that the grid and the form edit. The shown code never
     * changes savedPublish, so isDraftModified compares the draft against a freshly constructed
     * Publish.
     */
    private val draftPublish = Publish()
    private val savedPublish = Publish()

    /**
     * Grid cell width in pixels; it stays -1 until findViews computes it.
     */
    private var itemSize = -1
    private val gson by lazy { Gson() }

    /**
     * The back item is wired to customToolbarOnClick, which applies the same unsaved-draft check
     * as onBackPressed.
     */
    override fun initTitleBar() {
        createToolbar(R.layout.toolbar_green, this)
        toolbar?.setItemOnClick(R.id.back)
        toolbar?.setTitle("订单确认", R.id.title)
        StatusBarUtil.setColor(this@ApplyTopicActivity, R.drawable.main_index_bg)
    }

    override fun findViews() {

        // Opens the address list in type 2 mode; the chosen address comes back through
        // onActivityResult under REQUEST_CODE.
        mLlReceiver.setOnClickListener {
            ARouterAgent.build("/app/address_index")
                    .withInt("type", 2)
                    .withInt("selected_id", selectedAddressId
                            ?: AddressManager.getDefaultAddress()?.id ?: 0)
                    .navigation(this@ApplyTopicActivity, REQUEST_CODE)
            // Tracking only happens when topicId is non-null.
            topicId?.let { SensorsTracker.trackChangeAddress(it) }
        }
        //调整图片比例
        applyFlowIv.layoutParams.also {
            // Width is the window width minus 10dp on each side, and height keeps an 80:712 ratio;
            // e.g. a 1080px screen at density 3 gives 1020 wide and 1020*80/712 = 114 high after
            // integer division.
            it.width = Utils.getWindowWidth(this@ApplyTopicActivity) - this@ApplyTopicActivity.dip(10) * 2
            it.height = it.width * 80 / 712
            applyFlowIv.layoutParams = it
        }


        // Checks run in a fixed order: address, a non-empty reason, a reason of at least 15
        // characters, all images uploaded, then all videos uploaded. The first check that fails
        // shows a toast and stops the click.
        applyTv.setOnClickListener {
            if (address == null) {
                toast("请选择地址")

                return@setOnClickListener
            }
            if (mInputEv.text.toString().isEmpty()) {
                toast("请输入申请理由~")
                return@setOnClickListener
            }
            // Length counts characters, so a 14-character reason is rejected.
            if (mInputEv.text.toString().length < 15) {
                toast("至少十五个字哦~")
                return@setOnClickListener
            }
            // hasFailedMedia is true for any item not in state 1, so items still uploading block
            // submission as well as failed ones.
            if (draftPublish.images.hasFailedMedia()) {
                toast("还有图片未上传完毕")
                return@setOnClickListener
            }
            if (draftPublish.videos.hasFailedMedia()) {
                toast("还有视频未上传完毕")
                return@setOnClickListener
            }
            // Only the first video is sent. The URLs are the remote ones because each successful
            // upload replaces Media.url.
            var videoUrl: String? = null
            val imageUrls = arrayListOf<String>()
            if (draftPublish.videos.size > 0) {
                videoUrl = draftPublish.videos[0].url

            }
            if (draftPublish.images.size > 0) {
                draftPublish.images.forEach {
                    imageUrls.add(it.url)
                }
            }

            // With a null topicId the click passes validation and then does nothing.
            topicId?.let {
                val bean = ApplyReq(
                        it,
                        mInputEv.text.toString(),
                        address?.user_address ?: "",
                        address!!.user_realname ?: "",
                        address!!.user_cell ?: "",
                        imageUrls, videoUrl
                )
                // Both the success and the error callbacks dismiss the progress dialog.
                showProgressDialog()
                // On success the activity opens the success screen with the returned applyId,
                // using 0 when it is null, and finishes without touching any stored draft.
                disposables?.add(
                        OrderService.applyTopic(bean).subscribe({
                            dismissProgressDialog()
                            //去申请成功页
                            ARouterAgent.build("/app/apply_success")
                                    .withInt("applyId", it.applyId ?: 0).navigation()

                            finish()
                        },object : ErrorConsumer() {
                            override fun onMessage(msg: String) {
                                dismissProgressDialog()
                                toast(msg)
                            }
                        }))
            }
        }
        // Four columns, matching the divide-by-4 in itemSize.
        recyclerView.layoutManager = GridLayoutManager(this@ApplyTopicActivity, 4)
        // The window width minus 40dp, split over four cells; e.g. 1080px at density 3 gives (1080
        // - 120) / 4 = 240.
        itemSize = (Utils.getWindowWidth(this@ApplyTopicActivity) - this@ApplyTopicActivity.dip(40)) / 4
        // Receives draftPublish's video and image lists along with the computed cell size.
        mediaAdapter = MediaAdapter(this, draftPublish.videos, draftPublish.images, itemSize, "apply")

        recyclerView.adapter = mediaAdapter
        mediaAdapter?.setListener(this)

    }

    /**
     * The pre-order request and the draft lookup run independently, so the restore dialog can
     * appear before the address and topic arrive.
     */
    override fun setViewsValue() {
        //获取默认地址
        topicId?.let {
            disposables?.add(OrderService.getPreOrderInfo(PreOrderInfoReq(it))
                    .subscribe({
                        bindData(it)
                    }, object : ErrorConsumer() {
                        // A failed pre-order request shows its message, leaving the address and
                        // topic views unfilled.
                        override fun onMessage(msg: String) {
                            toast(msg)
                        }
                    }))
        }
        //草稿按用户和话题保存
        val draft = SPUtils.getInstance("apply").getString("apply_draft" + DataCenter.getUserId() + topicId, null)
        // Gson returns null for a null JSON string, so having no stored draft takes the first
        // branch.
        val stored = gson.fromJson<Publish>(draft, object : TypeToken<Publish>() {}.type)
        if (stored == null) {
            // With no stored draft, the current draft is loaded so the text field and grid are set
            // from it.
            loadDraft(draftPublish)
        } else {
            showRestoreDraftDialog(stored)
        }
    }

    override fun initData() {

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_apply_topic
    }

    /**
     * When the draft differs, the save dialog takes over and the back press is swallowed; the
     * dialog's buttons finish the activity.
     */
    override fun onBackPressed() {
        if (isDraftModified()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Copies the typed reason into draftPublish first, storing an empty field as null, then
     * compares it with savedPublish. When they differ it also shows the save dialog, so callers
     * must treat true as "handled".
     */
    private fun isDraftModified(): Boolean {
        val abstract = mInputEv?.text?.toString()
        draftPublish.abstract = if (TextUtils.isEmpty(abstract)) null else abstract
        if (draftPublish != savedPublish) {
            showSaveDraftDialog(draftPublish)
            return true
        }
        return false
    }

    /**
     * Save stores the draft as JSON and finishes, and Don't Save deletes the stored draft and
     * finishes. Cancelling the dialog deletes the stored draft but keeps the activity open.
     */
    private fun showSaveDraftDialog(new: Publish) {
        AlertDialog.Builder(this)
                .setMessage("是否保存为草稿，以便再次继续使用")
                .setPositiveButton("保存") { _, _ ->
                    val content = gson.toJson(new)
                    SPUtils.getInstance("apply")
                            .put("apply_draft" + DataCenter.getUserId() + topicId, content)
                    finish()
                }
                .setNegativeButton("不保存") { _, _ ->
                    removeDraft()
                    finish()
                }
                .setOnCancelListener {
                    removeDraft()
                }
                .create()
                .show()
    }

    /**
     * Every path removes the stored entry, so a draft is offered only once unless it is saved
     * again on exit. Use loads the stored copy, and the other paths reload the current draft.
     */
    private fun showRestoreDraftDialog(stored: Publish) {
        AlertDialog.Builder(this)
            .setTitle("您有一个草稿待发布")
            .setMessage("使用草稿可继续编辑宝贝")
            .setPositiveButton("使用草稿") { _, _ ->
                loadDraft(stored)
                removeDraft()
            }
            .setNegativeButton("不使用") { _, _ ->
                removeDraft()
                loadDraft(draftPublish)
            }
            .setOnCancelListener {
                removeDraft()
                loadDraft(draftPublish)
            }
            .create()
            .show()
    }

    /**
     * Removes the entry under the same user-and-topic key used to save and read drafts.
     */
    private fun removeDraft() {
        SPUtils.getInstance("apply")
                .remove("apply_draft" + DataCenter.getUserId() + topicId, false)
    }

    /**
     * Copies the given draft into draftPublish, sets the reason text, drops unusable media,
     * refreshes the whole grid and then restarts uploads for every item not yet in state 1. A null
     * argument does nothing.
     */
    private fun loadDraft(old: Publish?) {
        old ?: return

        draftPublish.copyPublish(old)
        mInputEv.setText(old.abstract)
        //remove invalid temp videos and images
        val videos = draftPublish.videos.filter { it.state == 1 || File(it.url).exists() }
        draftPublish.videos.clear()
        draftPublish.videos.addAll(videos)

        val images = draftPublish.images.filter { it.state == 1 || File(it.url).exists() }
        draftPublish.images.clear()
        draftPublish.images.addAll(images)

        // The full refresh happens before the per-item uploads so that the positions passed to
        // their callbacks match the filtered lists.
        mediaAdapter?.notifyDataSetChanged()

        // Videos come first in the adapter, starting at position 1, so the first video is
        // notified at 1.
        draftPublish.videos.withIndex().filter { it.value.state != 1 }
                .forEach { (index, value) ->

                    uploadMedia(value.url, "mp4",
                            MediaUploadCallback(this, value, index + 1, mediaAdapter, disposables))
                }

        // Images follow the videos: with one video, the first image is notified at 2.
        draftPublish.images.withIndex().filter { it.value.state != 1 }
                .forEach { (index, value) ->

                    uploadMedia(value.url, "jpg",
                            MediaUploadCallback(this, value, index + 1 + draftPublish.videos.size, mediaAdapter, disposables))
                }
    }

    /**
     * Either part of the response may be missing; a missing address leaves the address null, so
     * submit stays blocked until one is picked.
     */
    private fun bindData(resp: PreOrderInfoResp) {
        resp.address?.also {
            this@ApplyTopicActivity.address = it
            bindAddressView()
        }
        resp.topic?.also {
            bindTopicView(it)
        }
    }

    /**
     * Shows the name and phone separated by two spaces, reveals the address text and hides the
     * placeholder icon. The default badge follows defaultAddressFlag, which only a picker result
     * changes.
     */
    private fun bindAddressView() {
      address?.also {
          mTvName.text = it.user_realname
          mTvName.append("  " + it.user_cell)
          mTvAddress.text = it.user_address
          mTvAddress.visibility = View.VISIBLE
          address_icon.visibility = View.GONE
      }
        defaultAddressFlag?.also {
            if(it){
                default_address_sign.visibility = View.VISIBLE
            }else{
                default_address_sign.visibility = View.GONE
            }
        }
    }

    /**
     * Starts false, so an address from the pre-order response is shown without the default badge.
     */
    private var defaultAddressFlag : Boolean? =false
    /**
     * Loads the topic picture with Glide and shows the title and the price as plain text.
     */
    private fun bindTopicView(topic: Topic) {
        GlideApp.with(this)
                .load(topic.firstpic)
                .into(mTopicPic)

        mTopicTitle.text = topic.topic_title
        mTvCost.text = topic.order_price.toString()
    }


    /**
     * Only RESULT_OK is handled; any other result does nothing here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                //选择图片
                REQUEST_CODE_ALBUM -> {
                    dismissDialog("image")
                    // The picker is limited to one media type per selection, so the first result's
                    // URI decides whether the paths are images or a single video.
                    val paths = Matisse.obtainPathResult(data)
                    val pathedMimeType = Matisse.obtainResult(data)[0].toString()

                    if (pathedMimeType.contains("video")) {
                        addVideo(paths[0])
                    } else {
                        addImages(paths)
                    }

                }
                //拍照图片
                REQUEST_CODE_IMAGE -> {
                    // cameraFile is the file that launchCamera passed as EXTRA_OUTPUT, so the
                    // capture was written there.
                    cameraFile?.absolutePath?.let { addImage(it) }
                    dismissDialog("image")
                }
                //录像
                REQUEST_CODE_VIDEO -> {
                    cameraFile?.absolutePath?.let { addVideo(it) }
                    dismissDialog("image")
                }
                //选择地址
                REQUEST_CODE -> {


                    // A null parse falls back to an empty AddressBean, whose empty fields then
                    // trigger the toasts below.
                    val pickedAddress = AddressIndexActivity.parseAddress(data)?: AddressBean()

                    // Creates an Address when none came from the pre-order info, so a picked
                    // address alone unblocks submit.
                    if (address == null) {
                        address = Address()
                    }
                    address?.also {
                        it.user_realname = pickedAddress.name
                        it.user_cell = pickedAddress.tel.toString()
                        it.user_address = pickedAddress.addressIntegrated
                    }
                    // defaultX equal to 1 marks the picked address as the default one.
                    defaultAddressFlag = pickedAddress.defaultX == 1
                    selectedAddressId = pickedAddress.id

                    // These checks only warn about the first empty field; the values are stored
                    // and shown regardless.
                    when {
                        TextUtils.isEmpty(address?.user_realname) -> toast("姓名不能为空")
                        TextUtils.isEmpty(address?.user_cell) -> toast("电话号码不能为空")
                        TextUtils.isEmpty(address?.user_address) -> toast("地址不能为空")
                    }

                    bindAddressView()
                }
            }
        }
    }

    /**
     * The dialog is shown under the tag "image", which is the tag dismissDialog looks up.
     */
    override fun onAddImage() {
        if(isMediaLimitReached()){
            return
        }
        PublishImageDialog.Factory.create().show(supportFragmentManager, "image")
    }

    /**
     * Retries at the position the adapter reports, using the file type from Media.type (2 =
     * video). Unlike MediaUploadCallback, it runs no image check after upload.
     */
    override fun onRetry(position: Int, media: Media) {
        uploadMedia(media.url, if (media.type == 2) "mp4" else "jpg", object : ResultListener {
            override fun onUploadFailed(msg: String) {
                media.state = -1
                mediaAdapter?.notifyItemChanged(position)
            }

            override fun onProgress(progress: Int) {
                media.state = 2
                media.progress = progress
                mediaAdapter?.notifyItemChanged(position, "progress")
            }

            override fun onUploaded(url: String) {
                media.url = url
                media.state = 1
                mediaAdapter?.notifyItemChanged(position)
            }
        })
    }

    override fun onLongPress(viewHolder: MediaAdapter.MediaViewHolder) {

    }

    /**
     * Back on the toolbar behaves like onBackPressed but calls finish directly.
     */
    override fun customToolbarOnClick(id: Int) {
        when (id) {
            R.id.back ->  {
                if (isDraftModified()) {
                    return
                }
                finish()
            }
        }
    }

    override fun onAddLink() {

    }

    /**
     * One video or nine images ends further adding; either case closes the source dialog and shows
     * the conflict dialog.
     */
    private fun isMediaLimitReached(): Boolean {
        if (draftPublish.videos.size == MAX_SELECTED_OPTION) {
            dismissDialog("image")
            showMediaConflictDialog()
            return true
        }
        if (draftPublish.images.size >= MAX_SELECTED_NUM) {
            dismissDialog("image")
            showMediaConflictDialog()
            return true
        }
        return false
    }

    /**
     * hasVideos and hasImages keep a draft to images only or a video only, closing the source
     * dialog when they block.
     */
    private fun hasVideos(): Boolean {
        if (draftPublish.videos.isNotEmpty()) {
            dismissDialog("image")
            showMediaConflictDialog()
            return true
        }
        return false
    }

    private fun hasImages(): Boolean {
        if (draftPublish.images.isNotEmpty()) {
            dismissDialog("image")
            showMediaConflictDialog()
            return true
        }
        return false
    }

    /**
     * A second video is refused with a toast rather than the conflict dialog.
     */
    private fun isVideoLimitReached(): Boolean {
        if (draftPublish.videos.isNotEmpty()) {
            dismissDialog("image")
            toast("最多只能选择 1 个视频")
            return true
        }
        return false
    }

    private fun showMediaConflictDialog() {
        alert {
            title = "提示"
            message = "图片和视频只能上传一种，请删除后再上传"
            positiveButton("好的") {
                it.dismiss()
            }
        }.show()
    }

    /**
     * Needs storage permission before opening the gallery; a denial toasts and shows the
     * permission rationale.
     */
    override fun onAlbumSelected() {
        requestPermissionsWithListener(PermissionConstant.STORAGE,
                object : NormalPermissionListener(this) {
                    override fun onGranted() {
                        openGalleryPicker()
                    }

                    override fun onDenied() {
                        toast("请前往设置打开存储权限")
                        notifyPermissionRationale(PermissionConstant.STORAGE)
                    }
                })
    }

    /**
     * The video check runs only after permission is granted, just before the camera starts.
     */
    override fun onCameraImageSelected() {
        requestPermissionsWithListener(PermissionConstant.CAMERA,
                object : NormalPermissionListener(this) {
                    override fun onGranted() {
                        if (hasVideos()) return
                        launchCamera(MediaStore.ACTION_IMAGE_CAPTURE, REQUEST_CODE_IMAGE)
                    }

                    override fun onDenied() {
                        toast("请前往设置打开相机权限")
                        notifyPermissionRationale(PermissionConstant.CAMERA)
                    }
                })
    }

    /**
     * Recording is blocked if any image or any video is already attached.
     */
    override fun onCameraVideoSelected() {
        requestPermissionsWithListener(PermissionConstant.CAMERA,
                object : NormalPermissionListener(this) {
                    override fun onGranted() {
                        if (hasImages() || isVideoLimitReached()) return
                        launchCamera(MediaStore.ACTION_VIDEO_CAPTURE, REQUEST_CODE_VIDEO)
                    }

                    override fun onDenied() {
                        toast("请前往设置打开相机权限")
                        notifyPermissionRationale(PermissionConstant.CAMERA)
                    }
                })
    }

    /**
     * isImage is read before hasVideos runs. With images already attached, only images can be
     * picked, up to 9 minus the count (3 attached gives 6). Otherwise images and one video can be
     * chosen.
     */
    private fun openGalleryPicker() {
        if (isMediaLimitReached()) {
            return
        }
        val isImage = draftPublish.images.size > 0
        if (hasVideos()) {
            return
        }

        //已有图片时只能继续选图片
        val selectionCreator = if (isImage) {
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .maxSelectable(MAX_SELECTED_NUM - draftPublish.images.size)
        } else {
            Matisse.from(this)
                    .choose(MimeType.ofAll())
                    .maxSelectablePerMediaType(MAX_SELECTED_NUM - draftPublish.images.size, 1)
        }
        selectionCreator.showSingleMediaType(true)
                .countable(true)
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(GlideImageEngine())
                .forResult(REQUEST_CODE_ALBUM)
    }

    private fun launchCamera(action: String, requestCode: Int) {
        if(isMediaLimitReached()){
            return
        }
        val photoFile = createMediaFile("camera", action)
        cameraFile = photoFile
        photoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, packageName + ".FileProvider", photoFile)
        } else {
            Uri.fromFile(photoFile)
        }
        startActivityForResult(Intent(action).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        }, requestCode)
    }

    /**
     * Makes a file under the external cache dir in dirName, named with the current millis plus
     * .mp4 for video capture or .jpg otherwise. The file is created empty before the camera writes
     * to it.
     */
    private fun createMediaFile(dirName: String, action: String): File {
        val cacheDir = Utils.getApp().externalCacheDir
        val imageDir = File(cacheDir, dirName)
        if (!imageDir.exists() || !imageDir.isDirectory) {
            imageDir.mkdir()
        }
        var fileName = System.currentTimeMillis().toString()
        fileName += when (action) {
            MediaStore.ACTION_VIDEO_CAPTURE -> ".mp4"
            else -> ".jpg"
        }
        val image = File(imageDir, fileName)
        if (!image.exists() || !image.isFile) {
            image.createNewFile()
        }
        return image
    }

    /**
     * offset is computed before any add, so the i-th new image goes to offset + i. For example,
     * with no video and two images the offset is 3, and the third picked image lands at position
     * 5.
     */
    private fun addImages(paths: MutableList<String>) {
        //新图片在列表中的起始位置
        val offset = draftPublish.videos.size + draftPublish.images.size + 1
        paths.forEachIndexed { indexed, path ->
            val media = Media(path, 1)
            draftPublish.images.add(media)
            mediaAdapter?.notifyItemInserted(indexed + offset)
            uploadMedia(path, "jpg", object : ResultListener {
                override fun onUploadFailed(msg: String) {
                    media.state = -1
                    mediaAdapter?.notifyItemChanged(indexed + offset)
                }

                override fun onProgress(progress: Int) {
                    media.state = 2
                    media.progress = progress
                    mediaAdapter?.notifyItemChanged(indexed + offset, "progress")
                }

                override fun onUploaded(url: String) {
                    media.url = url
                    media.state = 1
                    mediaAdapter?.notifyItemChanged(indexed + offset)
                }
            })
        }
    }

    /**
     * The position is the video count after the add, so the first video is notified at 1.
     */
    private fun addVideo(filePath: String) {
        val media = Media(filePath, 2)
        draftPublish.videos.add(media)
        val index = draftPublish.videos.size
        mediaAdapter?.notifyItemInserted(index)
        uploadMedia(filePath, "mp4", object : ResultListener {
            override fun onUploadFailed(msg: String) {
                media.state = -1
                mediaAdapter?.notifyItemChanged(index)
            }

            override fun onProgress(progress: Int) {
                media.state = 2
                media.progress = progress
                mediaAdapter?.notifyItemChanged(index, "progress")
            }

            override fun onUploaded(url: String) {
                media.url = url
                media.state = 1
                mediaAdapter?.notifyItemChanged(index)
            }
        })
    }

    /**
     * Uses the adapter's last position after the add as the new image's position.
     */
    private fun addImage(filePath: String) {
        val media = Media(filePath, 1)
        draftPublish.images.add(media)
        val index = mediaAdapter!!.itemCount - 1
        mediaAdapter?.notifyItemInserted(index)
        uploadMedia(filePath, "jpg", object : ResultListener {
            override fun onUploadFailed(msg: String) {
                media.state = -1
                mediaAdapter?.notifyItemChanged(index)
            }

            override fun onProgress(progress: Int) {
                media.state = 2
                media.progress = progress
                mediaAdapter?.notifyItemChanged(index, "progress")
            }

            override fun onUploaded(url: String) {
                media.url = url
                media.state = 1
                mediaAdapter?.notifyItemChanged(index)
            }
        })
    }

    /**
     * The upload stream emits Int progress values and then the String URL; other values are
     * ignored. Errors become a message from ErrorHandler, and the subscription joins disposables.
     */
    private fun uploadMedia(path: String, type: String, listener: ResultListener?) {
        disposables?.add(ApiRepository.uploadFileWithRetry(path)
                .subscribe({
                    //上传中返回进度，完成后返回地址
                    when (it) {
                        is Int -> listener?.onProgress(it)
                        is String -> listener?.onUploaded(it)
                    }
                }, {
                    listener?.onUploadFailed(ErrorHandler.getErrorMessage(it))
                }))
    }

    /**
     * Only dismisses a fragment that is a DialogFragment; a missing tag does nothing.
     */
    private fun dismissDialog(tag: String) {
        val dialog = supportFragmentManager.findFragmentByTag(tag)
        if (dialog != null && dialog is DialogFragment) {
            dialog.dismiss()
        }

    }

    /**
     * A null list counts as having no failed media. The scan stops at the first item not in state
     * 1 and logs its url.
     */
    private fun List<Media>?.hasFailedMedia(): Boolean {
        if (this == null) return false
        forEach {
            if (it.state != 1) {
                Logger.e("ApplyTopicActivity","url ${it.url} fail")
                return true
            }
        }
        return false
    }

    /**
     * A nested class, not inner, so it reaches the activity only through the fields passed in. Its
     * position is fixed when it is created.
     */
    class MediaUploadCallback(val context: Context,
                              val media: Media,
                              val position: Int,
                              val adapter: MediaAdapter?,
                              private val disposables: CompositeDisposable) : ResultListener {

        /**
         * An uploaded image (type 1) becomes state 1 only after checkImage succeeds, keeping the
         * check's message in illegalDes. A video is marked state 1 right after upload.
         */
        override fun onUploaded(url: String) {
            if (media.type == 1) {
                disposables.add(ApiRepository.checkImage(CheckImgReq(url))
                        .subscribe({ resp ->
                            media.state = 1
                            media.url = url
                            media.illegalDes = resp.msg
                            adapter?.notifyItemChanged(position)
                        }, {
                            // A failed check reuses the failure path, so the item shows as failed
                            // and blocks submission.
                            onUploadFailed("")
                            Toast.makeText(context, ErrorHandler.getErrorMessage(it), Toast.LENGTH_SHORT).show()
                        }))
            } else {
                media.state = 1
                media.url = url
                adapter?.notifyItemChanged(position)
            }
        }

        override fun onUploadFailed(msg: String) {
            media.state = -1
            adapter?.notifyItemChanged(position)
        }

        override fun onProgress(progress: Int) {
            media.state = 2
            media.progress = progress
            adapter?.notifyItemChanged(position, "progress")
        }
    }

    /**
     * REQUEST_CODE is the address picker and 1 to 3 are the album, photo and video requests.
     * MAX_SELECTED_NUM caps images at 9 and MAX_SELECTED_OPTION caps videos at 1.
     */
    companion object {
        private const val REQUEST_CODE = 100

        private const val REQUEST_CODE_ALBUM = 1
        private const val REQUEST_CODE_IMAGE = 2
        private const val REQUEST_CODE_VIDEO = 3

        private const val MAX_SELECTED_NUM = 9
        private const val MAX_SELECTED_OPTION = 1

    }
}
