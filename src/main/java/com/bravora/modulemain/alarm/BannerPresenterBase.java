/*
 * Presenter contract bound to AdBannerView through IBasePresenter<AdBannerView>. It exposes state
 * queries such as paused, focused, refreshing, loading, ready and empty, along with start and
 * stop, paging back and loading more. It also builds Bundles for an ADInfo.DataBean entry or for a
 * play position.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface BannerPresenterBase extends IBasePresenter<AdBannerView> {
    int getCount();

    boolean isSelectable();

    boolean isPaused();

    boolean isFocused();

    boolean isShowing();

    void start();

    void stop();

    void pageBack();

    void refreshAll();

    void setAutoPlay(boolean autoPlay);

    void loadMore();

    boolean isRefreshing();

    boolean isLoading();

    boolean isReady();

    boolean isActive();

    boolean isEmpty();

    /**
     * Returns a boxed Integer that may be null; assigning it to an int without a check throws
     * NullPointerException.
     */
    Integer getDefaultIndex();

    String getSubtitle();

    void clearCache();

    String getTitle();

    Bundle buildArgs(ADInfo.DataBean itemData, int buttonConfig);

    boolean isRunning();

    void initData(@NonNull Bundle savedInstanceState);

    void release();

    /**
     * Varargs, so it can be called with zero, one or many ids; the implementation receives them as
     * an array.
     */
    void removeItems(String... gidIds);

    void setPosition(int position, boolean smoothScroll);

    void setVisible(boolean visible);

    void setEnabled(boolean enabled);

    boolean isChecked(boolean setting);

    void setSelected(int position);

    Bundle buildTimeArgs(boolean isEnterPlay, long playPosition);

    Bundle getBundle();

    Bundle getArgs();
}
