/*
 * Presenter contract bound to a DeviceStatusView for toolbar actions. These cover playback start
 * and stop, quality change by int type, Bundle options, progress, enabling, hiding controls and
 * reset.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface ToolbarView extends IBasePresenter<DeviceStatusView> {

    public void stopPlayback();

    public boolean isBusy();

    public void applyOptions(@NonNull Bundle bundle);

    public void startPlayback();

    public void changeQuality(int type);

    public void resetView();

    public void hideControls();

    public void setProgress(int progress);

    void setEnabled(boolean enabled);
}
