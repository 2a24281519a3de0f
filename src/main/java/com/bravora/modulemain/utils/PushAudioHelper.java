/*
 * Starts and stops push-audio recording. It holds the current recorder, the listener and a
 * main-thread handler, which AudioDataSink and RecordRestartTask read and replace as recording
 * moves from the PCM pass to the AAC pass.
 */
package com.bravora.modulemain.utils;

import android.os.Handler;
import android.os.Looper;

import com.app.jagles.audio.AudioRecorder;

import java.io.File;

public class PushAudioHelper {

    Handler handler = new Handler(Looper.getMainLooper());
    PushAudioListener listener;
    AudioRecorder recorder;

    final void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(PushAudioListener pushAudioListener) {
        this.listener = pushAudioListener;
    }

    public void startRecording(String path, int sampleRate) {
        // The first recorder runs in PCM mode on path, and the sink's later pass replaces this
        // field; listener.start fires after the recorder starts.
        this.recorder = AudioRecorder.create(true, path, null, null);
        this.recorder.setCallback(new AudioDataSink(this, sampleRate, path));
        this.recorder.start();
        PushAudioListener pushAudioListener = this.listener;
        if (pushAudioListener != null) {
            pushAudioListener.start();
        }
    }


    public void stopRecording() {
        // Stops whichever recorder is current, from either pass; after handleFailure the field is
        // null and nothing happens.
        AudioRecorder currentRecorder = this.recorder;
        if (currentRecorder != null) {
            currentRecorder.stop();
        }
    }

    public interface PushAudioListener {
        void onError();

        void onFileReady(String path);

        void start();
    }
}
