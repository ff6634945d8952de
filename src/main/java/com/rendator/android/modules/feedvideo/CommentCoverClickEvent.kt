package com.rendator.android.modules.feedvideo

/**
 * Posted when the comment list's question cover is tapped.
 */
class CommentCoverClickEvent
