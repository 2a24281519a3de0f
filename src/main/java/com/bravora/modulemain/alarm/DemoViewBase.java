/*
 * View contract that DemoViewPresenter is typed on. It checks a demo name, shows a DemosInfo or a
 * string-to-string parameter map, and opens a demo with a Bundle.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.http.pojo.device.DemosInfo;
import com.bravora.commonutils.mvpbase.BaseView;

import java.util.Map;

public interface DemoViewBase extends BaseView {
    boolean isKeyValid(@NonNull String demoName);

    void showDemoInfo(@NonNull DemosInfo info);

    void showParams(@NonNull Map<String, String> demosInfo);

    void openDemo(@NonNull Bundle args);
}
