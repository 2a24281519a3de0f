package com.bravora.modulemain.utils;

import com.bravora.commonutils.pojo.Size;

/**
 * The picture size of a device's video stream: the main stream (0) is full HD, the sub stream
 * 640x360.
 */
public class VideoSizeUtil {

    public static Size getVideoSize(String model, int streamType) {
        return streamType == 0 ? new Size(1920, 1080) : new Size(640, 360);
    }
}
