/*
 * Reads a JSON metadata document from the app's assets once, keeps it in a static field, and
 * answers per-file numeric lookups from it. loadSDKMetaData must succeed before getLong or
 * getLastModifiedTime, which otherwise throw IllegalArgumentException; the document maps file
 * paths to objects holding fields such as size and mtime.
 */
package com.telsarix.enginesdk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;

import org.json.JSONException;
import org.json.JSONObject;

class SDKMetaData {
    private static final String ENGINE_META_DATA_PATH = "telsarix/engine/engine_meta.json";
    public static final String KEY_FILE_SIZE = "size";
    public static final String KEY_LAST_MODIFIED_TIME = "mtime";

    /**
     * Cache shared by all callers; it is null until the first successful load and is never cleared
     * here.
     */
    static JSONObject ENGINE_PACKAGE_META_DATA = null;


    static int loadSDKMetaData(Context context) throws IOException, JSONException {
        // Once the cache is filled, later calls return 0 at once without touching the context or
        // the asset, so a null context is only rejected on the first load.
        if (null != ENGINE_PACKAGE_META_DATA) {
            return 0;
        } else if (context == null) {
            throw new IllegalArgumentException("Invalid Context.");
        } else {

            InputStream meta = null;
            BufferedReader reader = null;

            try {
                meta = context.getAssets().open(ENGINE_META_DATA_PATH);

                // An asset for which available() reports 0 is treated as unusable and aborts
                // before any parsing.
                if (meta.available() <= 0) {
                    throw new IOException("Engine Meta Data Size is invalid.");
                }

                StringBuilder buffer = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(meta));

                int readCount;
                char[] cbuf = new char[1024];
                while ((readCount = reader.read(cbuf)) != -1) {
                    // A full read fills all 1024 chars, so the whole array is appended; a short
                    // read of, say, 300 chars appends only cbuf[0..300), so stale chars left from
                    // the previous pass are not added.
                    if (readCount == 1024) {
                        buffer.append(cbuf);
                    } else {
                        buffer.append(cbuf, 0, readCount);
                    }
                }


                String metaData = buffer.toString();

                if (SDKUtils.isEmptyString(metaData)) {
                    throw new IOException("Engine Meta Data is empty.");
                }

                // A parse failure throws JSONException here and leaves the cache null, so a later
                // call tries the load again.
                ENGINE_PACKAGE_META_DATA = new JSONObject(metaData);

            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close; close errors are printed, not rethrown.
                if (meta != null) {
                    try {
                        meta.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return 0;
        }
    }

    static long getLastModifiedTime(String path) throws IllegalArgumentException, NoSuchElementException {
        return getLong(path, KEY_LAST_MODIFIED_TIME);
    }

    static long getLong(String path, String key) throws IllegalArgumentException, NoSuchElementException {
        if (null == ENGINE_PACKAGE_META_DATA || SDKUtils.isEmptyString(path)) {
            throw new IllegalArgumentException("Meta data or file path is invalid.");
        }

        // Passing the path through File normalizes it, e.g. "dir//a.bin/" becomes "dir/a.bin", and
        // that form is the key looked up.
        File targetFile = new File(path);
        String targetPath = targetFile.getPath();

        try {
            // A missing path entry, or a missing or non-numeric key, raises JSONException, which
            // is reported as NoSuchElementException naming the path.
            JSONObject fileInfo = (JSONObject) ENGINE_PACKAGE_META_DATA.get(targetPath);
            return fileInfo.getLong(key);
        } catch (JSONException je) {
            throw new NoSuchElementException("Meta data file has not data of [" + targetPath + "]");
        }
    }
}
