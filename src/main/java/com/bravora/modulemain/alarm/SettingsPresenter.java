/*
 * Presenter contract bound to PlaybackView2. It reads and sets an index, an option, a value with a
 * fraction, and a checked state. It also saves, loads and resets settings, saves a name string,
 * and applies a PlayStateHelper frame with a fraction.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayStateHelper;
import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface SettingsPresenter extends IBasePresenter<PlaybackView2> {
    /**
     * Returns a boxed Integer that may be null; unbox it only after a null check.
     */
    Integer getDefaultValue();

    int getIndex();

    boolean isEnabled();

    boolean isSaved();

    int getValue();

    boolean isDefault();

    boolean isChecked();

    void setIndex(int position);

    void setSelected(int selected);

    void setOption(int option);

    void setValue(int value, float fraction);

    void resetSettings();

    void saveSettings();

    void loadSettings();

    void saveName(String dateString);

    void initData(@NonNull Bundle savedInstanceState);

    void setChecked(boolean checked);

    void applyFrame(PlayStateHelper playStateHelper, float fraction);

    boolean isVisible();
}
