/*
 * Holds two mutable strings, updateVer and sourceLink, which callers can reassign after
 * construction.
 */
package com.rendator.android.netdata.patch

data class CheckPatchResp(var updateVer: String,
                          var sourceLink: String)
