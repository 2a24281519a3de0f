/*
 * Presenter contract typed on MessageView through IBasePresenter<MessageView>. It declares index,
 * option, value and visibility accessors, data load, save and reset, list refresh, and per-frame
 * handling via PlayStateHelper.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayStateHelper;
import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface BannerPresenter extends IBasePresenter<MessageView> {
    void setSelected(int selected);

    void saveData();

    void saveName(String title);

    void resetData();

    void setIndex(int index);

    void setOption(int option);

    int getValue();

    void setValue(int value, float fraction);

    void setVisible(boolean visible);

    boolean isVisible();

    void handleFrame(PlayStateHelper state);

    void loadData();

    void initData(@NonNull Bundle savedInstanceState);

    int getIndex();

    void refreshList();

    boolean isLoaded();

    void setEnabled(boolean enabled);

    /**
     * newData is varargs, so applyValues(current) with no floats is a legal call and yields an
     * empty array.
     */
    void applyValues(int current, float... newData);
}
