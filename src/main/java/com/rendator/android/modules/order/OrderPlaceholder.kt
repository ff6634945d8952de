package com.rendator.android.modules.order

/**
 * Empty class with no members and no behavior.
 */
class OrderPlaceholder
