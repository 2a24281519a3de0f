package com.bravora.modulemain.alarm;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.BasePresenter;

public interface TitleHolder extends BasePresenter<Object> {

    @NonNull
    String getTitle();

}
