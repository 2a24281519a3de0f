package com.app.jagles.audio;

import android.media.MediaFormat;

/**
 * Stand-in for the camera SDK's microphone recorder (com.app.jagles.audio.AudioRecorder), which
 * records to PCM or, through the given format, encodes AAC. A microphone is a device: this one
 * records nothing. start and stop tell the callback as the SDK would (stop ends with onComplete);
 * addAdtsHeader writes a real ADTS header.
 */
public class AudioRecorder {

    /** Receives the recorded data and is asked when to stop. */
    public interface Callback {
        void onAudioData(byte[] data);

        boolean shouldStop(long timestamp);

        void onComplete();
    }

    private final boolean pcmMode;
    private final String path;
    private Callback callback;
    private boolean recording;

    private AudioRecorder(boolean pcmMode, String path) {
        this.pcmMode = pcmMode;
        this.path = path;
    }

    /** A recorder to path: PCM when pcmMode, else encoded with mime and format. */
    public static AudioRecorder create(boolean pcmMode, String path, String mime, MediaFormat format) {
        return new AudioRecorder(pcmMode, path);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isPcmMode() {
        return pcmMode;
    }

    public void start() {
        recording = true;
    }

    /** Ends a recording that was started: the callback hears onComplete. */
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        Callback current = callback;
        if (current != null) {
            current.onComplete();
        }
    }

    /**
     * Writes the 7-byte ADTS header of one AAC frame of packetLength bytes (header included):
     * profile (2 = AAC LC), sampling frequency index and channel configuration.
     */
    public void addAdtsHeader(byte[] packet, int packetLength, int profile, int freqIdx, int channels) {
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (channels >> 2));
        packet[3] = (byte) (((channels & 3) << 6) + (packetLength >> 11));
        packet[4] = (byte) ((packetLength & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLength & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }
}
