/*
 * Static wrappers over the per-context CacheStore: each call fetches the store for the given
 * context and forwards one string read, write or removal, or a clear.
 */
package cn.com.obvotor.gamestore.tv.download;

import android.content.Context;

import cn.com.obvotor.cache.core.CacheStore;

/**
 * 对 Cache 的相关操作的帮助类
 */
public class CacheHelper {

    /**
     * 获取已缓存的数据
     */
    public static String getCachedString(Context context, String key) {
        return CacheStore.get(context).getAsString(key);
    }

    /**
     * 删除所有的缓存操作
     */
    public static void clearAll(Context context) {
        // Uses CacheStore's static clearAll, whereas clearCache below calls clear on the context's
        // store instance.
        CacheStore.clearAll(context);
    }

    /**
     * 更新缓存数据
     */
    public static void putCachedString(Context context, String key, String cache) {
        CacheStore.get(context).put(key, cache);
    }

    public static void clearCache(Context context) {
        CacheStore.get(context).clear();
    }

    public static void removeCachedString(Context context, String key) {
        CacheStore.get(context).remove(key);
    }

}
