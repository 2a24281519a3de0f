/*
 * The view SharePresenter drives: it sets an enabled state and a count, reacts to a take action,
 * and shows an image from a required Uri.
 */
package com.bravora.modulemain.alarm;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.BaseView;

public interface SnapshotView extends BaseView {

    void setEnabled(boolean enabled);

    void setCount(int count);

    void onTake();

    void showImage(@NonNull Uri uri);

}
