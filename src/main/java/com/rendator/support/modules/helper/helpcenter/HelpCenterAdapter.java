/*
 * Shows a two-row help list in which one item delegate draws every row and opens a web page chosen
 * by the row's type. The constructor passes the fixed items from createHelpItems to the base
 * adapter and then registers the delegate. Because isForViewType always returns true, that
 * delegate handles every position. Type 1 opens a feedback page, type 2 opens an online chat page
 * with the current user id appended, and any other type only records the click.
 */
package com.rendator.support.modules.helper.helpcenter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.rendator.common.view.SingleItemView;
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;
import com.rendator.common.view.recyclerview.adapter.multil.MultiItemAdapter;
import com.rendator.common.view.recyclerview.adapter.multil.delegate.ItemDelegate;
import com.rendator.support.R;
import com.rendator.support.data.DataCenter;
import com.rendator.support.modules.helper.helpcenter.model.HelpItem;
import com.rendator.support.thirdparty.arouter.ARouterAgent;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterAdapter extends MultiItemAdapter<HelpItem> {

    public HelpCenterAdapter() {
        super(createHelpItems());

        addItemDelegate(new ItemDelegate<HelpItem>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.common_include_single_item;
            }

            @Override
            public void convert(ViewHolder holder, final HelpItem helpItem, int position) {
                SingleItemView view = (SingleItemView) holder.itemView;
                view.setText(helpItem.getTitle(), "");
                view.showArrow(true);
                // Only the last row hides its divider: with two items, position 0 shows it and
                // position 1 hides it.
                view.setBottomLineVisibility(position + 1 != HelpCenterAdapter.this.getItemCount());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        switch (helpItem.getType()){
                            case 1:{
                                String url = String.format("https://support.qq.com/product/%s", "PRODUCT_ID_PLACEHOLDER");
                                // Only this branch uses buildWithLogin; the chat branch below uses
                                // plain build for the same route.
                                ARouterAgent.buildWithLogin("/app/webview_index")
                                        .withString("title", "用户反馈")
                                        .withString("url", url)
                                        .navigation();
                                break;
                            }
                            case 2:{
                                // The user id is appended by string concatenation, so if getUserId
                                // returns null the text null ends up in partnerId.
                                String url = "https://www.sobot.com/chat/h5/index.html?sysNum=SOBOT_SYS_NUM_PLACEHOLDER&source=1&partnerId="+DataCenter.getUserId();
                                ARouterAgent.build("/app/webview_index")
                                        .withString("title", "在线客服")
                                        .withString("url", url)
                                        .navigation();
                                break;
                            }
                            default:
                                break;
                        }
                        // Runs after the switch, so clicks on rows of every type are tracked,
                        // unknown types included.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            @Override
            public boolean isForViewType(HelpItem data, int position) {
                return true;
            }
        });
    }

    /**
     * These type numbers must match the cases in the click switch. A row with a new type needs its
     * own case, or tapping it does nothing beyond tracking.
     */
    private static List<HelpItem> createHelpItems() {
        List<HelpItem> list = new ArrayList<>();
        list.add(new HelpItem(1, "用户反馈"));
        list.add(new HelpItem(2, "联系客服"));
        return list;
    }
}
