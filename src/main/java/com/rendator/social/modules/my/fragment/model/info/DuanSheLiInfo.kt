package com.rendator.social.modules.my.fragment.model.info

/**
 * The decluttering (断舍离) challenge card: five finished days fill its progress bar.
 */
class DuanSheLiInfo {
    var icon: String? = null
    var title: String? = null
    var desc: String? = null
    var reachDesc: String? = null
    var buttonTxt: String? = null
    var buttonLink: String? = null
    var dayFinishCount: Int = 0
}
