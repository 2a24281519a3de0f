package network.http.open.api;

import app.http.HttpConfig;
import app.http.api.JAHttpService;

import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The open API of the esee server for devices: the firmware check.
 */
public class OpenApiManager {

    private static final OpenApiManager INSTANCE = new OpenApiManager();

    private final DeviceApi deviceApi = new DeviceApi();

    public static OpenApiManager getInstance() {
        return INSTANCE;
    }

    public DeviceApi getDeviceApi() {
        return deviceApi;
    }

    /** Device requests of the open API. */
    public static class DeviceApi {

        /**
         * Sends the devices' firmware; the reply is a list with newFirmware 1 for each device that
         * has a newer one.
         */
        public <T extends BaseInfo> long checkFirmware(DeviceFWInfo[] devices, Type type,
                                                       ResultCallback<Integer, T> callback) {
            Map<String, Object> params = new HashMap<>();
            params.put("devices", new Gson().toJson(devices));
            return JAHttpService.send(JAHttpManager.ClientTag.ESEE, HttpConfig.getEseeServerUrl() + "/device/firmware/check",
                    params, type, callback);
        }
    }
}
