/*
 * Shows videos and then images as pages of a ViewPager, so the page count is the size of both
 * lists together. Each video page gets a GSY player with its cover, or a frame of the video when
 * there is no cover, and starts playing after a short delay. The delayed start reads primaryItem,
 * which setPrimaryItem keeps up to date, so it can tell which page is showing. Image pages load
 * through Glide, and a tap either opens the scale-image route with every image or closes a hosting
 * ScaleImageActivity. releaseVideos stops playback through the static GSYVideoManager.
 */
package com.rendator.android.modules.mine.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.rendator.android.R;
import com.rendator.android.modules.support.ScaleImageActivity;
import com.rendator.support.thirdparty.arouter.ARouterAgent;

import java.util.ArrayList;

public class MediaPagerAdapter extends PagerAdapter {
    private Context context;

    private ArrayList<String> images;
    private ArrayList<String> videoUrls;
    private ArrayList<String> videoCovers;
    private boolean scalable;
    /**
     * The object last passed to setPrimaryItem, which is the view of the page now shown, because
     * instantiateItem returns the page view itself. It stays null until the pager first calls
     * setPrimaryItem.
     */
    private Object primaryItem;

    public MediaPagerAdapter(Context context, ArrayList<String> images, boolean scalable, ArrayList<String> videoUrls, ArrayList<String> videoCovers) {
        this.context = context;
        this.images = images;
        this.scalable = scalable;
        this.videoUrls = videoUrls;
        this.videoCovers = videoCovers;
    }

    @Override
    public int getCount() {
        // A null list counts as zero, so 2 videos and 3 images give 5 pages, positions 0–1 for
        // videos and 2–4 for images.
        return (images == null ? 0 : images.size()) + (videoUrls == null ? 0 : videoUrls.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view as the key object, so identity is enough
        // here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Videos come first, followed by the images
        if (videoUrls != null && position < videoUrls.size()) {
            // The view is inflated without a parent and added to the container explicitly below.
            View view = LayoutInflater.from(context).inflate(R.layout.view_pager_video_item, null);
            StandardGSYVideoPlayer player = view.findViewById(R.id.video_player);
            // The cover list may be shorter than the video list or null; a missing cover becomes
            // null, and bindVideo then falls back to a frame of the video.
            String thumb = (videoCovers != null && videoCovers.size() > position) ? videoCovers.get(position) : null;
            bindVideo(videoUrls.get(position), player, thumb);

            container.addView(view);
            return view;
        }


        View view = LayoutInflater.from(context).inflate(R.layout.topic_detail_image_item, null);
        ImageView imageView = view.findViewById(R.id.image);
        // Image positions are shifted past the videos, e.g. with 2 videos, position 2 reads
        // images.get(0).
        int index = videoUrls == null ? 0 : videoUrls.size();
        Glide.with(context).load(images.get(position - index)).into(imageView);
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With scalable set, the full image list is handed to the scale view. Otherwise a
                // tap only closes the host when that host is a ScaleImageActivity; in any other
                // host it does nothing.
                if (scalable) {
                    ARouterAgent.build("/app/scale_image")
                            .withString("type", "scale")
                            .withSerializable("images", images)
                            .navigation();
                } else if (context instanceof ScaleImageActivity) {
                    ((ScaleImageActivity) context).finish();
                }
                // The click is reported to Sensors analytics after the navigation or finish has
                // been handled.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The super call runs first, then the object is recorded for the delayed autoplay check in
        // bindVideo.
        primaryItem = object;
    }

    public void releaseVideos() {
        GSYVideoManager.releaseAllVideos();
    }

    private void bindVideo(String url, StandardGSYVideoPlayer player, String thumbUrl) {

        // The second argument turns on caching while playing; the title passed here is hidden on
        // the next line.
        player.setUp(url, true, "视频");
        player.getTitleTextView().setVisibility(View.GONE);
        player.getFullscreenButton().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        // A new thumbnail view is made for every bind, so pages never share one.
        ImageView thumbImageView = new ImageView(context);
        // Glide's frame option is in microseconds, so 1000 * 1 takes the frame at 1 ms; the
        // launcher icon shows while loading and when the frame cannot be read.
        if (TextUtils.isEmpty(thumbUrl)) {
            // No cover given: use a frame of the video itself as the thumbnail
            Glide.with(context).load(url).apply(new RequestOptions()
                    .frame(1000 * 1)
                    .centerCrop()
                    .error(R.drawable.ic_launcher)
                    .placeholder(R.drawable.ic_launcher)
            ).into(thumbImageView);
        } else {
            Glide.with(context).load(thumbUrl).into(thumbImageView);
        }
        player.setThumbImageView(thumbImageView);
        player.setIsTouchWiget(true);


        // Playback starts on its own 500 ms after a video page is bound, unless another video page
        // is then the current one (its playback is not taken over). Errors thrown by
        // startPlayLogic are printed and swallowed.
        player.postDelayed(new Runnable() {
            @Override
            public void run() {
                // current is null when no page is primary yet or when the primary page is an image
                // page, and in both cases playback still starts.
                View current = primaryItem instanceof View ? ((View) primaryItem).findViewById(R.id.video_player) : null;
                if (current != null && current != player) {
                    return;
                }
                try {
                    player.startPlayLogic();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }, 500);

    }
}
