package com.dalvafen.bussiness.device.option;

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
}
