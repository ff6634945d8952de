/*
 * A composite view that inflates view_avatar into itself and exposes two NetImageView children: a
 * main image that loads as a circle, and a smaller icon that becomes visible when an icon is
 * loaded. Construction runs in a fixed order: read optional size attributes, inflate, bind the
 * children, then apply sizes. Each chained setter stores a size field and writes it to the
 * matching child's layoutParams through getDdp. Both loaders go through loadImg, which resolves
 * one drawable by name for placeholder, error and fallback.
 */
package com.rendator.common.cleanarchitecture

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.rendator.common.R
import com.rendator.common.ext.getDdp
import com.rendator.common.ext.getPx2ddp
import com.rendator.common.utils.Design
import com.rendator.common.view.NetImageView

class AvatarView : FrameLayout {

    constructor(context: Context = Design.context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * Property initializers have already run before this body, so each attribute falls back to the
     * current field value. The dimension read back is passed through getPx2ddp, so the fields stay
     * in the same unit the setters take. Without attrs, as when built in code, the view fills its
     * parent.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.AvatarView, defStyleAttr, 0)
            mImgWidth = array.getDimension(R.styleable.AvatarView_imgWidth, mImgWidth.getDdp().toFloat()).toInt().getPx2ddp().toInt()
            mImgHeight = array.getDimension(R.styleable.AvatarView_imgHeight, mImgHeight.getDdp().toFloat()).toInt().getPx2ddp().toInt()
            mIconWidth = array.getDimension(R.styleable.AvatarView_iconWidth, mIconWidth.getDdp().toFloat()).toInt().getPx2ddp().toInt()
            mIconHeight = array.getDimension(R.styleable.AvatarView_iconHeight, mIconHeight.getDdp().toFloat()).toInt().getPx2ddp().toInt()
            array.recycle()
        } else {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // attachToRoot is true, so the inflated children become children of this view. loadView
        // must come after this, because findViewById needs those children.
        LayoutInflater.from(context).inflate(R.layout.view_avatar, this, true)
        loadView()
        viewDidLoad()
    }

    fun viewDidLoad() {

    }

    /**
     * -1 marks an image size that no attribute set, so loadView leaves the layout's own image size
     * alone. The icon sizes have no such marker and are always applied.
     */
    private var mImgWidth = -1
    private var mImgHeight = -1
    private var mIconWidth = 30
    private var mIconHeight = 30

    /**
     * Bound in loadView during construction; every setter, getter and loader dereferences these.
     */
    private lateinit var mImgView: NetImageView
    private lateinit var mIconImgView: NetImageView

    fun loadView() {
        mImgView = findViewById(R.id.viewAvatarImgIv)
        mIconImgView = findViewById(R.id.viewAvatarIconIv)
        if (mImgWidth >= 0)
            mImgView.layoutParams.width = mImgWidth.getDdp()
        if (mImgHeight >= 0)
            mImgView.layoutParams.height = mImgHeight.getDdp()
        mIconImgView.layoutParams.width = mIconWidth.getDdp()
        mIconImgView.layoutParams.height = mIconHeight.getDdp()
    }

    /**
     * Setters change layoutParams in place and return this, so calls can be chained after
     * construction.
     */
    fun setImgWidth(imgWidth: Int): AvatarView {
        mImgWidth = imgWidth
        mImgView.layoutParams.width = mImgWidth.getDdp()
        return this
    }

    fun setImgHeight(imgHeight: Int): AvatarView {
        mImgHeight = imgHeight
        mImgView.layoutParams.height = mImgHeight.getDdp()
        return this
    }

    fun setIconWidth(iconWidth: Int): AvatarView {
        mIconWidth = iconWidth
        mIconImgView.layoutParams.width = mIconWidth.getDdp()
        return this
    }

    fun setIconHeight(iconHeight: Int): AvatarView {
        mIconHeight = iconHeight
        mIconImgView.layoutParams.height = mIconHeight.getDdp()
        return this
    }

    val imgView: NetImageView get() = mImgView

    val iconImgView: NetImageView get() = mIconImgView

    fun setIcon(drawable: Drawable): AvatarView {
        mIconImgView.setImageDrawable(drawable)
        return this
    }

    fun showIcon(isShow: Boolean): AvatarView {
        mIconImgView.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    fun loadAvatarImg(url: String?, errorImgName: String): AvatarView {
        loadImg(url, errorImgName, mImgView, true)
        return this
    }

    fun loadIcon(url: String?, errorImgName: String): AvatarView {
        showIcon(true)
        loadImg(url, errorImgName, mIconImgView)
        return this
    }

    private fun loadImg(url: String?, errorImgName: String, imgView: NetImageView, isCircle: Boolean = false) {
        // Resources.getIdentifier returns 0 for an unknown name, so -1 appears only when
        // applicationInfo is null. The same id serves as placeholder, error and fallback, and a
        // null url becomes an empty string.
        val errorBitmapId: Int = getBitmapByName(errorImgName) ?: -1
        val request = imgView.requestImage(url
                ?: "").placeHolder(errorBitmapId).error(errorBitmapId).fallBack(errorBitmapId)
        if (isCircle) {
            request.isCircle(true)
        }
        request.load()
    }

    private fun getBitmapByName(name: String): Int? {
        val info = Design.applicationContext.applicationInfo
        if (info != null) {
            return Design.applicationContext.resources
                    .getIdentifier(name, "drawable", info.packageName)
        }
        return null
    }

}
