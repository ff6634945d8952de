/*
 * Wraps one optional Template1, null by default, in a Serializable holder.
 */
package com.rendator.android.netdata.index

import java.io.Serializable

data class IndexLeGaoWeiBean(val template1: Template1? = null) : Serializable
