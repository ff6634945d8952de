package com.rendator.android.modules.order

/**
 * Posted when reviewing is turned off, so the order lists close their comment hint.
 */
class CloseCommentHintEvent
