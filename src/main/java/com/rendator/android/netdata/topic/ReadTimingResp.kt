/*
 * Four mutable response values that can be overwritten in place from another instance, unlike the
 * data class's generated copy.
 */
package com.rendator.android.netdata.topic

data class ReadTimingResp(var offset: Int, var cycleComplete: Boolean, var incoming: Int, var expected: Int) {

    fun copy(readTimingResp: ReadTimingResp) {
        // Data class equality compares all four fields, so an equal instance changes nothing and
        // is skipped.
        if (readTimingResp == this) return

        this.offset = readTimingResp.offset
        this.cycleComplete = readTimingResp.cycleComplete
        this.incoming = readTimingResp.incoming
        this.expected = readTimingResp.expected
    }
}
