package com.rendator.support.thirdparty.arouter

import android.net.Uri
import com.rendator.support.modules.share.ShareAgent
import com.rendator.support.thirdparty.arouter.internal.mapping.PathMappingFactory
import com.rendator.support.utils.SupportActivityUtils

/**
 * Runs the action that a path code names instead of a page: "share" shares the page the code
 * stands for, with the link's query parameters; "login" asks the user to log in.
 */
object ActionAgent {

    const val ACTION_SHARE = "share"
    const val ACTION_LOGIN = "login"

    fun navigationActionByCode(code: String, uri: Uri?) {
        when (PathMappingFactory.getInstance().getAction(code)) {
            ACTION_SHARE -> {
                val parameters = ShareAgent.buildParameter()
                uri?.queryParameterNames?.filter { it != "code" }?.forEach {
                    parameters.put(it, uri.getQueryParameter(it))
                }
                ShareAgent.shareByPathCode(code, parameters.build())
            }
            ACTION_LOGIN -> SupportActivityUtils.startLoginActivity()
        }
    }
}
