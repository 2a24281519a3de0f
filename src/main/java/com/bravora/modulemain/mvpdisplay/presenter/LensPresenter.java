/*
 * Drives one channel of the live view against a device from DeviceListManager and reports results
 * to a ModeView. parseArguments must run first: it sets the device, its connection hub and the
 * channel, and while the hub is null most actions return early. play reuses an open connection, or
 * registers one status listener and connects; onPlayed turns the result into the playing flag and
 * a view call. Device actions go through command(), which opens a config edit with defaults, and
 * send(), which aims it at the channel and commits it. Replies are posted to the handler before
 * they touch state or view, and release removes the listener and every queued callback.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.modulemain.alarm.ModeView;
import com.bravora.modulemain.alarm.PlayerContract;
import com.bravora.modulemain.alarm.TalkView;
import com.bravora.modulemain.utils.TalkWaveAnimation;
import com.dalvafen.bussiness.device.answer.AudioAnswer;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.config.DeviceConfigBuilder;
import com.dalvafen.bussiness.device.listener.RecordListener;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.io.File;
import java.io.IOException;

/**
 * The lens of one channel of the live view: plays it (connects the channel and reports the
 * result), calls the device (talk, full or half duplex), listens (monitor), records, sounds the
 * siren and the alarm light, and follows the PTZ and cruise state. Talk states: -1 idle, 0 calling,
 * 1 push-to-talk, 2 full duplex.
 */
public class LensPresenter extends BasePresenter<ModeView> implements TalkView {

    /** Connection failed (the live view shows it as a network error). */
    public static final int ERROR_CONNECT = -150;

    /**
     * Duration sent with the siren command.
     */
    private static final int SIREN_SECONDS = 15;
    /**
     * Duration sent with the alarm light command.
     */
    private static final int LIGHT_SECONDS = 30;

    /**
     * Device replies and the record tick are posted here, so talk, play and record state change on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceWrapper device;
    private CameraListener hub;
    private int channel;
    private int audioChannel;
    private int talkState = -1;
    private int volume;
    private int mode;
    private int zoom;
    private boolean monitor;
    private boolean muted;
    private boolean recording;
    private int recordSeconds;
    private File recordFile;
    private boolean paused;
    private boolean playing;
    private boolean cruising;
    private boolean ptzShown;
    private boolean backgroundPlay;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean locked;
    private boolean fullScreen;
    /**
     * -1 when no audio focus is held.
     */
    private int audioFocus = -1;
    private int[] channelStates;
    private TalkWaveAnimation talkListener;
    private AudioAnswer answer;
    private LocalAudioAnswerInfo answerInfo;
    private RecordListener playListener;

    /**
     * Reschedules itself every second while recording is on; once recording is false a queued run
     * ends the chain, and stopRecord also removes it.
     */
    private final Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            recordSeconds++;
            if (getView() != null) {
                getView().onRecordDuration(recordSeconds);
            }
            handler.postDelayed(this, 1000);
        }
    };

    /** Takes the device from "uid_key" and the channel from "channel" (0 when absent). */
    public void parseArguments(Bundle bundle) {
        // An unknown uid leaves both device and hub null.
        device = DeviceListManager.getInstance().findDevice(bundle.getString("uid_key"));
        hub = device == null ? null : device.getDevice();
        channel = bundle.getInt("channel", 0);
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /** Connects the channel; the view hears onPlaySuccess or onPlayFailed. */
    public void play() {
        if (hub == null) {
            return;
        }
        // Cleared so that resumePlay does not play again until the next onPause.
        paused = false;
        // An open connection counts as played at once, without waiting for a status.
        if (hub.isConnected(channel)) {
            onPlayed(true);
            return;
        }
        // Created and added to the hub once and kept for every later play; only release removes
        // it.
        if (playListener == null) {
            playListener = new RecordListener() {
                @Override
                public void onStatusChanged(CameraListener camera, int state, int ch) {
                    // The channel field is read when the status comes, so after setChannel the
                    // listener follows the new channel and ignores the others.
                    if (ch != channel) {
                        return;
                    }
                    // Other states are ignored; only connected and failed end the wait.
                    if (state == CameraListener.STATE_CONNECTED) {
                        handler.post(() -> onPlayed(true));
                    } else if (state == CameraListener.STATE_FAILED) {
                        handler.post(() -> onPlayed(false));
                    }
                }

                @Override
                public int getListenType() {
                    return 1;
                }
            };
            hub.addListener(playListener);
        }
        // A connect already under way is not started twice; its status still comes to the same
        // listener.
        if (!hub.isConnecting(channel)) {
            hub.connect(channel);
        }
    }

    private void onPlayed(boolean success) {
        // Set even when the view has gone, so isPlaybackStarted and startRecord see the real
        // result.
        playing = success;
        if (getView() == null) {
            return;
        }
        if (success) {
            getView().onPlaySuccess(channel, 0);
        } else {
            getView().onPlayFailed(ERROR_CONNECT, channel);
        }
    }

    /** Plays again when not playing; false when there is no device. */
    public boolean replay() {
        // Calls play whatever the playing flag; play reports success at once if the channel is
        // still connected.
        if (hub == null) {
            return false;
        }
        play();
        return true;
    }

    public void stopPlay() {
        // Leaves the connection open; a recording is ended with its file deleted and an open call
        // is hung up.
        playing = false;
        if (recording) {
            stopRecord(false);
        }
        if (talkState != -1) {
            hangUp();
        }
    }

    public void resumePlay() {
        // Acts only after onPause: play clears the flag, so a second onResume does nothing.
        if (paused) {
            play();
        }
    }

    /** Connects again; force drops the connection first. */
    public void reconnect(boolean force) {
        if (hub == null) {
            return;
        }
        if (force) {
            // Drops the whole device connection, not just this channel, before connecting again.
            hub.disconnect();
        }
        play();
    }

    public boolean isPaused() {
        return paused;
    }

    /** Whether the stream plays (started and not stopped). */
    public boolean isPlaybackStarted() {
        return playing;
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        resumePlay();
    }

    public boolean isBackgroundPlay() {
        return backgroundPlay;
    }

    public void enterFullScreen() {
        fullScreen = true;
    }

    public void onOrientationChanged(int orientation) {
        // Full screen only at orientation 0; any other value ends it.
        fullScreen = orientation == 0;
    }

    public void onVisibleChanged(boolean visible, boolean fromUser) {
        this.visible = visible;
        // Hiding the view ends an open or pending call.
        if (!visible && talkState != -1) {
            hangUp();
        }
    }

    public void onTrialDialogClosed() {
        play();
    }

    public boolean isZoomed() {
        // A scale of 1 or less is not zoomed.
        return zoom > 1;
    }

    /** Sends one command to the channel; false when it did not go out. */
    private boolean send(DeviceConfigBuilder builder, com.dalvafen.bussiness.device.config.CommandCallback callback) {
        // Every command is aimed at the current channel here; the callback may be null when no
        // reply is needed.
        builder.setChannel(channel);
        builder.setCommandCallback(callback);
        // Only a commit result of 0 counts as sent.
        return builder.commit() == 0;
    }

    private DeviceConfigBuilder command() {
        // Needs a hub, which every caller checks first; the edit is begun and filled with defaults
        // before the caller sets its one value.
        DeviceConfigBuilder builder = hub.getConfig().newConfigBuilder();
        builder.beginEdit();
        builder.defaults();
        return builder;
    }

    // Talk

    /** Calls the device: opens its speaker; full duplex talks at once, half duplex waits for the key. */
    @Override
    public void call() {
        // Without a connection the view hears a failed call with its second flag false, and no
        // command is sent.
        if (hub == null || !hub.isConnected(channel)) {
            if (getView() != null) {
                getView().onCallStateChanged(false, false);
            }
            return;
        }
        // Calling state until the device answers; a hangUp meanwhile moves the state off 0, so the
        // reply is then ignored.
        talkState = 0;
        boolean sent = send(command().setTalkEnabled(true), (camera, result, time, code) -> handler.post(() -> {
            if (talkState != 0) {
                return;
            }
            boolean success = result == 0;
            // Success with talk mode 2 on offer gives full duplex (2), success without it
            // push-to-talk (1), and failure idle (-1).
            talkState = success ? fullDuplex() ? 2 : 1 : -1;
            if (getView() != null) {
                getView().onCallStateChanged(success, true);
            }
        }));
        // When the command did not go out, the call ends at once and the view hears a failure with
        // its second flag true.
        if (!sent) {
            talkState = -1;
            if (getView() != null) {
                getView().onCallStateChanged(false, true);
            }
        }
    }

    private boolean fullDuplex() {
        // Null modes, or modes without 2, mean half duplex.
        Integer[] modes = hub.getConfig().getTalkModes();
        if (modes != null) {
            for (Integer m : modes) {
                if (m != null && m == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void hangUp() {
        if (talkState == -1) {
            return;
        }
        // Cleared before sending, so a call reply still on its way is dropped by its talkState
        // check.
        talkState = -1;
        // With no hub nothing is sent and the view hears false.
        boolean sent = hub != null && send(command().setTalkEnabled(false), null);
        if (getView() != null) {
            getView().onCallEnded(sent);
        }
    }

    @Override
    public void endCall() {
        hangUp();
    }

    @Override
    public void closeTalk() {
        hangUp();
    }

    @Override
    public void startTalk() {
        startTalk(true);
    }

    /** Push-to-talk pressed: the microphone goes to the device. */
    public void startTalk(boolean vibrate) {
        // Only an answered call can speak; while calling or idle the press is ignored.
        if (talkState == 1 || talkState == 2) {
            setSpeaking(true);
        }
    }

    @Override
    public void stopTalk() {
        setSpeaking(false);
    }

    private boolean speaking;

    @Override
    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }

    @Override
    public boolean isTalking() {
        return talkState == 1 || talkState == 2;
    }

    @Override
    public void pauseTalk() {
        setSpeaking(false);
    }

    @Override
    public void resumeTalk() {
        // Only full duplex speaks again by itself; push-to-talk waits for the next press.
        if (talkState == 2) {
            setSpeaking(true);
        }
    }

    @Override
    public int getState() {
        return talkState;
    }

    public void setTalkListener(TalkWaveAnimation listener, boolean start) {
        // Passing start false clears the listener.
        talkListener = start ? listener : null;
    }

    /** Listening: the device's sound is played (and, when given, the mute and talk flags). */
    public void setMonitor(boolean on, boolean fromUser, boolean... flags) {
        // The flag is kept even without a connection; the device is told only when the channel is
        // connected.
        monitor = on;
        if (hub != null && hub.isConnected(channel)) {
            send(command().setAudioEnabled(on), null);
        }
    }

    public int getAudioChannel() {
        return audioChannel;
    }

    /**
     * Plays another stream of the channel (the menu's value: the device's stream type); false when
     * it is the one playing.
     */
    public boolean switchAudioChannel(int audioChannel) {
        // The same stream changes nothing and returns false.
        if (this.audioChannel == audioChannel) {
            return false;
        }
        // Stored and reported as true even when not connected; the device hears it only when
        // connected.
        this.audioChannel = audioChannel;
        if (hub != null && hub.isConnected(channel)) {
            send(command().setStreamType(audioChannel), null);
        }
        return true;
    }

    public void requestAudioFocus(int type) {
        audioFocus = type;
    }

    public void releaseAudioFocus() {
        audioFocus = -1;
    }

    // Record and snapshot

    /**
     * Starts recording the playing channel into a new file of the video directory
     * (millis_channel_uid.mp4); the view shows the record state and hears its seconds.
     */
    public void startRecord() {
        // Needs a playing stream and no recording already under way.
        if (recording || !playing) {
            return;
        }
        File file = new File(FileUtils.createDir(FileUtils.getVideoDir()),
                System.currentTimeMillis() + "_" + channel + "_" + device.getUID() + ".mp4");
        try {
            // An existing file of that name or an IOException ends the attempt quietly, and the
            // view is not told.
            if (!file.createNewFile()) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        recordFile = file;
        recording = true;
        // The first count reaches the view one second after the start.
        recordSeconds = 0;
        if (getView() != null) {
            getView().setRecording(true);
        }
        handler.postDelayed(recordTick, 1000);
    }

    /** Stops recording; save: keep the file. */
    public void stopRecord(boolean save) {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(recordTick);
        if (!save) {
            // Without save the file is deleted, so stopPlay and reset throw a recording away.
            recordFile.delete();
        }
        recordFile = null;
        if (getView() != null) {
            getView().setRecording(false);
        }
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public void startRecording() {
        startRecord();
    }

    /**
     * Takes a picture of the channel: the device writes it to a new file of the pictures
     * directory (millis_channel_uid.jpg).
     */
    public void capture() {
        // Only when connected; the device writes the picture, and the command's outcome is not
        // awaited.
        if (hub != null && hub.isConnected(channel)) {
            hub.getConfig().recordRequest().begin().defaults().setChannel(channel).setSnapPath(
                    FileUtils.getDownloadPath(System.currentTimeMillis() + "_" + channel + "_" + device.getUID() + ".jpg"))
                    .commit();
        }
    }

    // Siren and alarm light

    /** Sounds the siren for 15 s; once the device took it, the view counts it down. */
    public void startAlarm() {
        if (hub != null) {
            // The view starts its countdown only on a result of 0; a failed or unsent command
            // shows nothing.
            send(command().prepareSoundAlarm().setSoundAlarm(true, SIREN_SECONDS), (camera, result, time, code) -> handler.post(() -> {
                if (result == 0 && getView() != null) {
                    getView().startAlarmSound();
                }
            }));
        }
    }

    public void stopAlarm() {
        if (hub != null) {
            // Turns the siren off with a duration of 0 and waits for no reply.
            send(command().prepareSoundAlarm().setSoundAlarm(false, 0), null);
        }
    }

    /** Lights the alarm light for 30 s; once the device took it, the view counts it down. */
    public void startAlarmLight() {
        if (hub != null) {
            send(command().lightMode().setLightAlarm(true, LIGHT_SECONDS), (camera, result, time, code) -> handler.post(() -> {
                if (result == 0 && getView() != null) {
                    getView().startAlarmLight();
                }
            }));
        }
    }

    public void stopAlarmLight() {
        if (hub != null) {
            // Turns the light off with a duration of 0 and waits for no reply.
            send(command().lightMode().setLightAlarm(false, 0), null);
        }
    }

    // PTZ and cruise

    public boolean startCruise() {
        // Cruising is tracked only here and in the view, and no command goes to the device;
        // without a connected channel it returns false.
        if (hub == null || !hub.isConnected(channel)) {
            return false;
        }
        cruising = true;
        // Only a view that is also a PlayerView is told.
        if (getView() instanceof PlayerContract.PlayerView) {
            ((PlayerContract.PlayerView) getView()).onCruiseStateChanged(true);
        }
        return true;
    }

    public void stopCruise() {
        cruising = false;
        if (getView() instanceof PlayerContract.PlayerView) {
            ((PlayerContract.PlayerView) getView()).onCruiseStateChanged(false);
        }
    }

    public boolean isCruising() {
        return cruising;
    }

    public void setPtzShown(boolean shown) {
        ptzShown = shown;
    }

    public void openPtz() {
        if (device != null) {
            // Opens the PTZ pad of this channel on the device's display manager.
            device.getDisplay().getDisplayManager().setPtzOpen(true, channel);
        }
    }

    /** The secondary panel closes the PTZ pad. */
    public void openSecondaryPanel() {
        if (device != null) {
            device.getDisplay().getDisplayManager().setPtzOpen(false, channel);
        }
    }

    /** The channels' states: connected, playing and recording (null: unchanged). */
    public void setChannelStates(int[] first, int[] second, int[] third) {
        // Only the second array is kept; null leaves the last one in place.
        if (second != null) {
            channelStates = second;
        }
    }

    // Permissions

    /** Whether the user may operate the device: own devices, or shares with the settings right. */
    public boolean checkOperable(String tips) {
        return isAllowed(tips);
    }

    @Override
    public boolean isAllowed(String code) {
        // The code string plays no part: own devices always pass, and shared ones need permission
        // 8.
        return device != null && (!device.isFromShare() || device.getShare().hasPermission(8));
    }

    @Override
    public boolean isAllowed(int permission) {
        // Own devices pass any permission; shared ones need this one.
        return device != null && (!device.isFromShare() || device.getShare().hasPermission(permission));
    }

    /** Opens the device's settings (the more sheet's settings item). */
    @Override
    public void openSettings() {
        if (device != null && getContext() != null) {
            android.content.Intent intent = new android.content.Intent(getContext(),
                    com.bravora.modulemain.x350.view.X35DevSettingSingleActivity.class);
            intent.putExtra("uid_key", device.getUID());
            // Lets startActivity work when the context is not an Activity.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void openShare(boolean fromMenu) {
        if (device != null && getContext() != null) {
            com.chenenyu.router.IRouter router = com.chenenyu.router.Router.build("com.bravora.modulemain.activity.share.DeviceShareActivity");
            router.with("uid_key", device.getUID());
            router.go(getContext());
        }
    }

    // Remaining contract members

    @Override
    public void showPreview() {
        play();
    }

    @Override
    public void bindAnswer(AudioAnswer answer, boolean isPlayerMode) {
        this.answer = answer;
    }

    @Override
    public void bindInfo(LocalAudioAnswerInfo info) {
        answerInfo = info;
    }

    @Override
    public void onConnect() {
        play();
    }

    @Override
    public void showWaiting() {
        // Enters the calling state without sending anything; a later hangUp then sends talk off.
        talkState = 0;
    }

    @Override
    public void clear() {
        stopPlay();
    }

    private int[] sampleRates;

    /** The audio formats the device's talk takes. */
    @Override
    public void setSamples(int[] sampleRates, int[] sampleWidths, int[] channelCounts) {
        this.sampleRates = sampleRates;
    }

    @Override
    public void reset() {
        // Ends the call, throws away a recording and stops cruising; the stream keeps playing.
        hangUp();
        stopRecord(false);
        cruising = false;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
        // Muting turns monitoring off and unmuting turns it on, telling the device when connected.
        setMonitor(!muted, false);
    }

    @Override
    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public void onCancel() {
        hangUp();
    }

    @Override
    public void onRefresh() {
        replay();
    }

    @Override
    public void onRetry() {
        // A retry drops the connection first; onRefresh only plays again.
        reconnect(true);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isConnected() {
        return hub != null && hub.isConnected(channel);
    }

    @Override
    public void release() {
        stopPlay();
        if (hub != null && playListener != null) {
            hub.removeListener(playListener);
        }
        playListener = null;
        // Drops queued record ticks and posted play or call replies, so none reaches the view
        // after release.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setZoom(int scale) {
        zoom = scale;
    }

    @Override
    public void setLocked(boolean enabled) {
        locked = enabled;
    }

    @Override
    public void setFlags(boolean enabled, boolean streaming, boolean... flags) {
        this.enabled = enabled;
        // Overwrites from outside the playing flag that startRecord and isReady read.
        playing = streaming;
    }

    @Override
    public int getCurrentMode() {
        return mode;
    }

    @Override
    public void resetState() {
        reset();
    }

    @Override
    public boolean isReady() {
        return playing;
    }

    @Override
    public void updateOverlay(boolean enabled, boolean recording) {
        this.enabled = enabled;
    }

    @Override
    public boolean isVisibleNow() {
        return visible;
    }

    @Override
    public void showControls() {
        visible = true;
    }

    /** A live view has no timeline: seeking plays live again. */
    @Override
    public void seekTo(int progress) {
        replay();
    }

    @Override
    public void stopPreview() {
        stopPlay();
    }

    @Override
    public boolean isSupportedMode(int mode) {
        // Only modes 0 and 1 are supported.
        return mode == 0 || mode == 1;
    }

    @Override
    public void toggleAudio() {
        // Flips monitoring as a user action.
        setMonitor(!monitor, true);
    }

    @Override
    public void restoreControlState(@NonNull Bundle state) {
        // Keeps the current channel when the state has none.
        channel = state.getInt("channel", channel);
    }
}
