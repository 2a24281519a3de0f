/*
 * Presenter contract typed on DemoView. It fetches data, handles a result Intent, saves a
 * DemosInfo under a name, and builds a non-null Bundle for a name.
 */
package com.bravora.modulemain.alarm;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.http.pojo.device.DemosInfo;
import com.bravora.commonutils.mvpbase.IBasePresenter;

public interface DemoPresenter extends IBasePresenter<DemoView> {
    void getData();

    @NonNull
    Bundle buildDemoArgs(@NonNull String name);

    void handleIntent(Intent data);

    void saveDemo(@NonNull String name, @NonNull DemosInfo demosInfo);
}
