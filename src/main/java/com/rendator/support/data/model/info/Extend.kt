/*
 * Holds one optional check flag, which is null when omitted.
 */
package com.rendator.support.data.model.info

data class Extend(var check:Boolean?=null)
