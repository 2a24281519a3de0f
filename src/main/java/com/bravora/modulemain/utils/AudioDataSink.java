/*
 * Records push audio in two passes for PushAudioHelper. In the first, PCM-mode pass, this callback
 * writes raw chunks to a PCM file. When that pass completes, it reads the source format, resamples
 * to 8 or 16 kHz, downmixes to mono and wraps the data as WAV. It then posts a RecordRestartTask
 * that starts an AAC-encoding recorder on that WAV with this same object as callback, so the same
 * methods take their non-PCM branches and write ADTS-framed frames to an AAC file. The helper's
 * recorder, listener and handler are shared state, and these callbacks read helper.recorder
 * throughout.
 */
package com.bravora.modulemain.utils;

import android.media.AudioRecord;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.app.jagles.audio.AudioRecorder;
import com.app.jagles.audio.AudioResampler;
import com.bravora.commonutils.media.WavUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.MediaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class AudioDataSink implements AudioRecorder.Callback {
    private long lastTimestamp;
    /**
     * Running byte count of the current output file, ADTS headers included; reset to 0 after the
     * PCM pass so the AAC pass counts from zero.
     */
    private int bytesWritten;
    /**
     * Total accumulated by shouldStop, in timestamp units divided by 1000; only the PCM pass adds
     * to it.
     */
    private long totalDuration;
    /**
     * Starts at 1 and is overwritten with the source track's channel count in onComplete, then set
     * back to 1 after downmixing, so by the AAC pass it is always 1.
     */
    private int channelCount;
    final String path;
    final int sampleRate;
    final PushAudioHelper helper;
    FileOutputStream outputStream;

    AudioDataSink(PushAudioHelper pushAudioHelper, int sampleRate, String path) {

        this.helper = pushAudioHelper;
        this.sampleRate = sampleRate;
        this.path = path;
        this.channelCount = 1;
    }


    /**
     * Builds the mono AAC encoder format used by RecordRestartTask. Bitrate is bitsPerSample ×
     * sampleRate × 1 channel, e.g. 16 × 16000 = 256000. aac-profile 2 is AAC LC, and channel mask
     * 16 is the platform's CHANNEL_IN_MONO value.
     */
    final MediaFormat createAacFormat(int bitsPerSample) {
        MediaFormat audioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", this.sampleRate, 1);
        audioFormat.setString("mime", "audio/mp4a-latm");
        audioFormat.setInteger("bitrate", bitsPerSample * this.sampleRate * 1);
        audioFormat.setInteger("channel-count", 1);
        audioFormat.setInteger("channel-mask", 16);
        audioFormat.setInteger("aac-profile", 2);
        audioFormat.setInteger("max-input-size", 1048576);
        return audioFormat;
    }

    @Override
    public void onAudioData(byte[] data) {
        // The output file is opened lazily on the first chunk of each pass, replacing any file
        // left by an earlier run, with its name following the recorder's mode. If opening fails,
        // the listener hears onError, this chunk is skipped and the next chunk tries again.
        if (this.outputStream == null) {
            try {
                File file = new File(this.helper.recorder.isPcmMode() ? FileUtils.getFilePath("PushAudioSystem.pcm") : FileUtils.getFilePath("PushAudioSystem.aac"));
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                this.outputStream = new FileOutputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
                if (this.helper.listener != null) {
                    this.helper.listener.onError();
                }
            }
        }
        if (this.outputStream != null) {
            try {
                if (!this.helper.recorder.isPcmMode()) {
                    // 7-byte ADTS header in front of each AAC frame
                    byte[] header = new byte[7];
                    // The frame length passed counts the 7 header bytes, so a 200-byte frame gives
                    // 207. In the ADTS table, frequency index 8 is 16 kHz and 11 is 8 kHz.
                    this.helper.recorder.addAdtsHeader(header, data.length + 7, 2, this.sampleRate == 16000 ? 8 : 11, this.channelCount);
                    this.outputStream.write(header);
                    this.bytesWritten = header.length + this.bytesWritten;
                }
                this.outputStream.write(data);
            } catch (IOException e) {
                e.printStackTrace();
                // The callback is detached before stopping so callbacks from the stopped recorder
                // no longer reach this sink; handleFailure then drops the recorder and reports the
                // error.
                this.helper.recorder.setCallback(null);
                this.helper.recorder.stop();
                try {
                    this.outputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                this.outputStream = null;
                handleFailure();
                return;
            }
        }
        int length = this.bytesWritten + data.length;
        this.bytesWritten = length;
        // Once 3145728 bytes (3 MiB) have been counted in a pass, the recorder is stopped.
        if (length >= 3145728) {
            this.helper.recorder.stop();
        }
    }

    @Override
    public boolean shouldStop(long timestamp) {
        // Only the PCM pass is limited. The first call just remembers its timestamp, and each
        // later call adds the absolute gap divided by 1000 with integer division. For example,
        // 5000 then 7500 adds 2, and any gap under 1000 adds 0. A timestamp of 0 is treated as no
        // previous call.
        if (this.helper.recorder.isPcmMode()) {
            if (this.lastTimestamp != 0) {
                this.totalDuration += Math.abs(timestamp - this.lastTimestamp) / 1000;
            }
            this.lastTimestamp = timestamp;
            return this.totalDuration >= 10800;
        }
        return false;
    }

    /**
     * Clearing helper.recorder makes a later stopRecording do nothing.
     */
    public void handleFailure() {
        this.helper.recorder = null;
        if (this.helper.listener != null) {
            this.helper.listener.onError();
        }
    }

    @Override
    public void onComplete() {
        // PCM pass: the raw file is closed and the counters reset so the AAC pass starts a fresh
        // file; the PCM data is then turned into a mono WAV at the target rate.
        if (this.helper.recorder.isPcmMode()) {
            try {
                this.outputStream.close();
                this.outputStream = null;
                this.bytesWritten = 0;
                MediaExtractor mediaExtractor = new MediaExtractor();
                MediaFormat mediaFormat = null;
                try {
                    // The source format comes from the path given to startRecording. Any failure
                    // leaves mediaFormat null, which ends the flow in handleFailure, and the
                    // extractor is released either way.
                    mediaExtractor.setDataSource(this.path);
                    mediaFormat = mediaExtractor.getTrackFormat(MediaUtils.findTrackIndex(mediaExtractor, true));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mediaExtractor.release();
                }
                if (mediaFormat == null) {
                    handleFailure();
                    return;
                }
                String pcmPath = FileUtils.getFilePath("PushAudioSystem.pcm");
                String resamplePath = FileUtils.getFilePath("PushAudioSystem_resample.pcm");
                // Encoding defaults to 2 (16-bit) when absent, and any other value gives 8 bits
                // per sample. The target rate is 16000 when so configured and 8000 for every other
                // sampleRate, e.g. 44100 leads to 8000.
                int pcmEncoding = mediaFormat.containsKey("pcm-encoding") ? mediaFormat.getInteger("pcm-encoding") : 2;
                int bitsPerSample = pcmEncoding == 2 ? 16 : 8;
                int targetSampleRate = this.sampleRate == 16000 ? 16000 : 8000;
                this.channelCount = mediaFormat.getInteger("channel-count");
                int sourceSampleRate = mediaFormat.getInteger("sample-rate");
                File file = new File(pcmPath);
                // Resampling writes to a side file that then replaces the PCM file, so pcmPath
                // always names the current data.
                if (sourceSampleRate != targetSampleRate) {
                    this.helper.deleteFile(resamplePath);
                    File resampleFile = new File(resamplePath);
                    FileInputStream fileInputStream = new FileInputStream(file);
                    FileOutputStream fileOutputStream = new FileOutputStream(resampleFile);
                    // The resampler does its work in the constructor
                    new AudioResampler(fileInputStream, fileOutputStream, sourceSampleRate, targetSampleRate, 2, 2, this.channelCount, Integer.MAX_VALUE, 0.0d, 0, true);
                    fileInputStream.close();
                    fileOutputStream.close();
                    file.delete();
                    resampleFile.renameTo(file);
                }
                if (this.channelCount != 1) {
                    String monoPath = FileUtils.getFilePath("PushAudioSystem_single.pcm");
                    File monoFile = new File(monoPath);
                    if (monoFile.exists()) {
                        monoFile.delete();
                    }
                    monoFile.createNewFile();
                    FileInputStream monoInputStream = new FileInputStream(file);
                    FileOutputStream monoOutputStream = new FileOutputStream(monoFile);
                    // The read buffer is sized from the platform minimum for the target rate. The
                    // mono buffer is half that, since n stereo bytes read yield n / 2 mono bytes.
                    int minBufferSize = AudioRecord.getMinBufferSize(targetSampleRate, 1, pcmEncoding);
                    byte[] buffer = new byte[minBufferSize];
                    byte[] monoBuffer = new byte[(minBufferSize / 2)];
                    while (true) {
                        int read = monoInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        } else if (this.channelCount == 1) {
                            monoOutputStream.write(buffer);
                        } else {
                            convertChannels(read, pcmEncoding, buffer, monoBuffer);
                            monoOutputStream.write(monoBuffer, 0, read / 2);
                        }
                    }
                    this.channelCount = 1;
                    monoInputStream.close();
                    monoOutputStream.close();
                    file.delete();
                    monoFile.renameTo(file);
                }
                String wavPath = FileUtils.getFilePath("PushAudioSystem.wav");
                // The WAV is written at targetSampleRate. The PCM recorder's callback is detached
                // before the 300 ms delayed restart reuses this sink.
                WavUtils.pcmToWav(pcmPath, wavPath, 1024, targetSampleRate);
                this.helper.recorder.setCallback(null);
                this.helper.handler.postDelayed(new RecordRestartTask(this, wavPath, bitsPerSample, this), 300);
            } catch (IOException e) {
                e.printStackTrace();
                handleFailure();
            }
        } else {
            // AAC pass: the encoded file is finished, so the listener receives the AAC path, and
            // DelayedTask runs 200 ms later on the main handler.
            this.helper.handler.postDelayed(new DelayedTask(this), 200);
            if (this.helper.listener != null) {
                this.helper.listener.onFileReady(FileUtils.getFilePath("PushAudioSystem.aac"));
            }
        }
    }

    /**
     * For two interleaved channels, keeps the first. With 8-bit data (encoding 3), every even byte
     * is copied. With 16-bit data, each 4-byte frame L0 L1 R0 R1 yields its first 2 bytes, so 8
     * input bytes fill dst[0..3] from src[0, 1, 4, 5].
     */
    private void convertChannels(int length, int encoding, byte[] src, byte[] dst) {
        if (encoding == 3) {
            // For 8-bit PCM, alternate bytes for mono conversion
            for (int i = 0; i < length; i += 2) {
                dst[i / 2] = src[i];
            }
        } else {
            // For 16-bit PCM, take one full sample (2 bytes) for mono conversion
            for (int i = 0; i < length / 2; i += 2) {
                dst[i] = src[i * 2];
                dst[i + 1] = src[i * 2 + 1];
            }
        }
    }
}
