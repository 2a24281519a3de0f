/*
 * Runs the screen for adding a device by IP address and port, or for editing one already in the
 * device list. init first loads any existing device found through the "uid_key" intent extra,
 * which switches the screen into edit mode (temporary). It then builds the tagged input rows in
 * the adapter and binds them to the recycler view. When the complete button is pressed,
 * collectInput copies the row contents into the shared IPSetupInfo and the base-class add flow
 * runs. The task hooks supply arguments for the IP format and IP existence checks and turn numeric
 * error codes into reporter messages, upload reports and dialogs.
 */
package com.dalvafen.device.activity.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.activity.common.ChannelNumSelectActivity;
import com.dalvafen.device.adapter.AddDeviceHelper;
import com.dalvafen.device.adapter.DeviceAddItemRecyclerAdapter;
import com.dalvafen.device.record.config.AddRecordReporter;
import com.dalvafen.device.record.config.DefaultAddRecord;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.dialog.PromptDialog;
import com.dalvafen.device.util.NickLengthUtils;
import com.dalvafen.device.util.NickUtils;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.IPSetupInfo;
import com.dalvafen.device.task.DeviceTaskParams;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.track.EventTracker;
import com.dalvafen.modulelist.device.DeviceListManager;
import com.dalvafen.modulelist.device.StatisticsManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.odm.SECManager;
import com.bravora.commonutils.utils.AppFlags;
import com.bravora.commonutils.utils.PasswordUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.StringResourceIds;

/**
 * 添加设备界面：IP设备
 */
public class AddIPDeviceActivity extends Add2ServerActivity implements DeviceAddItemRecyclerAdapter.DeviceAddItemListener {

    /**
     * Bound by ButterKnife. Tapping it opens the not-found dialog, and initViews hides it in edit
     * mode.
     */
    @BindView(R2.id.tv_device_not_found)
    TextView mNotFoundTv;
    /**
     * Lists the input rows held by adapter. The adapter is attached in initViews.
     */
    @BindView(R2.id.rv_sadp_device_item)
    JARecyclerView mDevItemRv;

    /**
     * A value of 1 turns on usage timing, where onResume opens a period and onPause or the
     * complete button reports it. Only initViews sets it, and only for a new device while
     * AppFlags.trackEnabled is on.
     */
    protected int trackUsage = 0;
    /**
     * The top hint, back and switch views are looked up with findViewById and null-checked, so a
     * layout may leave them out.
     */
    AppCompatTextView hintTv;
    AppCompatTextView backTv;
    TextView switchTv;
    /**
     * Created on the first request, reused after that, and dismissed in onDestroy.
     */
    public PromptDialog notFoundDialog;
    private AlertDialog exitDialog;
    /**
     * A value of 0 means no timing period is open. reportUsageTime resets it to 0, so a period is
     * reported once even when both the complete button and onPause reach it.
     */
    private long startTime;
    private long endTime;

    /**
     * IP设备初始信息
     */
    protected String deviceUser = "admin";
    /**
     * In edit mode these fields hold the stored values of the device. hasUnsavedChanges and
     * collectInput compare the row contents against them. For a new device the defaults shown here
     * stay.
     */
    protected String devicePassword = "";
    protected String deviceNick = null;
    protected int channelCount = 4;
    protected int deviceType = 0;
    /**
     * The part of the stored eseeid before its first colon. It fills the IP row in edit mode and
     * is the baseline for detecting an IP change.
     */
    private String eseeId = null;
    private String port = null;
    /**
     * Passed as the last argument of the user row. It stays true for a new device.
     */
    private boolean canModifyName = true;

    /**
     * 适配器
     */
    protected DeviceAddItemRecyclerAdapter adapter;
    /**
     * Kept as a field even while it is not in the list, so onActivityResult can add it or remove
     * it when the channel count changes.
     */
    protected DeviceAddItemInfo switchItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_ip_device;
    }

    /**
     * The order matters here. The setup type is set first, then loadSetupInfo fills temporary and
     * setupInfo and creates the adapter, and initViews reads both before binding the adapter.
     * directConnect is set last.
     */
    @Override
    protected void init() {
        super.init();
        if (useOdmTheme()) {
            setODMColor(null);
        }
        setSetupType(DeviceSetupType.IP);
        // step-1: 加载设备信息
        loadSetupInfo();
        // step-2: 初始化界面
        initViews();
        //step-3: 直接连接
        directConnect = true;
    }

    /**
     * 加载设置信息
     */
    protected void loadSetupInfo() {
        loadDeviceInfo();
    }

    /**
     * 初始化设备信息
     */
    private void loadDeviceInfo() {
        setupInfo = new IPSetupInfo();
        String uid = getIntent().getStringExtra("uid_key");
        DeviceInfo deviceInfo = null;
        if (!TextUtils.isEmpty(uid)) {
            DeviceWrapper wrapper = DeviceListManager.getInstance().findDevice(uid);
            if (wrapper != null) {
                deviceInfo = wrapper.getInfo();
            }
        }
        if (deviceInfo != null) {
            // Marks edit mode. Row contents, hint text, back handling, the change check and the
            // task arguments all read this flag.
            temporary = true;
            deviceUser = deviceInfo.getDevice_user();
            devicePassword = deviceInfo.getDevice_password();
            deviceNick = deviceInfo.getNickname();
            channelCount = deviceInfo.getChannel_count();
            deviceType = deviceInfo.getDevicetype();
            eseeId = deviceInfo.getEseeid().split(":")[0];
            port = String.valueOf(deviceInfo.getPort());
            canModifyName = deviceInfo.isCanModifyName();

            IPSetupInfo info = (IPSetupInfo) setupInfo;
            info.setDeviceId(String.valueOf(deviceInfo.getDevice_id()));
            info.setEseeId(eseeId);
            info.setPort(port);
            info.setDeviceNick(deviceInfo.getNickname());
            info.setDeviceUser(deviceInfo.getDevice_user());
            info.setDevicePassword(deviceInfo.getDevice_password());
            info.setChannelCount(deviceInfo.getChannel_count());
            info.setDeviceType(deviceInfo.getDevicetype());

            // These are static fields shared through DeviceSetupInfo. Setting the existing
            // nickname as defaultNick makes it the hint of the name row, and validateInput
            // compares against it.
            DeviceSetupInfo.hasNickSet = true;
            DeviceSetupInfo.defaultNick = setupInfo.getDeviceNick();
        } else {
            // For a new device, a separate DeviceSetupInfo is handed to startNickGeneration.
            // onNickChecked later refreshes the name row hint from DeviceSetupInfo.defaultNick.
            DeviceSetupInfo info = new DeviceSetupInfo();
            info.setDeviceId(setupInfo.getDeviceId());
            startNickGeneration(info);
        }
        // Has to run after the fields above are filled, because every row's content is chosen from
        // temporary and setupInfo.
        buildDeviceItems();
    }

    /**
     * 构造设备项
     */
    private void buildDeviceItems() {
        adapter = new DeviceAddItemRecyclerAdapter(this);
        adapter.setItemListener(this);
        DeviceAddItemInfo info;
        info = new DeviceAddItemInfo("item_dev_ip"
                , StringResourceIds.ip_address_label
                , temporary ? setupInfo.getEseeId() : ""
                , "192.168.1.100", true);
        adapter.addItem(info);

        // The two icon resources go with the hidden and shown states of the password.
        // onItemClicked toggles isContentHided on this row.
        DeviceAddItemInfo linkItem = new DeviceAddItemInfo("item_dev_psw"
                , StringResourceIds.password_label
                , devicePassword, StringResourceIds.password_hint
                , true, true
                , R.mipmap.device_icon_code_hide_f, R.mipmap.device_icon_code_show_f);
        linkItem.setForceFocusable(true);
        adapter.addItem(linkItem);

        info = new DeviceAddItemInfo("item_dev_port"
                , StringResourceIds.port_label
                , temporary ? ((IPSetupInfo) setupInfo).getPort() : ""
                , "10000", true);
        adapter.addItem(info);

        info = new DeviceAddItemInfo("item_dev_name"
                , StringResourceIds.nick_label
                , temporary ? setupInfo.getDeviceNick() : ""
                , DeviceSetupInfo.defaultNick, true);
        // The byte-length check in validateInput also uses 25 as its limit.
        info.setContentMaxLength(25);
        adapter.addItem(info);

        info = new DeviceAddItemInfo("item_dev_user"
                , StringResourceIds.user_label
                , setupInfo.getDeviceUser()
                , StringResourceIds.user_hint
                , canModifyName);
        adapter.addItem(info);

        // Starts at "4" for a new device. Tapping this row opens ChannelNumSelectActivity through
        // openChannelSelect.
        info = new DeviceAddItemInfo("item_dev_channel"
                , StringResourceIds.channel_count_label
                , temporary ? setupInfo.getChannelCount() + "" : 4 + ""
                , true, R.mipmap.public_icon_arrow_r_f);
        adapter.addItem(info);

        // The switch starts checked when the stored device type is above 0. It is shown at first
        // only when editing a single-channel device. Otherwise it waits in switchItem until a
        // channel count of 1 is picked.
        boolean enabled = setupInfo.getDeviceType() > 0;
        switchItem = new DeviceAddItemInfo("item_dev_sw"
                , StringResourceIds.device_type_switch_label
                , enabled, true);
        if (temporary && setupInfo.getChannelCount() == 1) {
            adapter.addItem(switchItem);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        hintTv = findViewById(R.id.tv_add_device_ip_hint);
        if (hintTv != null) {
            hintTv.setText(temporary ? StringResourceIds.edit_ip_device_hint
                    : StringResourceIds.add_ip_device_hint);
        }

        if (!temporary && AppFlags.trackEnabled) {
            trackUsage = 1;
            if (hintTv != null) {
                hintTv.setText(StringResourceIds.add_ip_device_track_hint);
            }
        }

        backTv = findViewById(R.id.tv_ip_back_top);
        if (backTv != null) {
            // The top back view goes through onBackPressed, so it follows the same unsaved-change
            // rules as the system back key.
            backTv.setOnClickListener(v -> onBackClicked(v));
        }
        switchTv = findViewById(R.id.tv_ip_switch_top);
        if (switchTv != null) {
            switchTv.setOnClickListener(v -> onSwitchClicked(v));
        }
        if (temporary) {
            mNotFoundTv.setVisibility(View.GONE);
        } else {
            mNotFoundTv.setText(StringResourceIds.device_not_found);
        }

        // A vertical list whose dividers use the theme divider color, with equal left and right
        // margins.
        mDevItemRv.setLayoutManager(new LinearLayoutManager(this));
        mDevItemRv.addItemDecoration(
                new CommonItemDecoration(this
                        , getResources().getColor(SECManager.colorDividerId)
                        , getResources().getDimensionPixelSize(R.dimen.divider_height)
                        , getResources().getDimensionPixelSize(R.dimen.divider_margin)
                        , getResources().getDimensionPixelSize(R.dimen.divider_margin)));
        mDevItemRv.setAdapter(adapter);
    }

    /**
     * Ignored once the screen is finishing. FLAG_ACTIVITY_CLEAR_TOP means that if
     * AddIDDeviceActivity is already in the task, the activities above it, this one included, are
     * cleared.
     */
    private void onSwitchClicked(View v) {
        if (finished) {
            return;
        }
        startActivity(new Intent(this, AddIDDeviceActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @OnClick(R2.id.tv_device_not_found)
    public void onNotFoundClicked() {
        showNotFoundDialog();
    }

    /**
     * Ignored once finishing. The usage period is reported before anything else. reportUsageTime
     * returns early unless timing was opened, so untracked sessions report nothing. The keyboard
     * is then hidden and collectInput fills setupInfo before the base-class add flow starts.
     */
    @OnClick(R2.id.tv_sadp_complete)
    public void onCompleteClicked() {
        if (finished) {
            return;
        }
        if (AddRecordReporter.getInstance() == null) {
            new DefaultAddRecord();
        }

        reportUsageTime();
        hideKeyboard();
        if (collectInput()) {
            startAddFlow();
        }
    }

    /**
     * In add mode the press always goes to the default handling. In edit mode it is ignored while
     * finishing, asks for confirmation when a field differs from its stored value, and otherwise
     * closes normally.
     */
    @Override
    public void onBackPressed() {
        if (!temporary) {
            super.onBackPressed();
            return;
        }
        if (finished) {
            return;
        }
        if (hasUnsavedChanges()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (trackUsage == 1) {
            reportUsageTime();
        }
    }

    /**
     * Uses integer division, so whole seconds are reported. For example, startTime 10000 and
     * endTime 73500 give 63500 / 1000 = 63. The same figure goes to both trackers, and startTime
     * is reset so the next onResume opens a new period.
     */
    private void reportUsageTime() {
        if (startTime == 0) {
            return;
        }
        endTime = System.currentTimeMillis();
        long costTime = (endTime - startTime) / 1000;
        StatisticsManager.getInstance().reportEvent("4600", costTime);
        EventTracker.getInstance().reportTime("2024/1/1", costTime);
        startTime = 0;
    }

    /**
     * Starts a new timing period each time the screen comes to the foreground, but only when
     * tracking is on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (trackUsage == 1) {
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Dismisses any dialog that is still showing so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (notFoundDialog != null && notFoundDialog.isShowing()) {
            notFoundDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    /**
     * The base handling runs first and is followed by resetSetupState.
     */
    @Override
    protected void initException() {
        super.initException();
        resetSetupState();
    }

    /**
     * Uses the shared reporter, or a new DefaultAddRecord when getInstance returns null, and sets
     * add mode 2 on it.
     */
    @Override
    protected void initExtras() {
        AddRecordReporter reporter = AddRecordReporter.getInstance();
        if (reporter == null) {
            reporter = new DefaultAddRecord();
        }
        reporter.setAddMode(2);
    }

    /**
     * 显示未找到设备弹框
     */
    private void showNotFoundDialog() {
        if (notFoundDialog == null) {
            notFoundDialog = new PromptDialog(this);
            notFoundDialog.show();
            notFoundDialog.titleTv.setText(StringResourceIds.not_found_dialog_title);
            notFoundDialog.contentTv.setText(StringResourceIds.not_found_dialog_message);
            notFoundDialog.confirmTv.setText(StringResourceIds.not_found_dialog_confirm);
            notFoundDialog.setDialogListener(new PromptDialog.PromptDialogListener() {
                @Override
                public void confirm(View row) {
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
     * 显示退出提示框
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new AlertDialog(this);
            exitDialog.show();
            exitDialog.setTitle(StringResourceIds.exit_dialog_title);
            exitDialog.setPositiveButton(StringResourceIds.cancel
                    , getResources().getColor(R.color.dialog_cancel_text), null);
            exitDialog.setNegativeButton(StringResourceIds.confirm
                    , getResources().getColor(R.color.dialog_confirm_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddIPDeviceActivity.this.finish();
                        }
                    });
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * 解析输入框
     *
     * @return 解析结果：true:解析成功
     */
    protected boolean collectInput() {
        // Unlike port and name, the IP has no hint fallback, so an empty row is passed on as
        // empty.
        String ipAddr = adapter.getItemByTag("item_dev_ip").getContent();
        String port = adapter.getItemByTag("item_dev_port").getContent();
        if (TextUtils.isEmpty(port)) {
            port = adapter.getItemByTag("item_dev_port").getContentHint();
        }
        String nick = adapter.getItemByTag("item_dev_name").getContent();
        if (TextUtils.isEmpty(nick)) {
            nick = adapter.getItemByTag("item_dev_name").getContentHint();
        }
        String deviceUser = adapter.getItemByTag("item_dev_user").getContent();
        String devicePsw = adapter.getItemByTag("item_dev_psw").getContent();
        DeviceAddItemInfo countItem = adapter.getItemByTag("item_dev_channel");
        // Stays 1 when the channel row is missing or its content is not a number. For example,
        // "abc" gives 1.
        int channelCount = 1;
        if (countItem != null) {
            try {
                channelCount = Integer.parseInt(countItem.getContent());
            } catch (NumberFormatException ignored) {
            }
        }
        // The null check covers a lookup that finds no switch row, as happens when it was never
        // added. In that case the type stays 0.
        DeviceAddItemInfo switchItem = adapter.getItemByTag("item_dev_sw");
        int deviceType = 0;
        if (switchItem != null && switchItem.isChecked()) {
            deviceType = 46;
        }

        IPSetupInfo info = (IPSetupInfo) setupInfo;
        info.setIpAddr(ipAddr);
        info.setPort(port);
        info.setDeviceNick(nick);
        info.setDeviceUser(deviceUser);
        info.setDevicePassword(devicePsw);
        info.setChannelCount(channelCount);
        info.setDeviceType(deviceType);
        // In edit mode, infoChanged is cleared and then set only when the user or password differs
        // from its stored value. Changes to other fields leave it false.
        if (temporary) {
            info.setInfoChanged(false);
            if (!deviceUser.equals(this.deviceUser) || !devicePsw.equals(this.devicePassword)) {
                info.setInfoChanged(true);
            }
        }
        return true;
    }

    /**
     * No per-row work is needed when a row is bound.
     */
    @Override
    public void onItemBound(DeviceAddItemInfo item) {

    }

    /**
     * Returns true only for the password row, whose visibility is toggled in place. A tap on the
     * channel row opens the picker and still returns false.
     */
    @Override
    public boolean onItemClicked(DeviceAddItemInfo info) {
        switch (info.getTag()) {
            case "item_dev_channel":
                openChannelSelect(info);
                break;
            case "item_dev_psw":
                info.setContentHided(!info.isContentHided());
                return true;
        }
        return false;
    }

    /**
     * Turning the switch on forces the channel count to "1" and refreshes the row only when it was
     * not already "1". Turning it off leaves the count as it is.
     */
    @Override
    public void onItemCheckChanged(DeviceAddItemInfo info) {
        switch (info.getTag()) {
            case "item_dev_sw":
                if (info.isChecked()) {
                    DeviceAddItemInfo count = adapter.getItemByTag("item_dev_channel");
                    if (count != null) {
                        if (!count.getContent().equals("1")) {
                            count.setContent("1");
                            adapter.refreshItem("item_dev_channel");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onHelpRequested() {
        AddDeviceHelper.showHelp(this);
    }

    /**
     * Passes the current count under "intent_channel". Request code 3456 is the one
     * onActivityResult matches.
     */
    @Override
    public void openChannelSelect(DeviceAddItemInfo info) {
        switch (info.getTag()) {
            case "item_dev_channel":
                if (finished) {
                    return;
                }
                Intent intent = new Intent(this, ChannelNumSelectActivity.class);
                intent.putExtra("intent_channel", info.getContent());
                startActivityForResult(intent, 3456);
                break;
        }
    }

    /**
     * Only acts on request 3456 with RESULT_OK and a non-null "intent_channel" extra. The switch
     * is always unchecked here. Picking 8 removes the switch and leaves the user unchanged.
     * Picking 1 resets the user to "admin" and adds the switch back unchecked. The list is redrawn
     * through mDevItemRv.post, which runs it on a later pass of the UI thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3456 && resultCode == Activity.RESULT_OK) {
            String channel = null;
            if (data != null) {
                channel = data.getStringExtra("intent_channel");
            }
            if (channel != null) {
                int channelCount = Integer.parseInt(channel);
                DeviceAddItemInfo username = adapter.getItemByTag("item_dev_user");
                if (channelCount == 1) {
                    if (!username.getContent().equals("admin")) {
                        username.setContent("admin");
                        adapter.refreshItem("item_dev_user");
                    }
                }
                DeviceAddItemInfo countItem = adapter.getItemByTag("item_dev_channel");
                if (countItem != null) {
                    countItem.setContent(channel);
                    adapter.refreshItem("item_dev_channel");
                }

                switchItem.setChecked(false);
                if (channelCount > 1) {
                    mDevItemRv.post(new Runnable() {
                        @Override
                        public void run() {
                            // The redraw happens only when removeItem reports a position other
                            // than -1.
                            if (adapter.removeItem(switchItem) != -1) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    int index = adapter.addItem(switchItem);
                    if (index != -1) {
                        mDevItemRv.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Always returns false in add mode. In edit mode it returns true at the first field that
     * differs from its stored value. For example, a stored port of "8000" against a row showing
     * "8080" returns true. A comparison is skipped when its stored value is null.
     */
    private boolean hasUnsavedChanges() {
        if (!temporary) {
            return false;
        }

        // Under FORCE_RANDOM the user and password are not compared, so changing them alone does
        // not trigger the exit dialog.
        if (DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_RANDOM) {
            DeviceAddItemInfo info = adapter.getItemByTag("item_dev_user");
            String user = info.getContent();
            if (deviceUser != null && !deviceUser.equals(user)) {
                return true;
            }
            info = adapter.getItemByTag("item_dev_psw");
            String psw = info.getContent();
            if (devicePassword != null && !devicePassword.equals(psw)) {
                return true;
            }
        }
        DeviceAddItemInfo nickItem = adapter.getItemByTag("item_dev_name");
        String nick = nickItem.getContent();
        if (deviceNick != null && !deviceNick.equals(nick)) {
            return true;
        }

        DeviceAddItemInfo ipItem = adapter.getItemByTag("item_dev_ip");
        if (ipItem != null) {
            String ip = ipItem.getContent();
            if (eseeId != null && !eseeId.equals(ip)) {
                return true;
            }
        }

        DeviceAddItemInfo portItem = adapter.getItemByTag("item_dev_port");
        if (portItem != null) {
            String tmpPort = portItem.getContent();
            if (port != null && !port.equals(tmpPort)) {
                return true;
            }
        }

        DeviceAddItemInfo countItem = adapter.getItemByTag("item_dev_channel");
        if (countItem != null) {
            int count = Integer.parseInt(countItem.getContent());
            if (channelCount != count) {
                return true;
            }
        }

        DeviceAddItemInfo typeItem = adapter.getItemByTag("item_dev_sw");
        if (typeItem != null) {
            // Uses the same mapping as collectInput, checked to 46 and unchecked to 0. A stored
            // type of 46 with the switch now unchecked counts as a change.
            int type = typeItem.isChecked() ? 46 : 0;
            if (deviceType != type) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测参数
     *
     * @return 检测结果：小于0：错误编码,等于0：检测通过
     */
    final protected int validateInput() {
        String devPsw = setupInfo.getDevicePassword();
        if (devPsw != null) {
            if (devPsw.length() > 20) {
                return -6;
            }
            if (PasswordUtils.containsUnsupportedChars(devPsw)) {
                return -7;
            }
            if (!(PasswordUtils.checkPasswordFormat(devPsw) && PasswordUtils.checkPasswordStrength(devPsw))) {
                return -21;
            }
        }
        String user = setupInfo.getDeviceUser();
        if (user != null) {
            user = user.trim();
            if (user.length() == 0 || user.length() > 20) {
                return -8;
            }
            if (PasswordUtils.containsInvalidUserChars(user)) {
                return -9;
            }
            setupInfo.setDeviceUser(user);
        }
        String nick = setupInfo.getDeviceNick();
        if (nick != null) {
            if (!nick.equals(DeviceSetupInfo.defaultNick)) {
                if (NickUtils.containsInvalidChars(nick)) {
                    return -14;
                }
                nick = NickUtils.filterNick(nick);
                if (TextUtils.isEmpty(nick)) {
                    nick = DeviceSetupInfo.defaultNick;
                }
                setupInfo.setDeviceNick(nick);
            }
            if (NickLengthUtils.exceedsByteLength(nick, 25)) {
                return -15;
            }
        }
        return 0;
    }

    /**
     * 参数错误提示
     *
     * @param error 错误编码
     */
    final protected void showInputError(int error) {
        String msg = null;
        switch (error) {
            case -6:
                msg = getResString(StringResourceIds.password_too_long);
                break;
            case -7:
                msg = getResString(StringResourceIds.password_unsupported_chars);
                break;
            case -8:
            case -9:
                msg = getResString(StringResourceIds.user_format_error);
                break;
            case -14:
                msg = getResString(StringResourceIds.nick_invalid_chars);
                break;
            case -15:
                msg = getResString(StringResourceIds.nick_too_long);
                break;
            case -21:
                msg = getResString(StringResourceIds.password_rule_error);
                break;
        }
        if (msg != null) {
            showMessage(msg);
        }

    }

    /**
     * Ignores both arguments. The hint resource id is cleared to 0 and the text hint is set to
     * DeviceSetupInfo.defaultNick. collectInput uses this hint as the nickname when the row is
     * left empty.
     */
    @Override
    protected void onNickChecked(String nick, String codeName) {
        if (adapter != null) {
            DeviceAddItemInfo item = null;

            item = adapter.getItemByTag("item_dev_name");
            if (item != null) {
                item.setContentHintId(0);
                item.setContentHint(DeviceSetupInfo.defaultNick);
                adapter.refreshItem("item_dev_name");
            }
        }
    }

    /**
     * Despite the name, this shows nothing itself. It hands the text to the reporter's msg, using
     * a new DefaultAddRecord when no shared reporter exists.
     */
    protected void showToast(String msg) {
        AddRecordReporter reporter = AddRecordReporter.getInstance();
        if (reporter == null) {
            reporter = new DefaultAddRecord();
        }
        reporter.msg(msg);
    }

    /**
     * Copies the device id, channel count, type and module from setupInfo into the reporter before
     * the base class reports the result. The serial-number prefix overrides the type: "JAT" gives
     * 56, "JAG" or "JAR" gives 55, and "JAN" or "JAD" gives 51. Any other prefix keeps the type
     * from setupInfo.
     */
    @Override
    protected void reportUploadResult(int result) {
        AddRecordReporter reporter = AddRecordReporter.getInstance();
        if (reporter == null) {
            reporter = new DefaultAddRecord();
        }
        if (setupInfo != null) {
            reporter.setDeviceId(setupInfo.getDeviceId());
            reporter.ChannelCnt(setupInfo.getChannelCount());
            reporter.setDeviceType(setupInfo.getDeviceType());
            // 按序列号前缀覆盖设备类型
            String serialId = setupInfo.getSerialId();
            if (!TextUtils.isEmpty(serialId)) {
                if (serialId.startsWith("JAT")) {
                    reporter.setDeviceType(56);
                } else if (serialId.startsWith("JAG") || serialId.startsWith("JAR")) {
                    reporter.setDeviceType(55);
                } else if (serialId.startsWith("JAN") || serialId.startsWith("JAD")) {
                    reporter.setDeviceType(51);
                }
            }
            reporter.setModule(setupInfo.getModule());
        }
        super.reportUploadResult(result);
    }

    /**
     * The message goes to the reporter first, then a result of 0 is reported, and only then does
     * the base class handle the failure.
     */
    @Override
    protected void onAddFailed(String msg, int code) {
        showToast(msg);
        reportUploadResult(0);
        super.onAddFailed(msg, code);
    }

    /**
     * For a new device, the keyboard is hidden and the base class decides. When editing with
     * unsaved changes, the exit dialog consumes the back press. Otherwise the press is consumed
     * only once the screen is finishing.
     */
    @Override
    protected boolean onBackIntercepted() {
        if (!temporary) {
            hideKeyboard();
            return super.onBackIntercepted();
        } else if (!finished && hasUnsavedChanges()) {
            showExitDialog();
            return true;
        } else {
            return finished;
        }
    }

    /**
     * Uses the window token of the focused view. With no focused view or no token, it does
     * nothing. Any exception is swallowed so the complete and back handling can continue.
     */
    protected void hideKeyboard() {
        try {
            View view = getWindow().getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returning true makes init call setODMColor(null). A subclass can override this to skip that
     * call.
     */
    protected boolean useOdmTheme() {
        return true;
    }

    @Override
    public void onTaskResult(DeviceSetupTag tag, Object result, boolean successful) {
        // A failed IP check does nothing further in this method. Every other tag goes to the base
        // class.
        switch (tag) {
            case CHECK_IP_FORMAT:
                // CHECK_IP_FORMAT hands back a new setup object that replaces setupInfo, then
                // deliberately falls through to the CHECK_IP_EXIST branch so that either check, on
                // success, moves on to startNextTask().
                setupInfo = (DeviceSetupInfo) result;
            case CHECK_IP_EXIST:
                if (successful) {
                    startNextTask();
                }
                break;
            default:
                super.onTaskResult(tag, result, successful);
                break;
        }
    }

    /**
     * The order of the args array is the contract with the task that reads it. Both IP checks get
     * setupInfo and the edit flag. SET_PRIVATE_INFO also gets privateInfo first.
     */
    @Override
    protected void prepareTaskRequest(DeviceSetupTag tag, DeviceTaskParams params) {
        switch (tag) {
            case CHECK_IP_FORMAT:
            case CHECK_IP_EXIST:
                params.args = new Object[]{setupInfo, temporary};
                break;
            case SET_PRIVATE_INFO:
                params.args = new Object[]{privateInfo, setupInfo, temporary};
                break;
            default:
                super.prepareTaskRequest(tag, params);
                break;
        }
    }

    /**
     * The setup state is reset before the check result is handled, for both IP checks.
     */
    @Override
    public void onTaskEvent(DeviceSetupTag tag, Object event) {
        switch (tag) {
            case CHECK_IP_FORMAT:
            case CHECK_IP_EXIST:
                resetSetupState();
                handleCheckResult(event);
                break;
            default:
                super.onTaskEvent(tag, event);
                break;
        }
    }

    /**
     * Each listed code sends a message to the reporter, reports a result of 0 and shows the
     * matching dialog. Codes -6, -7, -8, -9 and -21 match those from validateInput, while -10 to
     * -13 cover IP and port errors. The method returns true for every code, and the base result
     * for unlisted codes is discarded.
     */
    @Override
    protected boolean handleErrorCode(int error, BaseInfo info) {
        switch (error) {
            case -6: //密码长度不能大于20位
                showToast("密码长度不能大于20位");
                reportUploadResult(0);
                showErrorDialog(StringResourceIds.password_too_long, 0);
                break;
            case -7: //密码包含不支持的字符
                showToast("密码包含不支持的字符");
                reportUploadResult(0);
                showErrorDialog(StringResourceIds.password_unsupported_chars, 0);
                break;
            case -21:
                showToast("密码格式或强度不符合要求");
                reportUploadResult(0);
                showErrorDialog(StringResourceIds.password_rule_error, 0);
                break;
            case -8: //设备用户名格式错误
            case -9:
                showToast("设备用户名格式错误");
                reportUploadResult(0);
                showErrorDialog(StringResourceIds.user_format_error, 0);
                break;
            case -10: //IP格式错误
            case -11:
                showToast("IP格式错误");
                reportUploadResult(0);
                showErrorDialog(StringResourceIds.ip_format_error, 0);
                break;
            case -12: //端口号错误
                showToast("端口号错误");
                reportUploadResult(0);
                showErrorDialog(StringResourceIds.port_error, 0);
                break;
            case -13://IP端口已存在
                showToast("IP端口已存在");
                reportUploadResult(0);
                showErrorDialog(StringResourceIds.ip_port_exists, 0);
                break;
            default:
                super.handleErrorCode(error, info);
                break;
        }
        return true;
    }

}
