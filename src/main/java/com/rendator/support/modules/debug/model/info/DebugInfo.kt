/*
 * Holds one debug entry as an integer type code plus title, info and render strings that default
 * to empty; the companion object defines the type codes.
 */
package com.rendator.support.modules.debug.model.info

class DebugInfo {
    var type: Int? = -1
    var title: String = ""
    var info: String = ""
    var render: String = ""

    constructor(type: Int) {
        this.type = type
    }

    constructor(type: Int, title: String) {
        this.type = type
        this.title = title
    }

    constructor(type: Int, title: String, info: String = "", render: String = "") {
        this.type = type
        this.title = title
        this.info = info
        this.render = render
    }

    companion object {
        /**
         * Each code is an offset from INFO, so the codes run from 0 to 9; for example, COPY is 4
         * and FEED_VEDIO_SINGLE is 9.
         */
        const val INFO = 0
        const val API_ENV =  INFO+1
        const val H5_URL =  INFO+2
        const val SPACE =  INFO+3
        const val COPY =  INFO+4
        const val CHUCK =  INFO+5
        const val FLOAT_WINDOW =  INFO+6
        const val X_SERVICE_ENV =  INFO+7
        const val FEED_VEDIO =  INFO+8
        const val FEED_VEDIO_SINGLE =  INFO+9
    }
}
