package com.app.jagles.view;

/**
 * Stand-in for the camera SDK's loading mask callback of a video view
 * (com.app.jagles.view.ILoadingMask): told when a split of the view starts and ends loading.
 */
public interface ILoadingMask {

    void onLoading(int split);

    boolean isLoading(int index);

    void onLoaded(int split);

    void setPage(int page);

    void setSplit(int index);
}
