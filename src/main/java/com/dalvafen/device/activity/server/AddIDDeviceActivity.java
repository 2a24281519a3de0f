/*
 * Screen for adding a device by its cloud ID, or for editing one already in the device list, built
 * on the IP-add screen it extends. loadSetupInfo picks the password rule first, then the mode. If
 * the intent's uid matches a listed device, the screen is in edit mode (temporary = true);
 * otherwise it is a fresh add. The mode decides which rows the adapter gets: ID, name, user,
 * password, channel count and panorama switch. On submit, collectInput copies the rows into the
 * shared setupInfo and startAddFlow runs the inherited task chain. The task hooks supply each
 * step's arguments, replace setupInfo with each step's result, decide when to chain to the next
 * task, and map failures to dialogs. Dialogs are created lazily and reused, and the
 * onResume/onPause pair times the visit for statistics when trackUsage is 2.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.helper.DeviceSetupHelper;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.adapter.DeviceAddItemRecyclerAdapter;
import com.dalvafen.device.record.config.AddRecordReporter;
import com.dalvafen.device.record.config.DefaultAddRecord;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.PromptDialog;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.task.TutkQRCodeInfo;
import com.dalvafen.device.task.DeviceTaskParams;
import com.dalvafen.http.http.callback.ResultCallback;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.device.StatisticsManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.track.EventTracker;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.utils.AppFlags;
import com.bravora.commonutils.utils.ConnectivityUtils;
import com.bravora.commonutils.utils.PermissionHelper;
import com.bravora.commonutils.utils.ScanLauncher;
import com.bravora.modulesrc.StringResourceIds;

import http.api.base.client.ApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Inherits adapter, setupInfo, temporary, channelCount, deviceUser, devicePassword, deviceType and
 * the task driver from AddIPDeviceActivity, and overrides its hooks so the flow runs with the ID
 * setup type.
 */
public class AddIDDeviceActivity extends AddIPDeviceActivity {

    /**
     * Not marked nullable, so the layout must contain this view; initViews sets its text before
     * the later null check is reached.
     */
    @BindView(R2.id.ActAddDev_Other_Tv)
    TextView mOtherTv;

    /**
     * This view and the next three may be missing from the layout, so every use is guarded by a
     * null check.
     */
    @Nullable
    @BindView(R2.id.ActAddDev_IdDescriptionLl)
    LinearLayout mIdDescriptionLl;

    @Nullable
    @BindView(R2.id.ActAddDev_mQrTv)
    TextView mQrTv;

    @Nullable
    @BindView(R2.id.ActAddDev_mServiceTv)
    TextView mServiceTv;

    @Nullable
    @BindView(R2.id.ActAddDev_mTabIv)
    ImageView mTabIv;

    // 为true时云ID项带有扫码图标
    protected boolean hasDefaultUid = true;
    /**
     * Set when the ID came from a TutkQRCodeInfo rather than a plain string. With tutkQrUid it
     * lets collectInput record that ID only if the user has not edited it since.
     */
    private boolean isTutkQrScanned = false;
    private String tutkQrUid;
    /**
     * startTime2 is 0 when no timing is pending. onResume sets it, and reportAddDuration sends the
     * elapsed seconds and zeroes it so each interval is reported at most once.
     */
    private long startTime2, endTime2;
    /**
     * Copied from the listed device in edit mode and passed as the user row's editable flag; it
     * stays true for a fresh add.
     */
    private boolean canModifyName2 = true;
    /**
     * Together with clickCount this is the state of the six-tap gesture on the root view;
     * lastClickTime uses the elapsedRealtime clock.
     */
    private long lastClickTime;
    private long clickCount;

    /**
     * Each dialog is built on first use and reused afterwards; onDestroy dismisses them.
     */
    private CommonDialog alertDialog;
    private CommonDialog warningDialog;
    private CommonDialog tipDialog;
    private CommonDialog permissionDeniedDialog;

    /**
     * Non-null only when the intent's uid_key matched a device in DeviceListManager.
     * buildDeviceItems and loadDeviceInfo read it to adjust rows and third-party info.
     */
    private DeviceWrapper deviceWrapper;

    /**
     * Root view whose taps feed onSecretTapped.
     */
    View contentView;

    /**
     * Same as showAlert, but the dialog body is aligned to the start edge, which suits the
     * two-line tips passed in.
     */
    private void showLeftAlert(@NonNull String title, @Nullable String content, @Nullable CommonDialog.DialogListener listener) {
        showAlert(title, content, Gravity.START, listener);
    }

    /**
     * 添加隐藏的密码项（仅在密码项未显示时）
     */
    private void addHiddenPasswordItem() {
        // Same rule as passwordEnable in buildDeviceItems. Only setups with a forced random
        // password, or of MONOPOLY type, get the hidden row; any other setup returns here.
        boolean enableEdit =
                DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_RANDOM
                        && setupInfo.getType() != DeviceSetupType.MONOPOLY;
        if (enableEdit) {
            return;
        }

        // The fifth argument is false, so the value can be revealed with the eye icons but not
        // typed into; it shows devicePassword under the hidden-password hint.
        DeviceAddItemInfo itemInfo = new DeviceAddItemInfo("item_dev_psw",
                StringResourceIds.device_password_title,
                devicePassword,
                StringResourceIds.hidden_password_hint,
                false,
                true,
                R.mipmap.ic_password_shown,
                R.mipmap.ic_password_hidden);
        // The row is appended while the user is tapping the background, so it is kept from taking
        // focus or forcing focusability.
        itemInfo.setForceFocusable(false);
        itemInfo.setRequestFocus(false);
        itemInfo.setActionDone(true);
        adapter.addItem(itemInfo);
        // The row was appended, so only the last position is reported instead of refreshing the
        // whole list.
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
    }

    /*
     * 初始化ListItem Adapter
     * */
    private void buildDeviceItems() {
        // The ID is looked up in order: the plain string extra, then a scanned TutkQRCodeInfo,
        // then uid_key. For example, an edit launch with only uid_key finds null, then no code
        // object, so uid becomes "" and the last lookup supplies the key.
        String uid = getIntent().getStringExtra("key_content_data");
        if (uid == null) {
            TutkQRCodeInfo codeInfo = (TutkQRCodeInfo) getIntent().getSerializableExtra("key_code_data");
            if (codeInfo != null) {
                isTutkQrScanned = true;
                uid = codeInfo.getDUID();
                tutkQrUid = uid;
                // A channel count of 0 or less in the code is ignored, so the inherited default
                // stays.
                if (codeInfo.getChNum() > 0) {
                    channelCount = codeInfo.getChNum();
                }
            } else {
                uid = "";
            }
        }

        if (TextUtils.isEmpty(uid)) {
            uid = getIntent().getStringExtra("uid_key");
        }

        adapter = new DeviceAddItemRecyclerAdapter(this);
        adapter.setItemListener(this);

        // The ID row comes in three forms. In edit mode it shows the stored eseeId and cannot be
        // edited. In a fresh add with hasDefaultUid it can be edited and has the scan icon, whose
        // tap reaches onItemClicked. Otherwise it is a plain editable field.
        DeviceAddItemInfo info = temporary ?
//        已经添加的设备 UID固定 不可编辑
                new DeviceAddItemInfo("item_dev_id",
                        StringResourceIds.device_id_title,
                        setupInfo.getEseeId(),
                        StringResourceIds.device_id_title,
                        false)
                : (hasDefaultUid ?
                new DeviceAddItemInfo("item_dev_id",
                        StringResourceIds.device_id_title,
                        uid,
                        StringResourceIds.device_id_title,
                        true,
                        false,
                        R.mipmap.ic_scan_id,
                        0)
                : new DeviceAddItemInfo("item_dev_id",
                StringResourceIds.device_id_title,
                uid,
                StringResourceIds.device_id_title,
                true));
        adapter.addItem(info);

        // Edit mode shows the stored nickname. A fresh add starts empty with
        // DeviceSetupInfo.defaultNick as the hint, and input is capped at 25 characters.
        info = new DeviceAddItemInfo("item_dev_name",
                StringResourceIds.device_name_title,
                temporary ? setupInfo.getDeviceNick() : "",
                DeviceSetupInfo.defaultNick,
                true);
        info.setContentMaxLength(25);

        adapter.addItem(info);

        // False for forced-random password setups and MONOPOLY setups; then neither the user nor
        // the password row is added, and collectInput uses the activity fields instead.
        boolean passwordEnable = DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_RANDOM
                && setupInfo.getType() != DeviceSetupType.MONOPOLY;

        // True for a fresh add (no wrapper), or when the wrapper is neither an Lv device nor a
        // OneNet device. For example, editing an Lv device gives false and hides both credential
        // rows.
        boolean usernameEnable = !(deviceWrapper != null) || !(deviceWrapper.isLvDevice() || deviceWrapper.isOneNetDevice());

        if (passwordEnable && usernameEnable) {
            info = new DeviceAddItemInfo("item_dev_user",
                    StringResourceIds.device_user_title,
                    setupInfo.getDeviceUser(),
                    StringResourceIds.device_user_hint,
                    canModifyName2);
            // Values from a scan or intent override the prefilled user and password, but only when
            // they are non-empty.
            String contentUser = getIntent().getStringExtra("key_content_user");
            if (!TextUtils.isEmpty(contentUser)) {
                info.setContent(contentUser);
            }
            adapter.addItem(info);

            info = new DeviceAddItemInfo("item_dev_psw",
                    StringResourceIds.device_password_title,
                    devicePassword,
                    StringResourceIds.device_password_hint,
                    true,
                    true,
                    R.mipmap.ic_password_shown,
                    R.mipmap.ic_password_hidden);
            info.setForceFocusable(true);
            info.setActionDone(true);
            String contentPwd = getIntent().getStringExtra("key_code_pwd");
            if (!TextUtils.isEmpty(contentPwd)) {
                info.setContent(contentPwd);
            }
            adapter.addItem(info);
        }

        // The channel row and panorama switch appear only in local-API mode, and collectInput
        // reads them only under the same flag.
        if (DeviceSetupInfo.isLocalAPI) {
            info = new DeviceAddItemInfo("item_dev_channel",
                    StringResourceIds.channel_count_title,
                    (temporary ? setupInfo.getChannelCount() : channelCount) + "",
                    true,
                    R.mipmap.ic_channel_item);

            adapter.addItem(info);
            // 全景开关
            boolean panoActive = setupInfo.getDeviceType() > 0 && channelCount == 1;
            if (!panoramaEnabled) {
                panoActive = temporary && panoActive;
            }

            // Kept in switchItem even when it is not added below, so onActivityResult can later
            // add or remove it when a scanned code changes the channel count.
            info = switchItem = new DeviceAddItemInfo("item_dev_sw",
                    StringResourceIds.panorama_switch_title,
                    panoActive,
                    true);

            if (channelCount == 1) {
                adapter.addItem(info);
            }
        }

        // Posted to the list so the focus request runs after the rows are laid out. A fresh add
        // whose ID is already filled moves the cursor straight to the name.
        if (!TextUtils.isEmpty(uid) && !temporary) {
            mDevItemRv.post(new Runnable() {
                @Override
                public void run() {
                    adapter.findItem("item_dev_name").setRequestFocus(true);
                    adapter.refreshItem("item_dev_name");
                }
            });
        }
    }


    private void initViews() {

        contentView = findViewById(R.id.ActAddDev_RootFl);


        // Edit mode hides the other-way and not-found links and lets the list size itself.
        // resetDevItemWeight is posted so it runs after layout.
        if (temporary) {
            mOtherTv.setVisibility(View.GONE);
            mNotFoundTv.setVisibility(View.GONE);
            mDevItemRv.setHasFixedSize(false);
            mDevItemRv.post(() -> resetDevItemWeight());
        } else if (AppFlags.specialMode) {
            // trackUsage 2 turns on the duration timing done in onResume, onPause and submitId.
            trackUsage = 2;
            if (null != hintTv) {
                hintTv.setText(StringResourceIds.id_add_hint);
            }
            mOtherTv.setText(StringResourceIds.other_way_special);
        } else {
            mOtherTv.setText(StringResourceIds.other_way);
            mNotFoundTv.setText(StringResourceIds.device_not_found);
        }

        // Taps on the other-way link go to onSwitchClicked, which opens AddIPDeviceActivity.
        if (mOtherTv != null) {
            mOtherTv.setOnClickListener(v -> onSwitchClicked(v));
        }

        if (contentView != null) {
            // Background taps drive the six-tap gesture that reveals the hidden password row.
            contentView.setOnClickListener(v -> onSecretTapped(v));
        }

        // The ID description block, with its QR text and service link, is shown only for a fresh
        // add.
        if (!temporary && null != mIdDescriptionLl) {
            mIdDescriptionLl.setVisibility(View.VISIBLE);
            if (null != mQrTv) {
                mQrTv.setText(StringResourceIds.id_qr_description);
            }
            if (null != mServiceTv) {
                mServiceTv.setOnClickListener(v -> onServiceClicked(v));
            }

            // Network state is checked once, here, so the offline tab image does not change if
            // connectivity returns later.
            if (!ConnectivityUtils.isNetworkAvailable(this)) {
                if (null != mTabIv) {
                    mTabIv.setImageResource(R.mipmap.img_id_tab_offline);
                }
            }
        }

        // Hides the online service link whenever the app config says so, in either mode.
        if (null != mServiceTv && appConfig.getJaGeneral().getUserSettings().isHideOnlineKf()) {
            // 不显示在线客服
            mServiceTv.setVisibility(View.GONE);
        }
    }

    private void loadDeviceInfo() {
        // Only uid_key selects edit mode; the scan extras read in buildDeviceItems do not.
        String uid = getIntent().getStringExtra("uid_key");
        DeviceInfo info = null;
        if (!TextUtils.isEmpty(uid)) {
            deviceWrapper = DeviceListManager.getInstance().findDevice(uid);
            if (deviceWrapper != null) {
                info = deviceWrapper.getInfo();
            }
        }

        // setupInfo is replaced on every call, so earlier task results are dropped.
        setupInfo = new DeviceSetupInfo();
        if (info != null) {
            // The loaded values go into both the activity fields and setupInfo. The fields are the
            // baseline that collectInput compares against to set infoChanged.
            temporary = true;
            deviceUser = info.getDevice_user();
            devicePassword = info.getDevice_password();
            channelCount = info.getChannel_count();
            deviceType = info.getDevicetype();
            deviceNick = info.getNickname();
            canModifyName2 = info.isCanModifyName();

            setupInfo.setlDeviceId(info.getDevice_id());
            setupInfo.setEseeId(info.getEseeid());
            setupInfo.setDeviceNick(info.getNickname());
            setupInfo.setDeviceUser(info.getDevice_user());
            setupInfo.setDevicePassword(info.getDevice_password());
            setupInfo.setChannelCount(info.getChannel_count());
            setupInfo.setDeviceType(info.getDevicetype());
            setupInfo.setTemp(info.isTemp());
            // deviceWrapper is non-null here because info was taken from it. The iotId property
            // must hold a String or the cast fails.
            if (deviceWrapper.isLvDevice()) {
                ThirdDeviceInfo thirdDeviceInfo = new ThirdDeviceInfo();
                thirdDeviceInfo.setThirdDeviceId((String) deviceWrapper.getDevice().getThirdInfo().getProperties().get("iotId"));
                thirdDeviceInfo.setThirdChannel("2");
                setupInfo.setThirdDeviceInfo(thirdDeviceInfo);
            }
            // Only the exact value "1" switches the setup to MONOPOLY, which also hides the
            // credential rows.
            if (!TextUtils.isEmpty(info.getMonopoly()) && info.getMonopoly().equals("1")) {
                setupInfo.setType(DeviceSetupType.MONOPOLY);
            }
            // These are static fields, so the edited device's nickname becomes the default hint
            // for any later DeviceSetupInfo user too.
            DeviceSetupInfo.hasNickSet = true;
            DeviceSetupInfo.defaultNick = setupInfo.getDeviceNick();
        } else {
            // A fresh add starts nickname generation on a separate object, seeded with the ID of
            // the setupInfo just created, so the shared setupInfo stays as built.
            DeviceSetupInfo deviceSetupInfo = new DeviceSetupInfo();
            deviceSetupInfo.setEseeId(setupInfo.getEseeId());
            startNickGeneration(deviceSetupInfo);
        }

        // Runs last because the rows read temporary, deviceWrapper, canModifyName2 and setupInfo
        // set above.
        buildDeviceItems();
    }

    /**
     * Leaves for the IP-based add screen with CLEAR_TOP; ignored once the flow has finished.
     */
    private void onSwitchClicked(View v) {
        if (!finished) {
            startActivity(new Intent(AddIDDeviceActivity.this, AddIPDeviceActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * Bound through ButterKnife to the not-found link.
     */
    @Override
    @OnClick(R2.id.ActAddDev_NoDevFind_Tv)
    public void onNotFoundClicked() {
        showNotFoundDialog();
    }

    private void showNotFoundDialog() {
        // Built once and reused. show() is called before the texts and image are set, so the final
        // isShowing check skips a second show on the first call.
        if (notFoundDialog == null) {
            notFoundDialog = new PromptDialog(this);
            notFoundDialog.show();
            notFoundDialog.titleTv.setText(StringResourceIds.not_found_dialog_title);
            notFoundDialog.contentTv.setText(StringResourceIds.not_found_dialog_content);
            // Loads the illustration with Glide, caching the decoded source data on disk.
            com.bumptech.glide.Glide.with(this)
                    .load(R.mipmap.img_device_not_found)
                    .apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA))
                    .into(notFoundDialog.iconIv);
            notFoundDialog.iconIv.setVisibility(View.VISIBLE);
            notFoundDialog.confirmTv.setText(StringResourceIds.confirm);

            notFoundDialog.setDialogListener(new PromptDialog.PromptDialogListener() {
                @Override
                public void confirm(View v) {
                    if (notFoundDialog != null && notFoundDialog.isShowing()) {
                        notFoundDialog.dismiss();
                    }
                }
            });
        }

        if (!notFoundDialog.isShowing()) {
            notFoundDialog.show();
        }
    }


    /**
     * Hides the tip dialog but keeps the instance, so showTipDialog can reuse it.
     */
    private void dismissTipDialog() {
        if (null != tipDialog && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * The configured value is used as an ordinal of PasswordSetupType and must lie within the
     * enum's range, or the array lookup throws.
     */
    private void loadPasswordSetupType() {
        int configWay = appConfig.getJaAddDeviceKinds().getPasswordConfigWay();
        DeviceSetupInfo.passwordSetupType = PasswordSetupType.values()[configWay];
    }

    /**
     * A weight of 0 stops the list from stretching to fill the parent, so in edit mode it takes
     * only the height of its rows.
     */
    private void resetDevItemWeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDevItemRv.getLayoutParams();
        layoutParams.weight = 0;
        mDevItemRv.setLayoutParams(layoutParams);
    }


    /**
     * 250ms内连续点击6次时添加隐藏的密码项
     *
     * @param v
     */
    private void onSecretTapped(View v) {
        // After six quick taps the method returns at once, so the hidden row is added only once
        // per activity.
        if (clickCount >= 6) {
            return;
        }
        // A tap within 250 ms of the previous one adds to the run; a longer gap starts over at 1.
        // For example, taps at 0, 200, 400, 600, 800 and 1000 ms reach 6, while a 300 ms gap
        // anywhere resets the count.
        if (SystemClock.elapsedRealtime() - lastClickTime <= 250) {
            clickCount++;
        } else {
            clickCount = 1;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (clickCount == 6) {
            addHiddenPasswordItem();
        }
    }

    private void onServiceClicked(View v) {
        openHelpCenter();
    }


    /**
     * The new-version path routes to SmartScanActivity with request 345. The older path first
     * needs camera permission, and when it is granted, onRequestPermissionsResult opens
     * CodeScanActivity for request code 103. Both paths return through onActivityResult case 345.
     */
    private void openScanCode(boolean isNewVersion) {
        if (isNewVersion) {
            String smartScanActivityPath = "com.dalvafen.device.activity.smartscan.SmartScanActivity";
            IRouter routeRequest = Router.build(smartScanActivityPath);
            routeRequest.with("key_from_id", true);
            routeRequest.with("otherAddWay", false);
            routeRequest.requestCode(345);
            routeRequest.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            routeRequest.go(this);
        } else if (!PermissionHelper.isCameraPermissionGranted(this)) {
            PermissionHelper.requestCameraPermission(this);
        } else {
            Intent intent = new Intent(AddIDDeviceActivity.this, CodeScanActivity.class);
            intent.putExtra("key_from_id", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 345);
        }
    }


    /**
     * Checks isFinishing because it runs after an asynchronous check. The online path passes the
     * ID both as an extra and inside the bundle; otherwise it opens the help and feedback screen.
     */
    private void openSupportCenter(boolean isOnLineService) {
        if (isFinishing()) {
            return;
        }
        dismissLoading();
        if (isOnLineService) {
            Bundle bundle = new Bundle();
            bundle.putString("esee_id", setupInfo.getEseeId());

            IRouter routeRequest = Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity");
            routeRequest.with("go_uri", "HelpCenter_Chat");
            routeRequest.with("esee_id", setupInfo.getEseeId());
            routeRequest.with("is_on_line_service", true);
            routeRequest.with("extra_bundle", bundle);
            routeRequest.go(this);

        } else {
            IRouter routeRequest = Router.build("com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity");
            routeRequest.with("newhelpandfeedback", false);
            routeRequest.go(this);
        }
    }

    /**
     * Moves the result of checkOnlineService onto the UI thread before any screen is opened, and
     * skips it if the activity is closing.
     */
    private void openSupportCenterOnUi(boolean isOnLineService) {
        if (isFinishing()) {
            return;
        }

        runOnUiThread(() -> openSupportCenter(isOnLineService));
    }


    /*
     * 提交云ID
     * */
    private void submitId() {
        // Makes sure a DefaultAddRecord is constructed when AddRecordReporter has no instance yet.
        if (AddRecordReporter.getInstance() == null) {
            new DefaultAddRecord();
        }

        // Reports the time spent on the screen before validation, so a rejected submit still
        // closes the timing interval.
        reportAddDuration();

        String codedInputNick = adapter.findItem("item_dev_name").getContent();
        // In edit mode an empty name is rejected through error code -14, which handleErrorCode
        // passes to the parent class.
        if (temporary) {
            if (TextUtils.isEmpty(codedInputNick)) {
                handleErrorCode(-14, null);
                return;
            }
        }

        // collectInput returning false means a validation error was already shown, so the flow
        // does not start.
        if (!finished) {
            hideKeyboard();
            if (collectInput()) {
                setSetupType(DeviceSetupType.ID);
                startAddFlow();
            }
        }
    }

    private void openHelpCenter() {
        // The online chat check runs only for an ID that is already bound, and shows a loading
        // state until openSupportCenter dismisses it. Other IDs go straight to the chat screen
        // without an esee_id.
        if (null != setupInfo && !TextUtils.isEmpty(setupInfo.getEseeId())
                && DeviceSetupHelper.isBound(setupInfo.getEseeId())) {
            showLoading(true);
            HelpCenterUtils.getInstance().checkOnlineService(getApplicationContext(), setupInfo.getEseeId(), isOnLineService -> {
                openSupportCenterOnUi(isOnLineService);
            });
        } else {
            Bundle bundle = new Bundle();

            IRouter routeRequest = Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity");
            routeRequest.with("go_uri", "HelpCenter_Chat");
            routeRequest.with("is_on_line_service", true);
            routeRequest.with("extra_bundle", bundle);
            routeRequest.go(this);
        }
    }

    /**
     * 设备添加时长统计上报
     */
    private void reportAddDuration() {
        // A zero start means nothing is pending, for example when tracking is off or the interval
        // was already sent.
        if (startTime2 == 0) {
            return;
        }
        endTime2 = System.currentTimeMillis();
        // Integer division truncates, so 4,500 ms is reported as 4 seconds.
        long costSecond = (endTime2 - startTime2) / 1000;

        StatisticsManager.getInstance().reportEvent("4500", costSecond);
        EventTracker.getInstance().reportTime("2023/1/1", costSecond);
        startTime2 = 0;
    }

    /**
     * The tip dialog cannot be cancelled and has no cancel button. The bound-device and
     * password-invalid paths of showAddFailureTip both use it.
     */
    private void showTipDialog(@NonNull String title, @Nullable String content, int gravity, @Nullable CommonDialog.DialogListener listener) {

        if (tipDialog == null) {
            tipDialog = new CommonDialog(AddIDDeviceActivity.this);
            tipDialog.show();
            tipDialog.setCancelable(false);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.titleTv.setVisibility(View.VISIBLE);
            tipDialog.titleTv.setTypeface(Typeface.DEFAULT_BOLD);  //加粗
            tipDialog.confirmTv.setText(StringResourceIds.confirm);
            tipDialog.hideCancel();
        }

        tipDialog.contentTv.setGravity(gravity);
        tipDialog.titleTv.setText(title);

        // Empty content moves the title lower and trims the bottom margin, so a title-only dialog
        // stays balanced.
        if (TextUtils.isEmpty(content)) {
            tipDialog.contentTv.setText("");
            tipDialog.setTitleMarginTop(40.0f);
            tipDialog.setContentMargins(-1, 12.7f, -1, 0);
        } else {
            tipDialog.contentTv.setText(content);
            tipDialog.setTitleMarginTop(29.3f);
            tipDialog.setContentMargins(15, 12.6f, 15, 29.3f);
        }
        tipDialog.setListener(listener);
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    /**
     * Style span that bolds its text from the start up to the first colon. The content must
     * contain a colon: indexOf otherwise returns -1 and setSpan rejects the range.
     */
    private class BoldSpan extends StyleSpan {

        private SpannableString mSpan;

        public BoldSpan(int style, String content) {
            super(style);
            mSpan = new SpannableString(content);
            int colonIndex = content.indexOf(":");
            mSpan.setSpan(this, 0, colonIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        public SpannableString getContent() {
            return mSpan;
        }

        /**
         * Turns on fake bold on the paint before StyleSpan applies the bold style.
         */
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setFakeBoldText(true);
            super.updateDrawState(tp);
        }
    }

    /**
     * Same layout as showTipDialog, but the cancel button stays and the confirm label is
     * alert_confirm.
     */
    private void showAlert(@NonNull String title, @Nullable String content, int gravity, @Nullable CommonDialog.DialogListener listener) {

        if (alertDialog == null) {
            alertDialog = new CommonDialog(AddIDDeviceActivity.this);
            alertDialog.show();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.titleTv.setVisibility(View.VISIBLE);
            alertDialog.titleTv.setTypeface(Typeface.DEFAULT_BOLD);  //加粗
            alertDialog.confirmTv.setText(StringResourceIds.alert_confirm);
        }

        alertDialog.contentTv.setGravity(gravity);
        alertDialog.titleTv.setText(title);

        if (TextUtils.isEmpty(content)) {
            alertDialog.contentTv.setText("");
            alertDialog.setTitleMarginTop(40.0f);
            alertDialog.setContentMargins(-1, 12.7f, -1, 0);
        } else {
            alertDialog.contentTv.setText(content);
            alertDialog.setTitleMarginTop(29.3f);
            alertDialog.setContentMargins(15, 12.6f, 15, 29.3f);
        }
        alertDialog.setListener(listener);
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }


    /**
     * 设备被绑定时显示警告弹窗
     */
    protected void showBoundWarning() {
        // Built and styled once. The listener is set on every call, and each of its callbacks only
        // dismisses the dialog.
        if (warningDialog == null) {
            warningDialog = new CommonDialog(AddIDDeviceActivity.this);
            warningDialog.show();
            warningDialog.hideCancel();
            warningDialog.setContentMargins(24, 15, 24, -1);

            warningDialog.confirmTv.setText(StringResourceIds.confirm);

            warningDialog.titleTv.setVisibility(View.VISIBLE);
            warningDialog.titleTv.setTextSize(16);
            warningDialog.titleTv.setTypeface(Typeface.DEFAULT_BOLD);  //加粗
            warningDialog.setTitleMarginTop(30f);
            warningDialog.titleTv.setText(StringResourceIds.device_bound_title);
            warningDialog.contentTv.setText(StringResourceIds.device_bound_content);
            warningDialog.contentTv.setTextSize(14);
        }

        warningDialog.setListener(new CommonDialog.DialogListener() {
            @Override
            public void onDismiss(boolean byUser) {
                if (warningDialog.isShowing()) {
                    warningDialog.dismiss();
                }
            }

            @Override
            public void cancel(View v) {
                if (warningDialog.isShowing()) {
                    warningDialog.dismiss();
                }
            }

            @Override
            public void confirm(View v) {
                if (warningDialog.isShowing()) {
                    warningDialog.dismiss();
                }
            }
        });
        if (!warningDialog.isShowing()) {
            warningDialog.show();
        }
    }

    @Override
    protected boolean needCloudPromotion() {
        // Cloud promotion applies only to a fresh add, outside local mode, with the special mode
        // flag on.
        return !temporary && !ApiClient.getInstance().isLocalMode() && AppFlags.specialMode;
    }

    @Override
    protected void showErrorMessageWithCode(String message, int code) {
        // Without the X35 style the parent class's messages are used unchanged.
        if (!ListConstants.X35_STYLE_ENABLED) {
            super.showErrorMessageWithCode(message, code);
            return;
        }
        // Errors are recognised by comparing the message text with resource strings. The bound
        // case expects the suffix "(1000)", so any other code falls to the parent class. In both
        // recognised cases the confirm button opens the help center.
        if (getResString(StringResourceIds.device_not_exist).equals(message)) {
            showLeftAlert(message,
                    String.format("%1$s\n%2$s", getResString(StringResourceIds.device_not_exist_tip_1),
                            getResString(StringResourceIds.device_not_exist_tip_2)),
                    new CommonDialog.DialogListener() {
                        @Override
                        public void onDismiss(boolean byUser) {

                        }

                        @Override
                        public void cancel(View v) {

                        }

                        @Override
                        public void confirm(View v) {
                            openHelpCenter();
                        }
                    });
            showToast("云ID不存在");
            reportUploadResult(0);
        } else if ((getResString(StringResourceIds.device_bound) + "(1000)").equals(message)) {
            showLeftAlert(getResString(StringResourceIds.device_bound_alert_title),
                    String.format("%1$s\n%2$s", getResString(StringResourceIds.device_bound_tip_1),
                            getResString(StringResourceIds.device_bound_tip_2)),
                    new CommonDialog.DialogListener() {
                        @Override
                        public void onDismiss(boolean byUser) {

                        }

                        @Override
                        public void cancel(View v) {

                        }

                        @Override
                        public void confirm(View v) {
                            openHelpCenter();
                        }
                    });
            showToast("摄像机被绑定");
            reportUploadResult(0);
        } else {
            super.showErrorMessageWithCode(message, code);
        }
    }

    /**
     * Returns whether this failure is treated as an error. GENERATE_PAIR_QRCODE always is. The
     * session step is after 20 s and the ID query and server search after 60 s. For example, a
     * 30,000 ms server search returns false while a 30,000 ms session step returns true.
     * GET_APP_ADD_MODE, and CONNECT_DEVICE_2 while the network is up, reach the 20 s check after
     * the switch.
     */
    @Override
    public boolean onTaskFailed(DeviceSetupTag tag, Object result, long costTime) {
        boolean error = false;
        switch (tag) {
            case GENERATE_PAIR_QRCODE:
                dismissLoading();
                showErrorRes(StringResourceIds.add_failed);
                onAddCleanup();
                return true;
            case SEND_SESSION_TO_DEVICE_BY_OPT:
                if (costTime > 20000) {
                    error = true;
                }
                if (error) {
                    dismissLoading();
                    showErrorRes(StringResourceIds.add_failed);
                }
                return error;
            case QUERY_ID_BY_SESSION:
            case SEARCH_DEVICE_ON_SERVER:
                if (costTime > 60000) {
                    error = true;
                }
                if (error) {
                    dismissLoading();
                    showErrorRes(StringResourceIds.add_failed);
                }
                return error;
            case GET_APP_ADD_MODE:
                break;
            case CONNECT_DEVICE_2:
                if (!ConnectivityUtils.isNetworkAvailable(this)) {
                    dismissLoading();
                    showErrorRes(StringResourceIds.network_unavailable);
                    return true;
                }
                break;
            default:
                return super.onTaskFailed(tag, result, costTime);
        }
        if (costTime > 20000) {
            error = true;
        }
        if (error) {
            dismissLoading();
            showErrorRes(StringResourceIds.add_failed);
        }
        return error;
    }

    @Override
    protected boolean collectInput() {
        // Each value starts from the activity field and is overridden by its row when the row
        // exists, because the user, password, channel and switch rows may be absent.
        String deviceId = adapter.findItem("item_dev_id").getContent();
        String deviceNick = adapter.findItem("item_dev_name").getContent();
        String deviceUser = this.deviceUser;
        String devPassword = this.devicePassword;
        int channelCount = this.channelCount;
        int deviceType = this.deviceType;

        DeviceAddItemInfo temp;
        temp = adapter.findItem("item_dev_user");
        if (temp != null) {
            deviceUser = temp.getContent();
        }

        temp = adapter.findItem("item_dev_psw");
        if (temp != null) {
            devPassword = temp.getContent();
        }

        if (DeviceSetupInfo.isLocalAPI) {
            temp = adapter.findItem("item_dev_channel");
            if (temp != null) {
                // Non-numeric input keeps the previous channel count instead of failing.
                try {
                    channelCount = Integer.parseInt(temp.getContent());
                } catch (NumberFormatException e) {
                }
            }

            temp = adapter.findItem("item_dev_sw");
            // A checked panorama switch stores 0x2e as the device type, otherwise 0. A missing
            // switch row also gives 0.
            deviceType = (temp != null && temp.isChecked()) ? 0x2e : 0x0;
        }

        // The current setupInfo, with any task results it holds, is kept in edit mode, when it has
        // no ID yet, or when the ID is unchanged. Changing the ID starts from a fresh object.
        if (temporary || TextUtils.isEmpty(setupInfo.getEseeId())
                || deviceId.equals(setupInfo.getEseeId())) {
            // 使用原setupInfo
        } else {
            setupInfo = new DeviceSetupInfo();
        }

        setupInfo.setEseeId(deviceId);
        // The scanned ID is recorded only if it came from a code, is exactly 20 characters and
        // still equals tutkQrUid; otherwise null is stored. A 20-character scanned ID edited by
        // one character therefore records null.
        setupInfo.setTutkIdWritten(!isTutkQrScanned || deviceId.length() != 20 || !deviceId.equals(tutkQrUid) ? null : deviceId);
        setupInfo.setDeviceNick(deviceNick);
        setupInfo.setDeviceUser(deviceUser);
        setupInfo.setDevicePassword(devPassword);
        setupInfo.setChannelCount(channelCount);
        setupInfo.setDeviceType(deviceType);
        // In edit mode infoChanged becomes true only when the user name or password differs from
        // the values loaded in loadDeviceInfo.
        if (temporary) {
            setupInfo.setInfoChanged(false);
            if (!deviceUser.equals(this.deviceUser)
                    || !devPassword.equals(this.devicePassword)) {
                setupInfo.setInfoChanged(true);
            }
        }

        // Input is validated only when editing a device that is marked temp; a fresh add is
        // submitted without this check.
        if (temporary && setupInfo.isTemp()) {
            int identifyInfoErr = validateInput();
            if (identifyInfoErr != 0) {
                showInputError(identifyInfoErr);
                return false;
            }
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_id_device;
    }


    @Override
    public boolean onItemClicked(DeviceAddItemInfo itemInfo) {
        switch (itemInfo.getTag()) {
            case "item_dev_id":
                if (!finished) {
                    ScanLauncher.launch(AddIDDeviceActivity.this, isNewVersion -> openScanCode(isNewVersion));
                }
                return false;
            default:
                break;
        }
        return super.onItemClicked(itemInfo);
    }

    @Override
    protected void prepareTaskRequest(DeviceSetupTag tag, DeviceTaskParams taskParams) {
        switch (tag) {
            case CHECK_ID_FORMAT:
            case SEND_SESSION_TO_DEVICE_BY_OPT:
                taskParams.args = new Object[]{setupInfo};
                break;
            case GENERATE_PAIR_QRCODE:
                taskParams.args = new Object[]{setupInfo, true};
                break;
            case SEARCH_DEVICE_ON_SERVER:
                // Sends a snapshot of the current device list to the server search, skipping
                // devices flagged by the two wrapper checks and wrappers without info, along with
                // the count and the time taken.
                DeviceTempListInfo tempListInfo = new DeviceTempListInfo();
                List<DeviceInfo> deviceList = new ArrayList<>();
                for (DeviceWrapper wrapper : DeviceListManager.getInstance().getDeviceList()) {
                    if (!wrapper.isIPDDNSDev() && !wrapper.isTuyaDevice()) {
                        DeviceInfo deviceInfo = wrapper.getInfo();
                        if (deviceInfo != null) {
                            deviceList.add(deviceInfo);
                        }
                    }
                }
                tempListInfo.setList(deviceList);
                tempListInfo.setCount(deviceList.size());
                tempListInfo.setGotTime(System.currentTimeMillis());
                setupInfo.setDeviceList(tempListInfo);
                taskParams.args = new Object[]{context, setupInfo, false, true};
                break;
            case QUERY_ID_BY_SESSION:
                // The third argument is 5000 milliseconds, passed as a long.
                taskParams.args = new Object[]{context, setupInfo, 5000L};
                break;
            case GET_APP_ADD_MODE:
                // Special remote protocol devices skip the add-mode query.
                if (setupInfo.isSpecialRemoteProtocolDevice()) {
                    taskParams.skip = true;
                } else {
                    super.prepareTaskRequest(tag, taskParams);
                }
                break;
            case MODIFY_ON_SERVER:
                // For special remote protocol devices an empty name falls back to
                // DeviceSetupInfo.defaultNick; the nickname is set only if one of them is
                // non-empty.
                if (setupInfo.isSpecialRemoteProtocolDevice()) {
                    String deviceNick = adapter.findItem("item_dev_name").getContent();
                    if (TextUtils.isEmpty(deviceNick)) {
                        deviceNick = DeviceSetupInfo.defaultNick;
                    }
                    if (!TextUtils.isEmpty(deviceNick)) {
                        setupInfo.setDeviceNick(deviceNick);
                    }
                }
                super.prepareTaskRequest(tag, taskParams);
                break;
            case CONNECT_DEVICE_2_OLD:
                // The old connect step needs a password saved in HabitPreferences for this ID;
                // without one the step is marked skipped. The parent class is still called in both
                // cases.
                String pwd = HabitPreferences.getDeleteDevicePassword(setupInfo.getEseeId());
                if (!TextUtils.isEmpty(pwd)) {
                    setupInfo.setDevicePassword(pwd);
                    taskParams.args = new Object[]{setupInfo};
                } else {
                    taskParams.skip = true;
                }
                super.prepareTaskRequest(tag, taskParams);
                break;
            // With a saved password both the login and the password to set use it, and the break
            // skips the parent class. Without one, control falls through to default.
            case SET_PWD_TO_DEVICE:
                String needPwd = HabitPreferences.getDeleteDevicePassword(setupInfo.getEseeId());
                if (!TextUtils.isEmpty(needPwd)) {
                    setupInfo.setDevicePassword(needPwd);
                    setupInfo.setPasswordNeedToSet(needPwd);
                    taskParams.args = new Object[]{setupInfo};
                    break;
                }
            default:
                super.prepareTaskRequest(tag, taskParams);
                break;
        }
    }

    @Override
    protected void loadSetupInfo() {
        // The password rule must be loaded before loadDeviceInfo, because buildDeviceItems reads
        // passwordSetupType to decide on the credential rows.
        loadPasswordSetupType();
        loadDeviceInfo();
    }

    @Override
    protected boolean handleErrorCode(int errorCode, BaseInfo result) {
        switch (errorCode) {
            case -5:
                dismissLoading();
                showErrorRes(StringResourceIds.setup_error_5);
                return true;
            case -4:
                showToastRes(StringResourceIds.setup_error_4, 0);
                return true;
            default:
                super.handleErrorCode(errorCode, result);
        }
        return true;
    }

    @Override
    public void onTaskEvent(DeviceSetupTag tag, Object event) {
        switch (tag) {
            case SEND_SESSION_TO_DEVICE_BY_OPT:
            case QUERY_ID_BY_SESSION:
                try {
                    if (event != null && ((Integer) event) == 3803) {
                        dismissLoading();
                        deviceTask.stop();
                        showAddFailureTip(1001);
                        return;
                    }
                } catch (Exception ignored) {
                }
            case GENERATE_PAIR_QRCODE:
            case SEARCH_DEVICE_ON_SERVER:
            case GET_APP_ADD_MODE:
                dismissLoading();
                showErrorRes(StringResourceIds.add_failed);
                break;
            case CHECK_ID_FORMAT:
                dismissLoading();
                handleIdFormatResult(event);
                break;
            case CONNECT_DEVICE_2:
                String pwd = HabitPreferences.getDeleteDevicePassword(setupInfo.getEseeId());
                if (!TextUtils.isEmpty(pwd)) {
                    startNextTask();
                    break;
                }
            default:
                super.onTaskEvent(tag, event);
                break;
        }
    }


    @Override
    public void onTaskResult(DeviceSetupTag tag, Object result, boolean finished) {
        switch (tag) {
            case SEND_SESSION_TO_DEVICE_BY_OPT:
            case QUERY_ID_BY_SESSION:
            case SEARCH_DEVICE_ON_SERVER:
            case GENERATE_PAIR_QRCODE:
            case CHECK_ID_FORMAT:
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                break;
            case GET_APP_ADD_MODE:
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                    // A special remote protocol device restarts the whole flow as
                    // MONOPOLY_SESSION_P2P. The task is reset and stopped first so the current ID
                    // chain does not continue.
                    if (setupInfo.isSpecialRemoteProtocolDevice()) {
                        deviceTask.reset();
                        deviceTask.stop();
                        resetSetup();
                        setSetupType(DeviceSetupType.MONOPOLY_SESSION_P2P);
                        startAddFlow();
                        return;
                    }
                }
                break;
            default:
                super.onTaskResult(tag, result, finished);
                return;
        }
        if (finished) {
            startNextTask();
        }
    }

    @Override
    protected void init() {
        super.init();
        initViews();

        DeviceSetupType setupType = DeviceSetupType.ID;
        setSetupType(setupType);
        if (!temporary && setupInfo != null) {
            setupInfo.setType(setupType);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 345:
                if (resultCode != RESULT_OK)
                    return;

                String deviceUid = data.getStringExtra("key_content_data");
                if (deviceUid == null) {
                    TutkQRCodeInfo code = (TutkQRCodeInfo) data.getSerializableExtra("key_code_data");
                    if (code == null)
                        return;
                    isTutkQrScanned = true;
                    tutkQrUid = code.getDUID();
                    adapter.findItem("item_dev_id").setContent(code.getDUID());
                    adapter.refreshItem("item_dev_id");
                    if (code.getChNum() > 0) {
                        channelCount = code.getChNum();
                        DeviceAddItemInfo channelNum = adapter.findItem("item_dev_channel");
                        if (channelNum != null) {
                            channelNum.setContent(code.getChNum() + "");
                            adapter.refreshItem("item_dev_channel");
                        }
                    }
                    // Scanning a code clears the panorama switch. A code with more than one
                    // channel removes the switch row, and any other code adds it back. The -1
                    // return from addItem or removeItem skips the refresh.
                    if (switchItem != null) {
                        switchItem.setChecked(false);
                    }
                    if (code.getChNum() > 1) {
                        mDevItemRv.post(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter.removeItem(switchItem) != -1) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else if (switchItem != null) {
                        if (adapter.addItem(switchItem) != -1) {
                            mDevItemRv.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                    return;
                }

                // A plain string scan clears the code flag, so collectInput will not match it
                // against an older tutkQrUid.
                isTutkQrScanned = false;
                DeviceAddItemInfo deviceAddItemInfo = adapter.findItem("item_dev_id");
                deviceAddItemInfo.setContent(deviceUid);
                deviceAddItemInfo.setForceFocusable(false);
                adapter.refreshItem("item_dev_id");
                deviceUid = data.getStringExtra("key_content_user");
                if (!TextUtils.isEmpty(deviceUid)) {
                    deviceAddItemInfo = adapter.findItem("item_dev_user");
                    if (deviceAddItemInfo != null) {
                        deviceAddItemInfo.setContent(deviceUid);
                        deviceAddItemInfo.setForceFocusable(false);
                        adapter.refreshItem("item_dev_user");
                    }
                }
                deviceUid = data.getStringExtra("key_code_pwd");
                if (!TextUtils.isEmpty(deviceUid)) {
                    deviceAddItemInfo = adapter.findItem("item_dev_psw");
                    if (deviceAddItemInfo != null) {
                        deviceAddItemInfo.setContent(deviceUid);
                        deviceAddItemInfo.setForceFocusable(false);
                        adapter.refreshItem("item_dev_psw");
                    }
                }
                // The 100 ms delay lets the refreshed rows bind before focus moves to the name
                // row.
                mDevItemRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.findItem("item_dev_name").setRequestFocus(true);
                        adapter.refreshItem("item_dev_name");
                    }
                }, 100);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCompleteClicked() {
        submitId();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
        if (warningDialog != null) {
            if (warningDialog.isShowing()) {
                warningDialog.dismiss();
            }
            warningDialog = null;
        }
        dismissTipDialog();
        if (permissionDeniedDialog != null && permissionDeniedDialog.isShowing()) {
            permissionDeniedDialog.dismiss();
        }
    }

    @OnClick(R2.id.ActAddDev_Other_Tv)
    public void onOtherClicked() {
        if (!finished) {
            startActivity(new Intent(AddIDDeviceActivity.this, AddIPDeviceV3Activity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (trackUsage == 2) {
            reportAddDuration();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 103:
                if (grantResults != null && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startActivityForResult(new Intent(AddIDDeviceActivity.this, CodeScanActivity.class).putExtra("key_from_id", true).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 345);
                    } else {
                        showPermissionDialog();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (trackUsage == 2) {
            startTime2 = System.currentTimeMillis();
        }
    }

    private void showPermissionDialog() {
        // Built once; its confirm button opens this app's settings page and cancel does nothing.
        if (permissionDeniedDialog == null) {
            permissionDeniedDialog = new CommonDialog(this);
            permissionDeniedDialog.show();
            permissionDeniedDialog.contentTv.setText(StringResourceIds.permission_denied_tip);
            permissionDeniedDialog.cancelTv.setText(StringResourceIds.cancel);
            permissionDeniedDialog.confirmTv.setText(StringResourceIds.open_settings);
            permissionDeniedDialog.setListener(new CommonDialog.DialogListener() {

                @Override
                public void onDismiss(boolean byUser) {

                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void confirm(View v) {
                    PermissionHelper.openAppSettings(AddIDDeviceActivity.this);
                }
            });
        }
        if (!permissionDeniedDialog.isShowing()) {
            permissionDeniedDialog.show();
        }
    }

    @Override
    protected void showAddFailureTip(int type) {
        if (!ListConstants.X35_STYLE_ENABLED) {
            super.showAddFailureTip(type);
            return;
        }
        if (1001 == type) {

            if (setupInfo.isSpecialRemoteProtocolDevice()) {
                showBoundWarning();
                showToast("摄像机被绑定");
                reportUploadResult(0);
                return;
            }

            CommonDialog.DialogListener listener = new CommonDialog.DialogListener() {
                @Override
                public void onDismiss(boolean byUser) {
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void confirm(View v) {
                    dismissTipDialog();
                }
            };

            if (setupInfo.getChannelCount() <= 1) {
                showTipDialog(getResString(StringResourceIds.device_bound_title),
                        getResString(StringResourceIds.device_bound_content),
                        Gravity.CENTER,
                        listener);
                showToast("摄像机被绑定");
                reportUploadResult(0);
                return;
            }

            showTipDialog(
                    getResString(StringResourceIds.password_invalid_title),
                    "",
                    Gravity.START,
                    listener);
            // Called after showTipDialog so tipDialog exists; it replaces the empty body with the
            // two bold-labelled tips.
            setWarningText(getResString(StringResourceIds.password_invalid_tip_1), getResString(StringResourceIds.password_invalid_tip_2));
            showToast("password invalid");
            reportUploadResult(0);


            return;
        }
        showLeftAlert(String.format("%1$s(%2$s)", getResString(StringResourceIds.add_failed_title), type),
                String.format("%1$s\n%2$s", getResString(StringResourceIds.add_failed_tip_1),
                        getResString(StringResourceIds.add_failed_tip_2)),
                new CommonDialog.DialogListener() {
                    @Override
                    public void onDismiss(boolean byUser) {
                    }

                    @Override
                    public void cancel(View v) {
                    }

                    @Override
                    public void confirm(View v) {
                        openHelpCenter();
                    }
                });
        showToast("添加失败");
        reportUploadResult(0);
    }


    @Override
    public void onHelpRequested() {
        submitId();
    }


    /**
     * Each string is bolded up to its first colon and strings are separated by a blank line, so
     * two tips give "A: …\n\nB: …". Nothing happens with no arguments, or when the tip dialog was
     * never created.
     */
    void setWarningText(String... content) {

        if (content.length <= 0) {
            return;
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        for (int i = 0; i < content.length; i++) {
            spannable.append(new BoldSpan(Typeface.BOLD, content[i]).getContent());
            if (i != content.length - 1) {
                spannable.append("\n\n");
            }
        }

        if (tipDialog != null) {
            tipDialog.contentTv.setText(spannable);
            tipDialog.setTitleMarginTop(29.3f);
            tipDialog.setContentMargins(15, 12.6f, 15, 29.3f);
        }
    }

    @Override
    protected void onTempDeviceAdd() {
        super.onTempDeviceAdd();
        ApiClient.getInstance().getDeviceApi().modifyDevice(context, setupInfo.getlDeviceId(), null,
                setupInfo.getDeviceUser(), setupInfo.getDevicePassword(),
                setupInfo.getDeviceNick(), setupInfo.getDeviceType(),
                setupInfo.getChannelCount(), null, true, BaseInfo.class,
                new ResultCallback<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer process, BaseInfo data, IOException e) {
                        reportAddDuration();
                        onTaskFinish();
                    }
                });
    }
    @Override
    protected void initExtras() {
        AddRecordReporter reporter = AddRecordReporter.getInstance();
        if (null == reporter) {
            reporter = new DefaultAddRecord();
        }
        int crossMode = getIntent().getIntExtra("extra", 0);
        if (crossMode == 4) {
            reporter.setAddMode(4);
        } else {
            super.initExtras();
        }
    }



}
