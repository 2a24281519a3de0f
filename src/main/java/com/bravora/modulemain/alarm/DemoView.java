/*
 * View contract for DemoPresenter. It shows a DemosInfo, a demo name and a nullable list of
 * strings, and opens a demo with a non-null Bundle.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.http.pojo.device.DemosInfo;
import com.bravora.commonutils.mvpbase.BaseView;

import java.util.List;

public interface DemoView extends BaseView {
    void showDemoInfo(@NonNull DemosInfo demosInfo);

    void showDemoName(@NonNull String demoName);

    void showDemos(@Nullable List<String> list);

    void openDemo(@NonNull Bundle args);
}
