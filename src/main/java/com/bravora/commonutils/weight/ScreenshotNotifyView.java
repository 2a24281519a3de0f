package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows the picture just captured as a small thumbnail. It hides itself after 3 s unless asked to
 * stay, or unless it sits on the alert-message page, which hides it itself.
 */
public class ScreenshotNotifyView extends FrameLayout {
    private static final long AUTO_HIDE_MS = 3000L;

    private final ImageView imageView;
    private final Runnable hide = () -> setVisibility(GONE);
    private boolean alertMessagePage;

    public ScreenshotNotifyView(Context context) {
        this(context, null);
    }

    public ScreenshotNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAlertMessagePage(boolean alertMessagePage) {
        this.alertMessagePage = alertMessagePage;
    }

    /**
     * Shows the picture at path with the aspect ratioWidth:ratioHeight (the view's width kept).
     */
    public void showScreenshot(String path, int ratioWidth, int ratioHeight, boolean autoHide) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && getWidth() > 0) {
            params.height = getWidth() * ratioHeight / ratioWidth;
            setLayoutParams(params);
        }
        removeCallbacks(hide);
        if (autoHide && !alertMessagePage) {
            postDelayed(hide, AUTO_HIDE_MS);
        }
    }
}
