/*
 * Looks up a text for a numeric code through a when over the codes 1, 2, 3, 16 and 153.
 */
package com.rendator.android.modules.compose

object PublishCodeText {
    fun textForCode(code: Int): String {
        // The else branch covers every other Int, so any code gets a result and nothing throws.
        return when (code) {
            1
            -> ""
            2
            -> ""
            3
            -> ""
            16
            -> ""
            153
            -> ""
            else
            -> ""
        }
    }

}
