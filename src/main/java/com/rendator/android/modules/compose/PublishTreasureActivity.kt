/*
 * Builds one Publish object for a treasure listing and sends it to the server as a new topic or as
 * an edit of topicId. Every handler works on that shared `publish`. `initData` seeds it from the
 * route extras, then either from the server copy of the topic or from the located city. Click
 * listeners, dialogs and `onActivityResult` change its fields and redraw only the parts they
 * touch. Picked or captured media are added to its video or image list and uploaded at once.
 * `onNextClick` checks the fields and opens PublishMoreDialog, whose `onPublish` callback adds the
 * links and makes the publish or edit call.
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
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.rendator.android.R
import com.rendator.android.common2.ErrorHandler
import com.rendator.android.gif.GlideImageEngine
import com.rendator.android.modules.compose.adapter.LinkAdapter
import com.rendator.android.modules.compose.adapter.PublishMediaAdapter
import com.rendator.android.modules.compose.publish.LinkDialog
import com.rendator.android.modules.compose.publish.PublishMoreDialog
import com.rendator.android.modules.compose.publish.PublishPriceDialog
import com.rendator.android.modules.compose.publish.PublishTransferDialog
import com.rendator.android.modules.compose.publish.PublishTreasureDialog
import com.rendator.android.modules.support.LocationActivity
import com.rendator.android.netdata.publish.HashTag
import com.rendator.android.netdata.publish.Media
import com.rendator.android.netdata.publish.Publish
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.utils.SPUtils
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.location.LocateObservable
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_publish_treasure.*
import java.io.File

/**
 * Publishes a treasure (a topic given away or sold for flowers), or edits the one named by
 * topic_id: photos or one video, title, description, category, hashtags, location, outer links;
 * price, amount and timing are set in PublishMoreDialog, which submits.
 */
@Route(path = "/app/publish_treasure")
class PublishTreasureActivity : BaseComposeActivity(), PublishTreasureDialog.Callback,
        PublishMediaAdapter.OnMediaActionListener, PublishMoreDialog.OnPublishListener,
        PublishTransferDialog.OnPublishListener, LinkDialog.LinkListener, LinkAdapter.LinkCountListener {

    // Filled from the "hash_tag" extra by PublishTreasureActivity$$ARouter$$Autowired
    @JvmField
    var selectedHashTag: HashTag? = null

    // Filled from the "topic_id" extra: the topic being edited, empty for a new one
    @JvmField
    var topicId: String? = null

    // Filled from the "priceType" extra: the price type of the topic being edited
    @JvmField
    var sourceType: Int = 0

    /**
     * The one model every handler reads and writes; the media adapter is built from its video and
     * image lists, and `addMedia` notifies the adapter after changing them.
     */
    val publish = Publish()
    /**
     * Outer links as mutable maps; `loadTopic` and `onLinkParsed` add copies, and `onPublish`
     * moves the whole list into `publish.outerLinks`.
     */
    private val links = arrayListOf<MutableMap<String, Any>>()
    /**
     * The adapter reports add, retry and long-click actions back to this activity through
     * `listener`.
     */
    private val mediaAdapter by lazy {
        PublishMediaAdapter(this, publish.videos, publish.images, hasAddVideo = true).also { it.listener = this }
    }
    private val linkAdapter by lazy { LinkAdapter(supportFragmentManager, links, this) }
    /**
     * Set in `capture` just before the camera app starts, and read back in `onActivityResult` for
     * both capture request codes.
     */
    private var captureFile: File? = null

    override fun getContentViewId(): Int = R.layout.activity_publish_treasure

    override fun initData() {
        // Zero means no price type came with the intent, so the default in Publish is kept.
        if (sourceType != 0) publish.priceType = sourceType
        selectedHashTag?.let { publish.hashTags.add(it) }
        // An existing topic is loaded from the server; only a new topic tries to locate the user's
        // city.
        if (!TextUtils.isEmpty(topicId)) loadTopic(topicId!!) else locateCity()
        loadPageTips()
    }

    override fun findViews() {
        rv_media.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_media.adapter = mediaAdapter
        rv_link.layoutManager = LinearLayoutManager(this)
        rv_link.adapter = linkAdapter
    }

    override fun setViewsValue() {
        // The category guess runs when the title field loses focus.
        et_title.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) recommendCategory() }
        cb_new.setOnCheckedChangeListener { button, checked ->
            publish.isNew = checked
            PublishTypeCheckListener.onCheckedChanged(button, checked)
        }
        // The current tags go to the picker; its result comes back under REQUEST_HASHTAG and goes
        // through `addHashTag`, which drops names already present.
        tv_add_hashtag.setOnClickListener {
            ARouterAgent.build("/app/publish_add_hashtag")
                    .withParcelableArrayList("tag_titles_2", ArrayList(publish.hashTags))
                    .navigation(this, REQUEST_HASHTAG)
        }
        // The result returns under REQUEST_TYPE and sets both `type` and `parentTypeId`.
        rl_category.setOnClickListener {
            ARouterAgent.build("/app/publish_type")
                    .withInt("parent_id", publish.parentTypeId)
                    .navigation(this, REQUEST_TYPE)
        }
        rl_location.setOnClickListener {
            ARouterAgent.build("/app/location")
                    .withString("locateCity", publish.city?.cityName)
                    .withParcelable("locateCity2", publish.city)
                    .navigation(this, REQUEST_LOCATION)
        }
        tv_price_guide.setOnClickListener { PublishPriceDialog.create().show(supportFragmentManager, "price") }
        // A topic parsed by the transfer dialog comes back through `onPublished`.
        tv_transfer.setOnClickListener {
            PublishTransferDialog.newInstance().also { it.listener = this }.show(supportFragmentManager, "transfer")
        }
        tv_help_send.setOnClickListener(HelpSendClickListener)
        tv_next.setOnClickListener { onNextClick() }
        // Fills every view from `publish` as it stands at this point.
        render()
        // The first visit points at the button that leads to price and trade settings.
        if (SPUtils.getInstance().getBoolean("first_publish_treasure", true)) {
            // The flag is cleared before the guide opens, so the guide shows at most once.
            SPUtils.getInstance().put("first_publish_treasure", false)
            // Posting waits until the button is laid out, so `getLocationOnScreen` returns real
            // coordinates; `location[1]` is its screen y, sent as `transactionRawY`.
            tv_next.post {
                val location = IntArray(2)
                tv_next.getLocationOnScreen(location)
                ARouterAgent.build("/app/publish_layer").withInt("transactionRawY", location[1]).navigation(this)
            }
        }
    }

    private fun loadTopic(id: String) {
        // TopicInfoPublishMapper turns the response into a Publish, which is copied into
        // `publish`; the links are then replaced as a whole and the views redrawn.
        val disposable = ApiRepository.getTopicInfo(id).map(TopicInfoPublishMapper).subscribe({
            publish.copyPublish(it)
            links.clear()
            // Each map is copied, so later edits in the link list never change the response
            // object.
            it.outerLinks.forEach { link -> links.add(HashMap(link)) }
            render()
        }, { toast(ErrorHandler.getErrorMessage(it)) })
        disposables.add(disposable)
    }

    private fun locateCity() {
        // Runs permission, then position, then the city lookup; errors go to IgnoreErrorConsumer,
        // and no toast is shown, so the user can still pick a city by hand.
        val disposable = RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION)
                .filter(BooleanPassFilter)
                .flatMap { LocateObservable(this) }
                .map(LocationToReqMapper)
                .flatMap(LocationCityFetcher)
                .subscribe({
                    // A city chosen by hand meanwhile is kept.
                    if (publish.city == null) {
                        publish.city = it
                        renderLocation()
                    }
                }, IgnoreErrorConsumer)
        disposables.add(disposable)
    }

    /**
     * The tips are shown from the cache at once; they are fetched again only when the server's
     * hash of them changed.
     */
    private fun loadPageTips() {
        // The cached text is stored under `tips_publish` in the `page_tips` preferences; with
        // nothing cached, `showTips(null)` hides the view.
        showTips(SPUtils.getInstance("page_tips").getString("tips_$PAGE_KEY", null))
        // Runs hash check, save hash, fetch tips, save tips, show; a failure at any stage leaves
        // the cached tips on screen.
        val disposable = ApiRepository.getPageTipsHash(PAGE_KEY)
                .filter(TipsHashChangedFilter(PAGE_KEY))
                .doOnNext(SaveTipsHashConsumer(PAGE_KEY))
                .flatMap(TipsFetchMapper(PAGE_KEY))
                .doOnNext(SaveTipsConsumer(PAGE_KEY))
                .subscribe({ showTips(it) }, IgnoreErrorConsumer)
        disposables.add(disposable)
    }

    private fun showTips(tips: String?) {
        tv_tips.text = tips
        // Hidden for both null and empty text.
        tv_tips.visibility = if (TextUtils.isEmpty(tips)) android.view.View.GONE else android.view.View.VISIBLE
    }

    /**
     * Guesses the category from the title while none is chosen.
     */
    private fun recommendCategory() {
        val title = et_title.text.toString().trim()
        // Nothing is requested once a category is set or when the trimmed title is blank.
        if (publish.type != null || title.isEmpty()) return
        val disposable = Observable.just(title).flatMap(CategoryRecommendMapper).subscribe({
            // Checked again because the user may pick a category while the request is running; a
            // category picked by hand wins.
            if (publish.type == null) {
                publish.type = it.toType2()
                publish.parentTypeId = it.parent_cate_id
                renderCategory()
                // The new category then drives the hashtag suggestion.
                recommendHashtags()
            }
        }, IgnoreErrorConsumer)
        disposables.add(disposable)
    }

    /**
     * A category's hashtags are offered only while the topic has none.
     */
    private fun recommendHashtags() {
        // The flag is evaluated when this runs, so tags added later do not stop a request already
        // made; the current `publish.type` is captured for the request.
        val disposable = Observable.just(publish.hashTags.isEmpty())
                .filter(BooleanPassFilter)
                .flatMap(HashtagSubmitMapper(publish.type))
                .subscribe({ resp ->
                    resp.hashtags?.forEach { addHashTag(it) }
                }, IgnoreErrorConsumer)
        disposables.add(disposable)
    }

    private fun addHashTag(tag: HashTag?) {
        // A null result, such as a cancelled picker, is ignored.
        tag ?: return
        // Names are compared: adding "x" when a tag named "x" exists leaves the list unchanged.
        if (publish.hashTags.any { it.name == tag.name }) return
        publish.hashTags.add(tag)
        renderHashTags()
    }

    private fun render() {
        // The text is set only when it differs, so a redraw does not reset the cursor; a null
        // title is compared as "".
        if (et_title.text.toString() != (publish.title ?: "")) et_title.setText(publish.title)
        if (et_abstract.text.toString() != (publish.abstract ?: "")) et_abstract.setText(publish.abstract)
        cb_new.isChecked = publish.isNew
        renderCategory()
        renderLocation()
        renderHashTags()
        mediaAdapter.notifyDataSetChanged()
        // The link adapter redraws from the shared `links` list, which `loadTopic` may just have
        // replaced.
        linkAdapter.refreshLinks()
    }

    private fun renderCategory() {
        tv_category.text = publish.type?.name
    }

    private fun renderLocation() {
        // Province and city are joined by a space and trimmed: a null province with city "X" shows
        // "X"; a null city clears the text.
        tv_location.text = publish.city?.let { "${it.provinceName ?: ""} ${it.cityName ?: ""}".trim() }
    }

    private fun renderHashTags() {
        // All chips are rebuilt on each call, and each tap removes a tag and redraws.
        fl_hashtag.removeAllViews()
        // Iterates over a snapshot, so a removal during a later tap never changes a list that is
        // being looped over.
        publish.hashTags.toList().forEach { tag ->
            val view = LayoutInflater.from(this).inflate(R.layout.item_compose_hashtag, fl_hashtag, false) as TextView
            view.text = tag.name
            // A tap takes the tag off again.
            view.setOnClickListener {
                publish.hashTags.remove(tag)
                renderHashTags()
            }
            fl_hashtag.addView(view)
        }
    }

    private fun onNextClick() {
        // The trimmed texts are stored first, so the checks below test what will be sent.
        publish.title = et_title.text.toString().trim()
        publish.abstract = et_abstract.text.toString().trim()
        // The checks run in order and only the first failure shows its toast: media, title,
        // category, location, then upload state.
        when {
            publish.images.isEmpty() && publish.videos.isEmpty() -> toast("请至少上传一张图片或者一段视频")
            TextUtils.isEmpty(publish.title) -> toast("请输入标题")
            publish.type == null -> toast("请选择分类")
            publish.city == null -> toast("请选择位置")
            // `mFileUploadingList` holds uploads still running; a failed video or image also
            // blocks the next step.
            mFileUploadingList.isNotEmpty() || hasFailedMedia(publish.videos) || hasFailedMedia(publish.images) ->
                toast("图片或视频还没有上传成功")
            // When `hasIllegalImages` is true the flow stops here without a toast of its own.
            hasIllegalImages(publish.images) -> Unit
            else -> {
                // A timer counts as set only for a non-empty value other than "0"; null or "0"
                // gives false.
                val timer = !TextUtils.isEmpty(publish.beginGrabTime) && publish.beginGrabTime != "0"
                PublishMoreDialog.newInstance(timer, publish).also { it.listener = this }
                        .show(supportFragmentManager, "more")
            }
        }
    }

    /**
     * PublishMoreDialog hands back the price settings; the topic is then published, or saved when
     * it is being edited.
     */
    override fun onPublish(timer: Boolean, product: Publish?) {
        // A null product keeps the current fields.
        product?.let { publish.copyPublish(it) }
        // With the timer switched off, a grab time left from an earlier edit is dropped.
        if (!timer) publish.beginGrabTime = null
        publish.outerLinks.clear()
        // The links shown on screen replace any outer links that came with the topic.
        publish.outerLinks.addAll(links)
        val req = publish.toPublishReq()
        // An empty topicId means a new topic; any other value edits that topic.
        val call = if (TextUtils.isEmpty(topicId)) ApiRepository.publish(req) else ApiRepository.editPublish(req)
        // The progress dialog opens on subscribe and closes on both success and error.
        val disposable = call.doOnSubscribe { showProgressDialog(null) }.subscribe({
            dismissProgressDialog()
            ARouterAgent.build("/app/publish_success")
                    .withString("topic_id", it.topic_id)
                    .withString("publish_type", "treasure")
                    .withBoolean("isFirstReleaseBaby", it.isFirstPublish == true)
                    .navigation(this)
            // Closes this screen after the success screen has been started.
            finish()
        }, {
            dismissProgressDialog()
            toast(ErrorHandler.getErrorMessage(it))
        })
        disposables.add(disposable)
    }

    /**
     * The topic read from another platform's link replaces what was entered.
     */
    override fun onPublished(publish: Publish) {
        this.publish.copyPublish(publish)
        render()
    }

    override fun onLinkParsed(map: Map<String, Any>) {
        // A copy is stored, so the dialog's map stays unchanged.
        linkAdapter.addLink(HashMap(map))
    }

    override fun onLinkCountChanged(count: Int) {
        rv_link.visibility = if (count > 0) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun onMediaAddClick() {
        // Images and videos count together: 1 video plus 8 images makes 9, so the add is refused.
        if (publish.videos.size + publish.images.size >= MAX_MEDIA) {
            toast("最多只能选择 $MAX_MEDIA 张图片")
            return
        }
        PublishTreasureDialog.newInstance().show(supportFragmentManager, "image")
    }

    override fun onLinkAddClick() {
        LinkDialog.create().also { it.listener = this }.show(supportFragmentManager, "link")
    }

    override fun onItemLongClick(holder: PublishMediaAdapter.MediaViewHolder) {
    }

    override fun onRetryClick(position: Int, media: Media) {
        // The upload is retried at the row the adapter reported.
        upload(media, position)
    }

    override fun onAlbumChosen() {
        // Closes the source chooser before the permission request.
        dismissDialog("image")
        val disposable = RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe({ granted ->
            if (!granted) {
                toast("请前往设置打开存储权限")
                return@subscribe
            }
            // Once a video exists, the picker offers images only.
            val videoFree = publish.videos.isEmpty()
            Matisse.from(this)
                    .choose(if (videoFree) MimeType.ofAll() else MimeType.ofImage())
                    .maxSelectablePerMediaType(MAX_MEDIA - publish.images.size - publish.videos.size, 1)
                    .showSingleMediaType(true)
                    .countable(true)
                    .restrictOrientation(-1)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideImageEngine())
                    .forResult(REQUEST_GALLERY)
        }, IgnoreErrorConsumer)
        disposables.add(disposable)
    }

    override fun onCameraImageChosen() {
        capture(MediaStore.ACTION_IMAGE_CAPTURE, REQUEST_IMAGE_CAPTURE)
    }

    override fun onCameraVideoChosen() {
        if (publish.videos.isNotEmpty()) {
            dismissDialog("image")
            toast("最多只能选择 1 个视频")
            return
        }
        capture(MediaStore.ACTION_VIDEO_CAPTURE, REQUEST_VIDEO_CAPTURE)
    }

    private fun capture(action: String, requestCode: Int) {
        // Closes the source chooser whether or not the camera is allowed.
        dismissDialog("image")
        val disposable = RxPermissions(this).request(Manifest.permission.CAMERA).subscribe({ granted ->
            if (!granted) {
                toast("请前往设置打开相机权限")
                return@subscribe
            }
            // Falls back to the internal cache when external storage has no cache dir; `mkdirs`
            // creates the folder if needed.
            val dir = File(externalCacheDir ?: cacheDir, "camera").apply { mkdirs() }
            // A name from the current time, ending in .mp4 for video and .jpg for photos.
            val file = File(dir, System.currentTimeMillis().toString() + if (requestCode == REQUEST_VIDEO_CAPTURE) ".mp4" else ".jpg")
            captureFile = file
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(this, "$packageName.FileProvider", file)
            } else {
                Uri.fromFile(file)
            }
            // The camera app writes into `uri`; the result handler then reads `captureFile`.
            startActivityForResult(Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, uri), requestCode)
        }, IgnoreErrorConsumer)
        disposables.add(disposable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_GALLERY -> {
                val paths = Matisse.obtainPathResult(data)
                if (paths.isEmpty()) return
                // A picked video comes alone, as the picker shows one media type at a time.
                if (Matisse.obtainResult(data)[0].toString().contains("video")) {
                    // Type 2 marks a video and type 1 an image, here and in `addMedia`.
                    addMedia(Media(paths[0], 2))
                } else {
                    paths.forEach { addMedia(Media(it, 1)) }
                }
            }
            REQUEST_IMAGE_CAPTURE -> captureFile?.let { addMedia(Media(it.absolutePath, 1)) }
            REQUEST_VIDEO_CAPTURE -> captureFile?.let { addMedia(Media(it.absolutePath, 2)) }
            REQUEST_HASHTAG -> addHashTag(getHashTag(data))
            REQUEST_TYPE -> {
                publish.type = ChoiceCategoryActivity.getType(data)
                // A missing parent id is stored as -1.
                publish.parentTypeId = ChoiceCategoryActivity.getParentId(data) ?: -1
                renderCategory()
                recommendHashtags()
            }
            REQUEST_LOCATION -> {
                // A location picked by hand replaces the one set by `locateCity`.
                publish.city = LocationActivity.getLocationCity(data)
                renderLocation()
            }
        }
    }

    private fun addMedia(media: Media) {
        if (media.type == 2) publish.videos.add(media) else publish.images.add(media)
        mediaAdapter.notifyDataSetChanged()
        // The position is taken after adding: with videos [v] and images [a, b], b is at 2 + 1 + 1
        // = 4.
        upload(media, positionOf(media))
    }

    /**
     * Rows run add tile, link tile, videos, images.
     */
    private fun positionOf(media: Media): Int =
            if (media.type == 2) 2 + publish.videos.indexOf(media) else 2 + publish.videos.size + publish.images.indexOf(media)

    private fun upload(media: Media, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val adapter = mediaAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The extension follows the media type, and the callback gets the row and adapter it
        // updates.
        compressAndUpload(media.url, if (media.type == 2) "mp4" else "jpg",
                MediaUploadCallback(this, media, position, adapter, disposables))
    }

    /**
     * `dismissAllowingStateLoss` does not throw when the state has already been saved, as can
     * happen after returning from another app.
     */
    private fun dismissDialog(tag: String) {
        (supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val PAGE_KEY = "publish"
        /**
         * One limit shared by images and videos, used by both the add check and the picker.
         */
        private const val MAX_MEDIA = 9
        /**
         * These request codes must stay distinct, because `onActivityResult` tells results apart
         * by the code alone.
         */
        private const val REQUEST_GALLERY = 1
        private const val REQUEST_IMAGE_CAPTURE = 2
        private const val REQUEST_VIDEO_CAPTURE = 3
        private const val REQUEST_HASHTAG = 6
        private const val REQUEST_TYPE = 7
        private const val REQUEST_LOCATION = 8
    }
}
