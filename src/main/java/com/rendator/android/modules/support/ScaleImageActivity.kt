package com.rendator.android.modules.support

import android.graphics.Bitmap
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.rendator.android.R
import com.rendator.android.modules.base.BaseActivity
import com.rendator.android.modules.mine.adapter.MediaPagerAdapter
import com.rendator.android.modules.support.dialog.ImageOptionsDialog
import com.rendator.common.basic.util.FileManager
import com.rendator.common.basic.util.Utils
import com.rendator.common.utils.permission.NormalPermissionListener
import com.rendator.support.constants.PermissionConstant

import java.io.File
import java.io.FileOutputStream

/**
 * Shows either a pager of images and videos (type "scale") or a single poster (type "poster"). Any
 * other type leaves the screen empty.
 */
@Route(path = "/app/scale_image")
class ScaleImageActivity : BaseActivity() {

    @Autowired
    @JvmField
    var position: Int = 0

    private var images : ArrayList<String>? = null
    private var videos : ArrayList<String>? = null
    private var videoPics : ArrayList<String>? = null

    @Autowired
    @JvmField
    var type: String = ""

    @Autowired
    @JvmField
    var url: String = ""

    override fun getContentViewId(): Int {
        return R.layout.activity_scale_image
    }

    override fun findViews() {

    }

    override fun initTitleBar() {
    }

    override fun initData() {
        // Any of these extras may be missing, and then stays null. The count below treats null as
        // zero.
        images = intent.getStringArrayListExtra("images")
        videos = intent.getStringArrayListExtra("videos")
        videoPics = intent.getStringArrayListExtra("videoPic")
    }

    override fun setViewsValue() {
        if (type == "scale") {
            // A ViewStub removes itself once inflated, so ?. skips inflating when the stub can no
            // longer be found.
            findViewById<ViewStub?>(R.id.mImageViewPagerView)?.inflate()
            val pager: ViewPager = findViewById(R.id.mImageViewPager)
            val indexView: TextView = findViewById(R.id.mImageIndexTv)
            val adapter = MediaPagerAdapter(this, images, false,videos,videoPics)
            pager.adapter = adapter
            // Images and videos share one pager: 3 images and 2 videos give "1/5".
            val total = (images?.size?:0)+(videos?.size?:0)
            indexView.text = "1/$total"
            // The listener is added before setCurrentItem, so jumping to a non-zero position fires
            // onPageSelected and corrects the "1/" label.
            pager.addOnPageChangeListener(PageChangeListener(indexView, total, adapter))
            pager.setCurrentItem(position, false)
        } else if (type == "poster") {
            findViewById<ViewStub?>(R.id.mPosterImageView)?.inflate()
            val posterView: ImageView = findViewById(R.id.posterImage)
            posterView.setOnClickListener { finish() }
            Glide.with(this)
                .asBitmap()
                .load(url)
                .listener(object : RequestListener<Bitmap?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning true suppresses the target's failure handling, so a failed
                        // load just leaves the poster blank.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Set by hand because returning true stops Glide from applying it to
                        // posterView.
                        posterView.setImageBitmap(resource)
                        setBitmap(resource)
                        // Long-press is enabled only after a successful load, so the save dialog
                        // is reached with a bitmap present.
                        posterView.setOnLongClickListener {
                            ImageOptionsDialog.create().show(supportFragmentManager, "scale")
                            true
                        }
                        return true
                    }
                })
                .into(posterView)
        }
    }

    /**
     * Saves the loaded poster as a JPEG, like PosterShareActivity.savePoster. It does nothing if
     * no bitmap is held.
     */
    fun savePoster() {
        requestPermissionsWithListener(PermissionConstant.STORAGE, object : NormalPermissionListener(this) {
            override fun onDenied() {
                Toast.makeText(this@ScaleImageActivity, "请前往设置打开存储权限", Toast.LENGTH_SHORT).show()
                notifyPermissionRationale(PermissionConstant.STORAGE)
            }

            override fun onGranted() {
                currentPosterBitmap()?.let {
                    val sdPath: String = FileManager.getEnvironmentDirectory()+"/img"
                    val appDir = File(sdPath)
                    appDir.mkdirs()
                    val fileName = "xws_" + System.currentTimeMillis() + ".jpg"
                    val file = File(appDir, fileName)
                    if (file.exists()) {
                        file.delete()
                    }
                    try {
                        FileOutputStream(file).use { fos ->
                            currentPosterBitmap()?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                            fos.flush()
                        }
                        // 直接把保存后的图片添加到系统图库中
                        val intent: Intent? = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        val uri = Uri.fromFile(file)
                        intent?.data = uri
                        sendBroadcast(intent)
                        Toast.makeText(this@ScaleImageActivity, "图片已保存至 $sdPath 文件夹", Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@ScaleImageActivity, "保存失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Pauses any playing video when the screen leaves the foreground.
        findViewById<StandardGSYVideoPlayer>(com.rendator.xiangkan.R.id.video_player)?.onVideoPause()
    }

    private var bitmap: Bitmap? = null

    fun setBitmap(b: Bitmap?) {
        bitmap = b
    }

    fun currentPosterBitmap(): Bitmap? {
        return bitmap
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setFinishOnTouchOutside(true)
        super.onCreate(savedInstanceState)
        // Width comes from Utils.getWindowWidth and height fills the parent.
        window.setLayout(Utils.getWindowWidth(this), ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroy() {
        // Drops the bitmap reference before teardown.
        bitmap = null
        super.onDestroy()
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos()
    }


    class PageChangeListener(
            private val view: TextView, private val total: Int, private val adapter: MediaPagerAdapter) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * position is 0-based, so page 0 shows "1/total". Videos are released on every page
         * change.
         */
        override fun onPageSelected(position: Int) {
            view.text = "${position+1}/$total"
            adapter.releaseVideos()
        }
    }
}
