/*
 * Supplies STS credentials for OSS and builds OSS clients and requests from them. Upload and
 * download tokens are kept apart at three levels: the in-memory fields, JSON persisted through a
 * DebugSwitch named "setting", and a server request through the bucket API. Without force,
 * requestToken checks memory, then storage, and calls the server only when the token is absent or
 * expired. A successful fetch updates both memory and storage. appContext must be set on
 * DeviceCacheBase before the first call, because storage and clients are created with it.
 */
package app.cache.oss;

import android.text.TextUtils;

import app.cache.DeviceCacheBase;
import app.http.HttpApiManager;
import app.http.HttpConfig;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dalvafen.http.bucket.bean.IOTStsToken;
import com.dalvafen.http.bucket.bean.IOTStsTokenInfo;
import com.dalvafen.http.http.callback.ResultCallback;
import com.bravora.commonutils.config.DebugSwitch;
import com.bravora.commonutils.prefs.UserSession;
import com.bravora.commonutils.utils.JsonUtils;

import java.io.IOException;

public abstract class OssTokenManager extends DeviceCacheBase {

    /**
     * Each field stays null until loadToken restores it or requestToken fetches it, and only a
     * successful fetch of its type replaces it.
     */
    protected IOTStsToken downloadToken;
    protected IOTStsToken uploadToken;

    protected DebugSwitch settingCache;

    /**
     * Creates the settings store on first use, so loadTokenJson and saveTokenJson can be called in
     * either order.
     */
    protected String loadTokenJson(boolean isUploadToken) {
        if (null == settingCache) {
            settingCache = new DebugSwitch(appContext, "setting");
        }
        return isUploadToken ? settingCache.getUploadTokenJson() : settingCache.getDownloadTokenJson();
    }

    /**
     * A missing token counts as expired, which sends requestToken to the server.
     */
    protected boolean isDownloadTokenExpired() {
        return null == downloadToken || downloadToken.isExpired();
    }

    protected boolean isUploadTokenExpired() {
        return null == uploadToken || uploadToken.isExpired();
    }


    protected void saveTokenJson(boolean isUploadToken, String tokenJson) {
        if (null == settingCache) {
            settingCache = new DebugSwitch(appContext, "setting");
        }
        if (isUploadToken) {
            settingCache.setUploadTokenJson(tokenJson);
        } else {
            settingCache.setDownloadTokenJson(tokenJson);
        }
    }

    protected OSSClient createOssClient(IOTStsToken token) {
        return new OSSClient(appContext, token.getEndpoint(),
                new OSSStsTokenCredentialProvider(token.getAccessKeyId(),
                        token.getAccessKeySecret(), token.getSecurityToken()));
    }

    protected GetObjectRequest createGetRequest(IOTStsToken token, String filePathFormat, String fileName) {
        // The object key is filePathFormat filled with fileName; for example,
        // free4GPackageTimePath with "ABC" gives "cacheDeviceIOT/ABC/Free4GPackageTime.txt".
        return new GetObjectRequest(token.getBucket(), String.format(filePathFormat, fileName));
    }

    protected PutObjectRequest createPutRequest(IOTStsToken token, String filePathFormat, String fileName, String contentJson) {
        return new PutObjectRequest(token.getBucket(), String.format(filePathFormat, fileName), contentJson.getBytes());
    }

    /**
     * Reads storage only when the field is null. An empty string or JSON that fails to parse is
     * ignored and leaves the field null, which the expiry checks then treat as expired.
     */
    protected void loadToken(boolean isUploadToken) {
        //已加载过，则直接返回缓存
        if (isUploadToken) {
            if (null != uploadToken) {
                return;
            }
        } else {
            if (null != downloadToken) {
                return;
            }
        }
        String jsonStr = loadTokenJson(isUploadToken);
        IOTStsToken token = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                token = JsonUtils.getGson().fromJson(jsonStr, IOTStsToken.class);
            } catch (Exception ignored) {
            }
        }
        if (null != token) {
            if (isUploadToken) {
                uploadToken = token;
            } else {
                downloadToken = token;
            }
        }
    }

    protected void requestToken(boolean force, int tokenType, final ResultCallback<Integer, IOTStsToken> callback) {
        // tokenType 1 means the upload token and any other value the download token, both here and
        // in the callback below.
        if (!force) {
            // force 表示强制获取
            if (tokenType == 1) {
                loadToken(true);
                if (!isUploadTokenExpired()) {
                    if (null != callback) {
                        callback.onResultBack(1, uploadToken, null);
                    }
                    return;
                }
            } else {
                loadToken(false);
                if (!isDownloadTokenExpired()) {
                    if (null != callback) {
                        callback.onResultBack(1, downloadToken, null);
                    }
                    return;
                }
            }
        }

        String productCode = HttpConfig.realBound;
        String accessToken = UserSession.getInstance().getAccessToken();
        final int type = tokenType;
        HttpApiManager.getInstance().getBucketApi().getStsToken(accessToken, productCode, 2, 1, 1, IOTStsTokenInfo.class, new ResultCallback<Integer, IOTStsTokenInfo>() {
            @Override
            public void onResultBack(Integer result, IOTStsTokenInfo response, IOException e) {
                // The token is kept in memory and persisted as JSON before the callback runs, so a
                // later loadToken can restore it once the in-memory field is gone.
                if (1 == result && null != response && null != response.getData()) {
                    if (type == 1) {
                        uploadToken = response.getData();
                        saveTokenJson(true, JsonUtils.getGson().toJson(uploadToken));
                        if (null != callback) {
                            callback.onResultBack(1, uploadToken, null);
                        }
                    } else {
                        downloadToken = response.getData();
                        saveTokenJson(false, JsonUtils.getGson().toJson(downloadToken));
                        if (null != callback) {
                            callback.onResultBack(1, downloadToken, null);
                        }
                    }
                } else {
                    // On failure, the server's result code and exception pass through with a null
                    // token, and both fields keep their old values.
                    if (null != callback) {
                        callback.onResultBack(result, null, e);
                    }
                }
            }
        });
    }
}
