package com.rendator.android.netdata.index

/**
 * 分类数据
 */
data class Jgw(
    val scId: Int?, //scId
    val title: String?, //分类标题
    val img: String?, //分类图片
    val path: String?, //路径
    val color: String? //颜色
)
