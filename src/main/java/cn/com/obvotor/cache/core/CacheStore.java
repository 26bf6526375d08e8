/*
 * Keeps string values on disk, one UTF-8 file per key inside a cache_store folder under the app's
 * cache directory. get creates the folder and wraps it in a store. Every read, write and delete
 * turns its key into a file name through fileOf, so the same key always reaches the same file.
 * Failed reads come back as null, while write failures are only printed and put returns normally.
 */
package cn.com.obvotor.cache.core;

import android.content.Context;

import cn.com.obvotor.support.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Strings cached one file per key in the app's cache folder. Keys may hold '/', so file names are
 * the URL-encoded keys.
 */
public class CacheStore {
    private static final String DIR_NAME = "cache_store";

    private final File dir;

    private CacheStore(File dir) {
        this.dir = dir;
    }

    public static CacheStore get(Context context) {
        File dir = new File(context.getCacheDir(), DIR_NAME);
        // The result of mkdirs is ignored; it is false whenever the folder already exists, which
        // is the usual case after the first call.
        dir.mkdirs();
        return new CacheStore(dir);
    }

    /**
     * Deletes the store's folder with everything in it.
     */
    public static void clearAll(Context context) {
        FileUtils.deleteDirectory(new File(context.getCacheDir(), DIR_NAME));
    }

    /**
     * Null when the key has no entry or it cannot be read.
     */
    public String getAsString(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        // The array is sized from the file's length at this moment and the whole entry is read
        // into memory at once.
        byte[] data = new byte[(int) file.length()];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            // A single read may return fewer bytes than asked, so this loops until the array is
            // full or the stream ends; on an early end only the bytes read are decoded, e.g. a
            // length of 10 with 6 bytes read gives a string of those 6 bytes.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public void put(String key, String value) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so a put replaces the old value rather
            // than appending to it.
            out = new FileOutputStream(fileOf(key));
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    public void remove(String key) {
        // The result of delete is ignored, so removing a key with no entry does nothing.
        fileOf(key).delete();
    }

    /**
     * Deletes every entry and keeps the folder.
     */
    public void clear() {
        // listFiles gives null when the folder does not exist, e.g. after clearAll, hence the
        // check.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File fileOf(String key) {
        try {
            // URL encoding turns '/' into %2F so a key never names a subfolder; e.g. the key "a/b"
            // is stored in the file "a%2Fb".
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Close errors are printed and swallowed so they never replace the return value or exception
     * of the calling try block.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
