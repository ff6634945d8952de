/*
 * Starts GInsightManager and keeps the giuid it returns. The giuid is cached in a companion field
 * and also stored through GeTuiUtil.getTuiSPUtils under "giuid". The wrapper listener saves the id
 * before telling the caller; errors are logged and passed on. getGiuid reads the in-memory copy
 * first and falls back to storage. It returns "" until some init has succeeded.
 */
package com.rendator.support.thirdparty.getui.gInsight

import android.content.Context
import android.util.Log

import com.getui.gis.sdk.GInsightManager
import com.getui.gis.sdk.listener.IGInsightEventListener
import com.rendator.support.thirdparty.getui.GeTuiUtil

class GInsightHelper {

    companion object{
        private val TAG = "GInsightHelper"

        private val SP_KEY_GIUID = "giuid"

        private var sGiuid = ""

        @JvmStatic
        fun init(context: Context, listener:IGInsightEventListener) {
            // The application context is passed so the manager never holds the caller's activity.
            GInsightManager.getInstance().init(context.applicationContext, object :
                    IGInsightEventListener {
                override fun onSuccess(giuid: String?) {
                    Log.i(TAG, "GInsightHelper init onSuccess giuid = $giuid")
                    // Saving first means a getGiuid call made inside listener.onSuccess already
                    // returns the new id.
                    saveGiuid(giuid)
                    listener.onSuccess(giuid)
                }

                override fun onError(error: String?) {
                    Log.i(TAG, "GInsightHelper init onError error = $error")
                    listener.onError(error)
                }
            })
        }

        fun getGiuid():String {
            // While no id exists, every call re-reads storage.
            if (sGiuid.isNullOrEmpty()) {
                sGiuid = getGiuidFromSp()
            }
            Log.i(TAG, "sGiuid = $sGiuid")
            return sGiuid
        }

        internal fun saveGiuid(giuid:String?) {
            // Null or empty ids are ignored, so an earlier stored id survives.
            if (giuid.isNullOrEmpty()) return
            sGiuid = giuid
            saveGiuidToSp(sGiuid)
        }

        private fun saveGiuidToSp(giuid:String) {
            GeTuiUtil.getTuiSPUtils.put(SP_KEY_GIUID, giuid)
        }

        private fun getGiuidFromSp():String {
            val giuid = GeTuiUtil.getTuiSPUtils.getString(SP_KEY_GIUID)
            if(giuid.isNullOrEmpty()) return ""
            return giuid
        }
    }



}
