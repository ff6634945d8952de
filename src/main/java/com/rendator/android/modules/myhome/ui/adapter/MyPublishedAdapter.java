/*
 * Lists shared commodities with three card layouts, chosen by the item's page card value: "video",
 * "picture", or anything else for the normal card. Normal and video cards show a title prefixed by
 * an icon built in topicNameSpan. They also have a like toggle that calls
 * MyHomeService.likeCommodity, updates the item from the server's reply and refreshes the row. A
 * row tap opens the merchant or regular topic detail and logs a stat event. The normal card adds
 * status tags and a long-press "similar" button, while the picture card only loads its cover
 * image.
 */
package com.rendator.android.modules.myhome.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.Postcard;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.rendator.android.R;
import com.rendator.android.modules.myhome.model.MyHomeReq;
import com.rendator.android.modules.myhome.model.MyHomeService;
import com.rendator.android.modules.myhome.model.info.published.CommodityInfo;
import com.rendator.android.ui.CenteredImageSpan;
import com.rendator.common.intergation.stat.StatAgent;
import com.rendator.common.intergation.stat.internal.BundleBuilder;
import com.rendator.common.network.api.ApiClient;
import com.rendator.common.network.api.internal.ApiCallback;
import com.rendator.common.network.api.internal.ApiResponse;
import com.rendator.common.network.api.internal.ApiSubscriber;
import com.rendator.common.utils.StringUtils;
import com.rendator.common.utils.ToastUtils;
import com.rendator.common.view.recyclerview.adapter.base.viewholder.ViewHolder;
import com.rendator.common.view.recyclerview.adapter.multil.MultiItemAdapter;
import com.rendator.common.view.recyclerview.adapter.multil.delegate.ItemDelegate;
import com.rendator.support.thirdparty.arouter.RouterManager;

import java.util.List;

public class MyPublishedAdapter extends MultiItemAdapter<CommodityInfo> {
    /**
     * These page card values are matched by the delegates. The normal delegate takes any item
     * matching neither, including one with a null page card, because the constant is the receiver
     * of equals.
     */
    private static final String PAGE_CARD_PICTURE = "picture";
    private static final String PAGE_CARD_VIDEO = "video";

    public MyPublishedAdapter(Context context, List<CommodityInfo> data) {
        super(data);
        // The three isForViewType checks are mutually exclusive and together cover every item, so
        // exactly one delegate claims each commodity whatever the registration order.
        addItemDelegate(new VideoItemDelegate());
        addItemDelegate(new PictureItemDelegate());
        addItemDelegate(new NormalItemDelegate());
    }

    /**
     * 取消或关注宝贝
     */
    private void doFollow(final CommodityInfo commodityInfo, final int position) {
        // The request asks for the opposite of the current like flag for this topic ID. On a reply
        // with a "status" field, the server's value wins. With liked false and count 5, a reply of
        // true gives liked true and count 6, while a reply of false leaves both unchanged. The row
        // at position is refreshed whenever status is present. A reply without data or without
        // status only shows a short toast and changes nothing.
        ApiClient.call(ApiClient.getService(MyHomeService.class).likeCommodity(new MyHomeReq.LikeCommodityReq(commodityInfo.getTopicId(), !commodityInfo.isLikeStatus())),
                new ApiSubscriber<>(new ApiCallback<ApiResponse<JsonObject>>() {
                    @Override
                    public void onSuccess(ApiResponse<JsonObject> response) {
                        if (response.getData() != null && response.getData().has("status")) {
                            boolean status = response.getData().get("status").getAsBoolean();
                            if (status != commodityInfo.isLikeStatus()) {
                                commodityInfo.setLikeStatus(status);
                                commodityInfo.setTopicLikeCount(commodityInfo.getTopicLikeCount() + ((status) ? 1 : -1));
                            }
                            notifyItemChanged(position);
                        } else {
                            ToastUtils.showShort("请求失败");
                        }
                    }
                }));
    }

    /**
     * Builds the title text shared by normal and video cards, carrying at most one leading icon.
     */
    SpannableString topicNameSpan(Context context, CommodityInfo item) {
        CenteredImageSpan tag = null;
        // Price types 1, 2 and 6 each get their own icon; any other value gets none.
        switch (item.getPriceType()) {
            case 1:
                tag = new CenteredImageSpan(context, R.drawable.tag_flower_icon);
                break;
            case 2:
                tag = new CenteredImageSpan(context, R.drawable.tag_bid_icon);
                break;
            case 6:
                tag = new CenteredImageSpan(context, R.drawable.tag_focus_icon);

                break;
            default:
                tag = null;
                break;
        }
        // The merchant icon replaces whatever the price type chose, so a merchant item with price
        // type 2 shows the merchant icon, not the bid icon.
        if (item.isMerchant()) {
            tag = new CenteredImageSpan(context, R.drawable.tag_merchant_icon);
        }
        SpannableString display = null;
        if (tag != null) {
            // The two spaces leave room for the icon: the span covers the first, and the second
            // separates icon from title. A null title is appended as empty text.
            display = new SpannableString("  " + ((item.getTopicTitle() != null) ? item.getTopicTitle() : ""));
            display.setSpan(tag, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // Without an icon the title is used as it is, with no leading spaces.
            display = new SpannableString((item.getTopicTitle() != null) ? item.getTopicTitle() : "");
        }
        return display;
    }


    /**
     * 普通样式
     */
    class NormalItemDelegate implements ItemDelegate<CommodityInfo> {
        @Override
        public int getItemLayoutId() {
            return R.layout.social_item_commodity_normal;
        }

        @Override
        public boolean isForViewType(CommodityInfo item, int position) {
            return !PAGE_CARD_PICTURE.equals(item.getPageCard()) && !PAGE_CARD_VIDEO.equals(item.getPageCard());
        }

        @Override
        public void convert(final ViewHolder holder, final CommodityInfo commodityInfo, final int position) {
            holder.setText(R.id.topic_name, topicNameSpan(holder.getContext(), commodityInfo));
            holder.setText(R.id.flowerNum, commodityInfo.getPrice() + "");
            holder.setText(R.id.likeCountTv, commodityInfo.getTopicLikeCount() + "");
            ImageView coverImage = holder.getView(R.id.topic_image);

            Glide.with(holder.getContext()).load(commodityInfo.getTopicPic()).into(coverImage);
            holder.setImageResource(R.id.topic_like, commodityInfo.isLikeStatus() ? R.drawable.ic_collection : R.drawable.ic_collection_no);
            // The like icon reflects isLikeStatus. Both the heart and the count text call
            // doFollow, so tapping either one toggles the like.
            holder.setOnClickListener(R.id.topic_like, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    doFollow(commodityInfo, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.setOnClickListener(R.id.likeCountTv, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    doFollow(commodityInfo, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Merchant items open the merchant topic detail and others the regular one,
                    // each with the topic ID and an empty second argument. The stat event then
                    // records a product hashtag page opening along with the tab name.
                    if (commodityInfo.isMerchant()) {
                        RouterManager.INSTANCE.merchantTopicDetailPostcard(commodityInfo.getTopicId(), "").navigation();
                    } else {
                        RouterManager.INSTANCE.topicDetailPostcard(commodityInfo.getTopicId(), "").navigation();
                    }
                    //埋点统计 打开话题页
                    StringUtils.isEmpty(commodityInfo.getTopicId());
                    StatAgent.logEvent("app_hashtag_page", BundleBuilder.newBuilder()
                            .put("click_topic_type"
                                    , "product")
                            .put("tab_name", "分享的宝贝")
                            .build());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // All six optional views are hidden first and only the ones that apply are shown
            // again. This way a reused row does not keep tags or the similar button from an
            // earlier item.
            holder.setVisible(R.id.bidStatusTagTv, false);
            holder.setVisible(R.id.brandTagTv, false);
            holder.setVisible(R.id.connectionTagTv, false);
            holder.setVisible(R.id.hotTagTv, false);
            holder.setVisible(R.id.finishTag, false);
            holder.setVisible(R.id.similar_view, false);
            if (commodityInfo.getTopicStatus() == 1) {
                holder.setVisible(R.id.finishTag, true);
            }
            // The brand tag and the recommendation tags exclude each other. A brand item shows
            // only the brand tag. A non-brand item shows the connection tag for algorithm type 3,
            // the hot tag for type 2, and neither for any other value.
            if (commodityInfo.isBrand()) {
                holder.setVisible(R.id.brandTagTv, true);
            }
            if (!commodityInfo.isBrand()) {
                if (commodityInfo.getAlgType() == 3) {
                    holder.setVisible(R.id.connectionTagTv, true);
                } else if (commodityInfo.getAlgType() == 2) {
                    holder.setVisible(R.id.hotTagTv, true);
                }
            }


            // A long press reveals the similar button and returns true, which consumes the event
            // so the row's click listener does not also open the topic detail.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (holder.getView(R.id.similar_view).getVisibility() != View.VISIBLE) {
                        holder.setVisible(R.id.similar_view, true);
                    }
                    return true;
                }
            });


            // Any finger movement hides the similar button again. Returning false lets the view
            // keep processing the touch, so clicks and long presses still work.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        holder.setVisible(R.id.similar_view, false);
                    }

                    return false;
                }
            });

            holder.setOnClickListener(R.id.similar_view, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The postcard may be null, in which case the tap only reports the click.
                    Postcard postcard = RouterManager.INSTANCE.similarTreasurePostcard(commodityInfo.getTopicId());
                    if (postcard != null) {
                        postcard.navigation();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 视频样式
     */
    class VideoItemDelegate implements ItemDelegate<CommodityInfo> {
        @Override
        public int getItemLayoutId() {
            return R.layout.social_item_commodity_video;
        }

        @Override
        public boolean isForViewType(CommodityInfo item, int position) {
            return PAGE_CARD_VIDEO.equals(item.getPageCard());
        }

        @Override
        public void convert(final ViewHolder holder, final CommodityInfo commodityInfo, final int position) {
            // Video cards add the poster's name and avatar. Unlike the normal card, they set the
            // like icon directly on the ImageView and have no tags, long press or similar button.
            holder.setText(R.id.topic_name, topicNameSpan(holder.getContext(), commodityInfo));
            holder.setText(R.id.username, commodityInfo.getUserName());
            ImageView coverImage = holder.getView(R.id.topic_image);
            Glide.with(holder.getContext()).load(commodityInfo.getTopicPic()).into(coverImage);
            ImageView avatar = holder.getView(R.id.avatar);
            Glide.with(holder.getContext()).load(commodityInfo.getUserAvatar()).into(avatar);
            ImageView likeView = holder.getView(R.id.topic_like);
            if (commodityInfo.isLikeStatus()) {
                likeView.setImageResource(R.drawable.ic_collection);
            } else {
                likeView.setImageResource(R.drawable.ic_collection_no);
            }
            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Video cards call the service here rather than through doFollow. On success
                    // they take the flag from the server's "status", and the like count moves only
                    // when the flag changes.
                    ApiClient.call(ApiClient.getService(MyHomeService.class).likeCommodity(new MyHomeReq.LikeCommodityReq(commodityInfo.getTopicId(), !commodityInfo.isLikeStatus())),
                            new ApiSubscriber<>(new ApiCallback<ApiResponse<JsonObject>>() {
                                @Override
                                public void onSuccess(ApiResponse<JsonObject> response) {
                                    if (response.getData() != null && response.getData().has("status")) {
                                        boolean status = response.getData().get("status").getAsBoolean();
                                        if (status != commodityInfo.isLikeStatus()) {
                                            commodityInfo.setLikeStatus(status);
                                            commodityInfo.setTopicLikeCount(commodityInfo.getTopicLikeCount() + ((status) ? 1 : -1));
                                        }
                                        // When the reply lacks status, this card changes nothing
                                        // and shows no toast.
                                        notifyItemChanged(position);
                                    }
                                }
                            }));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The row tap works as on the normal card: a merchant or regular topic detail by topic
            // ID, then the same stat event.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (commodityInfo.isMerchant()) {
                        RouterManager.INSTANCE.merchantTopicDetailPostcard(commodityInfo.getTopicId(), "").navigation();
                    } else {
                        RouterManager.INSTANCE.topicDetailPostcard(commodityInfo.getTopicId(), "").navigation();
                    }
                    //埋点统计 打开话题页
                    StringUtils.isEmpty(commodityInfo.getTopicId());
                    StatAgent.logEvent("app_hashtag_page", BundleBuilder.newBuilder()
                            .put("click_topic_type", "product")
                            .put("tab_name", "分享的宝贝")
                            .build());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        }
    }

    /**
     * 图片样式
     */
    class PictureItemDelegate implements ItemDelegate<CommodityInfo> {
        @Override
        public int getItemLayoutId() {
            return R.layout.social_item_commondity_picture;
        }

        @Override
        public boolean isForViewType(CommodityInfo item, int position) {
            return PAGE_CARD_PICTURE.equals(item.getPageCard());
        }

        @Override
        public void convert(ViewHolder holder, CommodityInfo commodityInfo, int position) {
            // Picture cards bind only the cover image here, with no title, like or click handlers
            // set in convert.
            ImageView coverImage = holder.getView(R.id.topic_image);
            Glide.with(holder.getContext()).load(commodityInfo.getTopicPic()).into(coverImage);
        }
    }
}
