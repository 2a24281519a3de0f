package com.dalvafen.modulelist.pojo.wrapper;

import android.os.Handler;
import android.os.Looper;

import com.bravora.commonutils.prefs.UserSession;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import http.api.base.client.ApiClient;

/**
 * The alarm messages of one device: asks the server for the messages the device reported and
 * hands back those of the asked time range, types and channels, newest first; remembers which
 * ones were read.
 */
public class DeviceAlarm {

    /** Told on the main thread: whether the query found messages (an empty page counts as not), and the matching messages. */
    public interface QueryCallback {
        void onResult(boolean result, AlertMessageList list);
    }

    private final DeviceWrapper device;
    private final Set<String> readTimes = new HashSet<>();
    private long pendingRequest;

    DeviceAlarm(DeviceWrapper device) {
        this.device = device;
    }

    /** Forgets the query in flight, so its answer is dropped. */
    public void resetQuery() {
        pendingRequest = 0;
    }

    /** Marks the message read. */
    public void markRead(AlertMessageInfo message) {
        readTimes.add(readKey(message));
    }

    /**
     * The messages from startTime (included) up to cursor (excluded), in seconds, of the given
     * types (null: all) and channels (null or empty: all). path is not read: the server keeps no
     * message folders and the only caller passes null; endTime is the end of the queried day.
     */
    public void queryMessages(String path, int startTime, int endTime, int cursor, String[] types,
                              List<Integer> channels, QueryCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        long[] request = new long[1];
        request[0] = ApiClient.getInstance().getDeviceApi().getAlarmMessages(
                UserSession.getInstance().getAccessToken(), device.getUID(), AlertMessageList.class,
                new ResultCallback<Integer, AlertMessageList>() {
                    @Override
                    public void onResultBack(Integer result, AlertMessageList response, IOException e) {
                        AlertMessageList page = result == 1 && response != null && response.getList() != null
                                ? select(response.getList(), startTime, cursor, types, channels) : null;
                        boolean ok = page != null && !page.getList().isEmpty();
                        main.post(() -> {
                            if (request[0] == pendingRequest) {
                                callback.onResult(ok, page);
                            }
                        });
                    }
                });
        pendingRequest = request[0];
    }

    private AlertMessageList select(List<AlertMessageInfo> all, int startTime, int cursor, String[] types,
                                    List<Integer> channels) {
        List<AlertMessageInfo> list = new ArrayList<>();
        for (AlertMessageInfo message : all) {
            if (message.getTime() < startTime || message.getTime() >= cursor) continue;
            if (types != null && !contains(types, message.getType())) continue;
            if (channels != null && !channels.isEmpty() && !channels.contains(message.getChannel())) continue;
            message.setRead(readTimes.contains(readKey(message)));
            list.add(message);
        }
        list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return new AlertMessageList(list);
    }

    private static String readKey(AlertMessageInfo message) {
        return message.getTime() + ":" + message.getChannel();
    }

    private static boolean contains(String[] types, String type) {
        for (String t : types) {
            if (t.equals(type)) return true;
        }
        return false;
    }
}
