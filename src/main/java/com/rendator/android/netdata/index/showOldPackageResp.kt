/*
 * Wraps a single boolean flag, isOld, as a serializable response value.
 */
package com.rendator.android.netdata.index

import java.io.Serializable

data class showOldPackageResp(val isOld: Boolean) : Serializable
