/*
 * Drives adding a device to the account as a chain of tagged device tasks. startAddFlow checks
 * support and network, resets deviceTask and starts the inherited task sequence.
 * prepareTaskRequest decides for each tag whether to run it with arguments, skip it or abort, and
 * the onTask callbacks fold each result back into setupInfo, then either continue or stop with a
 * message. onTaskFinish shows the success hint, broadcasts changed connection data, reports the
 * result, and then either opens cloud promotion or finishes setup. A separate nickname chain runs
 * through startNickGeneration, handleTask and GenNickCallback on nickInfo, and navigation wanted
 * while paused waits in pendingAction until onResume.
 */
package com.dalvafen.device.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.helper.DeviceSetupHelper;
import com.dalvafen.device.R;
import com.dalvafen.device.record.config.AddRecordReporter;
import com.dalvafen.device.record.config.DefaultAddRecord;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.utils.AppLog;
import com.dalvafen.device.utils.DeviceListHelper;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.DeviceTask;
import com.dalvafen.device.task.DeviceTaskParams;
import com.dalvafen.device.task.TaskErrorCode;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.config.DebugSwitch;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAIndex;
import com.bravora.commonutils.prefs.HabitPreferences;
import com.bravora.commonutils.utils.AppFlags;
import com.bravora.commonutils.utils.ConnectivityUtils;
import com.bravora.modulesrc.StringResourceIds;

import java.io.IOException;

/**
 * 功能：添加至服务器基本页面<br/>
 */
public abstract class Add2ServerActivity extends DeviceTaskActivity {

    /**
     * 任务超时，单位毫秒
     */
    private int timeoutMs = 10 * 1000;
    /**
     * 最大尝试次数
     */
    private int maxRetries = 2;

    /**
     * 直接添加标识
     */
    private boolean directAdd;

    /**
     * 是否为临时设备<br/>
     * temp：标记为临时设备、forceAdd：添加设备
     */
    protected boolean temporary, forceAdd;
    /**
     * 直连标识
     */
    protected boolean directConnect;

    /**
     * Carries the delayed resume posted by handleDeviceListResult; onDestroy sets it to null, so
     * code that posts to it checks for null first.
     */
    private Handler handler = new Handler();

    /**
     * Set in onTaskFinish; once it is true, onLoadingDismiss no longer cancels deviceTask.
     * Volatile, so a write is seen by other threads that read it.
     */
    protected volatile boolean finished;

    /**
     * Package-private so GenNickCallback can read and replace it. It serves only the nickname
     * chain, apart from the setupInfo used by the add flow.
     */
    DeviceSetupInfo nickInfo;
    /**
     * Created lazily by showDeviceHintDialog and reused afterwards, so repeated bind hints share a
     * single dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * 当前处于活动状态
     */
    private boolean resumed;
    /**
     * Holds at most one navigation step deferred while the activity is not resumed; a later
     * deferral overwrites an earlier one, and onResume runs it and clears it.
     */
    private DeferredAction pendingAction;

    /**
     * 添加方式
     */
    private int addType;

    /**
     * Stays true unless init finds the app configuration's device section reporting single-channel
     * panorama disabled.
     */
    protected boolean panoramaEnabled = true;

    /**
     * Set from the DEVICE_CLOUD_PROMOTION result; onTaskFinish opens cloud promotion only when
     * this and needCloudPromotion are both true.
     */
    private boolean hasCloudUrl;

    /**
     * Callback kept in pendingAction and run once the activity is resumed.
     */
    public interface DeferredAction {
        void invoke();
    }

    @Override
    protected void init() {
        super.init();

        prepareTasks();

        initExtras();

        // addType is read once here from the AddRecordReporter singleton and later decides in
        // reportUploadResult whether results are uploaded.
        loadAddType();

        JAIndex index = appConfig.getJaIndex();
        if (index != null && index.getMyDevice() != null) {
            panoramaEnabled = !index.getMyDevice().isSingleChannelPanoramaDisable();
        }
    }

    /**
     * Empty hook that subclasses may override; init calls it after prepareTasks and before
     * loadAddType.
     */
    protected void initExtras() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping all callbacks also drops the pending 1000 ms resume from
            // handleDeviceListResult, so startNextTask cannot fire after destroy.
            handler.removeCallbacksAndMessages(null);
            // With the handler nulled, a later handleDeviceListResult skips its delayed post
            // instead of posting to a destroyed activity.
            handler = null;
        }
    }

    /**
     * 生成设备昵称，执行前会设置 {@code this.nickInfo}
     */
    protected final void startNickGeneration(DeviceSetupInfo setupInfo) {
        // Must be assigned before the chain starts, because prepareTaskData and GenNickCallback
        // read this.nickInfo, not the parameter.
        this.nickInfo = setupInfo;

        // A separate DeviceTask with setup type GEN_NICK whose callbacks go to GenNickCallback,
        // not to this activity, so its results land in nickInfo and leave setupInfo alone.
        DeviceTask checkNickTask = new DeviceTask(this);
        checkNickTask.setSetupType(DeviceSetupType.GEN_NICK);
        checkNickTask.setCallback(new GenNickCallback(this, checkNickTask, setupInfo));

        // handleTask starts the first tag that has work to do; GenNickCallback calls handleTask
        // again after each result or failure to advance the chain.
        handleTask(checkNickTask);
    }

    /**
     * Walks the nickname task one tag at a time. When nextTag returns null the chain is over and
     * the static hasNickSet flag is set. If prepareTaskData started a task, control waits for
     * GenNickCallback to call back in; if it skipped the tag, the method recurses straight to the
     * following tag.
     */
    final void handleTask(DeviceTask task) {
        DeviceSetupTag tag = task.nextTag();
        if (tag == null) {
            // Set whether or not CHECK_NICK_EXIST produced a nickname, so here the flag marks that
            // the chain ran out of tags.
            DeviceSetupInfo.hasNickSet = true;
            return;
        }

        if (prepareTaskData(task, tag)) {
            return;
        }
        // Each call takes a fresh tag from nextTag, so a run of skipped tags is handled by
        // successive recursive calls.
        handleTask(task);
    }


    /**
     * @return true 说明是有任务需要执行，调用 {@link DeviceTask#start(long, Object[])} 执行，反之调用 {@link
     * DeviceTask#skip()} 进行下一个任务
     */
    private boolean prepareTaskData(DeviceTask task, DeviceSetupTag tag) {
        Object[] extras = null;
        boolean skipTask = false;

        // Only three tags are handled here; any other tag leaves extras null and skipTask false,
        // so its task is still started, with null extras.
        switch (tag) {
            case GET_DEVICE_LIST:
                // A device list or private info already held in nickInfo is reused and that round
                // trip is skipped; CHECK_NICK_EXIST always runs because its answer is not kept.
                if (nickInfo.getDeviceList() == null) {
                    extras = new Object[]{context, null, true};
                } else {
                    skipTask = true;
                }
                break;
            case GET_PRIVATE_INFO:
                if (nickInfo.getPrivateInfo() == null) {
                    extras = new Object[]{context, nickInfo, true};
                } else {
                    skipTask = true;
                }
                break;
            case CHECK_NICK_EXIST:
                extras = new Object[]{nickInfo};
                break;
        }
        if (skipTask) {
            task.skip();
        } else {
            task.start(0, extras);
        }

        // Example: if nickInfo has a device list but no private info, GET_DEVICE_LIST is skipped
        // and returns false so handleTask recurses, then GET_PRIVATE_INFO starts and returns true
        // so handleTask waits.
        return !skipTask;
    }

    /**
     * Decides for one tag of the add flow whether to run it, by filling params.args, to skip it
     * with params.skip, or to stop with params.abort when the device list shows the device is
     * already present. The decisions read setupInfo and the temporary, forceAdd and local-API
     * flags, so results that onTaskResult stored earlier change which later tags run.
     */
    @Override
    protected void prepareTaskRequest(DeviceSetupTag tag, DeviceTaskParams params) {
        Object[] extras = null;
        // Tags not named in this switch leave params exactly as received.
        switch (tag) {
            case GET_APP_ADD_MODE:
                if (DeviceSetupInfo.isLocalAPI) {
                    // 本地模式，无需服务器通讯，不进行该任务
                    params.skip = true;
                } else {
                    extras = new Object[]{context, setupInfo};
                }
                break;
            case GET_DEVICE_LIST:
                DeviceTempListInfo tempListInfo = setupInfo.getDeviceList();
                // A cached list younger than 30 000 ms is reused: one fetched 12 s ago is checked
                // again with handleDeviceListResult, while one fetched 31 s ago triggers a new
                // request.
                if (tempListInfo != null && System.currentTimeMillis() - tempListInfo.getGotTime() <= 30 * 1000) {
                    //一定时间内只能设备检查一次设备列表
                    if (handleDeviceListResult()) {
                        //返回true说明该设备已经在本帐号中，则不进行接下来的流程
                        params.abort = true;
                    } else {
                        AppLog.write("MyTaskDeviceServer", "doTask: 设备列表已获取，跳过" + tag, true);
                        params.skip = true;
                    }
                } else {
                    extras = new Object[]{context};
                }
                break;
            case GET_PRIVATE_INFO:
                if (setupInfo.getPrivateInfo() == null) {
                    extras = new Object[]{context, setupInfo};
                } else {
                    params.skip = true;
                }
                break;
            case CHECK_NICK_EXIST:
                extras = new Object[]{setupInfo};
                break;
            case SET_PWD_TO_DEVICE:
                // Runs only for a real add (not temporary, or temporary with forceAdd) when
                // setupInfo asks for a password reset; a password already chosen is kept,
                // otherwise a 10-character one is generated from the eseeId.
                if ((!temporary || forceAdd) && setupInfo.shouldResetPassword()) {
                    String password = setupInfo.getPasswordNeedToSet();
                    if (TextUtils.isEmpty(password)) {
                        //生成10位长度的密码
                        password = DeviceSetupHelper.generatePassword(setupInfo.getEseeId(), 10, true);
                    }
                    AppLog.write("MyTaskDeviceServer", "修改设备密码：" + tag, true);
                    // Stored back into setupInfo; onTaskEvent and onTaskFailed empty it again when
                    // setting the password fails or times out.
                    setupInfo.setPasswordNeedToSet(password);
                    extras = new Object[]{setupInfo};
                } else {
                    params.skip = true;
                }
                break;
            case GET_DEVICE_INFO_V2:
                // Device info is fetched for either of two reasons: local API with an eseeId under
                // 20 characters, exactly 4 channels and no serial id, or any mode when
                // add-with-share mode is off. Otherwise the tag is skipped.
                if (DeviceSetupInfo.isLocalAPI
                        && setupInfo.getEseeId().length() < 20
                        && setupInfo.getChannelCount() == 4
                        && setupInfo.getSerialId() == null) {
                    AppLog.write("MyTaskDeviceServer", "doTask: 本地模式，需要获取设备信息" + tag, true);
                    extras = new Object[]{setupInfo};
                } else if (!HabitPreferences.isAddDevWithShareMode()) {
                    AppLog.write("MyTaskDeviceServer", "doTask: 抢占添加模式，需要获取设备信息" + tag, true);
                    extras = new Object[]{setupInfo};
                } else {
                    params.skip = true;
                }
                break;
            case GET_TUTK_BOND:
                if (DeviceSetupInfo.isLocalAPI
                        && setupInfo.getTutkId() == null
                        && setupInfo.getEseeId().length() < 20) {
                    AppLog.write("MyTaskDeviceServer", "doTask: 本地模式，获取tutk绑定信息" + tag, true);
                    extras = new Object[]{setupInfo};
                } else {
                    params.skip = true;
                }
                break;
            case CONNECT_DEVICE_2:
            case CONNECT_DEVICE_2_OLD:
                // The pre-connect is considered only for devices without third-party parameters.
                // It is then skipped when the connect helper reports an earlier pre-connect, in
                // local-API mode, for a temporary edit without forceAdd, for 4G adds in share
                // mode, and for ids not in eseeId format.
                if (!setupInfo.hasThirdDeviceInfo() || setupInfo.getThirdDeviceInfo().getThirdParam() == null) {
                    if (setupInfo.getConnectHelper().isPreConnected()) {
                        AppLog.write("MyTaskDeviceServer", "设备已预连接成功，跳过 " + tag, true);
                        params.skip = true;
                        break;
                    }
                    if (!DeviceSetupInfo.isLocalAPI // 本地模式
                            && (!temporary || forceAdd) // 编辑设备
                            // 4G直连添加且不是抢占式添加，不预连接
                            && (!JAODMManager.mJAODMManager.getJaAddDeviceKinds().isIs4GDeviceAdd() || !HabitPreferences.isAddDevWithShareMode())
                        //共享则跳过预连接
                    ) {
                        if (DeviceSetupHelper.isEseeIdFormat(setupInfo.getEseeId())) {
                            // CONNECT_DEVICE_2_OLD first tries the password saved at deletion for
                            // this eseeId; if that saved value is empty, the current password
                            // stays.
                            if (DeviceSetupTag.CONNECT_DEVICE_2_OLD == tag) {
                                //使用以前保存的密码
                                String oldPassword = HabitPreferences.getDeleteDevicePassword(setupInfo.getEseeId());
                                if (!TextUtils.isEmpty(oldPassword)) {
                                    setupInfo.setDevicePassword(oldPassword);
                                }
                            }
                            // The arguments end with maxRetries (2), the same value onTaskFailed
                            // uses: it keeps waiting until cost reaches maxRetries * timeoutMs =
                            // 20 000 ms.
                            extras = new Object[]{setupInfo, true, true, maxRetries};
                        } else {
                            AppLog.write("MyTaskDeviceServer", "不是通用的ESEE_ID格式，可能是TUTK_ID，跳过  " + tag, true);
                            //TUTK ID设备
                            params.skip = true;
                        }
                    } else {
                        //本地模式直接跳过相关处理
                        AppLog.write("MyTaskDeviceServer", "本地模式或编辑设备或共享模式，跳过  " + tag, true);
                        params.skip = true;
                    }
                } else {
                    AppLog.write("MyTaskDeviceServer", "第三方设备，跳过 " + tag, true);
                    params.skip = true;
                }
                break;
            case ADD_TO_SERVER:
                // Runs only when lDeviceId is 0 and the type is not MONOPOLY; a nonzero id set by
                // handleDeviceListResult, or a MONOPOLY setup, skips it.
                if (!(setupInfo.getlDeviceId() == 0 && setupInfo.getType() != DeviceSetupType.MONOPOLY)) {
                    AppLog.write("MyTaskDeviceServer", "doTask: 设备已存在于服务器，跳过" + tag, true);
                    params.skip = true;
                } else {
                    extras = new Object[]{context, setupInfo};
                }
                break;
            case REMOVE_SHARE_DEVICE:
                // A share id comes from handleDeviceListResult when the id it found was negative;
                // with one present the task runs, and onTaskResult then clears the share id and
                // the cached list.
                if (TextUtils.isEmpty(setupInfo.getShareId())) {
                    AppLog.write("MyTaskDeviceServer", "doTask: 不存在分享设备，跳过" + tag, true);
                    params.skip = true;
                } else {
                    extras = new Object[]{context, setupInfo};
                }
                break;
            case DEVICE_CLOUD_PROMOTION:
                // needCloudPromotion returns false in this class, so the step runs only in
                // subclasses that override it.
                if (needCloudPromotion()) {
                    extras = new Object[]{setupInfo};
                } else {
                    params.skip = true;
                }
                break;
            case THIRD_DEVICE_PARAMS_V2:
                // Skipped in local-API mode, for temporary devices, when the extended code data
                // denies third-party ability, and when third-party parameters were already
                // fetched.
                if (!DeviceSetupInfo.isLocalAPI
                        && !temporary) {
                    //获取是否第三方平台设备
                    if (setupInfo.getCodeExtra() != null && !setupInfo.getCodeExtra().hasAbilityThird()) {
                        //明确不支持，不用执行
                        params.skip = true;
                        AppLog.write("MyTaskDeviceServer", "拓展二维码明确不支持三方平台，跳过 " + tag, true);
                    } else if (setupInfo.hasThirdDeviceInfo() && setupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                        params.skip = true;
                        AppLog.write("MyTaskDeviceServer", "已请求过三方参数，跳过 " + tag + " --> " + setupInfo.getThirdDeviceInfo(), true);
                    } else {
                        extras = new Object[]{setupInfo};
                    }
                } else {
                    params.skip = true;
                }
                break;
            case LINKVISUAL_BIND:
                // Binding runs only when every check passes: not local, not temporary, third-party
                // parameters present, extended code not denying LinkVisual, third channel equal to
                // "2", and bind not already 1. Each later check runs only while skip is still
                // false, so only the first failing one logs.
                if (DeviceSetupInfo.isLocalAPI // 本地模式
                        || temporary // 临时设备
                ) {
                    params.skip = true;
                } else {
                    boolean skip = false;
                    if (!setupInfo.hasThirdDeviceInfo() || setupInfo.getThirdDeviceInfo().getThirdParam() == null) {
                        // 不是第三方平台设备或尚未初始化
                        skip = true;
                        AppLog.print("MyTaskDeviceServer", "非三方平台设备，跳过 " + tag);
                    }
                    if (!skip // 还在考察
                            && setupInfo.getCodeExtra() != null // 已初始化
                            && !setupInfo.getCodeExtra().hasAbilityLinkvisual() // 不支持
                    ) {
                        skip = true;
                        AppLog.print("MyTaskDeviceServer", "已明确不支持LinkVisual，跳过 " + tag);
                    }
                    if (!skip // 还在考察
                            && setupInfo.hasThirdDeviceInfo() // 已初始化
                            && !"2".equals(setupInfo.getThirdDeviceInfo().getThirdChannel()) // 非LinkVisual设备
                    ) {
                        skip = true;
                        AppLog.print("MyTaskDeviceServer", "非LinkVisual设备[" + setupInfo.getThirdDeviceInfo().getThirdChannel() + "]，跳过 " + tag);
                    }
                    if (!skip // 还在考察
                            && setupInfo.hasThirdDeviceInfo() // 已初始化
                            && setupInfo.getThirdDeviceInfo().getBind() == 1 // 已绑定完成
                    ) {
                        skip = true;
                        AppLog.write("MyTaskDeviceServer", "设备已绑定完成，跳过", true);
                    }
                    if (skip) {
                        params.skip = true;
                    } else {
                        extras = new Object[]{setupInfo, true};
                    }
                }
                break;
            case MODIFY_ON_SERVER:
                // Runs only with a nonzero lDeviceId, as set by handleDeviceListResult when the
                // device is found; onTaskResult resets it to 0 after ADD_TO_SERVER, so a fresh add
                // skips this step.
                if (setupInfo.getlDeviceId() != 0) {
                    extras = new Object[]{context, setupInfo};
                } else {
                    AppLog.write("MyTaskDeviceServer", "doTask: 已经执行添加服务器，跳过" + tag, true);
                    params.skip = true;
                }
                break;
        }
        // 仅在需要执行任务时设置参数
        if (extras != null) {
            params.args = extras;
        }
    }

    /**
     * Turns raw error content into a code for handleErrorCode. Any String becomes -16. An
     * IOException whose text mentions SQLiteConstraintException becomes -9999, and one mentioning
     * UnknownHostException becomes -9998; any other IOException leaves errorCode unchanged. Other
     * types go to the superclass, and null content does nothing.
     */
    @Override
    protected void parseTaskError(Object content, TaskErrorCode errorCode) {
        if (content != null) {
            if (content instanceof String) {
                errorCode.setCode(-16);
            } else if (content instanceof IOException) {
                String message = ((IOException) content).toString();
                if (message.contains("SQLiteConstraintException")) {
                    errorCode.setCode(-9999);
                } else if (message.contains("UnknownHostException")) {
                    errorCode.setCode(-9998);
                }
            } else {
                super.parseTaskError(content, errorCode);
            }
        }
    }

    /**
     * Every code is passed to reportUploadResult before returning; the return value says whether
     * the code was handled here or by the superclass.
     */
    @Override
    protected boolean handleErrorCode(int code, BaseInfo info) {
        switch (code) {
            // -9999 and -9998 are the codes parseTaskError derives from IOException text.
            case -9999:
                dismissLoading();
                showToast("db error");
                break;
            case -9998:
                dismissLoading();
                showErrorRes(StringResourceIds.NETWORK_UNAVAILABLE);
                break;
            case 604:
                dismissLoading();
                showErrorRes(StringResourceIds.ADD_FAILED);
                break;
            case 3001:
            case 3303:
                checkThirdDeviceBind();
                dismissLoading();
                showErrorRes(StringResourceIds.SERVER_BIND_REJECTED);
                break;
            case 3803:
                dismissLoading();
                showAddFailureTip(1000);
                break;
            case 3302:
                // 重新获取设备列表后再添加
                setupInfo.setDeviceList(null);
                startAddFlow();
                break;
            case -16:
                // -16 comes from String error content in parseTaskError and is not fatal: the flow
                // moves on to the next task.
                startNextTask();
                break;
            case -15:
                dismissLoading();
                showErrorRes(StringResourceIds.TASK_ERROR_15_MESSAGE);
                break;
            case -14:
                dismissLoading();
                showErrorRes(StringResourceIds.TASK_ERROR_14_MESSAGE);
                break;
            default:
                if (!super.handleErrorCode(code, info)) {
                    reportUploadResult(code);
                    return false;
                }
                break;
        }
        reportUploadResult(code);
        return true;
    }

    /**
     * Handles events from the add chain, branching on the tag's ordinal rather than on the
     * constant.
     */
    @Override
    public void onTaskEvent(DeviceSetupTag tag, Object content) {
        // 按任务序号分支
        switch (tag.ordinal()) {
            case 19:
                // Removes the deletion password saved for this eseeId, then falls through to the
                // ordinal 18 handling.
                HabitPreferences.removeDeleteDevicePassword(setupInfo.getEseeId());
                // 继续按预连接出错处理
            case 18:
                AppLog.write("MyTaskDeviceServer", "预连接设备出错：" + content, true);
                // Only Integer content stops the flow: -24 shows the add-failure tip with 1001,
                // and any other integer shows the generic add-failed message. Other content is
                // only logged.
                if (content instanceof Integer) {
                    dismissLoading();
                    if ((Integer) content != -24) {
                        showErrorRes(StringResourceIds.ADD_FAILED);
                    } else {
                        showAddFailureTip(1001);
                    }
                }
                break;
            case 26:
                // A String becomes the device nickname and the chain continues; any other content
                // goes through handleTaskError.
                if (content instanceof String) {
                    setupInfo.setDeviceNick((String) content);
                    startNextTask();
                } else {
                    handleTaskError(content);
                }
                break;
            case 17:
            case 28:
            case 29:
                startNextTask();
                break;
            case 23:
                //修改密码失败，继续后续流程
                setupInfo.setPasswordNeedToSet("");
                AppLog.write("MyTaskDeviceServer", "修改设备密码出错：" + content, true);
                startNextTask();
                break;
            // Same as default, except the loading dialog is not dismissed first.
            case 31:
                if (!handleTaskError(content)) {
                    onAddCleanup();
                    showErrorRes(temporary ? StringResourceIds.EDIT_FAILED : StringResourceIds.ADD_FAILED);
                }
                break;
            // When handleTaskError does not take the content, cleanup runs and the message depends
            // on temporary: edit failed for temporary flows, add failed otherwise.
            default:
                dismissLoading();
                if (!handleTaskError(content)) {
                    onAddCleanup();
                    showErrorRes(temporary ? StringResourceIds.EDIT_FAILED : StringResourceIds.ADD_FAILED);
                }
                break;
        }
    }

    /**
     * Stores each result into setupInfo and continues with startNextTask when hasNext is true.
     * Some branches return early instead, leaving the chain stopped with a message shown or with a
     * delayed resume pending.
     */
    @Override
    public void onTaskResult(DeviceSetupTag tag, Object params, boolean hasNext) {
        switch (tag) {
            case GET_DEVICE_LIST:
                if (params != null) {
                    DeviceListInfo listInfo = (DeviceListInfo) params;
                    DeviceTempListInfo tempListInfo = setupInfo.getDeviceList();
                    // Reuses the existing cache object when there is one, and refreshes its time
                    // stamp so prepareTaskRequest treats it as fresh for 30 s.
                    if (tempListInfo == null) {
                        tempListInfo = new DeviceTempListInfo();
                    }
                    tempListInfo.setGotTime(System.currentTimeMillis());
                    tempListInfo.setCount(listInfo.getCount());
                    tempListInfo.setList(listInfo.getList());
                    setupInfo.setDeviceList(tempListInfo);

                    // Returning here skips startNextTask; handleDeviceListResult has already shown
                    // an error or scheduled the resume itself.
                    if (handleDeviceListResult()) {
                        //设备已存在
                        return;
                    }
                }
                break;
            case GET_PRIVATE_INFO:
                //同步了远程的信息，需要刷新信息
                setupInfo = (DeviceSetupInfo) params;
                break;
            case GET_APP_ADD_MODE:
            case GET_DEVICE_INFO_V2:
            case GET_TUTK_BOND:
                if (params != null) {
                    setupInfo = (DeviceSetupInfo) params;
                }
                break;
            case CONNECT_DEVICE_2:
                AppLog.write("MyTaskDeviceServer", "预连接设备成功", true);
                break;
            case ADD_TO_SERVER:
                // Reset to 0 so MODIFY_ON_SERVER, which needs a nonzero id, is skipped after a
                // fresh add.
                setupInfo.setlDeviceId(0);
                break;
            case REMOVE_SHARE_DEVICE:
                // With the share id and cached list cleared, a later GET_DEVICE_LIST fetches again
                // rather than finding the removed share.
                setupInfo.setShareId("");
                setupInfo.setDeviceList(null);
                break;
            case DEVICE_CLOUD_PROMOTION:
                if (params instanceof DeviceSetupInfo) {
                    setupInfo = (DeviceSetupInfo) params;
                    // Read by onTaskFinish: a non-empty cloud URL sends the user to cloud
                    // promotion instead of the plain finish.
                    hasCloudUrl = !TextUtils.isEmpty(setupInfo.getCloudUrl());
                } else {
                    hasCloudUrl = false;
                }
                break;
            case LINKVISUAL_BIND:
                // Integer results -39, -38, -36, -34 and -33 stop the chain with a message or the
                // bind hint dialog; any other Integer breaks out and continues like a success,
                // without touching setupInfo.
                if (params instanceof Integer) {
                    switch ((Integer) params) {
                        case -39:
                            dismissLoading();
                            showErrorMessage(getResString(StringResourceIds.BIND_FAILED) + "(1000)");
                            return;
                        case -38:
                            dismissLoading();
                            showDeviceHintDialog();
                            return;
                        case -36:
                        case -34:
                        case -33:
                            dismissLoading();
                            showErrorRes(StringResourceIds.ADD_FAILED);
                            return;
                        default:
                            break;
                    }
                    break;
                }
                if (params instanceof DeviceSetupInfo) {
                    setupInfo = (DeviceSetupInfo) params;
                }
                break;
            case THIRD_DEVICE_PARAMS_V2:
                if (params instanceof Integer) {
                    int code = (Integer) params;
                    // -32 or -37 is fatal only when the extended code data claims third-party
                    // ability; otherwise setupInfo is left as it is and the flow continues.
                    if (setupInfo.getCodeExtra() != null
                            && (code == -32 || code == -37)
                            && setupInfo.getCodeExtra().hasAbilityThird()) {
                        dismissLoading();
                        showErrorRes(StringResourceIds.ADD_FAILED);
                        return;
                    }
                    break;
                }
                if (params instanceof DeviceSetupInfo) {
                    setupInfo = (DeviceSetupInfo) params;
                }
                break;
        }

        // Branches that returned above never get here, so the chain stays paused until something
        // else calls startNextTask.
        if (hasNext) {
            startNextTask();
        }
    }

    /**
     * Looks up the eseeId in the cached list; callers set or check that list first. A result of 0
     * returns false. A positive id goes to lDeviceId, and a negative one is stored as a share id
     * using its absolute value, e.g. -57 becomes "57". If directAdd is false, it returns true to
     * halt the chain: with directConnect it shows already-added and clears lDeviceId, otherwise it
     * resumes after 1000 ms with directAdd set. If directAdd is already true, it returns false.
     */
    private boolean handleDeviceListResult() {
        long deviceId = DeviceListHelper.findDeviceId(setupInfo.getDeviceList().getList(), setupInfo.getEseeId());
        // Both bounds hold together only for exactly 0.
        if (deviceId >= 0 && deviceId <= 0) {
            return false;
        } else {
            if (deviceId < 0) {
                setupInfo.setShareId("" + Math.abs(deviceId));
            } else {
                setupInfo.setlDeviceId(deviceId);
            }

            if (!directAdd) {
                if (directConnect) {
                    dismissLoading();
                    showErrorRes(StringResourceIds.DEVICE_ALREADY_ADDED);
                    setupInfo.setlDeviceId(0);
                } else {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // With directAdd set before resuming, any later call returns false
                                // and the flow carries on.
                                directAdd = true;
                                startNextTask();
                            }
                        }, 1000);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * addType stays 0 when there is no reporter instance, which keeps reportUploadResult from
     * uploading.
     */
    private void loadAddType() {
        AddRecordReporter recordReporter = AddRecordReporter.getInstance();
        if (recordReporter != null) {
            addType = recordReporter.getType();
        }
    }

    /**
     * 功能:开始添加至服务器流程<br/>
     */
    protected final void startAddFlow() {
        // A temporary flow on a temporary setupInfo goes to the onTempDeviceAdd hook and never
        // starts tasks.
        if (temporary && setupInfo.isTemp()) {
            onTempDeviceAdd();
            return;
        }

        // The support check applies only outside local-API mode; the network check below applies
        // in both modes.
        if (!DeviceSetupInfo.isLocalAPI) {
            if (DeviceSetupHelper.isAddUnsupported(this)) {
                showUnsupportedError();
                return;
            }
        }

        if (!ConnectivityUtils.isNetworkAvailable(this)) {
            showErrorRes(StringResourceIds.NETWORK_UNAVAILABLE);
            return;
        }

        // Temporary edits and MONOPOLY setups count as direct adds, so finding the device in the
        // list does not halt the flow.
        directAdd = temporary || setupInfo.getType() == DeviceSetupType.MONOPOLY;
        showLoading(!AppFlags.quickMode);
        // Reset before startNextTask; handleErrorCode calls startAddFlow again for 3302 to rerun
        // the chain with the list cleared.
        deviceTask.reset();
        startNextTask();
    }

    protected void onTempDeviceAdd() {

    }

    /**
     * Picks the multi-channel or single-channel failure tip and appends ctn in parentheses, e.g.
     * "(1000)". With extended code data, only its device type decides (50, 51, 55 and 56 give
     * multi-channel). Without it, a serial id starting with one of the five prefixes decides, and
     * with no serial id a channel count above 1 decides.
     */
    protected void showAddFailureTip(int ctn) {
        if (setupInfo.getCodeExtra() != null) {
            int deviceType = setupInfo.getCodeExtra().getDeviceType();
            if (deviceType == 50 || deviceType == 51
                    || deviceType == 55 || deviceType == 56) {
                showErrorMessage(getResString(StringResourceIds.MULTI_CHANNEL_ADD_FAILED_TIP) + "(" + ctn + ")");
                return;
            }
        } else {
            String serialId = setupInfo.getSerialId();
            if (serialId != null) {
                if (serialId.startsWith("JAD") || serialId.startsWith("JAN")
                        || serialId.startsWith("JAT") || serialId.startsWith("JAG")
                        || serialId.startsWith("JAR")) {
                    showErrorMessage(getResString(StringResourceIds.MULTI_CHANNEL_ADD_FAILED_TIP) + "(" + ctn + ")");
                    return;
                }
            } else if (setupInfo.getChannelCount() > 1) {
                showErrorMessage(getResString(StringResourceIds.MULTI_CHANNEL_ADD_FAILED_TIP) + "(" + ctn + ")");
                return;
            }
        }
        showErrorMessage(getResString(StringResourceIds.SINGLE_CHANNEL_ADD_FAILED_TIP) + "(" + ctn + ")");
    }

    /**
     * 功能:提示信息显示<br/>
     */
    protected void showAddHint() {
        showTip(R.mipmap.add_success_icon, temporary ? StringResourceIds.EDIT_SUCCESS : StringResourceIds.ADD_SUCCESS);
    }

    /**
     * Every error message in this class ends in showFailure, with 0 as its second argument and,
     * unless showErrorMessageWithCode gets another, 0 as error code.
     */
    protected void showErrorRes(@StringRes int id) {
        showErrorMessage(getResString(id));
    }

    protected void showErrorMessage(String msg) {
        showErrorMessageWithCode(msg, 0);
    }

    protected void showErrorMessageWithCode(String msg, int errCode) {
        showFailure(msg, 0, errCode);
    }

    /**
     * 检测三方设备绑定信息
     */
    protected final void checkThirdDeviceBind() {
        if (setupInfo != null && setupInfo.hasThirdDeviceInfo()) {
            if ("2".equals(setupInfo.getThirdDeviceInfo().getThirdChannel())) {
                if (TextUtils.isEmpty(setupInfo.getThirdDeviceInfo().getThirdDeviceId())) {
                    return;
                }
                if (setupInfo.getThirdDeviceInfo().getBind() != 1) {
                }
            }
        }
    }

    /**
     * Returns false for GET_APP_ADD_MODE and for CONNECT_DEVICE_2 while cost is below the limit,
     * and true in every other case.
     */
    @Override
    public boolean onTaskFailed(DeviceSetupTag tag, Object content, long cost) {
        switch (tag) {
            case GET_APP_ADD_MODE:
                // 获取app添加方式超时，不中断后续流程
                return false;
            // Falls through to the next cases, so after the password is cleared the chain
            // continues on the UI thread.
            case SET_PWD_TO_DEVICE:
                // 修改密码：修改密码结果不影响后续流程
                setupInfo.setPasswordNeedToSet("");
                AppLog.write("MyTaskDeviceServer", "修改设备密码超时：" + cost, true);
            case GET_DEVICE_INFO_V2:
                //获取设备信息超时，不中断后续流程
            case GET_TUTK_BOND:
                //获取绑定超时，不中断后续流程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startNextTask();
                    }
                });
                break;
            case CONNECT_DEVICE_2:
                //预连接设备超时，若无法预连接则返回不添加
                AppLog.write("MyTaskDeviceServer", "预连接设备超时：" + cost, true);
                // Example: maxRetries 2 and timeoutMs 10 000 give 20 000 ms; a failure after 12
                // 000 ms returns false to keep waiting, while one after 20 000 ms shows add
                // failed.
                if (cost < maxRetries * timeoutMs) {
                    //继续等待
                    return false;
                }
                dismissLoading();
                //提示预连接设备失败
                showErrorRes(StringResourceIds.ADD_FAILED);
                break;
            case ADD_TO_SERVER:
                // If handleTaskError takes the content, only cleanup and dismissal run; otherwise
                // control falls through to default and the task error is shown.
                if (handleTaskError(content)) {
                    onAddCleanup();
                    dismissLoading();
                    break;
                }
            default:
                //任务超时则关闭进度条并提示错误
                dismissLoading();
                showTaskError(content, getResString(StringResourceIds.ADD_FAILED));
                onAddCleanup();
                break;
        }

        return true;
    }

    @Override
    protected void onTaskFinish() {
        // Set first, so onLoadingDismiss no longer cancels deviceTask from here on.
        finished = true;

        dismissLoading();

        if (!needCloudPromotion() || !hasCloudUrl) {
            showAddHint();
        }

        if (setupInfo != null) {
            //添加 成功
            if (setupInfo.isInfoChanged()) {
                Log.d("MyTaskDeviceServer", "onTaskFinish: changed connected id = " + setupInfo.getConnectId());

                Bundle bundle = new Bundle();
                // Local broadcast carrying the new connect id with list refresh disabled, sent
                // only when setupInfo reports changed info.
                Intent intent = new Intent("action_update_device_connect");
                bundle.putBoolean("key_action_update_device_enable_get_list", false);
                bundle.putString("key_action_update_device_connect_key", setupInfo.getConnectId());
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }

            // Success is reported with result 1.
            reportUploadResult(1);
        }

        //保存上次添加
        saveLastAddId();

        if (needCloudPromotion() && hasCloudUrl) {
            // 去云服务促销
            setupInfo.setPrivateInfo(null);
            setupInfo.setDeviceList(null);
            setupInfo.setCodeExtra(null);
            // When the activity is not resumed, navigation is deferred to onResume through
            // pendingAction.
            if (resumed) {
                IRouter router = Router.build("com.dalvafen.device.activity.CloudPromotionActivity");
                router.with("intent_setup_info", setupInfo);
                router.go(Add2ServerActivity.this);
            } else {
                pendingAction = new DeferredAction() {
                    @Override
                    public void invoke() {
                        IRouter router = Router.build("com.dalvafen.device.activity.CloudPromotionActivity");
                        router.with("intent_setup_info", setupInfo);
                        router.go(Add2ServerActivity.this);
                    }
                };
            }
        } else {
            runDelayed(new Runnable() {
                @Override
                public void run() {
                    // Action 9 for a temporary edit without forceAdd, 1 otherwise; the enclosing
                    // delay is 500 ms in quick mode and 1500 ms otherwise.
                    final int action = temporary && !forceAdd ? 9 : 1;
                    if (resumed) {
                        finishSetup(action, true, 0);
                    } else {
                        pendingAction = new DeferredAction() {
                            @Override
                            public void invoke() {
                                finishSetup(action, true, 0);
                            }
                        };
                    }
                }
            }, AppFlags.quickMode ? 500 : 1500);
        }
    }

    /**
     * 上传结果
     *
     * @param result 1成功，其它为错误码
     */
    protected void reportUploadResult(int result) {
        // Uploads only for non-temporary devices with addType 2, 4, 5 or 9, and only when
        // setupInfo is non-null.
        boolean upload = false;

        if (!temporary) {
            if (addType == 4 || addType == 2 || addType == 5) {
                upload = true;
            }

            if (addType == 9) {
                upload = true;
            }
        }

        if (upload && setupInfo != null) {
            reportAddResult(result, setupInfo, addType);
        }
    }

    /**
     * 添加流程被点击取消，通用处理
     */
    @Override
    protected void onLoadingDismiss() {
        // Dismissing the dialog cancels only a running task, and only before onTaskFinish has set
        // finished.
        if (!finished) {
            if (deviceTask != null && deviceTask.isRunning()) {
                Log.d("MyTaskDeviceServer", "onLoadingDismiss: process interupted by user!");
                deviceTask.cancel();
            }
        }
    }

    /**
     * 是否需要进行云服务促销
     */
    protected boolean needCloudPromotion() {
        return false;
    }

    /**
     * 添加设备清理时
     */
    protected void onAddCleanup() {
    }

    /**
     * 昵称已检测之后回调
     */
    protected void onNickChecked(String eseeId, String defaultNick) {

    }

    /**
     * 功能:记录上次添加的ID<br/>
     */
    protected final void saveLastAddId() {
        if (setupInfo == null) return;
        // The key is "LAST_ID_ADD#" followed by the eseeId, and the value written is null.
        new DebugSwitch(this, "setting").put("LAST_ID_ADD#" + setupInfo.getEseeId(), null);
    }

    /**
     * 功能:上传添加结果<br/>
     */
    private void reportAddResult(int result, DeviceSetupInfo setupInfo, int type) {
        String eseeId = setupInfo.getEseeId();
        String shortEseeId = setupInfo.getTutkIdWritten();
        // Stays empty when any level of the vcon info chain is null.
        String fwVersion = "";
        VConInfo vConInfo = setupInfo.getVconInfo();
        if (null != vConInfo) {
            VConInfo.IPCamClass ipcam = vConInfo.getIPCam();
            if (null != ipcam) {
                VConInfo.DeviceInfoClass deviceInfo = ipcam.getDeviceInfo();
                if (null != deviceInfo) {
                    fwVersion = deviceInfo.getFWVersion();
                }
            }
        }

        // A new DefaultAddRecord is used when there is no shared reporter.
        AddRecordReporter reporter = AddRecordReporter.getInstance();
        if (reporter == null) {
            reporter = new DefaultAddRecord();
        }
        reporter.setType(type);
        reporter.setEseeId(eseeId);
        reporter.setResult(result);

        // A successful type 9 add is not uploaded here; only the log line is written.
        if (type == 9 && result == 1) {
            Log.i("MyTaskDeviceServer", "本地直连添加成功界面点击完成才上传");
        } else {
            //上传
            reporter.upload();
        }
    }

    /**
     * 功能:显示绑定设备异常对话框<br/>
     */
    private void showDeviceHintDialog() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();

            loadingDialog.cancelTv.setVisibility(View.GONE);
            loadingDialog.confirmTv.setTextColor(getResources().getColor(R.color.dialog_button_text));
            loadingDialog.contentTv.setText(StringResourceIds.BIND_HINT_MESSAGE);
            loadingDialog.confirmTv.setText(StringResourceIds.CONFIRM);

            loadingDialog.confirmTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingDialog.dismiss();
                }
            });
        }

        // Shows the cached dialog again after a dismissal; on the first call it is already
        // showing.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Runs the navigation deferred by onTaskFinish while paused, then clears it so it runs
        // only once.
        if (pendingAction != null) {
            pendingAction.invoke();
            pendingAction = null;
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so an onTaskFinish arriving while paused defers its
        // navigation.
        resumed = false;
        super.onPause();
    }

    /**
     * 功能:显示不支持该错误返回<br/>
     */
    protected void showUnsupportedError() {
        showErrorRes(StringResourceIds.ADD_NOT_SUPPORTED);
    }
}
