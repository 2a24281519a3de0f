/*
 * Fetches the goods list when the screen is created and shows each package as a "name price" row.
 * Tapping a row sends createOrder with that goods id and the uid_key extra. On success it routes
 * to the payment screen with the returned order id. Both network callbacks switch to the UI thread
 * before touching the adapter or showing a toast. Any failed or unparsable reply ends in an error
 * toast.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bravora.commonutils.prefs.UserSession;
import com.bravora.commonutils.utils.ErrorCodeUtil;
import com.bravora.modulemain.R;
import com.chenenyu.router.Router;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sdk.api.http.client.OpenApiClient;
import sdk.api.http.client.ServerConfig;

/**
 * The cloud store of one device (extra uid_key), where the live and alarm screens lead a purchase:
 * lists the cloud packages on sale; the one picked is ordered for the device and paid on
 * CloudStoreActivity02.
 */
public class CloudStoreActivity03 extends AppCompatActivity {
    static final String ROUTE_PAY = "com.bradelor.moduleperson.activity.cloud.CloudStoreActivity02";

    /**
     * Parsed goods in the same order as the adapter's rows, so a tapped row's position indexes its
     * JSON here.
     */
    private final List<JSONObject> packages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_store_packages);
        // Taken as is; a missing extra leaves it null, and createOrder then receives null.
        uid = getIntent().getStringExtra("uid_key");
        ListView list = findViewById(R.id.cloud_store_packages_lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // optInt gives 0 when goods_id is absent, so such a row orders goods id 0.
        list.setOnItemClickListener((parent, view, position, id) -> order(packages.get(position).optInt("goods_id")));
        OpenApiClient.getInstance().getCloudApi().getGoods(ServerConfig.CLOUD_SERVER,
                UserSession.getInstance().getAccessToken(), BaseInfo.class, new ResultCallback<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer result, BaseInfo info, IOException e) {
                        runOnUiThread(() -> showPackages(result, info));
                    }
                });
    }

    private void showPackages(Integer result, BaseInfo info) {
        // The null check comes first so that unboxing in result != 1 cannot throw. Only result 1
        // with a body counts as success; for example, result 0 gives an error toast.
        if (result == null || result != 1 || info == null) {
            showError(info);
            return;
        }
        try {
            // A missing "list" throws and shows the error. Rows parsed before a bad item stay
            // listed, added to both lists together so they stay aligned.
            JSONArray list = new JSONObject(info.toString()).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                packages.add(item);
                adapter.add(getString(R.string.cloud_store_package_item, item.optString("goods_name"),
                        item.optString("price")));
            }
        } catch (JSONException e) {
            showError(info);
        }
    }

    private void order(int goodsId) {
        OpenApiClient.getInstance().getCloudApi().createOrder(ServerConfig.CLOUD_SERVER,
                UserSession.getInstance().getAccessToken(), uid, goodsId, BaseInfo.class,
                new ResultCallback<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer result, BaseInfo info, IOException e) {
                        runOnUiThread(() -> {
                            // An error description in the body also counts as failure, even when
                            // result is 1.
                            if (result == null || result != 1 || info == null || info.getError_description() != null) {
                                showError(info);
                                return;
                            }
                            try {
                                // getInt throws if order_id is missing or not a number, so the
                                // error toast shows instead of opening payment.
                                int orderId = new JSONObject(info.toString()).getInt("order_id");
                                Router.build(ROUTE_PAY).with("INTENT_ORDER_ID", orderId).go(CloudStoreActivity03.this);
                            } catch (JSONException ex) {
                                showError(info);
                            }
                        });
                    }
                });
    }

    private void showError(BaseInfo info) {
        // With no body there is no error code, so -1 is passed to ErrorCodeUtil.
        Toast.makeText(this, ErrorCodeUtil.getErrorMessage(this, info == null ? -1 : info.getError()),
                Toast.LENGTH_SHORT).show();
    }
}
