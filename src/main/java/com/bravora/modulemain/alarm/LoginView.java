/*
 * A view on BaseView that shows a loading prompt, progress, a title, a count and an enabled state,
 * reports error messages with image and retry options, and binds a LoginUserInfo.
 */
package com.bravora.modulemain.alarm;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.bravora.commonutils.mvpbase.BaseView;

public interface LoginView extends BaseView {

    /**
     * 是否展示加载提示
     */
    void setLoading(boolean enablePromptLayout);

    /**
     * 根据下载状态，设置进度显示
     */
    void setProgress(@IntRange(from = 0, to = 100) int progress);

    /**
     * 设置标题
     */
    void setTitle(String title);

    void setCount(int showTime);

    void setEnabled(boolean isEnabled);

    /**
     * errMsg is declared non-null, so an empty string, not null, is the way to show no text; the
     * two booleans are independent and may both be false.
     */
    void showMessage(@NonNull String errMsg, boolean showErrorImg, boolean canReDownLoad);

    void onRetry();

    void bindUser(LoginUserInfo userInfo, boolean submit);
}
