package com.rendator.android.netdata.groupbuy

//拼团话题列表
data class GroupBuyPage(val banner: String,//顶部切图
                        val bannerUrl: String,//顶部跳转地址
                        val pageNum: Int,//总页数
                        val nextPage:Boolean,
                        val count:Int,
                        val list: ArrayList<PinGroupItem>)
