package com.rendator.android.modules.pk.room

/**
 * Has no members, so creating an instance has no effect.
 */
class PkHelper {

}
