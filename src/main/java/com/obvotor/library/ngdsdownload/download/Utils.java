package com.obvotor.library.ngdsdownload.download;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class Utils {

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * The request headers as a JSON object; a null map gives an empty one.
     */
    public static JSONObject hashMapToJson(HashMap<String, String> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    /**
     * Reads back the text of hashMapToJson. Empty or unreadable text gives an empty map.
     */
    public static HashMap<String, String> JsonToHashMap(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, object.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
