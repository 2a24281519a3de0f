/*
 * View contract that SettingsPresenter is typed on and that PlayerViewHelper's static methods
 * take. It extends BasePlaybackView with editing and check-all selection state, total and selected
 * counts, paged results and delete confirmation. It also adds a Dialog factory and Intent
 * launching.
 */
package com.bravora.modulemain.alarm;

import android.app.Dialog;
import android.content.Intent;

import com.bravora.modulemain.mvp.base.BasePlaybackView;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;

public interface PlaybackView2 extends BasePlaybackView {
    void setEditable(boolean editable);

    void clearItems();

    void showEmpty();

    void setTotalCount(int totalCount);

    void setSelectedCount(int selectedCount);

    void setCheckAll(boolean checkAll);

    void setLoading(boolean loading);

    void setMode(boolean editing, int mode);

    /**
     * hasNextPage is an int rather than a boolean, and it comes before currentPage in the argument
     * list.
     */
    void showResult(boolean success, int hasNextPage, int currentPage, String msg);

    void showDeleteConfirm();

    void setRefreshing(boolean refreshing);

    void setProgress(float progress);

    boolean isEditing();

    void dismissDialog();

    void finishView();

    void setCurrent(int position);

    void setColumn(int visibility);

    void showTip(String message);

    void setVisible(boolean visible);

    void openIntent(Intent intent);

    /**
     * Returns a Dialog to the caller; whether it is already shown is up to the implementation.
     */
    Dialog createDialog(boolean selector);

    void putExtra(String month, Object intent);

    boolean isAllSelected(boolean selected, boolean update);

    void setIndex(int index);

    void setTitle(String title);

    void showItems(List<MultiItemData> dbList, int deleteCount);
}
