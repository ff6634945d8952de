package com.rendator.support.thirdparty.adhoc

import android.app.Application
import android.content.pm.PackageManager
import com.fentenor.ExperimentFlagManager
import com.fentenor.config.AdhocConfig
import com.fentenor.elrito.AdhocTracker
import com.fentenor.elrito.ExperimentFlags
import com.fentenor.elrito.OnAdHocReceivedData

/**
 * The app's side of the A/B test SDK (com.fentenor): which group this client is in for an
 * experiment, and the events the experiments count.
 */
object AdHocAgent {

    private const val FLAG_TIMEOUT_MS = 5000

    /**
     * Flags of the last fetch; until one arrives the client is in no experiment (group A).
     */
    @Volatile
    private var flags: ExperimentFlags = ExperimentFlags.getNullExperimentflag()

    /**
     * Starts the SDK with the app key of the manifest's meta-data "ADHOC_APP_KEY" and fetches this
     * client's flags; without a key the SDK stays off and every client is in group A.
     */
    @JvmStatic
    fun init(application: Application) {
        val appKey = application.packageManager
                .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
                .metaData?.get("ADHOC_APP_KEY")?.toString()
        if (appKey.isNullOrBlank()) {
            return
        }
        if (AdhocConfig.initialize(AdhocConfig.Builder().context(application).appKey(appKey).build())) {
            ExperimentFlagManager.getFlags(FLAG_TIMEOUT_MS, OnAdHocReceivedData { flags = it })
        }
    }

    /**
     * True when the experiment flag named key is on for this client (group B).
     */
    fun getIsBUserByKey(key: String?): Boolean = flags.getFlag(key, false)

    fun waterFallView() = AdhocTracker.track("waterfall_view", 1)

    fun recommondUserView(count: Int) = AdhocTracker.track("recommond_user_view", count)

    fun recommondUserClick() = AdhocTracker.track("recommond_user_click", 1)

    fun recommondUserReview() = AdhocTracker.track("recommond_user_review", 1)
}
