package app.http.api;

import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.http.request.RequestBuilder;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a built request through the client of its server and reads the JSON reply into the given
 * type. The callback gets (1, reply, null) when the server answered with a 2xx status, otherwise
 * (-1, reply or null, the IOException). It runs on the client's worker thread. A reply that is
 * not a JSON object (a list, for example) gives an empty object of the type; its toString() still
 * holds the raw JSON.
 */
public class JAHttpService {

    private static final AtomicLong REQUEST_IDS = new AtomicLong();
    private static final Gson GSON = new Gson();

    public static <T extends BaseInfo> long fuzzyGet(JAHttpManager.ClientTag tag, Request request, final Type type,
                                                     final ResultCallback<Integer, T> callback) {
        long requestId = REQUEST_IDS.incrementAndGet();
        JAHttpManager.getInstance().getClient(tag).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onResultBack(-1, null, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                T info = null;
                IOException error = null;
                try (ResponseBody body = response.body()) {
                    String json = body == null ? "" : body.string();
                    info = parse(json, type);
                    if (!response.isSuccessful()) {
                        error = new IOException("HTTP " + response.code());
                    }
                } catch (IOException e) {
                    error = e;
                } catch (RuntimeException e) {
                    error = new IOException(e);
                }
                if (callback != null) {
                    callback.onResultBack(error == null ? 1 : -1, info, error);
                }
            }
        });
        return requestId;
    }

    /**
     * Sends params to url as a form (or a plain GET when params is null) through the client of
     * tag; the same reply handling as fuzzyGet.
     */
    public static <T extends BaseInfo> long send(JAHttpManager.ClientTag tag, String url, Map<String, Object> params,
                                                 Type type, ResultCallback<Integer, T> callback) {
        RequestBuilder request = new RequestBuilder();
        request.setUrl(url);
        request.setParams(params);
        return fuzzyGet(tag, request.build(), type, callback);
    }

    @SuppressWarnings("unchecked")
    private static <T extends BaseInfo> T parse(String json, Type type) {
        if (json.trim().isEmpty()) {
            return null;
        }
        JsonElement element = JsonParser.parseString(json);
        T info = (T) GSON.fromJson(element.isJsonObject() ? element : new JsonObject(), type);
        if (info != null) {
            info.setRawJson(json);
        }
        return info;
    }
}
