/*
 * Binds feed rows of type 7 with a fixed title. It then shows or hides the topic tag block
 * depending on whether the item's content carries tag info, and it finishes with the shared bottom
 * line. MyDynamicAdapter draws the title, the tag and the line; this delegate only decides what to
 * pass and when.
 */
package com.rendator.android.modules.myhome.ui.adapter.itemdelegate;

import com.rendator.android.R;
import com.rendator.android.modules.myhome.model.info.dynamic.FeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.FollowTopicFeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.content.ContentFollowTopicInfo;
import com.rendator.android.modules.myhome.ui.adapter.MyDynamicAdapter;
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;
import com.rendator.common.view.recyclerview.adapter.multil.delegate.ItemDelegate;

public class FollowTopicItemDelegate implements ItemDelegate<FeedInfo> {

    /**
     * Fixed text, never formatted: the title always speaks of a single topic, whatever the content
     * holds.
     */
    public static final String ITEM_TITLE_TOPIC = "我关注了1个话题";

    @Override
    public boolean isForViewType(FeedInfo item, int position) {
        return 7 == item.getFeedType();
    }

    @Override
    public void convert(ViewHolder holder, FeedInfo item, int position) {
        // Set before the class check, so even an item that is not a FollowTopicFeedInfo gets this
        // title.
        MyDynamicAdapter.initTitle(holder, item, ITEM_TITLE_TOPIC);
        if (item instanceof FollowTopicFeedInfo) {
            FollowTopicFeedInfo followTopicFeedInfo = (FollowTopicFeedInfo) item;
            ContentFollowTopicInfo contentFollowTopicInfo = followTopicFeedInfo.getContent();
            // Both the content and its tag must be non-null. A missing content counts as having no
            // tag.
            boolean hasTag = contentFollowTopicInfo != null && contentFollowTopicInfo.getTagInfo() != null;
            // Hidden without a tag, so a recycled row does not keep the previous item's tag.
            holder.setVisible(R.id.ll_topic_tag, hasTag);
            if (hasTag)
                MyDynamicAdapter.initTopicTag(holder, contentFollowTopicInfo.getTagInfo());
        }
        // Drawn for every item, whether or not it passed the class check.
        MyDynamicAdapter.initBottomLine(holder,item);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.social_item_follow_topic;
    }
}
