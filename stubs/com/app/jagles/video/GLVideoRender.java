package com.app.jagles.video;

import app.cache.oss.OssTokenManager;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.dalvafen.http.bucket.bean.IOTStsToken;
import com.dalvafen.http.http.callback.ResultCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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
 * Playing a cloud record caches its clip, as the native player does: the clip is fetched from the
 * cloud store (the object at the record's path, read with the app's download token) into the cache file.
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

    /**
     * Plays the cloud record whose clip is stored at objectPath: the cache file is made at once and
     * holds the clip once it has been fetched, on a thread of its own; a clip cached already is not
     * fetched again, and one that cannot be fetched leaves no cache file.
     */
    public static void NativeMediaPlayerPlayCloud(String objectPath, String cachePath) {
        File cache = new File(cachePath);
        try {
            if (!cache.createNewFile()) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        new Thread(() -> new CloudStore().fetch(objectPath.replaceFirst("^/", ""), cache), "NativeMediaPlayerCloud").start();
    }

    /** The cloud store as the app reaches it: its download token (type 2) and an OSS client. */
    private static class CloudStore extends OssTokenManager {
        void fetch(String key, File cache) {
            requestToken(false, 2, new ResultCallback<Integer, IOTStsToken>() {
                @Override
                public void onResultBack(Integer result, IOTStsToken token, IOException e) {
                    // The clip is written beside the cache file and moved over it once whole.
                    File part = new File(cache.getPath() + ".part");
                    try {
                        if (result != 1 || token == null) {
                            throw new IOException("no download token", e);
                        }
                        try (InputStream in = createOssClient(token)
                                .getObject(new GetObjectRequest(token.getBucket(), key)).getObjectContent()) {
                            Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        Files.move(part.toPath(), cache.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } catch (Exception failed) {
                        part.delete();
                        cache.delete();
                    }
                }
            });
        }
    }

    /** The picture shown until video comes (a view's render helper). */
    public void setSnapshotPath(String path) {
    }
}
