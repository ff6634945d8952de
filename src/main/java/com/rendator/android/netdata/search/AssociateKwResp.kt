/*
 * Pairs an input string with a nested list of keyword result strings.
 */
package com.rendator.android.netdata.search

data class AssociateKwResp(
        val input: String,
        val output: Output
) {
    data class Output(
            val kwRes: List<String>
    )
}
