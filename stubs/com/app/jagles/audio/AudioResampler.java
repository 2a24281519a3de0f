package com.app.jagles.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the camera SDK's PCM resampler (com.app.jagles.audio.AudioResampler), which does its
 * work in the constructor: reads little-endian PCM from in and writes it to out at the target
 * sample rate. This one interpolates linearly between neighbouring frames, for 16-bit samples
 * (2 bytes in and out) and any channel count, at most maxFrames frames; the SDK's filter settings
 * (the last three arguments) are taken and not used.
 */
public class AudioResampler {

    public AudioResampler(InputStream in, OutputStream out, int sourceRate, int targetRate, int inputBytes,
                          int outputBytes, int channels, int maxFrames, double filterLevel, int filterType,
                          boolean interpolate) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        byte[] data = buffer.toByteArray();
        int frameBytes = inputBytes * channels;
        int frames = Math.min(data.length / frameBytes, maxFrames);
        if (frames == 0 || sourceRate <= 0 || targetRate <= 0) {
            return;
        }
        long outFrames = (long) frames * targetRate / sourceRate;
        byte[] result = new byte[2];
        for (long i = 0; i < outFrames; i++) {
            double position = (double) i * sourceRate / targetRate;
            int index = (int) position;
            double fraction = position - index;
            int next = Math.min(index + 1, frames - 1);
            for (int c = 0; c < channels; c++) {
                int a = sample(data, index * frameBytes + c * inputBytes);
                int b = sample(data, next * frameBytes + c * inputBytes);
                int value = (int) Math.round(a + (b - a) * fraction);
                result[0] = (byte) value;
                result[1] = (byte) (value >> 8);
                out.write(result, 0, outputBytes);
            }
        }
    }

    private static int sample(byte[] data, int offset) {
        return (short) ((data[offset] & 0xFF) | (data[offset + 1] << 8));
    }
}
