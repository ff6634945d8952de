/*
 * Formats a nullable count: null gives "0", below 10000 the plain number, otherwise one decimal
 * with 万, e.g. 12345 → "1.2万".
 */
package com.rendator.common.basic.util

import android.annotation.SuppressLint

object XwsUtils {
    @SuppressLint("DefaultLocale")
    fun formatFollowerCount(count: Int?): String {
        return count?.let {
            if (it >= 10000) {
                String.format("%.1f万", it.toFloat() / 10000)
            } else "$it"
        } ?: "0"
    }
}
