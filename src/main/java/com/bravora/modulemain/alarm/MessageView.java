/*
 * View contract that BannerPresenter is typed on. It extends BasePlaybackView and adds loading,
 * editing mode, current position, column visibility, item and count display, dialog dismissal,
 * page opening with a Bundle, and a finish call.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import com.bravora.modulemain.mvp.base.BasePlaybackView;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;
import java.util.Map;

public interface MessageView extends BasePlaybackView {
    void setLoading(boolean loading);

    void showTip(String message);

    void setMode(boolean editing, int mode);

    void setCurrent(int position);

    void setColumn(int visibility);

    void showItems(List<MultiItemData> dbList, int deleteCount);

    void showEmpty();

    void setVisible(boolean visible);

    void setProgress(float progress);

    boolean isEditing();

    void dismissDialog();

    void finishView();

    void openPage(String page, Bundle args);

    void putExtra(String month, Object intent);

    void showCounts(Map<String, Integer> tournamentId, int itemType);

    void showMessage(String message);
}
