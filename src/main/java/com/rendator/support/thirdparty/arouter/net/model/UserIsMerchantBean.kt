/*
 * Holds the merchant flag from the reply of SupportService.userIsMerchant.
 */
package com.rendator.support.thirdparty.arouter.net.model

data class UserIsMerchantBean(var isMerchant: Boolean)
