package com.rendator.social.modules.my.fragment.model.info

/**
 * One icon of a service grid. icon/lineIcon are urls; without them defaultIcon/lineDefaultIcon
 * (drawable ids, -1 = no divider) are shown. badgeTp: 0 none, 1 dot, 2 the badge number.
 */
class ServiceInfo {
    var title: String = ""
    var icon: String? = null
    var defaultIcon: Int = 0
    var lineIcon: String? = null
    var lineDefaultIcon: Int = -1
    var desc: String? = null
    var badgeTp: Int = 0
    var badge: Int = 0
    var path: String? = null
}
