package com.rendator.android.modules.feedvideo

/**
 * Posted when the web page reports videoQuestionDownSlide or videoQuestionNext.
 */
class VideoQuestionDownSlideEvent
