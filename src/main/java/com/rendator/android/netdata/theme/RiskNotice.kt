/*
 * Groups a single title Content with a list of Content entries.
 */
package com.rendator.android.netdata.theme

data class RiskNotice(val title: Content,
                      val contents: List<Content>)
