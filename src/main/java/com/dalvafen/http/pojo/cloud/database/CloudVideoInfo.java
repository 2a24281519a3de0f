package com.dalvafen.http.pojo.cloud.database;

/**
 * A cloud video being cached for download: how far the cache is (cacheStat, a CacheState) and
 * its duration.
 */
public class CloudVideoInfo {

    private Integer cacheStat;
    private int duration;

    public Integer getCacheStat() {
        return cacheStat;
    }

    public int getDuration() {
        return duration;
    }

    /** The states of a video's cache. */
    public enum CacheState {
        NONE(0),
        CACHING(1),
        DONE(2);

        private final int state;

        CacheState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }
}
