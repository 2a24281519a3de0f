/*
 * Builds device-sharing requests to the /share/device endpoint of the Esee server. Each one is
 * sent through JAHttpService.fuzzyGet on the ESEE client, which returns a long and delivers the
 * response, parsed as the given Type, to the callback. Each method selects its action with a
 * method value. Most pass it through setUrlParams, apart from the access token and other fields;
 * listShares writes it into the URL, and getShareQrcodeWithLife puts it among the ordinary params.
 * The newer QR code methods also send HttpConfig.realBound as real_bound.
 */
package app.http.share;

import app.http.HttpConfig;
import app.http.api.BaseShareApi;
import app.http.api.JAHttpService;

import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.http.request.RequestBuilder;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ShareDeviceApi extends BaseShareApi {

  private static final JAHttpManager.ClientTag clientTag = JAHttpManager.ClientTag.ESEE;

  /**
   * 删除分享设备 支持批量
   *
   * @param accessToken 认证字符串
   * @param shareIDs 分享id 例如：[401,1233,3344]
   * @param type 类型
   * @param callback 回调
   */
  @Override
  public <T extends BaseInfo> long deleteShare(
      String accessToken,
      String shareIDs,
      int type,
      Type responseType,
      ResultCallback<Integer, T> callback) {

    // Wraps a bare ID list in brackets, so "401,1233" becomes "[401,1233]"; a list that already
    // starts with a bracket is sent unchanged.
    if (!shareIDs.startsWith("[")) {
      shareIDs = "[" + shareIDs + "]";
    }

    String url = HttpConfig.getEseeServerUrl() + "/share/device";

    // The method key is kept in its own map so it goes through setUrlParams rather than with the
    // other params.
    Map<String, Object> methodMap = new HashMap<>();
    methodMap.put("method", "delete");

    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("access_token", accessToken);
    paramsMap.put("share_id", shareIDs);
    // This is the int type parameter, not responseType.
    paramsMap.put("type", type);

    RequestBuilder request = new RequestBuilder();
    request.setUrlParams(methodMap);
    request.setParams(paramsMap);

    request.setUrl(url);
    return JAHttpService.fuzzyGet(clientTag, request.build(), responseType, callback);
  }

  /**
   * 分享设备列表
   *
   * @param accessToken 认证字符串
   * @param callback 回调
   */
  @Override
  public <T extends BaseInfo> long listShares(
      String accessToken, Type responseType, ResultCallback<Integer, T> callback) {

    String url = HttpConfig.getEseeServerUrl() + "/share/device?method=list";

    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("access_token", accessToken);
    // The list request always sends type 1, because this method takes no type from the caller.
    paramsMap.put("type", 1);

    RequestBuilder request = new RequestBuilder();
    request.setParams(paramsMap);

    request.setUrl(url);
    return JAHttpService.fuzzyGet(clientTag, request.build(), responseType, callback);
  }

  /**
   * 生成分享二维码
   *
   * @param accessToken 认证字符串
   * @param eseeID 分享的设备id
   * @param sharePermission 分享权限
   * @param life 该分享二维码有效期时间
   * @param callback 回调
   */
  @Override
  public <T extends BaseInfo> long getShareQrcode(
      String accessToken,
      String eseeID,
      int sharePermission,
      int life,
      Type type,
      ResultCallback<Integer, T> callback) {

    String url = HttpConfig.getEseeServerUrl() + "/share/device";

    Map<String, Object> methodMap = new HashMap<>();
    methodMap.put("method", "get_qrcode");

    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("access_token", accessToken);
    paramsMap.put("eseeid", eseeID);
    paramsMap.put("share_permission", sharePermission);
    // life is sent only when it is positive; zero or a negative value leaves the field out.
    if (life > 0) {
      paramsMap.put("life", life);
    }

    RequestBuilder request = new RequestBuilder();
    request.setUrlParams(methodMap);
    request.setParams(paramsMap);

    request.setUrl(url);
    return JAHttpService.fuzzyGet(clientTag, request.build(), type, callback);
  }

  /**
   * Unlike getShareQrcode, this method puts method, real_bound and the optional life and
   * share_life limits into one params map, and it sends each limit only when it is positive.
   */
  @Override
  public <T extends BaseInfo> long getShareQrcodeWithLife(
      String accessToken,
      String eseeID,
      int sharePermission,
      long life,
      long shareLife,
      Type type,
      ResultCallback<Integer, T> callback) {

    String url = HttpConfig.getEseeServerUrl() + "/share/device";

    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("method", "new_get_qrcode");

    paramsMap.put("access_token", accessToken);
    paramsMap.put("eseeid", eseeID);
    paramsMap.put("share_permission", sharePermission);
    if (life > 0) {
      paramsMap.put("life", life);
    }
    if (shareLife > 0) {
      paramsMap.put("share_life", shareLife);
    }
    paramsMap.put("real_bound", HttpConfig.realBound);

    RequestBuilder request = new RequestBuilder();
    request.setParams(paramsMap);

    request.setUrl(url);
    return JAHttpService.fuzzyGet(clientTag, request.build(), type, callback);
  }

  @Override
  public <T extends BaseInfo> long useShareQrcode(
      String accessToken, String token, Type responseType, ResultCallback<Integer, T> callback) {

    String url = HttpConfig.getEseeServerUrl() + "/share/device";

    Map<String, Object> methodMap = new HashMap<>();
    methodMap.put("method", "use_qrcode");
    // The QR token travels with the method in the url params, and only the access token goes into
    // params.
    methodMap.put("token", token);

    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("access_token", accessToken);

    RequestBuilder request = new RequestBuilder();
    request.setUrlParams(methodMap);
    request.setParams(paramsMap);

    request.setUrl(url);
    return JAHttpService.fuzzyGet(clientTag, request.build(), responseType, callback);
  }

  /**
   * Takes token before accessToken, the reverse of useShareQrcode, so callers must pass them in
   * this order; it also adds real_bound to the url params.
   */
  @Override
  public <T extends BaseInfo> long useShareQrcodeV2(
      String token, String accessToken, Type type, ResultCallback<Integer, T> callback) {
    String url = HttpConfig.getEseeServerUrl() + "/share/device";

    Map<String, Object> methodMap = new HashMap<>();
    methodMap.put("method", "new_use_qrcode");
    methodMap.put("token", token);
    methodMap.put("real_bound", HttpConfig.realBound);

    Map<String, Object> paramsMap = new HashMap<>();
    paramsMap.put("access_token", accessToken);

    RequestBuilder request = new RequestBuilder();
    request.setUrlParams(methodMap);
    request.setParams(paramsMap);

    request.setUrl(url);
    return JAHttpService.fuzzyGet(clientTag, request.build(), type, callback);
  }
}
