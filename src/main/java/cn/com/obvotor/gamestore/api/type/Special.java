package cn.com.obvotor.gamestore.api.type;

import cn.com.obvotor.gamestore.api.type.base.BaseType;

import com.google.gson.annotations.SerializedName;

/**
 * One entry from /specials. Its id is the special_id passed to getGamesBySpecial.
 */
public class Special implements BaseType {
    private long id;
    private String name;
    private String desc;

    @SerializedName("cover_url")
    private String coverUrl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
