/*
 * Request model pairing a package name with its version number, written by Gson under the keys
 * package and version_num; both are set only at construction.
 */
package cn.com.obvotor.gamestore.api.type;

import cn.com.obvotor.gamestore.api.type.base.BaseType;

import com.google.gson.annotations.SerializedName;

public class MyPackage implements BaseType {
    
    @SerializedName("package")
    private String packageName;
    
    @SerializedName("version_num")
    private int versionNum;
    
    public MyPackage(String packageName, int versionNum) {
        this.packageName = packageName;
        this.versionNum = versionNum;
    }

    public String getPackageName() {
        return packageName;
    }
    
    public int getVersionNum() {
        return versionNum;
    }
}
