/*
 * Loads one native ad per position on a single-thread executor and binds it into a client layout
 * on the main thread. loadAd either submits a fresh request through startRequest, which replaces
 * adBinder, or reposts the cached result through AdResultTask, which checks it and reports success
 * or a coded error to the listener. bindContainer then hands a ViewGroup to the AdBinder, which
 * looks up widgets by the agent's IDs, fills images and text, and watches pre-draw to report
 * exposure. Exposure starts a one-second countdown on a progress bar that ends in close(), which
 * resets the views unless the listener's onAdClosed returns true.
 */
package com.ixtario.ad.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtario.ad.core.ContentText;
import com.ixtario.ad.core.ImageLoader;
import com.ixtario.ad.core.MaterialUrl;
import com.ixtario.ad.core.XPandAdAgent;
import com.ixtario.ad.core.XPandAdData;
import com.ixtario.ad.core.XPandErr;
import com.ixtario.ad.core.XpandAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Callers must call loadAd on the main thread before bindContainer; bindContainer and close act on
 * whatever adBinder the latest loadAd left in place.
 */
public class AdLoader {
    /**
     * Created lazily by the first loadAd, which has already been checked to run on the main
     * thread, so anything posted to it runs on the main looper.
     */
    private Handler handler;
    /**
     * Read once from the first Context passed to loadAd and reused for every later request.
     */
    private String userAgent;
    Util util = new Util();

    /**
     * Holds the widgets found by ID in bind; an ID missing from the layout leaves its field null
     * and the binder skips that widget.
     */
    static class AdViews {
        private ImageView image = null;
        private ImageView icon = null;
        private ImageView image1 = null;
        private ImageView image2 = null;
        private ImageView image3 = null;
        private TextView title = null;
        private TextView subtitle = null;
        private TextView description = null;
        private TextView appName = null;
        private TextView packageName = null;
        ProgressBar skipProgress = null;
        private View skipText = null;
        private View skip = null;
        private View closeButton = null;
        private View adFlag = null;
    }

    /**
     * 广告管理
     */
    AdBinder adBinder = null;
    private long lastRequestTime = 0;    // 上一次请求广告的时间
    private XpandAdListener listener = null;
    private ThreadPoolExecutor executor = null;
    private LinkedBlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<>();

    {
        // Core and max size are both 1, so requests run one at a time in submission order. The
        // unbounded queue never rejects a task, and the 3-second keep-alive also retires the
        // single core thread when idle.
        executor = new ThreadPoolExecutor(1, 1, 3, TimeUnit.SECONDS, taskQueue);
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Guards loadAd because the lazily created Handler binds to the calling thread's looper; a
     * call from any other thread fails fast with IllegalStateException.
     */
    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().getName());
        }
    }

    /**
     * 关闭广告，并停止展示定时器
     */
    public final void close() {
        // Nothing happens when no ad has been requested yet.
        AdBinder binder = adBinder;

        if (binder != null)
            binder.close();
    }

    /**
     * Same as the five-argument form with forceReloadAdData false, so a recent successful ad is
     * reused.
     */
    public final void loadAd(Context context, String posId, XpandAdListener listener, ImageLoader imageLoader) {
        loadAd(context, posId, listener, imageLoader, false);
    }

    /**
     * 请求广告
     *
     * @param context
     * @param posId             广告位 ID
     * @param listener          广告侦听器，用于监听广告请求结果、状态变更以及广告展示事件
     * @param forceReloadAdData 为 true 或距上次请求超过半小时时重新拉取广告数据，否则在之前的广告有效时使用上次拉取的广告
     */
    public final void loadAd(Context context, String posId, XpandAdListener listener, ImageLoader imageLoader, Boolean forceReloadAdData) {
        Logger2.logDebug(">>>>> 开始创建广告");
        // The thread check comes before the null-context check, so a wrong-thread call throws and
        // never reaches the listener.
        checkMainThread();
        Logger2.logDebug(">>>>> 成功启动广告创建任务");
        // A null context is reported at once with code 1004 and leaves the cached ad and request
        // time untouched.
        if (context == null) {
            listener.onAdFailed(new XPandErr(1004, "Context must not be null!"));
            return;
        }

        if (handler == null)
            handler = new Handler();

        // 获取 User-Agent
        if (userAgent == null)
            userAgent = util.getUserAgent(context);

        // 保存侦听器
        this.listener = listener;
        // Resetting clears the old ad's images, texts, countdown and pre-draw listeners whichever
        // branch follows; on the reuse branch the same binder renders again on the next
        // bindContainer because reset cleared its bound flag.
        AdBinder binder = adBinder;
        // 重置广告管理器
        if (binder != null)
            binder.reset();

        // A new request is started when forced, when the last one is over 30 minutes (1800000 ms)
        // old, or when there is no binder, no data or code != 0. For example, with force false and
        // a successful request 10 minutes ago, the earlier ad is reused.
        if (forceReloadAdData || System.currentTimeMillis() - lastRequestTime > 1800000
                || binder == null || binder.adData == null || binder.adData.c != 0) {    // 或者之前的广告处理请求失败
            // The condition above unboxes forceReloadAdData, so passing null throws
            // NullPointerException.
            startRequest(handler, posId, listener, imageLoader, userAgent);
        } else {
            // 使用之前已获取的广告数据
            handler.post(new AdResultTask(binder.adData, listener));
        }
    }

    /**
     * @param viewGroup       包含广告组件的 ViewGroup，客户端应用可以按照自定义的xml布局，使用 XPandAdAgent 中定义的 ID 标识封面大图，
     *                        App Icon，标题，描述文字
     * @param bindChildClicks View 的点击事件是否需要使用广告数据的点击事件处理。
     *                        若为 true，为内容描述含 IXTARIO_CLICK_FLAG 的子 view 设置点击响应方法，没有这样的子 view 时为 viewGroup 设置。
     */
    public final void bindContainer(ViewGroup viewGroup, boolean bindChildClicks) {
        // A null container is reported as error 1004 only when a listener has already been stored
        // by loadAd; otherwise the call is ignored.
        if (viewGroup == null) {
            if (listener != null)
                listener.onAdFailed(new XPandErr(1004, "The ad container 'viewGroup' must not be null!"));

            return;
        }

        AdBinder binder = adBinder;

        // Binding before any loadAd does nothing.
        if (binder != null) {
            binder.bind(viewGroup, bindChildClicks);
        }
    }

    /**
     * 说明：广告请求失败任务
     */
    final class AdFailTask implements Runnable {
        private XpandAdListener listener;

        public AdFailTask(XpandAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // Reports code 1001 with an empty message; the task holds no cause to pass along.
            listener.onAdFailed(new XPandErr(1001, ""));
        }
    }

    /**
     * 说明：广告结果任务
     */
    final class AdResultTask implements Runnable {
        private Util util = new Util();
        private XPandAdData adData;
        private XpandAdListener listener;

        public AdResultTask(XPandAdData adData, XpandAdListener listener) {
            this.adData = adData;
            this.listener = listener;
        }

        /**
         * Calls onAdViewBind four times, pairing util's chosen main material or the full mcs list
         * with util's chosen description or the full tcs list, so the listener receives every
         * combination.
         */
        private void notifyViewBind(XPandAdData adData) {
            listener.onAdViewBind(util.findMaterialUrl(adData), util.findDescriptionUrl(adData));
            listener.onAdViewBind(util.findMaterialUrl(adData), adData.tcs);
            listener.onAdViewBind(adData.mcs, util.findDescriptionUrl(adData));
            listener.onAdViewBind(adData.mcs, adData.tcs);
        }

        @Override
        public void run() {
            Logger2.logDebug(">>>>> 处理广告结果");
            // Without a listener there is nobody to notify, so the problem is only logged.
            if (listener == null) {
                Logger2.logError(new IllegalStateException("No listener is specified!"));
                return;
            }
            XPandAdData adData = this.adData;
            // Missing data maps to error 1005.
            if (adData == null) {
                listener.onAdFailed(new XPandErr(1005, "No ad return!"));
                return;
            }
            try {
                // A deeplink ad whose target package is not installed is rejected as 1002; the
                // check runs only when both deeplink and package are set, and any exception thrown
                // by it is also reported as 1002.
                if (adData.deeplink != null && adData.deeplinkpackage != null
                        && !util.isPackageInstalled(XPandAdAgent.getAppContext(), adData.deeplinkpackage)) {
                    listener.onAdFailed(new XPandErr(1002, "No ad return!"));
                    return;
                }
            } catch (Exception e) {
                listener.onAdFailed(new XPandErr(1002, "No ad return!"));
                return;
            }
            // Code 0 means success; every other code is forwarded with adData.d as the message,
            // and code 112 additionally zeroes the agent's serverTime and lastGetTime first.
            int code = adData.c;
            if (code == 0) {
                Logger2.logDebug(">>>>> 开始创建广告");
                // onADLoaded fires before the view-bind callbacks.
                listener.onADLoaded(adData);
                notifyViewBind(adData);
            } else {
                Logger2.logDebug(">>>>> 广告异常", code, adData.d);
                if (adData.c == 112) {
                    XPandAdAgent.serverTime = 0L;
                    XPandAdAgent.lastGetTime = 0L;
                }
                listener.onAdFailed(new XPandErr(adData.c, adData.d));
            }
        }
    }

    /**
     * 说明：广告管理
     */
    final class AdBinder implements ViewTreeObserver.OnPreDrawListener, Runnable {
        /**
         * Passed to adData.onAdClick by AdClickListener.
         */
        String posId;
        /**
         * Set once renderAd has filled the views for the current data; reset clears it so the next
         * bind renders again.
         */
        private boolean bound = false;
        /**
         * Null in a freshly created binder; renderAd, AdClickListener and onPreDraw skip their
         * work while it is null.
         */
        XPandAdData adData = null;
        XpandAdListener listener;
        /**
         * Non-null only between startCountdown and the next clearHandler; CountdownTask posts this
         * binder to it, so nulling it stops further countdown steps.
         */
        Handler handler = null;
        private Util util = new Util();
        private ImageLoader imageLoader;
        /**
         * Held by CountdownTask while it reads handler and posts to it.
         */
        ReentrantLock lock = new ReentrantLock();

        AdViews views = new AdViews();

        public AdBinder(String posId, XpandAdListener listener, ImageLoader imageLoader) {
            this.posId = posId;
            this.listener = listener;
            this.imageLoader = imageLoader;
        }

        /**
         * 关闭
         */
        void close() {
            // The handler is cleared first so later timer ticks find none and stop posting
            // countdown steps.
            clearHandler();

            hideSkipViews();
            Logger2.logDebug("---------- onAdClosed ----------");
            // The listener returning true keeps the ad content on screen; false resets the views.
            if (!listener.onAdClosed()) {
                // 重置广告视图
                reset();
            }
        }

        /**
         * Makes the view clickable and focusable and sends its clicks to an AdClickListener for
         * this binder.
         */
        private void bindClick(View view) {
            view.setClickable(true);
            view.setFocusable(true);
            view.setOnClickListener(new AdClickListener(this));
        }

        /**
         * 绑定广告
         *
         * @param group
         * @param doClick
         */
        void bind(ViewGroup group, Boolean doClick) {
            // Lookups use the agent's fixed IDs, so the client layout must use them; each lookup
            // yields null when its ID is absent.
            views.image = group.findViewById(XPandAdAgent.mcsImage);
            views.icon = group.findViewById(XPandAdAgent.mcsIcon);
            views.image1 = group.findViewById(XPandAdAgent.mcsImage1);
            views.image2 = group.findViewById(XPandAdAgent.mcsImage2);
            views.image3 = group.findViewById(XPandAdAgent.mcsImage3);
            views.title = group.findViewById(XPandAdAgent.tcsTitle);
            views.subtitle = group.findViewById(XPandAdAgent.tcsSubtitle);
            views.description = group.findViewById(XPandAdAgent.tcsDescription);
            views.appName = group.findViewById(XPandAdAgent.tcsAppName);
            views.packageName = group.findViewById(XPandAdAgent.tcsPackageName);

            views.skipProgress = group.findViewById(XPandAdAgent.skipDelayProgress);
            views.skipText = group.findViewById(XPandAdAgent.skipText);
            views.skip = group.findViewById(XPandAdAgent.skip);
            views.closeButton = group.findViewById(XPandAdAgent.closeBtn);
            views.adFlag = group.findViewById(XPandAdAgent.adFlag);

            group.setTag(views);

            // Runs after the lookups so the newly found widgets are cleared and hidden, and before
            // addPreDrawListeners because reset removes those listeners.
            reset();

            if (doClick) {
                // 添加点击事件处理
                ArrayList<View> clickViews = new ArrayList<>();

                // Collects descendants whose content description matches the flag text; when none
                // match, the whole container becomes the click target.
                group.findViewsWithText(clickViews, "IXTARIO_CLICK_FLAG", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

                if (clickViews.size() == 0)
                    bindClick(group);
                else {
                    for (View view : clickViews) {
                        bindClick(view);
                    }
                }
            }

            // Close button, skip text and progress bar all end in close(); unlike the ad click,
            // they are wired whether or not doClick is set.
            if (views.closeButton != null) {
                views.closeButton.setOnClickListener(new CloseClickListener(this));
            }

            if (views.skipText != null) {
                views.skipText.setOnClickListener(new SkipClickListener(this));
            }

            if (views.skipProgress != null) {
                views.skipProgress.setClickable(true);
                views.skipProgress.setFocusable(true);
                views.skipProgress.setOnClickListener(new ProgressClickListener(this));
            }

            // Listeners go on before rendering so the first draw that shows an image can be
            // detected.
            addPreDrawListeners();
            // 渲染广告
            renderAd(group);
        }

        /**
         * 渲染广告
         *
         * @param viewGroup
         */
        private void renderAd(ViewGroup viewGroup) {
            // Renders at most once per reset: bound blocks repeats and is set only after adData is
            // found non-null, so a bind made before data arrives can be retried by a later bind.
            if (bound)
                return;

            try {
                final XPandAdData adData = this.adData;

                if (adData == null)
                    return;

                bound = true;
                // A layout with only the main image uses util.findMaterialUrl's choice instead of
                // matching the name "image"; any layout with image1 to image3 loads every slot by
                // name.
                if (views.image != null && views.image1 == null && views.image2 == null && views.image3 == null) {
                    MaterialUrl materialUrl = util.findMaterialUrl(adData);
                    if (materialUrl != null) {
                        // getMeasuredWidth and getMeasuredHeight return 0 if the view has not been
                        // measured yet.
                        imageLoader.loadImage(adData, views.image, materialUrl.url, views.image.getMeasuredWidth(), views.image.getMeasuredHeight(), true);
                    }
                } else {
                    loadMaterial(views.image, "image");
                }

                loadMaterial(views.icon, "icon");
                loadMaterial(views.image1, "image1");
                loadMaterial(views.image2, "image2");
                loadMaterial(views.image3, "image3");
                // Same rule for text: a lone title or a lone description gets util's chosen entry;
                // for example, a layout with both title and description matches each by name
                // instead.
                if (views.title != null && views.subtitle == null && views.description == null) {
                    ContentText contentUrl = util.findTitleUrl(adData);
                    if (contentUrl == null)
                        views.title.setText("");
                    else
                        views.title.setText(contentUrl.text);
                } else if (views.description != null && views.subtitle == null && views.title == null) {
                    ContentText contentUrl = util.findDescriptionUrl(adData);
                    if (contentUrl == null)
                        views.description.setText("");
                    else
                        views.description.setText(contentUrl.text);
                } else {
                    setTextByName(views.title, "title");
                    setTextByName(views.description, "description");
                }
                // Subtitle, app name and package name always use name lookup, with the keys
                // "subtitle", "appname" and "packagename".
                setTextByName(views.subtitle, "subtitle");
                setTextByName(views.appName, "appname");
                setTextByName(views.packageName, "packagename");

                if (views.adFlag != null)
                    views.adFlag.setVisibility(View.VISIBLE);

                // Without any of the four image slots, exposure is reported at once against the
                // container instead of waiting for an image to draw.
                if (views.image == null && views.image1 == null && views.image2 == null && views.image3 == null) {
                    adData.reportExposure(viewGroup);
                }
            } catch (Throwable t) {
                // Any failure while rendering is reported as 1003 with the throwable's message;
                // bound stays true, so the same data is not rendered again until reset.
                listener.onAdFailed(new XPandErr(1003, t.getMessage()));
            }
        }

        /**
         * 素材
         *
         * @param imageView
         * @param name
         */
        private void loadMaterial(ImageView imageView, String name) {
            // Loads every entry whose name matches, with no break, so duplicate names trigger more
            // than one load into the same view.
            if (adData != null) {
                List<MaterialUrl> mcs = adData.mcs;
                if (mcs != null) {
                    if (imageView == null) {
                        return;
                    }
                    for (MaterialUrl materialUrl : mcs) {
                        if (materialUrl.name.equals(name)) {
                            imageLoader.loadImage(adData, imageView, materialUrl.url, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), true);
                        }
                    }
                }
            }
        }

        /**
         * 内容
         *
         * @param textView
         * @param name
         */
        private void setTextByName(TextView textView, String name) {
            // Uses only the first entry with a matching name; with no match the text stays as
            // reset left it, empty.
            if (textView != null && adData != null) {
                List<ContentText> tcs = adData.tcs;
                if (tcs != null) {
                    for (ContentText contentUrl : tcs) {
                        if (contentUrl.name.equals(name)) {
                            textView.setText(contentUrl.text);
                            break;
                        }
                    }
                }
            }
        }

        /**
         * 图片视图绘制前触发，图片已显示且可见时上报曝光数据。
         *
         * @return
         */
        @Override
        public boolean onPreDraw() {
            // Once exposure is recorded the listeners are detached, so later draws stop doing this
            // work.
            if (adData != null && adData.isReportedExposure()) {
                removePreDrawListeners();
                return true;
            }

            ImageView view = findFirstImage();

            // Exposure needs the first present slot (image, then image1 to image3, then icon) to
            // hold a drawable and pass util.isViewVisible; until then each draw checks again.
            // Returning true never cancels the draw.
            if (view != null && adData != null && view.getDrawable() != null && util.isViewVisible(view)) {
                adData.reportExposure(view);
                onExposed();
            }

            return true;
        }

        private void removePreDrawListeners() {
            // Covers the same five views as addPreDrawListeners, so every listener added by the
            // current bind is detached.
            ImageView[] imageViews = new ImageView[]{views.image, views.image1, views.image2, views.image3, views.icon};
            for (ImageView imageView : imageViews) {
                if (imageView != null)
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
            }
        }

        private ImageView findFirstImage() {
            if (views.image != null) {
                return views.image;
            }

            if (views.image1 != null) {
                return views.image1;
            }

            if (views.image2 != null) {
                return views.image2;
            }

            if (views.image3 != null) {
                return views.image3;
            }

            if (views.icon != null) {
                return views.icon;
            }

            return null;
        }

        private void addPreDrawListeners() {
            ImageView[] imageViews = new ImageView[]{views.image, views.image1, views.image2, views.image3, views.icon};
            for (ImageView imageView : imageViews) {
                if (imageView != null)
                    imageView.getViewTreeObserver().addOnPreDrawListener(this);
            }
        }

        private void onExposed() {
            if (views.closeButton != null) {
                views.closeButton.setVisibility(View.VISIBLE);
            }
            listener.onAdDisplay();
            startCountdown();    // 开始自动关闭的定时器
        }

        /**
         * The handler is created on the calling thread, the UI thread when reached from onPreDraw,
         * so countdown steps run there.
         */
        private void startCountdown() {
            synchronized (this) {
                handler = new Handler();
            }

            // Without a progress bar no timer starts and the ad never closes on its own.
            if (views.skipProgress == null)
                return;

            showSkipViews();

            // Progress starts at the bar's max and drops by one per tick; with max 5 it reaches 1
            // after four ticks, and the fifth tick sets 0 and closes, about five seconds after
            // exposure.
            views.skipProgress.setProgress(views.skipProgress.getMax());

            final Timer timer = new Timer();

            // First tick after one second, then every second, on the Timer's own thread;
            // CountdownTask hands each step back through the handler.
            timer.schedule(new CountdownTask(this, timer), 1000, 1000);
        }

        private void showSkipViews() {
            if (views.skipProgress != null) {
                views.skipProgress.setVisibility(View.VISIBLE);
            }

            if (views.skip != null) {
                views.skip.setVisibility(View.VISIBLE);
            }

            if (views.skipText != null) {
                views.skipText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Runs on the handler thread, once for each tick posted by CountdownTask.
         */
        @Override
        public void run() {
            if (views.skipProgress == null)
                return;

            // Reaching 1 rather than 0 triggers close, so the bar reads 0 when the ad closes.
            if (views.skipProgress.getProgress() == 1) {
                views.skipProgress.setProgress(0);
                close();
            } else
                views.skipProgress.setProgress(views.skipProgress.getProgress() - 1);
        }

        /**
         * Drops a posted step that has not run yet but keeps the handler, so later ticks still
         * post; clearHandler also nulls it.
         */
        void cancelCallbacks() {
            Handler handler = this.handler;

            if (handler != null) {
                handler.removeCallbacks(this);
            }
        }

        /**
         * The handler is read and nulled inside the binder's monitor, the same monitor
         * startCountdown uses when it assigns a new one.
         */
        private void clearHandler() {
            synchronized (this) {
                Handler handler = this.handler;

                this.handler = null;

                if (handler != null) {
                    handler.removeCallbacks(this);
                }
            }
        }

        private void hideSkipViews() {
            if (views.skipProgress != null) {
                views.skipProgress.setVisibility(View.INVISIBLE);
            }

            if (views.skip != null) {
                views.skip.setVisibility(View.INVISIBLE);
            }

            if (views.skipText != null) {
                views.skipText.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Also hides the ad flag and skip views; renderAd shows the flag again and onExposed shows
         * the close button.
         */
        private void hideCloseButtons() {
            if (views.closeButton != null) {
                views.closeButton.setVisibility(View.INVISIBLE);
            }

            if (views.adFlag != null)
                views.adFlag.setVisibility(View.INVISIBLE);

            hideSkipViews();
        }

        /**
         * Returns the binder to its unrendered state: clears images and text, detaches pre-draw
         * listeners, hides controls and stops the countdown, while leaving adData in place so the
         * same ad can be rendered again.
         */
        void reset() {
            bound = false;

            cancelCallbacks();

            if (views.image != null) {
                views.image.setImageBitmap(null);
            }

            if (views.image1 != null) {
                views.image1.setImageBitmap(null);
            }

            if (views.image2 != null) {
                views.image2.setImageBitmap(null);
            }

            if (views.image3 != null) {
                views.image3.setImageBitmap(null);
            }

            if (views.icon != null) {
                views.icon.setImageBitmap(null);
            }

            if (views.title != null) {
                views.title.setText("");
            }

            if (views.subtitle != null) {
                views.subtitle.setText("");
            }

            if (views.description != null) {
                views.description.setText("");
            }

            if (views.appName != null) {
                views.appName.setText("");
            }

            if (views.packageName != null) {
                views.packageName.setText("");
            }

            removePreDrawListeners();
            hideCloseButtons();
            clearHandler();
        }
    }

    /**
     * The request time is stamped at submission rather than on completion; the new binder has no
     * data yet, so a bindContainer made before data arrives renders nothing.
     */
    private void startRequest(Handler handler, String posId, XpandAdListener listener, ImageLoader imageLoader, String userAgent) {
        lastRequestTime = System.currentTimeMillis();
        adBinder = new AdBinder(posId, listener, imageLoader);

        Logger2.logDebug(">>>>> 启动获取广告任务");
        executor.submit(new AdLoadTask(this, posId, userAgent, handler, listener));
    }
}
