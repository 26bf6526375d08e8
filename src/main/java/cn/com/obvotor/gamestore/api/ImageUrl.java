/*
 * Appends a width suffix to image URLs according to screen width, using the larger option at each
 * size when the width is above 1280. With the default 1920, toMediumUrl(u) gives u + "@w640"; at
 * exactly 1280 it gives "@w480".
 */
package cn.com.obvotor.gamestore.api;

public class ImageUrl {
    private static int screenWidth = 1920;
    
    public static void setScreenWidth(int width) {
        screenWidth = width;
    }
    
    public static String toMediumUrl(String url) {
        return url + (screenWidth > 1280 ? "@w640" : "@w480");
    }
    
    public static String toSmallUrl(String url) {
        return url + (screenWidth > 1280 ? "@w480" : "@w320");
    }
    
    public static String toTinyUrl(String url) {
        return url + (screenWidth > 1280 ? "@w320" : "@w240");
    }
}
