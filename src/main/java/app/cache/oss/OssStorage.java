/*
 * Downloads and uploads text objects in OSS through one shared instance, getting an STS token from
 * the inherited token manager first. download and upload start with force false, so a cached token
 * that has not expired is tried first. If getting a token fails, or OSS answers with an
 * expired-token or invalid-key error, the chain runs once more with force true; that pass fetches
 * a fresh token and allows no further retry. The caller's callback receives 1 for success, -1 for
 * an OSS failure and -2 for a token failure or a read error, together with the text or an error
 * message.
 */
package app.cache.oss;


import app.cache.OssErrorChecker;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dalvafen.http.bucket.bean.IOTStsToken;
import com.dalvafen.http.http.callback.ResultCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class OssStorage extends OssTokenManager {

    private static OssStorage instance;

    private OssStorage() {
    }

    /**
     * Creates the instance lazily and takes the class lock only while instance is still null.
     */
    public static OssStorage getInstance() {
        if (instance == null) {
            synchronized (OssStorage.class) {
                if (instance == null) {
                    instance = new OssStorage();
                }
            }
        }
        return instance;
    }

    //--------------------- Refresh Token and Do Action -----------------//

    private void refreshTokenAndDownload(boolean force, String filePathFormat, String fileName, ResultCallback<Integer, String> callback) {
        // Type 2 selects the download token; with force false, requestToken may answer from the
        // cached token without a network call.
        requestToken(force, 2, new ResultCallback<Integer, IOTStsToken>() {
            @Override
            public void onResultBack(Integer result, IOTStsToken response, IOException e) {
                // Any result other than 1, or a missing token, counts as failure: the first
                // failure retries with force, and the second reports -2 with the exception from
                // the token request.
                if (1 == result && null != response) {
                    downloadObject(force, response, filePathFormat, fileName, new ResultCallback<Integer, String>() {
                        @Override
                        public void onResultBack(Integer result, String response, IOException e) {
                            if (null != callback) {
                                callback.onResultBack(result, response, e);
                            }
                        }
                    });
                } else {
                    // force true on the repeat is what ends the recursion, because the forced
                    // branch reports instead of calling again.
                    if (!force) {
                        refreshTokenAndDownload(true, filePathFormat, fileName, callback);
                    } else {
                        if (null != callback) {
                            callback.onResultBack(-2, null, e);
                        }
                    }
                }
            }
        });
    }

    private void refreshTokenAndUpload(boolean force, String filePathFormat, String fileName, String contentJson, ResultCallback<Integer, String> callback) {
        // Type 1 selects the upload token; success and retry handling work as in
        // refreshTokenAndDownload.
        requestToken(force, 1, new ResultCallback<Integer, IOTStsToken>() {
            @Override
            public void onResultBack(Integer result, IOTStsToken response, IOException e) {
                if (1 == result && null != response) {
                    uploadObject(force, response, filePathFormat, fileName, contentJson, new ResultCallback<Integer, String>() {
                        @Override
                        public void onResultBack(Integer result, String response, IOException e) {
                            if (null != callback) {
                                callback.onResultBack(result, response, e);
                            }
                        }
                    });
                } else {
                    if (!force) {
                        refreshTokenAndUpload(true, filePathFormat, fileName, contentJson, callback);
                    } else {
                        if (null != callback) {
                            callback.onResultBack(-2, null, e);
                        }
                    }
                }
            }
        });
    }

    public void download(String filePathFormat, String fileName, ResultCallback<Integer, String> callback) {
        refreshTokenAndDownload(false, filePathFormat, fileName, callback);
    }

    public void upload(String filePathFormat, String fileName, String contentJson, ResultCallback<Integer, String> callback) {
        refreshTokenAndUpload(false, filePathFormat, fileName, contentJson, callback);
    }

    /**
     * Runs a synchronous getObject with the given token and calls callback once. The exception is
     * an expired-token or invalid-key error on the non-forced pass, which hands control back to
     * refreshTokenAndDownload instead.
     */
    private void downloadObject(boolean force, IOTStsToken token, String filePathFormat, String fileName, ResultCallback<Integer, String> callback) {
        OSSClient oss = createOssClient(token);

        GetObjectRequest request = createGetRequest(token, filePathFormat, fileName);
        // The defaults of -1 and an empty message are what the caller receives when the response
        // is null or its status is not 200.
        int result = -1;
        String errorMsg = "";
        StringBuilder content = new StringBuilder();

        IOException exception = null;
        try {
            GetObjectResult response = oss.getObject(request);
            if (null != response && 200 == response.getStatusCode()) {
                try (
                        InputStreamReader isr = new InputStreamReader(response.getObjectContent());
                        BufferedReader br = new BufferedReader(isr);
                ) {
                    String line;
                    // Reading continues to end of stream, and line breaks are dropped: "a\nb"
                    // arrives as "ab".
                    while ((line = br.readLine()) != null) {
                        content.append(line);
                    }
                    result = 1;
                } catch (IOException e) {
                    // A read failure reports -2, with any text read so far as the message and the
                    // IOException passed on.
                    exception = e;
                    result = -2;
                    errorMsg = content.toString();
                }
            }
        } catch (ClientException e) {
            // 本地异常如网络异常等。
            result = -1;
            errorMsg = "" + e.getMessage();
        } catch (ServiceException e) {
            // 服务异常。
            result = -1;
            // Concatenates status and error code, so 403 and SecurityTokenExpired give
            // "403SecurityTokenExpired", the form OssErrorChecker matches.
            errorMsg = "" + e.getStatusCode() + e.getErrorCode();
            // Only the non-forced pass retries, so a token rejected even after a forced refresh
            // ends with -1.
            if (!force) {
                if (OssErrorChecker.isSecurityTokenExpired(errorMsg) || OssErrorChecker.isAccessKeyInvalid(errorMsg)) {
                    //token 过期
                    refreshTokenAndDownload(true, filePathFormat, fileName, callback);
                    return;
                }
            }
        }

        if (1 == result) {
            if (null != callback) {
                callback.onResultBack(result, content.toString(), exception);
            }
            return;
        }

        if (null != callback) {
            callback.onResultBack(result, errorMsg, exception);
        }
    }

    /**
     * Follows the same flow as downloadObject but with putObject. The bytes of contentJson become
     * the object body, and on success the callback receives contentJson itself; every outcome
     * passes a null exception.
     */
    private void uploadObject(boolean force, IOTStsToken token, String filePathFormat, String fileName, String contentJson, ResultCallback<Integer, String> callback) {
        OSSClient oss = createOssClient(token);

        PutObjectRequest request = createPutRequest(token, filePathFormat, fileName, contentJson);
        // Stays -1 with an empty message when putObject returns null or a status other than 200.
        int result = -1;
        String errorMsg = "";

        try {

            OSSResult response = oss.putObject(request);
            if (null != response && 200 == response.getStatusCode()) {
                result = 1;
            }

        } catch (ClientException e) {
            // 本地异常如网络异常等。
            result = -1;
            errorMsg = "" + e.getMessage();
        } catch (ServiceException e) {
            // 服务异常。
            result = -1;
            errorMsg = "" + e.getStatusCode() + e.getErrorCode();

            // As in downloadObject, only the non-forced pass goes back for a fresh token.
            if (!force) {
                if (OssErrorChecker.isSecurityTokenExpired(errorMsg) || OssErrorChecker.isAccessKeyInvalid(errorMsg)) {
                    //token 过期
                    refreshTokenAndUpload(true, filePathFormat, fileName, contentJson, callback);
                    return;
                }
            }
        }

        if (1 == result) {
            if (null != callback) {
                callback.onResultBack(result, contentJson, null);
            }
            return;
        }

        if (null != callback) {
            callback.onResultBack(result, errorMsg, null);
        }
    }
}
