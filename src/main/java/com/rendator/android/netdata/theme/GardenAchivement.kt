/*
 * Immutable bundle of an Info plus today's and this week's Counts.
 */
package com.rendator.android.netdata.theme

data class GardenAchivement (val info: Info, val today: Counts, val week: Counts)
