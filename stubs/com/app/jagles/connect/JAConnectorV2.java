package com.app.jagles.connect;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the camera SDK's connector (com.app.jagles.connect.JAConnectorV2), which is not
 * served by any registry. It holds a small device per known uid in memory: the devices are named
 * by the setting "camera.devices" ("uid:password,uid:password"), and the options a device starts
 * with by "camera.options.&lt;uid&gt;" (a JSON object). A connection succeeds to a known device
 * with its password, or with the one a command last wrote to it ("password"); a command sets the
 * values it carries in the device's options and is answered at once with the result, the time
 * and all of the device's options. The records the device
 * holds ("TfRecords", "CloudRecords": lists of {channel, start, end[, type, path, date]}) are sent
 * only to a record request, those of its channel and time range. Audio sent to a connected
 * channel is taken and not played.
 */
public class JAConnectorV2 {
    public static final int STATE_CONNECTED = 6;
    public static final int STATE_FAILED = 9;
    public static final int STATE_DISCONNECTED = 0;

    /** Told of the connection state of a channel. */
    public interface ConnectCallback {
        void onConnectState(String connectId, int channel, int state);
    }

    /** Told of the device's answer (JSON) to a command. */
    public interface CommandCallback {
        void onCommandResult(String connectId, int channel, String answer);
    }

    /** The record items a request asks for, and the option under which the device holds them. */
    private static final String[][] RECORD_ITEMS = {{"TfCard", "TfRecords"}, {"CloudRecords", "CloudRecords"}};

    private static final JAConnectorV2 INSTANCE = new JAConnectorV2();

    private final Map<String, JSONObject> devices = new HashMap<>();
    private final Set<String> connected = new HashSet<>();

    public static JAConnectorV2 getInstance() {
        return INSTANCE;
    }

    private static String knownPassword(String connectId) {
        String list = System.getProperty("camera.devices", "");
        for (String entry : list.split(",")) {
            String[] parts = entry.trim().split(":", 2);
            if (!parts[0].isEmpty() && parts[0].equals(connectId)) {
                return parts.length > 1 ? parts[1] : "";
            }
        }
        return null;
    }

    /** Connects a channel and reports 6 (connected) or 9 (unknown device or wrong password). */
    public synchronized int connect(String connectId, String user, String password, int channel, ConnectCallback callback) {
        JSONObject written = devices.get(connectId);
        String known = written != null && written.has("password") ? written.optString("password") : knownPassword(connectId);
        int state;
        if (known != null && known.equals(password == null ? "" : password)) {
            if (!devices.containsKey(connectId)) {
                devices.put(connectId, initialOptions(connectId));
            }
            connected.add(connectId + "#" + channel);
            state = STATE_CONNECTED;
        } else {
            state = STATE_FAILED;
        }
        if (callback != null) {
            callback.onConnectState(connectId, channel, state);
        }
        return state == STATE_CONNECTED ? 0 : -1;
    }

    private static JSONObject initialOptions(String connectId) {
        try {
            return new JSONObject(System.getProperty("camera.options." + connectId, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public synchronized void disconnect(String connectId, int channel, ConnectCallback callback) {
        connected.remove(connectId + "#" + channel);
        if (callback != null) {
            callback.onConnectState(connectId, channel, STATE_DISCONNECTED);
        }
    }

    /**
     * Carries out a command {"set": {name: value...}, "get": [names]} on a connected channel and
     * answers {"result": 0, "time": seconds, "code": 0, "options": {...}}. Returns -1 without an
     * answer when the channel is not connected.
     */
    public int sendCommand(String connectId, int channel, String command, CommandCallback callback) {
        JSONObject answer = new JSONObject();
        synchronized (this) {
            if (!connected.contains(connectId + "#" + channel)) {
                return -1;
            }
            JSONObject options = devices.get(connectId);
            try {
                JSONObject json = new JSONObject(command);
                JSONObject values = json.optJSONObject("set");
                if (values != null) {
                    JSONArray names = values.names();
                    for (int i = 0; names != null && i < names.length(); i++) {
                        String name = names.getString(i);
                        options.put(name, values.get(name));
                    }
                }
                // The record lists are sent only for a record request: the asked kind's records
                // of the range's channel that cross its times.
                JSONObject reported = new JSONObject(options.toString());
                JSONArray range = values == null ? null : values.optJSONArray("RecordDayRange");
                JSONArray asked = json.optJSONArray("get");
                for (String[] kind : RECORD_ITEMS) {
                    JSONArray held = reported.optJSONArray(kind[1]);
                    reported.remove(kind[1]);
                    for (int i = 0; held != null && range != null && asked != null && i < asked.length(); i++) {
                        if (kind[0].equals(asked.optString(i))) {
                            reported.put(kind[1], recordsIn(held, range));
                        }
                    }
                }
                answer.put("result", 0);
                answer.put("code", 0);
                answer.put("options", reported);
            } catch (JSONException e) {
                try {
                    answer.put("result", -1);
                } catch (JSONException ignored) {
                }
            }
            try {
                answer.put("time", (int) (System.currentTimeMillis() / 1000L));
            } catch (JSONException ignored) {
            }
        }
        if (callback != null) {
            callback.onCommandResult(connectId, channel, answer.toString());
        }
        return 0;
    }

    /** The records of a held list of the range's channel that cross its times (seconds). */
    private static JSONArray recordsIn(JSONArray held, JSONArray range) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < held.length(); i++) {
            JSONObject record = held.getJSONObject(i);
            if (record.optInt("channel") == range.getInt(0) && record.getInt("end") >= range.getInt(1)
                    && record.getInt("start") <= range.getInt(2)) {
                found.put(record);
            }
        }
        return found;
    }

    /**
     * Plays audio on a connected channel's speaker. The stand-in has no speaker: it takes the
     * audio (0) when the channel is connected, else -1.
     */
    public synchronized int sendAudio(String connectId, int channel, int format, byte[] data) {
        return connected.contains(connectId + "#" + channel) ? 0 : -1;
    }

    public void stopAudio(String connectId, int channel) {
    }
}
