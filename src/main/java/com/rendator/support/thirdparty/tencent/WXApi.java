/*
 * Keeps one IWXAPI, created and registered with APP_ID on first use under the class lock. Every
 * WeChat request is sent through it: login authorization, mini-program launches, shares, and any
 * request a caller builds. share picks the media object from the share type, adds a JPEG thumbnail
 * when a bitmap exists, and chooses chat or Moments from the scene. handleIntent passes an
 * incoming intent to the caller's handler, so WeChat's results reach it.
 */
package com.rendator.support.thirdparty.tencent;

import android.content.Intent;
import android.graphics.Bitmap;

import com.rendator.common.utils.StringUtils;
import com.rendator.common.utils.Utils;
import com.rendator.support.modules.share.internal.model.info.ShareInfo;
import com.rendator.support.modules.share.internal.model.info.WXShareType;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * The app's WeChat entry: login authorization, sharing, mini programs and payment requests all
 * go through one registered IWXAPI. Results come back to WXEntryActivity / WXPayEntryActivity.
 */
public final class WXApi {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Original id of the app's mini program, used when a caller names none.
     */
    public static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";
    /**
     * Page a mini-program card opens in old WeChat versions that cannot show mini programs.
     */
    private static final String MINI_PROGRAM_FALLBACK_URL = "https://www.app.example/download-app.html";
    /**
     * Side length in pixels of the square thumbnail; the bitmap is scaled to 150 by 150 whatever
     * its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private static IWXAPI sApi;

    private WXApi() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static synchronized IWXAPI api() {
        if (sApi == null) {
            // The true flag asks the SDK to check the app's signature, and registerApp must follow
            // before WeChat accepts requests from this app.
            sApi = WXAPIFactory.createWXAPI(Utils.getApp(), APP_ID, true);
            sApi.registerApp(APP_ID);
        }
        return sApi;
    }

    public static boolean isInstall() {
        return api().isWXAppInstalled();
    }

    /**
     * Asks WeChat for a login code; WXEntryActivity receives it and logs in.
     */
    public static void auth() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for a code that can read the user's profile; the state value
        // "login" comes back with WeChat's response.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api().sendReq(req);
    }

    public static boolean sendReq(BaseReq req) {
        // The return value says whether the SDK handed the request to WeChat, not whether the user
        // completed it.
        return api().sendReq(req);
    }

    public static boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return api().handleIntent(intent, handler);
    }

    public static void openMiniProject(String path) {
        openMiniProject(path, null);
    }

    public static void openMiniProject(String path, String miniProgramId) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // An id that StringUtils.isEmpty treats as empty falls back to MINI_PROGRAM_ID; the
        // one-argument overload passes null and so opens the app's own program.
        req.userName = StringUtils.isEmpty(miniProgramId) ? MINI_PROGRAM_ID : miniProgramId;
        req.path = path;
        // Always launches the released build of the mini program, never a trial or development
        // one.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api().sendReq(req);
    }

    /**
     * Sends the share to WeChat: a web page, a mini-program card (the link is the page path) or
     * the image, to a chat (scene 0) or to Moments (scene 1).
     */
    public static boolean share(ShareInfo shareInfo, WXShareType shareType) {
        WXMediaMessage message = new WXMediaMessage();
        Bitmap bitmap = shareInfo.getImageBitmap();
        switch (shareType.getMediaType()) {
            case MINI_PROJECT: {
                WXMiniProgramObject object = new WXMiniProgramObject();
                object.webpageUrl = MINI_PROGRAM_FALLBACK_URL;
                object.userName = MINI_PROGRAM_ID;
                // For a mini-program card the ShareInfo link is a page path inside the program,
                // not a web address.
                object.path = shareInfo.getLinkUrl();
                object.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                message.mediaObject = object;
                break;
            }
            case IMAGE: {
                message.mediaObject = bitmap != null ? new WXImageObject(bitmap) : new WXImageObject();
                break;
            }
            // Any other media type is shared as a web page that points at the link URL.
            default: {
                WXWebpageObject object = new WXWebpageObject();
                object.webpageUrl = shareInfo.getLinkUrl();
                message.mediaObject = object;
                break;
            }
        }
        message.title = shareInfo.getTitle();
        message.description = shareInfo.getDescription();
        if (bitmap != null) {
            message.thumbData = thumb(bitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp gives each share its own transaction id, unless two shares
        // start within the same millisecond.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // Scene 1 goes to Moments; any other value, including 0, goes to a single chat.
        req.scene = shareType.getScene() == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api().sendReq(req);
    }

    private static byte[] thumb(Bitmap bitmap) {
        // Filtering smooths the downscale; a 1080x720 bitmap, for example, becomes 150x150 and is
        // stretched to fit.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80 keeps the thumbnail bytes small, since WeChat limits the size of
        // thumbData.
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
