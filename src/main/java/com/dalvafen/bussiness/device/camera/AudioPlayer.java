package com.dalvafen.bussiness.device.camera;

import com.app.jagles.connect.JAConnectorV2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays audio on the speaker of one camera: the audio is read on a thread of its own and sent to
 * the device. The first callback hears whether the device took it (0) or not, the second when the
 * playing has ended.
 */
public class AudioPlayer {

    /** Told of the result for a camera: 0 when it went well. */
    public interface Callback {
        void onResult(Camera source, int result);
    }

    private final Camera camera;
    private volatile boolean stopped;

    AudioPlayer(Camera camera) {
        this.camera = camera;
    }

    /** Sends the whole stream, whose audio format the code names, to the camera. */
    public void play(InputStream in, int format, Callback onSent, Callback onFinished) {
        stopped = false;
        new Thread(() -> {
            int result;
            try {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while (!stopped && (n = in.read(buffer)) > 0) {
                    data.write(buffer, 0, n);
                }
                result = stopped ? -1 : JAConnectorV2.getInstance().sendAudio(camera.getParent().getUid(),
                        camera.getChannel(), format, data.toByteArray());
            } catch (IOException e) {
                result = -1;
            }
            if (onSent != null) {
                onSent.onResult(camera, result);
            }
            if (onFinished != null) {
                onFinished.onResult(camera, result);
            }
        }, "audioPlayer").start();
    }

    /** Stops the audio being sent or played. */
    public void stop() {
        stopped = true;
        JAConnectorV2.getInstance().stopAudio(camera.getParent().getUid(), camera.getChannel());
    }
}
