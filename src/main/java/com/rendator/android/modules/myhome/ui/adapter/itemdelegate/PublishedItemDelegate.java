/*
 * Binds feed rows of type 2, items that carry a published topic, into one layout that holds both a
 * commodity block and a topic block. convert first hides the commodity, topic and tag blocks. It
 * then picks one block by topic type (2 for a commodity, 20 for a topic) and fills it through
 * initPublishedCommodity or initPublishedTopic. If the topic has tags, it also shows the first
 * one. Each filler sets a click listener that opens a detail page through RouterManager and logs
 * an app_hashtag_page event with StatAgent, and click_topic_type tells the two kinds apart.
 */
package com.rendator.android.modules.myhome.ui.adapter.itemdelegate;

import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.rendator.android.R;
import com.rendator.android.modules.myhome.model.info.dynamic.FeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.PublishedTopicFeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.sub.TopicVoInfo;
import com.rendator.android.modules.myhome.ui.adapter.MyDynamicAdapter;
import com.rendator.common.intergation.stat.StatAgent;
import com.rendator.common.intergation.stat.internal.BundleBuilder;
import com.rendator.common.utils.DensityUtils;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.common.utils.ResourceUtils;
import com.rendator.common.utils.StringUtils;
import com.rendator.common.view.RedFlowerView;
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;
import com.rendator.common.view.recyclerview.adapter.multil.delegate.ItemDelegate;
import com.rendator.support.thirdparty.arouter.RouterManager;

public class PublishedItemDelegate implements ItemDelegate<FeedInfo> {

    /**
     * Compared with the mark-sent value in the item's opt info. Only an exact match shows the
     * sent-out marker.
     */
    public static final String SEND_OUT = "已送出";
    private static final String ITEM_TITLE_PUBLISHED_TITLE = "发布了动态";

    @Override
    public boolean isForViewType(FeedInfo item, int position) {
        return 2 == item.getFeedType();
    }

    @Override
    public void convert(ViewHolder holder, FeedInfo item, int position) {
        // All three blocks start hidden on each bind, so a recycled row shows only the blocks this
        // item turns back on.
        holder.setVisible(R.id.ll_commodity, false);
        holder.setVisible(R.id.ll_topic, false);
        holder.setVisible(R.id.ll_topic_tag, false);
        if (item instanceof PublishedTopicFeedInfo) {
            PublishedTopicFeedInfo publishedTopicInfo = (PublishedTopicFeedInfo) item;
            if (publishedTopicInfo.getContent() != null && publishedTopicInfo.getContent().getTopicVoInfo() != null) {
                TopicVoInfo topicVoInfo = publishedTopicInfo.getContent().getTopicVoInfo();
                // Topic types other than 2 and 20 set no title here and leave both content blocks
                // hidden.
                switch (topicVoInfo.getTopicType()) {
                    case 2:
                        MyDynamicAdapter.initTitle(holder, item, "发布了宝贝");
                        initPublishedCommodity(holder, topicVoInfo);
                        holder.setVisible(R.id.ll_commodity, true);
                        break;
                    case 20:
                        MyDynamicAdapter.initTitle(holder, item, ITEM_TITLE_PUBLISHED_TITLE);
                        initPublishedTopic(holder, topicVoInfo);
                        holder.setVisible(R.id.ll_topic, true);
                        break;
                }
                // Only the first tag in the list is drawn; any further tags are not shown.
                if (!EmptyUtils.isEmpty(topicVoInfo.getTags())) {
                    MyDynamicAdapter.initTopicTag(holder, topicVoInfo.getTags().get(0));
                    holder.setVisible(R.id.ll_topic_tag, true);
                }
            }
            // Sits inside the class check, so an item of another class gets no bottom line, unlike
            // in the other delegates.
            MyDynamicAdapter.initBottomLine(holder, item);
        }
    }

    /**
     * 初始化 我发布的动态item 内容信息
     */
    private void initPublishedTopic(ViewHolder holder, TopicVoInfo info) {
        // Without a picture, the image view is hidden rather than left showing a previous row's
        // image.
        if (StringUtils.isEmpty(info.getTopicPic())) {
            holder.setVisible(R.id.niv_topic_image, false);
        } else {
            holder.setVisible(R.id.niv_topic_image, true);
            // Rounded corners use the card view default radius converted through dp2px. The
            // default image serves both while loading and on failure.
            holder.requestImage(R.id.niv_topic_image, info.getTopicPic())
                    .error(R.drawable.common_default_image)
                    .placeHolder(R.drawable.common_default_image)
                    .radius(DensityUtils.dp2px(ResourceUtils.getDimension(R.dimen.cardview_default_radius)))
                    .load();
        }
        holder.setText(R.id.tv_topic_title, info.getTopicAbstract());
        // Each bind replaces the listener, and the new one captures this item's TopicVoInfo.
        holder.setOnClickListener(R.id.ll_topic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Postcard postcard = RouterManager.INSTANCE.dynamicDetailPostcard(info.getTopicId(), false, "");
                // When no postcard comes back, nothing opens, but the click event is still logged.
                if (postcard != null)
                    postcard.navigation();
                StatAgent.logEvent("app_hashtag_page", BundleBuilder.newBuilder()
                        .put("click_topic_type", "tweet")
                        .put("tab_name", "动态")
                        .build());
            }
        });
    }


    /**
     * 初始化 我发布的宝贝item 内容信息
     */
    private void initPublishedCommodity(ViewHolder holder, TopicVoInfo info) {
        // Unlike the topic picture, the commodity picture is always requested and has no rounded
        // corners.
        holder.requestImage(R.id.niv_commodity_image, info.getTopicPic())
                .error(R.drawable.common_default_image)
                .placeHolder(R.drawable.common_default_image)
                .load();
        holder.setText(R.id.tv_commodity_title, info.getTopicAbstract());

        RedFlowerView redFlowerView = holder.getView(R.id.red_flower);
        // The price is shown as a flower count.
        redFlowerView.setFlowerCount(info.getPrice());
        if (SEND_OUT.equals(info.getOptInfo().getMarkSended())) {
            holder.setVisible(R.id.iv_send_out, true);
        } else {
            holder.setVisible(R.id.iv_send_out, false);
        }
        holder.setOnClickListener(R.id.ll_commodity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the event is logged before navigating, the reverse of the order used for
                // the topic click.
                StatAgent.logEvent("app_hashtag_page", BundleBuilder.newBuilder()
                        .put("click_topic_type", "product")
                        .put("tab_name", "动态")
                        .build());
                RouterManager.INSTANCE.topicDetailPostcard(info.getTopicId(), "").navigation();
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.social_item_published_topic;
    }
}
