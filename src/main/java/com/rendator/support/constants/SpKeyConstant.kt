/*
 * Key strings for stored values, kept as compile-time constants. Every value differs from its
 * constant name, so search stored data by value.
 */
package com.rendator.support.constants

/**
 * <pre>
 *  sp list
 * </pre>
 */

object SpKeyConstant {

    const val RED_PACKET_RAIN_KEY = "red_packet_rain"
    const val XWS_NEW_USER_KEY = "is_new_user"

    const val XWS_FIRST_OPEN = "is_first_open"

    const val XWS_NEED_POP_INTEREST = "need_pop_interest"

    const val XWS_AGREED_AGREEMENT = "is_agreed_agreement"


}
