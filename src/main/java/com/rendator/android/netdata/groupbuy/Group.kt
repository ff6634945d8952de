/*
 * Holds one group-buy offer as an immutable value that Java serialization can write and restore.
 */
package com.rendator.android.netdata.groupbuy

import java.io.Serializable

/**
 * Generated equals compares all five fields, so offers differing only in sortNum are unequal.
 */
data class Group(val title:String,//团优惠名
                 val members:Int,//需要团成员人数
                 val default_amount:Int,//正常金额
                 val market_price:Int,//成团价
                 val sortNum:Int)//位置，就是列表中的排序
:Serializable
