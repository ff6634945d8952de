/*
 * Carries whether a popup should be shown and its message.
 */
package com.rendator.android.netdata.order

data class CheckApplyStatusResp(
    var showPopup: Boolean,
    var showMsg: String
)
