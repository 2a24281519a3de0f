package com.bradelor.moduleperson.activity.cloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.prefs.UserSession;
import com.chenenyu.router.Router;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudResultStatusInfo;
import com.dalvafen.http.pojo.cloud.CloudSignInfo;
import com.dalvafen.http.pojo.cloud.CloudWeChatInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import sdk.api.http.client.OpenApiClient;
import sdk.api.http.client.ServerConfig;

/**
 * The cloud store's payment screen: shows the order of a device's cloud package (route extra
 * INTENT_ORDER_ID) and pays it with Alipay or WeChat. A payment counts as made only when the
 * cloud server confirms it; the screen then shows the server's answer.
 */
public class CloudStoreActivity02 extends AppCompatActivity {

    /** Pay types sent to the cloud server: Alipay, and WeChat (1, as the pay callbacks read it). */
    static final int PAY_TYPE_ALIPAY = 0;
    static final int PAY_TYPE_WECHAT = 1;

    final Handler handler = new Handler(Looper.getMainLooper());
    /** The last payment's message (Alipay's memo or result, or the server's verdict). */
    String payResultMessage;
    /** 1 while unpaid, 0 once the server confirmed the payment, 2 after a failed Alipay payment. */
    int payState = 1;
    /** When the current order request was sent (ms); 0 once its reply came. */
    long pendingTime;
    CloudWeChatInfo wechatInfo;
    int orderId = -1;

    private String tradeNo;
    private boolean weChatPending;
    private TextView orderTv;
    private TextView resultTv;
    private Button alipayBtn;
    private Button wechatBtn;
    private ProgressBar loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_store02);
        orderTv = findViewById(R.id.cloud_store_order_tv);
        resultTv = findViewById(R.id.cloud_store_result_tv);
        alipayBtn = findViewById(R.id.cloud_store_alipay_btn);
        wechatBtn = findViewById(R.id.cloud_store_wechat_btn);
        loadingView = findViewById(R.id.cloud_store_loading);
        alipayBtn.setOnClickListener(v -> payWithAlipay());
        wechatBtn.setOnClickListener(v -> payWithWeChat());
        findViewById(R.id.cloud_store_back).setOnClickListener(v -> finish());
        // What the router does on start: fills orderId from the INTENT_ORDER_ID extra.
        Router.injectParams(this);
        loadOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WeChat's answer never comes back to the app; on return the server is asked instead.
        if (weChatPending) {
            weChatPending = false;
            queryPayResult(tradeNo, PAY_TYPE_WECHAT);
        }
    }

    private void loadOrder() {
        showLoading();
        OpenApiClient.getInstance().getCloudApi().getOrder(ServerConfig.CLOUD_SERVER,
                UserSession.getInstance().getAccessToken(), orderId, BaseInfo.class,
                new ResultCallback<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer result, BaseInfo info, IOException e) {
                        handler.post(() -> showOrder(result, info));
                    }
                });
    }

    private void showOrder(Integer result, BaseInfo info) {
        if (result != 1 || info == null || info.getError_description() != null) {
            hideLoading();
            if (info != null && info.getError_description() != null) {
                resultTv.setText(getString(R.string.cloud_store_order_error, info.getError_description()));
            } else {
                showError(6);
            }
            return;
        }
        try {
            JSONObject order = new JSONObject(info.toString()).getJSONObject("data");
            tradeNo = order.getString("trade_no");
            hideLoading();
            orderTv.setText(getString(R.string.cloud_store_order, order.getString("goods_name"),
                    order.getString("eseeid"), order.getString("price")));
            if (order.getInt("status") == 1) {
                payState = 0;
                onPaySucceeded(tradeNo);
            }
        } catch (JSONException e) {
            showError(6);
        }
    }

    private void payWithAlipay() {
        showLoading();
        pendingTime = System.currentTimeMillis();
        OpenApiClient.getInstance().getCloudApi().getOrderSign(ServerConfig.CLOUD_SERVER,
                UserSession.getInstance().getAccessToken(), tradeNo, PAY_TYPE_ALIPAY, CloudResultStatusInfo.class,
                new OrderStatusCallback(this, new int[]{PAY_TYPE_ALIPAY}, tradeNo));
    }

    private void payWithWeChat() {
        showLoading();
        pendingTime = System.currentTimeMillis();
        OpenApiClient.getInstance().getCloudApi().getWeChatPayInfo(ServerConfig.CLOUD_SERVER,
                UserSession.getInstance().getAccessToken(), tradeNo, PAY_TYPE_WECHAT, CloudWeChatInfo.class,
                new WeChatPayCallback(this, PAY_TYPE_WECHAT, tradeNo, PAY_TYPE_WECHAT));
    }

    /** Pays the signed order through Alipay on a worker thread (payV2 waits for Alipay). */
    void startPay(String sign, String tradeNo, int[] payTypes) {
        new Thread(new AlipayPayRunnable(this, sign, tradeNo, payTypes)).start();
    }

    void startPay(String sign, String tradeNo) {
        startPay(sign, tradeNo, new int[0]);
    }

    /** mode WeChat asks the server for the signed WeChat payload; any other pays with Alipay. */
    void startPay(String sign, String tradeNo, int mode) {
        if (mode == PAY_TYPE_WECHAT) {
            OpenApiClient.getInstance().getCloudApi().getPaySign(ServerConfig.CLOUD_SERVER,
                    UserSession.getInstance().getAccessToken(), tradeNo, mode, CloudSignInfo.class,
                    new SignInfoCallback(this, mode, tradeNo));
        } else {
            startPay(sign, tradeNo, new int[]{mode});
        }
    }

    /** Asks the server whether the trade is paid. Runs on any thread: it touches no view. */
    void queryPayResult(String tradeNo, int payType) {
        OpenApiClient.getInstance().getCloudApi().queryPayResult(ServerConfig.CLOUD_SERVER,
                UserSession.getInstance().getAccessToken(), tradeNo, payType, BaseInfo.class,
                new PaySuccessCallback(this, tradeNo));
    }

    /** Opens WeChat's payment with wechatInfo; the server is asked for the result on return. */
    void launchWeChatPay() {
        PayReq req = new PayReq();
        req.appId = wechatInfo.getAppid();
        req.partnerId = wechatInfo.getPartnerid();
        req.prepayId = wechatInfo.getPrepayid();
        req.packageValue = wechatInfo.getPackge();
        req.nonceStr = wechatInfo.getNonce_str();
        req.timeStamp = wechatInfo.getTimestamp();
        req.sign = wechatInfo.getSign();
        if (WXAPIFactory.createWXAPI(this, req.appId).sendReq(req)) {
            weChatPending = true;
        } else {
            hideLoading();
            onPayFailed(tradeNo);
        }
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        alipayBtn.setEnabled(false);
        wechatBtn.setEnabled(false);
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
        boolean payable = tradeNo != null && payState != 0;
        alipayBtn.setEnabled(payable);
        wechatBtn.setEnabled(payable);
    }

    void showError(int code) {
        hideLoading();
        resultTv.setText(getString(R.string.cloud_store_error, code));
    }

    void onPayFailed(String tradeNo) {
        hideLoading();
        resultTv.setText(TextUtils.isEmpty(payResultMessage) ? getString(R.string.cloud_store_unpaid)
                : getString(R.string.cloud_store_unpaid_reason, payResultMessage));
    }

    void onPaySucceeded(String tradeNo) {
        hideLoading();
        resultTv.setText(R.string.cloud_store_paid);
        setResult(RESULT_OK);
    }
}
