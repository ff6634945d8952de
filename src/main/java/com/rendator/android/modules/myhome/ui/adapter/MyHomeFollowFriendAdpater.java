/*
 * Shows the users that a feed entry followed, one per row in a single layout. Each row loads the
 * followed user's avatar as a circle, shows the name, and opens that user's center page on tap.
 */
package com.rendator.android.modules.myhome.ui.adapter;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.rendator.android.R;
import com.rendator.android.modules.myhome.model.info.dynamic.sub.FollowFriendInfo;
import com.rendator.android.modules.myhome.model.info.dynamic.sub.ToUserInfo;
import com.rendator.common.view.NetImageView;
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;
import com.rendator.common.view.recyclerview.adapter.multil.SingleItemAdapter;
import com.rendator.support.thirdparty.arouter.RouterManager;

import java.util.List;

public class MyHomeFollowFriendAdpater extends SingleItemAdapter<FollowFriendInfo> {

    public MyHomeFollowFriendAdpater(Context context, List<FollowFriendInfo> data) {
        super(context, R.layout.social_item_dynamic_follow_friend, data);
    }

    @Override
    protected void convert(ViewHolder holder, FollowFriendInfo item, int position) {
        // A null item, or one without a target user, is left unbound: no avatar, name or click
        // listener is set for that row.
        if (item == null || item.getToUser() == null) {
            return;
        }
        final ToUserInfo toUserInfo = item.getToUser();
        NetImageView imageView = holder.getView(R.id.iv_avatar);
        imageView.requestImage(toUserInfo.getUserAvatar()).isCircle(true).load();
        holder.setText(R.id.tv_name, toUserInfo.getUserName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener captures the toUserInfo of this bind, so a tap goes to the user
                // shown at that time. The click is then reported to Sensors analytics.
                RouterManager.INSTANCE.userCenterPostcard(toUserInfo.getUserId()).navigation();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
