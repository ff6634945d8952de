package com.rendator.android.modules.user

import android.view.View

object TrackClickListener : View.OnClickListener{
    /**
     * The body is empty, so a tap runs no code of its own.
     */
    override fun onClick(v: View) {
        // Click tracking is injected by the SensorsData plugin.
    }
}
