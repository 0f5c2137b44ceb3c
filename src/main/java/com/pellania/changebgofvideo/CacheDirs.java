package com.pellania.changebgofvideo;

import android.content.Context;

import java.io.File;

/**
 * File-system layout helpers for the app's directories.
 */
public abstract class CacheDirs {

    /**
     * Returns (and lazily creates) the `chunks` directory under the app's files root.
     */
    public static File getChunksDir(Context context) {
        File file = new File(context.getFilesDir(), "chunks");
        // mkdir creates only the last level; the files root already exists, and a failed mkdir is
        // ignored.
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

}
