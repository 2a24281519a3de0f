/*
 * Requests user info for an access token and open ID from the common server through fuzzyGet on
 * the COMMON client.
 */
package app.http.userinfo;

import app.http.HttpConfig;
import app.http.api.BaseUserInfoApi;
import app.http.api.JAHttpService;

import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.http.request.RequestBuilder;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;

public class UserInfoApi extends BaseUserInfoApi {

  private static final JAHttpManager.ClientTag clientTag = JAHttpManager.ClientTag.COMMON;

  @Override
  public <T extends BaseInfo> long getUserInfo(
      String accessToken, String openID, Type type, ResultCallback<Integer, T> callback) {

    String url = HttpConfig.getCommonServerUrl();
    // Both values are concatenated into the query string as given, with no encoding in this method
    // and no separate params map.
    url += "/userinfo?access_token=" + accessToken + "&openid=" + openID;

    RequestBuilder request = new RequestBuilder();
    request.setUrl(url);
    return JAHttpService.fuzzyGet(clientTag, request.build(), type, callback);
  }
}
