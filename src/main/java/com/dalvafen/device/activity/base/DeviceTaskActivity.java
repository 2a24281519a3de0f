package com.dalvafen.device.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.dialog.WaitingDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.weight.ToastHelper;
import com.dalvafen.device.callback.DeviceTaskCallback;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.DeviceTask;
import com.dalvafen.device.task.DeviceTaskParams;
import com.dalvafen.device.task.TaskErrorCode;
import com.dalvafen.device.timer.ConnectTimer;
import com.dalvafen.device.utils.AppLog;
import com.dalvafen.http.pojo.base.BaseInfo;

import butterknife.ButterKnife;

/**
 * Base of the screens that set a device up: it runs the setup type's steps one at a time through
 * a DeviceTask (asking the screen for each step's params, skipping or aborting as it says), turns
 * step errors into codes for the screen, and shows the loading, tips and failures. Connect screens
 * also drive a progress timer.
 */
public abstract class DeviceTaskActivity extends AppCompatActivity implements DeviceTaskCallback {

    /** The device being set up. */
    protected DeviceSetupInfo setupInfo;
    /** The steps of the setup. */
    protected DeviceTask deviceTask;
    /** The context the server steps run in. */
    protected Context context;
    /** The app's configuration. */
    protected JAODMManager appConfig = JAODMManager.mJAODMManager;
    /** The private info SET_PRIVATE_INFO writes. */
    protected Object privateInfo;
    /** The progress of a connect setup. */
    protected ConnectTimer progressTimer;

    private DeviceSetupType setupType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WaitingDialog loadingDialog;
    private CommonDialog failureDialog;
    private boolean testMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
        if (savedInstanceState != null) {
            initException();
        }
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    /** Called when the screen is made again after the system dropped it: the setup starts over. */
    protected void initException() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        if (deviceTask != null) {
            deviceTask.stop();
        }
        if (progressTimer != null) {
            progressTimer.release();
        }
        dismissLoading();
    }

    // ---------------------------------------------------------------- steps

    /** Makes the steps for the setup type set with setSetupType. */
    protected void prepareTasks() {
        deviceTask = new DeviceTask(this);
        deviceTask.setCallback(this);
        if (setupType != null) {
            deviceTask.setSetupType(setupType);
        }
    }

    /** Makes the connect steps for a device of this type. */
    protected void prepareTasks(DeviceSetupType type) {
        setupType = type;
        deviceTask = new DeviceTask(this, true);
        deviceTask.setCallback(this);
        deviceTask.setSetupType(type);
    }

    protected void setSetupType(DeviceSetupType type) {
        setupType = type;
        if (deviceTask != null) {
            deviceTask.setSetupType(type);
        }
    }

    /** The screen's params for a step; the base has none. */
    protected void prepareTaskRequest(DeviceSetupTag tag, DeviceTaskParams params) {
    }

    /**
     * Runs the next step (skipping those the screen skips); at the end of the steps the setup
     * finishes.
     *
     * @return false when there are no steps to run
     */
    protected boolean startNextTask() {
        if (deviceTask == null) {
            return false;
        }
        DeviceSetupTag tag = deviceTask.nextTag();
        if (testMode) {
            AppLog.write("DeviceTask", "step " + deviceTask.getCurrentTaskIndex() + ": " + tag, true);
        }
        if (tag == null) {
            onTaskFinish();
            return true;
        }
        return runCurrent(tag);
    }

    private boolean runCurrent(DeviceSetupTag tag) {
        DeviceTaskParams params = new DeviceTaskParams();
        prepareTaskRequest(tag, params);
        if (params.abort) {
            return true;
        }
        if (params.skip) {
            deviceTask.skip();
            return startNextTask();
        }
        deviceTask.start(params.delay, params.args);
        if (!params.sync) {
            mainHandler.post(this::startNextTask);
        }
        return true;
    }

    /**
     * Runs the step with this tag again (the setup goes on from there).
     *
     * @return its index, or -1 when the setup has no such step
     */
    protected int runTask(DeviceSetupTag tag) {
        if (deviceTask == null || tag == null || !deviceTask.moveTo(tag)) {
            return -1;
        }
        int index = deviceTask.getCurrentTaskIndex();
        runCurrent(tag);
        return index;
    }

    /** The step index lives in deviceTask alone; the screens' syncing calls have nothing to keep. */
    protected void setCurrentTaskIndex(int index) {
    }

    /** All steps ran: a connect setup's progress goes to 100. */
    protected void onTaskFinish() {
        if (progressTimer != null) {
            progressTimer.setValue(100);
        }
    }

    /** Back to the start of the steps, nothing running. */
    protected void resetSetupState() {
        if (deviceTask != null) {
            deviceTask.reset();
        }
        dismissLoading();
    }

    protected void resetSetup() {
        resetSetupState();
    }

    /** Setup that logs each step it runs. */
    protected void enableTestMode() {
        testMode = true;
    }

    // ---------------------------------------------------------------- errors

    /** The code an error content stands for: an Integer is the code, a server reply its error. */
    protected void parseTaskError(Object content, TaskErrorCode errorCode) {
        if (content instanceof Integer) {
            errorCode.setCode((Integer) content);
        } else if (content instanceof BaseInfo) {
            errorCode.setCode(((BaseInfo) content).getError());
        }
    }

    /** @return true when the screen handled the code */
    protected boolean handleErrorCode(int code, BaseInfo info) {
        return false;
    }

    /** @return true when the error's code was handled */
    protected boolean handleTaskError(Object content) {
        TaskErrorCode errorCode = new TaskErrorCode();
        parseTaskError(content, errorCode);
        if (errorCode.getCode() == 0) {
            return false;
        }
        return handleErrorCode(errorCode.getCode(), content instanceof BaseInfo ? (BaseInfo) content : null);
    }

    /** A check step's error: the screen shows it, else the add failed. */
    protected void handleCheckResult(Object content) {
        dismissLoading();
        if (!handleTaskError(content)) {
            showTaskError(content, getResString(com.bravora.modulesrc.StringResourceIds.ADD_FAILED));
        }
    }

    protected void handleIdFormatResult(Object content) {
        handleCheckResult(content);
    }

    /** The add failed with this message (and the error's code, if any). */
    protected void showTaskError(Object content, String message) {
        TaskErrorCode errorCode = new TaskErrorCode();
        parseTaskError(content, errorCode);
        onAddFailed(message, errorCode.getCode());
    }

    protected void onAddFailed(String msg, int code) {
        showFailure(msg, 0, code);
    }

    @Override
    public boolean onTaskFailed(DeviceSetupTag tag, Object content, long cost) {
        return true;
    }

    @Override
    public void onTaskEvent(DeviceSetupTag tag, Object content) {
    }

    @Override
    public void onTaskResult(DeviceSetupTag tag, Object params, boolean hasNext) {
        if (hasNext) {
            startNextTask();
        }
    }

    // ---------------------------------------------------------------- end of the setup

    /**
     * Ends the screen with the setup's outcome: action (1 added, 9 edited), success and a code.
     */
    protected void finishSetup(int action, boolean success, int code) {
        Intent data = new Intent();
        data.putExtra("action", action);
        data.putExtra("code", code);
        data.putExtra("intent_setup_info", setupInfo);
        setResult(success ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    /** Leaves the setup; gaveUp when the user gave up waiting rather than discarded it. */
    protected void exitSetup(boolean gaveUp) {
        if (deviceTask != null) {
            deviceTask.stop();
        }
        stopProgress();
        finishSetup(0, false, gaveUp ? -1 : 0);
    }

    @Override
    public void onBackPressed() {
        if (!onBackIntercepted()) {
            super.onBackPressed();
        }
    }

    /** @return true when the screen took the back press */
    protected boolean onBackIntercepted() {
        return false;
    }

    // ---------------------------------------------------------------- progress

    protected ConnectTimer getConnectTimer() {
        if (progressTimer == null) {
            progressTimer = new ConnectTimer(new ConnectTimer.Listener() {
                @Override
                public int onValueChanged(ConnectTimer timer, int value) {
                    return DeviceTaskActivity.this.onValueChanged(timer, value);
                }

                @Override
                public boolean onSetupTimeout(ConnectTimer timer) {
                    return DeviceTaskActivity.this.onSetupTimeout(timer);
                }
            });
        }
        return progressTimer;
    }

    protected void resumeProgress() {
        getConnectTimer().start();
    }

    protected void pauseProgress() {
        getConnectTimer().pause();
    }

    protected void stopProgress() {
        getConnectTimer().stop();
    }

    protected void restartProgress(int value) {
        getConnectTimer().restart(value);
    }

    /** @return true when the setup failed; false counts the timeout as success */
    protected boolean onSetupTimeout(ConnectTimer timer) {
        return true;
    }

    /** @return a value greater than 0 to put in place of this one */
    protected int onValueChanged(ConnectTimer timer, int value) {
        return 0;
    }

    // ---------------------------------------------------------------- ui

    protected void runDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    /** Shows the loading; a user who cancels it calls onLoadingDismiss. */
    protected void showLoading(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialog(this);
            loadingDialog.setOnCancelListener(dialog -> onLoadingDismiss());
        }
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The user cancelled the loading. */
    protected void onLoadingDismiss() {
    }

    protected String getResString(@StringRes int id) {
        return getString(id);
    }

    protected void showToast(String msg) {
        ToastHelper.show(this, msg);
    }

    protected void showToast(@StringRes int id) {
        ToastHelper.show(this, id);
    }

    protected void showToastRes(@StringRes int id, int code) {
        ToastHelper.show(this, code != 0 ? getResString(id) + "(" + code + ")" : getResString(id));
    }

    protected void showMessage(String msg) {
        showToast(msg);
    }

    /** A short tip with an icon. */
    protected void showTip(int iconId, @StringRes int id) {
        TextView tipView = new TextView(this);
        tipView.setText(id);
        tipView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        Toast toast = new Toast(this);
        toast.setView(tipView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    protected void showErrorDialog(@StringRes int id, int code) {
        showFailure(getResString(id), 0, code);
    }

    protected void showFailMessage(String msg) {
        showFailure(msg, 0, 0);
    }

    /** The failure dialog: the message, with its code when not 0. */
    protected void showFailure(String msg, int iconId, int code) {
        dismissLoading();
        if (failureDialog == null) {
            failureDialog = new CommonDialog(this);
            failureDialog.show();
            failureDialog.hideCancel();
            failureDialog.confirmTv.setText(com.bravora.modulesrc.StringResourceIds.CONFIRM);
            failureDialog.setListener(new CommonDialog.DialogListener() {
                @Override
                public void onDismiss(boolean byUser) {
                }

                @Override
                public void cancel(View v) {
                    failureDialog.dismiss();
                }

                @Override
                public void confirm(View v) {
                    failureDialog.dismiss();
                }
            });
        }
        failureDialog.contentTv.setText(code != 0 ? msg + "(" + code + ")" : msg);
        if (!failureDialog.isShowing()) {
            failureDialog.show();
        }
    }

    /** Colours of the app's configuration; this configuration sets none. */
    protected void setODMColor(Object colors) {
    }
}
