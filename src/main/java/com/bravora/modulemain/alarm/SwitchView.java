/*
 * Adds abstract state, lock and reset calls to ExtendedPlayerView. IntercomView uses it as the
 * type argument of PlayerControlView.
 */
package com.bravora.modulemain.alarm;

import com.bravora.modulemain.mvp.base.ExtendedPlayerView;

public interface SwitchView extends ExtendedPlayerView {

    void setState(boolean selectable, boolean show);

    void setLocked(boolean isLocked);

    void reset();
}
