package com.rendator.android.modules.feedvideo

/**
 * Holds one private enabled flag, false unless given at construction.
 */
class FeedVideoConfig(private var enabled: Boolean = false)
