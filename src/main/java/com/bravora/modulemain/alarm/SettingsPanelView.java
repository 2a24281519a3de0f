package com.bravora.modulemain.alarm;

import com.dalvafen.bussiness.device.record.RecordSegment;
import com.bravora.modulemain.mvp.base.ExtendedPlayerView;

import java.util.List;

/**
 * Bound to SettingsPanelPresenter through ExtendedPlayerPresenter. AlertViewHelper also acts on
 * this type.
 */
public interface SettingsPanelView extends ExtendedPlayerView {
    void showRefresh();

    void setIndex(int position);

    void showEmpty();

    void showDialog();

    void setVisibility(boolean enabled, boolean device);

    void showContent();

    void setPage(int index);

    void setDuration(long duration);

    void disableActions();

    void hide();

    void showItems(List<RecordSegment> bean, int page);

    /**
     * The time is a long and is followed by an int.
     */
    void setTime(long time, int button);

    void showError();

    void hideDialog();

    void hideEmpty();

    void clearList();

    void hideProgress();

    void showAll();

    void setTitle(String title);

    void hideAll();

    void setCount(int count);

    /**
     * index comes after the list.
     */
    void showSelection(boolean selected, List<RecordSegment> items, int index);

    /**
     * Three booleans in a row, so swapped arguments compile silently.
     */
    void setFlags(boolean enabled, boolean preventChange, boolean autoChange);

    void enableActions();

    void setLoading(boolean loading);

    void showItem(String date, int index, boolean selected);

    void showProgress();
}
