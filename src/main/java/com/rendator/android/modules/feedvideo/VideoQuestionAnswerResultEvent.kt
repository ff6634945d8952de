package com.rendator.android.modules.feedvideo

/**
 * Posted when the web page reports videoQuestionAnswerResult; scored is whether the answer scored.
 */
class VideoQuestionAnswerResultEvent(private var scored: Boolean = false)
