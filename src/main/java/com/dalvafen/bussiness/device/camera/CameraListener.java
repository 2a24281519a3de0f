package com.dalvafen.bussiness.device.camera;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.device.config.CommandCallback;
import com.dalvafen.bussiness.device.config.DeviceConfig;
import com.dalvafen.bussiness.device.listener.RecordListener;
import com.dalvafen.bussiness.device.option.base.BaseDeviceOption;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One device as the app talks to it: its channels (cameras), its options, its connection per
 * channel through the camera SDK, and the listeners told of connection state changes. Settings
 * and record requests built on its options are sent to the device through sendCommand.
 */
public class CameraListener {
    /** Connection states reported per channel. */
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 6;
    public static final int STATE_FAILED = 9;

    private final String uid;
    private final String deviceId;
    private final String name;
    private final String user;
    private final String password;
    private final BaseDeviceOption config;
    private final List<Camera> cameras = new ArrayList<>();
    private final int[] states;
    private final List<RecordListener> listeners = new ArrayList<>();
    private Object wrapper;
    private final ThirdInfo thirdInfo = new ThirdInfo();

    public CameraListener(String uid, String deviceId, String name, String user, String password, int channelCount) {
        this.uid = uid;
        this.deviceId = deviceId;
        this.name = name;
        this.user = user;
        this.password = password;
        int count = Math.max(channelCount, 1);
        this.config = new BaseDeviceOption(uid, -1);
        this.config.registerListener(this);
        for (int i = 0; i < count; i++) {
            BaseDeviceOption options = count == 1 ? config : new BaseDeviceOption(uid, i);
            options.registerListener(this);
            cameras.add(new Camera(this, i, options));
        }
        this.states = new int[count];
    }

    public String getUid() {
        return uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public int getChannelCount() {
        return cameras.size();
    }

    public Camera getCamera(int channel) {
        return channel >= 0 && channel < cameras.size() ? cameras.get(channel) : null;
    }

    public int indexOf(Camera camera) {
        return cameras.indexOf(camera);
    }

    /** The options of the whole device. */
    public DeviceConfig getConfig() {
        return config;
    }

    /** The options of one channel (the device's own on a one-channel device). */
    public DeviceConfig getConfig(int channel) {
        Camera camera = getCamera(channel);
        return camera == null ? null : camera.getConfig();
    }

    /** The DeviceWrapper this device belongs to. */
    public Object getWrapper() {
        return wrapper;
    }

    public void setWrapper(Object wrapper) {
        this.wrapper = wrapper;
    }

    public boolean isConnected(int channel) {
        return stateOf(channel) == STATE_CONNECTED;
    }

    public boolean isConnecting(int channel) {
        return stateOf(channel) == STATE_CONNECTING;
    }

    private int stateOf(int channel) {
        return channel >= 0 && channel < states.length ? states[channel] : 0;
    }

    /** Connects one channel; listeners hear the states the SDK reports. */
    public void connect(int channel) {
        if (channel < 0 || channel >= states.length || isConnected(channel)) {
            return;
        }
        setState(channel, STATE_CONNECTING);
        JAConnectorV2.getInstance().connect(uid, user, password, channel,
                (connectId, ch, state) -> setState(ch, state));
    }

    /** Closes every channel's connection. */
    public void disconnect() {
        for (int i = 0; i < states.length; i++) {
            if (states[i] != 0) {
                JAConnectorV2.getInstance().disconnect(uid, i, null);
                setState(i, 0);
            }
        }
    }

    public void addListener(RecordListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(RecordListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void setState(int channel, int state) {
        if (channel < 0 || channel >= states.length) {
            return;
        }
        states[channel] = state;
        List<RecordListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (RecordListener listener : copy) {
            listener.onStatusChanged(this, state, channel);
        }
    }

    /**
     * Sends one settings or record command to a channel of the device. The device's answer holds
     * its result, its time and the options it reports, which are read into the given options
     * before the callback hears the result. Returns 0 when the command went out, -1 when the
     * channel is not connected.
     */
    public int sendCommand(int channel, JSONObject command, BaseDeviceOption target, CommandCallback callback) {
        int ch = Math.max(channel, 0);
        if (!isConnected(ch)) {
            return -1;
        }
        return JAConnectorV2.getInstance().sendCommand(uid, ch, command.toString(), (connectId, c, answer) -> {
            int result = -1;
            int time = 0;
            int code = 0;
            try {
                JSONObject json = new JSONObject(answer);
                result = json.optInt("result", -1);
                time = json.optInt("time");
                code = json.optInt("code");
                JSONObject options = json.optJSONObject("options");
                if (result == 0 && options != null) {
                    target.importOptions(options);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onResult(this, result, time, code);
            }
        });
    }

    /** The device's data on a third-party platform. */
    public ThirdInfo getThirdInfo() {
        return thirdInfo;
    }

    /** A device's properties on a third-party platform (such as its "iotId"). */
    public static class ThirdInfo {
        private final java.util.Map<String, Object> properties = new java.util.HashMap<>();

        public java.util.Map<String, Object> getProperties() {
            return properties;
        }
    }

    /** 1 when each channel has its own options (a device of several channels), else 0. */
    public int getChannelType() {
        return getChannelCount() > 1 ? 1 : 0;
    }

    /**
     * The media sources the player of the page with the given hash reads from this device; none
     * while no page plays from it.
     */
    public java.util.List<com.dalvafen.bussiness.player.MediaProcessor> getProcessors(int hostHash) {
        return new java.util.ArrayList<>();
    }

    /**
     * Asks for the state of a channel's stream: listeners hear it (6 once connected); a channel not
     * connected is connected first.
     */
    public void requestRecordState(int channel) {
        if (isConnected(channel)) {
            setState(channel, STATE_CONNECTED);
        } else {
            connect(channel);
        }
    }

    /** Stores the default screen in the channel's options. */
    public void setDefaultScreen(Integer screen, int channel) {
        ((BaseDeviceOption) getConfig(channel)).setDefaultScreen(screen);
    }

    /** Stores the date format in the channel's options. */
    public void setDateFormat(int format, int channel) {
        ((BaseDeviceOption) getConfig(channel)).setDateFormat(format);
    }
}
