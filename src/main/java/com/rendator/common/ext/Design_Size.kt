package com.rendator.common.ext

import com.rendator.common.utils.Design

/**
 * "ddp": a length in units of the design draft, which is DESIGN_WIDTH units wide; one ddp is the
 * screen width divided by DESIGN_WIDTH, in pixels.
 */
private const val DESIGN_WIDTH = 360f

private val pxPerDdp: Float
    get() = Design.applicationContext.resources.displayMetrics.widthPixels / DESIGN_WIDTH

/**
 * Pixels for a length in ddp.
 */
fun getDdp(value: Number): Int = Math.round(value.toFloat() * pxPerDdp)

@JvmName("toDdp")
fun Number.getDdp(): Int = getDdp(this)

val Number.ddp: Int
    @JvmName("ddpOf") get() = getDdp(this)

/**
 * The length in ddp of a length in pixels.
 */
fun Number.getPx2ddp(): Float = toFloat() / pxPerDdp
