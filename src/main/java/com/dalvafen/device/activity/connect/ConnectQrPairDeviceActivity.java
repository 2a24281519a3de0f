package com.dalvafen.device.activity.connect;

import android.widget.ProgressBar;

import butterknife.BindView;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;

/**
 * Connects and configures a new device (the setup info comes in "INTENT_SETUP_INFO"), showing the
 * setup's progress; when it reaches 100 % the device is set up and the screen ends with success.
 */
public class ConnectQrPairDeviceActivity extends BaseConnectDeviceActivity {

    @BindView(R2.id.pb_connect_progress)
    ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_device;
    }

    @Override
    protected int resolveProgressCode(int value) {
        progressBar.setProgress(value);
        return super.resolveProgressCode(value);
    }

    @Override
    protected void onConfigSuccess() {
        super.onConfigSuccess();
        finishSetup(1, true, 0);
    }
}
