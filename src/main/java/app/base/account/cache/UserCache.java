package app.base.account.cache;

import app.http.HttpConfig;
import app.http.api.JAHttpService;

import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in account: whether the app runs without an account (local only, setting
 * "app.local.only"), and the account API (device models, the private store).
 */
public class UserCache {

    private static final UserCache INSTANCE = new UserCache();

    private final Api api = new Api();

    public static UserCache getInstance() {
        return INSTANCE;
    }

    public boolean isLocalOnly() {
        return Boolean.getBoolean("app.local.only");
    }

    public Api getApi() {
        return api;
    }

    /** Requests for the account's own data. */
    public static class Api {

        /** Uploads a JSON list of {model, version}; the reply lists success per model. */
        public <T extends BaseInfo> long uploadDeviceModels(String modelsJson, String accessToken, Type type,
                                                            ResultCallback<Integer, T> callback) {
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", accessToken);
            params.put("models", modelsJson);
            return JAHttpService.send(JAHttpManager.ClientTag.COMMON, HttpConfig.getCommonServerUrl() + "/user/device_models",
                    params, type, callback);
        }

        /** Reads the account's private store (the IP devices it keeps). */
        public <T extends BaseInfo> long getPrivateStore(String accessToken, Type type,
                                                         ResultCallback<Integer, T> callback) {
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", accessToken);
            params.put("method", "get");
            return JAHttpService.send(JAHttpManager.ClientTag.COMMON, HttpConfig.getCommonServerUrl() + "/user/private_store",
                    params, type, callback);
        }

        /** Replaces the account's private store with storeJson. */
        public <T extends BaseInfo> long updatePrivateStore(String accessToken, String storeJson, Type type,
                                                            ResultCallback<Integer, T> callback) {
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", accessToken);
            params.put("method", "update");
            params.put("store", storeJson);
            return JAHttpService.send(JAHttpManager.ClientTag.COMMON, HttpConfig.getCommonServerUrl() + "/user/private_store",
                    params, type, callback);
        }
    }
}
