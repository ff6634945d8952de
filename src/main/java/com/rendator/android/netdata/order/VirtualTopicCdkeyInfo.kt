/*
 * Holds one cdkey record with up to three paired field/content strings, a validity window kept as
 * text, and display details.
 */
package com.rendator.android.netdata.order

data class VirtualTopicCdkeyInfo(
    var virtualTopicCdkeyId: Int? = 0,
    var serviceCharge: Int? = 0,
    var cdkeyFieldFirst: String? = null,
    var cdkeyContentFirst: String? = null,
    var cdkeyFieldSecond: String? = null,
    var cdkeyContentSecond: String? = null,
    var cdkeyFieldThird: String? = null,
    var cdkeyContentThird: String? = null,
    var startValidTime: String? = null,
    var endValidTime: String? = null,
    var instructions: String? = null,
    var topicTitle: String? = null,
    var cdkeyName: String? = null,
    var icon: String? = null
)
