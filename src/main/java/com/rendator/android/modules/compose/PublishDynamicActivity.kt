/*
 * Builds a post from the working lists (videos, images, hashTags, links). Those lists back
 * MediaAdapter, LinkAdapter and the hashtag row, and are copied into PublishData only in submit.
 * With a String "topic_id" it first loads that post and replaces the lists through fill. Media
 * flows from onAddImage to PublishImageDialog, then the album or camera callbacks, the permission,
 * the picker, onActivityResult, addMedia, and upload by compressAndUpload. Submit stays blocked
 * while uploads are running or failed.
 */
package com.rendator.android.modules.compose

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v4.app.DialogFragment
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.gif.GlideImageEngine
import com.rendator.android.modules.compose.adapter.LinkAdapter
import com.rendator.android.modules.compose.adapter.MediaAdapter
import com.rendator.android.modules.compose.publish.LinkDialog
import com.rendator.android.modules.compose.publish.PublishImageDialog
import com.rendator.android.netdata.publish.HashTag
import com.rendator.android.netdata.publish.Media
import com.rendator.android.network.api2.ApiRepository
import com.rendator.android.network.req.ArticleSaveReq
import com.rendator.common.utils.SPUtils
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import kotlinx.android.synthetic.main.activity_publish_dynamic.*
import java.io.File

/**
 * Publishes a dynamic (a post: text, photos or one video, hashtags, outer links) into a garden,
 * or edits the post named by a String "topic_id".
 */
@Route(path = "/app/publish_hashtag")
class PublishDynamicActivity : BaseComposeActivity(), PublishImageDialog.Callback,
        MediaAdapter.MediaActionListener, LinkDialog.LinkListener, LinkAdapter.LinkCountListener {

    /**
     * What a dynamic carries; filled from the form, or from TopicInfoResp.toDynamicPublish when a
     * post is edited.
     */
    class PublishData {
        /**
         * Fields stay null or empty until submit or fill sets them.
         */
        var description: String? = null
        var videos: MutableList<Media>? = arrayListOf()
        var images: MutableList<Media>? = arrayListOf()
        /**
         * Defaults to 2 for a new post; fill copies the edited post's value.
         */
        var topicType: Int = 2
        var hashTags: MutableList<HashTag>? = arrayListOf()
        var outerLinks: MutableList<Map<String, Any>>? = arrayListOf()
        var topicId: String? = null

        /**
         * Lists are comma-joined; hashtags lose their '#'. Only the first video is sent.
         */
        fun toReq(): ArticleSaveReq = ArticleSaveReq(
                topic_abstract = description,
                hashTags = hashTags?.joinToString(",") { it.name?.replace("#", "") ?: "" },
                files = images?.joinToString(",") { it.url },
                videourl = videos?.firstOrNull()?.url,
                topicType = topicType,
                outerLinks = outerLinks,
                topic_id = topicId)
    }

    // Filled by PublishDynamicActivity$$ARouter$$Autowired: the garden the post goes into (an
    // Int "topic_id" and its name in "hash_tag"), or the post to edit (a String "topic_id").
    @JvmField
    var hashTagId: Int = 0

    @JvmField
    var hashTagName: String? = null

    @JvmField
    var topicId: String? = null

    /**
     * A single instance lives for the whole screen. fill sets its topicId and topicType, and
     * submit sets the rest, so an edit keeps the loaded post's id when saved.
     */
    val publish = PublishData()
    /**
     * Working lists. MediaAdapter and LinkAdapter are built on these same instances, so changing a
     * list and calling notify keeps the rows in step.
     */
    private val videos = arrayListOf<Media>()
    private val images = arrayListOf<Media>()
    private val hashTags = arrayListOf<HashTag>()
    private val links = arrayListOf<MutableMap<String, Any>>()
    /**
     * Lazy, so it is built with the lists and listener on first use.
     */
    private val mediaAdapter by lazy {
        MediaAdapter(this, videos, images, showLinkItem = true).also { it.setListener(this) }
    }
    private val linkAdapter by lazy { LinkAdapter(supportFragmentManager, links, this) }
    /**
     * The target file of the last camera launch, read back when that result arrives.
     */
    private var captureFile: File? = null

    override fun getContentViewId(): Int = R.layout.activity_publish_dynamic

    override fun initTitleBar() {
        super.initTitleBar()
        // The toolbar may be null; then no title is set.
        toolbar?.setTitle("发布动态", R.id.title)
    }

    /**
     * The edit path wins: when topicId is set, the garden tag is not added.
     */
    override fun initData() {
        if (!TextUtils.isEmpty(topicId)) {
            // The loaded post is turned into PublishData and replaces the form; a failure only
            // shows a toast.
            val disposable = ApiRepository.getTopicInfo(topicId!!).map { it.toDynamicPublish() }.subscribe({
                fill(it)
            }, { toast(ErrorHandler.getErrorMessage(it)) })
            disposables.add(disposable)
        } else if (!TextUtils.isEmpty(hashTagName)) {
            // Preselects the garden as the first hashtag; it shows on the next renderHashTags
            // call.
            hashTags.add(HashTag(hashTagId, hashTagName))
        }
    }

    override fun findViews() {
        rv_media.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_media.adapter = mediaAdapter
        rv_link.layoutManager = LinearLayoutManager(this)
        rv_link.adapter = linkAdapter
    }

    override fun setViewsValue() {
        // The current tags go to the picker; the chosen one comes back under REQUEST_HASHTAG.
        tv_add_hashtag.setOnClickListener {
            ARouterAgent.build("/app/publish_add_hashtag")
                    .withParcelableArrayList("tag_titles_2", ArrayList(hashTags))
                    .navigation(this, REQUEST_HASHTAG)
        }
        tv_publish.setOnClickListener { submit() }
        renderHashTags()
        linkAdapter.refreshLinks()
        // DynamicGuidanceActivity clears the flag once it has been shown.
        if (SPUtils.getInstance().getBoolean("first_publish_dynamic", true)) {
            ARouterAgent.build("/app/dynamic_guidance").navigation(this)
        }
    }

    /**
     * Replaces each list rather than appending to it. Links are copied into HashMaps so the list
     * holds mutable maps.
     */
    private fun fill(data: PublishData) {
        publish.topicId = data.topicId
        publish.topicType = data.topicType
        et_description.setText(data.description)
        videos.clear()
        data.videos?.let { videos.addAll(it) }
        images.clear()
        data.images?.let { images.addAll(it) }
        hashTags.clear()
        data.hashTags?.let { hashTags.addAll(it) }
        links.clear()
        data.outerLinks?.forEach { links.add(HashMap(it)) }
        mediaAdapter.notifyDataSetChanged()
        linkAdapter.refreshLinks()
        renderHashTags()
    }

    /**
     * Rebuilds every chip from scratch. A tap removes that tag and redraws the row.
     */
    private fun renderHashTags() {
        fl_hashtag.removeAllViews()
        hashTags.toList().forEach { tag ->
            val view = LayoutInflater.from(this).inflate(R.layout.item_compose_hashtag, fl_hashtag, false) as TextView
            view.text = tag.name
            view.setOnClickListener {
                hashTags.remove(tag)
                renderHashTags()
            }
            fl_hashtag.addView(view)
        }
    }

    /**
     * Checks run in order: no content, then pending or failed uploads, then illegal images, which
     * stop the submit with no toast here.
     */
    private fun submit() {
        val description = et_description.text.toString().trim()
        when {
            description.isEmpty() && images.isEmpty() && videos.isEmpty() -> toast("写点什么或者加一张图片吧")
            // Media that is still uploading or failed to upload must not be sent.
            mFileUploadingList.isNotEmpty() || hasFailedMedia(videos) || hasFailedMedia(images) ->
                toast("图片或视频还没有上传成功")
            hasIllegalImages(images) -> Unit
            else -> {
                // The lists are copied, so later edits to the form do not change this request.
                publish.description = description
                publish.videos = ArrayList(videos)
                publish.images = ArrayList(images)
                publish.hashTags = ArrayList(hashTags)
                publish.outerLinks = ArrayList(links)
                // The progress dialog shows on subscribe and is dismissed on both success and
                // failure.
                val disposable = ApiRepository.saveArticle(publish.toReq())
                        .doOnSubscribe { showProgressDialog(null) }
                        .subscribe({
                            dismissProgressDialog()
                            // On success the screen opens the success page with the returned
                            // topic_id and closes itself.
                            ARouterAgent.build("/app/publish_success")
                                    .withString("topic_id", it.topic_id)
                                    .withString("publish_type", "post")
                                    .navigation(this)
                            finish()
                        }, {
                            dismissProgressDialog()
                            toast(ErrorHandler.getErrorMessage(it))
                        })
                disposables.add(disposable)
            }
        }
    }

    override fun onLinkParsed(map: Map<String, Any>) {
        // Copied into a HashMap because links holds mutable maps.
        linkAdapter.addLink(HashMap(map))
    }

    override fun onLinkCountChanged(count: Int) {
        // The link list is hidden while it is empty.
        rv_link.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    override fun onAddImage() {
        // Videos and images count against one limit. For example, 1 video and 8 images make 9, so
        // adding is refused.
        if (videos.size + images.size >= MAX_MEDIA) {
            toast("最多只能选择 $MAX_MEDIA 张图片")
            return
        }
        PublishImageDialog.create("怎么发布动态？").show(supportFragmentManager, "image")
    }

    override fun onAddLink() {
        LinkDialog.create().also { it.listener = this }.show(supportFragmentManager, "link")
    }

    override fun onRetry(position: Int, media: Media) {
        // The position comes from the adapter's row, so the callback updates that row.
        upload(media, position)
    }

    override fun onLongPress(holder: MediaAdapter.MediaViewHolder) {
    }

    override fun onAlbumSelected() {
        // The chooser dialog is closed before the permission prompt.
        dismissDialog("image")
        val disposable = RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe({ granted ->
            if (!granted) {
                toast("请前往设置打开存储权限")
                return@subscribe
            }
            // Once a video is present only images can be picked. The image quota is what is left
            // of 9, with at most 1 video. For example, with 1 video and 3 images, 5 more images
            // are allowed.
            Matisse.from(this)
                    .choose(if (videos.isEmpty()) MimeType.ofAll() else MimeType.ofImage())
                    .maxSelectablePerMediaType(MAX_MEDIA - images.size - videos.size, 1)
                    .showSingleMediaType(true)
                    .countable(true)
                    .restrictOrientation(-1)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideImageEngine())
                    .forResult(REQUEST_GALLERY)
        }, IgnoreErrorConsumer)
        disposables.add(disposable)
    }

    override fun onCameraImageSelected() {
        capture(MediaStore.ACTION_IMAGE_CAPTURE, REQUEST_IMAGE_CAPTURE)
    }

    override fun onCameraVideoSelected() {
        if (videos.isNotEmpty()) {
            // Only one video is allowed.
            dismissDialog("image")
            toast("最多只能选择 1 个视频")
            return
        }
        capture(MediaStore.ACTION_VIDEO_CAPTURE, REQUEST_VIDEO_CAPTURE)
    }

    private fun capture(action: String, requestCode: Int) {
        // The chooser is closed first, whether or not the permission is granted.
        dismissDialog("image")
        val disposable = RxPermissions(this).request(Manifest.permission.CAMERA).subscribe({ granted ->
            if (!granted) {
                toast("请前往设置打开相机权限")
                return@subscribe
            }
            // Uses external cache, or internal cache when that is null, under "camera". The name
            // is the current time with .mp4 or .jpg.
            val dir = File(externalCacheDir ?: cacheDir, "camera").apply { mkdirs() }
            val file = File(dir, System.currentTimeMillis().toString() + if (requestCode == REQUEST_VIDEO_CAPTURE) ".mp4" else ".jpg")
            captureFile = file
            // From API 24 (N) a FileProvider content URI is used, with authority packageName +
            // ".FileProvider"; earlier versions use a file URI.
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(this, "$packageName.FileProvider", file)
            } else {
                Uri.fromFile(file)
            }
            startActivityForResult(Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, uri), requestCode)
        }, IgnoreErrorConsumer)
        disposables.add(disposable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_GALLERY -> {
                val paths = Matisse.obtainPathResult(data)
                if (paths.isEmpty()) return
                // When the first returned URI holds "video", only the first path is added, as a
                // video; otherwise each path is added as an image.
                if (Matisse.obtainResult(data)[0].toString().contains("video")) {
                    addMedia(Media(paths[0], 2))
                } else {
                    paths.forEach { addMedia(Media(it, 1)) }
                }
            }
            // The capture result is read from captureFile, not from the intent.
            REQUEST_IMAGE_CAPTURE -> captureFile?.let { addMedia(Media(it.absolutePath, 1)) }
            REQUEST_VIDEO_CAPTURE -> captureFile?.let { addMedia(Media(it.absolutePath, 2)) }
            // A tag whose name is already in the list is dropped.
            REQUEST_HASHTAG -> getHashTag(data)?.let { tag ->
                if (hashTags.none { it.name == tag.name }) {
                    hashTags.add(tag)
                    renderHashTags()
                }
            }
        }
    }

    /**
     * The media is added to its list, the list is redrawn, and the upload starts at once.
     */
    private fun addMedia(media: Media) {
        if (media.type == 2) videos.add(media) else images.add(media)
        mediaAdapter.notifyDataSetChanged()
        // Rows run add tile, link tile, videos, images.
        upload(media, if (media.type == 2) 2 + videos.indexOf(media) else 2 + videos.size + images.indexOf(media))
    }

    private fun upload(media: Media, position: Int) {
        // The cast gives MediaUploadCallback the generic adapter type it takes.
        @Suppress("UNCHECKED_CAST")
        val adapter = mediaAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The extension follows the type: 2 is a video (mp4), anything else an image (jpg).
        compressAndUpload(media.url, if (media.type == 2) "mp4" else "jpg",
                MediaUploadCallback(this, media, position, adapter, disposables))
    }

    /**
     * dismissAllowingStateLoss avoids an exception when the state has already been saved.
     */
    private fun dismissDialog(tag: String) {
        (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * The combined limit for images and videos together.
         */
        private const val MAX_MEDIA = 9
        /**
         * The request codes tell onActivityResult which flow a result belongs to.
         */
        private const val REQUEST_GALLERY = 1
        private const val REQUEST_IMAGE_CAPTURE = 2
        private const val REQUEST_VIDEO_CAPTURE = 3
        private const val REQUEST_HASHTAG = 6
    }
}
