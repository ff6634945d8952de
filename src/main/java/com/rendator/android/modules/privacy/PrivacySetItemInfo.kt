/*
 * Holds one permission row's state: the permission names, a mutable granted flag, the label and an
 * optional prompt. equals and hashCode are written by hand so that the array is compared and
 * hashed by content rather than by reference.
 */
package com.rendator.android.modules.privacy

import android.text.SpannableStringBuilder

import java.util.Arrays

data class PrivacySetItemInfo(
    val permissions: Array<String>,
    var isGranted: Boolean,
    val text: String,
    val promptText: SpannableStringBuilder?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PrivacySetItemInfo

        // Arrays.equals compares element by element, so two separate arrays with the same names
        // count as equal.
        if (!Arrays.equals(permissions, other.permissions)) return false
        if (isGranted != other.isGranted) return false
        if (text != other.text) return false
        if (promptText != other.promptText) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same four fields that equals compares, using 0 for a null prompt.
        var result = Arrays.hashCode(permissions)
        result = 31 * result + isGranted.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + (promptText?.hashCode() ?: 0)
        return result
    }
}
