package app.http.api;

import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;

/**
 * The user-info request of the common server; the reply is read into the given type.
 */
public abstract class BaseUserInfoApi {

    public abstract <T extends BaseInfo> long getUserInfo(String accessToken, String openID, Type type,
                                                          ResultCallback<Integer, T> callback);
}
