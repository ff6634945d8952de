/*
 * Binds feed rows of type 6 in the my-home dynamic list. isForViewType claims the item,
 * getItemLayoutId names the row layout, and convert fills the recycled ViewHolder. convert formats
 * a title with the number of followed friends and hands the friend list to a horizontal nested
 * RecyclerView through MyHomeFollowFriendAdpater. The title and bottom line are drawn through the
 * shared MyDynamicAdapter helpers.
 */
package com.rendator.android.modules.myhome.ui.adapter.itemdelegate;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rendator.android.R;
import com.rendator.android.modules.myhome.model.info.dynamic.FeedInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.FollowFriendFeedInfo;
import com.rendator.android.modules.myhome.ui.adapter.MyDynamicAdapter;
import com.rendator.android.modules.myhome.ui.adapter.MyHomeFollowFriendAdpater;
import com.rendator.common.utils.EmptyUtils;
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;
import com.rendator.common.view.recyclerview.adapter.multil.delegate.ItemDelegate;

/**
 * Holds no per-row state apart from the format constant, so one instance can serve every row.
 */
public class FollowFriendDelegate implements ItemDelegate<FeedInfo> {

    /**
     * %d receives the size of the friend list: three friends put 3 into the title, and an empty
     * list puts 0.
     */
    private static final String ITEM_TITLE_FRIEND = "我关注了%d位享友";

    @Override
    public boolean isForViewType(FeedInfo item, int position) {
        // Matches on the feed type alone. A type-6 item that is not a FollowFriendFeedInfo still
        // reaches convert and gets only its bottom line.
        return 6 == item.getFeedType();
    }

    @Override
    public void convert(ViewHolder holder, FeedInfo item, int position) {
        if (item instanceof FollowFriendFeedInfo) {
            FollowFriendFeedInfo followFriendInfo = (FollowFriendFeedInfo) item;
            // With null content or an empty friend list, the title counts no friends and the list
            // is cleared.
            if (followFriendInfo.getContent()!=null&&
                    !EmptyUtils.isEmpty(followFriendInfo.getContent().getFriends())) {
                MyDynamicAdapter.initTitle(holder, item, String.format(ITEM_TITLE_FRIEND, followFriendInfo.getContent().getFriends().size()));
                RecyclerView recyclerView = holder.getView(R.id.recycler);
                // A new horizontal layout manager and a new adapter are set on every bind, so a
                // recycled row shows this item's friends and not the previous item's.
                recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(new MyHomeFollowFriendAdpater(holder.itemView.getContext(), followFriendInfo.getContent().getFriends()));
            } else {
                MyDynamicAdapter.initTitle(holder, item, String.format(ITEM_TITLE_FRIEND, 0));
                ((RecyclerView) holder.getView(R.id.recycler)).setAdapter(null);
            }
        }
        // Runs for every item, outside the class check.
        MyDynamicAdapter.initBottomLine(holder,item);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.social_item_follow_friend;
    }
}
