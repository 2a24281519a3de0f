package com.app.jagles.video;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the camera SDK's OpenGL video renderer and native media player
 * (com.app.jagles.video.GLVideoRender), which is native code no registry serves. It renders and
 * converts nothing: it hands out player handles, busy only while a download of theirs runs. A download writes the bytes of the clip it is given
 * (the media file at the source path) to the target file, on a thread of its own, and reports its
 * progress to the player's owner as the native player does (OnPlayfileProgress(error code,
 * percent, finished)): 0 to 100 in steps, or an error code (-1) when the file cannot be written.
 */
public class GLVideoRender {
    private static long nextHandle = 1;
    private static final Map<Long, Object> OWNERS = new HashMap<>();
    private static final Map<Long, AtomicBoolean> DOWNLOADS = new HashMap<>();

    public static synchronized long GetNativeMediaPlayer(Object owner) {
        long handle = nextHandle++;
        OWNERS.put(handle, owner);
        return handle;
    }

    public static boolean CheckNativeMediaPlayerBusy(long handle) {
        synchronized (GLVideoRender.class) {
            return DOWNLOADS.containsKey(handle);
        }
    }

    public static void ReleaseNativeMediaPlayer(long handle) {
        synchronized (GLVideoRender.class) {
            OWNERS.remove(handle);
        }
    }

    /**
     * Starts writing the clip at filePath (the source) to outPath; false when there is no such clip.
     * The other values (length, range, picture size, style) change nothing in the bytes written.
     */
    public static boolean NativeMediaPlayerDownload(long handle, String filePath, String outPath, int type,
                                                    int beginTime, int endTime, int beginTimeMs, int endTimeMs, int index) {
        File source = filePath == null ? null : new File(filePath);
        Object owner;
        AtomicBoolean stopped = new AtomicBoolean();
        synchronized (GLVideoRender.class) {
            owner = OWNERS.get(handle);
            if (source == null || !source.isFile() || outPath == null || owner == null) {
                return false;
            }
            DOWNLOADS.put(handle, stopped);
        }
        new Thread(() -> {
            copy(owner, source, new File(outPath), stopped);
            synchronized (GLVideoRender.class) {
                DOWNLOADS.remove(handle, stopped);
            }
        }, "NativeMediaPlayerDownload").start();
        return true;
    }

    private static void copy(Object owner, File source, File target, AtomicBoolean stopped) {
        int progress = 0;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            long length = source.length();
            long written = 0;
            byte[] buffer = new byte[(int) Math.max(1, Math.min(64 * 1024, (length + 9) / 10))];
            int n;
            while (!stopped.get() && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                written += n;
                progress = (int) (written * 100 / length);
                if (progress < 100) {
                    report(owner, 0, progress, false);
                }
            }
        } catch (IOException e) {
            report(owner, -1, progress, true);
            return;
        }
        if (!stopped.get()) {
            report(owner, 0, 100, true);
        }
    }

    /** Calls the owner back by name, as the native player does. */
    private static void report(Object owner, int errorCode, int progress, boolean finished) {
        try {
            owner.getClass().getMethod("OnPlayfileProgress", int.class, int.class, boolean.class)
                    .invoke(owner, errorCode, progress, finished);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the handle's running download; the part written stays. */
    public static void StopNativeMediaPlayerDownload(long handle) {
        synchronized (GLVideoRender.class) {
            AtomicBoolean stopped = DOWNLOADS.remove(handle);
            if (stopped != null) {
                stopped.set(true);
            }
        }
    }

    /** The picture shown until video comes (a view's render helper). */
    public void setSnapshotPath(String path) {
    }
}
