/*
 * A marker class with no fields, so subscribers can react only to its type.
 */
package com.rendator.support.thirdparty.eventbus.event

class FlavorGroupEvent//接受号圈设置修改商品流推荐关闭
