package sdk.api.http.client;

import app.http.api.JAHttpService;

import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The cloud server's open API: cloud-package orders and their payment. Each request names the
 * server it goes to (ServerConfig.CLOUD_SERVER) and the account's access token.
 */
public class OpenApiClient {

    private static final OpenApiClient INSTANCE = new OpenApiClient();

    private final CloudApi cloudApi = new CloudApi();

    public static OpenApiClient getInstance() {
        return INSTANCE;
    }

    public CloudApi getCloudApi() {
        return cloudApi;
    }

    /** Orders and payments. */
    public static class CloudApi {

        /**
         * The cloud service of the device eseeId: whether it is supported, the channels it is opened
         * on (channels), the first of them (channel) and its days left (remain_days).
         */
        public <T extends BaseInfo> long getCloudService(String server, String accessToken, String eseeId, Type type,
                                                         ResultCallback<Integer, T> callback) {
            Map<String, Object> params = params(accessToken);
            params.put("eseeid", eseeId);
            return post(server, "/cloud/service", params, type, callback);
        }

        /** The cloud packages on sale; the reply's list holds each one's goods_id, goods_name and price. */
        public <T extends BaseInfo> long getGoods(String server, String accessToken, Type type,
                                                  ResultCallback<Integer, T> callback) {
            return post(server, "/cloud/goods", params(accessToken), type, callback);
        }

        /** Orders the cloud package goodsId for the device eseeId; the reply carries order_id and trade_no. */
        public <T extends BaseInfo> long createOrder(String server, String accessToken, String eseeId, int goodsId,
                                                     Type type, ResultCallback<Integer, T> callback) {
            Map<String, Object> params = params(accessToken);
            params.put("eseeid", eseeId);
            params.put("goods_id", goodsId);
            return post(server, "/cloud/order/create", params, type, callback);
        }

        /** The order orderId: its trade_no, device, package, price and state. */
        public <T extends BaseInfo> long getOrder(String server, String accessToken, int orderId, Type type,
                                                  ResultCallback<Integer, T> callback) {
            Map<String, Object> params = params(accessToken);
            params.put("order_id", orderId);
            return post(server, "/cloud/order/info", params, type, callback);
        }

        /** The signed order string to pay the trade with through payType (order_sign). */
        public <T extends BaseInfo> long getOrderSign(String server, String accessToken, String tradeNo, int payType,
                                                      Type type, ResultCallback<Integer, T> callback) {
            return post(server, "/cloud/order/sign", tradeParams(accessToken, tradeNo, payType), type, callback);
        }

        /**
         * The WeChat pay parameters of the trade (payType 1: data holds them), or for another pay
         * type the order sign as data.
         */
        public <T extends BaseInfo> long getWeChatPayInfo(String server, String accessToken, String tradeNo,
                                                          int payType, Type type, ResultCallback<Integer, T> callback) {
            return post(server, "/cloud/order/wechat", tradeParams(accessToken, tradeNo, payType), type, callback);
        }

        /** The signed payment payload of the trade for payType (ack "200" when signed). */
        public <T extends BaseInfo> long getPaySign(String server, String accessToken, String tradeNo, int payType,
                                                    Type type, ResultCallback<Integer, T> callback) {
            return post(server, "/cloud/order/pay_sign", tradeParams(accessToken, tradeNo, payType), type, callback);
        }

        /**
         * Reports what Alipay answered for the trade; the server checks it against the payments it
         * has received and answers msg 1 (paid) or 0.
         */
        public <T extends BaseInfo> long reportAlipayResult(String server, String accessToken, String tradeNo,
                                                            String alipayResult, int resultStatus, Type type,
                                                            ResultCallback<Integer, T> callback) {
            Map<String, Object> params = params(accessToken);
            params.put("trade_no", tradeNo);
            params.put("alipay_result", alipayResult);
            params.put("result_status", resultStatus);
            return post(server, "/cloud/pay/alipay_report", params, type, callback);
        }

        /** Whether the server has received the trade's payment: data.success 1 or 0. */
        public <T extends BaseInfo> long queryPayResult(String server, String accessToken, String tradeNo, int payType,
                                                        Type type, ResultCallback<Integer, T> callback) {
            return post(server, "/cloud/pay/query", tradeParams(accessToken, tradeNo, payType), type, callback);
        }

        private static Map<String, Object> params(String accessToken) {
            Map<String, Object> params = new HashMap<>();
            params.put("access_token", accessToken);
            return params;
        }

        /** The parameters of a request about the trade tradeNo paid through payType. */
        private static Map<String, Object> tradeParams(String accessToken, String tradeNo, int payType) {
            Map<String, Object> params = params(accessToken);
            params.put("trade_no", tradeNo);
            params.put("pay_type", payType);
            return params;
        }

        private static <T extends BaseInfo> long post(String server, String path, Map<String, Object> params, Type type,
                                                      ResultCallback<Integer, T> callback) {
            return JAHttpService.send(JAHttpManager.ClientTag.COMMON, server + path, params, type, callback);
        }
    }
}
