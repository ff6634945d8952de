/*
 * Wraps AESUtil so stored strings are encrypted with the key in KEY and tagged with a prefix
 * marker, and decrypt only strips and decrypts strings carrying that marker.
 */
package com.rendator.common.helper

import com.rendator.common.utils.AESUtil

class SPEncryptionHelper {
        companion object {
                private var KEY = "PLACEHOLDER_KEY0"
                private var ENCRYPT_PREFIX = ":@spe@:"

                @JvmStatic
                fun encrypt(str: String): String {
                        if (str.isEmpty()) {
                                return str
                        }
                        return ENCRYPT_PREFIX + AESUtil.encrypt(KEY, str)
                }

                @JvmStatic
                fun decrypt(encryptStr: String): String {
                        if (encryptStr.isEmpty()) {
                                return encryptStr
                        }
                        // Strings without the prefix are returned unchanged, so plain values read
                        // back as they are, and empty strings pass through both ways.
                        if (!encryptStr.startsWith(ENCRYPT_PREFIX)) {
                                return encryptStr
                        }
                        val str = encryptStr.substring(ENCRYPT_PREFIX.length)
                        return AESUtil.decrypt(KEY, str)
                }
        }
}
