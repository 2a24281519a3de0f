package com.bravora.commonutils.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * Media file helpers.
 */
public class MediaUtils {

    /** The index of the first audio (or, with audio false, video) track; -1 when there is none. */
    public static int findTrackIndex(MediaExtractor extractor, boolean audio) {
        String prefix = audio ? "audio/" : "video/";
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }
}
