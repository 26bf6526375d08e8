/*
 * Full game detail from getGameDetail: the GameBase fields plus category name, icon, videos,
 * screenshots, developer, intro, key mapping and download count. The nested Key, Keymap and Video
 * types implement Serializable, and their fields are strings or lists of such types. A partial
 * detail can also be built from a list Game through the constructor.
 */
package cn.com.obvotor.gamestore.api.type;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GameDetail extends GameBase {
    @SerializedName("category_name")
    private String categoryName;

    @SerializedName("icon_url")
    private String iconUrl;

    private ArrayList<Video> videos;
    private ArrayList<String> screenshots;
    private String developer;
    private String intro;

    private Keymap keymap;
    /**
     * Public, unlike the other fields, so callers read and write it directly; Gson fills it from
     * the downloads key.
     */
    public int downloads;

    public static class Key implements Serializable {
        private String key;
        private String desc;

        public String getDesc() {
            return desc;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Pairs a map value with its list of Key entries; either stays null when the JSON leaves it
     * out.
     */
    public static class Keymap implements Serializable {
        private String map;
        private ArrayList<Key> keys;

        public ArrayList<Key> getKeys() {
            return keys;
        }

        public String getMap() {
            return map;
        }
    }

    public static class Video implements Serializable {
        @SerializedName("screenshot_url")
        private String screenshotUrl;

        @SerializedName("src_url")
        private String srcUrl;

        public String getScreenshotUrl() {
            return screenshotUrl;
        }

        public String getSrcUrl() {
            return srcUrl;
        }
    }

    /**
     * Copies every GameBase field from the list item. The detail-only fields stay null and
     * downloads stays 0, and Game's cover URL is not carried over. A null game leaves all fields
     * at their defaults, so getDownloadUrl then returns null.
     */
    public GameDetail(Game game) {
        if (game != null) {
            this.id = game.id;
            this.name = game.name;
            this.packageName = game.packageName;
            this.versionName = game.versionName;
            this.versionCode = game.versionCode;
            this.stars = game.stars;
            this.packageLength = game.packageLength;
            this.packageUrl = game.packageUrl;
            this.packageMd5 = game.packageMd5;
            this.packageResourceLength = game.packageResourceLength;
            this.packageResourceUrl = game.packageResourceUrl;
            this.packageResourceMd5 = game.packageResourceMd5;
        }
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIntro() {
        return intro;
    }

    public Keymap getKeymap() {
        return keymap;
    }

    public ArrayList<String> getScreenshots() {
        return screenshots;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
