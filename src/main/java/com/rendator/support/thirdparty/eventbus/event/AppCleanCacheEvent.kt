/*
 * A marker class with no fields, so only its type carries meaning.
 */
package com.rendator.support.thirdparty.eventbus.event

class AppCleanCacheEvent //清除缓存通知
