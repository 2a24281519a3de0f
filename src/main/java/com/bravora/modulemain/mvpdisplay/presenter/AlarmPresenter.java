/*
 * Presenter for the alarm settings screen. It starts or stops an alarm on a device, either through
 * a configuration command or, when the device config reports no alarm support, by streaming a
 * bundled audio asset to the current camera. Callers must call setDevice before setChannel, and
 * the view must be attached before any alarm action, because those steps supply the device,
 * camera, handler and settings store. Device callbacks are posted through a main-looper handler,
 * and each posted step checks that the view still exists before updating loading, settings or
 * toast state.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.device.config.DeviceConfigBuilder;
import com.dalvafen.bussiness.device.camera.Camera;
import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.mvpbase.IPresenter;
import com.bravora.commonutils.config.DebugSwitch;
import com.bravora.modulemain.alarm.SettingsView;
import com.bravora.modulesrc.StringResourceIds;

import java.io.IOException;
import java.io.InputStream;

public class AlarmPresenter extends BasePresenter<SettingsView> implements IPresenter {

    /**
     * Built on the main looper, so every view update posted from a command or playback callback
     * runs on the UI thread.
     */
    private Handler handler;
    private DebugSwitch provider;

    /**
     * Loaded from the settings store on attach. This class only ever clears it.
     */
    private boolean isAlarming;
    private Camera channel;
    private CameraListener device;
    /**
     * Defaults to 0, so setDevice picks camera 0 unless setChannel has already stored another
     * index.
     */
    private int position;
    private DeviceWrapper deviceWrapper;

    @Override
    protected void onViewAttached() {
        handler = new Handler(Looper.getMainLooper());
        provider = new DebugSwitch(getContext(), "setting");
        isAlarming = provider.isAlarmEnabled();
    }

    // Streams the bundled alarm audio to the channel when the device cannot sound the alarm itself.
    private void playAlarmSound(){
        InputStream is = null;
        try {
            is = getContext().getApplicationContext().getAssets().open("alarm.g711a");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (is == null) {
            return;
        }
        getView().showLoading();
        InputStream finalIs = is;
        // The first callback receives the send result. The second only closes the stream. The
        // value 3 is passed to the player unchanged.
        channel.getAudioPlayer(getContext().getApplicationContext()).play(is, 3, (source, result) -> onAlarmSoundSent(finalIs, source, result), (source, result) -> {
            try {
                finalIs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    private void onAlarmSoundSent(InputStream is, Camera channel, int result){
        // On success the stream stays open for the second callback to close. On failure it is
        // closed here.
        if (result == 0) {
            handler.post(this::showSoundStopped);
        } else {
            handler.post(this::showSoundError);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Posted last, so the loading indicator is hidden after the success or error step in
        // either case.
        handler.post(this::dismissSoundProgress);
    }

    private void dismissSoundProgress(){
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    private void showSoundStopped(){
        if (getView() != null) {
            getView().hideSettings();
        }
    }

    private void showSoundError(){
        if (getView() != null) {
            getView().showToast(StringResourceIds.action_failed);
        }
    }

    public void switchAlarmLight(boolean isOpen){
        DeviceConfigBuilder builder = device.getConfig().newConfigBuilder();
        builder.beginEdit();
        builder.prepareCommand();
        // The same 30 is sent whether the light is being switched on or off.
        int duration = 30;
        builder.setLightAlarm(isOpen, duration);
        builder.setCommandCallback((camera, result, time, code) ->
                onLightSwitchResult(isOpen, camera, result, time, code));
        builder.commit();
    }

    // Only switching the light on reports back to the view.
    private void onLightSwitchResult(boolean isOpen, CameraListener camera, int result, int time, int code){
        if (!isOpen) {
            return;
        }
        // handler stays null until onViewAttached, so without the view no result is posted.
        if (getView() != null && handler != null) {
            handler.post(this::dismissLightProgress);
        }
        if (result == 0) {
            if (getView() != null && handler != null) {
                handler.post(this::showLightOnSuccess);
            }
        } else {
            if (getView() != null && handler != null) {
                handler.post(this::showLightSwitchError);
            }
        }
    }

    private void dismissLightProgress(){
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    private void showLightOnSuccess(){
        if (getView() != null) {
            getView().showSettings();
        }
    }

    private void showLightSwitchError(){
        if (getView() != null) {
            getView().showToast(StringResourceIds.action_failed);
        }
    }

    public void turnOffAlarmLight(){
        switchAlarmLight(false);
    }

    public void enableAlarmLight(){
        switchAlarmLight(true);
    }

    public void switchAlarm(boolean isOpen){
        DeviceConfigBuilder builder = channel.getConfig().newConfigBuilder();
        // Only multi-channel devices get an explicit channel index. Single-channel devices keep
        // the builder's default.
        if (device.getChannelCount()>1) {
            builder.setChannel(position);
        }
        // Light-capable devices get a separate light command, committed before the sound command
        // is built.
        if(deviceWrapper.isAlarmLightDevice()){
            switchAlarmLight(isOpen);
        }
        builder.beginEdit();
        builder.prepareCommand();
        builder.prepareSoundAlarm();
        // Turning on a light device sends 30 and any other device sends 15. Turning off sends null
        // as the duration.
        builder.setSoundAlarm(isOpen, isOpen ? Integer.valueOf(deviceWrapper.isAlarmLightDevice() ? 30 : 15) : null);
        builder.setCommandCallback((camera, result, time, code) ->
                onSoundSwitchResult(isOpen, camera, result, time, code));

        int code = builder.commit();

        // Loading is shown only when the commit returns 0 while switching on. Switch-off callbacks
        // return early, so no loading indicator is shown for them.
        if(code == 0 && isOpen){
            getView().showLoading();
        }
    }

    // Only switching the alarm on reports back to the view.
    private void onSoundSwitchResult(boolean isOpen, CameraListener camera, int result, int time, int code){
        if(!isOpen){
            return;
        }
        handler.post(this::dismissProgress);
        // Success is judged by the result alone.
        if(result == 0){
            handler.post(this::showLightOff);
        } else {
            handler.post(this::showLightError);
        }
    }

    private void dismissProgress(){
        if (getView() != null) {
            getView().hideLoading();
        }
    }

    private void showLightOff(){
        if (getView() != null) {
            getView().hideSettings();
        }
    }

    private void showLightError(){
        if (getView() != null) {
            getView().showToast(StringResourceIds.action_failed);
        }
    }

    /**
     * device must already be set by setDevice, because the camera is looked up from it.
     */
    public void setChannel(int position){
        this.position = position;
        this.channel = device.getCamera(position);
    }

    public void setDevice(DeviceWrapper device){
        this.deviceWrapper = device;
        this.device = device.getDevice();
        // Uses the stored position, so a later setChannel call replaces this camera.
        this.channel = this.device.getCamera(position);
    }

    public void clearAlarmSetting() {
        isAlarming = false;
        // provider is null until onViewAttached has run. In that case, only the in-memory flag is
        // cleared.
        if(provider!=null){
            provider.setAlarmEnabled(false);
        }
    }

    public boolean isAlarmEnabled(){
        return isAlarming;
    }

    public void startAlarm() {
        // Devices that support the alarm get a config command. All others fall back to local audio
        // playback on the channel.
        if(device.getConfig().isAlarmSupported(false)){
            switchAlarm(true);
        } else {
            playAlarmSound();
        }
    }

    public void stopAlarm() {
        if(device.getConfig().isAlarmSupported(false)){
            switchAlarm(false);
        } else {
            // Stops the playback started by playAlarmSound on the same channel.
            this.channel.getAudioPlayer(getContext().getApplicationContext()).stop();
        }
    }
}
