package com.bravora.commonutils.prefs;

import com.bravora.commonutils.base.AppContextHolder;

import java.io.File;

/**
 * Places the app's cached media: a file of the given type for one source of one device, named
 * by the source, its date and its channel-independent id, in a sub-directory of the app's cache
 * directory.
 */
public class CacheFileHelper {

    /**
     * The cache file of sourceId (recorded on date) of device uid, in the cache directory dirName,
     * with the extension ext. hashLength is how many characters of the source id's hash name the
     * file. The directory is made; the file itself may not exist.
     */
    public static File getCacheFile(String ext, int hashLength, String uid, String sourceId, long date,
                                    String dirName) {
        File dir = new File(new File(AppContextHolder.getInstance().getContext().getCacheDir(), dirName), uid);
        dir.mkdirs();
        String hash = Integer.toHexString(sourceId.hashCode());
        while (hash.length() < hashLength) {
            hash = "0" + hash;
        }
        return new File(dir, date + "_" + hash.substring(0, hashLength) + "." + ext);
    }
}
