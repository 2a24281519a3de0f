package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.utils.DisplayUtils;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.dalvafen.bussiness.device.config.DeviceConfig;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of an X35 settings list screen's view model: the device and channel of the launch intent
 * ("uid_key", "channel") and their options, the rows shown (items), and what it asks of its host
 * (loading, toasts, tip dialogs).
 */
public class X35BaseSettingCommonListVM extends AndroidViewModel {
    /** How long a loading with timeout waits before onLoadingTimeout. */
    static final long LOADING_TIMEOUT_MS = 15000;

    protected DeviceWrapper device;
    protected DeviceConfig options;
    protected int channel;
    protected Intent launchIntent;

    private final List<X35SettingItem> items = new ArrayList<>();
    private final MutableLiveData<List<X35SettingItem>> itemsData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final SingleLiveEvent<String> toastEvent = new SingleLiveEvent<>();
    private final SingleLiveEvent<String> tipEvent = new SingleLiveEvent<>();
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());

    public X35BaseSettingCommonListVM(@NonNull Application application) {
        super(application);
    }

    /** Takes the device and channel the screen was opened with. */
    public void initData(Intent intentData) {
        launchIntent = intentData;
        device = DeviceListManager.getInstance().findDevice(intentData.getStringExtra("uid_key"));
        channel = intentData.getIntExtra("channel", 0);
        options = device.getChannelCount() > 1 ? device.getDevice().getConfig(channel) : device.getDevice().getConfig();
    }

    // ------------------------------------------------------------------ host

    /** The rows the host shows. */
    public MutableLiveData<List<X35SettingItem>> getItemsData() {
        return itemsData;
    }

    /** Whether the host shows its loading indicator. */
    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public SingleLiveEvent<String> getToastEvent() {
        return toastEvent;
    }

    public SingleLiveEvent<String> getTipEvent() {
        return tipEvent;
    }

    protected void showLoading() {
        loading.postValue(true);
    }

    protected void hideLoading() {
        timeoutHandler.removeCallbacksAndMessages(null);
        loading.postValue(false);
    }

    /** Shows the loading; if it is still shown after the timeout, onLoadingTimeout(opcode) runs. */
    protected void showLoadingWithTimeout(String title, String message, int opcode) {
        showLoading();
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.postDelayed(() -> onLoadingTimeout(opcode), LOADING_TIMEOUT_MS);
    }

    protected void showProgress(String message, boolean show) {
        loading.postValue(show);
    }

    /** The loading shown for opcode timed out. */
    protected void onLoadingTimeout(int opcode) {
    }

    @Override
    protected void onCleared() {
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onCleared();
    }

    protected void showToast(String message) {
        toastEvent.postValue(message);
    }

    protected void showTipDialog(String message) {
        tipEvent.postValue(message);
    }

    protected String getString(int resId) {
        return getApplication().getString(resId);
    }

    protected float dpToPx(float dp) {
        return DisplayUtils.dp2px(getApplication(), dp);
    }

    // ------------------------------------------------------------------ rows

    private X35SettingItem add(X35SettingItem item) {
        items.add(item);
        return item;
    }

    protected X35SettingItem addGroupTitle(String title) {
        return add(new X35SettingItem(0, title, null));
    }

    protected X35SettingItem addTextItem(String title, String desc, String rightText) {
        return add(new X35SettingItem(1, title, desc)).withRightText(rightText);
    }

    protected X35SettingItem addSwitchItem(String title) {
        return add(new X35SettingItem(2, title, null));
    }

    protected X35SettingItem addSwitchItemWithDesc(String title, String desc) {
        return add(new X35SettingItem(2, title, desc));
    }

    protected X35SettingItem addArrowItem(String title, String desc) {
        return add(new X35SettingItem(3, title, desc));
    }

    protected X35SettingItem addSeekBarItem(String title, int progress) {
        X35SettingItem item = add(new X35SettingItem(4, title, null));
        item.setSeekBarProgress(progress);
        return item;
    }

    /** Takes the rows out of the list and shows it. */
    protected void removeItems(List<X35SettingItem> removed) {
        items.removeAll(removed);
        refreshItems();
    }

    /** Puts the rows in at index and shows the list. */
    protected void insertItems(int index, List<X35SettingItem> inserted) {
        items.addAll(index, inserted);
        refreshItems();
    }

    /** Shows the current rows. */
    protected void refreshItems() {
        itemsData.postValue(new ArrayList<>(items));
    }

    public List<X35SettingItem> getItems() {
        return items;
    }

    public X35SettingItem getItemAt(int position) {
        return items.get(position);
    }

    public X35SettingItem findItemByTag(String tag) {
        for (X35SettingItem item : items) {
            if (tag.equals(item.getItemTag())) {
                return item;
            }
        }
        return null;
    }
}
