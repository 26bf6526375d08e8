/*
 * Profile of the signed-in user as returned by getUser. Gson fills it from the JSON keys,
 * including nick_name, avatar_url and mobile_zone, and it offers only getters.
 */
package cn.com.obvotor.gamestore.api.type;

import cn.com.obvotor.gamestore.api.type.base.BaseType;

import com.google.gson.annotations.SerializedName;

public class User implements BaseType {
    private long id;
    private String name;
    
    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("avatar_url")
    private String avatarUrl;

    @SerializedName("mobile_zone")
    private String mobileZone;
    
    private String mobile;
    /**
     * Filled from the ctime key and returned unchanged by getCtime, with no unit conversion.
     */
    private long ctime;
    
    public String getAvatarUrl() {
        return avatarUrl;
    }
    public long getCtime() {
        return ctime;
    }
    public long getId() {
        return id;
    }
    public String getMobile() {
        return mobile;
    }
    public String getMobileZone() {
        return mobileZone;
    }
    public String getName() {
        return name;
    }
    public String getNickName() {
        return nickName;
    }
}
