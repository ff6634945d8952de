/*
 * Formats counts for display: values below 10000 stay as plain digits, and larger ones are shown
 * in units of ten thousand with the 万 suffix.
 */
package com.rendator.android.common2

class NumberFormatter {

    companion object {


        fun format(count: Long): String {
            if (count < 10000) {
                return count.toString()
            }
            // Integer division truncates first. For example, 12345 becomes 123, then 1.23,
            // formatted as "1.2万". 120000 gives "12.0", whose trailing zero is cut, so the result
            // is "12万".
            val value = (count / 100).toDouble() / 100
            var str = String.format("%.1f", value)
            val dot = str.indexOf(".")
            if (str.length >= 3 && dot >= 1 && str[str.length - 1] == '0') {
                str = str.substring(0, dot)
            }
            return "${str}\u4E07"
        }
    }
}
