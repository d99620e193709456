// Stand-in for the maker's utility SDK text cache (com.snail.utilsdk.CacheUtil): keeps each key's text in a file under the app's files dir.
package com.snail.utilsdk;

import android.content.Context;

import java.io.File;

public class CacheUtil {
    private static String path(Context context, String key) {
        return new File(new File(context.getFilesDir(), "snail_cache"), key).getPath();
    }

    public static String read(Context context, String key, boolean inner) {
        return FileUtils.readFile(path(context, key));
    }

    public static void write(Context context, String key, String content) {
        FileUtils.makeDirs(new File(path(context, key)).getParent());
        FileUtils.writeFile(content, path(context, key));
    }
}
