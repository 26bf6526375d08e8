/*
 * Request body for getUpgrade, naming the package and version to check and carrying platform type
 * and flag values, each sent under its serialized key.
 */
package cn.com.obvotor.gamestore.api.type;

import cn.com.obvotor.gamestore.api.type.base.BaseType;

import com.google.gson.annotations.SerializedName;

public class UpgradeRequest implements BaseType {
    @SerializedName("package")
    private String packageName;
    
    @SerializedName("version_num")
    private int versionCode;
    
    @SerializedName("platform_type")
    private int platformType;
    
    /**
     * Sent under the key flag; like the other int fields, it goes out as 0 when never set.
     */
    private int flag;
    
    public void setPlatformType(int platform) {
        this.platformType = platform;
    }
    
    public void setFlag(int flag) {
        this.flag = flag;
    }
    
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
    
}
