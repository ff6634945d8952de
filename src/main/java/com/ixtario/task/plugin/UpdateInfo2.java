/*
 * Carries an update reply from the server: result code, version, tip text, download url and
 * package md5. Each field is bound by Gson to the JSON key of the same name, and a field absent
 * from the JSON keeps its initial value, 0 for code and null for each string.
 */
package com.ixtario.task.plugin;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo2 {

	//服务端返回code
    @SerializedName("code")
    private int code = 0;

    //版本号
    @SerializedName("version")
    private String version = null;

    //更新提示
    @SerializedName("tips")
    private String tips = null;

    //更新链接
    @SerializedName("url")
    private String url = null;

    //更新包的md5校验
    @SerializedName("md5")
    private String md5 = null;

    /**
     * Gson uses this no-argument constructor when present, so the field initializers run before
     * any JSON values are assigned.
     */
    public UpdateInfo2(){}
    
    public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
