package com.bravora.modulemain.utils;

import java.io.IOException;

/**
 * Runs 200 ms after the AAC pass completed: closes the sink's AAC file, which the pass leaves open,
 * and drops the finished recorder.
 */
class DelayedTask implements Runnable {
    final AudioDataSink sink;

    DelayedTask(AudioDataSink sink) {
        this.sink = sink;
    }

    @Override
    public void run() {
        if (sink.outputStream != null) {
            try {
                sink.outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            sink.outputStream = null;
        }
        sink.helper.recorder = null;
    }
}
