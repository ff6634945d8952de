/*
 * Holds a boolean result paired with a descriptive text field.
 */
package com.rendator.android.netdata.theme

data class ThemeSwitchResp (var result:Boolean,
                            var desc:String)
