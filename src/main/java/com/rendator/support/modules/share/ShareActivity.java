/*
 * Shows a bottom-sheet share picker that takes its content from static fields rather than the
 * intent. Callers set the share content, page code and extra stats parameters through the static
 * setters before the activity starts. If no content was set, initView finishes at once; otherwise
 * it fills a five-column grid with platforms built from that content and slides the panel in.
 * Tapping a platform starts its share, notifies an optional listener and logs a stats event, while
 * cancel or the background slides the panel out and then finishes. Platform results arrive through
 * onNewIntent and onActivityResult, and onDestroy resets the statics.
 */
package com.rendator.support.modules.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.tauth.Tencent;
import com.rendator.common.base.BaseActivity;
import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.intergation.error.ResponseError;
import com.rendator.common.intergation.stat.StatAgent;
import com.rendator.common.intergation.stat.internal.BundleBuilder;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.common.utils.EventBusUtils;
import com.rendator.common.utils.Utils;
import com.rendator.common.view.recyclerview.RvUtils;
import com.rendator.common.view.recyclerview.adapter.base.listener.OnItemClickListener;
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;
import com.rendator.common.view.recyclerview.adapter.multil.SingleItemAdapter;
import com.rendator.support.R;
import com.rendator.support.constants.map.ARouterPathMap;
import com.rendator.support.data.model.info.ShareInfos;
import com.rendator.support.modules.share.internal.ShareItemClickListener;
import com.rendator.support.modules.share.internal.ShareUtils;
import com.rendator.support.modules.share.internal.actor.WeiboActor;
import com.rendator.support.modules.share.internal.model.info.SharePlatform;
import com.rendator.support.thirdparty.eventbus.event.ShareEvent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

@Route(path = ARouterPathMap.SUPPORT_SHARE)
public class ShareActivity extends BaseActivity implements OnItemClickListener<SharePlatform>{
    private static final String SHARE_TITLE = "分享到";
    /**
     * Held statically because the caller sets it before the activity starts; null means there is
     * nothing to share, so initView finishes immediately.
     */
    private static ShareInfos sShareInfo;
    /**
     * Extra key/value pairs copied into every app_share stats event; null or empty adds nothing.
     */
    private static Map<String, String> sShareParameters;
    private static String sSharePathCode;
    private static ShareItemClickListener sShareItemClickListener;
    private View contentView;
    /**
     * The last platform tapped, kept so onNewIntent can pass a returning intent to its actor when
     * that actor is a WeiboActor.
     */
    private SharePlatform mSharePlatform;


    /**
     * Must be called before the activity is started, since initView reads these fields; each call
     * replaces the values from an earlier one.
     */
    public static void setShareInfo(ShareInfos shareInfo, String sharePathCode, Map<String, String> sharePacameters) {
        sShareInfo = shareInfo;
        sSharePathCode = sharePathCode;
        sShareParameters = sharePacameters;
    }

    public static void setShareItemClickListener(ShareItemClickListener listener) {
        sShareItemClickListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.support_activity_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (sShareInfo == null) {
            finish();
        } else {
            initRecycler();
            initContentView();
            immersive(findViewById(R.id.root));
        }
    }

    private void initRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Five columns per row; this activity is passed in as the click listener, so onItemClick
        // handles every tap.
        RvUtils.wrapGridRecyclerView(recyclerView, 5)
                .setAdapter(new ShareAdapter(this, getPlatforms(), this));
    }

    private void initContentView() {
        // contentView is assigned before startAnimation runs because that helper animates this
        // view.
        contentView = findViewById(R.id.content);
        startAnimation(AnimationUtils.loadAnimation(this, R.anim.common_dialog_slide_in_bottom));
    }

    private List<SharePlatform> getPlatforms() {
        return ShareUtils.createPlatforms(this, sShareInfo);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(SHARE_TITLE);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.cancel).setOnClickListener(v -> killMyself());
        findViewById(R.id.root).setOnClickListener(v -> {
            killMyself();
        });
        findViewById(R.id.content).setOnClickListener(v -> {
            // 消费点击事件,不让内容区域的背景也导向root而退出分享界面
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a WeiboActor reads results from a new intent; with no prior tap or any other actor
        // the intent is ignored.
        if (mSharePlatform != null && mSharePlatform.getActor() instanceof WeiboActor) {
            ((WeiboActor) mSharePlatform.getActor()).doResultIntent(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so onShare can receive ShareEvent; onDestroy unregisters it again.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Clearing the content and listener stops a later launch from reusing them, and
        // ShareAgent.clear also drops its fallback content and bitmap.
        sShareInfo = null;
        sShareItemClickListener = null;
        ShareAgent.clear();
    }

    @Override
    public void onItemClick(ViewHolder holder, SharePlatform platform, int position) {
        mSharePlatform = platform;
        // The share starts before the listener runs, so an exception from the listener cannot stop
        // it.
        mSharePlatform.share();
        if (sShareItemClickListener != null) {
            try {
                sShareItemClickListener.onItemClick(platform);
            } catch (Exception e) {
                // In debug builds the listener's exception is rethrown; otherwise it goes to the
                // global API error handler and the stats event is still logged.
                if (GlobalConfig.get().isDebug()) {
                    throw e;
                } else {
                    GlobalConfig.get().getApiResponseErrorListener().handleError(this, ResponseError.create(e));
                }
            }
        }
        logEvent(platform);
    }

    @Override
    public void killMyself() {
        // finish is deferred to the end of the slide-out so the panel visibly leaves before the
        // activity closes.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.common_dialog_slide_out_bottom);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(anim);
        Utils.clearTopActivityAnimation(2);
    }

    private void startAnimation(Animation anim) {
        // Clearing first cancels a slide-in that is still running, so a quick dismissal replaces
        // it instead of stacking on it.
        contentView.clearAnimation();
        contentView.startAnimation(anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first passed to Tencent together with the shared listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.I_UI_LISTENER);
        // QQ / QZone share results
        if(requestCode == 10100) {
            // Only these three result codes reach handleResultData; other codes for this request
            // get only the onActivityResultData call above.
            if(resultCode == 10103 ||
                    resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, ShareUtils.I_UI_LISTENER);
            }
        }
    }

    @Override
    public void finish() {
        // Hiding the decor view before finishing keeps the panel from being drawn while the window
        // closes.
        getWindow().getDecorView().setVisibility(View.GONE);
        super.finish();
    }

    class ShareAdapter extends SingleItemAdapter<SharePlatform> {
        public ShareAdapter(Context context, List<SharePlatform> platformList,
                            OnItemClickListener<SharePlatform> onItemClickListener) {
            super(context, R.layout.support_item_share, platformList, onItemClickListener);
        }

        @Override
        protected void convert(ViewHolder holder, SharePlatform platform, int postion) {
            // Each grid cell shows the platform's icon and title.
            holder.setImageResource(R.id.icon, platform.getIconResId());
            holder.setText(R.id.title, platform.getTitle());
        }
    }

    @Subscribe
    public void onShare(ShareEvent event) {
        // Any ShareEvent closes the picker at once, without the slide-out animation.
        finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Once another screen has covered this activity, returning to it closes the picker instead
        // of showing it again.
        finish();
    }

    private void logEvent(SharePlatform platform) {
        BundleBuilder builder = BundleBuilder.newBuilder();
        // The link URL and title come from the tapped platform's actor; share_type is the
        // platform's display title.
        builder.put("share_page_path",sSharePathCode).put("share_page_url",platform.getActor().getShareInfo().getLinkUrl()).put("topic_name",platform.getActor().getShareInfo().getTitle()).put("share_type",platform.getTitle());
        if (!EmptyUtils.isEmpty(sShareParameters)) {
            // Each caller parameter becomes its own key in the stats bundle, after the fixed keys.
            for (String key : sShareParameters.keySet()) {
                builder.put(key, sShareParameters.get(key));
            }
        }
        StatAgent.logEvent("app_share",builder.build());
    }
}
