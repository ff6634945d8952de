/*
 * Renders a list of share targets and, on a tap, sends the item's content to the chosen target: a
 * WeChat, QQ or Weibo SDK request, a browser intent, the clipboard or an in-app route. The row's
 * platform string sets its label and icon, while its shareType picks the action, so the two fields
 * must agree for a row to do what it shows. Targets that need an image load one through
 * loadThumbnail, which caches the bitmap on the ShareInfo, then scale and compress it before
 * sending. Async subscriptions go into the caller's CompositeDisposable, and the ShareListener is
 * told when a share starts, when dispatch returns and when the sheet should close.
 */
package com.rendator.android.modules.support.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import com.rendator.android.R
import com.rendator.android.app.ShareApplication
import com.rendator.android.netdata.share.ShareInfoResp
import com.rendator.android.network.api2.ApiRepository
import com.rendator.common.network.retrofit.gson.GsonWrapper
import com.rendator.common.utils.AppUtils
import com.rendator.common.utils.BitmapUtils
import com.rendator.common.utils.SPUtils
import com.rendator.support.data.DataCenter
import com.rendator.support.thirdparty.arouter.ARouterAgent
import com.rendator.support.thirdparty.eventbus.event.SendMessageToWXSuccessEvent
import com.rendator.support.thirdparty.weibo.WeiboApi

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.io.ByteArrayOutputStream

import kotlinx.android.synthetic.main.item_share.view.*

import org.greenrobot.eventbus.EventBus

/**
 * This adapter lists share targets. Each tap dispatches on the item's shareType, and most targets
 * call onDismissRequested once their request has been handed off.
 */
class ShareAdapter(private val shareInfos: List<ShareInfoResp.ShareInfo>,
                   private val shareImage: String?,
                   private val copyLink: String?,
                   private val disposables: CompositeDisposable?,
                   private val listener: ShareListener?)
    : RecyclerView.Adapter<ShareAdapter.ShareViewHolder>() {
    /**
     * Longest-side cap in pixels that scaleBitmap applies; only webpage thumbnails use it, while
     * the mini-program and image thumbnails are forced to 200x200.
     */
    private val maxImageSize = 400

    // 微信分享
    private val wxApi: IWXAPI by lazy {
        // Created on first use, with the application instance rather than the tapping view's
        // context, so the API object does not hold an Activity.
        WXAPIFactory.createWXAPI(ShareApplication.getInstance(), "YOUR_WX_APP_ID", false)
    }

    // QQ分享
    private val qqApi: Tencent by lazy {
        // Built lazily like wxApi, so taps on non-QQ targets never create the Tencent instance.
        Tencent.createInstance("YOUR_WX_APP_ID", ShareApplication.getInstance())
    }

    override fun onBindViewHolder(holder: ShareViewHolder, position: Int) {
        bindShareViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
        return createShareViewHolder(parent, viewType)
    }

    /**
     * The click listener reads adapterPosition at tap time rather than capturing the bind
     * position, so it follows rows that have moved since the holder was created.
     */
    fun createShareViewHolder(parent: ViewGroup, viewType: Int): ShareViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_share, parent, false)
        val viewHolder = ShareViewHolder(view)
        view.setOnClickListener{
            val position = viewHolder.adapterPosition
            val shareInfo = shareInfos[position]
            // onShareStarted runs before dispatch, and onShareFinished runs after the when
            // returns. For the thumbnail-based targets, the actual send and dismissal happen
            // later, in the Observable callback.
            listener?.onShareStarted(position, shareInfo.shareType)
            when(shareInfo.shareType) {
                5 -> shareWebpageToTimeline(parent.context, shareInfo)
                1 -> shareWebpageToSession(parent.context, shareInfo)
                2 -> shareMiniProgram(parent.context, shareInfo)
                6 -> shareImageToTimeline(parent.context, shareInfo)
                25 -> openInBrowser(parent.context, shareInfo)
                35 -> copyLinkToClipboard(shareInfo)
                15 -> shareToQq(parent.context, shareInfo)
                20 -> shareToQzone(parent.context, shareInfo)
                10 -> shareToWeibo(parent.context, shareInfo)
                30 -> {
                    // The poster route gets the image URL plus the whole ShareInfo serialized to
                    // JSON, so the destination can rebuild the item without another request.
                    ARouterAgent.build("/app/share_poster").withString("url", shareInfo.image)
                            .withString("share_info", GsonWrapper.toJson(shareInfo))
                            .navigation()
                    listener?.onDismissRequested()
                }
                60 -> {
                    // The raw link, without invite params, is passed as the SMS body to the
                    // address-book route.
                    ARouterAgent.build("/app/address_book").withString("smstext", shareInfo.link).navigation()
                    listener?.onDismissRequested()
                }
                45 -> navigateToLink(shareInfo)
                50 -> {
                    // Unlike case 55, this route gets the link with invite params appended.
                    ARouterAgent.navigateByPathCode(appendInviteParams(shareInfo.link))
                    listener?.onDismissRequested()

                    // Clears the flag that bindShareViewHolder reads for the "transmit" row's
                    // ivNew badge. Nothing calls notifyDataSetChanged, so the badge hides the next
                    // time that row is bound.
                    SPUtils.getInstance().put("showForwardGuideNew",false)
                }
                55 -> {
                    // The webview route receives shareInfo.link unchanged, with no invite params.
                    ARouterAgent.build("/app/webview_index").withString("url",shareInfo.link).navigation()
                    listener?.onDismissRequested()
                }
            }
            listener?.onShareFinished(position, shareInfo.shareType)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return shareInfos.size
    }

    fun bindShareViewHolder(holder: ShareViewHolder, position: Int) {
        // The label and icon come from platform, not shareType. "link" and "linkCopy" share the
        // copy-link drawable and differ only in their title.
        when(shareInfos[position].platform) {
             "circle" -> {
                 holder?.itemView?.tvTitle?.text = "微信朋友圈"
                 holder?.itemView?.ivIcon?.apply {
                     setImageResource(R.drawable.support_ic_share_wx_timeline)
                 }
             }
            "wechat" -> {
                holder?.itemView?.tvTitle?.text = "微信好友"
                holder?.itemView?.ivIcon?.apply {
                    setImageResource(R.drawable.support_ic_share_wx_friend)
                }
            }
            "qqZone" -> {
                holder?.itemView?.tvTitle?.text = "QQ空间"
                holder?.itemView?.ivIcon?.apply {
                    setImageResource(R.drawable.support_ic_share_qzone)
                }
            }
            "qq" -> {
                holder?.itemView?.tvTitle?.text = "QQ好友"
                holder?.itemView?.ivIcon?.apply {
                    setImageResource(R.drawable.support_ic_share_qfriend)
                }
            }
            "sms" -> {
                holder?.itemView?.tvTitle?.text = "短信邀请"
                holder?.itemView?.ivIcon?.apply {
                    setImageResource(R.drawable.support_ic_share_sms)
                }
            }
            "poster" -> {
                holder?.itemView?.tvTitle?.text = "生成海报"
                holder?.itemView?.ivIcon?.apply {
                    setImageResource(R.drawable.support_ic_poster)

                }
            }
            "faceToFace" -> {
                holder?.itemView?.tvTitle?.text = "面对面邀请"
                holder?.itemView?.ivIcon?.apply {
                    setImageResource(R.drawable.support_ic_share_qrcode)
                }
            }
            "weibo" -> {
                holder?.itemView?.tvTitle?.text = "微博"
                holder?.itemView?.ivIcon?.apply {
                    setImageResource(R.drawable.support_ic_share_weibo)
                }
            }
            "link" -> {
                holder?.itemView?.tvTitle?.text = "浏览器打开"
                holder?.itemView?.ivIcon?.apply {
                    setImageResource(R.drawable.support_ic_copy_link)
                }
            }
            "linkCopy" -> {
                holder?.itemView?.tvTitle?.text = "复制链接"
                holder?.itemView?.ivIcon?.apply {
                    setImageResource(R.drawable.support_ic_copy_link)
                }
            }
            "audit" -> {
                holder?.itemView?.tvTitle?.text = "举报"
                holder?.itemView?.ivIcon?.apply {
                    setImageResource(R.drawable.support_ic_report)
                }
            }
            "transmit" -> {
                holder?.itemView?.tvTitle?.text = "享物圈"
                holder?.itemView?.ivIcon?.apply {
                    setImageResource(R.drawable.support_ic_forward)
                }
            }
        }
        // The badge shows only on the "transmit" row while the preference is unset or true; the
        // default is true, so it shows until case 50 runs once. Every other row sets it INVISIBLE,
        // which keeps the layout space and resets recycled views.
        if(shareInfos[position].platform == "transmit" && SPUtils.getInstance().getBoolean("showForwardGuideNew",true)){
            holder.itemView?.ivNew?.visibility = View.VISIBLE
        }else{
            holder.itemView?.ivNew?.visibility = View.INVISIBLE
        }
    }

    private fun shareWebpageToSession(context: Context, shareInfo: ShareInfoResp.ShareInfo) {
        // The 0 here and the 1 in shareWebpageToTimeline go straight into req.scene.
        shareWebpage(context, shareInfo, 0)
    }

    private fun shareWebpageToTimeline(context: Context, shareInfo: ShareInfoResp.ShareInfo) {
        shareWebpage(context, shareInfo, 1)
    }

    private fun shareWebpage(context: Context, shareInfo: ShareInfoResp.ShareInfo, shareType: Int) {
        // The Observable may emit a cached bitmap, a downloaded one, a fallback from shareImage or
        // the launcher icon. The webpage message is built only after one of these arrives.
        val loadThumb = loadThumbnail(shareInfo)
        val subscribe = loadThumb.subscribe({ bitmap ->
            val webpage = WXWebpageObject()
            webpage.webpageUrl = appendInviteParams(shareInfo.link)
            val mediaMessage = WXMediaMessage(webpage)
            mediaMessage.title = shareInfo.title
            mediaMessage.description = shareInfo.description
            val bitmapScaled = scaleBitmap(bitmap)
            // The thumbnail goes through compressBitmap, which recycles bitmapScaled after encoding
            // only when it is a new copy, so the bitmap cached on shareInfo stays usable.
            mediaMessage.thumbData = compressBitmap(bitmapScaled, bitmapScaled !== bitmap)
            val req = SendMessageToWX.Req()
            // The transaction is the label plus the current time in milliseconds, for example
            // "webpage_1700000000000". This keeps repeated shares distinguishable.
            req.transaction = appendTimestamp("webpage")
            req.message = mediaMessage
            req.scene = shareType
            wxApi.sendReq(req)
            // The sheet is dismissed once the request is sent. If the thumbnail fails to load, the
            // error callback reports it and dismisses the sheet.
            listener?.onDismissRequested()
        }, { e ->
            onShareError()
        })
        // If disposables is null, the subscription is not tracked, and the callback can still fire
        // after the sheet is gone.
        disposables?.add(subscribe)
    }

    /**
     * Scales so the longer side equals maxImageSize and keeps the aspect ratio with integer
     * division. For example, 800x600 takes the width branch: 600*400/800 = 300, giving 400x300. A
     * square 1000x1000 goes to the else branch and becomes 400x400. An image whose longer side is
     * already 400 or less is returned as the same object, which is why callers compare with !==.
     */
    private fun scaleBitmap(bitmap: Bitmap): Bitmap {
        var bitmap = bitmap
        val width = bitmap.width
        val height = bitmap.height
        if (width > height) {
            if (width <= maxImageSize) {
                return bitmap
            }
            val scaleWidth = maxImageSize
            val scaleHeight = height * scaleWidth / width
            bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true)
        } else {
            if (height <= maxImageSize) {
                return bitmap
            }
            val scaleHeight = maxImageSize
            val scaleWidth = width * scaleHeight / height
            bitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true)
        }
        return bitmap
    }

    private fun shareMiniProgram(context: Context, shareInfo: ShareInfoResp.ShareInfo) {
        val loadThumb = loadThumbnail(shareInfo)
        val subscribe = loadThumb.subscribe({ bitmap ->
            val mp = WXMiniProgramObject()
            mp.webpageUrl = "https://www.app.example/download-app.html" // 兼容低版本的网页链接
            mp.miniprogramType = 0// 正式版:0，测试版:1，体验版:2
            mp.userName = "YOUR_MINI_PROGRAM_ID"
            mp.path = appendInviteParams(shareInfo.link)
            val mediaMessage = WXMediaMessage(mp)
            mediaMessage.title = shareInfo.title
            mediaMessage.description = shareInfo.description
            // The thumbnail is forced to 200x200 whatever the source's aspect ratio, so non-square
            // images are stretched. The scene is fixed to a chat session, not taken from a
            // parameter.
            val minProgramBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true)
            mediaMessage.thumbData = compressBitmap(minProgramBitmap, minProgramBitmap !== bitmap)
            val req = SendMessageToWX.Req()
            req.transaction = appendTimestamp("miniProgram")
            req.message = mediaMessage
            req.scene = SendMessageToWX.Req.WXSceneSession
            wxApi.sendReq(req)
            listener?.onDismissRequested()
        }, { e ->
            onShareError()
        })
        disposables?.add(subscribe)
    }

    private fun shareImageToTimeline(context: Context, shareInfo: ShareInfoResp.ShareInfo) {
        shareImage(context, shareInfo, 1)
    }

    private fun shareImage(context: Context, shareInfo: ShareInfoResp.ShareInfo, shareType: Int) {
        val loadThumb = loadThumbnail(shareInfo)
        val subscribe = loadThumb.subscribe({ bitmap ->
            val imageObject = WXImageObject(bitmap)
            val mediaMessage = WXMediaMessage()
            mediaMessage.title = shareInfo.title
            mediaMessage.description = shareInfo.description
            mediaMessage.mediaObject = imageObject
            val thumbBitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true)
            mediaMessage.thumbData = compressBitmap(thumbBitmap, thumbBitmap !== bitmap)
            val req = SendMessageToWX.Req()
            req.transaction = appendTimestamp("img")
            req.message = mediaMessage
            req.scene = shareType
            wxApi.sendReq(req)
            listener?.onDismissRequested()
        }, { e ->
            onShareError()
        })
        disposables?.add(subscribe)
    }

    private fun loadThumbnail(shareInfo: ShareInfoResp.ShareInfo): Observable<Bitmap> {
        // Resolution order: a bitmap already cached on shareInfo, else a download of
        // shareInfo.image, else the launcher icon. Only the download branch writes back to
        // shareInfo.bitmap through doOnNext, so later taps on the same item skip the network. The
        // launcher-icon fallback is decoded again on each tap.
        return Observable.just(shareInfo).flatMap {
            when {
                it.bitmap != null -> Observable.just(it.bitmap!!)
                !TextUtils.isEmpty(it.image) -> {
                    ApiRepository.downloadStream(it.image!!).map { stream ->
                        val bitmap = BitmapFactory.decodeStream(stream)
                        when {
                            bitmap != null -> bitmap
                            // If the downloaded bytes do not decode, it falls back to the
                            // adapter-wide shareImage path at 150x150, then to the launcher icon.
                            // Whichever bitmap results is the one cached on shareInfo.
                            !TextUtils.isEmpty(shareImage) -> BitmapUtils.getBitmap(shareImage, 150, 150)
                            else -> BitmapFactory.decodeResource(ShareApplication.getInstance().resources, R.mipmap.ic_launcher)
                        }
                    }.doOnNext {
                        shareInfo.bitmap = it
                    }
                }
                else -> Observable.just(BitmapFactory.decodeResource(ShareApplication.getInstance().resources, R.mipmap.ic_launcher))
            }
        }
    }

    private fun appendTimestamp(text: String): String? {
        return String.format("%s_%s", text, System.currentTimeMillis().toString())
    }

    /**
     * Tries PNG first. While the bytes exceed 65534 (64*1024-2), it re-encodes as JPEG at quality
     * 100, 90, and so on down to 20, which is at most nine attempts. The loop stops once the size
     * fits or quality reaches 10, so the last attempt can still be over the limit. The bitmap is
     * recycled only after its final encode, and only when the caller passes recycle.
     */
    private fun compressBitmap(bmp: Bitmap, recycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)

        var quality = 100
        while (output.toByteArray().size > 64 * 1024 - 2 && quality != 10) {
            output.reset()
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output)// 这里压缩quality%，把压缩后的数据存放到output中

            // 每次都减少10
            quality -= 10
        }

        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (recycle) {
            bmp.recycle()
        }

        return result
    }

    private fun openInBrowser(context: Context?, shareInfo: ShareInfoResp.ShareInfo) {
        try {
            // Parsing and startActivity are wrapped so a failure, such as no app handling the URI,
            // only prints a stack trace. A non-Activity context does nothing. This target never
            // calls onDismissRequested.
            val uri = Uri.parse(appendInviteParams(shareInfo.link))
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (context is Activity) {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun copyLinkToClipboard(shareInfo: ShareInfoResp.ShareInfo) {
        // A copyLink given to the adapter overrides every item's own link. The invite params are
        // added only when falling back to shareInfo.link.
        val text = copyLink ?: appendInviteParams(shareInfo.link)
        AppUtils.copyText(ShareApplication.getInstance(), text)
        Toast.makeText(ShareApplication.getInstance(), "已复制到粘贴板", Toast.LENGTH_SHORT).show()
        // Posts the same event that a WeChat success produces, so its subscribers treat a copy as
        // a completed share.
        EventBus.getDefault().post(SendMessageToWXSuccessEvent())
        listener?.onDismissRequested()
    }

    private fun shareToQq(context: Context, shareInfo: ShareInfoResp.ShareInfo) {
        // Runs only for an Activity context; otherwise the tap does nothing and the sheet stays
        // open. The image is passed as a URL string, so loadThumbnail is not involved, and no link
        // is included in this bundle.
        if (context is Activity) {
            val params = Bundle()
            params.putInt("req_type", 6)
            params.putString("title", shareInfo.title)
            params.putString("summary", shareInfo.description)
            params.putString("imageUrl", shareInfo.image)
            params.putString("appName", ShareApplication.getInstance().resources.getString(R.string.app_name))
            qqApi.shareToQQ(context, params, null)
            listener?.onDismissRequested()
        }
    }

    private fun shareToQzone(context: Context, shareInfo: ShareInfoResp.ShareInfo) {
        if (context is Activity) {
            val params = Bundle()
            params.putInt("req_type", 1)
            params.putString("title", shareInfo.title)
            params.putString("summary", shareInfo.description)
            params.putString("targetUrl", appendInviteParams(shareInfo.link))
            val arrayList = ArrayList<String>()
            // A null image leaves the list empty rather than omitting the key, and the share still
            // goes out.
            shareInfo.image?.apply { arrayList.add(this) }
            params.putStringArrayList("imageUrl", arrayList)
            // With a null IUiListener, the QQ SDK result does not reach this adapter; the sheet is
            // dismissed as soon as the request is handed over.
            qqApi.shareToQzone(context, params, null)
            listener?.onDismissRequested()
        }
    }

    private fun shareToWeibo(context: Context, shareInfo: ShareInfoResp.ShareInfo) {
        if (context is Activity) {
            val loadThumb = loadThumbnail(shareInfo)
            val subscribe = loadThumb.subscribe({ bitmap ->
                val message = WeiboMultiMessage()
                val textObject = TextObject()
                // Only the description is sent as text. Neither the title nor the link goes into
                // the Weibo message, and the full loaded bitmap becomes the image.
                textObject.text = shareInfo.description
                message.textObject = textObject
                val imageObject = ImageObject()
                imageObject.setImageData(bitmap)
                message.imageObject = imageObject
                // Weibo is registered for this activity on every share, inside the bitmap callback,
                // after the thumbnail has loaded.
                WeiboApi(context).shareMessage(message)
                listener?.onDismissRequested()
            }, { e ->
                onShareError()
            })
            disposables?.add(subscribe)
        }
    }

    /**
     * The shared error path for every thumbnail-based target: the throwable is dropped, a toast is
     * shown, and the sheet is still dismissed.
     */
    private fun onShareError() {
        Toast.makeText(ShareApplication.getInstance(), "分享失败", Toast.LENGTH_SHORT).show()
        listener?.onDismissRequested()
    }

    private fun navigateToLink(shareInfo: ShareInfoResp.ShareInfo) {
        ARouterAgent.navigateByPathCode(appendInviteParams(shareInfo.link))
        listener?.onDismissRequested()
    }

    private fun appendInviteParams(link: String?): String {
        val symbol = if (link?.contains("?") == true) "&" else "?"
        // Uses "&" when the link already has a query, otherwise "?". For example, a link ending in
        // /a?x=1 for user 42 becomes /a?x=1&invite_user_id=42&userinvite=userinvite. The user id
        // is read from DataCenter at call time.
        return "${link}${symbol}invite_user_id=${DataCenter.getUserId()}&userinvite=userinvite"
    }

    /**
     * A bare holder; rows reach their views through the synthetic item_share accessors on
     * itemView.
     */
    class ShareViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
    }

    /**
     * onShareStarted and onShareFinished receive the row position and shareType of the tapped
     * item; onDismissRequested is called when a target has completed its hand-off.
     */
    interface ShareListener {
        fun onShareStarted(position: Int, shareType: Int)

        /**
         * Called synchronously after the tap's dispatch returns, which can be before an async
         * share has been sent or failed.
         */
        fun onShareFinished(position: Int, shareType: Int)

        /**
         * Called at most once per tap for the targets that call it. Some paths never call it, such
         * as openInBrowser and the QQ targets with a non-Activity context.
         */
        fun onDismissRequested()
    }
}
