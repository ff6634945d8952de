/*
 * Open BaseTopic subclass that adds two optional strings, both null by default.
 */
package com.rendator.android.netdata

open class PostData (
    var topicAbstract: String? = null,
    var topicVideo: String? = null

) : BaseTopic()
