/*
 * The presenter that drives ConfigView, through IBasePresenter<ConfigView>. It binds a
 * PlayStateHelper, sets one channel's enabled state, restores from a required Bundle, and reports
 * an index and whether it is enabled.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayStateHelper;
import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface SecondaryPresenter extends IBasePresenter<ConfigView> {

    void setChannelState(int channel, boolean enabled);

    void bindState(PlayStateHelper stateHelper);

    void restoreState(@NonNull Bundle arguments);

    int getIndex();

    boolean isEnabled();
}
