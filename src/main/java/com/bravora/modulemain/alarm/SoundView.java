/*
 * The view SoundPresenter drives. It shows a list of DeviceItem with a type string, switches
 * loading and playback, and sets the enabled, mute, level and volume states along with a playing
 * status tied to a device id. getGlView, which returns a GLSurfaceViewOrg, is its only method that
 * returns a value.
 */
package com.bravora.modulemain.alarm;

import com.dalvafen.bussiness.device.item.DeviceItem;
import com.bravora.commonutils.mvpbase.BaseView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

import java.util.List;

public interface SoundView extends BaseView {

    void showList(List<DeviceItem> backups, String type);

    void setState(boolean enabled, boolean selected);

    void setMuted(boolean muted);

    void setEnabled(boolean enabled);

    GLSurfaceViewOrg getGlView();

    void setStatus(boolean playing, String deviceId);

    void showLoading();

    void setLevel(int value, boolean checked);

    void setVolume(int progress);

    void hideLoading();

    void clear();

    void stopPlay();

    void startPlay();

}
