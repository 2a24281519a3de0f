/*
 * Starts the AAC encoding pass on the main handler after the PCM pass has produced its WAV.
 */
package com.bravora.modulemain.utils;

import com.app.jagles.audio.AudioRecorder;

class RecordRestartTask implements Runnable {
    final AudioRecorder.Callback callback;
    final int bitsPerSample;
    final String path;
    final AudioDataSink sink;

    RecordRestartTask(AudioDataSink audioDataSink, String path, int bitsPerSample, AudioRecorder.Callback callback) {
        this.sink = audioDataSink;
        this.path = path;
        this.bitsPerSample = bitsPerSample;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Replaces the helper's recorder with a non-PCM recorder on the WAV path, using the sink's
        // AAC format; the callback is the same sink, so its AAC branches handle the output.
        this.sink.helper.recorder = AudioRecorder.create(false, this.path, "audio/mp4a-latm", this.sink.createAacFormat(this.bitsPerSample));
        this.sink.helper.recorder.setCallback(this.callback);
        this.sink.helper.recorder.start();
    }
}
