/*
 * Presenter contract bound to DemoViewBase. It loads demos, saves a DemosInfo under a status
 * string, and takes activity results as a request code, a result code and a nullable Intent.
 */
package com.bravora.modulemain.alarm;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.http.pojo.device.DemosInfo;
import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface DemoViewPresenter extends IBasePresenter<DemoViewBase> {
    void loadDemos();

    void saveDemo(@NonNull String status, @NonNull DemosInfo demosInfo);

    void handleResult(int requestCode, int resultCode, @Nullable Intent data);

}
