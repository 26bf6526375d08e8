/*
 * List-item game model: every GameBase field plus the cover image URL read from cover_url.
 */
package cn.com.obvotor.gamestore.api.type;

import com.google.gson.annotations.SerializedName;

public class Game extends GameBase {
    @SerializedName("cover_url")
    private String coverUrl;
    
    public String getCoverUrl() {
        return coverUrl;
    }
}
