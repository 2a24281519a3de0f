package com.app.jagles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.jagles.video.GLVideoRender;

/**
 * Stand-in for the camera SDK's OpenGL texture view (com.app.jagles.view.GLTextureView): a plain
 * View whose render helper is the GLVideoRender stand-in.
 */
public class GLTextureView extends View {
    private final GLVideoRender renderHelper = new GLVideoRender();

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GLVideoRender getRenderHelper() {
        return renderHelper;
    }
}
