package com.app.jagles.video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the camera SDK's OpenGL video renderer and native media player
 * (com.app.jagles.video.GLVideoRender), which is native code no registry serves. It renders and
 * converts nothing: it records each call (readable through getCalls) and hands out player handles
 * that are never busy; a download cannot start (false).
 */
public class GLVideoRender {
    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());
    private static long nextHandle = 1;

    /** The calls made so far, in order, as "Name(arguments)". */
    public static List<String> getCalls() {
        return new ArrayList<>(CALLS);
    }

    private static void record(String call) {
        CALLS.add(call);
    }

    public static synchronized long GetNativeMediaPlayer(Object owner) {
        long handle = nextHandle++;
        record("GetNativeMediaPlayer(" + handle + ")");
        return handle;
    }

    public static boolean CheckNativeMediaPlayerBusy(long handle) {
        record("CheckNativeMediaPlayerBusy(" + handle + ")");
        return false;
    }

    public static void ReleaseNativeMediaPlayer(long handle) {
        record("ReleaseNativeMediaPlayer(" + handle + ")");
    }

    public static boolean NativeMediaPlayerDownload(long handle, String filePath, String password, int type,
                                                    int beginTime, int endTime, int beginTimeMs, int endTimeMs, int index) {
        record("NativeMediaPlayerDownload(" + handle + ", " + filePath + ", " + type + ", " + beginTime + ", "
                + endTime + ", " + beginTimeMs + ", " + endTimeMs + ", " + index + ")");
        return false;
    }

    public static void StopNativeMediaPlayerDownload(long handle) {
        record("StopNativeMediaPlayerDownload(" + handle + ")");
    }

    /** The picture shown until video comes (a view's render helper). */
    public void setSnapshotPath(String path) {
        record("setSnapshotPath(" + path + ")");
    }
}
