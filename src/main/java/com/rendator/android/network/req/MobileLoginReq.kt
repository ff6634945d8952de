/*
 * Mobile and code are required, while type and username fall back to fixed defaults unless
 * overridden.
 */
package com.rendator.android.network.req

data class MobileLoginReq(var mobile: String, var code: String, var type: String = "mobile",
                          var username: String = "ExampleApp")
