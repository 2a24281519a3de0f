/*
 * Final class of three static methods, one for each widget type that PlayerView also exposes
 * through getPlayerTextureView, getSensorView and getLinkageView. Each method takes the PlayerView
 * as its only argument.
 */
package com.bravora.modulemain.mvp.base;

import com.app.jagles.view.GLTextureView;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;

public final class PlayerViewHelper {

    public static GLTextureView getTextureView(PlayerView playerView) {
        return null;
    }

    public static X35LensLinkageSensor getSensorView(PlayerView playerView) {
        return null;
    }

    public static X35LensLinkageView getLinkageView(PlayerView playerView) {
        return null;
    }
}
