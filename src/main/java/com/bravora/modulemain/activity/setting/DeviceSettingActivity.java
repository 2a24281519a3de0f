package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.dalvafen.bussiness.device.config.DeviceConfig;
import com.dalvafen.bussiness.device.config.DeviceConfigBuilder;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a device's settings screen, opened with the device's "uid_key". It shows the rows of
 * itemGroups (basicItems first, headed by the device's name, then defaultGroup) and footerItem,
 * built anew by refreshItems (again when a device screen returns); a row click goes to onItemClick. Changes are staged in configBuilder
 * and written to the device when the screen is left (a language change at once).
 */
public abstract class DeviceSettingActivity extends AppCompatActivity implements SettingItemRecyclerAdapter.OnItemClickListener {
    protected DeviceWrapper deviceWrapper;
    protected DeviceConfig deviceOption;
    protected DeviceConfigBuilder configBuilder;
    protected SettingHelper settingHelper;
    /** The device's state as the caller gave it ("device_state"); 3 while the device is busy. */
    protected int deviceState;
    /** Whether the server may be asked for newer firmware: only for the device's owner. */
    protected boolean canCheckFirmware;

    protected RecyclerView recyclerView;
    protected SettingItemRecyclerAdapter itemAdapter;
    protected TextView mRestTv;
    private TextView titleText;

    protected final List<List<SettingItemInfo>> itemGroups = new ArrayList<>();
    protected final List<SettingItemInfo> basicItems = new ArrayList<>();
    protected final List<SettingItemInfo> defaultGroup = new ArrayList<>();
    protected SettingItemInfo footerItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        titleText = findViewById(R.id.settingTitleText);
        recyclerView = findViewById(R.id.recyclerView);
        mRestTv = findViewById(R.id.mRestTv);
        deviceWrapper = DeviceListManager.getInstance().findDevice(getIntent().getStringExtra("uid_key"));
        if (deviceWrapper == null) {
            finish();
            return;
        }
        deviceOption = deviceWrapper.getDevice().getConfig();
        configBuilder = deviceOption.newSettingBuilder();
        configBuilder.beginEdit();
        settingHelper = new SettingHelper();
        deviceState = getIntent().getIntExtra("device_state", 0);
        canCheckFirmware = !deviceWrapper.isFromShare();

        itemAdapter = new SettingItemRecyclerAdapter();
        itemAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(itemAdapter);

        initTitle();
        initData();
        refreshList();
        refreshRestTip();
    }

    protected abstract void initTitle();

    /** Sets up the rows the screen keeps; the base makes the basic group's header and the footer. */
    protected void initData() {
        SettingItemInfo basicHeader = SettingItemRecyclerAdapter.createItem(8, deviceWrapper.getNickname(), "");
        basicItems.add(basicHeader);
        footerItem = new SettingItemInfo();
    }

    /** Fills the groups with the rows of the device's current options. */
    protected abstract void refreshItems();

    /** Rebuilds the groups, asks refreshItems for the rows and shows them. */
    protected void refreshList() {
        itemGroups.clear();
        itemGroups.add(basicItems);
        itemGroups.add(defaultGroup);
        refreshItems();
        List<SettingItemInfo> rows = new ArrayList<>();
        for (List<SettingItemInfo> group : itemGroups) {
            rows.addAll(group);
        }
        rows.add(footerItem);
        itemAdapter.setData(rows);
    }

    /** The reset tip shows for the device's owner only. */
    protected void refreshRestTip() {
        mRestTv.setVisibility(deviceWrapper.isFromShare() ? View.GONE : View.VISIBLE);
    }

    protected void setTitleText(String title) {
        titleText.setText(title);
    }

    protected String getSourceString(int resId) {
        return getString(resId);
    }

    @Override
    public void onItemClick(View v, SettingItemInfo settingItemInfo, int pos) {
    }

    @Override
    public void onItemLongClick(View v, SettingItemInfo settingItemInfo, int pos) {
    }

    /** The wifi (11), TF card (12) and firmware (13) screens change the device: the rows are built anew. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == 11 || requestCode == 12 || requestCode == 13)) {
            refreshList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing() && configBuilder != null && configBuilder.hasChanges()) {
            configBuilder.commit();
        }
    }

    /**
     * Applies the changes the rows stage in configBuilder.
     */
    protected class SettingHelper {

        /** A new device language is written to the device at once, so its prompts speak it. */
        public void onLanguageChanged(String code) {
            configBuilder.commit();
        }
    }
}
