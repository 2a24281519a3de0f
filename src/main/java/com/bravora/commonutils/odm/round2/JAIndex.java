package com.bravora.commonutils.odm.round2;

/**
 * The home page part of the app's brand configuration.
 */
public class JAIndex {
    private final MyDevice myDevice = new MyDevice();

    public MyDevice getMyDevice() {
        return myDevice;
    }

    /** Settings of the user's devices. */
    public static class MyDevice {
        boolean singleChannelPanoramaDisable;

        public boolean isSingleChannelPanoramaDisable() {
            return singleChannelPanoramaDisable;
        }
    }
}
