/*
 * Holds the server's answer about the newest package, filled by Gson from JSON where version_num
 * and version_name map to the version fields, and url and desc keep their own names.
 */
package cn.com.obvotor.gamestore.api.type;

import cn.com.obvotor.gamestore.api.type.base.BaseType;

import com.google.gson.annotations.SerializedName;

/**
 * Response of /pkgs. versionCode comes as version_num, the key GameBase and UpgradeRequest use.
 */
public class Upgrade implements BaseType {
    @SerializedName("version_num")
    private int versionCode;

    @SerializedName("version_name")
    private String versionName;

    private String url;
    private String desc;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }
}
