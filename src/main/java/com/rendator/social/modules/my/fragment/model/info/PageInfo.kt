package com.rendator.social.modules.my.fragment.model.info

/**
 * A titled group of services; an empty title hides the title row, an empty path its arrow.
 */
class PageInfo {
    var title: String = ""
    var path: String? = null
    var services: MutableList<ServiceInfo> = ArrayList()
}
