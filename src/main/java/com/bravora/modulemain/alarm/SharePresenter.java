/*
 * The presenter that drives SnapshotView, through IBasePresenter<SnapshotView>. getArguments,
 * getTitle, getContent and getExtras are all @Nullable, so callers must check what they return.
 * onActivityCreated takes a required Activity and an optional saved Bundle, the same parameters as
 * the Activity lifecycle callback of that name. restoreState, unlike in the other presenters here,
 * carries no nullness annotation.
 */
package com.bravora.modulemain.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface SharePresenter extends IBasePresenter<SnapshotView> {

    int getType();

    boolean isReady();

    boolean isEnabled();

    @Nullable
    Bundle getArguments(@NonNull Intent intent);

    boolean isVisible();

    void restoreState(Bundle arguments);

    @Nullable
    String getTitle();

    @Nullable
    String getContent();

    @Nullable
    Bundle getExtras();

    void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedState);

    boolean isChecked();

    boolean isSupported();

    boolean isSharing();

    boolean isValid();

}
