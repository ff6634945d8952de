/*
 * Binds a feed of FeedInfo items through four item delegates, one per kind of card, and offers
 * static helpers for a card's header, topic tag and bottom line. initTitle fills the title and
 * relative time, and shows the day and month only on the first item of a day. initTopicTag fills a
 * topic tag block and wires its tap to the matching page. initBottomLine shows the divider only on
 * the last item of a day. The helpers keep no state and work only on the holder and item they are
 * given.
 */
package com.rendator.android.modules.myhome.ui.adapter;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.rendator.android.R;
import com.rendator.android.modules.myhome.model.info.dynamic.FeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.sub.TagInfo;
import com.rendator.android.modules.myhome.ui.adapter.itemdelegate.FollowFriendDelegate;
import com.rendator.android.modules.myhome.ui.adapter.itemdelegate.FollowTopicItemDelegate;
import com.rendator.android.modules.myhome.ui.adapter.itemdelegate.PublishedItemDelegate;
import com.rendator.android.modules.myhome.ui.adapter.itemdelegate.ThanksVideosItemDelegate;
import com.rendator.common.utils.DateUtils;
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;
import com.rendator.common.view.recyclerview.adapter.multil.MultiItemAdapter;
import com.rendator.support.thirdparty.arouter.ARouterAgent;

import java.util.Date;
import java.util.List;

public class MyDynamicAdapter extends MultiItemAdapter<FeedInfo> {
    public static final int TOPIC_TYPE_COMMODITY = 2;
    public static final int TOPIC_TYPE_TOPIC = 20;

    public MyDynamicAdapter(Context context, List<FeedInfo> data) {
        super(data);
        addItemDelegate(new PublishedItemDelegate());
        addItemDelegate(new ThanksVideosItemDelegate());
        addItemDelegate(new FollowFriendDelegate());
        addItemDelegate(new FollowTopicItemDelegate());
    }

    public static void initTitle(ViewHolder holder, FeedInfo item, String title) {
        holder.setText(R.id.tv_title, title);
        holder.setText(R.id.tv_time, DateUtils.millis2Timeline(item.getTimeLine()));
        // Both date views are set visible or hidden on every bind, so a reused holder never keeps
        // the day marker of an earlier item.
        if (item.isDayOfFirst()) {
            Date date = new Date(item.getTimeLine());
            holder.setText(R.id.tv_day, DateUtils.getDayOfMonth(date) + "");
            holder.setText(R.id.tv_month, DateUtils.getMonth(date) + "月");
            holder.setVisible(R.id.tv_day, true);
            holder.setVisible(R.id.tv_month, true);
        } else {
            holder.setVisible(R.id.tv_day, false);
            holder.setVisible(R.id.tv_month, false);
        }
    }

    public static void initTopicTag(ViewHolder holder, TagInfo tagInfo) {
        holder.setText(R.id.tv_topic_tag_hot, String.format("%d次讨论 | %d人关注", tagInfo.getAmount(), tagInfo.getFollowAmount()));
        holder.setText(R.id.tv_topic_tag_title, String.format("#%s#", tagInfo.getName()));
        holder.setOnClickListener(R.id.ll_topic_tag, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only a tag with type 1 and parent type 1 opens the hash tag page. Any other
                // pair, such as type 1 with parent type 2, opens the theme detail page. Both
                // routes pass the tag's hash tag ID.
                if (tagInfo.getType() != 1 || tagInfo.getParentType() != 1) {
                    ARouterAgent.build("/app/theme_detail")
                            .withInt("id", tagInfo.getHashTagId())
                            .navigation();
                } else {
                    ARouterAgent.build("/app/hash_tag")
                            .withInt("id", tagInfo.getHashTagId())
                            .navigation();
                }
                // The click is reported to Sensors analytics after navigation has been requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static void initBottomLine(ViewHolder holder, FeedInfo item) {
        holder.setVisible(R.id.bottom_line, item.isDayOfLast());
    }
}
