/*
 * Lookup tables that turn the ordinals of MerchantTopicDetailActivity's BidStatus and TopicType
 * enums into fixed case numbers, so a switch can branch on stable integers rather than on
 * ordinals. Each table is sized from values().length, and any constant that is not listed keeps
 * the default 0.
 */
package com.rendator.android.modules.brand;

// 枚举 ordinal 到 switch 分支的映射表
public final class MerchantTopicSwitchMap {
    public static final int[] $SwitchMap$com$rendator$android$modules$brand$MerchantTopicDetailActivity$BidStatus = new int[MerchantTopicDetailActivity.BidStatus.values().length];
    public static final int[] $SwitchMap$com$rendator$android$modules$brand$MerchantTopicDetailActivity$TopicType;

    static {
        // Entries are set by constant, not by position, so reordering the enum keeps the same
        // numbers; for example, DONE always maps to 4 and ING to 2.
        $SwitchMap$com$rendator$android$modules$brand$MerchantTopicDetailActivity$BidStatus[MerchantTopicDetailActivity.BidStatus.UN_BEGIN.ordinal()] = 1;
        $SwitchMap$com$rendator$android$modules$brand$MerchantTopicDetailActivity$BidStatus[MerchantTopicDetailActivity.BidStatus.ING.ordinal()] = 2;
        $SwitchMap$com$rendator$android$modules$brand$MerchantTopicDetailActivity$BidStatus[MerchantTopicDetailActivity.BidStatus.UN_ORDER.ordinal()] = 3;
        $SwitchMap$com$rendator$android$modules$brand$MerchantTopicDetailActivity$BidStatus[MerchantTopicDetailActivity.BidStatus.DONE.ordinal()] = 4;
        // The TopicType table is created inside the static block, because that field is final and
        // has no initializer.
        $SwitchMap$com$rendator$android$modules$brand$MerchantTopicDetailActivity$TopicType = new int[MerchantTopicDetailActivity.TopicType.values().length];
        $SwitchMap$com$rendator$android$modules$brand$MerchantTopicDetailActivity$TopicType[MerchantTopicDetailActivity.TopicType.BID.ordinal()] = 1;
        $SwitchMap$com$rendator$android$modules$brand$MerchantTopicDetailActivity$TopicType[MerchantTopicDetailActivity.TopicType.Normal.ordinal()] = 2;
        $SwitchMap$com$rendator$android$modules$brand$MerchantTopicDetailActivity$TopicType[MerchantTopicDetailActivity.TopicType.Video.ordinal()] = 3;
    }
}
