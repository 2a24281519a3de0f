package com.app.jagles.video;

/**
 * Stand-in for the camera SDK's video frame callback (com.app.jagles.video.VideoCallback). The
 * code only passes it along, so it has no members here.
 */
public interface VideoCallback {
}
