/*
 * A presenter typed as IBasePresenter<Object> whose one added method returns a title declared
 * @NonNull, so callers may use it without a null check.
 */
package com.bravora.modulemain.alarm;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface TitleHolder extends IBasePresenter<Object> {

    @NonNull
    String getTitle();

}
