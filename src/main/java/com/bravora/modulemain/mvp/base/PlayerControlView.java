/*
 * Generic presenter contract usable with any IBaseView type. It covers player controls such as
 * zoom, lock, volume, mute, recording, seeking, overlay and preview, plus state queries and
 * restoring from a Bundle.
 */
package com.bravora.modulemain.mvp.base;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

public interface PlayerControlView<V extends IBaseView> extends IBasePresenter<V> {

    void setZoom(int scale);

    void setLocked(boolean enabled);

    public boolean isAllowed(String code);

    public void startRecording();

    /**
     * Two fixed booleans are followed by boolean varargs, so callers may pass any number of extra
     * flags, including none. Implementations see those extras as a possibly empty array.
     */
    public void setFlags(boolean enabled, boolean streaming, boolean... flags);

    public void setVolume(int volume);

    public int getCurrentMode();

    public void resetState();

    public boolean isReady();

    public void updateOverlay(boolean enabled, boolean recording);

    public boolean isConnected();

    public boolean isVisibleNow();

    public void showControls();

    public void seekTo(int progress);

    public void stopPreview();

    public boolean isSupportedMode(int mode);

    public void setMuted(boolean muted);

    public void toggleAudio();

    public boolean isEnabled();

    public void restoreControlState(@NonNull Bundle state);
}
