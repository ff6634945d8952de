package com.rendator.android.modules.feedvideo

/**
 * Declares no members or state; instances carry no behavior.
 */
class FeedVideoTracker
