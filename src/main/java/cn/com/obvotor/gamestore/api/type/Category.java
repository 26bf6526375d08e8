/*
 * Gson model for one game category from getGameCategories; its id is the value getGamesByCategory
 * takes, and the JSON key cover_url fills coverUrl.
 */
package cn.com.obvotor.gamestore.api.type;

import cn.com.obvotor.gamestore.api.type.base.BaseType;

import com.google.gson.annotations.SerializedName;

public class Category implements BaseType {
    private long id;
    private String name;
    
    @SerializedName("cover_url")
    private String coverUrl;
    
    public String getCoverUrl() {
        return coverUrl;
    }
    
    public long getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
}
