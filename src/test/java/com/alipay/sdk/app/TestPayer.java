/*
 * Replaces PayTask's payer with one that answers every order as paid with status 9000. When
 * payOnServer is set, it first posts the payment notice to the server at serverUrl. remove sets
 * the payer back to null.
 */
package com.alipay.sdk.app;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test-only payer for the Alipay stand-in: Alipay answers "paid" (9000), and, when told to, first
 * sends the payment to the server stand-in as Alipay's notice to the merchant server would.
 */
public final class TestPayer {

    private TestPayer() {
    }

    public static void install(String serverUrl, boolean payOnServer) {
        PayTask.payer = orderInfo -> {
            Map<String, String> order = new HashMap<>();
            // The order string is split into key=value pairs at each & and at the first = of each
            // pair; values are kept as sent.
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                order.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
            if (payOnServer) {
                Request notice = new Request.Builder().url(serverUrl + "/cloud/pay/notify")
                        .post(new FormBody.Builder().add("channel", "alipay").add("trade_no", order.get("out_trade_no"))
                                .add("total_amount", order.get("total_amount")).add("order_sign", orderInfo).build())
                        .build();
                // Try-with-resources closes the response after its body is read. An IOException is
                // rethrown unchecked, so it surfaces from the payer call.
                try (Response response = new OkHttpClient().newCall(notice).execute()) {
                    response.body().string();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            // The result echoes out_trade_no and total_amount from the order; for example, trade
            // T1 for 9.90 yields those same two values.
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + order.get("out_trade_no")
                    + "\",\"total_amount\":\"" + order.get("total_amount") + "\"}}");
            result.put("memo", "");
            return result;
        };
    }

    public static void remove() {
        PayTask.payer = null;
    }
}
