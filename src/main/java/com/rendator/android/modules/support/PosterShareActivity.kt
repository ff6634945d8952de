package com.rendator.android.modules.support

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.support.dialog.ImageOptionsDialog
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.basic.util.FileManager
import com.rendator.common.network.glide.GlideApp
import com.rendator.common.network.retrofit.gson.GsonWrapper
import com.rendator.common.utils.StringUtils
import com.rendator.common.utils.permission.NormalPermissionListener
import com.rendator.support.constants.PermissionConstant
import com.rendator.support.data.DataCenter
import com.rendator.support.modules.share.internal.actor.WXFriendActor
import com.rendator.support.modules.share.internal.actor.WXTimelineActor
import com.rendator.support.modules.share.internal.model.info.ShareInfo

import java.io.File
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.activity_poster_share.*

@Route(path = "/app/share_poster")
class PosterShareActivity : BaseActivity() {

    @Autowired(name = "url")
    @JvmField
    var imageUrl: String? = null

    @Autowired(name = "share_info")
    @JvmField
    var shareInfoJson: String? = null

    private var posterBitmap: Bitmap? = null

    // Default used only when no shareInfoJson is passed; initData otherwise replaces it with the
    // parsed object.
    private var shareInfo = ShareInfo()

    fun setPosterBitmap(bitmap: Bitmap?) {
        posterBitmap = bitmap
    }

    lateinit var wxFriendActor: WXFriendActor
    lateinit var wxTimelineActor: WXTimelineActor

    override fun getContentViewId(): Int {
        return R.layout.activity_poster_share
    }

    override fun initTitleBar() {
        showWhiteTitleBar("分享海报给好友")
    }

    override fun initData() {
        // A non-empty JSON wins outright. The fallback title, description and imageUrl are filled
        // only when it is absent.
        if (!StringUtils.isEmpty(shareInfoJson)) {
            shareInfo = GsonWrapper.fromJson(shareInfoJson, ShareInfo::class.java)
        } else {
            shareInfo.title = "示例应用"
            shareInfo.description =
                    "好物互送平台，只用红花积分不用钱。闲置宝贝二手交易，二手书，母婴家居日用品，美妆时尚，同城交易转让回收。"
            shareInfo.imageUrl = imageUrl
        }
        initShareActors()
    }

    // Each actor gets its own clone with its own shareType (3 for friend, 6 for timeline), so
    // setting one type never leaks into the other or into shareInfo. Because the actors hold
    // snapshots, this must run again after shareInfo changes, such as when the bitmap arrives.
    fun initShareActors() {
        var clone = shareInfo.clone()
        clone.shareType = 3
        wxFriendActor = WXFriendActor(this, clone)
        clone = shareInfo.clone()
        clone.shareType = 6
        wxTimelineActor = WXTimelineActor(this, clone)
    }

    override fun findViews() {
        mSaveImage.setOnClickListener {
            ImageOptionsDialog.create().show(supportFragmentManager, "scale")
        }
        // wxFriendActor is lateinit, so a click before initShareActors has run throws
        // UninitializedPropertyAccessException.
        mWxChatShare.setOnClickListener { friendActor().share() }
        mWxQuanShare.setOnClickListener { timelineActor().share() }
    }

    override fun setViewsValue() {
        // Tags the request with platform=android, using & when a query already exists: "p.png"
        // becomes "p.png?platform=android", and "p.png?w=1" becomes "p.png?w=1&platform=android".
        imageUrl?.let { url ->
            imageUrl = if (url.contains("?")) {
                "$url&platform=android"
            } else {
                "$url?platform=android"
            }
            GlideApp.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Actors are rebuilt even on failure, so sharing still works without a
                            // poster bitmap. Returning true stops Glide from passing the failure
                            // to the mImage target.
                            initShareActors()
                            return true
                        }

                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning true below keeps Glide from setting the image on mImage,
                            // so the bitmap is applied by hand here.
                            resource?.run {
                                mImage.setImageBitmap(resource)
                                setPosterBitmap(resource)
                                // The bitmap is put on shareInfo before the actors are re-cloned,
                                // so both share actions carry it.
                                currentShareInfo().setImageBitmap(currentPosterBitmap())
                                initShareActors()
                            }
                            return true
                        }

                    })
                    .into(mImage)
        }
        // With no imageUrl, the poster bytes come from getUserInfo. decodeByteArray returns null
        // for undecodable bytes, which leaves mImage empty and the share info without a bitmap.
        if (imageUrl == null) {
            val showDispable =
                    ApiRepository.getUserInfo(DataCenter.getUserId())
                            .subscribe({ value ->
                                val bytes = value.source().readByteArray()
                                setPosterBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
                                mImage.setImageBitmap(currentPosterBitmap())
                                currentShareInfo().setImageBitmap(currentPosterBitmap())
                                initShareActors()
                            }, { t ->
                                initShareActors()
                                // On error the actors are still rebuilt from shareInfo as it
                                // stands, so the share buttons keep working.
                                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show()
                            })
            disposables.add(showDispable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun savePoster() {
        requestPermissionsWithListener(PermissionConstant.STORAGE, object : NormalPermissionListener(this) {
            override fun onDenied() {
                Toast.makeText(this@PosterShareActivity, "请前往设置打开存储权限", Toast.LENGTH_SHORT).show()
                notifyPermissionRationale(PermissionConstant.STORAGE)
            }

            override fun onGranted() {
                posterBitmap?.let {
                    // Files go under an img folder in FileManager's directory. mkdirs is a no-op
                    // when the folder already exists.
                    val sdPath: String = FileManager.getEnvironmentDirectory()+"/img"
                    val appDir = File(sdPath)
                    appDir.mkdirs()
                    // The millisecond timestamp keeps names unique. A clash would overwrite the
                    // older file, because it is deleted first.
                    val fileName = "xws_" + System.currentTimeMillis() + ".jpg"
                    val file = File(appDir, fileName)
                    if (file.exists()) {
                        file.delete()
                    }
                    try {
                        FileOutputStream(file).use { fos ->
                            posterBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                            // Flushed and closed only after compress has written the whole JPEG
                            // (quality 100).
                            fos.flush()
                        }
                        // 直接把保存后的图片添加到系统图库中
                        MediaStore.Images.Media.insertImage(contentResolver, file.absolutePath, fileName,
                                "Example App reserved ")
                        // The scanner broadcast makes the new file show up in gallery apps without
                        // a rescan.
                        val intent: Intent? = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        val uri = Uri.fromFile(file)
                        intent?.data = uri
                        sendBroadcast(intent)
                        Toast.makeText(this@PosterShareActivity, "图片已保存至 $sdPath 文件夹", Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@PosterShareActivity, "保存失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    // Null until a poster has loaded or decoded.
    fun currentPosterBitmap(): Bitmap? {
        return posterBitmap
    }

    fun currentShareInfo(): ShareInfo {
        return shareInfo
    }

    fun friendActor(): WXFriendActor {
        return wxFriendActor
    }

    fun timelineActor(): WXTimelineActor {
        return wxTimelineActor
    }
}
