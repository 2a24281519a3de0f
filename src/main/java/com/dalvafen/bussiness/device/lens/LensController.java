package com.dalvafen.bussiness.device.lens;

/**
 * The lens of one camera as the live view drives it: the install mode it is shown in (and the
 * default one), whether PTZ is enabled on it, and the digital zoom scale of the picture.
 */
public class LensController {
    private String defaultMode;
    private String mode;
    private boolean ptzEnabled;
    private float zoomScale;

    public String getDefaultMode() {
        return defaultMode;
    }

    public void setDefaultMode(String mode) {
        defaultMode = mode;
    }

    /** The install mode the picture is shown in (as the device reports it). */
    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isPtzEnabled() {
        return ptzEnabled;
    }

    public void setPtzEnabled(boolean enabled) {
        ptzEnabled = enabled;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(float scale) {
        zoomScale = scale;
    }

    /** Zooms the picture to the given scale (canReset: the device's digital zoom is supported). */
    public void zoomTo(float scale, boolean canReset) {
        zoomScale = scale;
    }

    /** The install mode the picture is shown in. */
    public String getModeValue() {
        return mode;
    }
}
