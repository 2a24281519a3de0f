package com.app.jagles.video;

/**
 * Stand-in for the camera SDK's decoded video data (com.app.jagles.video.VideoData). The code only
 * passes it along, so it has no members here.
 */
public class VideoData {
}
