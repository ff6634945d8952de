package com.rendator.android.modules.pk.room

/**
 * Posted when the web page reports pkVideoQuestionDownSlide.
 */
class PkVideoQuestionDownSlideEvent {

}
