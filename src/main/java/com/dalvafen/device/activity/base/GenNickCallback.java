/*
 * Receives the callbacks of the nickname task started by Add2ServerActivity.startNickGeneration
 * and feeds them back into the activity. A fetched list or private info updates activity.nickInfo,
 * and a String from CHECK_NICK_EXIST sets the static hasNickSet and defaultNick and calls
 * onNickChecked. A result with hasNext, or any failure, calls activity.handleTask to move to the
 * next tag.
 */
package com.dalvafen.device.activity.base;

import com.dalvafen.device.callback.DeviceTaskCallback;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.task.DeviceTask;
import com.dalvafen.http.pojo.device.DeviceListInfo;

class GenNickCallback implements DeviceTaskCallback {
    final Add2ServerActivity activity;
    final DeviceTask task;
    /**
     * Captured at construction and used only for the eseeId passed to onNickChecked.
     */
    final DeviceSetupInfo setupInfo;

    GenNickCallback(Add2ServerActivity activity, DeviceTask task, DeviceSetupInfo setupInfo) {
        this.activity = activity;
        this.task = task;
        this.setupInfo = setupInfo;
    }

    @Override
    public boolean onTaskFailed(DeviceSetupTag tag, Object content, long cost) {
        // A failed step does not stop the chain: handleTask moves on to the next tag on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.handleTask(task);
            }
        });
        return false;
    }

    @Override
    public void onTaskEvent(DeviceSetupTag tag, Object content) {
        if (tag == DeviceSetupTag.CHECK_NICK_EXIST) {
            // Other content is ignored, so hasNickSet and defaultNick stay as they were.
            if (content != null && content instanceof String) {
                DeviceSetupInfo.hasNickSet = true;
                DeviceSetupInfo.defaultNick = (String) content;
                activity.onNickChecked(setupInfo.getEseeId(), (String) content);
            }
        }
    }

    @Override
    public void onTaskResult(DeviceSetupTag tag, Object params, boolean hasNext) {
        switch (tag) {
            case GET_DEVICE_LIST:
                if (params != null) {
                    DeviceListInfo listInfo = (DeviceListInfo) params;
                    // Reads and writes activity.nickInfo, which GET_PRIVATE_INFO may have
                    // replaced, not the setupInfo captured at construction.
                    DeviceTempListInfo tempListInfo = activity.nickInfo.getDeviceList();
                    if (tempListInfo == null) {
                        tempListInfo = new DeviceTempListInfo();
                    }
                    tempListInfo.setGotTime(System.currentTimeMillis());
                    tempListInfo.setCount(listInfo.getCount());
                    tempListInfo.setList(listInfo.getList());
                    activity.nickInfo.setDeviceList(tempListInfo);
                }
                break;
            case GET_PRIVATE_INFO:
                //同步了远程的信息，需要刷新信息
                activity.nickInfo = (DeviceSetupInfo) params;
                break;
        }

        if (hasNext) {
            activity.handleTask(task);
        }
    }
}
