package com.bravora.commonutils.weight;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The GL surface the player views draw video on; the camera SDK's surface views extend it.
 */
public class GLSurfaceViewOrg extends GLSurfaceView {

    public GLSurfaceViewOrg(Context context) {
        super(context);
    }

    public GLSurfaceViewOrg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
