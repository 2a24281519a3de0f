package http.api.base.client;

import android.content.Context;
import android.os.Handler;

import app.base.account.cache.UserCache;
import app.http.HttpConfig;
import app.http.api.JAHttpService;

import com.bravora.commonutils.prefs.UserSession;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The esee server's device API for the signed-in account: its device list (a DeviceListInfo),
 * adding, changing and deleting a device.
 */
public class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    private final DeviceApi deviceApi = new DeviceApi();

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /** True when the app runs without an account, so nothing goes to the server. */
    public boolean isLocalMode() {
        return UserCache.getInstance().isLocalOnly();
    }

    public DeviceApi getDeviceApi() {
        return deviceApi;
    }

    /** Device requests; each acts on the account of the access token. */
    public static class DeviceApi {

        /** The account's devices: its own and those shared to it (reply: count, list). */
        public <T extends BaseInfo> long getDeviceList(String accessToken, Type type, ResultCallback<Integer, T> callback) {
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", accessToken);
            return JAHttpService.send(JAHttpManager.ClientTag.ESEE, HttpConfig.getEseeServerUrl() + "/device/list",
                    params, type, callback);
        }

        /** The alarm messages the device eseeId reported, for an account that sees it (reply: count, list). */
        public <T extends BaseInfo> long getAlarmMessages(String accessToken, String eseeId, Type type,
                                                          ResultCallback<Integer, T> callback) {
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", accessToken);
            params.put("eseeid", eseeId);
            return JAHttpService.send(JAHttpManager.ClientTag.COMMON, HttpConfig.getCommonServerUrl() + "/message/list",
                    params, type, callback);
        }

        /** Adds the device with cloud id eseeId to the account; the reply carries its device_id. */
        public <T extends BaseInfo> long addDevice(String accessToken, String eseeId, String user, String password,
                                                   String nickname, int deviceType, int channelCount, Type type,
                                                   ResultCallback<Integer, T> callback) {
            Map<String, Object> params = deviceParams(accessToken, user, password, nickname, deviceType, channelCount);
            params.put("eseeid", eseeId);
            return JAHttpService.send(JAHttpManager.ClientTag.ESEE, HttpConfig.getEseeServerUrl() + "/device/add",
                    params, type, callback);
        }

        /**
         * Changes the device deviceId of the signed-in account; null values are left as they are.
         * temp marks an entry kept only until the device is really added. Given a context, the
         * callback runs on its main thread.
         */
        public <T extends BaseInfo> long modifyDevice(Context context, long deviceId, String eseeId, String user,
                                                      String password, String nickname, int deviceType,
                                                      int channelCount, String serialId, boolean temp, Type type,
                                                      ResultCallback<Integer, T> callback) {
            Map<String, Object> params = deviceParams(UserSession.getInstance().getAccessToken(), user, password,
                    nickname, deviceType, channelCount);
            params.put("device_id", deviceId);
            if (eseeId != null) {
                params.put("eseeid", eseeId);
            }
            if (serialId != null) {
                params.put("serial_id", serialId);
            }
            params.put("temp", temp ? 1 : 0);
            ResultCallback<Integer, T> reply = context == null ? callback : new ResultCallback<Integer, T>() {
                @Override
                public void onResultBack(Integer result, T response, IOException e) {
                    new Handler(context.getMainLooper()).post(() -> callback.onResultBack(result, response, e));
                }
            };
            return JAHttpService.send(JAHttpManager.ClientTag.ESEE, HttpConfig.getEseeServerUrl() + "/device/modify",
                    params, type, reply);
        }

        /** Removes the device from the account (a shared device: only from this account). */
        public <T extends BaseInfo> long deleteDevice(String accessToken, long deviceId, Type type,
                                                      ResultCallback<Integer, T> callback) {
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", accessToken);
            params.put("device_id", deviceId);
            return JAHttpService.send(JAHttpManager.ClientTag.ESEE, HttpConfig.getEseeServerUrl() + "/device/delete",
                    params, type, callback);
        }

        private static Map<String, Object> deviceParams(String accessToken, String user, String password,
                                                        String nickname, int deviceType, int channelCount) {
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", accessToken);
            if (user != null) {
                params.put("device_user", user);
            }
            if (password != null) {
                params.put("device_password", password);
            }
            if (nickname != null) {
                params.put("nickname", nickname);
            }
            params.put("devicetype", deviceType);
            params.put("channel_count", channelCount);
            return params;
        }
    }
}
