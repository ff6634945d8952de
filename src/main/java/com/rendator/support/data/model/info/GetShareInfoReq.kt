/*
 * Carries a path code and optional string share parameters, both nullable.
 */
package com.rendator.support.data.model.info

data class GetShareInfoReq(var pathCode:String?,var shareParams:Map<String,String>?)
