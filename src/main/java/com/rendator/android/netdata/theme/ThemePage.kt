/*
 * Carries one page of theme items with its total, header, page number and a next-page flag; every
 * field is nullable and mutable.
 */
package com.rendator.android.netdata.theme

data class ThemePage(var total: Int?,var header: Header?,var list: List<ThemeItem>?,var pageNum : Int?,var nextPage: Boolean?)
