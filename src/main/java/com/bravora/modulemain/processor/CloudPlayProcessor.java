package com.bravora.modulemain.processor;

import com.dalvafen.bussiness.player.MediaProcessor;

/**
 * The player's cloud record source (type 3): it fetches a record's TS segments into the cache and
 * tells a listener how many of them have arrived.
 */
public class CloudPlayProcessor implements MediaProcessor {

    /** Told after each segment: index of the segment that arrived (from 1) and the total. */
    public interface OnDownloadProgressListener {
        void onProgress(int index, int total);
    }

    private OnDownloadProgressListener downloadProgressListener;

    @Override
    public int getType() {
        return 3;
    }

    public void setOnDownloadProgressListener(OnDownloadProgressListener listener) {
        this.downloadProgressListener = listener;
    }
}
