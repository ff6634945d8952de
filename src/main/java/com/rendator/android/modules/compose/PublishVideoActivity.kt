/*
 * Lets a user publish a thank-you post for an order, either as original media (one video plus
 * images, up to nine items) with text and hashtags, or as a chosen template with text. The card
 * list loaded in setViewsValue fills the template strip and seeds a hashtag, and
 * onTemplateSelected switches between the original-media and template panels. Captured or picked
 * files land in the shared videos and images lists that back the thumbnail strip. Sending either
 * uploads local files first and then asks the presenter to publish, or publishes a template
 * request directly. A dialog dismissal then logs success, posts reload events and closes the
 * screen.
 */
package com.rendator.android.modules.compose

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.github.zackratos.ultimatebar.UltimateBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.rendator.android.R
import com.rendator.android.gif.GlideImageEngine
import com.rendator.android.modules.base.mvp.MVPActivity
import com.rendator.android.modules.compose.adapter.PublishImageAdapter
import com.rendator.android.modules.compose.adapter.TemplateAdapter
import com.rendator.android.modules.compose.contract.ComposeContract
import com.rendator.android.modules.compose.presenter.ComposePresenter
import com.rendator.android.modules.compose.publish.PublishImageDialog
import com.rendator.android.modules.compose.publish.PublishSuccessDialog
import com.rendator.android.netdata.publish.HashTag
import com.rendator.android.netdata.publish.Media
import com.rendator.android.netdata.thank.GetTksCardListResp
import com.rendator.android.netdata.thank.ThxTemplateBean
import com.rendator.android.netdata.thank.ThxVideoResp
import com.rendator.android.network.ErrorConsumer
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.PublishTksReq
import com.rendator.android.ui.widgt.HashTagViewOfTksVideo
import com.rendator.common.basic.ui.ICustomToolbarOnClick
import com.rendator.common.basic.util.Utils
import com.rendator.common.intergation.stat.StatAgent
import com.rendator.common.intergation.stat.internal.BundleBuilder
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.utils.permission.NormalPermissionListener
import com.rendator.common.utils.xutils.SpaceItemDecorationUtil
import com.rendator.support.constants.PermissionConstant
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.OrderReloadEvent
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_publish_video.*
import org.greenrobot.eventbus.EventBus

import java.io.File
import java.util.Collections

import org.jetbrains.anko.dip

/**
 * Implements the presenter's view contract, the template strip's selection listener, the
 * media-source dialog callback and a dismiss listener that ends the screen after publishing.
 */
@Route(path = "/app/publish_video_new")
class PublishVideoActivity : MVPActivity<ComposePresenter>(), DialogInterface.OnDismissListener, TemplateAdapter.TemplateSelectListener,
    ComposeContract.ComposeView,
    PublishImageDialog.Callback {

    /**
     * Hashtag texts in the order they were added, kept in step with the views in mFlowLayout; at
     * most three can be added through the tag button.
     */
    private val hashTagList by lazy { ArrayList<String>() }
    /**
     * Holds at most one video in practice: every video-adding path is blocked or restricted to
     * images once this list is non-empty.
     */
    private val videos: MutableList<Media> by lazy { arrayListOf<Media>() }
    private val images: MutableList<Media> by lazy { arrayListOf<Media>() }

    /**
     * The adapter reads the same list instances, so any change to videos or images needs a notify
     * call before the strip matches the lists.
     */
    private val adapter by lazy { PublishImageAdapter(this@PublishVideoActivity, videos, images) }
    /**
     * Order, topic id and topic title come in as route parameters, default to empty strings, and
     * are sent with the publish request and every stat event.
     */
    @Autowired(name = "order_id")
    @JvmField
    var orderId = ""
    @Autowired(name = "topic_id")
    @JvmField
    var topicId = ""
    @Autowired(name = "topic_title")
    @JvmField
    var topicTitle = ""
    /**
     * Label sent as thank_type in both stat events; onTemplateSelected switches it between the
     * original, video-template and card-template values.
     */
    private var thxType: String = "原创"


    /**
     * Fills the template strip from the loaded card list; when the list is empty the strip keeps
     * no adapter and only the hashtag is added.
     */
    override fun showCardList(bean: GetTksCardListResp) {
        // The tag is wrapped in '#' here and stripped again in submitTemplateRequest's sibling
        // submitPublishRequest, e.g. "#abc#" is sent as "abc".
        addHashTag("#${bean.thxHashTag}#", false)
        if (bean.templateList.isNotEmpty()) {
            mThxTemplateList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            mThxTemplateList.addItemDecoration(
                SpaceItemDecorationUtil.getHeadSpaceItemDecoration(
                    dip(15), 0, dip(10f), 0
                )
            )
            mThxTemplateList.adapter =
                TemplateAdapter(this@PublishVideoActivity, bean.templateList, this@PublishVideoActivity)
        }

    }

    /**
     * Set only by onTemplateSelected; null or empty means the send button takes the original-media
     * path.
     */
    private var templateId: String? = null
    /**
     * templateId is kept only for non-original templates. The send button follows templateId alone, so any
     * non-empty id routes sending to submitTemplateRequest.
     */
    override fun onTemplateSelected(templateBean: ThxTemplateBean, position: Int) {
        // A non-original template with an empty id stores "" here, but the branch below then shows
        // the create view, and the send button treats "" like null.
        templateId = if ("original" != templateBean.type) templateBean.templateId else null
        if (templateBean.templateId.isNotEmpty() && "original" != templateBean.type) {
            createVideoView.visibility = View.GONE
            templateView.visibility = View.VISIBLE
            if ("video" == templateBean.type) {
                //视频类型,播放视频
                mVideoView.visibility = View.VISIBLE
                mCardIv.visibility = View.GONE
                val imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                GlideApp.with(this).load(templateBean.screenshot).into(imageView)
                mPlayerView.thumbImageView = imageView
                // Loads the template video into the player and sets the screenshot as its
                // thumbnail.
                mPlayerView.setUp(templateBean.templateUrl, true, "")
                mPlayerView.backButton?.visibility = View.GONE
                thxType = "模版视频"
            } else {
                //图片类型,显示图片
                mVideoView.visibility = View.GONE
                mCardIv.visibility = View.VISIBLE
                GlideApp.with(this).load(templateBean.templateUrl).into(mCardIv)
                thxType = "模版卡片"
            }
        } else {
            // Original or id-less templates bring back the media panel; templateId was already
            // cleared or left empty above.
            createVideoView.visibility = View.VISIBLE
            templateView.visibility = View.GONE
            thxType = "原创"
        }
    }

    /**
     * Shows the success dialog with the response message under tag "success".
     */
    override fun showVideo(thxVideoResp: ThxVideoResp) {
        PublishSuccessDialog.newInstance(thxVideoResp.msg).show(supportFragmentManager, "success")
    }

    /**
     * Logs a failed publish with the same keys as the success event in onDismiss, differing only
     * in thank_result.
     */
    override fun onPublishFailed() {
        StatAgent.logEvent(
            "app_thankvideo",
            BundleBuilder.newBuilder().put("thank_type",thxType).put("thank_result",false)
                .put("topic_id",topicId).put("order_id",orderId).put("topic_name",topicTitle).build()
        )
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_publish_video
    }


    override fun initData() {
    }

    /**
     * Colours the status bar and installs the custom toolbar whose back item closes the screen.
     */
    override fun initTitleBar() {
        UltimateBar.with(this)
            .statusDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.colorCharcoal)))
            .statusDrawable2(ColorDrawable(Color.GRAY))
            .statusDark(true)
            .create()
            .drawableBar()

        createToolbar(R.layout.custom_thx_video_toolbar, object : ICustomToolbarOnClick {
            override fun customToolbarOnClick(resId: Int) {
                when (resId) {
                    R.id.back -> finish()
                }
            }
        })

        // Registers the back item for clicks so customToolbarOnClick receives R.id.back.
        toolbar?.setItemOnClick(R.id.back)
    }

    override fun createPresenter(): ComposePresenter {
        return createComposePresenter()
    }

    /**
     * Request codes that onActivityResult dispatches on; the gallery, image, video and hashtag
     * requests each need a distinct value.
     */
    private val requestGallery = 1
    private val requestImageCapture = 2
    private val requestVideoCapture = 3
    private val requestHashTag = 6


    override fun findViews() {
        // Opens the hashtag picker with the current tags, blocking a fourth tag; the picked tag
        // returns through onActivityResult under requestHashTag.
        mTvTagAdd.setOnClickListener {
            if (hashTagList.size >= 3) {
                Toast.makeText(this, "最多只能添加三个标签", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            ARouterAgent.build("/app/publish_add_hashtag")
                .withStringArrayList("tag_titles",hashTagList)
                .withInt("sourceType", 1)
                .navigation(this@PublishVideoActivity, requestHashTag)
        }
        // Thumbnails scroll horizontally; the touch helper attached below allows reordering along
        // that axis only.
        mRvVideo.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        adapter.setListener(object : PublishImageAdapter.OnImageActionListener {
            override fun onImageLongPress(holder: PublishImageAdapter.ImageViewHolder) {
                // Positions below 1 + videos.size are the leading item and the videos, so only
                // image thumbnails can start a drag, e.g. with one video, position 2 and above.
                if (holder.adapterPosition >= 1 + videos.size) {
                    videoTouchHelper.startDrag(holder)
                }
            }

            // Checks the nine-item limit, then asks for camera and storage together; the
            // media-source dialog opens only when both are granted.
            override fun onAddClick() {
                if (isImageLimitReachedCheck()) return
                val disposable = RxPermissions(this@PublishVideoActivity)
                    .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(granted: Boolean) {
                            if (granted) {
                                PublishImageDialog.create("怎么发布视频？")
                                    .show(supportFragmentManager, "image")
                            } else {
                                Toast.makeText(
                                    this@PublishVideoActivity,
                                    "请开启相机和文件读取权限",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    })
                // Keeps the permission subscription with the screen's other subscriptions so it
                // can be disposed with them.
                disposables.add(disposable)

            }
        })
        mRvVideo.adapter = adapter
        videoTouchHelper.attachToRecyclerView(mRvVideo)
        // Chooses the template path whenever a non-empty template id is selected, otherwise
        // uploads and publishes original media.
        mSendThx.setOnClickListener {
            val id = templateId
            if (id != null && id.isNotEmpty()) {
                submitTemplateRequest()
            } else {
                submitPublishRequest()
            }
        }
        mThxTip.setOnClickListener {
            ARouterAgent.build("/app/imageview")
                .withString(
                    "url",
                    "https://img.example/thx_video_tip.gif"
                )
                .withString("title", "")
                .withBoolean("fit_image", false)
                .navigation()
        }
        mEtTks.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Counts trimmed characters against 200, e.g. "  hi  " counts 2 and shows the
                // minimum-length hint with 198 left; 12 characters show "188 / 200" alone.
                val length = s.toString().trim().length
                if (length < 5) {
                    mTvCount.text = "最少5个字的感谢，${200 - length} / 200"
                } else {
                    mTvCount.text = "${200 - length} / 200"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Same counter for the template text box, writing to the template count view.
        mTemplateEtTks.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val length = s.toString().trim().length
                if (length < 5) {
                    mTemplateTvCount.text = "最少5个字的感谢，${200 - length} / 200"
                } else {
                    mTemplateTvCount.text = "${200 - length} / 200"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }


    override fun setViewsValue() {
        // Starts the card-list load whose result arrives in showCardList.
        presenterAs<ComposePresenter>().loadRecommendCards()
    }


    /**
     * Adds a tag chip and its text together; the chip's delete button removes both, so hashTagList
     * and the flow layout stay in step.
     */
    private fun addHashTag(hashTag: String?, isExistTag: Boolean?) {

        // Null or empty tags are ignored, which also covers a missing result from parseHashTag.
        if (TextUtils.isEmpty(hashTag)) {
            return
        }
        hashTag?.let {

            //创建Flowlayout里面的view

            hashTagList.add(hashTag)

            val hashTagView = HashTagViewOfTksVideo(this, hashTag, isExistTag)
            mFlowLayout.addView(hashTagView)
            // remove drops the first equal string, so with duplicate tags the removed text may
            // belong to another chip of the same text.
            hashTagView.iv_delete?.setOnClickListener {
                mFlowLayout.removeView(hashTagView)
                hashTagList.remove(hashTag)
            }

        }


    }

    /**
     * Counts videos and images together, e.g. one video and eight images make nine and block
     * further adds, closing the source dialog.
     */
    private fun isImageLimitReachedCheck(): Boolean {
        if (videos.size + images.size >= 9) {
            dismissDialog("image")
            Toast.makeText(this@PublishVideoActivity, "最多只能选择 9 张图片", Toast.LENGTH_SHORT).show()
            return true
        } else {
            return false
        }
    }

    /**
     * Blocks a second video, closing the source dialog before the toast.
     */
    private fun isVideoLimitReachedCheck(): Boolean {
        if (videos.isNotEmpty()) {
            dismissDialog("image")
            Toast.makeText(this@PublishVideoActivity, "最多只能选择 1 个视频", Toast.LENGTH_SHORT).show()
            return true
        } else {
            return false
        }
    }

    /**
     * After camera permission, refuses when a video already exists; startCapture then also applies
     * the nine-item limit.
     */
    override fun onCameraVideoSelected() {
        requestPermissionsWithListener(PermissionConstant.CAMERA, object : NormalPermissionListener(this) {
            override fun onGranted() {
                if (isVideoLimitReachedCheck()) return
                startCapture(MediaStore.ACTION_VIDEO_CAPTURE, requestVideoCapture)
            }

            override fun onDenied() {
                Toast.makeText(this@PublishVideoActivity, "请前往设置打开相机权限", Toast.LENGTH_SHORT).show()
                notifyPermissionRationale(PermissionConstant.CAMERA)
            }

        })
    }

    /**
     * After storage permission, opens the gallery picker sized by pickMedia.
     */
    override fun onAlbumSelected() {
        requestPermissionsWithListener(PermissionConstant.STORAGE, object : NormalPermissionListener(this) {
            override fun onGranted() {
                pickMedia()
            }

            override fun onDenied() {
                Toast.makeText(this@PublishVideoActivity, "请前往设置打开存储权限", Toast.LENGTH_SHORT).show()
                notifyPermissionRationale(PermissionConstant.STORAGE)
            }

        })
    }

    /**
     * No video check here; the nine-item limit in startCapture is the only bound.
     */
    override fun onCameraImageSelected() {
        requestPermissionsWithListener(PermissionConstant.CAMERA, object : NormalPermissionListener(this) {
            override fun onGranted() {
                startCapture(MediaStore.ACTION_IMAGE_CAPTURE, requestImageCapture)
            }

            override fun onDenied() {
                Toast.makeText(this@PublishVideoActivity, "请前往设置打开相机权限", Toast.LENGTH_SHORT).show()
                notifyPermissionRationale(PermissionConstant.CAMERA)
            }

        })
    }


    private fun pickMedia() {
        if (isImageLimitReachedCheck()) return
        // Once a video is chosen, only images may be added
        val mimeType = if (videos.isEmpty()) MimeType.ofAll() else MimeType.ofImage()
        // Keeps the total at nine: with no video and 4 images up to 5 may be picked of any type;
        // with one video and 4 images up to 4 images.
        val maxSelectable = if (videos.isEmpty()) 9 - images.size else 8 - images.size
        // Single media type per pick with at most one video, so a gallery result is either one
        // video or a set of images.
        Matisse.from(this@PublishVideoActivity)
            .choose(mimeType)
            .maxSelectablePerMediaType(maxSelectable, 1)
            .showSingleMediaType(true)
            .countable(true)
            .restrictOrientation(-1)
            .thumbnailScale(0.85f)
            .imageEngine(GlideImageEngine())
            .forResult(requestGallery)
    }


    /**
     * Creates the output file before launching the camera; captureFile is read back in
     * onActivityResult, so it must be set before the intent starts.
     */
    private fun startCapture(action: String, requestCode: Int) {
        if (isImageLimitReachedCheck()) return
        captureFile = createCacheFile(
            "camera",
            action
        )
        captureUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, packageName + ".FileProvider", captureFile!!)
        } else {
            Uri.fromFile(captureFile)
        }
        val intent = Intent(action)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Makes a file under the app's external cache in a subfolder named by name, creating the
     * folder and an empty file if they are missing.
     */
    private fun createCacheFile(name: String, type: String): File {
        val cacheDir = Utils.getApp().externalCacheDir
        val customDir = File(cacheDir, name)
        if (!customDir.exists() || !customDir.isDirectory) {
            customDir.mkdir()
        }
        // Names the file by the current time in milliseconds, e.g. "1700000000000.mp4" for a video
        // capture.
        var filename = System.currentTimeMillis().toString()
        // Video captures are saved as .mp4, everything else as .jpg
        when (type) {
            MediaStore.ACTION_VIDEO_CAPTURE -> filename += ".mp4"
            else -> filename += ".jpg"
        }
        val file = File(customDir, filename)
        if (!file.exists() || !file.isFile) {
            file.createNewFile()
        }
        return file
    }


    /**
     * Every request ignores results other than RESULT_OK, so a cancelled pick leaves the lists and
     * the source dialog as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK)
            return


        when (requestCode) {
            // Closes the source dialog, then adds the picked paths to the list that matches their
            // type.
            requestGallery -> {
                dismissDialog("image")
                val selected = Matisse.obtainPathResult(data)
                // The type is read from the first result's URI text; when it contains "video" only
                // the first path is added, as the picker allows one video.
                val type =  Matisse.obtainResult(data)[0].toString()
                if (type.contains("video")) {
                    videos.add(Media(selected[0], 2))
                } else {
                    selected.forEach {
                        images.add(Media(it, 1))
                    }
                }
                adapter.notifyDataSetChanged()
            }
            // Adds the captured file's path; the camera wrote into it through captureUri.
            requestImageCapture -> {
                captureFile?.let {
                    images.add(Media(it.absolutePath, 1))
                }
                dismissDialog("image")
                adapter.notifyDataSetChanged()
            }
            requestVideoCapture -> {
                captureFile?.let {
                    videos.add(Media(it.absolutePath, 2))
                }
                dismissDialog("image")
                adapter.notifyDataSetChanged()
            }
            // The returned tag's name is added as an existing tag.
            requestHashTag -> {
                addHashTag( parseHashTag(data)?.name,true)
            }

        }

    }

    /**
     * Returns null for a missing intent; otherwise the parcelable under "tag_title".
     */
    fun parseHashTag(data: Intent?): HashTag? {
        data ?: return null
        return data.getParcelableExtra("tag_title") as HashTag?
    }

    /**
     * Dismisses a dialog fragment found by tag and ignores any exception that dismiss throws.
     */
    private fun dismissDialog(tag: String) {
        val dialogFragment = supportFragmentManager.findFragmentByTag(tag)
        if (dialogFragment != null && dialogFragment is DialogFragment) {
            try {
                dialogFragment.dismiss()
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Uploads local media, fills the request with the resulting URLs, tags and text, then
     * publishes through the presenter once every upload has finished.
     */
    private fun submitPublishRequest() {
        if (videos.size == 0 && images.size == 0) {
            Toast.makeText(this, "请至少上传一张图片或者一段视频", Toast.LENGTH_SHORT).show()
            return
        }
        // Counts the untrimmed text, so spaces count toward the five-character minimum here,
        // unlike the on-screen counter.
        if (mEtTks.text.toString().length < 5) {
            Toast.makeText(this, "写满5个字更温暖哟", Toast.LENGTH_SHORT).show()
            return
        }
        // The request carries the route's order id.
        val req = PublishTksReq(orderId)
        req.topicAbstract = mEtTks.text.toString()
        val hashTags = StringBuilder()
        // Strip the surrounding '#' of each tag
        hashTagList.forEach {
            val tag = if (it.startsWith("#")) it.substring(1) else it.substring(0)
            hashTags.append(if (tag.endsWith("#")) tag.substring(0, tag.length - 1) else tag).append(",")
        }
        // A comma exists only when at least one tag was added; the trailing comma is cut, e.g.
        // ["#a#", "b"] gives "a,b".
        if (hashTags.contains(",")) {
            req.hashTags = hashTags.subSequence(0, hashTags.lastIndexOf(",")).toString()
        }

        // Only the first video is sent; one with state 1 reuses its URL, otherwise the file is
        // uploaded as mp4, and either way the URL becomes req.videoUrl.
        val videoUpload = if (videos.isEmpty()) Observable.empty<String>() else {
            val firstVideo = videos[0]
            (if (firstVideo.state == 1) Observable.just(firstVideo.url) else ApiRepository.uploadFileToCos(
                firstVideo.url,
                "mp4"
            )).doOnNext { videoUrl -> req.videoUrl = videoUrl }
        }
        val sb = StringBuilder()
        // Uploads images one at a time in list order, reusing URLs of items already at state 1.
        val imageUploads =
            Observable.fromIterable(images).subscribeOn(Schedulers.io()).concatMap { item -> if (item.state == 1) Observable.just(item.url) else ApiRepository.uploadFileToCos(item.url, "jpg") }
                .doOnSubscribe { uploadIndex = 0 }
                .doOnNext { url -> if (uploadIndex == 0) sb.append(url) else sb.append(",").append(url); images[uploadIndex].state = 1; images[uploadIndex].url = url; uploadIndex++ }
                .doOnComplete { req.files = sb.toString() }
        // toList waits for both streams to complete, so publishing starts only after the video and
        // all images are done; the error handler's onMessage hides the progress dialog and shows
        // the message.
        val disposable = Observable.merge(videoUpload, imageUploads)
            .toList()
            .toObservable()
            .doOnSubscribe { showProgressDialog() }
            .subscribe(
                object : Consumer<List<String>> {
                    override fun accept(success: List<String>) {
                        presenterAs<ComposePresenter>().publishTks(req)
                    }
                }, object : ErrorConsumer() {
                    override fun onMessage(msg: String) {
                        dismissProgressDialog()
                        Toast.makeText(this@PublishVideoActivity, msg, Toast.LENGTH_SHORT).show()
                    }
                })
        disposables.add(disposable)
    }

    /**
     * Template publishing needs no upload: it sends the order id, template id and trimmed text.
     */
    private fun submitTemplateRequest() {
        if (mTemplateEtTks.text.toString().length < 5) {
            Toast.makeText(this, "写满5个字更温暖哟", Toast.LENGTH_SHORT).show()
            return
        }
        val req = PublishTksReq(orderId)
        req.templateId = templateId
        req.topicAbstract = mTemplateEtTks.text.toString().trim()
        presenterAs<ComposePresenter>().publishTks(req)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Runs when a dialog reports dismissal here: logs success, hides progress, asks order lists to
     * reload and closes the screen.
     */
    override fun onDismiss(di: DialogInterface?) {
        StatAgent.logEvent(
            "app_thankvideo",
            BundleBuilder.newBuilder().put("thank_type",thxType).put("thank_result",true)
                .put("topic_id",topicId).put("order_id",orderId).put("topic_name",topicTitle).build()
        )
        this.dismissProgressDialog()
        // Posts two reload events, one with "done" and one with "all".
        EventBus.getDefault().post(OrderReloadEvent("done"))
        EventBus.getDefault().post(OrderReloadEvent("all"))
        finish()
    }

    /**
     * Set by startCapture: the output target handed to the camera app and the file read back in
     * onActivityResult.
     */
    private var captureUri: Uri? = null
    private var captureFile: File? = null
    /**
     * Position of the next image URL during upload; reset by imageUploads on subscribe.
     */
    private var uploadIndex: Int = 0

    /**
     * Lazily created once and attached to mRvVideo in findViews; drags start only from
     * onImageLongPress.
     */
    private val videoTouchHelper by lazy { ItemTouchHelper(ItemMoveCallback()) }


    inner class ItemMoveCallback : ItemTouchHelper.Callback() {
        /**
         * Allows dragging left and right and no swiping.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
        }

        /**
         * Automatic long-press drag is off so onImageLongPress can refuse drags on the leading
         * item and videos.
         */
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        /**
         * Moves an image within images to match a drag step, refusing any move that touches the
         * leading item or a video.
         */
        override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromPosition = source?.adapterPosition ?: 0
            val toPosition = target?.adapterPosition ?: 0
            // Images come after one leading item and the videos; only they can be reordered
            val startOffset = 1 + videos.size
            if ((fromPosition >= startOffset && toPosition >= startOffset)) {
                // Swaps one step at a time, e.g. with one video (offset 2) moving 2 to 4 swaps
                // images 0 and 1, then 1 and 2, so the first image ends at index 2.
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(images, i - startOffset, i + 1 - startOffset)
                    }
                } else {
                    // Equal positions fall through with no swap.
                    if (fromPosition >= toPosition + 1) {
                        for (i in fromPosition downTo toPosition + 1) {
                            Collections.swap(images, i - startOffset, i - 1 - startOffset)
                        }
                    }
                }
                // Reports the move, then rebinds both positions.
                adapter.notifyItemMoved(fromPosition, toPosition)
                adapter.notifyItemChanged(fromPosition)
                adapter.notifyItemChanged(toPosition)
                return true
            } else {
                return false
            }
        }

        /**
         * Swiping is disabled by the movement flags, so nothing is done here.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }
    /**
     * The presenter shares disposables, so its subscriptions are kept with this screen's own.
     */
    fun createComposePresenter(): ComposePresenter {
        return ComposePresenter(this, disposables)
    }


}
