package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.camera.CameraListener;
import com.dalvafen.bussiness.device.config.CommandCallback;
import com.dalvafen.bussiness.device.option.base.BaseDeviceOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a settings or record builder has gathered for one command: the values to set, by option
 * name, and the names of the items to ask the device for.
 */
class CommandItems {
    JSONObject values = new JSONObject();
    JSONArray requests = new JSONArray();

    void put(String key, Object value) {
        try {
            values.put(key, JSONObject.wrap(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void putAll(String key, Object... values) {
        JSONArray array = new JSONArray();
        for (Object value : values) {
            array.put(JSONObject.wrap(value));
        }
        put(key, array);
    }

    void request(String item) {
        requests.put(item);
    }

    boolean isEmpty() {
        return values.length() == 0 && requests.length() == 0;
    }

    void clear() {
        values = new JSONObject();
        requests = new JSONArray();
    }

    JSONObject toCommand() {
        JSONObject command = new JSONObject();
        try {
            command.put("set", values);
            command.put("get", requests);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return command;
    }

    /**
     * Sends the command, with the builder's own settings (name, value pairs) beside the items, to a
     * channel of the device of the options; once it went out the items are cleared. Returns 0 when
     * it went out, -1 when the options belong to no device or the device's channel is not connected.
     */
    int send(BaseDeviceOption options, int channel, CommandCallback callback, Object... settings) {
        CameraListener device = options.getDevice();
        if (device == null) {
            return -1;
        }
        JSONObject command = toCommand();
        try {
            for (int i = 0; i < settings.length; i += 2) {
                command.put((String) settings[i], settings[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int result = device.sendCommand(channel, command, options, callback);
        if (result == 0) {
            clear();
        }
        return result;
    }
}
