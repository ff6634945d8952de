/*
 * Classifies a ResponseError by its numeric code as either an expired access token or an expired
 * refresh token.
 */
package com.rendator.common.utils.xutils;

import com.rendator.common.intergation.error.ResponseError;

public class ApiTokenUtils {

    /**
     * token过期的状态码区间
     */
    private static final int TOKEN_EXPIRED_CODE_START         = 5000;
    private static final int TOKEN_EXPIRED_CODE_END           = 6000;
    /**
     * refresh token过期的状态码区间
     */
    private static final int REFRESH_TOKEN_EXPIRED_CODE_START = 4000;
    private static final int REFRESH_TOKEN_EXPIRED_CODE_END   = 5000;

    private ApiTokenUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean isRefreshTokenExpired(ResponseError error) {
        // Both bounds are exclusive: 4000 and 5000 match neither check, while 4001 to 4999 count
        // as refresh-token expiry.
        return error.getCode() > REFRESH_TOKEN_EXPIRED_CODE_START &&
                error.getCode() < REFRESH_TOKEN_EXPIRED_CODE_END;
    }

    public static boolean isTokenExpired(ResponseError error) {
        // Codes 5001 to 5999 match and 6000 does not.
        return error.getCode() > TOKEN_EXPIRED_CODE_START && error.getCode() < TOKEN_EXPIRED_CODE_END;
    }

}
