/*
 * Binds feed rows of type 5 or 10 into one video layout. The items are either received videos
 * (ReciveVideoFeedInfo) or given videos (ThanksVideoFeedInfo). Both are read through HotFeedInfo,
 * whose content supplies user and topic info. The title names a person, the video cover loads with
 * rounded corners, and a click on the whole row opens the topic detail page. When the content is
 * incomplete, the row is blanked instead, and the bottom line is drawn for every item.
 */
package com.rendator.android.modules.myhome.ui.adapter.itemdelegate;

import android.view.View;

import com.rendator.android.R;
import com.rendator.android.modules.myhome.model.info.dynamic.FeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.HotFeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.ReciveVideoFeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.ThanksVideoFeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.sub.TopicVoInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.sub.UserVoInfo;
import com.rendator.android.modules.myhome.ui.adapter.MyDynamicAdapter;
import com.rendator.common.utils.DensityUtils;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.common.utils.ResourceUtils;
import com.rendator.common.view.VideoImageView;
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;
import com.rendator.common.view.recyclerview.adapter.multil.delegate.ItemDelegate;
import com.rendator.support.thirdparty.arouter.RouterManager;

public class ThanksVideosItemDelegate implements ItemDelegate<FeedInfo> {

    /**
     * For a received video, %s takes the user name from the topic info.
     */
    public static final String ITEM_TITLE_RECIVE_VIDEO = "收到 %s 的感谢视频";
    /**
     * For a given video, %s takes the user name from the user info.
     */
    public static final String ITEM_TITLE_THANKS_VIDEO = "给 %s 发布的感谢视频";

    @Override
    public boolean isForViewType(FeedInfo item, int position) {
        // Two feed types share this delegate. convert tells them apart by class, not by the type
        // number.
        return 5 == item.getFeedType()
                || 10 == item.getFeedType();
    }

    @Override
    public void convert(ViewHolder holder, FeedInfo item, int position) {
        // Computed once and used both to admit the item and to pick the title format.
        boolean isRecive = item instanceof ReciveVideoFeedInfo;
        if (isRecive || item instanceof ThanksVideoFeedInfo) {
            // Both accepted classes are read through HotFeedInfo's content.
            HotFeedInfo reciveVideoInfo = (HotFeedInfo) item;
            // Binding needs the content and its user and topic info to be non-empty.
            if (!EmptyUtils.isEmpty(reciveVideoInfo.getContent()) && !EmptyUtils.isEmpty(reciveVideoInfo.getContent().getUserVoInfo())
                    && !EmptyUtils.isEmpty(reciveVideoInfo.getContent().getTopicVoInfo())) {
                final TopicVoInfo topicVoInfo = reciveVideoInfo.getContent().getTopicVoInfo();
                UserVoInfo userVoInfo = reciveVideoInfo.getContent().getUserVoInfo();
                // A received video fills the first format with the topic's user name, and a given
                // video fills the second with the user info's name.
                MyDynamicAdapter.initTitle(holder, item, isRecive ? String.format(ITEM_TITLE_RECIVE_VIDEO, topicVoInfo.getUserName()) : String.format(ITEM_TITLE_THANKS_VIDEO, userVoInfo.getUserName()));
                ((VideoImageView) holder.getView(R.id.video_image)).requestImage(topicVoInfo.getVideoPic())
                        .radius(DensityUtils.dp2px(ResourceUtils.getDimension(R.dimen.cardview_default_radius))).load();
                holder.setText(R.id.video_title, topicVoInfo.getTopicAbstract());
                // The listener sits on the whole item view and captures the final topicVoInfo from
                // this bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterManager.INSTANCE.topicDetailPostcard(topicVoInfo.getTopicId(), "").navigation();
                    }
                });
            } else {
                // A recycled row must not keep the previous item's title, text or click.
                MyDynamicAdapter.initTitle(holder, item, "");
                holder.setText(R.id.video_title, "");
                holder.itemView.setOnClickListener(null);
            }
        }
        // Runs for every item, including ones of neither video class.
        MyDynamicAdapter.initBottomLine(holder,item);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.social_item_video;
    }
}
