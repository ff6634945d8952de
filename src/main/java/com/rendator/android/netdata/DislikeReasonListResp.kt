/*
 * Wraps one optional Report, null when absent, without data-class equality or copy.
 */
package com.rendator.android.netdata

class DislikeReasonListResp(val report:Report? = null)
