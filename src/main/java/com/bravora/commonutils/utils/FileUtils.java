package com.bravora.commonutils.utils;

import android.content.Context;

import com.bravora.commonutils.base.AppContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's file places: work files in its private files directory, downloaded videos in
 * Video/ and saved pictures in Download/ under its external files directory (the private one when
 * there is no external storage).
 */
public class FileUtils {

    /** A work file of the given name in the app's private files directory. */
    public static String getFilePath(String name) {
        return new File(getContext().getFilesDir(), name).getAbsolutePath();
    }

    /** The directory downloaded videos are written to. */
    public static String getVideoDir() {
        return new File(getRoot(), "Video").getAbsolutePath();
    }

    /** A file of the given name in the directory saved pictures go to; the directory is made. */
    public static String getDownloadPath(String name) {
        File dir = new File(getRoot(), "Download");
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    /** Makes the directory and any missing parents; returns its path. */
    public static String createDir(String path) {
        new File(path).mkdirs();
        return path;
    }

    /**
     * Copies src to dst, replacing dst; when deleteSource is set the source is removed after the
     * copy. Returns whether the copy succeeded.
     */
    public static boolean copyFile(String src, String dst, boolean deleteSource) {
        File source = new File(src);
        if (!source.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return false;
        }
        if (deleteSource) {
            source.delete();
        }
        return true;
    }

    private static File getRoot() {
        File external = getContext().getExternalFilesDir(null);
        return external != null ? external : getContext().getFilesDir();
    }

    private static Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }
}
