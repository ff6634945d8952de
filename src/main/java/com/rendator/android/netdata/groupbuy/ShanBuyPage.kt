/*
 * Holds one page of ShanBuyItem results, with its page number, next-page flag and banner fields.
 */
package com.rendator.android.netdata.groupbuy

import java.util.ArrayList

data class ShanBuyPage(
    val pagenum: Int,
    val login_user_id: String,
    val next_page: Boolean,
    val banner: String,
    val bannerUrl: String,
    val data: ArrayList<ShanBuyItem>
) {
}
