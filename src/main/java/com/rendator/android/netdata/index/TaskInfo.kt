/*
 * Describes a task with every field nullable and defaulting to null, so any subset can be
 * constructed.
 */
package com.rendator.android.netdata.index

import java.io.Serializable

/**
 * The button, desc and title fields reuse TextInfo for their colour, background and text, while
 * the other fields stay plain values.
 */
data class TaskInfo(
        val bgImg: String? = null,
        val button: TextInfo? = null,
        val clickEnable: Boolean? = null,
        val desc: TextInfo? = null,
        val icon: String? = null,
        val link: String? = null,
        val packageId: Int? = null,
        val package_status: Int? = null,
        val rule: String? = null,
        val status: Int? = null,
        val title: TextInfo? = null
) : Serializable
