package com.rendator.social.modules.my.fragment.model.info

/**
 * The "my" tab's data from /bc037/mine. multiService holds the titled service grids (the first two
 * render under the header), singleService the plain rows below them.
 */
class MyInfo {
    var nick: String = ""
    var avatar: String? = null
    var levelIcon: String? = null
    var levelPath: String? = null
    var badgeIcon: String? = null
    var badgeCount: Int = 0
    var nav: MutableList<NavInfo> = ArrayList()
    var multiService: List<PageInfo> = ArrayList()
    var singleService: List<PageInfo>? = null
    var vip: VIPInfo? = null
    val danshari: DuanSheLiInfo? = null
}
