/*
 * Carries requests from a web page's JavaScript to native features. callAsyn reads the action key
 * from each JSON message and branches on it: routing, share dialogs, scanning, toasts, statistics,
 * WeChat auth, update and download, notification settings, EventBus posts for the video question
 * screens, and data replies through the CompletionHandler. Work that needs the containing screen
 * goes through WebHost. RxJava subscriptions go into the caller's CompositeDisposable so the owner
 * can dispose them. The static sharePathCode and pendingAuthCallback are shared by every bridge
 * instance.
 */
package com.rendator.android.modules.webview;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.rendator.android.common.FlagHolder;
import com.rendator.android.common2.NotificationChecker;
import com.rendator.android.modules.feedvideo.VideoQuestionAnswerResultEvent;
import com.rendator.android.modules.feedvideo.StimulateEvent;
import com.rendator.android.modules.feedvideo.VideoQuestionUpSlideEvent;
import com.rendator.android.modules.feedvideo.VideoQuestionNextEvent;
import com.rendator.android.modules.feedvideo.VideoQuestionDownSlideEvent;
import com.rendator.android.modules.feedvideo.model.info.FeedVideoInfo;
import com.rendator.android.modules.pk.room.PkVideoQuestionDownSlideEvent;
import com.rendator.android.modules.support.AppDownloader;
import com.rendator.android.modules.support.share.ShareDialog;
import com.rendator.android.modules.support.update.UpdateChecker;
import com.rendator.android.netdata.pk.CurrentRound;
import com.rendator.android.netdata.share.ShareInfoResp;
import com.rendator.android.network.ToastErrorConsumer;
import com.rendator.android.network.api2.ApiRepository;
import com.rendator.android.network.req.ShareReq;
import com.rendator.common.basic.gson.GsonManager;
import com.rendator.common.basic.util.Logger;
import com.rendator.common.basic.util.ToastManager;
import com.rendator.common.helper.PageCodeHelper;
import com.rendator.common.intergation.stat.StatAgent;
import com.rendator.common.intergation.stat.internal.BundleBuilder;
import com.rendator.common.network.retrofit.gson.GsonWrapper;
import com.rendator.common.utils.StringUtils;
import com.rendator.common.utils.xutils.XSPUtils;
import com.rendator.support.data.DataCenter;
import com.rendator.support.secret.SecretUtil;
import com.rendator.support.thirdparty.arouter.ARouterAgent;
import com.rendator.support.thirdparty.eventbus.event.SetSignedIn;
import com.rendator.support.thirdparty.tencent.WXApi;
import com.rendator.support.utils.SupportActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class WebJsBridge {
    /**
     * The owner sets this after construction. Only the two answerPk actions read it, serializing
     * it when its type matches what they expect.
     */
    public Object extraData = null;
    private WebHost host;
    private Context context;
    private CompositeDisposable disposables;
    /**
     * Because the field is static it outlives any single bridge. Each wxAuth call overwrites it,
     * so only the latest callback is kept, and nothing in this class completes it.
     */
    public static CompletionHandler pendingAuthCallback;

    public WebJsBridge(Context context, WebHost host, CompositeDisposable disposables) {
        this.context = context;
        this.host = host;
        this.disposables = disposables;
    }

    /**
     * Shared by all bridges and empty at first. Each share_at_title message replaces it, and later
     * shareURL dialogs receive the stored value.
     */
    public static String sharePathCode = "";

    /**
     * Hands the message's action string straight back. optString gives an empty string when the
     * key is absent, and any exception also yields an empty string.
     */
    @JavascriptInterface
    public String callSyn(JSONObject object) {
        try {
            return object.optString("action");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Callbacks into the screen that hosts the web view, so the bridge never touches that screen
     * directly.
     */
    interface WebHost {
        FragmentManager getFragmentManager();

        void prepareScan();

        void startScan(CompletionHandler callback);

        void close();

        void hideLoading();

        void setLoading(boolean loading);

        boolean isHostAlive();

        void routeWithParams(String pathCode, Map<String, String> params);
    }

    /**
     * Each branch matches one action name exactly, and an unmatched action does nothing. The page
     * gets a reply only from branches that call complete. An exception, such as a JSONException
     * from getString on a missing key, is caught below and only logged, so the callback is never
     * completed.
     */
    @JavascriptInterface
    public void callAsyn(JSONObject object, CompletionHandler callback) {
        // Serializes the replies for getConfig and the two answerPk actions.
        Gson gson = new Gson();
        try {
            String action = object.optString("action");
            // Uri.decode makes percent-encoded values readable in the log.
            Logger.i("webJs----=" + Uri.decode(GsonManager.modelToString(object)));
            if ("route".equals(action)) {
                String path = object.optString("path");
                ARouterAgent.navigateByPathCode(path);
                Logger.i("webJs----path=" + Uri.decode(path));
            } else if ("scan".equals(action)) {

                // prepareScan runs before startScan, and startScan takes the callback, so the scan
                // reply comes from the host rather than from this method.
                host.prepareScan();
                host.startScan(callback);
            } else if ("shareImage".equals(action)) {
                String url = object.optString("url");
                ARouterAgent.build("/app/share_poster")
                        .withString("url", url)
                        .navigation();
            } else if ("shareURL".equals(action)) {
                // url, img, desc and title use getString, so if any is missing an exception is
                // thrown and no dialog appears. The other three use optString and fall back to
                // empty strings.
                String url = object.getString("url");
                String img = object.getString("img");
                String desc = object.getString("desc");
                String title = object.getString("title");
                String shortUrl = object.optString("shortUrl");
                String faceToFaceUrl = object.optString("faceToFace");
                String smsText = object.optString("smsText");

                // wechat, circle and linkCopy are always offered with the page url. faceToFace and
                // sms are added only when given, and they carry their own url or text in place of
                // the page url.
                List<ShareInfoResp.ShareInfo> list = new ArrayList<>();
                list.add(new ShareInfoResp.ShareInfo(1, "wechat", title, desc, img, url, null));
                list.add(new ShareInfoResp.ShareInfo(5, "circle", title, desc, img, url, null));
                list.add(new ShareInfoResp.ShareInfo(35, "linkCopy", title, desc, img, url, null));
                if (!TextUtils.isEmpty(faceToFaceUrl)) {
                    list.add(new ShareInfoResp.ShareInfo(55, "faceToFace", title, desc, img, faceToFaceUrl, null));
                }
                if (!TextUtils.isEmpty(smsText)) {
                    list.add(new ShareInfoResp.ShareInfo(60, "sms", title, desc, img, smsText, null));
                }
                ShareInfoResp dto = new ShareInfoResp(null, list);
                // Without a FragmentManager the target list is built but no dialog is shown.
                if (host.getFragmentManager() != null) {
                    ShareDialog dialog = ShareDialog.Companion.newInstanceWithInfo(dto, shortUrl, sharePathCode);
                    // Each target click logs an app_share event with the shared url and the
                    // dialog's result code.
                    dialog.setItemClickListener((targetId, resultCode) -> logShareEvent(url, targetId, resultCode));
                    dialog.show(host.getFragmentManager(), "share");
                }
            } else if ("toast".equals(action)) {
                String content = object.optString("content");
                if (host.isHostAlive()) {
                    ToastManager.showToast(context, content);
                }
            } else if ("back".equals(action)) {
                host.close();
            } else if ("exit".equals(action)) {
                host.close();
            } else if ("share_at_title".equals(action)) {
                // data must contain path_code. share_parameters is optional; when present its JSON
                // text is parsed into a map, and otherwise null reaches the host.
                JSONObject data = object.getJSONObject("data");
                if (data != null) {
                    String pathCode = data.getString("path_code");

                    Map<String, String> shareParams = null;
                    if (data.has("share_parameters")) {
                        shareParams = GsonWrapper.fromJson(data.get("share_parameters").toString(), Map.class);
                    }
                    // Stored before routing, so any later shareURL dialog on any bridge receives
                    // this path code.
                    sharePathCode = pathCode;
                    host.routeWithParams(pathCode, shareParams);
                }
            } else if ("shareRoute".equals(action)) {
                String path = object.getString("path");
                // An empty path skips the request entirely.
                if (!StringUtils.isEmpty(path)) {
                    Map<String, String> params = null;
                    if (object.has("data")) {
                        params = GsonWrapper.fromJson(object.get("data").toString(), Map.class);
                    }
                    // This copy exists because the lambda below needs an effectively final
                    // variable, and params is reassigned above.
                    Map<String, String> routeParams = params;
                    // Fetches the share info for the path and shows the dialog once the response
                    // arrives. Errors go to ToastErrorConsumer.
                    Disposable subcribe = ApiRepository.INSTANCE.getShareInfo(new ShareReq(path, params))
                            .subscribe(shareInfoResp -> showShareDialog(path, routeParams, shareInfoResp), new ToastErrorConsumer());
                    // Adding the subscription to the shared container lets disposing it cancel the
                    // pending request along with its dialog callback.
                    disposables.add(subcribe);
                }
            } else if ("loading".equals(action)) {
                // optBoolean returns false when show is missing, which takes the hideLoading
                // branch.
                boolean show = object.optBoolean("show");
                if (show) {
                    host.setLoading(false);
                } else {
                    host.hideLoading();
                }
            } else if ("statistics".equals(action)) {
                // Both keys are required, since get throws when one is missing. Each value is
                // parsed as a JSON object into a map, all entries are copied into one bundle, and
                // the bundle is logged under staEvent. For example, staActions {"a":1} with
                // staProperties {"b":"x"} gives a bundle holding a and b.
                String staActionsStr = object.get("staActions").toString();
                String staPropertiesStr = object.get("staProperties").toString();
                Map<String, Object> staActions = GsonWrapper.fromJson(staActionsStr, Map.class);
                Map<String, Object> staProperties = GsonWrapper.fromJson(staPropertiesStr, Map.class);
                BundleBuilder builder = BundleBuilder.newBuilder();
                Set<String> actionKeySet = staActions.keySet();
                for (String s : actionKeySet) {
                    builder.put(s, staActions.get(s));
                }
                // Properties are put after actions, so for a key present in both, the property
                // value is the last one handed to the builder.
                Set<String> propertyKeySet = staProperties.keySet();
                for (String s : propertyKeySet) {
                    builder.put(s, staProperties.get(s));
                }
                // staEvent is read last with getString, so a missing name throws after the bundle
                // is built, and nothing is logged.
                StatAgent.logEvent(object.getString("staEvent"), builder.build());

            } else if ("wxAuth".equals(action)) {
                // The callback is parked here instead of being completed, and WXApi.auth then
                // starts the authorization.
                pendingAuthCallback = callback;
                // needMerge defaults to true when the page omits it. Both flags are written before
                // auth begins.
                XSPUtils.put("needMerge", object.optBoolean("needMerge", true));
                XSPUtils.put("user_wx_auth", true);
                WXApi.auth();
            } else if ("xwsPlat".equals(action)) {
                // xwsPlat and xwsVersion answer at once: the fixed platform name and DataCenter's
                // version name.
                callback.complete("Android");
            } else if ("xwsVersion".equals(action)) {
                callback.complete(DataCenter.getAppVersionName());
            } else if ("appUpdate".equals(action)) {
                // checkUpdate may return null, in which case there is nothing to track.
                Disposable subscription = UpdateChecker.Companion.createUpdateChecker(context).checkUpdate(true);
                if (subscription != null) {
                    disposables.add(subscription);
                }
            } else if ("commentWithAt".equals(action)) {
                // When no user is logged in, the user is sent to the login screen.
                if (DataCenter.isLogin()) {
                    FragmentManager fm = host.getFragmentManager();
                } else {
                    SupportActivityUtils.startLoginActivity();
                }
            } else if ("download".equals(action)) {
                // getString throws on a missing url, so no download starts.
                String url = object.getString("url");
                AppDownloader.Companion.getInstance().download(url);
            } else if ("getConfig".equals(action)) {
                // The reply is a JSON object holding appId and version, for example
                // {"appId":"...","version":"..."}.
                Map<String, String> map = new HashMap<>();
                map.put("appId", SecretUtil.getAppId());
                map.put("version", DataCenter.getAppVersionName());
                String json = gson.toJson(map);
                callback.complete(json);
            } else if ("getSecret".equals(action)) {
                callback.complete(SecretUtil.getAppId());
            } else if ("messageSettings".equals(action)) {
                // Opens the system notification settings for this app, with the package name and
                // uid placed under several extra keys.
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);
                // The flag is set right after the settings activity is started.
                FlagHolder.setEnabled(true);
            } else if ("getMessageSettingsStatus".equals(action)) {
                boolean messageSettingsStatus = NotificationChecker.INSTANCE.isNotificationEnabled(context);
                // String.valueOf turns the result into the text "true" or "false" for the page.
                callback.complete(String.valueOf(messageSettingsStatus));
            } else if ("noticeSign".equals(action)) {
                EventBus.getDefault().post(new SetSignedIn(true));
            } else if ("videoQuestionUpSlide".equals(action)) {
                Logger.i("videoQuestionUpSlide");
                EventBus.getDefault().post(new VideoQuestionUpSlideEvent());
            } else if ("videoQuestionDownSlide".equals(action)) {

                EventBus.getDefault().post(new VideoQuestionDownSlideEvent());
                Logger.i("videoQuestionDownSlide");
            } else if ("videoQuestionNext".equals(action)) {
                // A next event is posted first and then a down-slide event, in that order.
                EventBus.getDefault().post(new VideoQuestionNextEvent());
                EventBus.getDefault().post(new VideoQuestionDownSlideEvent());
                Logger.i("videoQuestionNext");
            } else if ("videoQuestionAnswerResult".equals(action)) {
                // A missing scored key reads as false.
                boolean isCurrectAnswer = object.optBoolean("scored");
                EventBus.getDefault().post(new VideoQuestionAnswerResultEvent(isCurrectAnswer));
                Logger.i("videoQuestionNext");
            } else if ("videoQuestionAudioPlay".equals(action)) {
                // A new player is created for each request, and the completion listener releases
                // it when playback ends. setDataSource or prepare can throw, which lands in the
                // catch block.
                MediaPlayer player = new MediaPlayer();
                player.setOnCompletionListener(MediaPlayer::release);
                player.setDataSource(object.getString("url"));
                player.prepare();
                player.start();
            } else if ("stimulate".equals(action)) {
                EventBus.getDefault().post(new StimulateEvent());
            } else if ("pkVideoQuestionDownSlide".equals(action)) {
                EventBus.getDefault().post(new PkVideoQuestionDownSlideEvent());
                Logger.i("pkVideoQuestionDownSlide");
            } else if ("answerPkGetQuestionInfo".equals(action)) {
                //PK答题时，回传当前轮次数据
                Log.i("dev01", "answerPkGetQuestionInfo mExtenData = " + extraData);
                // The current round is sent as JSON only when extraData is a CurrentRound.
                // Otherwise the reply is an empty string, so the page still gets an answer.
                if (extraData != null && extraData instanceof CurrentRound) {
                    String json = gson.toJson(extraData);
                    Log.i("dev01", "answerPkGetQuestionInfo json = " + json);
                    callback.complete(json);
                } else {
                    callback.complete("");
                }
            } else if ("answerPkReviewGetQuestionInfo".equals(action)) {
                //回看时，回传录播PK数据
                if (extraData != null && extraData instanceof FeedVideoInfo.Extend) {
                    String json = gson.toJson(extraData);
                    Log.i("dev01", "answerPkReviewGetQuestionInfo json = " + json);
                    callback.complete(json);
                } else {
                    callback.complete("");
                }
            }
        } catch (Exception e) {
            // Every failure in any branch ends here with a log line and a stack trace, and nothing
            // is sent back to the page.
            Logger.i("action-----error");
            e.printStackTrace();
        }
    }

    /**
     * The page code is read when the click happens, so the event records the page that is showing
     * at that moment.
     */
    private static void logShareEvent(String url, int targetId, int resultCode) {
        String pagePath = PageCodeHelper.getCurrentPageCode();
        StatAgent.logEvent("app_share", BundleBuilder.newBuilder()
                .put("share_page_path", pagePath)
                .put("share_page_url", url)
                .put("share_type", resultCode)
                .build());
    }

    /**
     * Shows the server-provided share data for shareRoute together with its path and parameters.
     * Nothing is shown when the host has no FragmentManager.
     */
    private void showShareDialog(String pathCode, Map<String, String> pathParams, ShareInfoResp dto) throws Exception {
        if (host.getFragmentManager() != null) {
            ShareDialog dialog = ShareDialog.Companion.newInstance(pathCode, pathParams, dto, null, null, null);
            dialog.show(host.getFragmentManager(), "share");
        }

    }
}
