/*
 * Shows a user's profile page. initData decides whether the page belongs to the signed-in user,
 * asks the presenter for profile data, and updateMyUI binds each result to the header, badges and
 * visitors and builds the tab pager once. Refresh and load-more pulls go to the presenter and to
 * the visible tab's fragment; any call to postEventForLoadingCompleted ends the refresh and sets
 * the no-more-data state. The header background follows both the refresh pull and the scroll
 * position, which the two listeners share through mOffset and mScrollY. Follow taps go to the
 * presenter, and onFollowSuccess redraws the button, may show a reward dialog or popup, and may
 * notify the recommendation list over EventBus.
 */
package com.rendator.android.modules.myhome.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.rendator.android.R;
import com.rendator.android.modules.home.GuidePopupHelper;
import com.rendator.android.modules.myhome.FollowAwardDialog;
import com.rendator.android.modules.myhome.di.DaggerMyHomeComponent;
import com.rendator.android.netdata.FollowedResp;
import com.rendator.android.modules.myhome.model.MyHomeResp;
import com.rendator.android.modules.myhome.model.info.MyInfo;
import com.rendator.android.modules.myhome.model.info.TradeEvaluationInfo;
import com.rendator.android.modules.myhome.view.TradeEvaluationView;
import com.rendator.android.modules.support.share.ShareDialog;
import com.rendator.common.base.mvp.MvpBaseActivity;
import com.rendator.common.basic.util.Utils;
import com.rendator.common.cleanarchitecture.AvatarView;
import com.rendator.common.intergation.stat.StatAgent;
import com.rendator.common.intergation.stat.internal.BundleBuilder;
import com.rendator.common.utils.AppUtils;
import com.rendator.common.utils.BarUtils;
import com.rendator.common.utils.BitmapUtils;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.common.utils.EventBusUtils;
import com.rendator.common.utils.PathUtils;
import com.rendator.common.utils.SPUtils;
import com.rendator.common.utils.ScreenUtils;
import com.rendator.common.utils.SpanUtils;
import com.rendator.common.utils.StringUtils;
import com.rendator.common.utils.ToastUtils;
import com.rendator.common.view.NavigationBar;
import com.rendator.common.view.NetImageView;
import com.rendator.common.view.dialog.DialogManager;
import com.rendator.common.view.viewpager.indicator.TabPageIndicator;
import com.rendator.support.constants.BaseApiConstant;
import com.rendator.support.data.DataCenter;
import com.rendator.support.thirdparty.arouter.ARouterAgent;
import com.rendator.support.thirdparty.eventbus.event.LoadingCompletedEvent;
import com.rendator.support.thirdparty.eventbus.event.RecommendUserFollowEvent;
import com.rendator.support.thirdparty.eventbus.event.UpdateUserInfoEvent;
import com.rendator.support.utils.SupportActivityUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with ARouter under this path. setupActivityComponent builds the Dagger component that
 * injects into this activity.
 */
@Route(path = "/app/my/home")
public class MyHomeActivity extends MvpBaseActivity<MyHomePresenter> implements MyHomeContract.View {

    public static final String KEY_USER_ID = "key_user_id";
    /**
     * Key read from the "flutter" SharedPreferences file in onFollowSuccess. A stored string
     * "true" sends the reward to the popup instead of the dialog.
     */
    public static final String KEY_HIDE_PROMOTE_FOLLOWED = "hidePromoteFollowed";

    /**
     * Handler that runs the 3-second auto-dismiss of the award popup. onDestroy clears its queue.
     */
    private Handler mHandler = new Handler();

    /**
     * Guide bubble over the fan panel, kept so that a new bubble, a fan-panel tap or onDestroy can
     * dismiss it.
     */
    private PopupWindow guideWindow = null;

    /**
     * Latest award popup, kept so onDestroy can dismiss it if it is still showing.
     */
    private PopupWindow awardPop = null;

    public static final String BUS_TAG_LOADING_COMPLETED = "bus_tag_loading_completed";
    /**
     * Title format for the first tab, where %d takes the topic count. For example, 12 topics give
     * "分享的宝贝 12".
     */
    public static final String TAB_PUBLISHED = "分享的宝贝 %d";
    public static final String TAB_FEED = "动态";
    public static final String TAB_INDEX = "tabbarIndex";

    /**
     * Profile owner's id. It starts empty so initData can fall back to the "userId" extra when
     * nothing else filled it.
     */
    String mUserId = "";

    /**
     * Tab selected when the pager is first built, filled from the "tabbarIndex" extra.
     */
    int tabIndex = 0;

    /**
     * Filled from the "tabIndex" extra. postEvent broadcasts follow changes only when this is
     * above zero, and the int default is 0.
     */
    int mRecommendPosition;

    /**
     * Starts as an empty MyInfo so listeners can read it before the first response. updateMyUI
     * replaces it with each non-null result.
     */
    private MyInfo mMyInfo = new MyInfo();
    /**
     * True when mUserId equals the signed-in id. It is set once in initData and chooses between
     * owner-only and visitor-only controls.
     */
    private boolean isMe = false;

    private static final int PUBLISHED_INDEX = 0;
    /**
     * Makes initViewForViewpager run once. It also holds back refresh and load-more forwarding to
     * a fragment until the tabs exist.
     */
    private boolean isTabInit = false;
    /**
     * Holders for the tab fragments. The one at PUBLISHED_INDEX gets retitled with the topic
     * count.
     */
    List<TabPageIndicator.FragmentHolder> mFragmentHolders;

    /**
     * Half of the refresh header's pull offset, written by the refresh listener.
     */
    private int mOffset = 0;
    /**
     * Scroll position clamped to the 170dp threshold, written by the scroll listener. Every header
     * translation is set to mOffset minus mScrollY.
     */
    private int mScrollY = 0;

    @Override
    public boolean useFragment() {
        return true;
    }

    @Override
    public void setupActivityComponent() {
        // Builds the Dagger component with this activity as the view and injects into it.
        DaggerMyHomeComponent.builder().view(this).build().inject(this);
    }

    RelativeLayout parallax;

    NetImageView parallaxImage;

    LinearLayout headerRoot;

    ImageView ivCamera;

    TextView nickname;

    LinearLayout talk;

    TextView level;

    LinearLayout phoneVerifiedPanel;

    TextView city;

    TextView lastVisitTime;

    TextView signature;

    AvatarView avatar;

    TextView followCount;

    LinearLayout followPannel;

    TextView fanCount;

    TextView likeCount;

    LinearLayout likePannel;

    LinearLayout visitorAvatars;

    LinearLayout visitorContainer;

    TabPageIndicator pagerTab;

    NestedScrollView scrollView;

    SmartRefreshLayout refreshLayout;

    NavigationBar toolbar;

    FrameLayout rootView;

    ImageView ivGender;

    ImageView followLabel;

    TextView followTitle;

    LinearLayout userEditor;

    LinearLayout userFollow;

    TextView userId;

    TextView userIdCopy;

    TextView badgeTitle;

    LinearLayout badgePanel;

    TextView badgeCount;

    LinearLayout badgeAvatars;

    LinearLayout degreeOfLikePanel;

    TextView degreeOfLike;

    LinearLayout userGenderPanel;

    LinearLayout userLevelPanel;

    @Override
    protected void initView(Bundle savedInstanceState) {
        parallax = findViewById(R.id.parallax);
        parallaxImage = findViewById(R.id.parallaxImage);
        headerRoot = findViewById(R.id.headerRoot);
        ivCamera = findViewById(R.id.userCara);
        nickname = findViewById(com.rendator.social.R.id.userName);
        talk = findViewById(R.id.userTalk);
        level = findViewById(R.id.userLevel);
        phoneVerifiedPanel = findViewById(R.id.userPhoneVerifyPanel);
        city = findViewById(R.id.userAdress);
        lastVisitTime = findViewById(R.id.userVisitTime);
        signature = findViewById(R.id.userDescription);
        avatar = findViewById(com.rendator.social.R.id.userAvatar);
        followCount = findViewById(R.id.followCount);
        followPannel = findViewById(R.id.followPanel);
        fanCount = findViewById(R.id.fan_count);
        likeCount = findViewById(R.id.degreeOfLike);
        likePannel = findViewById(R.id.degreeOfLikePanel);
        visitorAvatars = findViewById(R.id.visitorAvatars);
        visitorContainer = findViewById(R.id.visitorPanel);
        pagerTab = findViewById(R.id.pager_tab);
        scrollView = findViewById(R.id.scroll_view);
        refreshLayout = findViewById(com.rendator.xiangkan.R.id.refreshLayout);
        toolbar = findViewById(com.rendator.eshop.R.id.toolbar);
        rootView = findViewById(com.rendator.social.R.id.root_view);
        ivGender = findViewById(R.id.userGender);
        followLabel = findViewById(com.rendator.social.R.id.followLabel);
        followTitle = findViewById(R.id.followTitle);
        userEditor = findViewById(R.id.userEditor);
        userFollow = findViewById(R.id.userFollow);
        userId = findViewById(R.id.userId);
        userIdCopy = findViewById(R.id.userIdCopy);
        badgeTitle = findViewById(R.id.badgeTitle);
        badgePanel = findViewById(R.id.badgePanel);
        badgeCount = findViewById(R.id.badgeCount);
        badgeAvatars = findViewById(R.id.badgeAvatars);
        degreeOfLikePanel = findViewById(R.id.degreeOfLikePanel);
        degreeOfLike = findViewById(R.id.degreeOfLike);
        userGenderPanel = findViewById(R.id.userGenderPanel);
        userLevelPanel = findViewById(R.id.userLevelPanel);
        immersive(headerRoot);
        BarUtils.setPaddingSmart(toolbar);
        // The camera check reads mUserId as it stands when initView runs.
        initViewForCamera();

        // Starts with the light share icon to match the transparent toolbar shown before the
        // scroll threshold.
        toolbar.setShareImageResource(R.drawable.common_ic_share_light);
    }

    /**
     * Runs after a successful profile load, but only the first time. Later loads skip it, so the
     * tab title keeps the topic count from the first response.
     */
    private void initViewForViewpager() {
        if (!isTabInit) {
            mFragmentHolders.get(PUBLISHED_INDEX).setTitle(String.format(TAB_PUBLISHED, mMyInfo.getTopicCount()));
            // Attaches the fragments to R.id.container and selects tabIndex as the first visible
            // tab.
            pagerTab.setFragmentHolders(getSupportFragmentManager(), R.id.container, mFragmentHolders, tabIndex);
            isTabInit = true;
        }
    }

    /**
     * Same owner test that initListenerForCamera repeats when it attaches the click handler.
     */
    private void initViewForCamera() {
        if (StringUtils.equals(mUserId, DataCenter.getUserId())) {
            ivCamera.setVisibility(View.VISIBLE);
        } else {
            ivCamera.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.social_activity_my_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Keeps any value already in mUserId and falls back to the "userId" extra only when
        // mUserId is null or empty.
        if (TextUtils.isEmpty(mUserId)) {
            mUserId = getIntent().getStringExtra("userId");
        }
        // Computed once here. Every later owner or visitor branch reads this flag.
        isMe = StringUtils.equals(DataCenter.getUserId(), mUserId);
        mPresenter.getMyInfo(mUserId);

        // The owner sees their id with a copy control. Visitors see third-person labels on the
        // follower and following counters instead.
        if (isMe) {
            findViewById(R.id.useIdCopyPanel).setVisibility(View.VISIBLE);
            userId.setText(mUserId);
        } else {
            findViewById(R.id.useIdCopyPanel).setVisibility(View.GONE);
            TextView followedTv = findViewById(R.id.followedTv);
            TextView followTv = findViewById(R.id.followTv);
            followedTv.setText("关注TA的人");
            followTv.setText("TA关注的人");
        }

        // Logs a profile visit with the viewed id each time initData runs.
        StatAgent.logEvent("app_ucenter", BundleBuilder.newBuilder()
                .put("visit_user_id", mUserId)
                .build());
    }

    @Override
    protected void initListener() {
        initListenerForRefresh();

        initListenerForScrollView();

        initListenerForCamera();

        initListenerForPannel();

        // Copies the trimmed text of the userId view, which initData fills only for the owner.
        userIdCopy.setOnClickListener(v -> {
            AppUtils.copyText(this.getApplicationContext(),
                    userId.getText().toString().trim());
            ToastUtils.showShort("已复制到粘贴板");
        });

        toolbar.setOnShareListener(new NavigationBar.OnShareListener() {
            @Override
            public void onShare() {
                // Captures the activity as a bitmap and saves it as a JPEG named by the current
                // milliseconds in a "screenShot" folder under the external app cache. That file
                // path and the user id then go to the share dialog.
                Bitmap bitmap = ScreenUtils.screenShot(MyHomeActivity.this);
                String filePath = PathUtils.getExternalAppCachePath() + File.separator + "screenShot" + File.separator +
                        System.currentTimeMillis() + ".jpg";
                BitmapUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG);
                Map<String,String> share = new HashMap<>();
                share.put("userId", mUserId);
                ShareDialog.Companion.newInstance("501",
                        share,
                        null,
                        filePath,
                        null,
                        null)
                        .show(getSupportFragmentManager(), "share");
            }
        });

        // Requests trade evaluation data. onGetTradeEvaluationInfoSuccess shows it in a dialog.
        degreeOfLikePanel.setOnClickListener(v -> {
            mPresenter.getTradeEvaluationInfo(mUserId);
            StatAgent.logEvent("app_ucenter", BundleBuilder.newBuilder()
                    .put("view", "交易满意度")
                    .build());
        });

        badgePanel.setOnClickListener(view -> {
            StatAgent.logEvent("app_user_center", BundleBuilder.newBuilder()
                    .put("medal", "我的勋章墙")
                    .build());
            // The owner gets "/medalWall"; anyone else viewing user 42 gets
            // "/medalWall?userId=42". Either path is appended to the web host.
            String url = "/medalWall" + (DataCenter.getUserId().equals(mUserId) ? "" : ("?userId=" + mUserId));
            SupportActivityUtils.startWebviewActivity(BaseApiConstant.HOST_WEB_URL + url);
        });

        pagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than PUBLISHED_INDEX is logged as the feed tab.
                String title = position == PUBLISHED_INDEX ? "分享的宝贝" : "动态";
                StatAgent.logEvent("app_ucenter", BundleBuilder.newBuilder()
                        .put("view", title)
                        .build());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initListenerForRefresh() {
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloads the profile. Once the tabs exist, it also asks the visible fragment to
                // reload with setData(true).
                mPresenter.getMyInfo(mUserId);

                if (isTabInit) {
                    mFragmentHolders.get(pagerTab.getCurrentPosition()).getFragment().setData(true);
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more goes only to the visible fragment, with setData(false). Before the
                // tabs exist, this listener sends no request.
                if (isTabInit) {
                    mFragmentHolders.get(pagerTab.getCurrentPosition()).getFragment().setData(false);
                }
            }

            @Override
            public void onHeaderPulling(@NonNull RefreshHeader header, float percent, int offset, int bottomHeight, int extendHeight) {
                try {
                    // Halves the header pull for the parallax effect. For example, a 200px pull
                    // gives mOffset 100, and with mScrollY at 50 the background moves down 50px.
                    // Exceptions from this update are swallowed.
                    mOffset = offset / 2;
                    parallax.setTranslationY(mOffset - mScrollY);
                } catch (Exception ex) {
                }
            }

            @Override
            public void onHeaderReleasing(@NonNull RefreshHeader header, float percent, int offset, int bottomHeight, int extendHeight) {
                try {
                    // Same computation while the header springs back, so the background follows it
                    // to rest.
                    mOffset = offset / 2;
                    parallax.setTranslationY(mOffset - mScrollY);
                } catch (Exception ex) {
                }
            }
        });
    }

    private void initListenerForScrollView() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Scroll position from the previous callback. The branch below is chosen from this
            // value, not from the current scrollY.
            private int lastScrollY = 0;
            // 170dp converted to pixels, for example 510px on a 3x-density screen.
            private int threshold = DensityUtil.dp2px(170.0F);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (lastScrollY < threshold) {
                    // With a 510px threshold, a scrollY of 800 becomes 510, so the background
                    // translation is mOffset minus 510.
                    scrollY = Math.min(threshold, scrollY);
                    mScrollY = scrollY > threshold ? threshold : scrollY;
                    parallax.setTranslationY(mOffset - mScrollY);
                    // Below the threshold the toolbar is transparent, has no title and uses light
                    // icons over the header image.
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
                            R.color.transparent));
                    toolbar.setNavTitle("");
                    toolbar.setNavBackResId(R.drawable.common_ic_nav_back_light);
                    toolbar.setShareImageResource(R.drawable.common_ic_share_light);
                } else {
                    // Past the threshold the toolbar takes the foreground color, shows the loaded
                    // name and switches to dark icons.
                    toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
                            R.color.colorForeground));
                    if (mMyInfo != null) {
                        toolbar.setNavTitle(mMyInfo.getName());
                    }
                    toolbar.setNavBackResId(R.drawable.common_ic_nav_back_dark);
                    toolbar.setShareImageResource(R.drawable.common_ic_share_dark);
                }

                lastScrollY = scrollY;
            }
        });
    }

    private void initListenerForCamera() {
        // Only the owner gets a click handler, which asks the presenter for a new background from
        // the album. onUpdateAvatarSuccess then shows the result.
        if (StringUtils.equals(mUserId, DataCenter.getUserId())) {
            ivCamera.setOnClickListener(view -> {
                mPresenter.updateBackgroundImageFromAlbum();
                StatAgent.logEvent("app_ucenter", BundleBuilder.newBuilder()
                        .put("view", "换封面")
                        .build());
            });

            ivCamera.setVisibility(View.VISIBLE);
        } else {
            ivCamera.setVisibility(View.GONE);
        }
    }

    private void initListenerForPannel() {
        // Dismisses any showing guide bubble, then opens the follow list with type 2 for this
        // user.
        findViewById(R.id.fanPanel).setOnClickListener(view -> {
            if (guideWindow != null && guideWindow.isShowing()){
                guideWindow.dismiss();
            }
            ARouterAgent.build("/app/follow_list")
                    .withString("userId", mUserId)
                    .withInt("type", 2)
                    .navigation();
            StatAgent.logEvent("app_ucenter", BundleBuilder.newBuilder()
                    .put("view", "关注我的人")
                    .build());
        });

        followPannel.setOnClickListener(view -> {
            // The owner's following counter opens a separate route. A visitor's opens the follow
            // list with type 1.
            if (isMe) {
                ARouterAgent.build("/app/follow_theme_user")
                        .withString("userId", mUserId)
                        .navigation();
            } else {
                ARouterAgent.build("/app/follow_list")
                        .withString("userId", mUserId)
                        .withInt("type", 1)
                        .navigation();
            }
            StatAgent.logEvent("app_ucenter", BundleBuilder.newBuilder()
                    .put("view", "我关注的人")
                    .build());
        });
    }

    @Override
    public void onFollowSuccess(FollowedResp followResp) {
        // Stores the new status first, so updateFollow and later taps read it.
        mMyInfo.setFollowStatus(followResp.getStatus());
        // A reward appears only when the promote flag is set and the response carries a positive
        // red-point count.
        boolean show = mMyInfo.isPromoteFollowed() && followResp.getRedPoint() > 0;

        if (show) {
            String hidePromoteFollowed = SPUtils.getInstance("flutter").getString(KEY_HIDE_PROMOTE_FOLLOWED);
            // The popup is used when the stored flag is "true" or the popularize count is above 5,
            // for example 6; otherwise the dialog opens. Both reward paths pass a null message, so
            // updateFollow shows no toast.
            if ("true".equals(hidePromoteFollowed) || followResp.getPopularizeTimes() > 5){
                showFollowAwardPop(userFollow, followResp.getRedPointExchangeCashPath(), followResp.getRedPoint());
                updateFollow(followResp.getStatus(), null);
            } else {
                FollowAwardDialog.newInstance(followResp.getRedPoint(), mUserId, followResp.getRedPointExchangeCashPath())
                        .show(getSupportFragmentManager(), "award");
                updateFollow(followResp.getStatus(), null);
            }
        } else {
            // Without a reward, the response text reaches updateFollow. It is shown only when
            // non-empty, and only for status 1 or for status 0 without the promote flag.
            updateFollow(followResp.getStatus(), followResp.getRespText());
        }
    }

    private void showFollowAwardPop(View relativeView, String path, int num) {

        PopupWindow pop = new PopupWindow(LayoutInflater.from(this).inflate(R.layout.pop_follow_award,
                null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Stored so onDestroy can dismiss this popup.
        awardPop = pop;

        // Posted to the anchor so it runs after layout, when the anchor's screen location and
        // height are known.
        relativeView.post(new Runnable() {
            @Override
            public void run() {
                // Measured unspecified because the popup is not shown yet. This gives its natural
                // width for the x position.
                pop.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int width = pop.getContentView().getMeasuredWidth();
                // For example, on a 1080px screen at 3x density, 7dp is 21px, so a 300px-wide
                // popup starts at x 759. Its y is the anchor's top plus its height plus 12px.
                int[] location = new int[2];
                relativeView.getLocationOnScreen(location);

                // Align the popup to the right edge of the screen, just below the anchor view
                pop.showAtLocation(relativeView, Gravity.NO_GRAVITY, ScreenUtils.getScreenWidth() - Utils.dip2px(MyHomeActivity.this, 7.0F) - width, location[1] + relativeView.getHeight()
                +Utils.dip2px(MyHomeActivity.this, 4.0F));
                TextView textView = pop.getContentView().findViewById(com.rendator.xiangkan.R.id.pop_follow_award_content_text);
                // The count fills %d, so 5 gives "恭喜获得5朵小金花".
                textView.setText(String.format("恭喜获得%d朵小金花", num));
                // Closes the popup after 3000ms through mHandler. onDestroy removes this pending
                // task.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pop.dismiss();
                    }
                },3000);
                // A tap closes the popup and navigates by the path code from the follow response.
                pop.getContentView().setOnClickListener(v -> {
                    pop.dismiss();
                    ARouterAgent.navigateByPathCode(path);
                });
            }
        });
    }


    @Override
    public void onFollowFailure(String msg) {
        showMessage(msg);
    }

    @Override
    public void onUpdateAvatarSuccess(String path) {
        // Stores the new background path in mMyInfo and reloads the header from it, showing the
        // default background on error.
        mMyInfo.setBackgroundImage(path);
        parallaxImage.requestImage(mMyInfo.getBackgroundImage())
                .error(R.drawable.social_bg_myhome_default)
                .placeHolder(R.drawable.social_bg_myhome_default)
                .load();
        // Posts UpdateUserInfoEvent to EventBus subscribers.
        EventBus.getDefault().post(new UpdateUserInfoEvent());

        showMessage("更新成功");
    }

    @Override
    public void onUpdateAvatarFailure() {
        showMessage("更新失败");
    }

    @Override
    public String getUserId_2() {
        return mUserId;
    }

    @Override
    public void onGetTradeEvaluationInfoSuccess(TradeEvaluationInfo tradeEvaluationInfo) {
        showTradeEvaluationDialog(tradeEvaluationInfo);
    }

    private void postEvent(boolean follow) {
        // Broadcasts only for a positive recommendation position. For example, 3 sets both the
        // index and the user position to 3, along with the id and the follow flag.
        if (mRecommendPosition > 0) {
            RecommendUserFollowEvent event = new RecommendUserFollowEvent();
            event.setIndex(mRecommendPosition);
            event.setUserId(mUserId);
            event.setUserPosition(mRecommendPosition);
            event.setFollow(follow);
            EventBus.getDefault().post(event);
        }
    }

    private void updateMyUI(MyInfo myHomeInfo) {
        // A null result leaves the previous profile and UI as they were.
        if (myHomeInfo == null) {
            return;
        }

        // Replaced before the binders run, because each binder reads mMyInfo rather than the
        // parameter.
        this.mMyInfo = myHomeInfo;

        updateMyUIForImage();
        updateMyUIForInfo();
        updateMyUIForAction();
        updateMyUIForVisitors();
        updateMyUIForVisitors();
        updateMyUIForProfile();
        updateMyUIForGender();
        updateMyUIBadge();

        // Reports a footprint for this user after each bind.
        mPresenter.footprint(mUserId);

        // Builds the tabs on the first call only, once mMyInfo holds the topic count.
        initViewForViewpager();
    }

    private void updateMyUIForImage() {
        avatar.loadAvatarImg(mMyInfo.getAvatar(), "default_user_avatar");
        // KOL profiles get the "ic_vip" icon on the avatar; all others hide the icon.
        if (mMyInfo.isKol()) {
            avatar.loadIcon(null, "ic_vip");
        } else {
            avatar.showIcon(false);
        }

        parallaxImage.requestImage(mMyInfo.getBackgroundImage())
                .error(R.drawable.social_bg_myhome_default)
                .placeHolder(R.drawable.social_bg_myhome_default)
                .load();

        // The click reads mMyInfo when tapped, so it opens the avatar and name of the latest
        // loaded profile.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ARouterAgent.build("/app/image_page")
                        .withString("image", mMyInfo.getAvatar())
                        .withString("title", mMyInfo.getName())
                        .navigation();
            }
        });
    }

    private void updateMyUIForInfo() {
        nickname.setText(mMyInfo.getName());
        // The phone panel is visible only when getPhoneAuth returns 1.
        phoneVerifiedPanel.setVisibility(mMyInfo.getPhoneAuth() == 1 ? View.VISIBLE : View.GONE);
        // An empty city leaves the text view unchanged, so it keeps any earlier value.
        if (!StringUtils.isEmpty(mMyInfo.getCity())) {
            city.setText(mMyInfo.getCity());
        }
        // Appends "来过" to the readable time from Utils.getHumanTime.
        lastVisitTime.setText(Utils.getHumanTime(mMyInfo.getLastVisitTime()) + "来过");

        // Loads the condensed font from assets on every bind. It goes to the three counters and,
        // when a percentage is shown, to the satisfaction value.
        Typeface typeface = Typeface.createFromAsset(Utils.getApp().getAssets(), "font/din_condensed_bold.ttf");
        followCount.setTypeface(typeface);
        fanCount.setTypeface(typeface);
        likeCount.setTypeface(typeface);

        followCount.setText(String.valueOf(mMyInfo.getFollowCount()));
        fanCount.setText(String.valueOf(mMyInfo.getFollowerCount()));
        likeCount.setText(String.valueOf(mMyInfo.getBeFavTotal()));

        SpanUtils spanBuilder = new SpanUtils();
        // A value of -1 shows "暂无" in the default typeface. A value of 95 shows "95" followed by a
        // "%" at 0.6 of the text size.
        if (mMyInfo.getEvaluationDegree() == -1) {
            spanBuilder.append("暂无");
            degreeOfLike.setTypeface(null);
        } else {
            spanBuilder.append(String.valueOf(mMyInfo.getEvaluationDegree()));
            spanBuilder.append("%").setFontProportion(0.6f);
            degreeOfLike.setTypeface(typeface);
        }
        degreeOfLike.setText(spanBuilder.create());

        // Visitors hide a level of 0. The owner always sees the level, for example "LV.0" or
        // "LV.5".
        if (!isMe && mMyInfo.getLevel() == 0) {
            userLevelPanel.setVisibility(View.GONE);
        } else {
            userLevelPanel.setVisibility(View.VISIBLE);
            level.setText(String.format("LV.%d", mMyInfo.getLevel()));
        }

        // The flag is a Boolean and may be null. Each update where it is true dismisses any current
        // bubble, creates a new one and replaces the guideWindow reference. Tapping the fan panel
        // dismisses the current one.
        if (mMyInfo.showFansBubble != null && mMyInfo.showFansBubble){
            if (guideWindow != null && guideWindow.isShowing()) {
                guideWindow.dismiss();
            }
            View v = findViewById(R.id.fanPanel);
            boolean meUser = mUserId.equals(DataCenter.getUserId());
            // The helper is told whether the viewer is the owner. Its click opens the reward
            // settings and reports the click to the auto-track helper.
            guideWindow = GuidePopupHelper.INSTANCE.createRewardGuide(v, meUser, clickView -> {
                ARouterAgent.build("/app/fans_reward_setting").navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
            });
        }
    }

    private void updateMyUIForAction() {
        if (isMe) {
            userEditor.setVisibility(View.VISIBLE);
            talk.setVisibility(View.GONE);
            userFollow.setVisibility(View.GONE);
            userEditor.setOnClickListener(view -> {
                // Opens the user-info page for a result, with request code 1001.
                ARouterAgent.build("/app/user_info")
                        .withString("userId", mMyInfo.getId())
                        .navigation(MyHomeActivity.this, 1001);
                StatAgent.logEvent("app_ucenter", BundleBuilder.newBuilder()
                        .put("view", "编辑")
                        .build());
            });
        } else {
            userEditor.setVisibility(View.GONE);
            // Visitors get the chat and follow buttons instead of the editor.
            talk.setVisibility(View.VISIBLE);
            userFollow.setVisibility(View.VISIBLE);

            // A chat tap asks the presenter for an IM reminder for this user.
            talk.setOnClickListener(v -> mPresenter.getIMReminderMessage(mUserId));

            // Draws the button from the loaded status with a null message, so binding shows no
            // toast.
            updateFollow(mMyInfo.getFollowStatus(), null);
            userFollow.setOnClickListener(v -> {
                // Tapping while followed with the promote flag set clears the flag, so
                // updateFollow later draws the plain follow style rather than the gift style.
                if (mMyInfo.getFollowStatus() == 1 && mMyInfo.isPromoteFollowed()) {
                    mMyInfo.setPromoteFollowed(false);
                }

                mPresenter.follow(mUserId);
                // Both logs compute the follow flag as status equal to 0, from mMyInfo as it
                // stands when these lines run. onFollowSuccess is where the status is replaced.
                StatAgent.logFollowUser(mUserId, mMyInfo.getName(),
                        "个人主页", mMyInfo.getFollowStatus() == 0);
                StatAgent.logEvent("app_ucenter", BundleBuilder.newBuilder()
                        .put("follow_user", mMyInfo.getFollowStatus() == 0)
                        .build());
            });
        }
    }

    private void updateMyUIForVisitors() {
        // Visitors never see the visitor list. The owner sees it only when there is at least one
        // visitor.
        if (!isMe || EmptyUtils.isEmpty(mMyInfo.getVisisters())) {
            visitorContainer.setVisibility(View.GONE);
            return;
        }

        // Caps the avatars at 3, so 5 visitors show the first 3.
        int limit = mMyInfo.getVisisters().size();
        if (limit >= 3) {
            limit = 3;
        }

        // Clears old avatars so repeated binds do not stack them.
        visitorAvatars.removeAllViews();
        for (int i = 0; i < limit; i++) {
            // Inflated against the container for its layout params but not attached. addView
            // attaches it below.
            NetImageView avatar = (NetImageView) LayoutInflater.from(this).inflate(
                    R.layout.social_layout_my_home_header_visitor_avatar,
                    visitorAvatars,
                    false
            );

            avatar.requestImage(mMyInfo.getVisisters().get(i).getAvatar())
                    .isCircle(true)
                    .error(R.drawable.common_default_user_avatar)
                    .placeHolder(R.drawable.common_default_user_avatar)
                    .fallBack(R.drawable.common_default_user_avatar)
                    .load();

            visitorAvatars.addView(avatar);
        }

        // Opens the follow list with type 0 for this user.
        visitorContainer.setOnClickListener(view -> {
            ARouterAgent.build("/app/follow_list")
                    .withString("userId", mUserId)
                    .withInt("type", 0)
                    .navigation();
        });
        visitorContainer.setVisibility(View.VISIBLE);
    }

    private void updateMyUIBadge() {
        // Shown first so the owner keeps the panel even with no badges. Only visitors hide it in
        // that case.
        badgePanel.setVisibility(View.VISIBLE);

        if (EmptyUtils.isEmpty(mMyInfo.getBadgeList().getBadges())) {
            if (!isMe) {
                badgePanel.setVisibility(View.GONE);
            }

            return;
        }

        badgeTitle.setText(mMyInfo.getBadgeList().getName());

        if (mMyInfo.getBadgeList().getCount() > 0) {
            // A count of 3 shows "3枚". Zero or less shows the how-to prompt.
            badgeCount.setText(String.format("%d枚", mMyInfo.getBadgeList().getCount()));
        } else {
            badgeCount.setText("如何获得勋章？");
        }

        // At most 4 icons, so 6 badges show the first 4.
        int limit = Math.min(mMyInfo.getBadgeList().getBadges().size(), 4);

        // Clears old icons so repeated binds do not stack them.
        badgeAvatars.removeAllViews();
        for (int i = 0; i < limit; i++) {
            NetImageView badge = (NetImageView) LayoutInflater.from(this).inflate(
                    R.layout.social_layout_my_home_header_medal_avatar,
                    badgeAvatars,
                    false
            );

            badge.requestImage(mMyInfo.getBadgeList().getBadges().get(i).getIcon())
                    .isCircle(true)
                    .error(R.drawable.social_ic_myhome_medal_default)
                    .placeHolder(R.drawable.social_ic_myhome_medal_default)
                    .fallBack(R.drawable.social_ic_myhome_medal_default)
                    .load();

            badgeAvatars.addView(badge);
        }
    }

    private void updateMyUIForProfile() {
        if (StringUtils.isEmpty(mMyInfo.getProfile())) {
            // An empty profile text falls back to a fixed placeholder signature.
            signature.setText("他很懒，还没有写个性签名，可以私信聊聊~");
        } else {
            signature.setText(mMyInfo.getProfile());
        }
    }

    private void updateMyUIForGender() {
        // The gender icon shows only to visitors. A value of 0 hides the panel, 1 shows the male
        // icon and any other value shows the female icon.
        if (!isMe) {
            if (mMyInfo.getGender() == 0) {
                userGenderPanel.setVisibility(View.GONE);
            } else {
                userGenderPanel.setVisibility(View.VISIBLE);
                ivGender.setImageResource(mMyInfo.getGender() == 1
                        ? R.drawable.social_ic_myhome_male
                        : R.drawable.social_ic_myhome_female);
            }
        } else {
            userGenderPanel.setVisibility(View.GONE);
        }
    }

    private void updateFollow(int status, String message) {
        // Only statuses 0 and 1 change the button. Any other value leaves it unchanged and posts
        // no event.
        if (status == 0) {
            // For status 0, the promote flag selects the gift style without the label icon and
            // ignores the message.
            if (mMyInfo.isPromoteFollowed()) {
                followLabel.setVisibility(View.GONE);
                followTitle.setText("关注有礼");
                userFollow.setBackgroundResource(R.drawable.dialog_follow_gift_text_bg);
                postEvent(false);
            } else {
                followLabel.setVisibility(View.VISIBLE);
                followTitle.setText("关注");
                userFollow.setBackgroundResource(R.drawable.social_bg_myhome_btn);
                postEvent(false);
                if (!TextUtils.isEmpty(message)) {
                    showMessage(message);
                }
            }
        } else if (status == 1) {
            // Status 1 shows the followed style, posts follow=true and toasts a non-empty message.
            followLabel.setVisibility(View.GONE);
            followTitle.setText("已关注");
            userFollow.setBackgroundResource(R.drawable.social_border_myhome_btn);
            postEvent(true);
            if (!TextUtils.isEmpty(message)) {
                showMessage(message);
            }
        }
    }


    @Override
    public void onMyInfoSuccess(MyInfo myInfo) {
        // Ends the refresh spinner before binding. onMyInfoFailure ends it too.
        refreshLayout.finishRefresh();
        updateMyUI(myInfo);
    }

    @Override
    public void onMyInfoFailure(String msg) {
        refreshLayout.finishRefresh();
        showMessage(msg);
    }

    @Subscribe
    public void onLoadingCompleted(LoadingCompletedEvent event) {
        refreshLayout.finishRefresh();
        // When hasNext is false, the no-more-data state stops further load-more; when it is true,
        // the state is cleared.
        refreshLayout.setNoMoreData(!event.getHasNext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers after super.onCreate so the @Subscribe handler receives LoadingCompletedEvent.
        // onDestroy unregisters.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Drops the pending auto-dismiss, then closes any popups still showing.
        mHandler.removeCallbacksAndMessages(null);
        if (awardPop != null && awardPop.isShowing()) {
            awardPop.dismiss();
        }
        if (guideWindow != null && guideWindow.isShowing()) {
            guideWindow.dismiss();
        }
    }

    /**
     * Static, so callers without a reference to this activity can end its refresh through
     * EventBus.
     */
    public static void postEventForLoadingCompleted(boolean hasNext) {
        EventBus.getDefault().post(new LoadingCompletedEvent(hasNext));
    }

    private void showTradeEvaluationDialog(TradeEvaluationInfo tradeEvaluationInfo) {
        // Builds a new evaluation view for each response and shows it in an overlay dialog.
        TradeEvaluationView tradeEvaluationView = new TradeEvaluationView(this);
        tradeEvaluationView.setData(tradeEvaluationInfo);

        DialogManager.newBuilder(this)
                .setContentView(tradeEvaluationView)
                .setOverlayBackgroundResource(R.color.tt_titlebar_background_dark)
                .create()
                .show();
    }

}
