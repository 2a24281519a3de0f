package base.app.api.core;

import app.http.HttpConfig;
import app.http.api.JAHttpService;

import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The app-level API of the common server: the app's custom config.
 */
public class HttpManager {

    private static final HttpManager INSTANCE = new HttpManager();

    private final Api api = new Api();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public Api getApi() {
        return api;
    }

    /** Requests of the app-level API. */
    public static class Api {

        /** Reads the app's custom config stored under key. */
        public <T extends BaseInfo> long requestCustomInfo(String key, Type type, ResultCallback<Integer, T> callback) {
            Map<String, Object> params = new HashMap<>();
            params.put("key", key);
            return JAHttpService.send(JAHttpManager.ClientTag.COMMON, HttpConfig.getCommonServerUrl() + "/app/custom",
                    params, type, callback);
        }
    }
}
