/*
 * Substitutes placeholder tokens in a parameter string with runtime values: the current user id
 * from DataCenter, or a fixed id chosen by the debug flag.
 */
package com.rendator.support.thirdparty.arouter.internal.utils;

import com.rendator.common.intergation.config.GlobalConfig;
import com.rendator.common.utils.StringUtils;
import com.rendator.support.data.DataCenter;

public class ParameterUtils {

    private static final String PARAMETER_USER_ID = "${userId}";
    private static final String PARAMETER_FALLBACK_ID = "${fallbackId}";

    private ParameterUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String replacePlaceHolderParameter(String parameter) {
        // Null or empty input is returned unchanged.
        if (StringUtils.isEmpty(parameter)) {
            return parameter;
        }

        // Only one token kind is replaced per call, so a string holding both tokens keeps its
        // fallback-id token.
        if (parameter.contains(PARAMETER_USER_ID)) {
            parameter = parameter.replace(PARAMETER_USER_ID, DataCenter.getUserId());
        } else if (parameter.contains(PARAMETER_FALLBACK_ID)) {
            // Every occurrence is replaced, with the first literal used in debug mode.
            parameter = parameter.replace(PARAMETER_FALLBACK_ID,
                    GlobalConfig.get().isDebug() ? "29136"
                            : "53400");
        }
        return parameter;
    }
}
