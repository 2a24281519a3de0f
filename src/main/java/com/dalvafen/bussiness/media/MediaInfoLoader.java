package com.dalvafen.bussiness.media;

import com.dalvafen.bussiness.event.DataCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads what is known of a cached media file and answers with it as JSON (cacheStat: 2 when the
 * file is complete, 1 while it is still empty; duration in seconds, from the first to the last
 * PTS of the MPEG-TS file). A file still empty is waited for up to the timeout. The answer comes
 * on a thread of its own; a missing file answers -1.
 */
public class MediaInfoLoader {

    public static void load(int timeoutSeconds, DataCallback callback, String path) {
        new Thread(() -> {
            File file = new File(path);
            long end = System.currentTimeMillis() + timeoutSeconds * 1000L;
            try {
                while (file.exists() && file.length() == 0 && System.currentTimeMillis() < end) {
                    Thread.sleep(50);
                }
                if (!file.exists()) {
                    callback.onDataAvailable(-1, null, null);
                    return;
                }
                int cacheStat = file.length() > 0 ? 2 : 1;
                callback.onDataAvailable(1, "{\"cacheStat\":" + cacheStat + ",\"duration\":" + duration(file) + "}", null);
            } catch (IOException e) {
                callback.onDataAvailable(-1, null, e);
            } catch (InterruptedException e) {
                callback.onDataAvailable(-1, null, null);
            }
        }, "MediaInfoLoader").start();
    }

    /** Whole seconds between the earliest and the latest PTS of the file's 188-byte TS packets; 0 without any. */
    private static int duration(File file) throws IOException {
        byte[] data = Files.readAllBytes(file.toPath());
        long first = Long.MAX_VALUE;
        long last = Long.MIN_VALUE;
        for (int i = 0; i + 188 <= data.length; i += 188) {
            // A packet that starts a PES packet and carries a payload.
            if (data[i] != 0x47 || (data[i + 1] & 0x40) == 0 || (data[i + 3] & 0x10) == 0) {
                continue;
            }
            int p = (data[i + 3] & 0x20) != 0 ? i + 5 + (data[i + 4] & 0xff) : i + 4;
            if (p + 14 > i + 188 || data[p] != 0 || data[p + 1] != 0 || data[p + 2] != 1 || (data[p + 7] & 0x80) == 0) {
                continue;
            }
            long pts = ((data[p + 9] & 0x0eL) << 29) | ((data[p + 10] & 0xffL) << 22) | ((data[p + 11] & 0xfeL) << 14)
                    | ((data[p + 12] & 0xffL) << 7) | ((data[p + 13] & 0xffL) >> 1);
            first = Math.min(first, pts);
            last = Math.max(last, pts);
        }
        return first > last ? 0 : (int) ((last - first) / 90_000L);
    }
}
