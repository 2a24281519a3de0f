/*
 * Runs an ordered sequence of device-setup tasks that brings a device onto the network, then
 * reports the outcome. Before each task, prepareTaskRequest fills its parameters: arguments,
 * delay, async flag, or skip. Its outcomes come back through onTaskResult, onTaskEvent and
 * onTaskFailed, which advance to the next task, rerun a task, prompt for a password or end the
 * attempt. A ConnectTimer progress value reaching 100 in onValueChanged means success, and
 * onSetupTimeout handles running out of time. The handlers share setupInfo (often replaced by task
 * results), connectDone, thirdDevice and the prompt alternation flag; init must run first because
 * it loads setupInfo.
 */
package com.dalvafen.device.activity.connect;

import android.content.Intent;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.helper.DeviceSetupHelper;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.DeviceTaskActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.AlertDialog;
import com.dalvafen.device.dialog.InputAlertDialog;
import com.dalvafen.device.utils.AppLog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.PreConnectHelper;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.record.config.AddRecordReporter;
import com.dalvafen.device.record.config.DefaultAddRecord;
import com.dalvafen.device.task.DeviceTaskParams;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.timer.ConnectTimer;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.device.StatisticsManager;
import com.bravora.commonutils.config.DebugSwitch;
import com.bravora.commonutils.dialog.DialogButtonIds;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.thread.BackgroundExecutor;
import com.bravora.commonutils.utils.ConnectivityUtils;
import com.bravora.modulesrc.StringResourceIds;

import org.json.JSONObject;

/**
 * Abstract base that subclasses extend through the protected hooks (initExtra, adjustTimer,
 * resolveProgressCode, onConfigSuccess, startTask, handleRetry, reportConnectResult,
 * showExitConfirm). It implements the input dialog listener so the password dialog's buttons call
 * back into onButtonClick.
 */
public abstract class BaseConnectDeviceActivity extends DeviceTaskActivity implements InputAlertDialog.OnButtonClickListener {
    /**
     * 下一次失败时是否弹出密码输入框
     */
    private boolean showingFirstPrompt = true;
    /**
     * Built once on the first showInputAlert call and reused afterwards; onButtonClick reads its
     * text on confirm.
     */
    private InputAlertDialog inputDialog;
    /**
     * Built once on the first showWaitDialog call, so its give-up button keeps the tag and errno
     * captured by that first call.
     */
    private LoadingDialog waitDialog;
    /**
     * 弹出密码输入框时的 taskTag
     */
    private DeviceSetupTag currentTag;
    /**
     * Marks that the key connection step has been reached: a timeout then counts as success,
     * CONNECT_DEVICE_2 runs without its delay, and a late CONNECT_DEVICE_2 failure or code -25
     * sets progress to 100 instead of failing. It is preset for gateways without Bluetooth
     * matching and for TABLENVR, set by several results, and cleared when SWITCH_2_LINKVISUAL is
     * prepared.
     */
    private boolean connectDone;
    /**
     * True once third-party parameters are known (THIRD_DEVICE_PARAMS_V2 skip or result); cleared
     * by result codes -37 and by -32 without third-party ability. While true, SEARCH_DEVICE_2 and
     * CONNECT_DEVICE_2 are skipped and P2P timeouts rerun the same task.
     */
    private boolean thirdDevice;
    /**
     * Stays 0 unless loadDeviceType finds a reporter instance; reportConnectResult passes it to
     * the reporter.
     */
    protected int deviceType = 0;

    @Override
    protected void init() {
        // Must come first: prepareTasks and scheduleInitialCheck both dereference setupInfo, which
        // is only filled here from the intent.
        readSetupInfoFromIntent();
        prepareTasks(setupInfo.getType());

        // The first task starts 1500 later, so initExtra and loadDeviceType still finish before
        // any task runs.
        scheduleInitialCheck();
        initExtra();
        loadDeviceType();
    }

    /**
     * Empty hook for subclasses, called after the first task has been scheduled but before it
     * starts.
     */
    protected void initExtra() {
        // 扩展方法
    }

    private void readSetupInfoFromIntent() {
        // The extra is required. Without it, setupInfo is null and the next call in init
        // dereferences it; an extra of another type fails the cast.
        setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");

        //开启屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //调试模式
        DebugSwitch debugSwitch = new DebugSwitch(this, "test");
        if (debugSwitch.isEnabled()) {
            enableTestMode();
        }
    }

    private void scheduleInitialCheck() {

        ConnectTimer timer = super.getConnectTimer();

        // && binds tighter than ||, so this reads (GATEWAY without Bluetooth matching) or
        // TABLENVR. A gateway must therefore carry a non-null code extra. For these types,
        // connectDone starts true and the timer interval is set to 500.
        if (setupInfo.getType() == DeviceSetupType.GATEWAY && !setupInfo.getCodeExtra().hasAbilityBlueToothMatch()
                || setupInfo.getType() == DeviceSetupType.TABLENVR) {
            //网关（不支持蓝牙配对）与平板端NVR：关键步骤视为已完成
            connectDone = true;
            timer.setInterval(500);
        }
        // After 1500 the progress timer resumes and the first task is started through the
        // overridden startNextTask.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                resumeProgress();
                startNextTask();
            }
        }, 1500);
    }

    private void loadDeviceType() {
        AddRecordReporter configReporter = AddRecordReporter.getInstance();
        // getInstance may return null; deviceType then stays 0.
        if (configReporter != null) {
            deviceType = configReporter.getType();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press never finishes the activity directly; only the confirm dialog's positive
        // button leaves via exitSetup.
        showExitConfirm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy, so logging done during the superclass teardown still
        // reaches AppLog.
        AppLog.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.log("MyTaskBaseConnect", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
        // Only request code 0x80 with RESULT_OK restarts setup; any other result is ignored.
        if (requestCode == 0x80 && resultCode == RESULT_OK) {
            // The index is reset to -1 before handleRetry, which then reruns deviceTask's current
            // tag after its own delay.
            setCurrentTaskIndex(-1);
            handleRetry();
            // Re-arms the alternation in toggleInputDialog so the next password request shows the
            // dialog again.
            showingFirstPrompt = true;
        }
    }

    @Override
    protected boolean onBackIntercepted() {
        showExitConfirm();
        // Returning true marks the back action as handled after showing the same exit
        // confirmation.
        return true;
    }

    /**
     * 点击输入对话框
     *
     * @param v
     * @return
     */
    @Override
    public boolean onButtonClick(View v) {
        // Does nothing when setupInfo is null, but always returns true.
        if (setupInfo != null) {
            if (v.getId() == DialogButtonIds.CONFIRM) {
                // Empty or null input is stored as "", so the password is never null after
                // confirm.
                if (TextUtils.isEmpty(inputDialog.getInputText())) {
                    setupInfo.setDevicePassword("");
                } else {
                    setupInfo.setDevicePassword(inputDialog.getInputText());
                }
                dismissInputAlert();
                // Reruns the task that asked for the password, now with the new password. runTask
                // returns -1 when that task never ran, and the attempt then ends through
                // startTask.
                if (runTask(currentTag) == -1) {
                    //当前任务未曾执行
                    startTask(currentTag, false);
                }

            } else if (v.getId() == DialogButtonIds.CANCEL) {
                // Cancel ends the attempt at the prompting tag without retrying.
                dismissInputAlert();
                startTask(currentTag, false);
            }
        }
        return true;
    }

    @Override
    protected boolean startNextTask() {
        // Copies deviceTask's index into the activity before advancing, so the superclass moves on
        // from the task actually running.
        setCurrentTaskIndex(deviceTask.getCurrentTaskIndex());
        boolean moved = super.startNextTask();
        // When the superclass cannot move on, the attempt ends at the current tag through
        // startTask.
        if (!moved) {
            startTask(deviceTask.getCurrentTag(), false);
        }
        return moved;
    }

    @Override
    protected void prepareTaskRequest(DeviceSetupTag taskTag, DeviceTaskParams taskParams) {
        switch (taskTag) {
            case CONNECT_BLUETOOTH:
                taskParams.args = new Object[]{setupInfo};
                break;
            case SCAN_BT_DEVICE:
                // Scanning runs only while no device address is known.
                if (setupInfo.getDeviceAddress() == null) {
                    taskParams.args = new Object[]{setupInfo};
                } else {
                    //已有设备地址，跳过蓝牙扫描
                    taskParams.skip = true;
                }
                break;
            case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                taskParams.args = new Object[]{context, setupInfo};
                break;
            case SEARCH_DEVICE_1:
                taskParams.args = new Object[]{setupInfo, true, false, false};
                taskParams.delay = 1000;
                break;
            case CONNECT_DEVICE_1:
                taskParams.args = new Object[]{setupInfo, true};
                break;
            case CONNECT_DEVICE_AP:
                taskParams.args = new Object[]{setupInfo, true};
                break;
            case SEND_WIFI_INFO_TO_DEVICE:
                taskParams.args = new Object[]{context, setupInfo};
                // args[1] is the setupInfo stored just above. A pre-connected device is
                // disconnected by its connect id before the Wi-Fi info is sent.
                DeviceSetupInfo deviceSetupInfo = (DeviceSetupInfo) taskParams.args[1];
                if (deviceSetupInfo.getConnectHelper().isPreConnected()) {
                    //已预连接，先断开
                    JAConnectorV2.getInstance().disconnect(setupInfo.getConnectId(), 0, null);
                }
                break;
            case WAIT_FOR_CONNECT_WIFI_AUTO:
                AppLog.log("MyTaskBaseConnect", "等待自动连接Wifi...");
                taskParams.args = new Object[]{setupInfo};
                break;
            case SEARCH_DEVICE_2:
                // 当前连接的Wifi不是用户指定的Wifi时跳过
                Object[] wifi = ConnectivityUtils.getConnectedWifiInfo(this);
                // Skips when the phone is on a different SSID than the user picked (for example
                // "Home" against chosen "Office"), when no Wi-Fi is connected, or for third-party
                // devices. Arguments and the 2000 delay are set only if none of these applies.
                if (wifi != null) {
                    String connectedSSID = (String) wifi[0];
                    if (!ConnectivityUtils.isSameSSID(setupInfo.getUserWifi()
                            .getSSID(), connectedSSID)) {
                        AppLog.log("MyTaskBaseConnect", "doTask: 连接在\"" + connectedSSID + "\"上，跳过" + taskTag);
                        taskParams.skip = true;
                    }
                } else {
                    //没有Wifi连接，直接跳过
                    AppLog.log("MyTaskBaseConnect", "无wifi连接，跳过" + taskTag);
                    taskParams.skip = true;
                }

                if (thirdDevice) {
                    //第三方设备直接跳过
                    taskParams.skip = true;
                }

                if (!taskParams.skip) {
                    taskParams.args = new Object[]{setupInfo, true, false, false};
                    taskParams.delay = 2000;
                }
                break;
            case SEARCH_DEVICE_ON_SERVER:
                taskParams.args = new Object[]{context, setupInfo};
                break;
            case CONNECT_DEVICE_2:
                // Third-party devices, and Bluetooth setups added in share mode, skip this step.
                // Otherwise the 4000 delay applies only while connectDone is still false.
                if (thirdDevice) {
                    taskParams.skip = true;
                } else if (DeviceSetupType.BLUETOOTH == setupInfo.getType() && setupInfo.shouldAddWithShareMode()) {
                    taskParams.skip = true;
                } else {
                    taskParams.args = new Object[]{setupInfo};
                    if (!connectDone) {
                        taskParams.delay = 4000;
                    }
                }
                break;
            case GET_TUTK_BOND:
                // Marked asynchronous even when skipped; it runs only while no TUTK id is known.
                taskParams.sync = false;
                if (setupInfo.getTutkId() == null) {
                    taskParams.args = new Object[]{setupInfo};
                    taskParams.delay = 2 * 1000;
                    AppLog.log("MyTaskBaseConnect", "异步执行" + taskTag, true);
                } else {
                    taskParams.skip = true;
                }
                break;
            case GET_DEVICE_LIST:
                // The list fetched once is kept in setupInfo by onTaskResult, so later passes skip
                // the request.
                if (setupInfo.getDeviceList() == null) {
                    taskParams.args = new Object[]{context};
                } else {
                    AppLog.log("MyTaskBaseConnect", "设备列表已获取，跳过" + taskTag);
                    taskParams.skip = true;
                }
                break;
            case GET_APP_ADD_MODE: {
                //局域网模式跳过
                if (DeviceSetupInfo.isLocalAPI) {
                    taskParams.skip = true;
                } else {
                    taskParams.args = new Object[]{context, setupInfo};
                }
            }
            break;
            case SET_PWD_TO_DEVICE:
                // Third-party devices and share mode keep the existing password. Otherwise a new
                // password is generated from the esee id with arguments 10 and true, and stored as
                // passwordNeedToSet. A non-null value later makes SHOW_PASSWORD_INPUT skip.
                if (setupInfo.hasThirdDeviceInfo() && setupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                    taskParams.skip = true;
                    AppLog.log("MyTaskBaseConnect", "第三方设备不设置密码", true);
                } else if (setupInfo.shouldAddWithShareMode()) {
                    taskParams.skip = true;
                    AppLog.log("MyTaskBaseConnect", "共享模式不修改设备密码", true);
                } else {
                    String password = DeviceSetupHelper.generatePassword(setupInfo.getEseeId(), 10, true);
                    setupInfo.setPasswordNeedToSet(password);
                    taskParams.args = new Object[]{setupInfo};
                }
                break;
            case GET_DEVICE_SETUP_INFO:
                // Skips once remote config (vcon info) is present, or when no pre-connection
                // exists. The request runs after a 1000 delay.
                if (setupInfo.getVconInfo() != null) {
                    AppLog.log("MyTaskBaseConnect", "已获取远程配置信息，跳过" + taskTag);
                    taskParams.skip = true;
                } else {
                    if (setupInfo.getConnectHelper().isPreConnected()) {
                        taskParams.args = new Object[]{setupInfo};
                        taskParams.delay = 1000;
                    } else {
                        AppLog.log("MyTaskBaseConnect", "热点下预连接未成功，跳过" + taskTag);
                        taskParams.skip = true;
                    }
                }
                break;
            case SHOW_PASSWORD_INPUT: {
                // The first matching condition wins. Example: USER_INPUT type, non-MONOPOLY
                // device, no password to set and an empty device password fall through to the
                // prompt with force flag false. Only FORCE_USER_INPUT passes true.
                if (DeviceSetupInfo.passwordSetupType != PasswordSetupType.USER_INPUT
                        && DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_USER_INPUT) {
                    AppLog.log("MyTaskBaseConnect", "psw type: " + DeviceSetupInfo.passwordSetupType + "，跳过" + taskTag);
                    taskParams.skip = true;
                } else if (setupInfo.getType() == DeviceSetupType.MONOPOLY) {
                    AppLog.log("MyTaskBaseConnect", "MONOPOLY，跳过" + taskTag);
                    taskParams.skip = true;
                } else if (setupInfo.getPasswordNeedToSet() != null) {
                    AppLog.log("MyTaskBaseConnect", "已获取密码，跳过" + taskTag);
                    taskParams.skip = true;
                } else if (!TextUtils.isEmpty(setupInfo.getDevicePassword())) {
                    AppLog.log("MyTaskBaseConnect", "已设置过密码，跳过" + taskTag);
                    taskParams.skip = true;
                } else {
                    //用户输入密码
                    taskParams.args = new Object[]{setupInfo, DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_USER_INPUT};
                    // Progress stays paused until a successful SHOW_PASSWORD_INPUT result calls
                    // resumeProgress in onTaskResult.
                    pauseProgress();
                }
            }
            break;
            case CONNECT_USER_WIFI:
                // While the phone is still on the device hotspot, the app connects itself. If any
                // other Wi-Fi is connected the step is skipped; with no connection at all, the app
                // connects.
                if (DeviceSetupHelper.isDeviceApConnected(this)) {
                    AppLog.log("MyTaskBaseConnect", "doTask: 重复连接设备热点，APP主动连接");
                    taskParams.args = new Object[]{setupInfo};
                } else {
                    Object[] userWifi = ConnectivityUtils.getConnectedWifiInfo(this);
                    if (userWifi != null) {
                        //连接在wifi上，直接跳过当前taskTag
                        AppLog.log("MyTaskBaseConnect", "doTask: 连接在\"" + ((String) userWifi[0]) + "\"上，跳过" + taskTag);
                        taskParams.skip = true;
                    } else {
                        //无任何连接、APP主动连接
                        AppLog.log("MyTaskBaseConnect", "长时间无连接wifi，APP主动连接");
                        taskParams.args = new Object[]{setupInfo};
                    }
                }
                break;
            case SHOW_CONNECT_WIFI:
                if (ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {
                    // Progress stays paused until a successful SHOW_CONNECT_WIFI result resumes
                    // it; without the ODM flag the step is skipped.
                    pauseProgress();
                } else {
                    taskParams.skip = true;
                }
                break;
            case CONNECT_WIFI_Q:
                // CONNECT_WIFI_Q is skipped unconditionally here.
                taskParams.skip = true;
                break;
            case SET_TIMEZONE_FOR_DEVICE:
            case GENERATE_DEVICE_DETAIL_INFO:
                // Shared by both tags: a non-empty detail skips each of them. Otherwise they run
                // only with a pre-connection.
                if (!TextUtils.isEmpty(setupInfo.getDetail())) {
                    AppLog.log("MyTaskBaseConnect", "已配置时区，跳过" + taskTag);
                    taskParams.skip = true;
                } else {
                    if (setupInfo.getConnectHelper().isPreConnected()) {
                        taskParams.args = new Object[]{setupInfo};
                    } else {
                        AppLog.log("MyTaskBaseConnect", "热点下预连接未成功，跳过" + taskTag);
                        taskParams.skip = true;
                    }
                }
                break;
            case SWITCH_2_LINKVISUAL:
                taskParams.args = new Object[]{setupInfo};
                //重置状态
                connectDone = false;
                break;
            case THIRD_DEVICE_PARAMS_V2:
                if (DeviceSetupInfo.isLocalAPI) {
                    taskParams.skip = true;
                } else {
                    // A null code extra is treated as possibly supporting third-party platforms;
                    // only an explicit lack of the ability skips.
                    if (setupInfo.getCodeExtra() != null && !setupInfo.getCodeExtra().hasAbilityThird()) {
                        //二维码明确不支持三方平台
                        AppLog.log("MyTaskBaseConnect", "拓展二维码明确不支持三方平台，跳过", true);
                        taskParams.skip = true;
                    } else if (setupInfo.hasThirdDeviceInfo() && setupInfo.getThirdDeviceInfo()
                            .getThirdParam() != null) {
                        //已请求过三方参数
                        taskParams.skip = true;
                        AppLog.log("MyTaskBaseConnect", "已请求过三方参数，跳过 --> " + setupInfo.getThirdDeviceInfo(), true);
                        // Channel "3" marks the connection as pre-connected, the same rule
                        // onTaskResult applies to a fresh third-party result.
                        if (setupInfo.getThirdDeviceInfo() != null && "3".equals(setupInfo.getThirdDeviceInfo()
                                .getThirdChannel())) {
                            setupInfo.getConnectHelper().setPreConnected(true);
                        }
                        thirdDevice = true;
                    } else {
                        taskParams.args = new Object[]{setupInfo};
                    }

                }
                break;
            case LINKVISUAL_BIND:
                if (DeviceSetupInfo.isLocalAPI) {
                    taskParams.skip = true;
                } else {
                    // bindIn needs three things: third-party params present, a code extra not
                    // denying LINKVISUAL, and channel "2". Example: params present, null code
                    // extra, channel "3" gives false and the step is skipped.
                    boolean bindIn = false;
                    if (setupInfo.hasThirdDeviceInfo() && setupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                        //设备存在三方参数时才绑定 LINKVISUAL
                        bindIn = true;
                    }

                    if (bindIn && setupInfo.getCodeExtra() != null && !setupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                        //二维码不支持 LINKVISUAL
                        bindIn = false;
                    }

                    if (bindIn && setupInfo.hasThirdDeviceInfo()) {
                        String thirdChannel = setupInfo.getThirdDeviceInfo().getThirdChannel();
                        //仅三方通道 2 绑定 LINKVISUAL
                        bindIn = "2".equals(thirdChannel);
                    }


                    if (bindIn) {
                        taskParams.args = new Object[]{setupInfo};
                    } else {
                        taskParams.skip = true;
                    }
                }
                break;
            case CHECK_NICK_EXIST:
                taskParams.args = new Object[]{setupInfo};
                break;
            default:
                // Tags not handled here are prepared by the superclass.
                super.prepareTaskRequest(taskTag, taskParams);
                break;
        }
    }

    @Override
    protected boolean onSetupTimeout(final ConnectTimer timer) {

        if (deviceTask == null) {
            return true;
        }

        //停止任务
        deviceTask.stop();

        if (connectDone) {
            AppLog.log("MyTaskBaseConnect", "run: 配置超时，关键步骤已成功，默认为成功");

        } else {
            timer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppLog.log("MyTaskBaseConnect", "run: 配置超时，失败");

                    startTask(deviceTask.getCurrentTag(), true);
                }
            }, 1000);
        }

        return !connectDone;
    }

    /**
     * Only during CONNECT_DEVICE_2, and not for GATEWAY or TABLENVR. Example: value 80 sets
     * interval 2000; value 90 sets interval 5000 and step 300; 70 or below changes nothing.
     */
    protected void adjustTimer(DeviceSetupTag taskTag, ConnectTimer timer, int value) {

        if (taskTag == DeviceSetupTag.CONNECT_DEVICE_2 && setupInfo.getType() != DeviceSetupType.GATEWAY &&
                setupInfo.getType() != DeviceSetupType.TABLENVR) {

            if (value > 85) {
                timer.setInterval(5000);
                timer.setStep(300);

            } else if (value > 70) {
                timer.setInterval(2000);
            }
        }
    }

    @Override
    protected final int onValueChanged(ConnectTimer timer, int value) {
        if (deviceTask == null) {
            return 0;
        }
        int constValue = resolveProgressCode(value);
        if (constValue >= 0) {
            return constValue;
        }

        final DeviceSetupTag taskTag = deviceTask.getCurrentTag();
        adjustTimer(taskTag, timer, value);

        // onConfigSuccess is posted first but runs 1500 later, after stop and
        // generateSetupInformation have run synchronously below. The report therefore sees the
        // final setup code.
        if (value >= 100) {
            AppLog.log("MyTaskBaseConnect", "onValueChanged: 配置设备成功");

            timer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onConfigSuccess();
                }
            }, 1500);

            //终止任务
            deviceTask.stop();
            //生成配置信息
            generateSetupInformation(taskTag, false);
        }
        return 0;
    }

    protected int resolveProgressCode(int value) {
        // -1 means no override; subclasses return a value of 0 or more to short-circuit
        // onValueChanged.
        return -1;
    }

    @Override
    public boolean onTaskFailed(final DeviceSetupTag taskTag, Object object, long consumeTime) {
        switch (taskTag) {
            case GET_DEVICE_LIST:
                // 24 * 1000 is the cut-off. Example: consumeTime 30000 moves to the next task and
                // returns true; 5000 returns false.
                if (consumeTime >= 24 * 1000) {
                    runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startNextTask();
                        }
                    }, 0);
                } else {
                    return false;
                }
                break;
            case GET_TUTK_BOND:
                // Past the cut-off nothing is done and true is returned; earlier failures return
                // false.
                if (consumeTime >= 24 * 1000) {
                    break;
                } else {
                    return false;
                }
            case SEARCH_DEVICE_1:
                // After 15000 the sequence jumps to CONNECT_DEVICE_AP. If that task cannot run,
                // the attempt ends there through startTask.
                if (consumeTime >= 15000) {
                    runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (runTask(DeviceSetupTag.CONNECT_DEVICE_AP) == -1) {
                                startTask(DeviceSetupTag.CONNECT_DEVICE_AP, false);
                            }
                        }
                    }, 0);
                } else {
                    return false;
                }
                break;
            case WAIT_FOR_CONNECT_WIFI_AUTO:
            case CONNECT_DEVICE_AP:
            case CONNECT_USER_WIFI:
            case SEARCH_DEVICE_ON_SERVER:
            case GET_APP_ADD_MODE:
            case SET_PWD_TO_DEVICE:
            case CONNECT_BLUETOOTH:
            case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                return false;
            case CONNECT_DEVICE_1:
                // A pre-connect failure always moves on, keeping any setupInfo the task returned.
                if (object != null) {
                    setupInfo = (DeviceSetupInfo) object;
                }
                AppLog.log("MyTaskBaseConnect", "handleTimeout: 热点下预连接失败，可能阻塞，直接执行下一个任务");
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startNextTask();
                    }
                }, 0);
                break;
            case CONNECT_DEVICE_2:
                // With the Android Q method on Q or later, the returned setupInfo is kept and
                // false returned. Otherwise, after 36 * 1000, progress goes to 100 if connectDone
                // is set, or the attempt ends; earlier failures keep the returned setupInfo and
                // return false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD) {
                    if (object != null) {
                        setupInfo = (DeviceSetupInfo) object;
                    }
                    return false;
                } else {
                    if (consumeTime >= 36 * 1000) {
                        if (connectDone) {
                            progressTimer.setValue(100);
                        } else {
                            startTask(taskTag, false);
                        }
                    } else {
                        if (object != null) {
                            setupInfo = (DeviceSetupInfo) object;
                        }
                        return false;
                    }
                }
                break;
            case SEND_WIFI_INFO_TO_DEVICE:
                AppLog.log("MyTaskBaseConnect", "handleTimeout: 配网接收不到回复，直接执行下一个任务");
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startNextTask();
                    }
                }, 0);
                break;
            case SEARCH_DEVICE_2:
                AppLog.log("MyTaskBaseConnect", "handleTimeout: 搜索不到设备，直接执行下一个任务");
                // The setupInfo returned by the search is kept before moving on.
                if (object != null) {
                    setupInfo = (DeviceSetupInfo) object;
                }
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startNextTask();
                    }
                }, 0);
                break;
            case GET_DEVICE_SETUP_INFO:
            case SET_TIMEZONE_FOR_DEVICE:
                if (object != null) {
                    setupInfo = (DeviceSetupInfo) object;
                }

                // Example: retry timeout 5000 and consumeTime 8000 give 8000 < 10000, so false is
                // returned for a plain retry. At 12000, or with a retry timeout of 0, the
                // reconnect path runs instead.
                long specialDelay = deviceTask.getRetryTimeout();
                final boolean lastTimeFailedDirectJump = specialDelay != 0 && consumeTime < specialDelay * 2;
                if (lastTimeFailedDirectJump) {
                    AppLog.log("MyTaskBaseConnect", "handleTimeout: P2P通道" + taskTag + "超时，重试");
                    return false;
                } else {
                    runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppLog.log("MyTaskBaseConnect", "handleTimeout: P2P通道" + String.valueOf(taskTag) + "超时，重新连接, ThirdDevice: " + thirdDevice);
                            // A third-party device reruns the same tag, or resets the sequence and
                            // ends the attempt. Otherwise CONNECT_DEVICE_1 is tried only when
                            // CONNECT_DEVICE_2 returned -1, and the attempt ends only if neither
                            // runs.
                            if (thirdDevice) {
                                if (runTask(taskTag) == -1) {
                                    deviceTask.reset();
                                    startTask(taskTag, false);
                                }
                            } else {
                                if (runTask(DeviceSetupTag.CONNECT_DEVICE_2) == -1 &&
                                        runTask(DeviceSetupTag.CONNECT_DEVICE_1) == -1) {
                                    startTask(DeviceSetupTag.CONNECT_DEVICE_1, false);
                                }
                            }
                        }
                    }, 0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onTaskEvent(final DeviceSetupTag tag, Object code) {
        switch (tag) {
            case WAIT_FOR_CONNECT_WIFI_AUTO: {
                // Any non-null code advances; null is ignored.
                if (code != null) {
                    startNextTask();
                }
            }
            break;
            case SEARCH_DEVICE_1:
            case SEARCH_DEVICE_ON_SERVER:
            case SET_TIMEZONE_FOR_DEVICE:
                // Events from these tags end the attempt through startTask.
                startTask(tag, false);
                break;
            case SET_PWD_TO_DEVICE:
                // No break: after "" is stored the case falls through to startNextTask. "" is
                // non-null, so a later SHOW_PASSWORD_INPUT preparation skips the prompt.
                setupInfo.setPasswordNeedToSet("");
                //继续执行下一个任务
            case CONNECT_USER_WIFI:
            case GET_APP_ADD_MODE:
            case SEARCH_DEVICE_2:
            case GENERATE_DEVICE_DETAIL_INFO:
                startNextTask();
                break;
            case SEND_WIFI_INFO_TO_DEVICE:
                // Only -30 advances; other codes leave the task running.
                if ((int) code == -30) {
                    startNextTask();
                }
                break;
            case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                startTask(tag, false);
                break;
            case CONNECT_DEVICE_AP:
                // Null is ignored, -22 ends the attempt, and any other code advances.
                if (code != null) {
                    if (((int) code) == -22) {
                        startTask(tag, false);
                    } else {
                        startNextTask();
                    }
                }
                break;
            case CONNECT_DEVICE_2: {
                if (code == null) {
                    return;
                }
                switch ((int) code) {
                    // With connectDone, progress jumps to 100 instead of failing.
                    case -25: // 配置失败,无网络连接
                        if (connectDone) {
                            progressTimer.setValue(100);
                        } else {
                            AppLog.log("MyTaskBaseConnect", "run: 配置失败，无网络连接", true);
                            startTask(tag, false);
                        }
                        break;
                    case -26:
                        // Falls back to WAIT_FOR_CONNECT_WIFI_AUTO; the attempt ends only if that
                        // task cannot run.
                        runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (runTask(DeviceSetupTag.WAIT_FOR_CONNECT_WIFI_AUTO) == -1) {
                                    startTask(tag, false);
                                }
                            }
                        }, 0);
                        break;
                    case -24: // 展示密码输入框
                        // Goes through the alternation in toggleInputDialog, so repeated -24 codes
                        // alternate between prompting and failing.
                        toggleInputDialog(tag);
                        break;
                    default:
                        break;
                }
            }
            break;
            case SHOW_PASSWORD_INPUT: {
                // Only maps codes to toasts; task state is unchanged. onTaskResult also routes
                // failed prompt results here.
                switch ((int) code) {
                    case -6:
                        showToast(StringResourceIds.jasnsdk_reset_toast_connect_failed);
                        break;
                    case -7:
                        showToast(StringResourceIds.jasnsdk_reset_toast_wrong_password);
                        break;
                    case -21:
                        showToast(StringResourceIds.jasnsdk_reset_toast_device_in_use);
                        break;
                    case -23:
                        showToast(StringResourceIds.jasnsdk_reset_toast_device_offline);
                        break;
                    default:
                        break;
                }
            }
            break;
            case GET_DEVICE_SETUP_INFO:
                // A setup-info event triggers the same prompt alternation as code -24.
                toggleInputDialog(tag);
                break;
            case SWITCH_2_LINKVISUAL: {
                // Only -32 passes errNo true to startTask. -39 shows a failure message with
                // "(1000)" and still ends the attempt. -38 shows the wait dialog and returns
                // without startTask; a non-Integer code ends it with errNo false.
                boolean retry = false;
                if (code instanceof Integer) {
                    int errno = (Integer) code;
                    if (-32 == errno) {
                        retry = true;
                    }

                    if (-39 == errno) {
                        String warm = getResString(StringResourceIds.jasnsdk_backstage_hotpoint_failed);
                        showFailMessage(warm + "(1000)");
                    } else if (-38 == errno) {
                        showWaitDialog(tag, false);
                        return;
                    }

                }

                startTask(tag, retry);
            }
            break;
            case CHECK_NICK_EXIST:
                // A String code becomes the device nick and advances; any other code is ignored.
                if (code != null && code instanceof String) {
                    setupInfo.setDeviceNick((String) code);
                    startNextTask();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onTaskResult(DeviceSetupTag tag, Object result, boolean success) {
        switch (tag) {
            case GET_DEVICE_LIST: {
                // The result must be a non-null DeviceListInfo. An existing list object is reused,
                // and the fetch time is stamped so later code can judge how old it is.
                DeviceListInfo info = (DeviceListInfo) result;
                DeviceTempListInfo deviceList = setupInfo.getDeviceList();
                if (deviceList == null) {
                    deviceList = new DeviceTempListInfo();
                }
                deviceList.setGotTime(System.currentTimeMillis());
                deviceList.setCount(info.getCount());
                deviceList.setList(info.getList());
                setupInfo.setDeviceList(deviceList);
            }
            break;
            case SEARCH_DEVICE_1:
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                // The device type found by the search is passed to deviceTask so later steps
                // follow that type.
                deviceTask.setDeviceType(setupInfo.getType());
                break;
            case GET_TUTK_BOND:
                // Returning here bypasses the success check, so this asynchronous task never moves
                // the sequence.
                return;
            case SEARCH_DEVICE_ON_SERVER:
            case SWITCH_2_LINKVISUAL:
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                // connectDone is set whatever the success flag.
                connectDone = true;
                break;
            case GET_APP_ADD_MODE:
            case GET_DEVICE_SETUP_INFO:
            case SET_TIMEZONE_FOR_DEVICE:
            case GENERATE_DEVICE_DETAIL_INFO:
                if (result != null) {
                    setupInfo = (DeviceSetupInfo) result;
                }
                break;
            case CONNECT_DEVICE_2:
            case SEARCH_DEVICE_2:
                connectDone = true;
                break;
            case SHOW_PASSWORD_INPUT:
                // A null result is ignored. Success resumes the progress paused when the prompt
                // was prepared; failure passes the result to onTaskEvent as an Integer code.
                if (result == null) {
                    break;
                }
                if (success) {
                    resumeProgress();
                    setupInfo = (DeviceSetupInfo) result;
                } else {
                    // A failed prompt reuses the toast mapping in onTaskEvent.
                    onTaskEvent(tag, result);
                }
                break;
            case SHOW_CONNECT_WIFI:
                if (ListConstants.ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD && success) {
                    resumeProgress();
                }
                break;
            case LINKVISUAL_BIND:
                if (result instanceof Integer) {

                    // Codes -33 to -36 end the attempt. -39 ends it and shows a message, and -38
                    // opens the wait dialog; all return before the success check. Other Integer
                    // codes reach it.
                    switch ((int) result) {
                        case -36:
                        case -35:
                        case -34:
                        case -33:
                            startTask(tag, false);
                            return;

                        case -39:
                            startTask(tag, false);
                            String warm = getResString(StringResourceIds.jasnsdk_backstage_hotpoint_failed);
                            showFailMessage(warm + "(1000)");
                            return;

                        case -38:
                            showWaitDialog(tag, false);
                            return;

                        default:
                            break;
                    }

                } else if (result instanceof DeviceSetupInfo) {
                    // A returned setupInfo means the bind worked: it is marked pre-connected and
                    // counts as the key step.
                    setupInfo = (DeviceSetupInfo) result;
                    setupInfo.getConnectHelper().setPreConnected(true);
                    connectDone = true;
                }
                break;
            case THIRD_DEVICE_PARAMS_V2:
                if (result instanceof Integer) {
                    // -37 clears thirdDevice. -32 ends the attempt when the code extra claims
                    // third-party ability, otherwise it clears thirdDevice. Both then reach the
                    // success check.
                    switch ((int) result) {
                        case -37:
                            thirdDevice = false;
                            break;
                        case -32:
                            if (setupInfo.getCodeExtra() != null && setupInfo.getCodeExtra().hasAbilityThird()) {
                                startTask(tag, false);
                                return;
                            }
                            thirdDevice = false;
                            break;
                        default:
                            break;
                    }
                } else if (result instanceof DeviceSetupInfo) {
                    setupInfo = (DeviceSetupInfo) result;
                    if (setupInfo.hasThirdDeviceInfo()
                            && "3".equals(setupInfo.getThirdDeviceInfo().getThirdChannel())) {
                        setupInfo.getConnectHelper().setPreConnected(true);
                    }
                    thirdDevice = true;
                }
                break;
            default:
                break;
        }
        // Only a successful result advances the sequence.
        if (success) {
            startNextTask();
        }
    }

    /**
     * Alternates on each call: show dialog, then end the attempt, then show again. Example: the
     * first -24 prompts, the second calls startTask, the third prompts again. onActivityResult
     * re-arms it to showing.
     */
    private void toggleInputDialog(DeviceSetupTag tag) {
        currentTag = tag;
        if (showingFirstPrompt) {
            //弹出密码输入框
            showInputAlert();
        } else {
            //不再弹窗，按失败处理
            startTask(currentTag, false);
        }
        showingFirstPrompt = !showingFirstPrompt;
    }

    private void dismissInputAlert() {
        // Resumes the progress paused by showInputAlert even when the dialog is not showing.
        resumeProgress();
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }

    private void generateSetupInformation(DeviceSetupTag tag, boolean errno) {
        // No-op without setupInfo or deviceTask. Otherwise it stores the setup code for tag and
        // errno, plus a text report of that task, the full task sequence and the connect helper,
        // as the test string.
        if (setupInfo == null || deviceTask == null) {
            return;
        }
        setupInfo.setCode(deviceTask.getSetupCode(tag, errno));

        String info = "genSetupInformation: " +
                "\nsetupCode = " + setupInfo.getCode() +
                "\n-----------------------" +
                "\n" + deviceTask.getTaskReport(tag, errno) +
                "-----------------------" +
                "\n" + deviceTask.getTaskSequence() +
                "-----------------------" +
                "\n" + setupInfo.getConnectHelper().toString();

        setupInfo.setTestStr(info);
        AppLog.log("MyTaskBaseConnect", info);
    }

    protected void showExitConfirm() {
        // Shown before its title and buttons are set. Cancel has no listener; confirm leaves
        // through exitSetup(false).
        AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.show();
        alertDialog.setTitle(StringResourceIds.jasnsdk_device_setup_info_discard_page);
        alertDialog.setNegativeButton(StringResourceIds.jasnsdk_cancel, getResources().getColor(R.color.text_highlight), null);
        alertDialog.setPositiveButton(StringResourceIds.jasnsdk_confirm, getResources().getColor(R.color.text_normal), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSetup(false);
            }
        });
    }

    private void showInputAlert() {
        // Progress is paused before the dialog appears and resumed by dismissInputAlert. The
        // dialog is not cancelable, so only its buttons close it.
        pauseProgress();
        if (inputDialog == null) {
            inputDialog = new InputAlertDialog(BaseConnectDeviceActivity.this);
            inputDialog.setOnButtonClickListener(BaseConnectDeviceActivity.this);
            inputDialog.setCancelable(false);
            inputDialog.setCanceledOnTouchOutside(false);
            inputDialog.show();
            inputDialog.setTitle(StringResourceIds.jasnsdk_device_input_password);
            inputDialog.setHint(StringResourceIds.jasnsdk_password);
            inputDialog.setNegativeButton(StringResourceIds.jasnsdk_cancel, getResources().getColor(R.color.text_normal));
            inputDialog.setPositiveButton(StringResourceIds.jasnsdk_confirm, getResources().getColor(R.color.text_highlight));
            inputDialog.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    protected void onConfigSuccess() {
        // Result 1 is reported for success; startTask and finishSetupWithInfo report 0.
        reportConnectResultAsync(1);
    }

    /**
     * Ends the current attempt: stops progress, records setup info for the task with errNo, and
     * reports result 0 in the background. Every fail path in this class goes through here or
     * finishSetupWithInfo.
     */
    protected void startTask(DeviceSetupTag task, boolean errNo) {
        stopProgress();
        generateSetupInformation(task, errNo);
        reportConnectResultAsync(0);
    }

    /**
     * Clears the previous report record. After 2000, progress restarts at 1 and deviceTask's
     * current tag is rerun; nothing happens when there is no current tag.
     */
    protected void handleRetry() {

        //清理上次的上报记录
        AddRecordReporter.clean();

        final DeviceSetupTag tag = deviceTask.getCurrentTag();
        if (tag == null) {
            return;
        }

        AppLog.log("MyTaskBaseConnect", "handleRetry: 准备重试 taskTag = " + tag);
        runDelayed(new Runnable() {
            @Override
            public void run() {
                restartProgress(1);
                runTask(tag);
            }
        }, 2000);
    }


    /**
     * Skips when setupInfo is null; otherwise reporting runs on the background executor, off the
     * calling thread.
     */
    private void reportConnectResultAsync(final int result) {
        if (setupInfo == null) {
            return;
        }

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                reportConnectResult(result);
            }
        });
    }

    /**
     * The first call builds the dialog and binds its give-up button. Every call shows it if hidden
     * and stops progress.
     */
    private void showWaitDialog(final DeviceSetupTag tag, final boolean errno) {
        if (waitDialog == null) {
            waitDialog = new LoadingDialog(BaseConnectDeviceActivity.this);
            waitDialog.show();
            waitDialog.setCancelable(false);
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.cancelTv.setVisibility(View.GONE);
            waitDialog.confirmTv.setTextColor(getResources().getColor(R.color.text_highlight));
            waitDialog.contentTv.setText(StringResourceIds.jasnsdk_nvr_long_time_setup);
            waitDialog.confirmTv.setText(StringResourceIds.jasnsdk_nvr_give_up_setup);
            waitDialog.confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    waitDialog.dismiss();
                    finishSetupWithInfo(tag, errno);

                }
            });
        }

        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }

        stopProgress();
    }

    /**
     * 生成配置信息、上报失败结果并退出配置
     *
     * @param tag
     * @param errno
     */
    private void finishSetupWithInfo(DeviceSetupTag tag, boolean errno) {
        // Information is generated before the report so the report carries this tag's setup code,
        // then setup exits with true.
        generateSetupInformation(tag, errno);
        reportConnectResultAsync(0);
        exitSetup(true);
    }


    /**
     * Runs on the background executor. It fills the reporter, or a DefaultAddRecord when none
     * exists, with type, id and result. Each stage duration greater than 0 is sent as JSON with
     * keys I, D and R, then the record is uploaded. Any exception inside is caught and dropped.
     */
    protected void reportConnectResult(int result) {

        if (setupInfo == null) {
            return;
        }

        try {
            String deviceId = setupInfo.getEseeId();
            setupInfo.getTutkId();
            setupInfo.getCorseeVersion();
            VConInfo vconInfo = setupInfo.getVconInfo();
            if (vconInfo != null) {
                VConInfo.IPCamClass ipCam = vconInfo.getIPCam();
                if (ipCam != null) {
                    VConInfo.DeviceInfoClass deviceInfo = ipCam.getDeviceInfo();
                    if (deviceInfo != null) {
                        deviceInfo.getFWVersion();
                    }
                }
            }

            deviceTask.getTaskDuration(DeviceSetupTag.CONNECT_DEVICE_AP);
            deviceTask.getTaskDuration(DeviceSetupTag.SHOW_PASSWORD_INPUT);
            long setTimezoneDuration = deviceTask.getTaskDuration(DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE);
            long deliverWifiDuration = deviceTask.getTaskDuration(DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE);
            PreConnectHelper connectHelper = setupInfo.getConnectHelper();
            Enum timezoneResult = deviceTask.getTaskState(DeviceSetupTag.SET_TIMEZONE_FOR_DEVICE);

            AddRecordReporter reporter = AddRecordReporter.getInstance();
            if (reporter == null) {
                reporter = new DefaultAddRecord();
            }
            reporter.setDeviceType(deviceType);
            reporter.setDeviceId(deviceId);
            reporter.setResult(result);

            //上报各阶段耗时与结果
            if (deliverWifiDuration > 0) {
                // The Wi-Fi stage reuses the overall result as its R value.
                JSONObject duration = new JSONObject();
                duration.put("I", "WIFI");
                duration.put("D", deliverWifiDuration);
                duration.put("R", result);
                StatisticsManager.getInstance().report(duration);
            }

            if (setTimezoneDuration > 0) {
                int success = 0;
                // States are compared by their string form. Example: a timezone state that prints
                // the same as VCON.GOT gives R 1, anything else 0.
                if (TaskStateHelper.VCON.GOT.toString().equals(timezoneResult.toString())) {
                    success = 1;
                }
                JSONObject duration = new JSONObject();
                duration.put("I", "Timezone");
                duration.put("D", setTimezoneDuration);
                duration.put("R", success);
                StatisticsManager.getInstance().report(duration);
            }

            if (connectHelper != null) {
                long connectP2PDuration = deviceTask.getTaskDuration(DeviceSetupTag.CONNECT_DEVICE_2);
                int success = 0;
                // P2P success comes from the pre-connected flag, not the overall result. Example:
                // result 0 with a pre-connection still reports R 1.
                if (connectHelper.isPreConnected()) {
                    success = 1;
                }

                if (connectP2PDuration > 0) {
                    JSONObject duration = new JSONObject();
                    duration.put("I", "P2P");
                    duration.put("D", connectP2PDuration);
                    duration.put("R", success);
                    StatisticsManager.getInstance().report(duration);
                }
            }
            // Uploaded only after every statistic above has been reported.
            reporter.upload();
        } catch (Exception e) {
        }
    }

}
