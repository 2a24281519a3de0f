package com.dalvafen.modulelist.device;

import android.os.Handler;
import android.os.Looper;

import com.bravora.commonutils.prefs.UserSession;
import com.bravora.commonutils.utils.JsonUtils;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.listener.DeviceListener;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import http.api.base.client.ApiClient;

/**
 * The signed-in account's devices, in the server's order, kept in memory: loaded by refresh,
 * changed by add, modify and delete when devices are added, edited or removed at run time. Each
 * change is told to the listeners.
 */
public class DeviceListManager {
    /** Change codes told to DeviceListener.onChanged. */
    public static final int CHANGE_LIST = 0;
    public static final int CHANGE_MODIFY = 1;
    public static final int CHANGE_ADD = 2;
    public static final int CHANGE_DELETE = 3;

    private static final DeviceListManager INSTANCE = new DeviceListManager();

    private final Map<String, DeviceWrapper> devices = new LinkedHashMap<>();
    /** One listener per type: adding a listener of a type replaces the one before. */
    private final Map<Integer, DeviceListener> listeners = new LinkedHashMap<>();
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DeviceListManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the account's devices from the server in the background, then puts them in the list
     * on the main thread and tells the callback (with CHANGE_LIST) and the listeners.
     */
    public void refresh(DeviceListener callback) {
        String token = UserSession.getInstance().getToken();
        loader.execute(() -> {
            List<DeviceInfo> infos = fetchAccountDevices(token);
            mainHandler.post(() -> {
                if (infos != null) {
                    updateDevices(infos);
                }
                if (callback != null) {
                    callback.onChanged(CHANGE_LIST, false);
                }
            });
        });
    }

    /**
     * Asks the server for the account's device list and waits for its answer. Answers null when
     * the list could not be had, so the list in memory stays.
     */
    private List<DeviceInfo> fetchAccountDevices(String token) {
        CountDownLatch answered = new CountDownLatch(1);
        AtomicReference<List<DeviceInfo>> list = new AtomicReference<>();
        ApiClient.getInstance().getDeviceApi().getDeviceList(token, DeviceListInfo.class,
                new ResultCallback<Integer, DeviceListInfo>() {
                    @Override
                    public void onResultBack(Integer result, DeviceListInfo response, IOException e) {
                        if (result != null && result == 1 && response != null && response.getList() != null) {
                            list.set(response.getList());
                        }
                        answered.countDown();
                    }
                });
        try {
            answered.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return list.get();
    }

    /**
     * Puts the server's device list in place: devices listed again with the same record keep
     * their wrapper (and its connection); the others are dropped and disconnected.
     */
    public void updateDevices(List<DeviceInfo> infos) {
        synchronized (devices) {
            Map<String, DeviceWrapper> old = new LinkedHashMap<>(devices);
            devices.clear();
            for (DeviceInfo info : infos) {
                DeviceWrapper wrapper = new DeviceWrapper(info);
                DeviceWrapper kept = old.get(wrapper.getUID());
                if (kept != null && sameRecord(kept.getInfo(), info)) {
                    old.remove(wrapper.getUID());
                    wrapper = kept;
                }
                devices.put(wrapper.getUID(), wrapper);
            }
            for (DeviceWrapper dropped : old.values()) {
                dropped.getDevice().disconnect();
            }
        }
        notifyListeners(CHANGE_LIST, false);
    }

    private static boolean sameRecord(DeviceInfo a, DeviceInfo b) {
        return JsonUtils.getGson().toJson(a).equals(JsonUtils.getGson().toJson(b));
    }

    /** A device added at run time; one with the same uid is replaced. */
    public DeviceWrapper add(DeviceInfo info) {
        return put(info, CHANGE_ADD);
    }

    /** A listed device whose record changed (name, user, password...). */
    public DeviceWrapper modify(DeviceInfo info) {
        return put(info, CHANGE_MODIFY);
    }

    private DeviceWrapper put(DeviceInfo info, int change) {
        DeviceWrapper wrapper = new DeviceWrapper(info);
        DeviceWrapper old;
        synchronized (devices) {
            old = devices.put(wrapper.getUID(), wrapper);
        }
        if (old != null) {
            old.getDevice().disconnect();
        }
        notifyListeners(change, old != null);
        return wrapper;
    }

    /** Removes a device from the list; false when it was not listed. */
    public boolean delete(String uid) {
        DeviceWrapper old;
        synchronized (devices) {
            old = devices.remove(uid);
        }
        if (old == null) {
            return false;
        }
        old.getDevice().disconnect();
        notifyListeners(CHANGE_DELETE, false);
        return true;
    }

    /** The listed device with this uid, or null. */
    public DeviceWrapper findDevice(String uid) {
        synchronized (devices) {
            return uid == null ? null : devices.get(uid);
        }
    }

    public List<DeviceWrapper> getDeviceList() {
        synchronized (devices) {
            return Collections.unmodifiableList(new ArrayList<>(devices.values()));
        }
    }

    public int getDeviceCount() {
        synchronized (devices) {
            return devices.size();
        }
    }

    /** Puts the listener in slot type; null empties the slot. */
    public void addListener(int type, DeviceListener listener) {
        synchronized (listeners) {
            if (listener == null) {
                listeners.remove(type);
            } else {
                listeners.put(type, listener);
            }
        }
    }

    private void notifyListeners(int typeCode, boolean isOverlap) {
        List<DeviceListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners.values());
        }
        for (DeviceListener listener : copy) {
            listener.onChanged(typeCode, isOverlap);
        }
    }
}
