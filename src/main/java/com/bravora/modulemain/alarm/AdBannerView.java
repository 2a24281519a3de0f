/*
 * View contract for a paged banner screen showing ad entries and device rows. BannerPresenterBase
 * is typed on it through IBasePresenter<AdBannerView>, so that presenter drives these calls.
 * BannerViewHelper holds static methods that take it. It declares page stepping, auto-scroll start
 * and stop, loading, retry and empty states, banner sizing, and release.
 */
package com.bravora.modulemain.alarm;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dalvafen.modulelist.function.DeviceFunctionManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BaseView;

public interface AdBannerView extends BaseView {
    /**
     * The DeviceFunctionManager must be non-null while extras carry no annotation;
     * DeviceListView.openAd has the same signature.
     */
    void openAd(@NonNull DeviceFunctionManager opener, Bundle extras);

    void openUri(@NonNull Uri uri);

    void finishView();

    void prevPage();

    void nextPage();

    void showRetry();

    void showLoading();

    void showEmpty();

    /**
     * hasMore is an int, not a boolean, so its values are set by the caller.
     */
    void showResult(boolean success, int pageSize, int hasMore, String message);

    void hideLoading();

    void setAlpha(float alpha);

    void showImage(ImageView imageView);

    void showDeviceName(DeviceWrapper device, int shareType, String year);

    void hideBanner();

    void clearAll();

    void showDevice(DeviceWrapper device, int position, boolean isSelected);

    void setBannerSize(int width, int height);

    void showAd(ADInfo.DataBean info, int count);

    void hideAll();

    void start();

    void stopAutoScroll();

    void release();

    void showSecondView(View view2, View view3);

    void showFirstView(View view2, View view3);

    void refresh();

    void startAutoScroll();
}
