/*
 * The view WarnVoicePresenter drives. It shows a voice list with one selected entry, toggles
 * loading, sets the enabled and checked states, shows messages, signals data changes and closes
 * its page.
 */
package com.bravora.modulemain.alarm;

import com.bravora.commonutils.mvpbase.BaseView;
import com.bravora.modulemain.pojo.WarnVoiceListInfo;

import java.util.List;

public interface WarnVoiceView extends BaseView {

    void showLoading();

    void showVoiceList(List<WarnVoiceListInfo.VoiceListData> list, WarnVoiceListInfo.VoiceListData selected);

    void hideLoading();

    void setVoiceEnabled(boolean enabled);

    void setVoiceChecked(boolean checked);

    void showMessage(String messageText, boolean showErrorImg);

    void notifyDataChanged();

    void closePage();

    /**
     * Has the same signature as Activity.runOnUiThread, which is public and final. An Activity
     * that implements this view therefore satisfies this method through the inherited one and
     * cannot override it.
     */
    void runOnUiThread(Runnable action);
}
