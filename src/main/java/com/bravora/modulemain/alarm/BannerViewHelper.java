/*
 * Static helpers that each take an AdBannerView and have empty bodies, so calling any of them
 * changes nothing on the view.
 */
package com.bravora.modulemain.alarm;

import android.os.Bundle;
import android.widget.ImageView;

import com.dalvafen.modulelist.function.DeviceFunctionManager;

/**
 * Default (no-op) method bodies for {@link AdBannerView}.
 */
public final class BannerViewHelper {
    public static void applyImage(AdBannerView view, ImageView imageView) {
    }

    public static void applyBanner(AdBannerView view, DeviceFunctionManager manager, Bundle args) {
    }

    public static void applyRefresh(AdBannerView view) {
    }

    public static void applyClick(AdBannerView view) {
    }
}
