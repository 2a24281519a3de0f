/*
 * Holds one shared instance with two request holders: BucketApi asks the common server for an
 * object-store STS token, and AdApi asks for the ads of a position. Each method packs its
 * arguments into a form map and passes it to JAHttpService.send with the COMMON client tag. It
 * returns that call's request id at once, and the reply arrives later on the callback.
 */
package app.http;

import app.http.api.JAHttpService;

import com.bravora.commonutils.prefs.UserSession;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The common server's APIs: object-store (STS) tokens and ad positions.
 */
public class HttpApiManager {

    private static final HttpApiManager INSTANCE = new HttpApiManager();

    private final BucketApi bucketApi = new BucketApi();
    private final AdApi adApi = new AdApi();

    public static HttpApiManager getInstance() {
        return INSTANCE;
    }

    public BucketApi getBucketApi() {
        return bucketApi;
    }

    public AdApi getAdApi() {
        return adApi;
    }

    /** The signed-in account's access token. */
    public String getAccessToken() {
        // Read on every call, so it gives the session's current token rather than one captured
        // when this instance was built.
        return UserSession.getInstance().getAccessToken();
    }

    /** STS tokens for the object store. */
    public static class BucketApi {

        /**
         * Asks for a temporary credential of the product's bucket; the reply's data is the token.
         */
        public <T extends BaseInfo> long getStsToken(String accessToken, String productCode, int osType, int bucketType,
                                                     int version, Type type, ResultCallback<Integer, T> callback) {
            Map<String, Object> params = new HashMap<>();
            // The product code is sent under the server's key real_bound; the int arguments are
            // boxed into the map and sent as form values.
            params.put("access_token", accessToken);
            params.put("real_bound", productCode);
            params.put("os_type", osType);
            params.put("bucket_type", bucketType);
            params.put("version", version);
            return JAHttpService.send(JAHttpManager.ClientTag.COMMON, HttpConfig.getCommonServerUrl() + "/bucket/sts_token",
                    params, type, callback);
        }
    }

    /** Ads of an ad position. */
    public static class AdApi {

        public <T extends BaseInfo> long requestAdvertisement(String accessToken, String position, Type type,
                                                              ResultCallback<Integer, T> callback) {
            Map<String, Object> params = new HashMap<>();
            // A null token leaves the key out, so an ad request can be made without a signed-in
            // account; the product code always comes from HttpConfig.realBound, never from a
            // caller argument.
            if (accessToken != null) {
                params.put("access_token", accessToken);
            }
            params.put("position", position);
            params.put("real_bound", HttpConfig.realBound);
            return JAHttpService.send(JAHttpManager.ClientTag.COMMON, HttpConfig.getCommonServerUrl() + "/ad/position",
                    params, type, callback);
        }
    }
}
