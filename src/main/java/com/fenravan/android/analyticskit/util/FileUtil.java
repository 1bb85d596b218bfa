package com.fenravan.android.analyticskit.util;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads JSON files bundled in the app's assets.
 */
public class FileUtil {

    /**
     * Returns the asset parsed as the given class, or null when it is missing or unreadable.
     */
    public static <T> T getObject(Context context, String fileName, Class<T> type) {
        // try-with-resources closes the asset stream on every path.
        try (Reader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8")) {
            return new Gson().fromJson(reader, type);
        } catch (IOException | RuntimeException e) {
            Logger.log("FileUtil", "cannot read " + fileName + ": " + e);
            return null;
        }
    }
}
