/*
 * Copies a PCM file behind a 44-byte RIFF/WAVE header built for mono 16-bit audio. The data size
 * in the header comes from the input file's length.
 */
package com.bravora.commonutils.media;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps raw PCM audio (16-bit, mono) in a WAV file.
 */
public class WavUtils {

    /**
     * Writes wavPath as a WAV file holding the PCM data of pcmPath at the given sample rate,
     * copying bufferSize bytes at a time. Returns whether it was written.
     */
    public static boolean pcmToWav(String pcmPath, String wavPath, int bufferSize, int sampleRate) {
        try (FileInputStream in = new FileInputStream(pcmPath); OutputStream out = new FileOutputStream(wavPath)) {
            // The size is taken before copying because the header, which holds it, is written
            // first.
            long dataLength = in.getChannel().size();
            out.write(header(dataLength, sampleRate, 1, 16));
            byte[] buffer = new byte[bufferSize];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] header(long dataLength, int sampleRate, int channels, int bitsPerSample) {
        // At 16000 Hz, one channel and 16 bits this is 32000 bytes a second, with a block align of
        // 2.
        long byteRate = (long) sampleRate * channels * bitsPerSample / 8;
        int blockAlign = channels * bitsPerSample / 8;
        // 36 counts the header bytes that follow the RIFF size field.
        long riffLength = dataLength + 36;
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, riffLength);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);
        // Single-byte stores suffice because these values are under 256; the upper bytes stay zero
        // from the array's creation.
        h[20] = 1; // PCM
        h[22] = (byte) channels;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        h[32] = (byte) blockAlign;
        h[34] = (byte) bitsPerSample;
        putAscii(h, 36, "data");
        putInt(h, 40, dataLength);
        return h;
    }

    private static void putAscii(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] target, int offset, long value) {
        for (int i = 0; i < 4; i++) {
            // Little-endian, lowest byte first: 44100 (0xAC44) becomes 0x44, 0xAC, 0x00, 0x00;
            // bits above 32 are dropped.
            target[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
