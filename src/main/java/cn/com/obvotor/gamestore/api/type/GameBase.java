/*
 * Holds the fields of a game as the API sends them, filled from JSON by Gson using the serialized
 * names and exposed through read-only getters. A game can ship as a plain package or with a
 * separate package resource. The download getters pick one of the two as a whole, so URL, MD5 and
 * length always describe the same file.
 */
package cn.com.obvotor.gamestore.api.type;

import android.text.TextUtils;

import cn.com.obvotor.gamestore.api.type.base.BaseType;

import com.google.gson.annotations.SerializedName;

public abstract class GameBase implements BaseType {
    protected long id;
    protected String name;

    @SerializedName("package")
    protected String packageName;

    @SerializedName("version_name")
    protected String versionName;

    @SerializedName("version_num")
    protected int versionCode;

    protected int stars;

    @SerializedName("package_md5")
    protected String packageMd5;

    @SerializedName("package_url")
    protected String packageUrl;

    @SerializedName("package_length")
    protected long packageLength;

    @SerializedName("package_resource_md5")
    protected String packageResourceMd5;

    @SerializedName("package_resource_url")
    protected String packageResourceUrl;

    @SerializedName("package_resource_length")
    protected long packageResourceLength;

    /**
     * Divisor that turns the raw stars value into a fraction: stars 7 gives getStars() 0.7, and 10
     * gives 1.0.
     */
    private static final float MAX_STARS = 10.0f;

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public float getStars() {
        return this.stars / MAX_STARS;
    }

    /**
     * Null and empty URLs both count as having no resource, so the download getters then fall back
     * to the plain package fields.
     */
    public boolean hasPackageResource() {
        return !TextUtils.isEmpty(packageResourceUrl);
    }

    /**
     * 下载 Url
     */
    public String getDownloadUrl() {
        // A game with package_resource_url set returns that URL even when package_url is also
        // present.
        if (hasPackageResource()) {
            return packageResourceUrl;
        }
        return packageUrl;
    }

    /**
     * 下载 MD5
     */
    public String getDownloadMd5() {
        if (hasPackageResource()) {
            return packageResourceMd5;
        }
        return packageMd5;
    }

    /**
     * 下载文件长度
     */
    public long getDownloadLength() {
        if (hasPackageResource()) {
            return packageResourceLength;
        }
        return packageLength;
    }
}
