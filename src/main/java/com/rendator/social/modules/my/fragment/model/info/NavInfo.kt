package com.rendator.social.modules.my.fragment.model.info

/**
 * One count in the header's action row (flowers, follows, likes, thanks); path is a path code.
 */
class NavInfo {
    var title: String = ""
    var num: Int = 0
    var path: String? = null
}
