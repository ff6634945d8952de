package com.rendator.common.utils

import com.rendator.common.utils.task.TaskQueue

/**
 * Runs the block on the background queue.
 */
fun bgThreadRun(block: () -> Unit) = TaskQueue.post(Runnable { block() })

/**
 * Runs the block on the main thread.
 */
fun mainThreadRun(block: () -> Unit) = TaskQueue.mainPost(Runnable { block() })
