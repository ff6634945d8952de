/*
 * Mutable holder for a VIP entry's title, subheading, icon and link strings.
 */
package com.rendator.social.modules.my.fragment.model.info

data class VIPInfo(

    var title: String,
    var subheading: String,
    var icon: String,
    var link: String
)
