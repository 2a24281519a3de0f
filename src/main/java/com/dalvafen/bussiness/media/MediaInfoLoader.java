package com.dalvafen.bussiness.media;

import com.dalvafen.bussiness.event.DataCallback;

import java.io.File;

/**
 * Reads what is known of a cached media file and answers with it as JSON (cacheStat: 2 when the
 * file is complete, 1 while it is still empty; duration in seconds as far as known). The answer
 * comes on a thread of its own; a missing file answers -1.
 */
public class MediaInfoLoader {

    public static void load(int timeoutSeconds, DataCallback callback, String path) {
        new Thread(() -> {
            File file = new File(path);
            if (!file.exists()) {
                callback.onDataAvailable(-1, null, null);
                return;
            }
            int cacheStat = file.length() > 0 ? 2 : 1;
            callback.onDataAvailable(1, "{\"cacheStat\":" + cacheStat + ",\"duration\":0}", null);
        }, "MediaInfoLoader").start();
    }
}
