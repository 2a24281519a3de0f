/*
 * Keeps a process-wide list of model and version pairs, stored as JSON in the "setting"
 * DebugSwitch storage and reloaded when the singleton is built. addDevice adds a new pair locally
 * at once, uploads just that pair with the session token, and removes it again when the reply
 * shows no success. The list is saved after every reply, whatever the result. release empties the
 * list and clears the singleton, so the next getInstance reloads from storage.
 */
package com.bravora.modulemain.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.config.DebugSwitch;
import com.bravora.commonutils.prefs.UserSession;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.pojo.DeviceModel;
import com.bravora.modulemain.pojo.UploadModelInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.base.account.cache.UserCache;

public class DeviceModelCache {

    private static DeviceModelCache instance;
    private DebugSwitch storage;
    private List<DeviceModel> devices;

    /**
     * An empty stored string, or JSON that parses to null, leaves an empty list.
     */
    private DeviceModelCache(Context context) {
        this.storage = new DebugSwitch(context, "setting");

        String devices = this.storage.getDeviceModelJson();
        if(!TextUtils.isEmpty(devices))
        {
            this.devices = JsonUtils.getGson().fromJson(devices, new TypeToken<List<DeviceModel>>(){}.getType());
        }

        if(this.devices == null)
        {
            this.devices = new ArrayList<>();
        }
    }

    /**
     * The context is used only when the instance is first built; later calls ignore it.
     */
    public static DeviceModelCache getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceModelCache.class) {
                if (instance == null) {
                    instance = new DeviceModelCache(context);
                }
            }
        }

        return instance;
    }

    private void saveDevices() {
        if(this.storage != null && this.devices != null)
        {
            String content = JsonUtils.getGson().toJson(this.devices);
            this.storage.setDeviceModelJson(content);
        }
    }

    /**
     * With the list and storage cleared, an upload reply arriving later neither changes the list
     * nor saves it, and addDevice on this object returns at once.
     */
    public void release() {
        if(this.devices != null)
        {
            this.devices.clear();
            this.devices = null;
        }

        this.storage = null;

        synchronized (DeviceModelCache.class)
        {
            instance = null;
        }
    }

    public void addDevice(String model, String version) {
        if(TextUtils.isEmpty(model)
                || TextUtils.isEmpty(version))
        {
            return;
        }

        // Local-only users never add or upload models.
        if(UserCache.getInstance().isLocalOnly()){
            return;
        }

        if(this.devices == null)
        {
            return;
        }

        final String key = UserSession.getInstance().getToken();
        final DeviceModel device = new DeviceModel(model, version);
        // The duplicate check relies on DeviceModel equality; a pair already added, even with its
        // upload still pending, blocks the same pair.
        if(this.devices.contains(device))
        {
            return;
        }

        this.devices.add(device);

        List<DeviceModel> devices = new ArrayList<DeviceModel>();
        devices.add(device);

        String content = JsonUtils.getGson().toJson(devices);
        // Only the new pair is sent, as a one-element JSON array.
        UserCache.getInstance().getApi().uploadDeviceModels(content, key, BaseInfo.class, new ResultCallback<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                boolean uploadSuccess = false;

                // Success needs result code 1 and a body that parses to a list of UploadModelInfo
                // in which at least one item reports success.
                if(integer == 1 && baseInfo != null && !TextUtils.isEmpty(baseInfo.toString()))
                {
                    List<UploadModelInfo> info = JsonUtils.getGson().fromJson(baseInfo.toString(), new TypeToken<List<UploadModelInfo>>(){}.getType());

                    if(info != null && !info.isEmpty())
                    {
                        for(UploadModelInfo infoItem : info)
                        {
                            if(infoItem.isSuccess())
                            {
                                uploadSuccess = true;
                                break;
                            }
                        }
                    }
                }

                // On failure the pair is dropped, so a later addDevice can try the upload again.
                if(!uploadSuccess && DeviceModelCache.this.devices != null)
                {
                    DeviceModelCache.this.devices.remove(device);
                }

                // The whole list is saved; saveDevices does nothing once release has run.
                DeviceModelCache.this.saveDevices();
            }
        });
    }
}
