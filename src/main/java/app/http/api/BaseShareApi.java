/*
 * Declares the share calls as abstract methods, so a concrete subclass decides how each request is
 * built and sent. Each method is generic in the reply type T, which is read from the given Type,
 * and the result comes back through a ResultCallback keyed by an Integer status.
 */
package app.http.api;

import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;

/**
 * Device sharing on the esee server: share records, their QR codes, and using a QR code to take a
 * shared device into one's own list. Each call returns its request id.
 */
public abstract class BaseShareApi {

    public abstract <T extends BaseInfo> long deleteShare(String accessToken, String shareIDs, int type, Type responseType,
                                                          ResultCallback<Integer, T> callback);

    public abstract <T extends BaseInfo> long listShares(String accessToken, Type responseType,
                                                         ResultCallback<Integer, T> callback);

    public abstract <T extends BaseInfo> long getShareQrcode(String accessToken, String eseeID, int sharePermission,
                                                             int life, Type type, ResultCallback<Integer, T> callback);

    /**
     * Takes both life and shareLife as long values, unlike getShareQrcode's single int life.
     */
    public abstract <T extends BaseInfo> long getShareQrcodeWithLife(String accessToken, String eseeID,
                                                                     int sharePermission, long life, long shareLife,
                                                                     Type type, ResultCallback<Integer, T> callback);

    public abstract <T extends BaseInfo> long useShareQrcode(String accessToken, String token, Type responseType,
                                                             ResultCallback<Integer, T> callback);

    /**
     * The two strings come in the opposite order to useShareQrcode: token first, then accessToken.
     * Swapping them at a call site still compiles.
     */
    public abstract <T extends BaseInfo> long useShareQrcodeV2(String token, String accessToken, Type type,
                                                               ResultCallback<Integer, T> callback);
}
