package com.app.jagles.view;

import android.content.Context;
import android.util.AttributeSet;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

/**
 * Stand-in for the camera SDK's OpenGL video surface (com.app.jagles.view.JAGLSurfaceView): a
 * GL surface (GLSurfaceViewOrg) that draws no video and keeps its aspect ratio and loading mask.
 */
public class JAGLSurfaceView extends GLSurfaceViewOrg {
    private float aspect;
    private ILoadingMask loadingMask;

    public JAGLSurfaceView(Context context) {
        super(context);
    }

    public JAGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes a new aspect ratio; true when it differs from the one before. */
    public boolean updateAspect(float aspect) {
        boolean changed = this.aspect != aspect;
        this.aspect = aspect;
        return changed;
    }

    public void setNewViewAspect(float aspect) {
        this.aspect = aspect;
    }

    public void setILoadingMask(ILoadingMask loadingMask) {
        this.loadingMask = loadingMask;
    }
}
