package com.rendator.android.modules.feedvideo

/**
 * Posted when the web page reports stimulate.
 */
class StimulateEvent
