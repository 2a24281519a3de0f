package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bravora.commonutils.weight.ScreenshotNotifyView;

/**
 * The screenshot notice of a dual-lens device: shows the picture saved at a path.
 */
public class LensLinkageScreenshotNotifyView extends ScreenshotNotifyView {


    public LensLinkageScreenshotNotifyView(Context context) {
        super(context);
    }

    public LensLinkageScreenshotNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPath(String path) {
        showScreenshot(path, 16, 9, true);
    }
}
