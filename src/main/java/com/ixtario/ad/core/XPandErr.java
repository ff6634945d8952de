/*
 * Pair of error code and message handed to XpandAdListener.onAdFailed, with both fields fixed at
 * construction; toString prints both for logging.
 */
package com.ixtario.ad.core;

/**
 * 广告请求或展示的错误：错误码和信息。<p>
 * 1001 请求异常，1002 无可用广告（deeplink 应用未安装），1003 渲染异常，1004 参数错误，
 * 1005 无广告返回或返回数据错误，1000+HTTP 状态码，1101~1105 网络错误，其它为服务器返回的状态码。
 */
public class XPandErr {
	private final int code;
	private final String message;

	public XPandErr(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "XPandErr{code=" + code + ", message='" + message + "'}";
	}
}
